/*
 * Checks AppStoreClient and NetGameClient requests against the local store server, reading replies
 * through StoreCall callbacks and, where a call writes data, the server's tables via
 * StoreServer.table. Most tests start the server on port 80 with fresh singletons through
 * client(); sessionCallsGoOverTls starts it with 0 instead, and noServerEndsInOnError starts none.
 * The tests cover catalogue and game info, comments and diggs, favourites, shared PSP settings,
 * archives and states, base info and the channel check, and the error path. Several calls are
 * often fired before the first wait, so their requests are in flight together.
 */
package com.zenverex.sdk.appstore.request;

import static com.zenverex.sdk.appstore.request.StoreCall.TICKET;
import static com.zenverex.sdk.appstore.request.StoreCall.UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenverex.emulator.entity.Appstore_GameInfo;
import com.zenverex.emulator.entity.Appstore_HotKeyword;
import com.zenverex.emulator.entity.Appstore_Special;
import com.zenverex.emulator.entity.ArchiveList;
import com.zenverex.emulator.entity.BackupCheck;
import com.zenverex.emulator.entity.BaseInfo;
import com.zenverex.emulator.entity.CheckStatus;
import com.zenverex.emulator.entity.Comment;
import com.zenverex.emulator.entity.Comment_ListComment;
import com.zenverex.emulator.entity.Comment_Listreply;
import com.zenverex.emulator.entity.Comment_SubmitComment;
import com.zenverex.emulator.entity.Digg;
import com.zenverex.emulator.entity.Game;
import com.zenverex.emulator.entity.GameResultData;
import com.zenverex.emulator.entity.HandlePrompt;
import com.zenverex.emulator.entity.PreparedList;
import com.zenverex.emulator.entity.PreparedShare;
import com.zenverex.emulator.entity.RestoreCheck;
import com.zenverex.emulator.entity.RoomList;
import com.zenverex.emulator.entity.Setting;
import com.zenverex.emulator.entity.SpecialInfo;
import com.zenverex.emulator.entity.StateDownloadInfo;
import com.zenverex.emulator.entity.User_Favorite;
import com.zenverex.emulator.entity.User_FavoriteList;
import com.zenverex.stub.StoreServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStoreClientTest {

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	/**
	 * The server is started, and the old singletons cleared, before getInstance runs, so the
	 * client is built fresh for each test.
	 */
	private AppStoreClient client() throws Exception {
		StoreCall.startServer();
		return AppStoreClient.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void catalogueAndGameInfo() throws Exception {
		AppStoreClient client = client();
		// emulator 1 (GBA), second page of one
		StoreCall<GameResultData> byEmulator = new StoreCall<>();
		// The last two arguments are page and page size: page 2 of size 1 returns the second GBA
		// game, while the count still reports both.
		client.getGameQuery("", "1", "", "", "", "", byEmulator, 2, 1);
		GameResultData gba = byEmulator.ok();
		assertEquals("2", gba.getCount());
		assertEquals("Dragon Tactics", gba.getGamelist().get(0).getGamename());
		// keyword search ordered by downloads
		StoreCall<GameResultData> search = new StoreCall<>();
		// With the keyword and "hot" ordering, the most downloaded match must come first among the
		// two matches.
		client.getGameQuery("", "", "dragon", "", "hot", "", search, 1, 10);
		Game top = search.ok().getGamelist().get(0);
		assertEquals("1002", top.getGameid());
		assertEquals("GBA", top.getEmulatorshortname());
		assertEquals(2, search.result.getGamelist().size());

		StoreCall<Appstore_GameInfo> info = new StoreCall<>();
		client.fetchGameInfo("1003", info);
		assertEquals("1", info.ok().getGameinfo().getIs_pk());
		StoreCall<Appstore_GameInfo> offline = new StoreCall<>();
		client.fetchGameInfo("1001", offline);
		// Game flags come back as strings, "1" for 1003 and "0" for 1001, not as numbers.
		assertEquals("0", offline.ok().getGameinfo().getIs_ol());

		StoreCall<Appstore_Special> specials = new StoreCall<>();
		StoreCall<SpecialInfo> special = new StoreCall<>();
		StoreCall<Appstore_HotKeyword> hot = new StoreCall<>();
		// These three requests are queued before any wait; the first ok() idles the looper, which
		// can deliver all of them.
		client.getSpecialList(specials, 1, 10);
		client.getSpecialInfo("1", special, 1, 10);
		client.getHotKeywords("1", hot);
		SpecialInfo fight = specials.ok().getSpeciallist().get(0);
		assertEquals("2", specials.result.getCount());
		assertEquals("Fight night", fight.getName());
		assertEquals("2", fight.getGamecount());
		assertEquals("1003", special.ok().getGamelist().get(0).getGameid());
		// A special's game count must match the count reported by its own game listing.
		assertEquals(fight.getGamecount(), special.result.getCount());
		assertEquals("dragon", hot.ok().getKeywords().get(0));
		StoreCall<SpecialInfo> unknown = new StoreCall<>();
		client.getSpecialInfo("9", unknown, 1, 10);
		// An unknown special still ends in onSuccess, with the message carried in the parsed
		// entity rather than in error.
		assertEquals("no such special", unknown.ok().getMsg());
		StoreCall<HandlePrompt> tips = new StoreCall<>();
		client.getGameTips(UID, TICKET, "1002", tips);
		assertEquals("Knights beat archers.", tips.ok().getTips());
	}

	@Test
	public void commentsAndDigg() throws Exception {
		AppStoreClient client = client();
		// arguments 4 and 5 reach the request swapped: parentid "1" (a reply to comment 1), comment text
		StoreCall<Comment_SubmitComment> submit = new StoreCall<>();
		client.submitComment(TICKET, UID, "1003", "1", "Nice combo system", "1", submit);
		// The new comment gets id 2, one past comment 1, which the listing below shows with this
		// reply counted.
		assertEquals("2", submit.ok().getCommentid());
		StoreCall<Digg> digg = new StoreCall<>();
		StoreCall<Comment_ListComment> list = new StoreCall<>();
		StoreCall<Comment_Listreply> replies = new StoreCall<>();
		client.submitDigg(TICKET, UID, "1003", "good", digg);
		client.fetchComments("1003", "new", list, 1, 10, "1");
		client.fetchReplies(TICKET, UID, "1", replies, 1, 10, "1");
		assertEquals("1", digg.ok().getGood());
		Comment first = list.ok().getCommentlist().get(0);
		assertEquals("1", first.getCommentid());
		assertEquals("1", first.getReplycount());
		assertEquals("Nice combo system", replies.ok().getReplylist().get(0).getComment());
		assertEquals("1", replies.result.getReplylist().get(0).getParentid());
		// The server's comments table is read directly, so the stored text and game id are checked
		// independently of the client's parsing.
		JsonArray comments = StoreServer.table("comments");
		JsonObject added = comments.get(comments.size() - 1).getAsJsonObject();
		assertEquals("Nice combo system", added.get("comment").getAsString());
		assertEquals("1003", added.get("gameid").getAsString());
		assertEquals("good", StoreServer.table("diggs").get(0).getAsJsonObject().get("digg").getAsString());
	}

	@Test
	public void favourites() throws Exception {
		AppStoreClient client = client();
		StoreCall<User_Favorite> add = new StoreCall<>(), check = new StoreCall<>(), toggle = new StoreCall<>();
		StoreCall<User_FavoriteList> list = new StoreCall<>();
		client.addFavorite(UID, TICKET, "1004", add);
		assertEquals("1", add.ok().getIsfavorite());
		assertEquals("1004", StoreServer.table("favorites").get(0).getAsJsonObject().get("gameid").getAsString());
		client.checkFavorite(UID, TICKET, "1004", check);
		client.getFavoriteList(UID, TICKET, "", "1", list, 1, 10);
		assertEquals("1", check.ok().getIsfavorite());
		assertEquals("1004", list.ok().getGamelist().get(0).getGameid());
		// A second add on an existing favourite toggles it off: the reply says "0" and the table
		// is left empty.
		client.addFavorite(UID, TICKET, "1004", toggle);
		assertEquals("0", toggle.ok().getIsfavorite());
		assertEquals(0, StoreServer.table("favorites").size());
	}

	@Test
	public void pspSettings() throws Exception {
		AppStoreClient client = client();
		StoreCall<PreparedShare> share = new StoreCall<>();
		client.getPreparedShare(10001, TICKET, "1005", "Fast", "Nexus 5", "frameskip=1", share);
		share.ok();
		// Sharing adds a second row to psp_settings, so index 1 is the new setting with id 2, the
		// id the later get and test calls use.
		JsonObject stored = StoreServer.table("psp_settings").get(1).getAsJsonObject();
		assertEquals("2", stored.get("settingid").getAsString());
		assertEquals("frameskip=1", stored.get("setting").getAsString());
		StoreCall<PreparedList> search = new StoreCall<>();
		StoreCall<Setting> get = new StoreCall<>(), test = new StoreCall<>();
		client.getPreparedList(10001, TICKET, "1005", "", "fast", "download", search, 1, 10);
		client.getSetting(10001, TICKET, 2, get);
		client.testSetting(10001, TICKET, 2, test);
		search.ok();
		get.ok();
		test.ok();
		// The row object read before the calls is checked again afterwards: one getSetting and one
		// testSetting must each count once on it.
		assertEquals(1, stored.get("downloads").getAsInt());
		assertEquals(1, stored.get("tests").getAsInt());
	}

	@Test
	public void archivesAndStates() throws Exception {
		AppStoreClient client = client();
		// Row 0 of archives is used as the shared state and row 1 as the private one; their md5
		// values are what the state calls take.
		String shared = StoreServer.table("archives").get(0).getAsJsonObject().get("md5").getAsString();
		String privateOne = StoreServer.table("archives").get(1).getAsJsonObject().get("md5").getAsString();
		StoreCall<StateDownloadInfo> download = new StoreCall<>();
		client.getStateDownload(10001, TICKET, "1001", shared, download);
		assertEquals("http://api.example/files/states/1001.ss0", download.ok().getDownloadurl());
		assertEquals("1001.ss0", download.result.getArchive_name());
		StoreCall<CheckStatus> again = new StoreCall<>(), fresh = new StoreCall<>();
		client.getCheckStatus(10001, TICKET, shared, again);
		client.getCheckStatus(10001, TICKET, privateOne, fresh);
		// The shared and the private archive must yield different check statuses.
		assertEquals("2", again.ok().getStatus());
		assertEquals("1", fresh.ok().getStatus());
		StoreCall<ArchiveList> search = new StoreCall<>(), mine = new StoreCall<>();
		StoreCall<BackupCheck> backup = new StoreCall<>();
		StoreCall<RestoreCheck> restore = new StoreCall<>();
		client.getArchiveList("1001", "", "", "new", search, 1, 10);
		client.getBackupCheck(10001, TICKET, shared, backup);
		// An empty id with an empty JSON array list must still give a parsed reply.
		client.getRestoreCheck(10001, TICKET, "", "[]", restore);
		client.getArchivePage(10001, TICKET, "1003", "", mine, 1, 10);
		search.ok();
		assertEquals("1", backup.ok().getList().get(0).getExists());
		restore.ok();
		mine.ok();
	}

	@Test
	public void baseInfoAndChannelCheck() throws Exception {
		AppStoreClient client = client();
		StoreCall<BaseInfo> base = new StoreCall<>();
		client.fetchBaseInfo(base);
		assertEquals("http://img.gamecdn.example/files/banner/download.png", base.ok().getDownload().get(0).getIcon());
		StoreCall<String> channel = new StoreCall<>();
		client.verifyChannel(channel);
		// verifyChannel delivers the raw body as a String, parsed here with org.json to read the
		// value stored under versions, store, 1.0.
		assertEquals(1, new JSONObject(channel.ok()).getJSONObject("versions").getJSONObject("store").getInt("1.0"));
	}

	/** Calls that carry the session (uid and ticket or token) go over TLS: here the plain listener is off port 80. */
	@Test
	public void sessionCallsGoOverTls() throws Exception {
		// resetClients stops the old request queues and drops the singletons, so both clients
		// below are built against the server started with 0.
		StoreCall.resetClients();
		StoreServer.start(0);
		String shared = StoreServer.table("archives").get(0).getAsJsonObject().get("md5").getAsString();
		StoreCall<StateDownloadInfo> download = new StoreCall<>();
		StoreCall<RoomList> rooms = new StoreCall<>();
		AppStoreClient.getInstance(RuntimeEnvironment.getApplication()).getStateDownload(10001, TICKET, "1001", shared, download);
		// The room list carries uid and ticket too, so it must succeed the same way as the state
		// download.
		NetGameClient.getInstance(RuntimeEnvironment.getApplication()).fetchRoomList(UID, TICKET, rooms, "1003");
		assertEquals("1001.ss0", download.ok().getArchive_name());
		assertEquals("Brawler hall", rooms.ok().getRoomlist().get(0).getRoomname());
	}

	@Test
	public void noServerEndsInOnError() throws Exception {
		// With clients reset and no server started, the request must fail; await() is used because
		// ok() would assert on the missing result.
		StoreCall.resetClients();
		StoreCall<Appstore_GameInfo> info = new StoreCall<>();
		AppStoreClient.getInstance(RuntimeEnvironment.getApplication()).fetchGameInfo("1003", info);
		assertTrue(info.await().error instanceof VolleyError);
	}
}
