/*
 * Stand-in for the social SDK's service (no social platform can be reached here). It works locally:
 * authorising a platform gives it a new user id in OauthHelper's store, the user is the accounts
 * so authorised, the login is one of them picked on the SDK's board, a like toggles the entity, and
 * the pages open as the SDK's popups. Each call answers its listener at once with a StatusCode.
 * No platform is reachable to fetch friends from, so an authorised platform has none.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.bean.UMFriend;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.view.abs.ActionBoard;
import com.umeng.socialize.view.abs.SocialPopupDialog;
import com.umeng.socialize.view.wigets.BoardListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
	private final SocializeEntity mEntity;
	private final SocializeConfig mConfig = new SocializeConfig();

	UMSocialService(String descriptor) {
		mEntity = new SocializeEntity(descriptor);
	}

	public SocializeEntity getEntity() {
		return mEntity;
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	/** Loads the entity for a view; the reply carries this service's own entity. */
	public void initEntity(Context context, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		listener.onComplete(StatusCode.ST_OK, mEntity);
	}

	public void openComment(Context context, boolean forceLogin) {
		popup(context, "comments on " + mEntity.mDescriptor);
	}

	public void openUserCenter(Context context) {
		SnsAccount login = mEntity.mSnsAccount;
		popup(context, login == null ? "not logged in" : login.getPlatform() + " " + login.getUsid());
	}

	/** The share board: a platform picked shares the entity there. */
	public void openShare(final Context context, boolean forceLogin) {
		board(context, new BoardListener() {
			@Override
			public void onPlatformClick(SHARE_MEDIA platform) {
				Log.d("socialize", "shared " + mEntity.mDescriptor + " to " + platform);
			}
		}, null);
	}

	public void likeChange(Context context, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		mEntity.mLiked = !mEntity.mLiked;
		listener.onComplete(StatusCode.ST_OK, mEntity);
	}

	public void getUserInfo(Context context, SocializeListeners.FetchUserListener listener) {
		listener.onStart();
		SocializeUser user = new SocializeUser();
		user.mAccounts = new ArrayList<SnsAccount>();
		for (Map.Entry<SHARE_MEDIA, String> entry : OauthHelper.getAuthenticatedPlatform(context).entrySet()) {
			user.mAccounts.add(new SnsAccount(entry.getKey().toString(), entry.getValue()));
		}
		user.mLoginAccount = mEntity.mSnsAccount;
		if (user.mLoginAccount != null) {
			user.mDefaultPlatform = SHARE_MEDIA.convertToEmun(user.mLoginAccount.getPlatform());
		}
		listener.onComplete(StatusCode.ST_OK, user);
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform,
			SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		authorise(context, platform);
		listener.onComplete(StatusCode.ST_OK, mEntity);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform,
			SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		if (OauthHelper.getUsid(context, platform) == null) {
			listener.onComplete(StatusCode.ST_NOT_AUTHORISED, mEntity);
			return;
		}
		OauthHelper.setUsid(context, platform, null);
		if (mEntity.mSnsAccount != null && platform.toString().equals(mEntity.mSnsAccount.getPlatform())) {
			mEntity.mSnsAccount = null;
		}
		listener.onComplete(StatusCode.ST_OK, mEntity);
	}

	/** The login board: the platform picked is authorised and logged in with; closing it cancels. */
	public void showLoginDialog(final Context context, final SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		board(context, new BoardListener() {
			@Override
			public void onPlatformClick(SHARE_MEDIA platform) {
				mEntity.mSnsAccount = new SnsAccount(platform.toString(), authorise(context, platform));
				listener.onComplete(StatusCode.ST_OK, mEntity);
			}
		}, new Runnable() {
			@Override
			public void run() {
				listener.onComplete(StatusCode.ST_CANCELED, mEntity);
			}
		});
	}

	public void getFriends(Context context, SocializeListeners.FetchFriendsListener listener, SHARE_MEDIA platform) {
		listener.onStart();
		if (OauthHelper.getUsid(context, platform) == null) {
			listener.onComplete(StatusCode.ST_NOT_AUTHORISED, null);
		} else {
			listener.onComplete(StatusCode.ST_OK, new ArrayList<UMFriend>());
		}
	}

	private String authorise(Context context, SHARE_MEDIA platform) {
		String usid = OauthHelper.getUsid(context, platform);
		if (usid == null) {
			usid = UUID.randomUUID().toString();
			OauthHelper.setUsid(context, platform, usid);
		}
		return usid;
	}

	private void popup(Context context, String text) {
		TextView page = new TextView(context);
		page.setText(text);
		new SocialPopupDialog(context, page).show();
	}

	/** Shows the action board; a platform picked or the mask touched closes it. */
	private void board(Context context, final BoardListener listener, final Runnable onCancel) {
		ActionBoard board = new ActionBoard(context);
		final SocialPopupDialog dialog = new SocialPopupDialog(context, board);
		board.setActionBoardListener(new BoardListener() {
			@Override
			public void onPlatformClick(SHARE_MEDIA platform) {
				dialog.dismiss();
				listener.onPlatformClick(platform);
			}
		});
		board.setMaskClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onCancel != null) {
					onCancel.run();
				}
			}
		});
		dialog.show();
		board.startSlideAnimation();
	}
}
