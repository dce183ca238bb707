/*
 * Turns a joystick read through the headset jack into emulator input. onReceive follows the plug
 * state: when a headset with a microphone is plugged in, it sends an enabler broadcast, waits,
 * then calls startCapture. startCapture opens a mono 16-bit 44.1 kHz microphone AudioRecord and
 * hands it to an AudioJoystickReader. The reader calls back with key events, which go to EmuView's
 * decoder, and with stick bytes, which two WSCJoystick instances turn into D-pad presses.
 * audioProcess being non-null marks capture as running.
 */
package com.zenverex.emu.wsc.input;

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

import com.zenverex.emu.wsc.Main;
import com.zenverex.emu.wsc.WonderSwanRenderer;
import com.zenverex.emu.wsc.views.EmuView;
import com.zenverex.input.AudioJoystickReader;
import com.zenverex.input.Joystick;

public class HeadsetPlugReceiver extends BroadcastReceiver implements AudioJoystickReader.AudioJoystickListener {
	
	public static final boolean DEBUG = true;
	
	private static final int FREQUENCY = 44100;
    private static final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    
    private Main targetActivity;
	private AudioRecord audioRecord;
	private AudioJoystickReader audioProcess;
	
	/**
	 * Both sticks map to the same four D-pad keycodes, so either stick moves the same directions.
	 */
	private Joystick left=new WSCJoystick(KeyEvent.KEYCODE_DPAD_UP,KeyEvent.KEYCODE_DPAD_DOWN,KeyEvent.KEYCODE_DPAD_LEFT,KeyEvent.KEYCODE_DPAD_RIGHT);
	private Joystick right=new WSCJoystick(KeyEvent.KEYCODE_DPAD_UP,KeyEvent.KEYCODE_DPAD_DOWN,KeyEvent.KEYCODE_DPAD_LEFT,KeyEvent.KEYCODE_DPAD_RIGHT);

	public HeadsetPlugReceiver(Activity activity) {
		targetActivity = (Main) activity;
	}

	public void startCapture() {

		// Releasing any running reader first means a restart builds a new AudioRecord and reader
		// rather than reusing the old ones.
		stopCapture();

        // The minimum buffer size is used both as the AudioRecord buffer and as the size passed to
        // the reader.
        int minBufferSize = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
        if(audioRecord == null) {
            audioRecord = new AudioRecord(
            		MediaRecorder.AudioSource.MIC,
            		FREQUENCY,
            		CHANNEL,
            		ENCODING,
            		minBufferSize);
        }
		
		if(this.audioProcess == null) {
			this.audioProcess = new AudioJoystickReader(this);
			this.audioProcess.sampleRate = FREQUENCY;
		}
		this.audioProcess.start(this.audioRecord, minBufferSize);
	}

	public void stopCapture() {
		if(audioProcess != null){
			audioProcess.stop();
			audioProcess = null;
			// Nulling audioProcess is what lets onReceive start capture again on the next plug-in
			// event.
			audioRecord = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("state")) {
			if (intent.getIntExtra("state", 0) == 0) {
				// Teardown and the window update run only while capture is active, so repeated
				// unplug events do nothing.
				if(audioProcess != null){
					stopCapture();
					onDisconnected();
		        	targetActivity.updateControllerWindow(false);
				}
			} else if (intent.getIntExtra("state", 0) == 1) {
				// Requiring audioProcess to be null stops a second plug event from starting a
				// second capture.
				if (intent.getIntExtra("microphone", 0) == 1 && audioProcess == null) {

			        Intent enabler = new Intent();
			        enabler.setAction("zenverex_open_ation");
			        enabler.putExtra("open", true);
			        targetActivity.sendBroadcast(enabler);

					try {
						// Blocks the calling thread for one second between sending the enabler
						// broadcast and opening the microphone.
						Thread.sleep(1000);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
					try {
						this.startCapture();

			        	onConnected();
					} catch (IllegalStateException err) {
						Toast.makeText(targetActivity,
								"Cannot start recording!", Toast.LENGTH_SHORT)
								.show();
						this.stopCapture();
					}
				}
			}
		}
	}

	private void logMessage(String log) {
		if (DEBUG)
			Log.i("MicController", log);
	}

    /**
     * Ignores its first argument and sends the keycode chosen by Joystick to the emulator, pressed
     * or released.
     */
    private class WSCJoystick extends Joystick {
        public WSCJoystick(int up,int down,int left,int right){
            super(up,down,left,right);
        }
        @Override public void press(int i,int k){
        	    EmuView.decodeKeyZenverex(k, true);
        }
        @Override public void release(int i,int k){
                EmuView.decodeKeyZenverex(k, false);
        }
    }
    
    @Override
    public void onSendKeyDown(int key) {
            // Each key down from the audio reader also hides the on-screen buttons and shows the
            // controller window.
            EmuView.decodeKeyZenverex(key, true);
		    // 隐藏操作按键
	        WonderSwanRenderer.hideButtons();
			// 启动右上角控制窗口
	        targetActivity.updateControllerWindow(true);
        	if(DEBUG) Log.d("HeadsetPlugReceiver.java", "onSendKeyDown");
    }

    @Override
    public void onSendKeyUp(int key) {
        	EmuView.decodeKeyZenverex(key, false);
    }

    @Override 
    public void onSendMotion(int[] state) {
        	// Stick bytes are centred on 128, so 128 gives 0, 255 gives 127 and 0 gives -128
        	// before Joystick decides which directions are pressed.
        	left.update(0, state[0]-128, state[1]-128);
        	right.update(0, state[2]-128, state[3]-128);
    }

    @Override 
    public void onProductId(long productId, int type) {
    }

    public void onConnected() {
    }

    public void onDisconnected() {
    }
}
