/*
 * Checks the fight-game list on the home screen against the stub store. It shows two online games
 * with an info line, and choosing one confirms, offers download sources in a popup and records a
 * download in the downloads provider. downloadUri queries that provider for a game id and returns
 * the first row's uri, or null when no row matches. That null lets waitFor keep waiting until the
 * download has been recorded.
 */
package com.zenverex.emulator.ui.emulatorlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.zenverex.sdk.appstore.request.StoreCall.waitFor;

import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.zenverex.emulator.ui.activity.AppStoreActivity;
import com.zenverex.providers.downloads.DownloadsContract;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.stub.StoreServer;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FightGameListTest {

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	private static String downloadUri(Application app, String gameId) {
		// Try-with-resources closes the cursor on both paths, whether or not a row matched.
		try (Cursor c = app.getContentResolver().query(DownloadsContract.CONTENT_URI, null, "gameid = ?", new String[] {gameId}, null)) {
			return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("uri")) : null;
		}
	}

	@Test
	public void theHomeListsTheOnlineGamesOfThisVersionAndStartDownloadsOneThroughTheStore() throws Exception {
		StoreCall.startServer();
		Application app = RuntimeEnvironment.getApplication();
		AppStoreActivity home = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
		ListView fights = (ListView) home.findViewById(R.id.fightgame_list);
		// Both the adapter count and the child count are awaited, so getChildAt(0) returns a row
		// that has been laid out.
		waitFor(() -> fights.getAdapter().getCount() == 2 && fights.getChildCount() == 2);
		View row = fights.getChildAt(0);
		assertEquals("Street Brawler", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		// text2 is fightgame_info formatted with two values, here ARCADE and 1.
		assertEquals(app.getString(R.string.fightgame_info, "ARCADE", "1"), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

		fights.performItemClick(row, 0, 0);
		// Confirming the dialog leads to a popup of download options; the first checked option is
		// visible.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
		PopupWindow choice = shadowOf(app).getLatestPopupWindow();
		assertEquals(View.VISIBLE, choice.getContentView().findViewById(R.id.baidupanxiazai).getVisibility());
		choice.getContentView().findViewById(R.id.weiyunxiazai).performClick();
		// Row 0, Street Brawler, is stored with game id 1003, and the chosen option records its
		// ROM uri.
		waitFor(() -> downloadUri(app, "1003") != null);
		assertEquals("http://web2.cgi.weiyun.com/files/roms/1003.zip", downloadUri(app, "1003"));
	}
}
