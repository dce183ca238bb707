/*
 * Re-enables clicks on the view's user area; UserAreaClickListener posts it one second after a
 * click.
 */
package com.umeng.socialize.view.abs;

class UserAreaEnabler implements Runnable {
	final UserAreaClickListener clickListener;

	UserAreaEnabler(UserAreaClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		clickListener.view.mUserArea.setClickable(true);

	}

}
