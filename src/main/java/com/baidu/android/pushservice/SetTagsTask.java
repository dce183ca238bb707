/*
 * Holds a context and a raw List of tags so that PushManager.setTags in the apiproxy package is
 * called when this task runs.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

/**
 * Keeps the list reference itself, so the caller's later edits change what is sent.
 */
class SetTagsTask implements Runnable {
    private final Context context;
    private final List tags;

    SetTagsTask(Context context, List tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public void run() {
        com.baidu.android.pushservice.apiproxy.PushManager.setTags(this.context, this.tags);
    }
}
