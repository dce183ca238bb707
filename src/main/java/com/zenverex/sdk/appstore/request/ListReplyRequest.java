/*
 * Builds the form for one page of replies to a comment (model "comment", action "listreply");
 * getBody encodes getParams through AppStoreClient.encodeParams and getHeaders sends a fixed
 * User-Agent. Every getParams call builds a new map, with a fresh
 * ClientParams.build(AppStoreClient.context).
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class ListReplyRequest extends StringRequest {

	private final String ticket;
	private final String uid;
	private final String commentId;
	private final int page;
	private final int pageSize;
	private final String newApi;
	final AppStoreClient api;
	ListReplyRequest(AppStoreClient api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String ticket,
			String uid, String commentId, int page, int pageSize, String newApi) {
		super(method, url, listener, errorListener);
		this.api = api;
		this.ticket = ticket;
		this.uid = uid;
		this.commentId = commentId;
		this.page = page;
		this.pageSize = pageSize;
		this.newApi = newApi;
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "comment");
		params.put("action", "listreply");
		// ticket, clientparams, page, pagesize and newapi are always put, even when ticket or
		// newApi is null, while uid and commentid are optional.
		params.put("ticket", ticket);
		if(!StringUtil.isEmpty(uid)){
			params.put("uid", uid);
		}
		params.put("clientparams", ClientParams.build(AppStoreClient.context));
		// commentid is left out when StringUtil.isEmpty(commentId) is true.
		if(!StringUtil.isEmpty(commentId)){
			params.put("commentid", commentId);
		}
		// e.g. page 2 and pageSize 10 go out as "2" and "10".
		params.put("page", page + "");
		params.put("pagesize", pageSize + "");
		params.put("newapi", newApi);
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
