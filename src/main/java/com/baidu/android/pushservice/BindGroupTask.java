/*
 * Stores a context and group name so that PushManager.bindGroup in the apiproxy package can run
 * later, on whatever thread runs this task.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class BindGroupTask implements Runnable {
    private final Context context;
    private final String groupName;

    BindGroupTask(Context context, String groupName) {
        this.context = context;
        this.groupName = groupName;
    }

    @Override
    public void run() {
        com.baidu.android.pushservice.apiproxy.PushManager.bindGroup(this.context, this.groupName);
    }
}
