/*
 * Delivers a notification title to a PushNotificationBuilder's mInstance, waiting on a background
 * thread because the instance may not exist yet.
 */
package com.baidu.android.pushservice;

class NotificationTitleThread extends Thread {
    final PushNotificationBuilder builder;
    private final String title;

    NotificationTitleThread(PushNotificationBuilder builder, String title) {
        this.builder = builder;
        this.title = title;
    }

    @Override
    public void run() {
        // Each pass waits 50 ms; aborted is the only way out before mInstance appears.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // Drops the title when the wait ended by abort.
        if (!this.builder.aborted) {
            this.builder.mInstance.setNotificationTitle(this.title);
        }
    }
}
