/*
 * Applies a vibration pattern array to a custom builder's mInstance after waiting on this thread
 * for that instance to be created.
 */
package com.baidu.android.pushservice;

class CustomNotificationVibrateThread extends Thread {
    final CustomPushNotificationBuilder builder;
    private final long[] vibratePattern;

    CustomNotificationVibrateThread(CustomPushNotificationBuilder builder, long[] vibratePattern) {
        this.builder = builder;
        // Keeps the array reference as given, so changes the caller makes before the setter runs
        // are still visible.
        this.vibratePattern = vibratePattern;
    }

    @Override
    public void run() {
        // Polls at 50 ms steps until mInstance is non-null or aborted is set.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // An aborted builder never receives the pattern.
        if (!this.builder.aborted) {
            this.builder.mInstance.setNotificationVibrate(this.vibratePattern);
        }
    }
}
