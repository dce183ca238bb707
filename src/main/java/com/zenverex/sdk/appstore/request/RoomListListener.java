/*
 * Success side of the room list request: it parses the response body as a RoomList and delivers it
 * to the ResultCallback.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.RoomList;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;

class RoomListListener implements Response.Listener<String> {
    final NetGameClient client;
    private final ResultCallback callback;

    RoomListListener(NetGameClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseRoomList(response);
    }

    public void parseRoomList(String response) {
        // onSuccess runs inside the try, so an exception thrown by the callback also reaches
        // onError.
        try {
            RoomList roomList = JsonUtil.fromJsonSafe(response, RoomList.class);
            callback.onSuccess(roomList);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
