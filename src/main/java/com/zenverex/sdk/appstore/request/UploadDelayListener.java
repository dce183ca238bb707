/*
 * Success side of the upload delay request: it parses the response body as an UploadDelay and
 * delivers it to the ResultCallback.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.UploadDelay;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;

class UploadDelayListener implements Response.Listener<String> {
    final NetGameClient client;
    private final ResultCallback callback;

    UploadDelayListener(NetGameClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseUploadDelay(response);
    }

    public void parseUploadDelay(String response) {
        // onSuccess runs inside the try, so an exception thrown by the callback itself is also
        // reported through onError.
        try {
            UploadDelay uploadDelay = JsonUtil.fromJsonSafe(response, UploadDelay.class);
            callback.onSuccess(uploadDelay);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
