/*
 * Turns a joystick that signals through the headset microphone into key input for the engine. When
 * a broadcast reports a plugged headset with a microphone and no capture is running, onReceive
 * sends an open broadcast, waits a second, then records 16-bit mono audio at 44100 Hz and hands it
 * to an AudioJoystickReader whose callbacks land here. Button and d-pad events become Enter,
 * Escape or arrow taps, and stick values drive two mappers that also tap arrows. A broadcast with
 * state 0 stops capture and calls updateControllerWindow(false).
 */
package cn.zalberex.onscripterv2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;
import com.zenverex.input.AudioJoystickReader;
import com.zenverex.input.AudioJoystickReader.AudioJoystickListener;

public class HeadsetPlugReceiver extends BroadcastReceiver implements
        AudioJoystickListener {

	// 通过耳机口麦克风接入的音频手柄输入

	public static final boolean DEBUG = true;

	private static final int FREQUENCY = 44100;
	private static final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	/**
	 * Both sticks map to the same four arrow keys, so either stick produces the same taps.
	 */
	private com.zenverex.input.StickKeyMapper left = new DpadKeyHandler(
			KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
			KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT);

	private com.zenverex.input.StickKeyMapper right = new DpadKeyHandler(
			KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
			KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT);

	private AudioRecord audioRecord;
	// 读取器
	private AudioJoystickReader audioProcess;

	private ONSView targetActivity;

	public HeadsetPlugReceiver(Activity activity) {
		// Passing any activity that is not an ONSView throws ClassCastException here.
		targetActivity = (ONSView) activity;
	}

	public void startCapture() {

		// 先尝试关闭之前可能没有关闭的资源
		stopCapture();

		// 获取缓冲区最小值
		int minSize = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
		// 初始化录音器
		if (audioRecord == null)
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					FREQUENCY, CHANNEL, ENCODING, minSize);
		// The stopCapture call above always leaves the reader null, so every start builds a new
		// reader.
		if (audioProcess == null) {
			// 初始化分析器
			audioProcess = new AudioJoystickReader(this);
			audioProcess.sampleRate = FREQUENCY;
		}
		audioProcess.start(audioRecord, minSize);
	}

	/**
	 * Does nothing when no reader exists, so repeated calls are harmless; otherwise it stops the
	 * reader and drops both references so the next start creates fresh ones.
	 */
	public void stopCapture() {

		// 完全停止
		if (audioProcess != null) {
			audioProcess.stop();
			audioProcess = null;
			audioRecord = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("state")) {
			// State 0 tears capture down only while it runs, so repeated state-0 broadcasts do
			// nothing.
			if (intent.getIntExtra("state", 0) == 0) {
				if (audioProcess != null) {
					stopCapture();
					onDisconnected();
					targetActivity.updateControllerWindow(false);
				}

			} else if (intent.getIntExtra("state", 0) == 1
					&& intent.getIntExtra("microphone", 0) == 1) {
				// A headset reported without a microphone, or a repeat broadcast while capturing,
				// is ignored.
				if (audioProcess == null) {
					Intent openIntent = new Intent();
					openIntent.setAction("zenverex_open_ation");
					openIntent.putExtra("open", true);
					targetActivity.sendBroadcast(openIntent);
					try {
						// Recording starts only after this one-second pause following the open
						// broadcast; an interrupt just ends the pause early.
						Thread.sleep(1000);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
					try {
						startCapture();
						onConnected();
					} catch (IllegalStateException e) {
						// On IllegalStateException onConnected is skipped, a toast is shown and
						// stopCapture clears the partly built state.
						Toast.makeText(targetActivity, "Cannot start recording!",
								Toast.LENGTH_SHORT).show();
						stopCapture();
					}
				}
			}
		}
	}

	private void logMessage(String message) {
		Log.i("MicController", message);
	}

	public void onConnected() {
	}

	public void onDisconnected() {
	}

	@Override
	public void onSendKeyDown(int keyCode) {
		// Button 3 becomes Enter and button 2 Escape, while arrow codes pass through; each is sent
		// as press (1) then release (0) at once, so onSendKeyUp has nothing to do.
		if (KeyEvent.KEYCODE_BUTTON_3 == keyCode) {
			DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_ENTER, 1);
			DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_ENTER, 0);
		} else if (KeyEvent.KEYCODE_BUTTON_2 == keyCode) {
			DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_ESCAPE, 1);
			DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_ESCAPE, 0);
		} else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
			DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_UP, 1);
			DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_UP, 0);
		} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
			DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_RIGHT, 1);
			DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
			DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_DOWN, 1);
			DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_DOWN, 0);
		} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
			DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_LEFT, 1);
			DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_LEFT, 0);
		}

		// Runs on every key-down, even for codes that matched no branch.
		targetActivity.updateControllerWindow(true);

		Log.d("HeadsetPlugReceiver.java", "onSendKeyDown");
	}

	@Override
	public void onSendKeyUp(int keyCode) {
	}

	/**
	 * Each value is shifted by 128 to center on zero, so raw 128 gives 0 and 200 gives 72; the
	 * first pair feeds the left mapper, the second the right, both on port 0.
	 */
	@Override
	public void onSendMotion(int[] data) {
		// 我将模拟摇杆设置成0基
		left.update(0, data[0] - 128, data[1] - 128);
		right.update(0, data[2] - 128, data[3] - 128);
	}

	@Override
	public void onProductId(long productId, int type) {
	}

	private class DpadKeyHandler extends com.zenverex.input.StickKeyMapper {

		public DpadKeyHandler(int up, int down, int left, int right) {
			super(up, down, left, right);
		}

		/**
		 * Each arrow code is sent as a complete tap, which leaves release empty.
		 */
		@Override
		public void press(int port, int keycode) {
			if (KeyEvent.KEYCODE_DPAD_UP == keycode) {
				DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_UP, 1);
				DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_UP, 0);
			} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keycode) {
				DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_RIGHT, 1);
				DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
			} else if (KeyEvent.KEYCODE_DPAD_DOWN == keycode) {
				DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_DOWN, 1);
				DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_DOWN, 0);
			} else if (KeyEvent.KEYCODE_DPAD_LEFT == keycode) {
				DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_LEFT, 1);
				DemoGLSurfaceView.nativeKey(KeyEvent.KEYCODE_DPAD_LEFT, 0);
			}
		}

		@Override
		public void release(int port, int keycode) {
		}

	}

}
