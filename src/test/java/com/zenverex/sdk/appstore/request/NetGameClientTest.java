/*
 * Runs the online-battle calls of NetGameClient against the local store server: game search, room
 * list, room info and battle game settings, then joining a room and uploading a delay into the
 * opened session. Replies are checked through StoreCall, and the join and the delay are also
 * checked in the server's rooms and sessions tables. tearDown stops the server after the test.
 */
package com.zenverex.sdk.appstore.request;

import static com.zenverex.sdk.appstore.request.StoreCall.TICKET;
import static com.zenverex.sdk.appstore.request.StoreCall.UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zenverex.emulator.entity.FightGameList;
import com.zenverex.emulator.entity.GetFightGame;
import com.zenverex.emulator.entity.RoomInfo;
import com.zenverex.emulator.entity.RoomList;
import com.zenverex.emulator.entity.ServerInfo;
import com.zenverex.emulator.entity.UploadDelay;
import com.zenverex.stub.StoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetGameClientTest {

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	@Test
	public void onlineBattleLists() throws Exception {
		StoreCall.startServer();
		NetGameClient client = NetGameClient.getInstance(RuntimeEnvironment.getApplication());
		StoreCall<FightGameList> games = new StoreCall<>();
		StoreCall<RoomList> rooms = new StoreCall<>();
		StoreCall<RoomInfo> room = new StoreCall<>();
		StoreCall<GetFightGame> setting = new StoreCall<>();
		// All four requests are sent before the first wait, so they are in flight together.
		client.searchFightGames("1.0", "", "", "brawl", games, 1, 10);
		client.fetchRoomList(UID, TICKET, rooms, "1003");
		client.fetchRoomInfo(UID, TICKET, room, "1");
		client.fetchFightGame(UID, TICKET, setting, "1003");
		games.ok();
		assertEquals("Brawler hall", rooms.ok().getRoomlist().get(0).getRoomname());
		assertEquals("1", rooms.result.getRoomlist().get(0).getPlayercount());
		assertEquals(UID, room.ok().getRoom().getPlayers().get(0));
		assertEquals("1003", setting.ok().getGame().getGameid());
		StoreCall<RoomInfo> unknown = new StoreCall<>();
		client.fetchRoomInfo(UID, TICKET, unknown, "9");
		// An unknown room is answered with a message in the parsed entity, not through onError.
		assertEquals("no such room", unknown.ok().getMsg());

		// joining room 2 opens a session; the delay is uploaded into it
		StoreCall<ServerInfo> login = new StoreCall<>();
		client.fetchServerInfo(UID, TICKET, login, "2");
		assertEquals("127.0.0.1", login.ok().getServerip());
		assertEquals(24851, login.result.getPort());
		assertTrue(StoreServer.table("rooms").get(1).getAsJsonObject().getAsJsonArray("players").contains(new JsonPrimitive(UID)));
		// The session row is read before the upload and checked after it, so the upload must add
		// 40 to that row's delays array.
		JsonObject session = StoreServer.table("sessions").get(0).getAsJsonObject();
		StoreCall<UploadDelay> delay = new StoreCall<>();
		// The session id from the login reply ties the delay upload to the session just opened.
		client.fetchUploadDelay(UID, TICKET, delay, "2", "40", login.result.getSessionid());
		assertEquals("40", delay.ok().getDelay());
		assertEquals(40, session.getAsJsonArray("delays").get(0).getAsInt());
	}
}
