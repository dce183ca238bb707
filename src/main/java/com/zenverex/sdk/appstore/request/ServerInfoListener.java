/*
 * Success side of the server info request: it parses the response body as a ServerInfo and
 * delivers it to the ResultCallback.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.ServerInfo;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;

class ServerInfoListener implements Response.Listener<String> {
    final NetGameClient client;
    private final ResultCallback callback;

    ServerInfoListener(NetGameClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseServerInfo(response);
    }

    public void parseServerInfo(String response) {
        // onSuccess runs inside the try, so an exception thrown by the callback also reaches
        // onError.
        try {
            ServerInfo serverInfo = JsonUtil.fromJsonSafe(response, ServerInfo.class);
            callback.onSuccess(serverInfo);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
