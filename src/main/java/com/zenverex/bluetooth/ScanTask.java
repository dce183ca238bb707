/*
 * Timer task that asks the manager for one discovery round each time the timer fires.
 */
package com.zenverex.bluetooth;

import java.util.TimerTask;

class ScanTask extends TimerTask{
    final BluetoothInputManager manager;
    ScanTask(BluetoothInputManager manager){
        this.manager = manager;
    }
    @Override
    public void run() {
        manager.requestDiscovery();
    }
    
}
