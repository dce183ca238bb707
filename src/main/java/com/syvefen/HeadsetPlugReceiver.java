/*
 * Turns a plugged-in headset with a microphone into a controller: AudioJoystickReader decodes the
 * microphone audio, and its key and motion callbacks, like those of the other listener interface,
 * reach the emulator through BaseActivity.controlEmu. onReceive starts capture when a headset with
 * a microphone arrives and stops it on unplug. Analog motion feeds a d-pad KeyStick for player 0
 * whose press and release overrides forward key codes the same way.
 */
package com.syvefen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.KeyEvent;

import com.zenverex.gamesir.service.CodeReceiverHelper;
import com.zenverex.input.AudioJoystickReader;
import com.zenverex.input.KeyStick;

public class HeadsetPlugReceiver extends BroadcastReceiver 
		implements CodeReceiverHelper.GamesirListener, AudioJoystickReader.AudioJoystickListener{ 
	public static final boolean DEBUG = true;

	private static final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private static final int FREQUENCY = 44100;

	private Activity activity;
	private BaseActivity mainActivity;
	private boolean inGame = false;
	private AudioRecord audioRecord;
	private AudioJoystickReader audioProcess = null;

	private int player = 0;
	private KeyStick left = new KeyBindingStick(
			KeyEvent.KEYCODE_DPAD_UP    , KeyEvent.KEYCODE_DPAD_DOWN , 
			KeyEvent.KEYCODE_DPAD_LEFT  , KeyEvent.KEYCODE_DPAD_RIGHT) ;
	
    public HeadsetPlugReceiver() {}    
    public HeadsetPlugReceiver(Activity main) { 
		activity = main;
		inGame = false;

		// Motion is only forwarded when built with the game activity; the no-argument constructor
		// leaves inGame false.
		if (main instanceof BaseActivity) {
			mainActivity = (BaseActivity) main;
			inGame = true;
		}
    }  

    private class KeyBindingStick extends KeyStick { 
		public KeyBindingStick(int up, int down, int left, int right) {
			super(up, down, left, right);
		}

		/**
		 * Direction is ignored; only the bound key code is sent, as code 12 on press and 13 on
		 * release, matching onSendKeyDown and onSendKeyUp.
		 */
		@Override
		public void press(int dir, int key) {
			BaseActivity.controlEmu(12, key);
		}

		@Override
		public void release(int dir, int key) {
			BaseActivity.controlEmu(13, key);
		}
    };

	public void startCapture() {
		// Stopping first drops any running reader and recorder, so a fresh AudioRecord and reader
		// are built on each start.
		stopCapture();
	
		final int bufSize = AudioRecord.getMinBufferSize(FREQUENCY,	CHANNEL, ENCODING);
		if (audioRecord == null) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					FREQUENCY, CHANNEL, ENCODING, bufSize);            
		}
		
		if (audioProcess == null) {
			audioProcess = new AudioJoystickReader(this);
			audioProcess.sampleRate = FREQUENCY;
		}

		audioProcess.start(audioRecord, bufSize);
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
        // The headset-plug extras: state 0 means unplugged and 1 plugged, and microphone 1 means
        // the headset has one.
        if (intent.hasExtra("state") == false) { return; }
        if (intent.getIntExtra("state", 0) == 0) {
			// A non-null reader means capture is running, so unplugging without capture does
			// nothing.
			if (audioProcess != null) {
				stopCapture();
				onDisconnected();
				if (mainActivity != null) {
					mainActivity.runAppCallback(1, 0);
				}
			}
        } else if (intent.getIntExtra("state", 0) == 1) {
    	    int mic = intent.getIntExtra("microphone", 0);
    	    if (mic != 1) { return; }
    	    if (audioProcess != null) { return; }

			Intent openAtion = new Intent();  
			openAtion.setAction("zenverex_open_ation");
			openAtion.putExtra("open", true);
			activity.sendBroadcast(openAtion);
    	    // Waits a second after the broadcast before opening the microphone.
    	    try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
			startCapture();
			onConnected();
        }
    }  
    
    @Override
	public void onSendKeyDown(int key) {
		BaseActivity.self.updateControllerWindow(true);
		BaseActivity.controlEmu(12, key);
	}

	@Override
	public void onSendKeyUp(int key) {
		BaseActivity.controlEmu(13, key);
	}

	@Override
	public void onSendMotion(int[] values) {
		if (inGame) {
			// Raw values are centered on 128: 200 gives an offset of 72, 128 gives 0.
			int dpadX = values[0] - 128;
			int dpadY = values[1] - 128;
			
			left.update(player, dpadX, dpadY);
		}
	}

	@Override
	public void onProductId(long productId, int type) {
	}

	public void onConnected() {}
	public void onDisconnected() {}

    @Override
    public void onGamesirKeyDown(int keyCode) {
            onSendKeyDown(keyCode);
    }
    
    @Override
    public void onGamesirKeyUp(int keyCode) {
            onSendKeyUp(keyCode);
    }

    @Override
    public void onGamesir3D(float[] values) {
            if (inGame) {
                // Values are scaled by 128 and truncated toward zero: 0.5 gives 64, -0.999 gives
                // -127.
                int dpadX = (int) (values[0] * 128);
                int dpadY = (int) (values[1] * 128);

                left.update(player, dpadX, dpadY);
            }
    }
}
