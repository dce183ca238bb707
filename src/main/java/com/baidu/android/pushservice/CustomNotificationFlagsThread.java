/*
 * Applies a notification-flags int to a custom builder's mInstance once it appears, so the caller
 * need not wait for it.
 */
package com.baidu.android.pushservice;

class CustomNotificationFlagsThread extends Thread {
    final CustomPushNotificationBuilder builder;
    private final int flags;

    CustomNotificationFlagsThread(CustomPushNotificationBuilder builder, int flags) {
        this.builder = builder;
        this.flags = flags;
    }

    @Override
    public void run() {
        // Sleeps through waitMillis(50) between checks; the loop ends when mInstance is set or
        // aborted is true.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // Checks aborted again so that a cancelled builder never receives the flags.
        if (!this.builder.aborted) {
            this.builder.mInstance.setNotificationFlags(this.flags);
        }
    }
}
