/*
 * Applies a notification-defaults int to a PushNotificationBuilder's mInstance once it exists,
 * polling on this thread so the caller is not blocked.
 */
package com.baidu.android.pushservice;

class NotificationDefaultsThread extends Thread {
    final PushNotificationBuilder builder;
    private final int defaults;

    NotificationDefaultsThread(PushNotificationBuilder builder, int defaults) {
        this.builder = builder;
        this.defaults = defaults;
    }

    @Override
    public void run() {
        // Waits in 50 ms steps; the loop has no timeout and ends only on mInstance or aborted.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // An abort during the wait means the defaults are never applied.
        if (!this.builder.aborted) {
            this.builder.mInstance.setNotificationDefaults(this.defaults);
        }
    }
}
