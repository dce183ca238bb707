/*
 * Stand-in for the social SDK's board listener: told which platform was picked on the board.
 */
package com.umeng.socialize.view.wigets;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface BoardListener {
	void onPlatformClick(SHARE_MEDIA platform);
}
