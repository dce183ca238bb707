/*
 * Sets notification text on a PushNotificationBuilder's mInstance after waiting on this thread for
 * the instance to exist or the builder to be aborted.
 */
package com.baidu.android.pushservice;

class NotificationTextThread extends Thread {
    final PushNotificationBuilder builder;
    private final String text;

    NotificationTextThread(PushNotificationBuilder builder, String text) {
        this.builder = builder;
        this.text = text;
    }

    @Override
    public void run() {
        // Polls at 50 ms intervals until mInstance is ready or aborted.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // Only an unaborted builder gets the text.
        if (!this.builder.aborted) {
            this.builder.mInstance.setNotificationText(this.text);
        }
    }
}
