/*
 * Robolectric tests of ShareDownloader's share resolvers, with a store server started before each
 * test and stopped after it. A Baidu share resolves either straight to a file URL or first through
 * a captcha round. A Weiyun share resolves to its file, and unknown shares of either kind end in
 * onFailure. Result records whichever callback fires, and await pumps the main looper until one
 * has fired.
 */
package com.zenverex.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.zenverex.sdk.appstore.request.GameDownloader;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.stub.CloudDriveStub;
import com.zenverex.stub.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShareDownloaderTest {
	/**
	 * BRAWLER resolves without a captcha, while TANK asks for one before giving its file.
	 */
	private static final String BRAWLER = "http://pan.baidu.com/s/1qBrawl7", TANK = "http://pan.baidu.com/s/1dTankX2";

	/** What a resolve handed back: a file URL, a captcha to answer, or the failure (onFailure). */
	static class Result implements GameDownloader.DownloadSource {
		/**
		 * url is set by onFileUrl; requestUrl, vcode and fileId are set by onCaptcha and are what
		 * the answering call must pass back.
		 */
		String url, requestUrl, vcode, fileId;
		Bitmap captcha;
		boolean failed;

		@Override
		public String onCaptcha(String requestUrl, String vcode, Bitmap captcha, String fileId) {
			this.requestUrl = requestUrl;
			this.fileId = fileId;
			this.captcha = captcha;
			this.vcode = vcode;
			// The returned string is never asserted on; each callback only records its arguments.
			return null;
		}

		@Override
		public String onFailure() {
			failed = true;
			return null;
		}

		@Override
		public String onFileUrl(String url) {
			this.url = url;
			return null;
		}

		/**
		 * Polls at most 1000 times with 10 ms sleeps, so roughly 10 s plus looper time. It returns
		 * this even on timeout, so a timeout shows up as a failed assert on a null url or a false
		 * failed.
		 */
		Result await() throws InterruptedException {
			for (int i = 0; i < 1000 && url == null && vcode == null && !failed; i++) {
				// Idling runs whatever the downloader posted to the main looper, so callbacks
				// delivered there reach this Result.
				ShadowLooper.idleMainLooper();
				Thread.sleep(10);
			}
			return this;
		}
	}

	@Before
	public void setUp() throws Exception {
		StoreCall.startServer();
	}

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	@Test
	public void baiduSharesResolveToTheirFileAfterACaptchaRoundWhereOneIsAsked() throws Exception {
		Result plain = new Result();
		// The four empty strings (requestUrl, vcode, captcha answer, fileId) make this a first
		// request with no captcha answered.
		new ShareDownloader().resolveBaidu(BRAWLER, "", "", "", "", plain);
		assertEquals("http://pcs.baidu.com/files/roms/1003.zip", plain.await().url);

		// The answering call below goes through this same downloader instance that received the
		// captcha.
		ShareDownloader downloader = new ShareDownloader();
		Result asked = new Result();
		downloader.resolveBaidu(TANK, "", "", "", "", asked);
		assertNotNull(asked.await().vcode);
		assertNull(asked.url);
		assertNotNull(asked.captcha);
		assertEquals("651104937282177", asked.fileId);
		Result answered = new Result();
		// Passes back requestUrl, vcode and fileId exactly as onCaptcha gave them, plus the answer
		// CloudDriveStub.captcha computes for that vcode.
		downloader.resolveBaidu(TANK, asked.requestUrl, asked.vcode, CloudDriveStub.captcha(asked.vcode), asked.fileId, answered);
		assertEquals("http://pcs.baidu.com/files/roms/1004.zip", answered.await().url);
	}

	@Test
	public void aWeiyunShareResolvesAndUnknownSharesEndInFailure() throws Exception {
		Result weiyun = new Result();
		new ShareDownloader().resolveWeiyun("http://share.weiyun.com/5f0c7a3e9b2d4c6e8a1f3b5d7c9e2a4b", weiyun);
		assertEquals("http://web2.cgi.weiyun.com/files/roms/1003.zip", weiyun.await().url);
		// a share whose name has spaces, quotes and non-ASCII letters
		Result named = new Result();
		new ShareDownloader().resolveWeiyun("http://share.weiyun.com/7d3b9f1a2c4e6a8b0d2f4a6c8e1b3d5f", named);
		assertEquals("http://web2.cgi.weiyun.com/files/roms/1006.zip", named.await().url);

		Result goneBaidu = new Result(), goneWeiyun = new Result();
		// Both unknown shares are started before either is awaited, and each reports to its own
		// Result.
		new ShareDownloader().resolveBaidu("http://pan.baidu.com/s/1gone", "", "", "", "", goneBaidu);
		new ShareDownloader().resolveWeiyun("http://share.weiyun.com/00000000000000000000000000000000", goneWeiyun);
		assertTrue(goneBaidu.await().failed);
		assertTrue(goneWeiyun.await().failed);
	}
}
