package com.zenverex.emulator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.stub.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of running the app (README: "Run the app"): with the store stand-in up, it starts
 * the app from its launcher twice, follows each activity the app starts, prints the texts each
 * screen shows and saves it as target/screens/<n>-<Activity>.png. Time passes as on a device: the
 * main looper runs, its clock moves on, and the network threads answer meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppHost {

	private int screen;
	private Dialog lastDialog;

	@Test
	public void run() throws Exception {
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		StoreCall.startServer();
		try {
			for (int launch = 1; launch <= 2; launch++) {
				System.out.println("=== launch " + launch);
				Intent next = new Intent(RuntimeEnvironment.getApplication(), Entry.class);
				while (next != null) {
					Activity activity = Robolectric.buildActivity(
							Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
					next = follow(activity);
				}
			}
		} finally {
			StoreServer.stop();
		}
	}

	/** Lets the screen run for a while, shows it, and returns what it started (null when it stays). */
	private Intent follow(Activity activity) throws Exception {
		Intent started = null;
		for (int i = 0; i < 50 && started == null; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
			if (i >= 10) {
				started = shadowOf(activity).getNextStartedActivity();
			}
		}
		show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog != lastDialog) {
			lastDialog = dialog;
			show(activity.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
		}
		return started;
	}

	private void show(String name, View root) throws Exception {
		screen++;
		System.out.println("--- screen " + screen + ": " + name);
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + screen + "-" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
