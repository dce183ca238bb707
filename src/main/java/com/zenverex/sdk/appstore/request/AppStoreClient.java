/*
 * Sends the app store's HTTP calls through one shared Volley queue and hands each reply to a
 * ResultCallback supplied by the caller. getInstance must run first, because it stores the context
 * that request classes read for their client parameters and creates the queue that every method
 * posts to. Each public method builds one request subclass that carries its arguments, pairs it
 * with a success listener that parses the body and an error listener, sometimes sets a retry
 * policy, enqueues it and returns at once. The static encodeParams turns each request class's
 * parameter map into the form-encoded POST body.
 */
package com.zenverex.sdk.appstore.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenverex.emulator.entity.Appstore_GameInfo;
import com.zenverex.emulator.entity.Appstore_HotKeyword;
import com.zenverex.emulator.entity.Appstore_Special;
import com.zenverex.emulator.entity.ArchiveList;
import com.zenverex.emulator.entity.BackupCheck;
import com.zenverex.emulator.entity.BaseInfo;
import com.zenverex.emulator.entity.CheckStatus;
import com.zenverex.emulator.entity.Comment_ListComment;
import com.zenverex.emulator.entity.Comment_Listreply;
import com.zenverex.emulator.entity.Comment_SubmitComment;
import com.zenverex.emulator.entity.Digg;
import com.zenverex.emulator.entity.GameResultData;
import com.zenverex.emulator.entity.HandlePrompt;
import com.zenverex.emulator.entity.PreparedList;
import com.zenverex.emulator.entity.PreparedShare;
import com.zenverex.emulator.entity.RestoreCheck;
import com.zenverex.emulator.entity.Setting;
import com.zenverex.emulator.entity.SpecialInfo;
import com.zenverex.emulator.entity.StateDownloadInfo;
import com.zenverex.emulator.entity.User_Favorite;
import com.zenverex.emulator.entity.User_FavoriteList;
import com.zenverex.sdk.appstore.AppStoreApi;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AppStoreClient implements AppStoreApi{
	
	private static volatile AppStoreClient instance;
	/**
	 * Package-visible so request classes can pass it to ClientParams.build when they assemble
	 * their parameters; it stays null until getInstance first runs.
	 */
	static Context context;
	/**
	 * One queue serves every call, so all requests share its dispatcher threads and cache.
	 */
	private static RequestQueue requestQueue;
	
	private AppStoreClient(){
		
	}
	
	/**
	 * Only the first call's context is kept and used to build the queue, and contexts passed on
	 * later calls are ignored. The outer null check skips the lock once the instance exists. The
	 * inner check stops two threads that both saw null from creating two queues.
	 */
	public static AppStoreClient getInstance(Context context) {
		if (instance == null) {
			synchronized (AppStoreClient.class) {
				if (instance == null) {
					AppStoreClient.context = context;
					// newRequestQueue also starts the queue's dispatchers, so requests added later
					// run without a separate start call.
					requestQueue = Volley.newRequestQueue(context);
					// set last: a caller that sees instance also sees its queue
					instance = new AppStoreClient();
				}
			}
		}

		return instance;
	}
	
	@Override
	public void fetchBaseInfo(ResultCallback<BaseInfo, Exception> callback) {
		Logger.info("baseinfo1", "https://api.example/clientapi/");
		// The millisecond timestamp in _t gives each call a distinct URL, for example a call at
		// 1000 ms and one at 1001 ms never share a URL.
		StringRequest request = new BaseInfoRequest(Request.Method.POST,
                "https://api.example/clientapi/?_t=" + System.currentTimeMillis(), new BaseInfoResponseListener(this, callback), new ResponseErrorListener(callback));
        // A 15000 ms timeout, one retry and backoff multiplier 1.0 make Volley raise the timeout
        // to 15000 + 15000 × 1.0 = 30000 ms for the retry. A request that times out twice
        // therefore reports an error after about 45 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));

        // add returns immediately and the listener runs later when Volley delivers the response,
        // so none of these methods returns a result directly.
        requestQueue.add(request);
	}

	/**
	 * page and pagesize go into the body unchanged, with no range check here.
	 */
	public void getSpecialList(ResultCallback<Appstore_Special, Exception> callback,int page,int pagesize){
		StringRequest request = new SpecialRequest(this, Request.Method.POST,
				"https://api.example/clientapi/?_t=" + System.currentTimeMillis(), new SpecialResponseListener(this, callback),new SpecialErrorListener(this,callback),page,pagesize);
		request.setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1.0f));

		requestQueue.add(request);
	}

	public void getSpecialInfo(String id, ResultCallback<SpecialInfo, Exception> callback,int page,int pagesize){
		StringRequest request = new SpecialInfoRequest(this, Request.Method.POST,
				"https://api.example/clientapi/?_t=" + System.currentTimeMillis(), new SpecialInfoResponseListener(this, callback),new SpecialInfoErrorListener(this,callback),id,page,pagesize);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));

		requestQueue.add(request);
	}
	
	public void getGameQuery(String categoryId, String emulatorId, String keyword, String language,String orderBy, String specialId,
			ResultCallback<GameResultData, Exception> callback, int page,
			int pageSize) {
		// The request constructor takes its arguments in a different order from this method (page
		// and pageSize first, then orderBy and specialId before language), so keep the positions
		// matched when editing either side.
		StringRequest request = new GameQueryRequest(this, Request.Method.POST,
                "https://api.example/clientapi/?_t=" + System.currentTimeMillis(), new GameQueryResponseListener(this, callback),new GameQueryErrorListener(this,callback),page,pageSize,categoryId,emulatorId,keyword,orderBy,specialId,language);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));

        requestQueue.add(request);
	}

	@Override
	public void fetchGameInfo(String id, ResultCallback<Appstore_GameInfo, Exception> callback) {
		StringRequest request = new GameInfoRequest(this, Request.Method.POST,
                "https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new GameInfoResponseListener(this,callback),new GameInfoErrorListener(this,callback),id);
		request.setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1.0f));

        requestQueue.add(request);
	}
	
	public void getHotKeywords(String id, ResultCallback<Appstore_HotKeyword, Exception> callback) {
		StringRequest request = new HotKeywordRequest(this, Request.Method.POST,
                "https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new HotKeywordResponseListener(this,callback),new HotKeywordErrorListener(this,callback),id);
		request.setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1.0f));

        requestQueue.add(request);
	}

	@Override
	public void submitDigg(String ticket, String uid, String gameId, String digg, ResultCallback<Digg, Exception> callback) {
		StringRequest request = new DiggSubmitRequest(this, Request.Method.POST,
                "https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new DiggResponseListener(this,callback),new DiggErrorListener(this,callback),ticket,uid,gameId,digg);
		request.setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1.0f));

        requestQueue.add(request);
	}

	@Override
	public void fetchComments(String gameId, String type, ResultCallback<Comment_ListComment, Exception> callback, int page, int pageSize, String newApi){
		// Paging arguments come before gameId and type in this constructor, the reverse of the
		// method signature.
		StringRequest request = new CommentListRequest(this, Request.Method.POST,
				"https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new CommentListResponseListener(this,callback),new CommentListErrorListener(this,callback),page,pageSize,gameId,type,newApi);
		request.setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1.0f));

		requestQueue.add(request);
	}

	@Override
	public void submitComment(String ticket, String uid, String gameId, String parentId, String comment, String type,
							 ResultCallback<Comment_SubmitComment, Exception> callback) {
		// The constructor receives comment before parentId, unlike this method's parameter order.
		StringRequest request = new SubmitCommentRequest(this, Request.Method.POST,
				"https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new SubmitCommentResponseListener(this,callback),new SubmitCommentErrorListener(this,callback),ticket,uid,gameId,comment,parentId,type);
		request.setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1.0f));

		requestQueue.add(request);
	}

	@Override
	public void fetchReplies(String ticket, String uid, String commentId, ResultCallback<Comment_Listreply, Exception> callback, int page, int pageSize, String newApi) {
		// ticket, uid and commentId keep the signature's order here, followed by page, pageSize
		// and newApi.
		StringRequest request = new ListReplyRequest(this, Request.Method.POST,
				"https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new ListReplyResponseListener(this,callback),new ListReplyErrorListener(this,callback),ticket,uid,commentId,page,pageSize,newApi);
		request.setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1.0f));

		requestQueue.add(request);
	}
	@Override
	public void checkFavorite(String uid,String ticket,String gameId,ResultCallback<User_Favorite, Exception>callback){
		StringRequest request = new FavoriteCheckRequest(this, Request.Method.POST,
				"https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new FavoriteResponseListener(this,callback),new FavoriteErrorListener(this,callback),uid,ticket,gameId);
		request.setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1.0f));

		requestQueue.add(request);
	}

	@Override
	public void addFavorite(String uid,String ticket,String gameId,ResultCallback<User_Favorite, Exception>callback){
		// Unlike checkFavorite, this request and its error listener are built without the client
		// reference.
		StringRequest request = new FavoriteUpdateRequest(Request.Method.POST,
				"https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new FavoriteUpdateResponseListener(this,callback),new FavoriteUpdateErrorListener(callback),uid,ticket,gameId);
		request.setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1.0f));

		requestQueue.add(request);
	}

	public void getFavoriteList(String uid,String ticket,String emulatorId,String newApi,ResultCallback<User_FavoriteList,Exception>callback,int page,int pageSize){
		// The request constructor takes page and pageSize before newApi, although the method takes
		// them last.
		StringRequest request = new FavoriteListRequest(Request.Method.POST,"https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new FavoriteListResponseListener(callback),new FavoriteListErrorListener(callback),uid,ticket,emulatorId,page,pageSize,newApi);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));

		requestQueue.add(request);
	}

	public void verifyChannel(ResultCallback<String, Exception> callback){
		// This is the only GET here, so it has no form body. Because Volley keys its GET cache on
		// the URL, the changing _t keeps an earlier cached reply from being reused.
		StringRequest request = new ChannelVerifyRequest(this, Request.Method.GET,
				"https://api.example/clientapi/channelverify.json?_t=" + System.currentTimeMillis(),new StringResponseListener(callback),new ChannelVerifyErrorListener(callback));
		request.setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1.0f));

		requestQueue.add(request);
	}

	/**
	 * These PSP setting calls take uid as a long, while the app store calls above take it as a
	 * String.
	 */
	public void getPreparedShare(long uid, String ticket, String gameId, String name, String equipment, String setting,
			ResultCallback<PreparedShare, Exception> callback) {
		StringRequest request = new SharePspSettingRequest(Request.Method.POST,
                "https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new SharePspResponseListener(callback),new SharePspErrorListener(callback),uid,ticket,gameId,name,equipment,setting);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));

        requestQueue.add(request);
	}

	public void getPreparedList(long uid, String ticket, String gameid, String equipment, String keyword, String orderby,
			ResultCallback<PreparedList, Exception> callback, int page, int pageSize) {
		// Note that keyword and orderby precede page and pageSize in the constructor, matching the
		// method's order only up to the callback.
		StringRequest request = new SearchPspSettingRequest(Request.Method.POST,
                "https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new PreparedListResponseListener(callback),new PreparedListErrorListener(callback),uid,ticket,gameid,equipment,keyword,orderby,page,pageSize);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));

        requestQueue.add(request);
	}

	public void getSetting(long uid, String ticket, int id,
			ResultCallback<Setting, Exception> callback) {
		StringRequest request = new DownloadPspSettingRequest(Request.Method.POST,
                "https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new SettingResponseListener(callback),new SettingErrorListener(callback),uid,ticket,id);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));

        requestQueue.add(request);
	}
	
	public void testSetting(long uid, String ticket, int id,
			ResultCallback<Setting, Exception> callback) {
		// Same parameters and endpoint as getSetting, but a different request class and listener
		// pair.
		StringRequest request = new TestPspSettingRequest(Request.Method.POST,
                "https://api.example/clientapi/?_t=" + System.currentTimeMillis(),new TestSettingResponseListener(callback),new TestSettingErrorListener(callback),uid,ticket,id);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));

        requestQueue.add(request);
	}

	/**
	 * Builds key=value pairs joined by '&', URL-encoding keys and most values in UTF-8. For
	 * example, a map holding page=1 and keyword=a b yields page=1&keyword=a+b& in HashMap
	 * iteration order, which is not fixed. Values other than clientparams must be non-null because
	 * URLEncoder.encode needs a string.
	 */
	public static byte[] encodeParams(Map<String, String> params) {
		try {
			// A null or empty map returns null, which Volley treats as a request with no body.
			if (params != null && params.size() > 0) {
				StringBuilder encodedParams = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
					encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
					encodedParams.append('=');
					// clientparams is appended without URL encoding
					if(entry.getKey().equalsIgnoreCase("clientparams")){
						encodedParams.append(entry.getValue());
					}else{
						encodedParams
								.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
					// Every pair, including the last, is followed by '&', so the body always ends
					// with a trailing separator.
					encodedParams.append('&');
				}
				return encodedParams.toString().getBytes("UTF-8");
			} else {
				return null;
			}
		} catch (UnsupportedEncodingException uee) {
			// UTF-8 is a charset that every Java platform must support, so this wrapper is not
			// expected to run.
			throw new RuntimeException("Encoding not supported: UTF-8", uee);
		}
	}

	public void getGameTips(String uid,String ticket,String gameId,ResultCallback<HandlePrompt,Exception>callback){
		// Here the URL has no _t timestamp and no retry policy is set, so the request's own
		// default policy applies.
		StringRequest request = new GameTipsRequest(Request.Method.POST,"https://api.example/clientapi/",
				new HandlePromptResponseListener(callback),new LogErrorListener(callback),
                uid,ticket,gameId);
                requestQueue.add(request);
	}
	public void getArchiveList(String gid, String shareUser, String keyword, String order, ResultCallback<ArchiveList, Exception> callback, int page, int pageSize) {
		// No retry policy is set for this request or the archive requests below, so each keeps its
		// request class's default.
		StringRequest request = new ArchiveShareSearchRequest(this, Request.Method.POST,"https://api.example/clientapi/?_t=" + System.currentTimeMillis(),
				new ArchiveShareSearchResponseListener(this,callback),new ArchiveShareSearchErrorListener(this,callback),
				gid,shareUser,keyword,order,page,pageSize);
		requestQueue.add(request);
	}
	public void getStateDownload(long uid, String ticket, String gameId, String md5, ResultCallback<StateDownloadInfo, Exception> callback) {
		StringRequest request = new ArchiveShareDownloadRequest(this, Request.Method.POST, "https://api.example/clientapi/?_t=" + System.currentTimeMillis(),
				new DownloadInfoSuccessListener(this,callback),
				new DownloadInfoErrorListener(this,callback),
				uid,ticket,md5,gameId);
		requestQueue.add(request);
	}
	public void getBackupCheck(long uid, String ticket, String collection, ResultCallback<BackupCheck, Exception> callback) {
		// Backup, restore, share and archive-page checks post to the bare URL without a _t
		// timestamp.
		StringRequest request = new ArchiveBackupCheckRequest(this, Request.Method.POST, "https://api.example/clientapi/",
				new BackupCheckSuccessListener(this,callback),
				new BackupCheckErrorListener(this,callback),
				uid,ticket,collection);
		requestQueue.add(request);
	}
	public void getRestoreCheck(long uid, String ticket, String gid, String collection, ResultCallback<RestoreCheck, Exception> callback) {
		StringRequest request = new ArchiveRestoreCheckRequest(this, Request.Method.POST, "https://api.example/clientapi/",
				new RestoreCheckSuccessListener(this,callback),
				new RestoreCheckErrorListener(this,callback),
				uid,ticket,gid,collection);
		requestQueue.add(request);
	}
	public void getCheckStatus(long uid, String ticket, String md5, ResultCallback<CheckStatus, Exception> callback) {
		StringRequest request = new ArchiveShareCheckRequest(this, Request.Method.POST, "https://api.example/clientapi/",
				new CheckStatusSuccessListener(this,callback),
				new CheckStatusErrorListener(this,callback),
				uid,ticket,md5);
		requestQueue.add(request);
	}
	public void getArchivePage(long uid, String ticket, String gid, String keyword, ResultCallback<ArchiveList, Exception> callback, int page, int pageSize) {
		StringRequest request = new ArchiveListRequest(this, Request.Method.POST,"https://api.example/clientapi/",
				new ArchiveListResponseListener(this,callback),
				new ArchiveListErrorListener(this,callback),
				uid,ticket,gid,keyword,page,pageSize);
		requestQueue.add(request);
	}
}
