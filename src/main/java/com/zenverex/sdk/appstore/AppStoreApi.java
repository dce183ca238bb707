package com.zenverex.sdk.appstore;

import com.zenverex.emulator.entity.Appstore_GameInfo;
import com.zenverex.emulator.entity.BaseInfo;
import com.zenverex.emulator.entity.Comment_ListComment;
import com.zenverex.emulator.entity.Comment_Listreply;
import com.zenverex.emulator.entity.Comment_SubmitComment;
import com.zenverex.emulator.entity.Digg;
import com.zenverex.emulator.entity.User_Favorite;

public interface AppStoreApi {
    void fetchBaseInfo(ResultCallback<BaseInfo, Exception> callback);
    void fetchGameInfo(String gid, ResultCallback<Appstore_GameInfo, Exception> callback);
    void fetchComments(String page, String gid, ResultCallback<Comment_ListComment, Exception> callback, int initialPageSize, int maxRetryCount, String mRetryPolicySocketTimeOut);
    void fetchReplies(String toId, String type, String pagecount, ResultCallback<Comment_Listreply, Exception> callback, int initialPageSize, int maxRetryCount, String mRetryPolicySocketTimeOut);
    void submitDigg(String id,String type, String t, String cancel, ResultCallback<Digg, Exception> callback);
    void submitComment(String gameid, String content, String type, String toId, String platformid, String extra, ResultCallback<Comment_SubmitComment, Exception> callback);
    void fetchFavorites(String page, String type, String pagecount, ResultCallback<User_Favorite, Exception> callback);
    void addFavorite(String gameid, String platformid, String type, ResultCallback<User_Favorite, Exception> callback);

}
