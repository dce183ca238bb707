/*
 * Volley string request for one page of the game list. getParams fills fixed model and action
 * values, the client parameters, and the paging and filter fields given at construction. getBody
 * encodes that map with AppStoreClient.encodeParams. Responses and errors go to the listeners
 * passed in.
 */
package com.zenverex.sdk.appstore.request;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

class GameListRequest extends StringRequest{
	
	private final int page;
	private final int pageSize;
	private final String categoryId;
	private final String emulatorId;
	private final String keyword;
	private final String version;
	
	final NetGameClient owner;
	
	GameListRequest(NetGameClient owner, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener, 
			int page,int pageSize,String categoryId,String emulatorId,String keyword,String version) {
		super(method, url, listener, errorListener);
		this.owner = owner;
		this.page = page;
		this.pageSize = pageSize;
		this.categoryId = categoryId;
		this.emulatorId = emulatorId;
		this.keyword = keyword;
		this.version = version;
	}
	
	@Override
    public byte[] getBody() {
        // Overriding getBody routes the encoding through AppStoreClient instead of Volley's own
        // form encoding of getParams.
        return AppStoreClient.encodeParams(getParams());
    }
	
	@Override  
	protected Map<String, String> getParams()  
	{  
	    Map<String, String> map = new HashMap<String, String>();  
	    map.put("model", "netgame");  
	    map.put("action", "gamelist");
	    map.put("clientparams", ClientParams.build(NetGameClient.appContext));
	    map.put("page", page+"");
	    map.put("pagesize", pageSize+"");
	    // Filter strings are stored as given, so a null argument goes into the map as a null
	    // value.
	    map.put("categoryid", categoryId);
	    map.put("emulatorid", emulatorId);
	    map.put("keyword", keyword);
	    map.put("version", version);
        String postParam = "";
	    // The joined text is only logged; the map is what gets returned and encoded.
	    for (String key : map.keySet()) {
            postParam += key + "=" + map.get(key)+"&";
        }
	    Log.e("aaaaaaaaaa", postParam);  
	    return map;  
	} 
	
}
