/*
 * Success side of the fight game list request: it parses the response body as a FightGameList and
 * delivers it to the ResultCallback.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.FightGameList;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;

class FightGameListListener implements Response.Listener<String> {
    final NetGameClient client;
    private final ResultCallback callback;

    FightGameListListener(NetGameClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseFightGameList(response);
    }

    public void parseFightGameList(String response) {
        // onSuccess runs inside the try, so an exception thrown by the callback itself is also
        // reported through onError.
        try {
            FightGameList fightGameList = JsonUtil.fromJsonSafe(response, FightGameList.class);
            callback.onSuccess(fightGameList);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
