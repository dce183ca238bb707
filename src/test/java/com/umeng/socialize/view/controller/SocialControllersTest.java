/*
 * Robolectric tests of two social controllers that record every callback into the shared heard
 * list and compare its order. UserCenterController is taken through oauth, sync, changeOauth and
 * unOauth on its first platform, with its status observer and async listener interleaving;
 * ShareAtController's init is checked without authorisation, with authorisation and an empty
 * cache, and with cached friends that come back sorted with the recently used one listed apart.
 */
package com.umeng.socialize.view.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.UMFriend;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.net.utils.UResponse;
import com.umeng.socialize.utils.FriendsUtils;
import com.umeng.socialize.utils.OauthHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SocialControllersTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One list collects entries from all listeners, so each step clears it before comparing the
	 * exact order.
	 */
	private final List<String> heard = new ArrayList<String>();

	/**
	 * Records onStart as start and onEnd under the status's enum name.
	 */
	private UserCenterController.ASYNCListener recorder() {
		return new UserCenterController.ASYNCListener() {
			@Override
			public void onStart() {
				heard.add("start");
			}

			@Override
			public void onEnd(UResponse.STATUS status) {
				heard.add(status.name());
			}
		};
	}

	@Test
	public void userCenterAuthorisesSyncsAndUnauthorisesThroughItsListeners() {
		UserCenterController center = new UserCenterController(app, "uc.entity");
		center.registerOB(new UserCenterController.OBListener() {
			@Override
			public void onStatusChange(UserCenterController.USTATUS status) {
				heard.add(status.name());
			}
		});
		SnsPlatform sina = center.getSnsPlatforms().get(0);

		center.oauth(sina, recorder());
		// On oauth the listener's start comes before the observer's SYNC, while sync, changeOauth
		// and unOauth below report SYNC first.
		assertEquals(Arrays.asList("start", "SYNC", "SUCCESS", "STABLE"), heard);
		assertTrue(sina.mOauth);
		assertEquals(OauthHelper.getUsid(app, SHARE_MEDIA.SINA), sina.mUsid);

		heard.clear();
		// mOauth is cleared by hand to show that syncUserInfo sets it again.
		sina.mOauth = false;
		center.syncUserInfo(recorder());
		assertEquals(Arrays.asList("SYNC", "start", "SUCCESS", "STABLE"), heard);
		assertTrue(sina.mOauth);
		assertEquals(sina.mUsid, sina.mAccount.getUsid());
		// Only the first platform was authorised, so the second stays unset after the sync.
		assertFalse(center.getSnsPlatforms().get(1).mOauth);

		heard.clear();
		center.changeOauth(sina, recorder());
		assertEquals(Arrays.asList("SYNC", "start", "SUCCESS", "STABLE"), heard);
		assertFalse(sina.mOauth);

		heard.clear();
		center.unOauth(sina, recorder());
		// unOauth on a platform whose authorisation changeOauth already removed is expected to end
		// in FAIL.
		assertEquals(Arrays.asList("SYNC", "start", "FAIL", "STABLE"), heard);
	}

	private ShareAtController.ASyncLifeListener friendsRecorder() {
		return new ShareAtController.ASyncLifeListener() {
			public void onUpdateStart() {
				heard.add("updateStart");
			}

			public void onUpdateFailed() {
				heard.add("updateFailed");
			}

			public void onUpdated(List<UMFriend> friends) {
				heard.add("updated " + names(friends));
			}

			public void onReadyFriends(List<UMFriend> friends) {
				heard.add("ready " + names(friends));
			}

			public void onReadyRecentlyFriends(List<UMFriend> friends) {
				heard.add("recent " + names(friends));
			}
		};
	}

	/**
	 * Appends each name with a trailing semicolon, so an empty list gives an empty string and the
	 * recorded entry ends in a space.
	 */
	private static String names(List<UMFriend> friends) {
		StringBuilder names = new StringBuilder();
		for (UMFriend friend : friends) {
			names.append(friend.mName).append(';');
		}
		return names.toString();
	}

	/**
	 * A new controller per call, idled on the main looper so its asynchronous callbacks land in
	 * heard before the asserts.
	 */
	private void initFriends() {
		ShareAtController at = new ShareAtController(app, SHARE_MEDIA.TENCENT, "at.entity");
		at.setAsyncListener(friendsRecorder());
		at.init();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void shareAtFetchesWithAnEmptyCacheAndSortsCachedFriends() {
		initFriends();
		assertEquals(Arrays.asList("recent ", "updateFailed"), heard); // TENCENT not authorised

		heard.clear();
		// Authorising TENCENT through the service makes the next init fetch friends instead of
		// reporting updateFailed.
		UMServiceFactory.getUMSocialService("at.entity").doOauthVerify(app, SHARE_MEDIA.TENCENT,
				new UnOauthListener(new UserCenterController(app, "at.entity"), null, new SnsPlatform("tencent")));
		initFriends();
		assertTrue(heard.containsAll(Arrays.asList("ready ", "updated ")));
		assertFalse(heard.contains("updateFailed"));

		heard.clear();
		FriendsUtils.addFriends(app, Arrays.asList(new UMFriend("1", "Zhao", "Z"), new UMFriend("2", "Li", "L"),
				new UMFriend("3", "Wang", "W")));
		// Marking Zhao as recently used puts Zhao alone in the recent list, while the full list
		// comes back in name order.
		new ShareAtController(app, SHARE_MEDIA.TENCENT, "at.entity").updateAtTime(FriendsUtils.getFriends(app).get(0));
		initFriends();
		assertEquals(Arrays.asList("recent Zhao;", "ready Li;Wang;Zhao;"), heard);
		assertNotNull(FriendsUtils.getFriends(app).get(0).getPinyin());
	}
}
