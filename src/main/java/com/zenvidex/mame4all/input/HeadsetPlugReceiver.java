/*
 * Turns a microphone headset into a game controller by capturing mic audio and decoding it with
 * AudioJoystickReader, which calls back with key and stick events. Headset plug broadcasts start
 * capture when a headset with a microphone is plugged in, and stop it when the headset is
 * unplugged. Outside a game, key events are sent to the activity as Android KeyEvents. In
 * MAME4all, keys and sticks are turned into bits in InputHandler.pad_data for player 0, and the
 * whole word is pushed to Emulator.setPadData after each change.
 */
package com.zenvidex.mame4all.input;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.KeyEvent;

import com.zenvidex.mame4all.Emulator;
import com.zenvidex.mame4all.MAME4all;
import com.zenverex.emu.utils.EmuKeyUtils;
import com.zenverex.input.AudioJoystickReader;
import com.zenverex.input.AnalogJoystick;

public class HeadsetPlugReceiver extends BroadcastReceiver implements AudioJoystickReader.AudioJoystickListener {


    public HeadsetPlugReceiver(){
        super();
    }

    /**
     * inGame is true and mame is set only for MAME4all. Otherwise mame stays null, so in-game paths
     * must not run.
     */
    public HeadsetPlugReceiver(Activity activity){
        super();
        this.activity = activity;
        inGame = false;
        if (activity instanceof MAME4all){
            inGame = true;
            mame = (MAME4all) this.activity;
        }
    }

    private Activity activity;
    public static final boolean DEBUG = true;

    /**
     * A non-null reader means capture is running, and onReceive uses it as the connected flag.
     */
    private AudioJoystickReader audioProcess;
    private AudioRecord audioRecord;
    private static final int FREQUENCY = 44100;
    private static final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private boolean inGame = false;
    private MAME4all mame;


    /**
     * The capture buffer is the minimum size for 44100 Hz mono 16-bit PCM. Calling stopCapture
     * first means a new AudioRecord and reader are built whenever a capture was already running.
     */
    public void startCapture() {
        stopCapture();
        int bufferSize = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
        if(audioRecord==null){
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    FREQUENCY, CHANNEL, ENCODING, bufferSize);
        }
        if(audioProcess==null){
            audioProcess = new AudioJoystickReader(this);
            audioProcess.sampleRate = FREQUENCY;
        }
        audioProcess.start(audioRecord, bufferSize);
    }

    /**
     * Both references are cleared only when a reader exists, so a second call does nothing.
     */
    public void stopCapture() {
        if(audioProcess!=null){
            audioProcess.stop();
            audioProcess = null;
            audioRecord =null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without a state extra are ignored. State 0 is handled only while capturing, so
        // repeated unplug events stop capture once.
        if (intent.hasExtra("state")) {
            if (intent.getIntExtra("state", 0) == 0) {
                if(audioProcess!= null) {
                    stopCapture();
                    onDisconnected();
                    if(mame!=null)mame.updateControllerWindow(false);
                }
            } else if (intent.getIntExtra("state", 0) == 1) {
                // Headsets without a microphone are ignored, and so is a plug event while capture
                // is already running.
                if(intent.getIntExtra("microphone", 0) == 1){
                    if(audioProcess == null) {
                        Intent openIntent = new Intent();
                        openIntent.setAction("zenverex_open_ation");
                        openIntent.putExtra("open", true);
                        context.sendBroadcast(openIntent);
                        try {
                            // Capture starts only after a fixed 1000 ms wait that follows the open
                            // broadcast. This wait blocks the receiver thread.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        startCapture();
                        onConnected();
                    }
                }
            }
        }
    }

    private class MameJoystick extends AnalogJoystick{

        public MameJoystick(int up, int down, int left, int right) {
            super(up, down, left, right);
        }

        @Override
        public void press(int player, int key)
        {
            // OR sets the key's bit. For example, pad_data 0 with key 16 becomes 16, and release
            // ANDs with ~16 to clear it again.
            InputHandler.pad_data[player] |= key;
        }

        @Override
        public void release(int player, int key)
         {
             InputHandler.pad_data[player] &= ~key;
        }
    }

    /**
     * Each stick sets its own bit masks for up, down, left and right, so the two sticks never
     * clear each other's bits.
     */
    AnalogJoystick left = new MameJoystick(1, 16,  4, 64);
    AnalogJoystick right = new MameJoystick(32768, 4096, 16384, 8192);

    final int[] zenverexDefaultKeymap = EmuKeyUtils.mameDefaultKeymap[0];
    private int player = 0;

    /**
     * Linear search that returns the index of the first row-0 keymap entry equal to keyCode, or -1
     * if none matches. Each call also hides the virtual pad.
     */
    private int getMappedKey(int keyCode) {
        mame.showVirtualPad(false);
        for (int i = 0; i < InputHandler.emulatorInputValues.length; i++) {
            if (zenverexDefaultKeymap[i] == keyCode) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onSendKeyDown(int keyCode) {
        // Outside a game, mame is null, so raw KeyEvents go to the activity instead.
        if(!inGame){
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            activity.dispatchKeyEvent(keyEvent);
        }else{
            mame.updateControllerWindow(true);
            int index = getMappedKey(keyCode);

            if(index!=-1) {
                int value = InputHandler.emulatorInputValues[index];
                // Menu and exit values are not forwarded to the pad
                if(value != 65536 && value != 131072) {
                    // OR keeps other held buttons. For example, held 1 plus new 4 gives 5.
                    InputHandler.pad_data[player] |= value;
                    Emulator.setPadData(player, InputHandler.pad_data[player]);
                    Log.d("debug", "key:" + value);
                }
            }
        }

    }

    @Override
    public void onSendKeyUp(int keyCode) {
        if(!inGame){
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
            activity.dispatchKeyEvent(keyEvent);
        }else{
            int index = getMappedKey(keyCode);
            if(index!=-1) {
                int value = InputHandler.emulatorInputValues[index];
                // Key-up clears any mapped value, even the menu and exit values that key-down
                // never set.
                InputHandler.pad_data[player] &= ~value;
                Emulator.setPadData(player, InputHandler.pad_data[player]);
            }
        }
    }
    @Override
    public void onProductId(long productId, int type) {
    }

    private boolean leftAnalogMoved = false;
    private boolean rightAnalogMoved = false;
    private int[] leftDirs = new int[2];
    private int[] rightDirs = new int[2];

    @Override
    public void onSendMotion(int[] directionXY) {
        if (inGame) {
            // Raw axis values are centered around 128
            int lxf = directionXY[0]-128;
            int lyf = directionXY[1]-128;
            int rxf = directionXY[2]-128;
            int ryf = directionXY[3]-128;

            left.update(player, lxf, lyf);
            right.update(player, rxf, ryf);
            // The pad word is sent once, after both sticks have updated it.
            Emulator.setPadData(player, InputHandler.pad_data[player]);
        }
    }

    public void onConnected() {

    }

    public void onDisconnected() {

    }
}
