/*
 * Volley string request whose body carries the netgame getroominfo action, with uid, ticket, room
 * id and client parameters.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

class RoomInfoRequest extends StringRequest {
    final NetGameClient client;
    private final String uid;
    private final String ticket;
    private final String roomId;

    RoomInfoRequest(NetGameClient client, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String uid, String ticket, String roomId) {
        super(method, url, listener, errorListener);
        this.client = client;
        this.uid = uid;
        this.ticket = ticket;
        this.roomId = roomId;
    }

    @Override
    public byte[] getBody() {
        // The body is encoded from getParams by AppStoreClient.encodeParams, so the map below is
        // exactly what gets sent.
        return AppStoreClient.encodeParams(getParams());
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("model", "netgame");
        // This action value is the only difference from LoginInfoRequest; the keys and their
        // sources are the same, including the static NetGameClient.appContext.
        map.put("action", "getroominfo");
        map.put("clientparams", ClientParams.build(NetGameClient.appContext));
        map.put("uid", uid);
        map.put("ticket", ticket);
        map.put("roomid", roomId);
        return map;
    }
}
