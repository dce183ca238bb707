/*
 * Keeps a context so that Internal.disablePushService in the apiproxy package runs later, whenever
 * this task is executed.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class DisablePushServiceTask implements Runnable {
    private final Context context;

    DisablePushServiceTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        com.baidu.android.pushservice.apiproxy.Internal.disablePushService(this.context);
    }
}
