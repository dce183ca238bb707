/*
 * Sets a notification sound Uri on a PushNotificationBuilder's mInstance once that instance
 * appears, polling from this separate thread until then.
 */
package com.baidu.android.pushservice;

import android.net.Uri;

class NotificationSoundThread extends Thread {
    final PushNotificationBuilder builder;
    private final Uri sound;

    NotificationSoundThread(PushNotificationBuilder builder, Uri sound) {
        this.builder = builder;
        this.sound = sound;
    }

    @Override
    public void run() {
        // Calls waitMillis(50) between checks until mInstance appears or aborted is set.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            // If neither condition ever changes, this thread keeps polling indefinitely.
            this.builder.waitMillis(50);
        }
        // Aborted is tested again because it may be the reason the loop ended, in which case the
        // sound is not set.
        if (!this.builder.aborted) {
            this.builder.mInstance.setNotificationSound(this.sound);
        }
    }
}
