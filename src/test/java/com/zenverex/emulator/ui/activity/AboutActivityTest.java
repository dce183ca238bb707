/*
 * Walks the About screen: its labels, the update check that offers 1.1 against the app's 1.0, the
 * link to the About-app page, the back button, and that page's QR image and mail action.
 */
package com.zenverex.emulator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiji.emulator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void versionUpdateCheckAndAboutPage() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Title and current-version texts come from the activity's own strings and version name.
		assertEquals("关于", ((TextView) about.findViewById(R.id.titlebar_title)).getText().toString());
		assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.current_version)).getText().toString());

		// stubs/update.properties offers 1.1, newer than the app's 1.0
		about.findViewById(R.id.version_update_btn).performClick();
		// Idling lets the update check's result reach the main thread and open the dialog.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog title is update_title formatted with the offered version.
		assertEquals(about.getString(R.string.update_title, "1.1"), shadowOf(dialog).getTitle().toString());

		about.findViewById(R.id.about).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		assertEquals(AboutAppActivity.class.getName(), next.getComponent().getClassName());
		// The back area of the title bar finishes the activity.
		about.findViewById(R.id.titlebar_back_layout).performClick();
		assertTrue(about.isFinishing());

		AboutAppActivity page = Robolectric.buildActivity(AboutAppActivity.class, next).setup().get();
		// The QR code image must be a bitmap 120 px wide.
		assertEquals(120, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.qrcode)).getDrawable()).getBitmap().getWidth());
		page.findViewById(R.id.mailtome).performClick();
		// The mail button starts a chooser, so the SENDTO intent is taken from its EXTRA_INTENT.
		Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@jiji.example", mail.getData().toString());
		page.findViewById(R.id.titlebar_back_layout).performClick();
		assertTrue(page.isFinishing());
	}
}
