package com.zenverex.emulator.ui.emulatorlist;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.StateAllInfo;
import com.zenverex.sdk.appstore.request.AppStoreClient;
import com.zenverex.sdk.util.ToastUtils;

class ShareConfirmClickListener implements View.OnClickListener {

	private final StateAllInfo info;
	final StateShareClickListener parent;
	private final EditText text;
	private final PopupWindow window;

	ShareConfirmClickListener(StateShareClickListener parent,
			EditText text, StateAllInfo info, PopupWindow window) {
		this.parent = parent;
		this.text = text;
		this.info = info;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		String description = text.getText().toString().trim();
		// An empty or whitespace-only description shows a prompt and sends nothing.
		if (description.equals("")) {
			ToastUtils.showRes(parent.adapter.context, R.string.enter_state_description);
			return;
		}

		AppStoreClient client = AppStoreClient.getInstance(parent.adapter.context);
		// The description only gates the request. getCheckStatus receives the uid, ticket and the
		// state's md5, and the callback gets the field and popup. Each tap sends another request.
		client.getCheckStatus(parent.adapter.account.getUid(),
                parent.adapter.account.getTicket(),
				info.getMd5(), new StateShareCallback(this, info, text, window));
	}
}
