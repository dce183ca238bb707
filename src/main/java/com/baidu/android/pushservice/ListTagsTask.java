/*
 * Keeps a context so that PushManager.listTags in the apiproxy package runs when this task is
 * executed.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class ListTagsTask implements Runnable {
    private final Context context;

    ListTagsTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        com.baidu.android.pushservice.apiproxy.PushManager.listTags(this.context);
    }
}
