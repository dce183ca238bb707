package com.zenverex.netplay.kryo;

import android.content.Intent;
import android.view.KeyEvent;

import com.syvefen.BaseActivity;
import com.syvefen.HeadsetPlugReceiver;
import com.syvefen.NesBaseActivity;
import com.zenverex.netplay.connection.ConnectItem;

import java.io.File;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The second phone of NetplayScreenTest, run in a JVM of its own (FrameHook is static): the NES
 * screen started on the room at 127.0.0.1:-Dpeer.port as the app's join starts it, holding
 * BUTTON_1 (key map slot 6). It plays until the room closes and prints the keys it got.
 */
@RunWith(RobolectricTestRunner.class)
public class NetplayPeer {
	@Test
	public void joinAndPlay() throws Exception {
		Intent join = new Intent().putExtra("EmuType", "FC")
				.putExtra("RomPath", new File(RuntimeEnvironment.getApplication().getCacheDir(), "duel.nes").getPath());
		ConnectItem.Client(InetAddress.getLoopbackAddress(), Integer.getInteger("peer.port"), "sig", "room").toIntent(join);
		NesBaseActivity screen = Robolectric.buildActivity(NesBaseActivity.class, join).setup().get();
		new HeadsetPlugReceiver(screen).onSendKeyDown(KeyEvent.KEYCODE_BUTTON_1);
		NetplayScreenTest.play(BaseActivity::emulateFrame, () -> (BaseActivity.keyBits & 0x41) == 0x41, 60000);
		System.out.println("peer player " + FrameHook.client.player_id + " keys " + (BaseActivity.keyBits & 0xFF));
		NetplayScreenTest.play(BaseActivity::emulateFrame, () -> !FrameHook.client.client.isConnected(), 60000);
	}
}
