/*
 * Runs a given Runnable on a new thread, but only after LoadExecutor.loadPush succeeds for the
 * context. Each outcome is logged under the tag YYY.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

class ExecuteMethodThread extends Thread {
    private final Context context;
    private final Runnable runnable;

    ExecuteMethodThread(Context context, Runnable runnable) {
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        Log.d("YYY", "excuteMethod 333");
        // On success the runnable runs on this thread, so it must not expect to be on the caller's
        // thread.
        if (LoadExecutor.loadPush(this.context)) {
            Log.d("YYY", "excuteMethod 555");
            this.runnable.run();
            return;
        }
        // Reached only when loadPush returns false; the runnable is then discarded with just this
        // log line.
        Log.d("YYY", "excuteMethod 444");
    }
}
