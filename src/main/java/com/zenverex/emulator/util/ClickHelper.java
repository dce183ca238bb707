package com.zenverex.emulator.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenverex.emulator.entity.Generalize;
import com.zenverex.emulator.ui.activity.GameInfoActivity;

/**
 * Click handling of the promotion images, whose tag is the Generalize entry they show.
 */
public class ClickHelper {

	/**
	 * A listener that opens the detail screen of the game the clicked entry promotes.
	 */
	public static View.OnClickListener createListener(View view, final Context context) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Generalize entry = (Generalize) v.getTag();
				Intent intent = new Intent(context, GameInfoActivity.class);
				intent.putExtra("gameId", entry.getGameid());
				intent.putExtra("gameName", entry.getGamename());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		};
	}
}
