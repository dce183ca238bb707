/*
 * Turns a share link into a direct download URL and delivers it to a
 * GameDownloader.DownloadSource. resolveBaidu and resolveWeiyun store their inputs and start a
 * worker thread. The worker makes blocking HTTP calls through the static helpers, writes what it
 * finds into the package-visible fields and sends a message to messageHandler, which calls the
 * callback on that handler's thread. All helpers send one shared User-Agent and one static cookie
 * store, so cookies from any request go out with every later request from any instance. Timeouts
 * are given in seconds.
 */
package com.zenverex.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.zenverex.sdk.appstore.request.GameDownloader;

public class ShareDownloader {
	/**
	 * Built once when the class loads, with the device's Android release replacing ? and its model
	 * replacing *.
	 */
	public static String userAgent = "Mozilla/5.0 (Linux; U; Android ?; de-de; *) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30"
			.replace("?", android.os.Build.VERSION.RELEASE).replace("*",
					android.os.Build.MODEL);
	/**
	 * Name-to-value store shared by all instances and threads; a later Set-Cookie with the same
	 * name replaces the earlier value.
	 */
	private static HashMap<String, String> cookies = new HashMap<String, String>();

	/**
	 * Set by each resolve call and read by the handler only when a message arrives, so a second
	 * resolve started before the first finishes sends both results to the newer callback.
	 */
	GameDownloader.DownloadSource callback;
	String downloadUrl;
	String shareUrl;

	/**
	 * Only the callback is stored on the instance; the link goes straight to the thread, and
	 * success arrives as message 3 with downloadUrl.
	 */
	public void resolveWeiyun(String shareUrl,
			GameDownloader.DownloadSource downloadResult) {
		this.callback = downloadResult;
		new WeiyunResolveThread(this, shareUrl).start();
	}

	/**
	 * Written by the resolve threads before they send a message. ShareResolveHandler reads them when
	 * that message arrives.
	 */
	String requestUrl;
	String verifyCode;
	String inputCode;
	String fileId;
	String directLink;
	Bitmap captchaImage;

	/**
	 * An empty requestUrl makes the thread build the request URL from the share page. A non-empty
	 * verifyCode adds inputCode as the captcha answer.
	 */
	public void resolveBaidu(String shareUrl, String requestUrl,
			String verifyCode, String inputCode, String fileId,
			GameDownloader.DownloadSource downloadResult) {
		Logger.info("devuser", requestUrl);
		this.shareUrl = shareUrl;
		this.requestUrl = requestUrl;
		this.verifyCode = verifyCode;
		this.inputCode = inputCode;
		this.fileId = fileId;
		this.callback = downloadResult;
		new BaiduResolveThread(this).start();
	}

	/**
	 * Returns capture group 1 of the first match, or an empty string when nothing matches; the
	 * pattern must contain a group.
	 */
	static String extractGroup(String pattern, String inputStr) {
		Matcher matcher = Pattern.compile(pattern).matcher(inputStr);
		return matcher.find() ? matcher.group(1) : "";
	}

	static String randomAlnum(int length) {
		Random rand = new Random();
		String str = "abcdefghijklmnopqrstuvwxyz0123456789";
		StringBuffer buffer = new StringBuffer();
		for (int b = 0; b < length; b++)
			buffer.append(str.charAt(rand.nextInt(str.length())));
		return buffer.toString();
	}

	/**
	 * Returns the body decoded as UTF-8, or null on an I/O or protocol error. A timeout of 3
	 * becomes 3000 ms for connecting, and socketTimeout is converted the same way for reading.
	 */
	public static String httpGetText(String url, String referer, int timeout,
			int socketTimeout) {
		String str = null;
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("User-Agent", userAgent);
		String sendCookies = buildCookieHeader();
		if (sendCookies != null) {
			httpGet.setHeader("Cookie", sendCookies);
		}
		Logger.error("cookies:Get", "" + sendCookies);
		if (referer != null) {
			httpGet.setHeader("Referer", referer);
		}
		HttpParams httpParams = new BasicHttpParams();
		int msTimeout = timeout * 1000;
		try {
			HttpConnectionParams.setConnectionTimeout(httpParams, msTimeout);
			msTimeout = socketTimeout * 1000;
			HttpConnectionParams.setSoTimeout(httpParams, msTimeout);
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpResponse response = client.execute(httpGet);
			// Cookies are saved before the body is read, so they go out with the next request even
			// if reading fails.
			storeCookies(response);
			InputStream inputStream = response.getEntity().getContent();
			BufferedInputStream bi = new BufferedInputStream(inputStream);
			ByteArrayBuffer buffer = new ByteArrayBuffer(50);
			int numRead = 0;
			// Reads one byte per call through the buffered stream; the buffer grows past its
			// starting 50 bytes as needed.
			while ((numRead = bi.read()) != -1) {
				buffer.append(numRead);
			}
			byte[] bytes = buffer.toByteArray();
			str = EncodingUtils.getString(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * Follows a redirect chain by hand and leaves the last URL that answers 200 in directLink.
	 */
	public void followRedirects(String url, String referer, int timeout,
			int socketTimeout){
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("User-Agent", userAgent);
		String sendCookies = buildCookieHeader();
		if (sendCookies != null) {
			httpGet.setHeader("Cookie", sendCookies);
		}
		Logger.error("cookies:Get", "" + sendCookies);
		if (referer != null) {
			httpGet.setHeader("Referer", referer);
		}
		HttpParams httpParams = new BasicHttpParams();
		int msTimeout = timeout * 1000;
		try {
			HttpConnectionParams.setConnectionTimeout(httpParams, msTimeout);
			msTimeout = socketTimeout * 1000;
			HttpConnectionParams.setSoTimeout(httpParams, msTimeout);
			// Automatic redirects are off so each 301 or 302 is seen here and its Location is
			// followed by a recursive call, with every hop using 3-second timeouts whatever was
			// passed in.
			httpParams.setParameter("http.protocol.handle-redirects", false);
			HttpClient client = new DefaultHttpClient(httpParams);
			// Unlike httpGetText, this method does not save cookies from these responses.
			HttpResponse response = client.execute(httpGet);
			if(response.getStatusLine().getStatusCode() == 302 || response.getStatusLine().getStatusCode() == 301){
				Header[] clocationHeaders = response.getHeaders("location");
		        if(!"".equals(clocationHeaders[0])){
		        	followRedirects(clocationHeaders[0].getValue(), referer, 3, 3);
		        }
			}else if(response.getStatusLine().getStatusCode() == 200){
				// Any other status, or a request error, leaves directLink unchanged.
				directLink = url;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same request setup as httpGetText but decodes the body as an image, and returns
	 * null on a request error or when the data cannot be decoded.
	 */
	public static Bitmap httpGetBitmap(String url, String referer, int timeout,
			int socketTimeout) {
		Bitmap bitmap = null;
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("User-Agent", userAgent);
		if (referer != null) {
			httpGet.setHeader("Referer", referer);
		}
		String sendCookies = buildCookieHeader();
		if (sendCookies != null) {
			httpGet.setHeader("Cookie", sendCookies);
		}
		Logger.error("cookies:GetImg", "" + sendCookies);
		HttpParams httpParams = new BasicHttpParams();
		int msTimeout = timeout * 1000;
		try {
			HttpConnectionParams.setConnectionTimeout(httpParams, msTimeout);
			msTimeout = socketTimeout * 1000;
			HttpConnectionParams.setSoTimeout(httpParams, msTimeout);
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpResponse response = client.execute(httpGet);
			storeCookies(response);
			InputStream inputStream = response.getEntity().getContent();
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns the top-level JSON object, or null for null input or malformed text.
	 */
	public static JSONObject parseJson(String json) {
		JSONObject jsonObject = null;
		if (json != null)
			try {
				jsonObject = (JSONObject) new JSONTokener(json)
						.nextValue();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return jsonObject;
	}

	/**
	 * Keeps only the name=value part before the first ';' of each Set-Cookie header and splits it
	 * at the first '='. So "id=a=b; Path=/" stores id with the value a=b, and a cookie with no '='
	 * is stored with an empty value.
	 */
	private static void storeCookies(HttpResponse response) {
		Header[] headers = response.getHeaders("Set-Cookie");
		if (headers != null)
			for (int j = 0; j < headers.length; j++) {
				String cookie = headers[j].getValue();
				String[] cookies = cookie.split(";");
				if (cookies.length > 0) {
					String cookieStr = cookies[0];
					String[] split = cookieStr.split("=", 2);
					String name = split[0].trim();
					String value = "";
					if (split.length > 1) {
						value = split[1].trim();
					}
					ShareDownloader.cookies.put(name, value);
				}
			}
	}

	/**
	 * Joins the stored cookies in map order as name=value, each followed by ';', for example
	 * "a=1;b=2;", and returns an empty string, not null, when none are stored.
	 */
	private static String buildCookieHeader() {
		StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = cookies.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key);
			sb.append("=");
			sb.append(value);
			sb.append(";");
		}
		return sb.toString();
	}

	/**
	 * Supplies the digits of the r=0.<digits> parameter in the built request URL.
	 */
	String randomDigits(int length) {
		Random rand = new Random();
		String str = "0123456789";
		StringBuffer buffer = new StringBuffer();
		for (int b = 0; b < length; b++)
			buffer.append(str.charAt(rand.nextInt(str.length())));
		return buffer.toString();
	}
	
	/**
	 * Handler's no-argument constructor binds to the constructing thread's Looper, so a
	 * ShareDownloader must be built on a thread that has one, and callbacks run on that thread.
	 */
	public Handler messageHandler = new ShareResolveHandler(this);
}
