/*
 * Click handler for a state's share button that opens a full-screen popup where the user types a
 * description. It then hands the text field, the state and the popup to ShareConfirmClickListener
 * for the confirm button.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.StateAllInfo;

class StateShareClickListener implements View.OnClickListener {

	private final StateAllInfo info;
	final GameStateAdapter adapter;

	StateShareClickListener(GameStateAdapter gameStateAdapter,
			StateAllInfo info) {
		this.adapter = gameStateAdapter;
		this.info = info;
	}

	/**
	 * Each click inflates and shows a new popup; nothing here closes an earlier one.
	 */
	@Override
	public void onClick(View v) {
		View dialogView = View.inflate(adapter.context, R.layout.state_share,
				null);
		PopupWindow dialog = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialog.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.transparent));
		// The popup is shown over the clicked view's window at the center, with no offset.
		dialog.showAtLocation(v, Gravity.CENTER, 0, 0);
		// Focus is set after the popup is shown; update() applies that change to the popup already
		// on screen, and the EditText needs the focus to get keyboard input.
		dialog.setFocusable(true);
		dialog.setOutsideTouchable(true);
		dialog.update();

		Button download = (Button) dialogView.findViewById(R.id.enter);
		EditText name = (EditText) dialogView.findViewById(R.id.cloudconfiguration_name);
        // The key listener is attached before the confirm button is wired, so the Enter handling
        // is in place as soon as the popup can receive input.
        name.setOnKeyListener(new ShareEnterKeyListener(this));

		download.setOnClickListener(new ShareConfirmClickListener(this,
				name, info, dialog));
	}
}
