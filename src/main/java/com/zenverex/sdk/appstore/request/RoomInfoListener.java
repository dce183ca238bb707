/*
 * Success side of the room info request: it parses the response body as a RoomInfo and delivers it
 * to the ResultCallback, reporting any exception through onError.
 */
package com.zenverex.sdk.appstore.request;

import android.util.Log;

import com.android.volley.Response;
import com.zenverex.emulator.entity.RoomInfo;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;

class RoomInfoListener implements Response.Listener<String> {
    final NetGameClient client;
    private final ResultCallback callback;

    RoomInfoListener(NetGameClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseRoomInfo(response);
    }

    public void parseRoomInfo(String response) {
        // The full response is logged at error level before parsing, even when it parses fine.
        Log.e("Response", response);
        try {
            // onSuccess runs inside the try, so an exception from the callback also goes to
            // onError.
            RoomInfo roomInfo = JsonUtil.fromJsonSafe(response, RoomInfo.class);
            callback.onSuccess(roomInfo);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
