/*
 * Turns a special-list response into Appstore_Special with JsonUtil.fromJsonSafe and passes it to
 * onSuccess. Any exception in the try block, including one thrown inside onSuccess, is printed and
 * sent to onError instead.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.Appstore_Special;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class SpecialResponseListener implements Response.Listener<String> {

    final AppStoreClient api;
    private final ResultCallback callback;

    SpecialResponseListener(AppStoreClient api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response){
        Logger.debug("Response-special", response);
        try {
            Appstore_Special result = JsonUtil.fromJsonSafe(response, Appstore_Special.class);
            callback.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }

}
