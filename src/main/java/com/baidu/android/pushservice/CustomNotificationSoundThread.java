/*
 * Sets the notification sound Uri on a custom builder's mInstance after waiting on this thread for
 * that instance to exist.
 */
package com.baidu.android.pushservice;

import android.net.Uri;

class CustomNotificationSoundThread extends Thread {
    final CustomPushNotificationBuilder builder;
    private final Uri sound;

    CustomNotificationSoundThread(CustomPushNotificationBuilder builder, Uri sound) {
        this.builder = builder;
        this.sound = sound;
    }

    @Override
    public void run() {
        // Checks every 50 ms; this loop has no timeout, so it ends only when mInstance is set or
        // aborted is true.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // Skips the sound when aborted was the reason the wait ended.
        if (!this.builder.aborted) {
            this.builder.mInstance.setNotificationSound(this.sound);
        }
    }
}
