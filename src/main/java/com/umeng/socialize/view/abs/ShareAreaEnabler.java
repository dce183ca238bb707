/*
 * Re-enables clicks on the view's share area; ShareClickListener posts it one second after a
 * click.
 */
package com.umeng.socialize.view.abs;

class ShareAreaEnabler implements Runnable {
	final ShareClickListener clickListener;

	ShareAreaEnabler(ShareClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.view.mShareArea.setClickable(true);
	}
	
}
