/*
 * Builds the form for one page of the game list (model "appstore", action "gamelist"). Volley
 * calls getBody, which encodes getParams through AppStoreClient.encodeParams, and getHeaders,
 * which sends a fixed User-Agent. Each getParams call rebuilds the map, including a fresh
 * ClientParams.build(AppStoreClient.context).
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.util.Logger;
import com.zenverex.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class GameQueryRequest extends StringRequest {

	private final String categoryId;
	private final String emulatorId;
	private final String keyword;
	private final String orderBy;
	private final String specialId;
	private final String language;
	private final int page;
	private final int pageSize;
	final AppStoreClient api;
	GameQueryRequest(AppStoreClient api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			int page,
			int pageSize, String categoryId, String emulatorId, String keyword, String orderBy, String specialId,
			String language) {
		super(method, url, listener, errorListener);
		this.api = api;
		this.page = page;
		this.pageSize = pageSize;
		this.categoryId = categoryId;
		this.emulatorId = emulatorId;
		this.keyword = keyword;
		this.orderBy = orderBy;
		this.specialId = specialId;
		this.language = language;
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "appstore");
		params.put("action", "gamelist");
		params.put("clientparams", ClientParams.build(AppStoreClient.context));
		// page and pageSize always go out as decimal text, e.g. page 1 with pageSize 20 gives "1"
		// and "20"; the values are not range-checked.
		params.put("page", page + "");
		params.put("pagesize", pageSize + "");

		// Each filter below is optional and added only when StringUtil.isEmpty reports it
		// non-empty, so a search with only keyword set sends six keys: model, action,
		// clientparams, page, pagesize and keyword.
		if(!StringUtil.isEmpty(categoryId)){
			params.put("categoryid", categoryId);
		}
		if(!StringUtil.isEmpty(emulatorId)){
			params.put("emulatorid", emulatorId);
		}
		if(!StringUtil.isEmpty(keyword)){
			params.put("keyword", keyword);
		}
		if(!StringUtil.isEmpty(orderBy)){
			params.put("orderby", orderBy);
		}
		if(!StringUtil.isEmpty(specialId)){
			params.put("specialid", specialId);
		}
		if(!StringUtil.isEmpty(language)){
			params.put("language", language);
		}
		// The joined string exists only for the "gameQuery" error-level log; its order follows
		// HashMap iteration and it ends with "&".
		String str = "";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			str += key + "=" + entry.getValue() + "&";
		}
		Logger.error("gameQuery", str);
		return params;
	}
	
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
