/*
 * Holds a context so that Internal.createBdussIntent in the apiproxy package runs when this task
 * is executed, rather than when it is built.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class CreateBdussIntentTask implements Runnable {
    private final Context context;

    CreateBdussIntentTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        com.baidu.android.pushservice.apiproxy.Internal.createBdussIntent(this.context);
    }
}
