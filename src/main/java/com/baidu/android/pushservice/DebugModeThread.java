/*
 * Enables or disables debug mode through the apiproxy PushSettings, but only after
 * LoadExecutor.loadPush succeeds for the context.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class DebugModeThread extends Thread {
    private final Context context;
    private final boolean debugMode;

    DebugModeThread(Context context, boolean debugMode) {
        this.context = context;
        this.debugMode = debugMode;
    }

    @Override
    public void run() {
        // When loadPush returns false, nothing is called and the requested mode is silently lost.
        if (LoadExecutor.loadPush(this.context)) {
            com.baidu.android.pushservice.apiproxy.PushSettings.enableDebugMode(this.context, this.debugMode);
        }
    }
}
