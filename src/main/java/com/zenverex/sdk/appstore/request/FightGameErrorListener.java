/*
 * Error side of the fight game list request: it logs the Volley error at debug level under the
 * "Response" tag and passes it unchanged to the caller's ResultCallback.onError.
 */
package com.zenverex.sdk.appstore.request;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.sdk.appstore.ResultCallback;

class FightGameErrorListener implements Response.ErrorListener {
    final NetGameClient client;
    private final ResultCallback callback;

    FightGameErrorListener(NetGameClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Response", error.toString());
        callback.onError(error);
    }
}
