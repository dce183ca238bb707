/*
 * Sets a status-bar icon id on a custom builder's mInstance once it exists, waiting on a
 * background thread so the caller is not blocked.
 */
package com.baidu.android.pushservice;

class CustomStatusbarIconThread extends Thread {
    final CustomPushNotificationBuilder builder;
    private final int iconId;

    CustomStatusbarIconThread(CustomPushNotificationBuilder builder, int iconId) {
        this.builder = builder;
        this.iconId = iconId;
    }

    @Override
    public void run() {
        // Loops with 50 ms waits until the instance is ready or the builder is aborted.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // Drops the icon id when the wait ended by abort.
        if (!this.builder.aborted) {
            this.builder.mInstance.setStatusbarIcon(this.iconId);
        }
    }
}
