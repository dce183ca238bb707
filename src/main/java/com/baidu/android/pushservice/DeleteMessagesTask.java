/*
 * Captures a context and an array of message ids, then hands both unchanged to
 * PushManager.deleteMessages in the apiproxy package when run.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class DeleteMessagesTask implements Runnable {
    private final Context context;
    /**
     * Only the array reference is kept, so the ids are read when run() executes.
     */
    private final String[] messageIds;

    DeleteMessagesTask(Context context, String[] messageIds) {
        this.context = context;
        this.messageIds = messageIds;
    }

    @Override
    public void run() {
        com.baidu.android.pushservice.apiproxy.PushManager.deleteMessages(this.context, this.messageIds);
    }
}
