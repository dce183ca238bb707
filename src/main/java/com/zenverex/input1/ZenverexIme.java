/*
 * Input method service that relays the audio gamepad's keys to the focused app. onCreate registers
 * a HeadsetPlugReceiver for headset-plug and the custom open action. The receiver calls keyDown
 * and keyUp as stick and button states change, and onDestroy stops capture and unregisters it. The
 * input view is one inflated layout that opens the system input-method picker when tapped.
 */
package com.zenverex.input1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.InputMethodService;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.jiji.emulator.R;

@SuppressLint("NewApi")
public class ZenverexIme extends InputMethodService{

	private HeadsetPlugReceiver headsetReceiver;

	@Override
	public void onInitializeInterface() {
	}

	@Override
	public View onCreateInputView() {
		View view = LayoutInflater.from(this).inflate(R.layout.input_bg, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
			}
		});
		return view;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver lives as long as the service; onDestroy undoes this registration.
		registerHeadsetPlugReceiver();
	}


	public void pickSuggestionManually(int key) {
		// Commits the integer's decimal text with the cursor placed after it, e.g. key 7 inserts
		// "7", then hides the candidates view.
		InputConnection ic = getCurrentInputConnection();
		ic.commitText(String.valueOf(key),
				1);
		setCandidatesViewShown(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Stops audio capture so the microphone is released with the service, and stops listening.
	 */
	@Override
	public void onDestroy() {
		Log.i("tt", "onDestroy");
		if (headsetReceiver != null) {
			headsetReceiver.stopCapture();
			unregisterReceiver(headsetReceiver);
		}
		super.onDestroy();
	}

	private void registerHeadsetPlugReceiver()
	{
		// Passes this service so the receiver's key callbacks can reach keyDown and keyUp.
		headsetReceiver = new HeadsetPlugReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		intentFilter.addAction("zenverex_open_ation");
		registerReceiver(headsetReceiver, intentFilter);
	}
	
    public void keyDown(int keyCode){
    	// Only this down event carries the custom source; keyUp and keyDownUp send events with the
    	// default source.
    	KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
    	// custom source id for key events sent by this IME
    	event.setSource(10001);
        getCurrentInputConnection().sendKeyEvent(event); 
    }
    
    public void keyUp(int keyCode){
    	KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        getCurrentInputConnection().sendKeyEvent(event); 
    }
    
    public void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }
}
