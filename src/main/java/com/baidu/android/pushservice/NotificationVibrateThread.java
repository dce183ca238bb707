/*
 * Applies a vibration pattern to a PushNotificationBuilder's mInstance once that instance exists,
 * polling from this thread until then.
 */
package com.baidu.android.pushservice;

class NotificationVibrateThread extends Thread {
    final PushNotificationBuilder builder;
    private final long[] vibratePattern;

    NotificationVibrateThread(PushNotificationBuilder builder, long[] vibratePattern) {
        this.builder = builder;
        // Stores the caller's array reference, so changes made before the setter runs are passed
        // through.
        this.vibratePattern = vibratePattern;
    }

    @Override
    public void run() {
        // Keeps waiting 50 ms at a time while mInstance is null and the builder is not aborted.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // An aborted builder never receives the pattern.
        if (!this.builder.aborted) {
            this.builder.mInstance.setNotificationVibrate(this.vibratePattern);
        }
    }
}
