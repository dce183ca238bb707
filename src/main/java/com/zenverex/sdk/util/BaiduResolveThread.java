/*
 * Resolves a share link for ShareDownloader on a background thread. It builds the request URL or
 * reuses the one it was given, adds any captcha answer, fetches the JSON reply and reports the
 * result through owner.messageHandler. The message codes are 1 when a captcha is needed, 0 when
 * owner.directLink holds the final link, and 2 on any other errno or any exception. Fields on
 * owner are written before the message is sent, because the handler reads them when it arrives.
 */
package com.zenverex.sdk.util;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class BaiduResolveThread extends Thread {

	final ShareDownloader owner;

	BaiduResolveThread(ShareDownloader shareDownloader) {
		owner = shareDownloader;
	}

	@Override
	public void run() {
		String errno;
		Message message;
		String imgSrc;
		try {
			// An empty requestUrl means a first attempt: the share page is fetched and uk,
			// shareid, timestamp, downloadsign and fs_id are pulled from its text, and any value
			// not found becomes an empty string in the URL.
			if (owner.requestUrl.equals("")) {
				String entryContent = null;
				entryContent = ShareDownloader.httpGetText(owner.shareUrl, null, 3, 3);
				Log.e("entryContent", entryContent);
				String uk = ShareDownloader.extractGroup("FileUtils.uk=\"(.*?)\"", entryContent);
				String shareid = ShareDownloader.extractGroup("FileUtils.shareid=\"(.*?)\"", entryContent);
				String timestamp = ShareDownloader.extractGroup("FileUtils.timestamp=\"(.*?)\"", entryContent);
				String downloadsign = ShareDownloader.extractGroup("FileUtils.downloadsign=\"(.*?)\"",
						entryContent);
				owner.fileId = ShareDownloader.extractGroup("\\\\\"fs_id\\\\\":\\\\\"(.*?)\\\\\",", entryContent);
				owner.requestUrl = "http://pan.baidu.com/share/download?uk=" + uk + "&shareid="
						+ shareid + "&fid_list=%5B" + owner.fileId + "%5D&sign=" + downloadsign + "&timestamp="
						+ timestamp + "&r=0." + owner.randomDigits(16);
			}
			if (!owner.verifyCode.equals("")) {
				Logger.info("devuser", owner.requestUrl);
				// On a captcha retry, any earlier "&input=..." tail is cut before the new answer
				// goes on, so "...&r=0.12&input=ab&vcode=v1" is rebuilt with only the current
				// inputCode and verifyCode.
				if (owner.requestUrl.indexOf("&input=") != -1)
					owner.requestUrl = owner.requestUrl.substring(0,
							owner.requestUrl.indexOf("&input="));
				owner.requestUrl = owner.requestUrl + "&input=" + owner.inputCode + "&vcode=" + owner.verifyCode;
				Logger.info("devuser", owner.requestUrl);
			}
			// A failed fetch gives null, so parseJson gives null and the getString call throws a
			// NullPointerException into the outer catch, which reports failure.
			String response = ShareDownloader.httpGetText(owner.requestUrl, owner.shareUrl, 3, 3);
			JSONObject responseJson = ShareDownloader.parseJson(response);
			try {
				errno = responseJson.getString("errno");
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply without errno falls through to the failure branch.
				errno = "";
			}
			// -19 asks for a captcha: the new vcode replaces verifyCode and the image is
			// downloaded, and the handler passes both back to the caller with requestUrl and
			// fileId for a retry through resolveBaidu.
			if (errno.equals("-19")) {
				imgSrc = responseJson.getString("img");
				owner.verifyCode = responseJson.getString("vcode");
				owner.captchaImage = ShareDownloader.httpGetBitmap(imgSrc, owner.shareUrl, 3, 3);
				message=new Message();
				message.what = 1;
				owner.messageHandler.sendMessage(message);
			}else if(errno.equals("0")){
				owner.directLink = responseJson.getString("dlink");
				// This response is discarded; the call only adds its cookies to the shared store
				// before followRedirects walks dlink to the URL that answers 200.
				ShareDownloader.httpGetText("http://pcs.baidu.com/rest/2.0/pcs/file?method=plantcookie&type=ett", owner.shareUrl, 3, 3);
				owner.followRedirects(owner.directLink, owner.shareUrl, 3, 3);
				Logger.info("devuser", owner.directLink);
				message=new Message();
				message.what = 0;
				owner.messageHandler.sendMessage(message);
			}else{
				message=new Message();
				message.what = 2;
				owner.messageHandler.sendMessage(message);
			}
		} catch (Exception e) {
			message=new Message();
			message.what = 2;
			owner.messageHandler.sendMessage(message);
		}
	}
	
}
