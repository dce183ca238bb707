/*
 * Builds the POST for an appstore special-list call from a page and page size, adding client
 * parameters from AppStoreClient.context. It sets a custom User-Agent header, and getBody uses
 * AppStoreClient.encodeParams so clientparams stays unencoded.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

class SpecialRequest extends StringRequest {

    final AppStoreClient api;
    private final int page;
    private final int pageSize;

    SpecialRequest(AppStoreClient api, int method, String url,
                   Response.Listener<String> listener, Response.ErrorListener errorListener,  int page,
                   int pageSize) {
        super(method, url, listener, errorListener);
        this.api = api;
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
        params.put("action", "special");
        params.put("clientparams", ClientParams.build(AppStoreClient.context));
        // The ints are turned into text, so page 2 with page size 20 becomes page=2 and
        // pagesize=20 in the body.
        params.put("page",page+"");
        params.put("pagesize",pageSize+"");
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "xjappstore");
        return headers;
    }
}
