/*
 * Hosts an emulation session on Android. The activity builds a menu handler from saved user prefs,
 * checks the stored list preferences, and forwards each lifecycle callback to a
 * GameLifecycleHandler created in the constructor. Around those calls it connects the gamepad
 * service helper, keeps a headset-plug receiver registered while resumed, attaches a controller
 * status window and shows a static loading dialog. Analog stick motion is scaled and sent straight
 * to the native core, together with the button mask held by GameLifecycleHandler.
 */
package com.zenverex.emu.n64;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.zenverex.emu.n64.input.HeadsetPlugReceiver;
import com.zenverex.emu.n64.persistent.UserPrefs;
import com.zenverex.emu.n64.util.PrefUtil;
import com.zenverex.gamesir.service.CodeReceiverHelper;
import com.zenverex.input.ControllerWindow;

import paulscode.android.mupen64plusae.CoreInterfaceNative;

public class GameActivity extends Activity {

	// game state
	private final GameLifecycleHandler mLifecycleHandler;
	private GameMenuHandler mMenuHandler;

	// headset
	private HeadsetPlugReceiver headsetReceiver;

	/**
	 * Set at the end of onCreate so other code can reach the running activity; nothing here clears
	 * it.
	 */
	public static GameActivity self;
	public static int axisX = 0;
	public static int axisY = 0;
	public static boolean isZenverexGamepad;
	public static boolean shotFlag = false;
	public static String GAME_STATE_FILE = null;
	ControllerWindow controllerWindow;
	
	private CodeReceiverHelper gamesirHelper;
	
	boolean controllConnected = false;
	
	/**
	 * The lifecycle handler is created here so it exists before onCreate, where it is handed to
	 * the menu handler and the gamepad helper.
	 */
	public GameActivity() {
		mLifecycleHandler = new GameLifecycleHandler(this);
		isZenverexGamepad=false;
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenuHandler.onCreateOptionsMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		mMenuHandler.onOptionsItemSelected(item);
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Holds only the most recent dialog, so hideLoadingDlg dismisses that one and does nothing if
	 * none was ever shown.
	 */
	static ProgressDialog prgDialog;
	static void showLoadingDlg(Context context) {
		
		prgDialog = ProgressDialog.show(context, context.getResources().getText(R.string.prg_title),
				context.getResources().getText(R.string.prg_loadgame),
				true);
	}
	
	static void hideLoadingDlg() {
		if (prgDialog != null) prgDialog.dismiss();
	}

	/**
	 * Passes each preference key, with its default string resource and its allowed-values array,
	 * to PrefUtil.validateListPreference, then sets the core's startup mode.
	 */
	void setDefaultConfig() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Resources res = getResources();

		// Validate all ListPreferences
		PrefUtil.validateListPreference(res, preferences, "touchscreenStyle", R.string.touchscreenStyle_default,
				R.array.touchscreenStyle_values);
		PrefUtil.validateListPreference(res, preferences, "touchscreenHeight", R.string.touchscreenHeight_default,
				R.array.touchscreenHeight_values);
		PrefUtil.validateListPreference(res, preferences, "touchscreenLayout", R.string.touchscreenLayout_default,
				R.array.touchscreenLayout_values);
		PrefUtil.validateListPreference(res, preferences, "touchpadLayout", R.string.touchpadLayout_default,
				R.array.touchpadLayout_values);
		PrefUtil.validateListPreference(res, preferences, "videoPosition", R.string.videoPosition_default,
				R.array.videoPosition_values);
		PrefUtil.validateListPreference(res, preferences, "videoResolution", R.string.videoResolution_default,
				R.array.videoResolution_values);
		PrefUtil.validateListPreference(res, preferences, "videoScaling", R.string.videoScaling_default,
				R.array.videoScaling_values);
		PrefUtil.validateListPreference(res, preferences, "pluginInput", R.string.pluginInput_default,
				R.array.pluginInput_values);
		PrefUtil.validateListPreference(res, preferences, "pluginVideo", R.string.pluginVideo_default,
				R.array.pluginVideo_values);
		PrefUtil.validateListPreference(res, preferences, "pluginAudio", R.string.pluginAudio_default,
				R.array.pluginAudio_values);
		PrefUtil.validateListPreference(res, preferences, "pluginRsp", R.string.pluginRsp_default,
				R.array.pluginRsp_values);
		PrefUtil.validateListPreference(res, preferences, "pluginCore", R.string.pluginCore_default,
				R.array.pluginCore_values);
		PrefUtil.validateListPreference(res, preferences, "audioBufferSize", R.string.audioBufferSize_default,
				R.array.audioBufferSize_values);
		PrefUtil.validateListPreference(res, preferences, "r4300Emulator", R.string.r4300Emulator_default,
				R.array.r4300Emulator_values);
		PrefUtil.validateListPreference(res, preferences, "navigationMode", R.string.navigationMode_default,
				R.array.navigationMode_values);
		CoreInterface.setStartupMode(null, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("N64 debug", "Enter GameActivity");
		
		UserPrefs userPrefs = new UserPrefs(this);
		// The manual save directory and the auto-save file both come from UserPrefs, so they must
		// be read before the menu handler exists.
		mMenuHandler = new GameMenuHandler(this, mLifecycleHandler, userPrefs.manualSaveDir, userPrefs.selectedGameAutoSavefile);
		setDefaultConfig();

		// The handler is split around super.onCreate: onCreateBegin runs before it, while
		// AppMupen64Plus.record and onCreateEnd run after it.
		mLifecycleHandler.onCreateBegin(savedInstanceState);
		super.onCreate(savedInstanceState);
		AppMupen64Plus.record(this);
		mLifecycleHandler.onCreateEnd(savedInstanceState);

		gamesirHelper = new CodeReceiverHelper(this, mLifecycleHandler);
		gamesirHelper.connect();
		self = this;
		
		controllerWindow = new ControllerWindow();
		controllerWindow.attach(this);
		showLoadingDlg(this);
	}

	@Override
	protected void onResume() {

		// Announces with open=true through a broadcast on every resume, before the receivers and
		// helper are set up.
		Intent intent = new Intent();
		intent.setAction("zenverex_open_ation");
		intent.putExtra("open", true);
		sendBroadcast(intent);

		// A new receiver is made on each resume; onPause stops its capture and unregisters it, so
		// each pause and resume pair leaves one receiver registered.
		headsetReceiver = new HeadsetPlugReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(headsetReceiver, filter);
		
		// Connects again on every resume, while disconnect runs only in onDestroy.
		gamesirHelper.connect();
		super.onResume();
		mLifecycleHandler.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		headsetReceiver.stopCapture();
		unregisterReceiver(headsetReceiver);
		mLifecycleHandler.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.d("N64 debug", "GameActivity onDestory");
		super.onDestroy();
		// Teardown runs in this order: the controller window is detached, the lifecycle handler is
		// destroyed, and the gamepad helper is disconnected.
		controllerWindow.detach(this);
		mLifecycleHandler.onDestroy();
		gamesirHelper.disconnect();
	}

	/**
	 * Acts only when the state changes. The post puts setState on the main looper's thread.
	 * Because the runnable reads controllConnected when it runs, a quick true then false before it
	 * runs makes both posted runnables set state 0.
	 */
	public void updateControllerWindow(boolean connected) {
		if (controllConnected != connected) {
			controllConnected = connected;
			// Update the controller window on the UI thread with the state current at run time
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (controllConnected) {
						controllerWindow.setState(1);
					} else {
						controllerWindow.setState(0);
					}
				}
			});
		}
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// The 0x50 factor maps an axis value in -1..1 to -80..80. Y is negated so that pushing up
		// gives a positive value; for example, AXIS_Y of -0.5 becomes 40.
		axisX = Math.round(event.getAxisValue(MotionEvent.AXIS_X) * 0x50);
		axisY = Math.round(-event.getAxisValue(MotionEvent.AXIS_Y) * 0x50);

		// Sends the state for controller 0 on every motion event, reusing the button mask stored
		// in GameLifecycleHandler.
		CoreInterfaceNative.setControllerState(0, GameLifecycleHandler.buttons, axisX, axisY);
		return super.onGenericMotionEvent(event);
	}
}
