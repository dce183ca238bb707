/*
 * Client for the net-play calls: fight game lists, rooms, server login info, delay uploads and
 * per-game settings. Each method builds the request class for its action and gives it this client
 * plus a success listener and an error listener, both of which report to the caller's
 * ResultCallback. It then adds the request to one shared Volley queue. getInstance must be called
 * first, because it creates that queue and stores the context. Every call posts to the same
 * clientapi URL, and the calls differ only in their form fields.
 */
package com.zenverex.sdk.appstore.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenverex.emulator.entity.FightGameList;
import com.zenverex.emulator.entity.GetFightGame;
import com.zenverex.emulator.entity.RoomInfo;
import com.zenverex.emulator.entity.RoomList;
import com.zenverex.emulator.entity.ServerInfo;
import com.zenverex.emulator.entity.UploadDelay;
import com.zenverex.sdk.appstore.ResultCallback;

import java.text.SimpleDateFormat;

public class NetGameClient {

	private static volatile NetGameClient instance;

	private static RequestQueue requestQueue;

	/**
	 * Shared within the package. H, m and s are unpadded, so 7 h 5 min 9 s formats as 7:5:9.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd H:m:s");

    /**
     * Kept from the first getInstance call only; later contexts are ignored.
     */
    protected static Context appContext;

	public static NetGameClient getInstance(Context context) {
		if (instance == null) {
			synchronized (NetGameClient.class) {
				if (instance == null) {
                    appContext = context;
					requestQueue = Volley.newRequestQueue(context);
					// set last: a caller that sees instance also sees its queue
					instance = new NetGameClient();
				}
			}
		}
		return instance;
	}

    /**
     * The callback sits between keyword and the paging values, and version is passed last to
     * GameListRequest.
     */
    public void searchFightGames(String version, String categoryId, String emulatorId, String keyword, ResultCallback<FightGameList, Exception> callback, int page, int pageSize) {
        final String url = "https://client.example/clientapi/";
        GameListRequest request = new GameListRequest(this, Request.Method.POST, url, new FightGameListListener(this, callback), new FightGameErrorListener(this, callback), page, pageSize, categoryId, emulatorId, keyword, version);
        requestQueue.add(request);
    }

    public void fetchRoomList(String uid, String ticket, ResultCallback<RoomList, Exception> callback, String gameId) {
        final String url = "https://client.example/clientapi/";
        RoomListRequest request = new RoomListRequest(this, Request.Method.POST, url, new RoomListListener(this, callback), new RoomListErrorListener(this, callback), uid, ticket, gameId);
        requestQueue.add(request);
    }

	public void fetchRoomInfo(String uid, String ticket, ResultCallback<RoomInfo, Exception> callback, String roomId) {
		final String url = "https://client.example/clientapi/";
		RoomInfoRequest request = new RoomInfoRequest(this, Request.Method.POST, url, new RoomInfoListener(this, callback), new RoomInfoErrorListener(this, callback), uid, ticket, roomId);
		requestQueue.add(request);
	}

	public void fetchServerInfo(String uid, String ticket, ResultCallback<ServerInfo, Exception> callback, String roomId) {
		final String url = "https://client.example/clientapi/";
		// Server info comes from a LoginInfoRequest, and ServerInfoListener parses the reply.
		LoginInfoRequest request = new LoginInfoRequest(this, Request.Method.POST, url, new ServerInfoListener(this, callback), new ServerInfoErrorListener(this, callback), uid, ticket, roomId);
		requestQueue.add(request);
	}

    public void fetchUploadDelay(String uid, String ticket, ResultCallback<UploadDelay, Exception> callback, String roomId, String delay, String sessionId) {
        final String url = "https://client.example/clientapi/";
        // delay and sessionId are passed to the request as the given strings.
        UploadDelayRequest request = new UploadDelayRequest(this, Request.Method.POST, url, new UploadDelayListener(this, callback), new UploadDelayErrorListener(this, callback), uid, ticket, roomId, delay, sessionId);
        requestQueue.add(request);
    }

	public void fetchFightGame(String uid, String ticket, ResultCallback<GetFightGame, Exception> callback, String gameId) {
		final String url = "https://client.example/clientapi/";
		// This is the only call here whose failures go through the general ErrorResponseListener
		// instead of a listener named after its own action.
		GameSettingRequest request = new GameSettingRequest(this, Request.Method.POST, url, new FightGameListener(this, callback), new ErrorResponseListener(this, callback), uid, ticket, gameId);
		requestQueue.add(request);
	}
}
