/*
 * Volley string request that sends a delay value for a room. getParams fills the fixed model and
 * action keys, the client parameters, and the uid, ticket, room id, delay and session id given at
 * construction. getBody encodes that map through AppStoreClient.encodeParams, and results go to
 * the listeners passed in.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

class UploadDelayRequest extends StringRequest {

    final NetGameClient owner;
    private final String uid,ticket,roomId,delay,sessionId;


    UploadDelayRequest(final NetGameClient owner, int method, String url ,
                                 Response.Listener<String> listener, Response.ErrorListener errorListener, String uid,String ticket,
                       String roomId,String delay,String sessionId) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.uid = uid;
        this.ticket = ticket;
        this.roomId = roomId;
        this.delay = delay;
        this.sessionId = sessionId;
    }

    @Override
    public byte[] getBody() {
        // The body is rebuilt from getParams on each call, and all five fields are sent exactly as
        // the strings passed to the constructor.
        return AppStoreClient.encodeParams(getParams());
    }

    @Override
    protected Map<String, String> getParams()
    {

        Map<String, String> map = new HashMap<String, String>();

        map.put("model", "netgame");
        map.put("action", "uploaddelay");
        map.put("clientparams", ClientParams.build(NetGameClient.appContext));
        map.put("uid",uid);
        map.put("ticket",ticket);
        map.put("roomid",roomId);
        map.put("delay",delay);
        map.put("sessionid",sessionId);


        return map;
    }

}
