/*
 * Stores a context, start index and count so that PushManager.fetchMessages in the apiproxy
 * package can run them later.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class FetchMessagesTask implements Runnable {
    private final Context context;
    private final int count;
    private final int startIndex;

    /**
     * Takes startIndex before count, and the call in run() keeps that order; for example (ctx, 0,
     * 10) passes start 0 and count 10.
     */
    FetchMessagesTask(Context context, int startIndex, int count) {
        this.context = context;
        this.startIndex = startIndex;
        this.count = count;
    }

    @Override
    public void run() {
        com.baidu.android.pushservice.apiproxy.PushManager.fetchMessages(this.context, this.startIndex, this.count);
    }
}
