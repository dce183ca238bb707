/*
 * Listens for headset plug broadcasts and, when the plugged device reports a microphone, records
 * mono 16-bit microphone audio at 44100 Hz through an AudioJoystickReader that calls back with
 * decoded key and motion events. Key events set slots in a shared 16-entry button array through a
 * key-to-index map. Motion events drive a right-stick Joystick that presses C buttons, then send
 * the left stick and all buttons to the core as controller 0.
 */
package com.zenverex.emu.n64.input;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zenverex.emu.n64.GameActivity;
import com.zenverex.emu.n64.persistent.UserPrefs;
import com.zenverex.input.AudioJoystickReader;
import com.zenverex.input.Joystick;

import paulscode.android.mupen64plusae.CoreInterfaceNative;

public class HeadsetPlugReceiver extends BroadcastReceiver implements AudioJoystickReader.AudioJoystickListener
{
	private static SparseIntArray map = UserPrefs.getZenveRexMapping();
	private GameActivity targetActivity;
	private AudioJoystickReader audioProcess;
	public static final boolean DEBUG = true;
	private static final int FREQUENCY = 44100;
	private static final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private AudioRecord audioRecord;

	


	public HeadsetPlugReceiver(Activity act){
		this.targetActivity = (GameActivity)act;
	}
	
    public void startCapture()
    {
        // Stopping first means a repeated call restarts capture instead of running two readers,
        // and because stopCapture clears the recorder, a restart builds a new AudioRecord.
        stopCapture();
        int bufSize = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);

        if (audioRecord == null)
        	audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY, CHANNEL, ENCODING, bufSize);
        	
        if (audioProcess == null) {
        	audioProcess = new AudioJoystickReader(this);
        	audioProcess.sampleRate = FREQUENCY;
        }
        audioProcess.start(audioRecord, bufSize);
    }

    public void stopCapture()
    {
        if (audioProcess != null)
        {
            audioProcess.stop();
            audioProcess = null;
            audioRecord = null;
        }
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("state")) 
		{
			// Capture is torn down only if a reader is running, so an unplug with nothing captured
			// is ignored.
			if (intent.getIntExtra("state", 0) == 0) {  // DETECTED PLUGGED OFF
				if(audioProcess != null)
				{
					stopCapture();
					onDisconnected();
				}
		    }
			else if  (intent.getIntExtra("state", 0) == 1) {  //DETECTED PLUGGED ON
		        // The null check stops a repeated plug broadcast from starting a second reader.
		        if ((intent.getIntExtra("microphone", 0) == 1)&&(audioProcess == null)) //DETECTED TO JOYSTICK 
		        {  
		        	Intent upIntent = new Intent();
			        upIntent.setAction("zenverex_open_ation");
			        upIntent.putExtra("open", true);
					targetActivity.sendBroadcast(upIntent);
		        	try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
		        	
		        	try {
		                startCapture();
		                onConnected();
		            }
		            catch (IllegalStateException ex) {
		            	Toast.makeText(targetActivity, "Cannot start recording!", Toast.LENGTH_SHORT).show();
		              stopCapture();
		            }

		        } 
		    }
		}		
	}
	
	private void log(String msg)
	{
		Log.i("MicController", msg);
	}

	@Override
	public void onSendKeyDown(int keycode) {
		setButton(keycode, true);
		// Every decoded press also dispatches a BUTTON_16 key down and marks the gamepad as in
		// use.
		targetActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_16));
		GameActivity.self.updateControllerWindow(true);
		GameActivity.isZenverexGamepad = true;
	}

	@Override
	public void onProductId(long productId, int type) {

	}

	@Override
	public void onSendKeyUp(int keycode) {
		setButton(keycode, false);
	}

	@Override
	public void onSendMotion(int[] value) {
		// Stick bytes are centred on 128: for example, a value of 200 gives an offset of 72.
		joystick.update(0, value[2]-128, value[3]-128);

		// Maps 0..255 to about -80..79: 255 gives (int)159.375-80 = 79, and 128 gives 0. The Y
		// axis is negated, so 0 gives 80.
		CoreInterfaceNative.setControllerState(0, buttons, (int)(value[0]/128f*80)-80, -(int)(value[1]/128f*80)+80);
	}
	
	public void onConnected(){
		
	}
	
	public void onDisconnected(){
		
	}
	
	/**
	 * The map is scanned linearly, and a key code that is not in the map changes nothing.
	 */
	private void setButton(int keyCode, boolean down){
		for(int i=0;i< map.size();i++){
			if(map.keyAt(i) == keyCode){
				buttons[map.valueAt(i)] = down;
			}
		}
	}
	
	/**
	 * Key callbacks and the joystick write here, but the core sees changes only when the next
	 * motion event sends the whole array.
	 */
	boolean[] buttons = new boolean[16];
	// The right stick works the C buttons: up, down, left and right are C-up (11), C-down (10),
	// C-left (9) and C-right (8), indices into buttons in the core's order, not key codes.
	private Joystick joystick = new Joystick(11, 10, 9, 8) {

		@Override
		public void press(int contrller, int button) {
			buttons[button] = true;
		}

		@Override
		public void release(int contrller, int button) {
			buttons[button] = false;
		}
	};
}
