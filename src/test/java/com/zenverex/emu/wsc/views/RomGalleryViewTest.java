/*
 * Checks what the WonderSwan rom list accepts and what a gallery row shows. RomFilter takes only
 * lowercase rom and zip names that are regular files. A row with a null snapshot falls back to the
 * unknownrom drawable.
 */
package com.zenverex.emu.wsc.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenverex.emu.wsc.R;
import com.zenverex.emu.wsc.utils.RomFilter;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RomGalleryViewTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void romListShowsRomsAndTheirSnapshots() throws Exception {
		RomFilter filter = new RomFilter();
		// A name with extra dots is still accepted on its last extension, while an uppercase
		// extension is rejected, so the match is case-sensitive.
		assertTrue(filter.accept(dir.newFile("game.wsc")));
		assertTrue(filter.accept(dir.newFile("game.v1.zip")));
		assertFalse(filter.accept(dir.newFile("GAME.WSC")));
		assertFalse(filter.accept(dir.newFile("readme")));
		// A directory is rejected even when its name ends like a rom.
		assertFalse(filter.accept(dir.newFolder("roms.ws")));

		RomGalleryView row = new RomGalleryView(RuntimeEnvironment.getApplication());
		row.setTitle("game");
		// Passing null must not throw; the row shows the placeholder image instead.
		row.setSnap(null);
		// The row's first child is a LinearLayout with the title at index 0 and the image at index
		// 1.
		LinearLayout item = (LinearLayout) row.getChildAt(0);
		assertEquals("game", ((TextView) item.getChildAt(0)).getText().toString());
		assertEquals(R.drawable.unknownrom, shadowOf(((ImageView) item.getChildAt(1)).getDrawable()).getCreatedFromResId());
	}
}
