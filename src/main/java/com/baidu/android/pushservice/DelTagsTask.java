/*
 * Holds a context and a raw List of tags so that PushManager.delTags in the apiproxy package runs
 * when this task executes.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

/**
 * Keeps the list reference itself, so the caller's later changes affect what is deleted.
 */
class DelTagsTask implements Runnable {
    private final Context context;
    private final List tags;

    DelTagsTask(Context context, List tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public void run() {
        com.baidu.android.pushservice.apiproxy.PushManager.delTags(this.context, this.tags);
    }
}
