package com.zenverex.sdk.util;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {

	final ShareDownloader owner;

	DownloadHandler(ShareDownloader shareDownloader) {
		owner = shareDownloader;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		// Codes: 1 means a captcha is needed, 0 means directLink is ready, 3 means downloadUrl is
		// ready, and 2 means failure.
		if (paramMessage.what == 1){
			owner.callback.onCaptcha(owner.requestUrl,owner.verifyCode,owner.captchaImage,owner.fileId);
		}else if(paramMessage.what == 0){
			owner.callback.onFileUrl(owner.directLink);
		}else if(paramMessage.what == 2){
			owner.callback.onFailure();
		}else if(paramMessage.what == 3){
			owner.callback.onFileUrl(owner.downloadUrl);
		}
	}

}
