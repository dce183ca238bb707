/*
 * Holds a context so that Internal.enablePushService in the apiproxy package runs later, whenever
 * this task is executed.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class EnablePushServiceTask implements Runnable {
    private final Context context;

    EnablePushServiceTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        com.baidu.android.pushservice.apiproxy.Internal.enablePushService(this.context);
    }
}
