/*
 * Stores a context, app key and secret key, then calls the three-argument PushManager.init in the
 * apiproxy package when this task runs.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class InitPushManagerTask implements Runnable {
    private final String appKey;
    private final Context context;
    private final String secretKey;

    InitPushManagerTask(Context context, String appKey, String secretKey) {
        this.context = context;
        this.appKey = appKey;
        this.secretKey = secretKey;
    }

    @Override
    public void run() {
        // Passes the keys in the same order the constructor received them.
        com.baidu.android.pushservice.apiproxy.PushManager.init(this.context, this.appKey, this.secretKey);
    }
}
