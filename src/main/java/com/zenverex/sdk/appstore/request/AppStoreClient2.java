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

public class AppStoreClient2 {

	private static volatile AppStoreClient2 instance;

	private static RequestQueue requestQueue;

	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd H:m:s");

    protected static Context appContext;

	public static AppStoreClient2 getInstance(Context context) {
		if (instance == null) {
			synchronized (AppStoreClient2.class) {
				if (instance == null) {
                    appContext = context;
					requestQueue = Volley.newRequestQueue(context);
					// set last: a caller that sees instance also sees its queue
					instance = new AppStoreClient2();
				}
			}
		}
		return instance;
	}

    public void searchFightGames(String serachkey, String name, String gameid, String platform, ResultCallback<FightGameList, Exception> callback, int pageindex, int pagesize) {
        final String url = "https://client.example/clientapi/";
        GameListRequest request = new GameListRequest(this, Request.Method.POST, url, new FightGameListListener(this, callback), new FightGameErrorListener(this, callback), pageindex, pagesize, name, gameid, platform, serachkey);
        requestQueue.add(request);
    }

    public void fetchRoomList(String token, String uid, ResultCallback<RoomList, Exception> callback, String gameId) {
        final String url = "https://client.example/clientapi/";
        RoomListRequest request = new RoomListRequest(this, Request.Method.POST, url, new RoomListListener(this, callback), new RoomListErrorListener(this, callback), token, uid, gameId);
        requestQueue.add(request);
    }

	public void fetchRoomInfo(String appid, String uid, ResultCallback<RoomInfo, Exception> callback, String gameId) {
		final String url = "https://client.example/clientapi/";
		RoomInfoRequest request = new RoomInfoRequest(this, Request.Method.POST, url, new RoomInfoListener(this, callback), new RoomInfoErrorListener(this, callback), appid, uid, gameId);
		requestQueue.add(request);
	}

	public void fetchServerInfo(String appid, String uid, ResultCallback<ServerInfo, Exception> callback, String roomId) {
		final String url = "https://client.example/clientapi/";
		LoginInfoRequest request = new LoginInfoRequest(this, Request.Method.POST, url, new ServerInfoListener(this, callback), new ServerInfoErrorListener(this, callback), appid, uid, roomId);
		requestQueue.add(request);
	}

    public void fetchUploadDelay(String appid, String uid, ResultCallback<UploadDelay, Exception> callback, String roomId, String racecode, String raceid) {
        final String url = "https://client.example/clientapi/";
        UploadDelayRequest request = new UploadDelayRequest(this, Request.Method.POST, url, new UploadDelayListener(this, callback), new UploadDelayErrorListener(this, callback), appid, uid, roomId, racecode, raceid);
        requestQueue.add(request);
    }

	public void fetchFightGame(String appid, String uid, ResultCallback<GetFightGame, Exception> callback, String gamid) {
		final String url = "https://client.example/clientapi/";
		GameSettingRequest request = new GameSettingRequest(this, Request.Method.POST, url, new FightGameListener(this, callback), new ErrorResponseListener(this, callback), appid, uid, gamid);
		requestQueue.add(request);
	}
}
