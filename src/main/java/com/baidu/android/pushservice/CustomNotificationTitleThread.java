/*
 * Delivers a notification title to a custom builder's mInstance from a separate thread, polling
 * until the instance exists or the builder is aborted.
 */
package com.baidu.android.pushservice;

/**
 * Custom-builder form of NotificationTitleThread.
 */
class CustomNotificationTitleThread extends Thread {
    final CustomPushNotificationBuilder builder;
    private final String title;

    CustomNotificationTitleThread(CustomPushNotificationBuilder builder, String title) {
        this.builder = builder;
        this.title = title;
    }

    @Override
    public void run() {
        // Each pass waits 50 ms; if mInstance never appears and aborted is never set, this thread
        // runs forever.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // Aborted is checked after the loop because it is the only other way out of the wait.
        if (!this.builder.aborted) {
            this.builder.mInstance.setNotificationTitle(this.title);
        }
    }
}
