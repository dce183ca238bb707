/*
 * Passes notification text to a custom builder's mInstance once it exists, polling on a background
 * thread until then.
 */
package com.baidu.android.pushservice;

class CustomNotificationTextThread extends Thread {
    final CustomPushNotificationBuilder builder;
    private final String text;

    CustomNotificationTextThread(CustomPushNotificationBuilder builder, String text) {
        this.builder = builder;
        this.text = text;
    }

    @Override
    public void run() {
        // Repeats 50 ms waits while mInstance is null and the builder has not been aborted.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // Only an unaborted builder gets the text.
        if (!this.builder.aborted) {
            this.builder.mInstance.setNotificationText(this.text);
        }
    }
}
