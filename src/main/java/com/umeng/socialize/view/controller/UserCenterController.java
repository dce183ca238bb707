/*
 * Holds user-center state: the supported cloud platforms, the login account and a SYNC/STABLE
 * status that observers follow. Requests go to the UMSocialService obtained for the given
 * description, each paired with a listener class that writes results back into the SnsPlatform
 * objects. UnOauthListener and UserInfoFetchListener flip the status around their request.
 * changeStatus notifies the internal StatusDispatchListener, which forwards to each observer added
 * by registerOB.
 */
package com.umeng.socialize.view.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.common.SocialSNSHelper;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.net.utils.UResponse;

import java.util.ArrayList;
import java.util.List;

public class UserCenterController {// 获取数据，封装逻辑

	private static final String TAG = UserCenterController.class.getName();
	Context mContext;
	List<SnsPlatform> mSnsPlatforms;
	List<OBListener> mListeners;
	UMSocialService mController;
	/**
	 * Always the StatusDispatchListener made in the constructor.
	 */
	private OBListener mListener;
	private USTATUS mStatus;
	SnsAccount mLoginAccount;

	public interface ASYNCListener {
		public void onStart();

		public void onEnd(UResponse.STATUS status);
	}

	public interface OBListener {
		public void onStatusChange(USTATUS status);
	}

	public enum USTATUS {
		SYNC, STABLE
	}

	public UserCenterController(Context context, String description) {
		mContext = context;
		mStatus = USTATUS.STABLE;
		mListener = new StatusDispatchListener(this);
		mController = UMServiceFactory.getUMSocialService(description);
		mSnsPlatforms = SocialSNSHelper.getSupprotCloudPlatforms(context,
				mController.getConfig());
	}

	public void registerOB(OBListener listener) {
		if (mListeners == null) {
			mListeners = new ArrayList<OBListener>();
		}
		// Duplicates are found with equals, so registering the same observer twice keeps one entry
		// and only logs.
		if (mListeners.contains(listener)) {
			Log.d(TAG, "this OBListener has register..");
		} else {
			mListeners.add(listener);
		}
	}

	public synchronized void changeStatus(USTATUS status) {
		// Notifies only on an actual change: SYNC followed by SYNC again gives one notification.
		if (mStatus != status) {
			mStatus = status;
			mListener.onStatusChange(status);
		}
	}

	public void unregisterOB(OBListener listener) {
		if (mListeners != null && mListeners.contains(listener)) {
			mListeners.remove(listener);
		}
	}

	public void syncUserInfo(ASYNCListener listener) {
		mController.getUserInfo(mContext, new UserInfoFetchListener(this, listener));
	}

	public synchronized void unOauth(SnsPlatform snsPlatform,
			ASYNCListener listener) {
		// Unlike oauth, this does not call listener.onStart itself; UnOauthListener calls it when
		// the request starts.
		mController.deleteOauth(mContext,
				SHARE_MEDIA.convertToEmun(snsPlatform.mKeyword),
				new UnOauthListener(this, listener, snsPlatform));
	}

	public synchronized void oauth(SnsPlatform snsPlatform, ASYNCListener listener) {
		if (listener != null)
			listener.onStart();

		mController.doOauthVerify(mContext,
				SHARE_MEDIA.convertToEmun(snsPlatform.mKeyword),
				new OauthVerifyListener(this, listener, snsPlatform));

	}

	public void changeOauth(SnsPlatform snsPlatform, ASYNCListener listener) {
		// Flips the current state: an authorized platform is deauthorized, any other is
		// authorized, with the caller's listener wrapped in the matching change listener.
		if (snsPlatform.mOauth) {
			unOauth(snsPlatform, new ChangeUnOauthListener(this, listener, snsPlatform));
		} else {
			oauth(snsPlatform, new ChangeOauthListener(this, listener, snsPlatform));
		}
	}

	public void login(final ASYNCListener listener) {
		if (listener != null)
			listener.onStart();
		mController.showLoginDialog(mContext, new LoginListener(this, listener));
	}
	
	
	/**
	 * 通过Account获取对应平台
	 * @param socializeUser
	 */
	final void injectAccount(SocializeUser socializeUser) {
		// Each account with a platform name is given to every supported platform whose keyword
		// matches it ignoring case, and a later account for the same platform overwrites an
		// earlier one. mOauth is only ever set true here, never cleared.
		for (SnsAccount snsAccount : socializeUser.mAccounts) {
			String accountPlatform = snsAccount.getPlatform();
			if (accountPlatform == null) {
				continue;
			}
			for (SnsPlatform snsPlatform : mSnsPlatforms) {
				if (!TextUtils.isEmpty(snsPlatform.mKeyword)
						&& !TextUtils.isEmpty(accountPlatform)
						&& snsPlatform.mKeyword.equalsIgnoreCase(accountPlatform)) {
					snsPlatform.mAccount = snsAccount;
					snsPlatform.mUsid = snsAccount.getUsid();
					if (!TextUtils.isEmpty(snsPlatform.mUsid))
						snsPlatform.mOauth = true;
					try { //设置默认登录
						// This comparison is case-sensitive, unlike the match above; any
						// exception, such as a null mDefaultPlatform, is swallowed and leaves
						// mBind unchanged.
						if (socializeUser.mDefaultPlatform.toString().equals((snsPlatform.mKeyword))) {
							snsPlatform.mBind = true;
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	public List<SnsPlatform> getSnsPlatforms() {
		return mSnsPlatforms;
	}
	
	public SnsAccount getLoginAccount() {
		return mLoginAccount;
	}
}
