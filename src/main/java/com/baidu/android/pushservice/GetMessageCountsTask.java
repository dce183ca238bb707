/*
 * Keeps a context so that PushManager.getMessageCounts in the apiproxy package runs when this task
 * is executed.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class GetMessageCountsTask implements Runnable {
    private final Context context;

    GetMessageCountsTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        com.baidu.android.pushservice.apiproxy.PushManager.getMessageCounts(this.context);
    }
}
