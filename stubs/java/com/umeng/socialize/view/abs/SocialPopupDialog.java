/*
 * Stand-in for the social SDK's popup: a full-screen translucent dialog over its page; touches on
 * the page that no view of it takes stop there (DialogTouchListener).
 */
package com.umeng.socialize.view.abs;

import android.content.Context;
import android.view.View;

public class SocialPopupDialog extends android.app.Dialog {

	public SocialPopupDialog(Context context, View page) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		page.setOnTouchListener(new DialogTouchListener(this));
		setContentView(page);
	}
}
