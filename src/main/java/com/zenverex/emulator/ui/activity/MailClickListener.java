package com.zenverex.emulator.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jiji.emulator.R;

/**
 * The mail button of the about page: opens a mail to the team's address in the user's mail app.
 */
class MailClickListener implements View.OnClickListener {
	private final AboutAppActivity activity;

	MailClickListener(AboutAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.about_mail_address)));
		mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		activity.startActivity(Intent.createChooser(mail, activity.getString(R.string.about_mail)));
	}
}
