/*
 * Stand-in for the cloud drives whose share links ShareDownloader turns into file URLs, which
 * can't be had: Baidu's share pages and download API (pan.baidu.com), its file host
 * (pcs.baidu.com) and Weiyun's outlink API (web2.cgi.weiyun.com). StoreServer routes those Host
 * headers here (their /files/ stay with StoreServer, which serves the files).
 *
 * The shares are in stubs/store/shares.json, each naming a file under stubs/store/files. Every
 * answer is computed from them and the request: the share page carries the share's ids and a sign
 * for the current time; the download request is checked against them, and a share marked
 * "captcha" first asks for a code (four digits drawn into a PNG) and takes it once; dlink only
 * redirects to the file once plantcookie has set the pcsett cookie; Weiyun's cmd 12002 names the
 * share and 12003 gives its file's URL for that name.
 */
package com.zenverex.stub;

import static com.zenverex.stub.StoreServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class CloudDriveStub {

	/** 3x5 digits, rows top first, three bits a row. */
	private static final int[] DIGITS = {0x7b6f, 0x2c97, 0x73e7, 0x73cf, 0x5bc9, 0x79cf, 0x79ef, 0x7249, 0x7bef, 0x7bcf};
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Map<String, String> captchas = new ConcurrentHashMap<>();
	private static final Set<String> pcsCookies = ConcurrentHashMap.newKeySet();
	/** stubs/store/shares.json, read by StoreServer.start. */
	static JsonObject shares;

	static boolean handles(String host) {
		return host.equals("pan.baidu.com") || host.equals("pcs.baidu.com") || host.equals("web2.cgi.weiyun.com");
	}

	/** The answer to a captcha the stand-in asked (null once it was used). */
	public static String captcha(String vcode) {
		return captchas.get(vcode);
	}

	/** The share links ("baidu" or "weiyun") of a game's file, for the store's cloudurl. */
	static JsonArray links(String drive, String gameId) {
		JsonArray out = new JsonArray();
		for (JsonObject share : shares(drive)) {
			if (s(share, "file").equals("roms/" + gameId + ".zip")) {
				out.add(drive.equals("baidu") ? "http://pan.baidu.com/s/" + s(share, "id") : "http://share.weiyun.com/" + s(share, "share_key"));
			}
		}
		return out;
	}

	static void handle(HttpExchange ex, String host, String path) throws IOException {
		Map<String, String> q = StoreServer.form(ex.getRequestURI().getRawQuery());
		if (host.equals("web2.cgi.weiyun.com") && path.equals("/outlink.fcg")) {
			StoreServer.reply(ex, 200, weiyun(q));
		} else if (host.equals("pan.baidu.com") && path.startsWith("/s/")) {
			JsonObject share = find("baidu", "id", path.substring(3));
			String ts = String.valueOf(System.currentTimeMillis() / 1000);
			String page = share == null ? "<html><body>This share has been cancelled.</body></html>"
					: "<html><head><title>" + new File(s(share, "file")).getName() + "</title></head><body><script>\n"
					+ "FileUtils.uk=\"" + s(share, "uk") + "\";FileUtils.shareid=\"" + s(share, "shareid") + "\";\n"
					+ "FileUtils.timestamp=\"" + ts + "\";FileUtils.downloadsign=\"" + sign(share, ts) + "\";\n"
					+ "FileUtils.file_list=\"[{\\\"fs_id\\\":\\\"" + s(share, "fs_id") + "\\\",\\\"server_filename\\\":\\\""
					+ new File(s(share, "file")).getName() + "\\\"}]\";\n</script></body></html>";
			StoreServer.send(ex, share == null ? 404 : 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		} else if (host.equals("pan.baidu.com") && path.equals("/share/download")) {
			StoreServer.reply(ex, 200, download(q));
		} else if (host.equals("pan.baidu.com") && path.equals("/genimage") && captchas.containsKey(ex.getRequestURI().getRawQuery())) {
			StoreServer.send(ex, 200, "image/png", png(captchas.get(ex.getRequestURI().getRawQuery())));
		} else if (host.equals("pcs.baidu.com") && path.equals("/rest/2.0/pcs/file") && "plantcookie".equals(q.get("method"))) {
			String token = String.format("%016x", RANDOM.nextLong());
			pcsCookies.add(token);
			ex.getResponseHeaders().add("Set-Cookie", "pcsett=" + token + "; path=/; domain=.baidu.com");
			StoreServer.reply(ex, 200, errno(0));
		} else if (host.equals("pcs.baidu.com") && path.startsWith("/file/")) {
			JsonObject share = find("baidu", "fs_id", path.substring(6));
			String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
			boolean planted = false;
			for (String c : cookie.split(";")) {
				planted |= c.trim().startsWith("pcsett=") && pcsCookies.contains(c.trim().substring(7));
			}
			if (share == null || !planted) {
				JsonObject r = errno(31045);
				r.addProperty("error_msg", share == null ? "file does not exist" : "no pcsett cookie");
				StoreServer.reply(ex, 403, r);
			} else {
				ex.getResponseHeaders().set("Location", "http://pcs.baidu.com/files/" + s(share, "file"));
				ex.sendResponseHeaders(302, -1);
				ex.close();
			}
		} else {
			StoreServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** share/download: the share's dlink, after a captcha round for shares that ask one. */
	private static JsonObject download(Map<String, String> q) throws IOException {
		JsonObject share = null;
		for (JsonObject s : shares("baidu")) {
			if (s(s, "uk").equals(q.get("uk")) && s(s, "shareid").equals(q.get("shareid"))) {
				share = s;
			}
		}
		if (share == null || !("[" + s(share, "fs_id") + "]").equals(q.get("fid_list"))
				|| !sign(share, String.valueOf(q.get("timestamp"))).equals(q.get("sign"))) {
			return errno(2);
		}
		if (share.has("captcha") && share.get("captcha").getAsBoolean()) {
			String answer = q.get("vcode") == null ? null : captchas.remove(q.get("vcode"));
			if (answer == null || !answer.equals(q.get("input"))) {
				String vcode = String.format("%032x", new BigInteger(128, RANDOM));
				captchas.put(vcode, String.format("%04d", RANDOM.nextInt(10000)));
				JsonObject r = errno(-19);
				r.addProperty("vcode", vcode);
				r.addProperty("img", "http://pan.baidu.com/genimage?" + vcode);
				return r;
			}
		}
		JsonObject r = errno(0);
		r.addProperty("dlink", "http://pcs.baidu.com/file/" + s(share, "fs_id") + "?fid=" + s(share, "uk") + "-" + s(share, "fs_id"));
		return r;
	}

	/** outlink.fcg: cmd 12002 views a share (name, size), cmd 12003 gives the URL of its file. */
	private static JsonObject weiyun(Map<String, String> q) {
		JsonObject r = new JsonObject(), header = new JsonObject();
		r.add("rsp_header", header);
		String cmd = String.valueOf(q.get("cmd"));
		JsonObject req;
		try {
			req = JsonParser.parseString(q.get("data")).getAsJsonObject().getAsJsonObject("req_body").getAsJsonObject("ReqMsg_body")
					.getAsJsonObject(cmd.equals("12002") ? "weiyun.WeiyunShareViewMsgReq_body" : "weiyun.WeiyunShareDownloadMsgReq_body");
		} catch (RuntimeException e) {
			req = null;
		}
		JsonObject share = req == null ? null : find("weiyun", "share_key", s(req, "share_key"));
		if (share == null || (cmd.equals("12003") && !s(share, "share_name").equals(s(req, "pack_name")))) {
			header.addProperty("retcode", 114200);
			header.addProperty("retmsg", "share not found");
			return r;
		}
		header.addProperty("retcode", 0);
		JsonObject answer = new JsonObject(), msg = new JsonObject(), body = new JsonObject();
		if (cmd.equals("12002")) {
			answer.addProperty("share_name", s(share, "share_name"));
			answer.addProperty("file_size", new File(StoreServer.root, "files/" + s(share, "file")).length());
			msg.add("weiyun.WeiyunShareViewMsgRsp_body", answer);
		} else {
			answer.addProperty("download_url", "http://web2.cgi.weiyun.com/files/" + s(share, "file"));
			msg.add("weiyun.WeiyunShareDownloadMsgRsp_body", answer);
		}
		body.add("RspMsg_body", msg);
		r.add("rsp_body", body);
		return r;
	}

	private static JsonObject find(String drive, String key, String value) {
		for (JsonObject share : shares(drive)) {
			if (s(share, key).equals(value)) {
				return share;
			}
		}
		return null;
	}

	private static JsonObject[] shares(String drive) {
		JsonArray list = shares.getAsJsonArray(drive);
		JsonObject[] out = new JsonObject[list.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = list.get(i).getAsJsonObject();
		}
		return out;
	}

	private static String sign(JsonObject share, String timestamp) throws IOException {
		return StoreServer.md5((s(share, "uk") + s(share, "shareid") + s(share, "fs_id") + timestamp).getBytes(StandardCharsets.UTF_8))
				.toLowerCase(Locale.ROOT).substring(0, 16);
	}

	/** The digits, black on white, each 3x5 cells of 6 px. */
	private static byte[] png(String digits) throws IOException {
		BufferedImage img = new BufferedImage(digits.length() * 24 + 8, 42, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				int cx = (x - 8) % 24 / 6, cy = (y - 6) / 6, digit = (x - 8) / 24;
				boolean on = x >= 8 && y >= 6 && cx < 3 && cy < 5 && digit < digits.length()
						&& (DIGITS[digits.charAt(digit) - '0'] >> (14 - cy * 3 - cx) & 1) == 1;
				img.setRGB(x, y, on ? 0x000000 : 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static JsonObject errno(int errno) {
		JsonObject r = new JsonObject();
		r.addProperty("errno", errno);
		return r;
	}
}
