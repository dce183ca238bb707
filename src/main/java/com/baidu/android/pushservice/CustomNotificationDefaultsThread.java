/*
 * Passes a notification-defaults int to a custom builder's mInstance once that instance exists,
 * waiting on a background thread until then.
 */
package com.baidu.android.pushservice;

class CustomNotificationDefaultsThread extends Thread {
    final CustomPushNotificationBuilder builder;
    private final int defaults;

    CustomNotificationDefaultsThread(CustomPushNotificationBuilder builder, int defaults) {
        this.builder = builder;
        this.defaults = defaults;
    }

    @Override
    public void run() {
        // Waits in 50 ms steps while mInstance is still null, stopping early if aborted becomes
        // true.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // An abort during the wait means the defaults are never applied.
        if (!this.builder.aborted) {
            this.builder.mInstance.setNotificationDefaults(this.defaults);
        }
    }
}
