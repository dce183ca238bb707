/*
 * Asynchronous contract for app store queries such as base info, game details, comments, replies,
 * diggs and favorites. No method returns a value; each reports its outcome through a
 * ResultCallback typed to the entity it yields, or an Exception.
 */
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
    /**
     * page and pageSize select which slice of comments to fetch.
     */
    void fetchComments(String gameId, String type, ResultCallback<Comment_ListComment, Exception> callback, int page, int pageSize, String newApi);
    void fetchReplies(String ticket, String uid, String commentId, ResultCallback<Comment_Listreply, Exception> callback, int page, int pageSize, String newApi);
    /**
     * Argument order varies: fetchReplies, submitDigg and submitComment take ticket before uid,
     * while checkFavorite and addFavorite take uid before ticket.
     */
    void submitDigg(String ticket,String uid, String gameId, String digg, ResultCallback<Digg, Exception> callback);
    void submitComment(String ticket, String uid, String gameId, String parentId, String comment, String type, ResultCallback<Comment_SubmitComment, Exception> callback);
    void checkFavorite(String uid, String ticket, String gameId, ResultCallback<User_Favorite, Exception> callback);
    void addFavorite(String uid, String ticket, String gameId, ResultCallback<User_Favorite, Exception> callback);

}
