/*
 * Keeps a context so that Internal.disablePushConnection in the apiproxy package is called when
 * this task is executed.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class DisablePushConnectionTask implements Runnable {
    private final Context context;

    DisablePushConnectionTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        com.baidu.android.pushservice.apiproxy.Internal.disablePushConnection(this.context);
    }
}
