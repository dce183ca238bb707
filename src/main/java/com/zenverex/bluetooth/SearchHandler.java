/*
 * Runs on the handler's thread when requestDiscovery posts message 1. The first such message
 * disables the step-one layout, shows the searching toast and sets searching, so later scan rounds
 * show nothing. Other message codes are passed on unchanged.
 */
package com.zenverex.bluetooth;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jiji.emulator.R;

class SearchHandler extends Handler{
    final BluetoothInputManager manager;
    SearchHandler(BluetoothInputManager manager){
        this.manager = manager;
    }
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 1:
                if(!manager.searching){
                    manager.step1Layout.setEnabled(false);
                    Toast.makeText(manager.context, manager.context.getResources().getString(R.string.blue_searching), Toast.LENGTH_SHORT).show();
                    manager.searching = true;
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
	
}
