/*
 * Turns an audio-based gamepad, read from the microphone, into key events on the input method.
 * Broadcasts decide when capture runs: startCapture builds a recorder and an AudioJoystickReader,
 * and stopCapture drops both. Button callbacks go straight to ZenverexIme. onSendMotion quantizes
 * two analog sticks to a direction per axis and sends key up/down pairs only for axes whose
 * direction changed, comparing against the last directions kept in s1x/s1y and s2x/s2y.
 */
package com.zenverex.input1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.KeyEvent;

import com.zenverex.input.AudioJoystickReader;
import com.zenverex.input.AudioJoystickReader.AudioJoystickListener;
import com.zenverex.sdk.util.Logger;

/**
 * Receives headset-plug and "zenverex_open_ation" broadcasts, runs an AudioJoystickReader on
 * microphone input, and turns its callbacks into key events on the IME.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver implements
		AudioJoystickListener {

	public static final boolean DEBUG = true;

	private AudioRecord audioRecord;
	private static final int FREQUENCY = 44100;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	private static final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO;

	private AudioJoystickReader audioProcess;

	private ZenverexIme zenverexIme;

	private boolean leftAnalogMoved = false, rightAnalogMoved = false;

	/**
	 * Casts the service, so anything other than a ZenverexIme fails here with ClassCastException.
	 */
	public HeadsetPlugReceiver(InputMethodService zenverexIme) {
		super();
		this.zenverexIme = (ZenverexIme) zenverexIme;
	}

	/**
	 * Leaves zenverexIme null, so the key callbacks need an instance built with the other
	 * constructor.
	 */
	public HeadsetPlugReceiver() {
		super();
	}

	public void startCapture() {
		// stopCapture runs first and clears both fields. Each start, even a repeated one,
		// therefore builds a fresh recorder and reader using the platform's minimum buffer size
		// for this format.
		stopCapture();
		int recordBufSize = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL,
				ENCODING);
		if (audioRecord == null) {
			audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.MIC, FREQUENCY,
					CHANNEL, ENCODING, recordBufSize);
		}

		if (audioProcess == null) {
			audioProcess = new AudioJoystickReader(this);
			audioProcess.sampleRate = FREQUENCY;
		}
		audioProcess.start(this.audioRecord, recordBufSize);
	}

	public void stopCapture() {
		if (audioProcess != null) {
			audioProcess.stop();
			audioProcess = null;
			audioRecord = null;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// An absent open extra reads as false, so a bare broadcast of this action starts capture;
		// open=true stops it.
		if (intent.getAction().equals("zenverex_open_ation")) {
			if(intent.getBooleanExtra("open", false)){
				Logger.info("imetrace", "输入法停止解析-------");
				stopCapture();
				onDisconnected();
			}else{
				startCapture();
				onConnected();
			}
			
		} else if (intent.hasExtra("state")){
			Logger.info("imetrace",intent.getIntExtra("state", 0)+"");
			// ACTION_HEADSET_PLUG uses state 0 for unplugged and 1 for plugged. Capture stops only
			// when a reader exists, so repeated unplug events do nothing.
			if (intent.getIntExtra("state", 0) == 0) {
				if (audioProcess != null) {
					stopCapture();
					onDisconnected();
				}
			} else if (intent.getIntExtra("state", 0) == 1) {
				// headset
				if(intent.getIntExtra("microphone", 0) == 1){
					Logger.info("imetrace", "microphone");
					// Capture starts only if the headset reports a microphone and no reader is
					// running yet.
					if (audioProcess == null) {
						startCapture();
						onConnected();
					}
				}
			}
		}
	}

	@Override
	public void onProductId(long productId, int type) {

	}

	@Override
	public void onSendKeyDown(int keyCode) {
		Logger.info("imetrace","输入法发出");
		this.zenverexIme.keyDown(keyCode);
	}

	@Override
	public void onSendKeyUp(int keyCode) {
		this.zenverexIme.keyUp(keyCode);
	}

	int s1x, s1y, s2x, s2y; // -1,0,1

	@Override
	public void onSendMotion(int[] values) {
		// Each raw axis is offset by 128, and Y is negated, so a larger raw Y gives a negative y.
		// E.g. {200, 60, 128, 128} gives stick 1 (72, 68) and stick 2 (0, 0).
		handleJoyStick(values[0] - 128, -values[1] + 128, false);
		handleJoyStick(values[2] - 128, -values[3] + 128, true);
	}

	public static double tan225 = Math.tan(Math.toRadians(22.5));

	/**
	 * Below x²+y² = 20 (radius about 4.5), both axes are 0. Otherwise yDir is the sign of y when
	 * |y|/|x| exceeds tan 22.5°, and xDir is found the same way from |x|/|y|, giving eight 45°
	 * sectors. E.g. (72, 68): 0.94 and 1.06 both exceed 0.414, so up-right; (100, 30): 0.3 gives
	 * yDir 0 and 3.3 gives xDir 1, so pure right.
	 */
	private void handleJoyStick(long x, long y, boolean joy2) {
		int xDir, yDir;
		// dead zone around the center
		if (x * x + y * y < 20) {
			xDir = yDir = 0;
		} else {
			if (x != 0) {
				double tanCalc = y / (double) x;
				if (x < 0)
					tanCalc = -tanCalc;
				yDir = tanCalc > tan225 ? 1 : (tanCalc < -tan225 ? -1 : 0);
			} else
				yDir = y > 0 ? 1 : -1;
			if (y != 0) {
				double tanCalc = x / (double) y;
				if (y < 0)
					tanCalc = -tanCalc;
				xDir = tanCalc > tan225 ? 1 : (tanCalc < -tan225 ? -1 : 0);
			} else
				xDir = x > 0 ? 1 : -1;
		}
		// The old directions are passed before being overwritten, because the update methods
		// release the keys held for them.
		if (!joy2) {
			updateLeftStickState(s1x, s1y, xDir, yDir);
			s1x = xDir;
			s1y = yDir;
		} else {
			updateRightStickState(s2x, s2y, xDir, yDir);
			s2x = xDir;
			s2y = yDir;
		}
	}

	/**
	 * For each changed axis, the old direction's key is released before the new one is pressed,
	 * and a 0 on either side sends nothing. E.g. x from -1 to 1 sends LEFT up, then RIGHT down; y
	 * from 1 to 0 sends only UP up.
	 */
	private void updateLeftStickState(int oldX, int oldY, int newX, int newY) {
		if (oldX != newX) {
			switch (oldX) {
			case -1:
				onSendKeyUp(KeyEvent.KEYCODE_DPAD_LEFT);
				break;
			case 1:
				onSendKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
				break;
			}
			switch (newX) {
			case -1:
				onSendKeyDown(KeyEvent.KEYCODE_DPAD_LEFT);
				break;
			case 1:
				onSendKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
				break;
			}
		}
		if (oldY != newY) {
			switch (oldY) {
			case -1:
				onSendKeyUp(KeyEvent.KEYCODE_DPAD_DOWN);
				break;
			case 1:
				onSendKeyUp(KeyEvent.KEYCODE_DPAD_UP);
				break;
			}
			switch (newY) {
			case -1:
				onSendKeyDown(KeyEvent.KEYCODE_DPAD_DOWN);
				break;
			case 1:
				onSendKeyDown(KeyEvent.KEYCODE_DPAD_UP);
				break;
			}
		}

	}

	/**
	 * Uses the same diffing as the left stick, mapped to face buttons: x -1/1 to X/B, y -1/1 to
	 * A/Y.
	 */
	private void updateRightStickState(int oldX, int oldY, int newX, int newY) {
		if (oldX != newX) {
			switch (oldX) {
			case -1:
				onSendKeyUp(KeyEvent.KEYCODE_BUTTON_X);
				break;
			case 1:
				onSendKeyUp(KeyEvent.KEYCODE_BUTTON_B);
				break;
			}
			switch (newX) {
			case -1:
				onSendKeyDown(KeyEvent.KEYCODE_BUTTON_X);
				break;
			case 1:
				onSendKeyDown(KeyEvent.KEYCODE_BUTTON_B);
				break;
			}
		}
		if (oldY != newY) {
			switch (oldY) {
			case -1:
				onSendKeyUp(KeyEvent.KEYCODE_BUTTON_A);
				break;
			case 1:
				onSendKeyUp(KeyEvent.KEYCODE_BUTTON_Y);
				break;
			}
			switch (newY) {
			case -1:
				onSendKeyDown(KeyEvent.KEYCODE_BUTTON_A);
				break;
			case 1:
				onSendKeyDown(KeyEvent.KEYCODE_BUTTON_Y);
				break;
			}
		}

	}

	public void onConnected() {
	}

	public void onDisconnected() {
	}

}
