/*
 * Stand-in for the social SDK's wrapper of changeOauth's caller listener when it removes an
 * authorisation: like ChangeOauthListener, it passes start and end on to that listener, if any.
 */
package com.umeng.socialize.view.controller;

import com.umeng.socialize.bean.SnsPlatform;

class ChangeUnOauthListener extends ChangeOauthListener {

	ChangeUnOauthListener(UserCenterController controller, UserCenterController.ASYNCListener listener, SnsPlatform platform) {
		super(controller, listener, platform);
	}
}
