/*
 * Passes a notification-flags int to a PushNotificationBuilder's mInstance after waiting on a
 * background thread for that instance to exist.
 */
package com.baidu.android.pushservice;

class NotificationFlagsThread extends Thread {
    final PushNotificationBuilder builder;
    private final int flags;

    NotificationFlagsThread(PushNotificationBuilder builder, int flags) {
        this.builder = builder;
        this.flags = flags;
    }

    @Override
    public void run() {
        // Sleeps 50 ms per pass while mInstance is null and the builder is not aborted.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // Skips the flags when the builder was aborted.
        if (!this.builder.aborted) {
            this.builder.mInstance.setNotificationFlags(this.flags);
        }
    }
}
