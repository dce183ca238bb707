/*
 * Holds a context so that Internal.enablePushConnection in the apiproxy package can be invoked
 * later, when this task runs.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class EnablePushConnectionTask implements Runnable {
    private final Context context;

    EnablePushConnectionTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        com.baidu.android.pushservice.apiproxy.Internal.enablePushConnection(this.context);
    }
}
