/*
 * Resolves a share link for ShareDownloader.resolveWeiyun on a background thread with two JSON
 * requests. On success it stores the URL in owner.downloadUrl and sends message 3. Any exception
 * sends message 2 instead, whether from a short link, a failed request giving null, or a missing
 * JSON field.
 */
package com.zenverex.sdk.util;

import android.os.Message;

import java.net.URLEncoder;

import org.json.JSONObject;

class WeiyunResolveThread extends Thread {
	private final String shareKey;
	final ShareDownloader owner;

	WeiyunResolveThread(ShareDownloader shareDownloader, String shareKey) {
		owner = shareDownloader;
		this.shareKey = shareKey;
	}

	@Override
	public void run() {
		try {
			// The key is the 32 characters after the last '/', and a link with fewer throws
			// StringIndexOutOfBoundsException, which reports failure.
			String key = shareKey.substring(shareKey.lastIndexOf("/") + 1,
					shareKey.lastIndexOf("/") + 1 + 32);
			// Nine characters drawn from a-z and 0-9.
			String cacheBuster = ShareDownloader.randomAlnum(9);
			// The first request fetches the share name, and the second asks for the download URL
			// using that name (a JSON string, URL-encoded). Both requests use the same random _ value.
			JSONObject shareView = ShareDownloader.parseJson(ShareDownloader.httpGetText(
							"http://web2.cgi.weiyun.com/outlink.fcg?cmd=12002&g_tk=&data=%7B%22req_header%22%3A%7B%22cmd%22%3A12002%2C%22appid%22%3A30111%2C%22version%22%3A2%2C%22major_version%22%3A2%7D%2C%22req_body%22%3A%7B%22ReqMsg_body%22%3A%7B%22weiyun.WeiyunShareViewMsgReq_body%22%3A%7B%22os_info%22%3A%22windows%22%2C%22browser%22%3A%22ie%22%2C%22share_key%22%3A%22"
									+ key
									+ "%22%7D%7D%7D%7D&callback=&_="
									+ cacheBuster,
							"http://web2.cgi.weiyun.com/cdr_proxy.html", 3, 3))
					.getJSONObject("rsp_body").getJSONObject("RspMsg_body")
					.getJSONObject("weiyun.WeiyunShareViewMsgRsp_body");
			String shareName = shareView.getString("share_name");
			Long.valueOf(shareView.getLong("file_size"));
			String downloadUrl = ShareDownloader.parseJson(
					ShareDownloader.httpGetText(
							"http://web2.cgi.weiyun.com/outlink.fcg?cmd=12003&g_tk=&data=%7B%22req_header%22%3A%7B%22cmd%22%3A12003%2C%22appid%22%3A30111%2C%22version%22%3A2%2C%22major_version%22%3A2%7D%2C%22req_body%22%3A%7B%22ReqMsg_body%22%3A%7B%22weiyun.WeiyunShareDownloadMsgReq_body%22%3A%7B%22share_key%22%3A%22"
									+ key
									+ "%22%2C%22pack_name%22%3A" + URLEncoder.encode(JSONObject.quote(shareName), "UTF-8")
									+ "%7D%7D%7D%7D&callback=&_=" + cacheBuster,
							"http://web2.cgi.weiyun.com/cdr_proxy.html", 3, 3))
					.getJSONObject("rsp_body").getJSONObject("RspMsg_body")
					.getJSONObject("weiyun.WeiyunShareDownloadMsgRsp_body")
					.getString("download_url");
			// Written before sendMessage so the handler finds it when message 3 arrives.
			owner.downloadUrl = downloadUrl;
			Message message = new Message();
			message.what = 3;
			owner.messageHandler.sendMessage(message);
		} catch (Exception e) {
			Message message = new Message();
			message.what = 2;
			owner.messageHandler.sendMessage(message);
			e.printStackTrace();
		}
	}
}
