/*
 * Turns a special-info response into SpecialInfo with JsonUtil.fromJsonSafe and passes it to
 * onSuccess. Any exception in the try block, including one thrown inside onSuccess, is printed and
 * sent to onError instead.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.SpecialInfo;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class SpecialInfoResponseListener implements Response.Listener<String> {

    final AppStoreClient api;
    private final ResultCallback callback;

    SpecialInfoResponseListener(AppStoreClient api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response){
        Logger.debug("Response", response);
        try {
            SpecialInfo result = JsonUtil.fromJsonSafe(response, SpecialInfo.class);
            callback.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }

}
