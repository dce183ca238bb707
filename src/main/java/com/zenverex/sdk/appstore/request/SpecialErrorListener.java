/*
 * Logs a failed special-list request under the Response tag and forwards the Volley error
 * unchanged to the caller's onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.Logger;

class SpecialErrorListener implements Response.ErrorListener {

    final AppStoreClient api;
    private final ResultCallback callback;

    SpecialErrorListener(AppStoreClient api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("Response", error.toString());
        callback.onError(error);
    }

}
