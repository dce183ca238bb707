/*
 * Sets a layout drawable on a custom notification builder from a background thread, because the
 * builder's mInstance may not exist yet when the value is given.
 */
package com.baidu.android.pushservice;

class CustomLayoutDrawableThread extends Thread {
    final CustomPushNotificationBuilder builder;
    private final int drawableId;

    CustomLayoutDrawableThread(CustomPushNotificationBuilder builder, int drawableId) {
        this.builder = builder;
        this.drawableId = drawableId;
    }

    @Override
    public void run() {
        // Polls every 50 ms until the builder's mInstance is non-null; setting aborted on the
        // builder ends the wait early.
        while (this.builder.mInstance == null && !this.builder.aborted) {
            this.builder.waitMillis(50);
        }
        // Aborted is checked again so that an abort during the wait drops the value; the cast to
        // the apiproxy custom builder type reaches setLayoutDrawable and would throw if mInstance
        // were another type.
        if (!this.builder.aborted) {
            ((com.baidu.android.pushservice.apiproxy.CustomPushNotificationBuilder) this.builder.mInstance).setLayoutDrawable(this.drawableId);
        }
    }
}
