/*
 * Builds the POST for an appstore specialinfo call from an id and paging values. It also sets a
 * custom User-Agent header. getBody routes the parameter map through AppStoreClient.encodeParams,
 * so clientparams is sent as built, and every call to getParams also logs the full parameter
 * string.
 */
package com.zenverex.sdk.appstore.request;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

class SpecialInfoRequest extends StringRequest {

    final AppStoreClient api;
    private final String id;
    private final int page;
    private final int pageSize;

    SpecialInfoRequest(AppStoreClient api, int method, String url,
                       Response.Listener<String> listener, Response.ErrorListener errorListener, String id, int page,
                       int pageSize) {
        super(method, url, listener, errorListener);
        this.api = api;
        this.id = id;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public byte[] getBody() {
        return AppStoreClient.encodeParams(getParams());
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "appstore");
        params.put("action", "specialinfo");
        params.put("clientparams", ClientParams.build(AppStoreClient.context));
        // Concatenating with "" turns a null id into the text null, so encodeParams never receives
        // a null value for this key.
        params.put("id",id + "");
        params.put("page",page+"");
        params.put("pagesize",pageSize+"");

        String str = "";
        // Unlike GameSettingRequest, this log includes every value unmasked, in HashMap order.
        for (String key : params.keySet()) {
            str += key + "=" + params.get(key) + "&";
        }
        Log.e("aaaaaaaaaa", str);
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "xjappstore");
        return headers;
    }
}
