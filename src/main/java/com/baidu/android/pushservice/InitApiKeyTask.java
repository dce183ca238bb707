/*
 * Stores a context and app key, then calls the two-argument PushManager.init in the apiproxy
 * package when run.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class InitApiKeyTask implements Runnable {
    private final String appKey;
    private final Context context;

    InitApiKeyTask(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        // Passes no secret key, unlike InitPushManagerTask.
        com.baidu.android.pushservice.apiproxy.PushManager.init(this.context, this.appKey);
    }
}
