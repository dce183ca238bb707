/*
 * Registers an account through AccountApi against the local store server, then asks for download
 * paths with the returned uid and ticket. A free game must yield its file URL, a 32-character MD5
 * and its file list, while a paid game and a wrong ticket must each get their own status code.
 * tearDown stops the server.
 */
package com.zenverex.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenverex.emulator.entity.AccountRegister;
import com.zenverex.emulator.entity.DownFilePath;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.stub.StoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	@Test
	public void registeredAccountGetsFreeGamesAndIsRefusedPaidOnes() throws Exception {
		StoreCall.startServer();
		AccountApi api = AccountApi.getInstance(RuntimeEnvironment.getApplication());
		StoreCall<AccountRegister> register = new StoreCall<>();
		api.register("", "12345678", "", "", "", register);
		AccountRegister account = register.ok();
		// The new uid must lie above the seed account's 10001, which shows registration created a
		// fresh account.
		assertTrue(Long.parseLong(account.getUid()) > 10001);

		StoreCall<DownFilePath> free = new StoreCall<>(), paid = new StoreCall<>(), stranger = new StoreCall<>();
		api.getDownFilePath(account.getUid(), account.getTicket(), "1001", free);
		api.getDownFilePath(account.getUid(), account.getTicket(), "1005", paid);
		api.getDownFilePath(account.getUid(), "wrong", "1001", stranger);
		assertEquals("1", free.ok().getStatus());
		assertEquals("http://api.example/files/roms/1001.zip", free.result.getFileurl());
		assertEquals(32, free.result.getFilemd5().length());
		assertEquals("star_racer.gba", free.result.getFilelist());
		assertEquals("-1", paid.ok().getStatus());
		assertEquals("-9", stranger.ok().getStatus());
	}
}
