/*
 * Runs on the Looper of the thread that built the ShareDownloader and turns worker messages into
 * callback calls: 1 for a captcha, 0 for directLink, 3 for downloadUrl and 2 for failure, with
 * other codes ignored.
 */
package com.zenverex.sdk.util;

import android.os.Handler;
import android.os.Message;

class ShareResolveHandler extends Handler {

	final ShareDownloader owner;

	ShareResolveHandler(ShareDownloader shareDownloader) {
		owner = shareDownloader;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1){
			owner.callback.onCaptcha(owner.requestUrl,owner.verifyCode,owner.captchaImage,owner.fileId);
		}else if(msg.what == 0){
			owner.callback.onFileUrl(owner.directLink);
		}else if(msg.what == 2){
			owner.callback.onFailure();
		}else if(msg.what == 3){
			owner.callback.onFileUrl(owner.downloadUrl);
		}
	}

}
