/*
 * Drives the my-games list on AppStoreActivity using one local record that openHome writes: a ROM
 * file under the app's files folder plus a MyGameDao entry. The record is inserted before the home
 * is built, so it is the list's only row. row and click act on views inside the first child, and
 * click idles the main looper so work posted by the click has run before the next assertion. The
 * tests cover start, expand, detail, send, delete and the menu, a row view reused between a local
 * game and a store game, and the update dialog shown on opening.
 */
package com.zenverex.emulator.ui.emulatorlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.emulator.ui.activity.AppStoreActivity;
import com.zenverex.emulator.ui.activity.DownloadList;
import com.zenverex.emulator.ui.activity.GameInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

	private Activity home;
	private ListView list;

	private void openHome() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Roms/FC/1004");
		dir.mkdirs();
		new File(dir, "castle.nes").createNewFile();
		MyGame game = new MyGame();
		game.setGameid("1004");
		game.setGamename("Castle Quest");
		// Size is a byte count held as a string. 1048576 is compared with
		// Formatter.formatShortFileSize of the same number.
		game.setSize("1048576");
		game.setEmulatorType("FC");
		game.setIcon("");
		game.setFilePath(dir.getPath());
		game.setFileName("castle.nes");
		game.setIs_ol(0);
		new MyGameDao(RuntimeEnvironment.getApplication()).insert(game);
		home = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
		// Idling lets work posted while the list loads run before its first child is read.
		ShadowLooper.idleMainLooper();
		list = (ListView) home.findViewById(R.id.mygame_list);
	}

	private View row(int id) {
		// The list holds a single row in these tests, so each id is looked up in the first child.
		return list.getChildAt(0).findViewById(id);
	}

	private void click(int id) {
		row(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aGameInMyGamesShowsAndItsRowStartsSendsOpensAndDeletesAfterConfirmAndTheMenuLeadsOn() throws Exception {
		openHome();
		assertEquals("Castle Quest", ((TextView) row(R.id.filename)).getText().toString());
		assertEquals(Formatter.formatShortFileSize(home, 1048576), ((TextView) row(R.id.filesize)).getText().toString());

		click(R.id.start);
		assertEquals("com.syvefen.NesBaseActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Clicking the row itself expands it and shows layout_other, which holds the detail, send
		// and delete buttons.
		list.getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, row(R.id.layout_other).getVisibility());
		click(R.id.item_detail);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1004", detail.getStringExtra("gameId"));

		click(R.id.item_send);
		// Send broadcasts a shortcut. The last broadcast carries the game name and an intent whose
		// gameid extra is 1004.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("Castle Quest", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals("1004", ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getStringExtra("gameid"));

		click(R.id.item_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel keeps the game. Only the positive button removes both the row and the database
		// record.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getAdapter().getCount());
		click(R.id.item_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(new MyGameDao(home).getAll().isEmpty());

		// Menu item 0 opens DownloadList.
		assertTrue(shadowOf(home).clickMenuItem(0));
		assertEquals(DownloadList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRowViewOpenedForALocalGameOffersSendAgainWhenReusedForAStoreGame() throws Exception {
		openHome();
		GameListAdapter adapter = (GameListAdapter) list.getAdapter();
		MyGame local = new MyGame();
		// The record with id -1 serves as the local game here. Expanded at position 1, its send
		// button is INVISIBLE.
		local.setGameid("-1");
		local.setGamename("My Rom");
		local.setSize("1024");
		local.setEmulatorType("FC");
		local.setIcon("");
		adapter.games.add(local);
		adapter.expandedPosition = 1;
		View view = adapter.getView(1, null, list);
		assertEquals(View.INVISIBLE, view.findViewById(R.id.item_send).getVisibility());
		// The same view is reused first for position 1, now collapsed, and then for the expanded
		// store game at 0. Send must be VISIBLE again, so getView has to restore the visibility it
		// hid.
		adapter.expandedPosition = 0;
		adapter.getView(1, view, list);
		adapter.getView(0, view, list);
		assertEquals(View.VISIBLE, view.findViewById(R.id.item_send).getVisibility());
	}

	@Test
	public void theHomeOffersTheNewerVersionTheUpdateServiceHolds() throws Exception {
		openHome();
		// The update dialog is already showing when openHome returns, and its title carries
		// version 1.1.
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		assertEquals(home.getString(R.string.update_title, "1.1"), shadowOf(update).getTitle().toString());
	}
}
