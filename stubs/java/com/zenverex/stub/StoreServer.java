/*
 * Stand-in for the store's server, which can't be had. It answers the form-encoded (archive_upload: multipart) RPC that the app
 * posts to /clientapi/ on api.example (models appstore, comment, user), client.example (model
 * netgame) and client.appstore.example (archive_restore), the GET of /clientapi/channelverify.json,
 * and the GET of the files it names (/files/... on any of the hosts, image hosts included). The
 * cloud-drive hosts' other requests go to CloudDriveStub.
 * stubs/hosts points those names at 127.0.0.1; the server listens on 127.0.0.1:80, and on 127.0.0.1:443
 * over TLS (the app's /clientapi/ calls) with the self-signed certificate that the build makes (target/store-tls.p12).
 *
 * It works from stubs/store/catalogue.json (games, categories, languages, specials, banners,
 * channels, and the seed tables) and stubs/store/files. Every answer is computed from the request:
 * filters, search, paging, look-ups, and the accounts, comments, diggs, favourites, PSP settings,
 * archives, SMS codes and netplay sessions it keeps in memory. Gated answers follow its data: a game whose
 * fee exceeds the account's points is refused (status -1), a wrong uid/ticket gets -9.
 */
package com.zenverex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StoreServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static HttpServer server;
	private static HttpsServer tls;
	static File root;
	private static JsonObject data;
	private static final Map<String, JsonArray> tables = new HashMap<>();
	private static final Map<String, Integer> searches = new HashMap<>();
	/** States shared through archive_upload, by the path they are served at (/files/uploads/...). */
	private static final Map<String, byte[]> uploads = new HashMap<>();

	/** Starts the stand-in; the first argument is the port (default 80). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("store stand-in listening on 127.0.0.1:" + port + " and 127.0.0.1:443 (TLS), data in " + root.getAbsolutePath());
	}

	/** (Re)starts the server with the data files' state; stubs/store unless -Dstore.dir says otherwise. */
	public static synchronized void start(int port) throws IOException {
		stop();
		root = new File(System.getProperty("store.dir", "stubs/store"));
		data = read("catalogue.json");
		CloudDriveStub.shares = read("shares.json");
		tables.clear();
		searches.clear();
		uploads.clear();
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("tables").entrySet()) {
			tables.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
		}
		for (JsonObject a : rows("archives")) {
			File f = new File(root, "files/" + s(a, "file"));
			a.addProperty("md5", md5(f));
			a.addProperty("archive_size", String.valueOf(f.length()));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StoreServer::handle);
		server.start();
		tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
		tls.createContext("/", StoreServer::handle);
		tls.start();
	}

	/** The build's self-signed key for the store's host names (keytool, password "stand-in"; -Dstore.keystore=... changes the file). */
	private static SSLContext tlsContext() throws IOException {
		char[] password = "stand-in".toCharArray();
		try (FileInputStream in = new FileInputStream(System.getProperty("store.keystore", "target/store-tls.p12"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static JsonObject read(String name) throws IOException {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(root, name)), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		if (tls != null) {
			tls.stop(0);
			tls = null;
		}
	}

	/** A table the server keeps (accounts, comments, diggs, favorites, psp_settings, archives, rooms, sessions, sms). */
	public static JsonArray table(String name) {
		return tables.get(name);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && uploads.containsKey(path)) {
				send(ex, 200, "application/octet-stream", uploads.get(path));
				return;
			}
			if (CloudDriveStub.handles(host) && !path.startsWith("/files/")) {
				CloudDriveStub.handle(ex, host, path);
				return;
			}
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/") && !path.contains("..")) {
				File f = new File(root, path.substring(1));
				if (f.isFile()) {
					String type = path.endsWith(".png") ? "image/png" : path.endsWith(".zip") ? "application/zip"
							: path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
					send(ex, 200, type, Files.readAllBytes(f.toPath()));
					return;
				}
			} else if ("GET".equals(ex.getRequestMethod()) && path.equals("/clientapi/channelverify.json")) {
				reply(ex, 200, channels());
				return;
			} else if ("GET".equals(ex.getRequestMethod()) && host.equals("client.appstore.example") && path.matches("/emulator/applist_\\w+\\.xml")) {
				send(ex, 200, "text/xml; charset=utf-8", appList(host, path.replaceAll(".*_|\\.xml", "")).getBytes(StandardCharsets.UTF_8));
				return;
			} else if ("POST".equals(ex.getRequestMethod()) && path.equals("/clientapi/")) {
				Map<String, String> p = form(ex.getRequestURI().getRawQuery());
				byte[] body = ex.getRequestBody().readAllBytes();
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				Map<String, byte[]> files = new HashMap<>();
				p.putAll(type.startsWith("multipart/form-data") ? multipart(type, body, files) : form(new String(body, StandardCharsets.UTF_8)));
				JsonObject answer = files.isEmpty() ? answer(host, p) : upload(host, p, files);
				if (answer != null) {
					reply(ex, 200, answer);
					return;
				}
			}
			reply(ex, 404, status("0", "unknown request"));
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, status("0", e.toString()));
		}
	}

	/** Tolerant form parser: trailing or doubled '&', values that are not URL-encoded. */
	static Map<String, String> form(String body) {
		Map<String, String> p = new LinkedHashMap<>();
		if (body == null) {
			return p;
		}
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(decode(k), decode(v));
		}
		return p;
	}

	/** The fields of a multipart/form-data body; its file parts go into files, by part name. */
	private static Map<String, String> multipart(String type, byte[] body, Map<String, byte[]> files) {
		Map<String, String> p = new LinkedHashMap<>();
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
			if (name.find()) {
				byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, head).contains("filename=")) {
					files.put(name.group(1), value);
				} else {
					p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
				}
			}
		}
		return p;
	}

	/**
	 * appstore/archive_upload (multipart, from the app's UploadTask): the account shares a state of a
	 * catalogue game. The state (archive_zip) and its thumbnail are served under /files/uploads/, and
	 * the archive joins the table as shared, so the archive searches, checks and downloads find it.
	 */
	private static JsonObject upload(String host, Map<String, String> p, Map<String, byte[]> files) throws IOException {
		if (!host.equals("api.example") || !"appstore/archive_upload".equals(p.get("model") + "/" + p.get("action"))) {
			return null;
		}
		JsonObject a = account(p), g = game(p.get("gameid"));
		byte[] state = files.get("archive_zip");
		if (a == null) {
			return refused();
		} else if (state == null || g == null || empty(p.get("archive_name"))) {
			return status("0", "a named state of a catalogue game needed");
		}
		String md5 = md5(state);
		if (first(rows("archives"), r -> s(r, "md5").equals(md5) && s(r, "shared").equals("1")) != null) {
			return status("2", "already shared");
		}
		uploads.put("/files/uploads/" + md5, state);
		if (files.containsKey("thumbnail")) {
			uploads.put("/files/uploads/" + md5 + ".png", files.get("thumbnail"));
		}
		JsonObject row = new JsonObject();
		row.addProperty("uid", s(a, "uid"));
		row.addProperty("gameid", p.get("gameid"));
		row.addProperty("archive_name", p.get("archive_name"));
		row.addProperty("file", "uploads/" + md5);
		row.addProperty("thumbnail", "/files/uploads/" + md5 + ".png");
		row.addProperty("emulatorshortname", s(data.getAsJsonObject("emulators"), s(g, "emulatorid")));
		row.addProperty("shared", "1");
		row.addProperty("description", p.get("description"));
		row.addProperty("share_time", now());
		row.addProperty("md5", md5);
		row.addProperty("archive_size", String.valueOf(state.length));
		table("archives").add(row);
		return status("1", "");
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static JsonObject answer(String host, Map<String, String> p) throws IOException {
		String model = p.get("model"), action = p.get("action");
		if (host.equals("client.example") && "netgame".equals(model)) {
			return netgame(action, p);
		}
		if (host.equals("client.appstore.example") && "appstore".equals(model) && "archive_restore".equals(action)) {
			JsonObject a = account(p);
			JsonObject arc = a == null ? null : first(rows("archives"), r -> s(r, "md5").equals(p.get("md5")) && s(r, "uid").equals(s(a, "uid")));
			return a == null ? refused() : arc == null ? status("0", "no such archive") : stateDownload(arc);
		}
		if (!host.equals("api.example")) {
			return null;
		}
		switch (model + "/" + action) {
			case "appstore/baseinfo": return data.getAsJsonObject("banners").deepCopy();
			case "appstore/gamelist": return gameList(p);
			case "appstore/gameinfo": {
				JsonObject g = game(p.get("gameid"));
				if (g == null) {
					return status("0", "no such game");
				}
				JsonObject r = new JsonObject();
				r.add("gameinfo", view(g));
				return r;
			}
			case "appstore/special": {
				List<JsonObject> list = new ArrayList<>();
				for (JsonElement e : data.getAsJsonArray("specials")) {
					JsonObject sp = e.getAsJsonObject().deepCopy();
					sp.addProperty("gamecount", String.valueOf(sp.remove("gameids").getAsJsonArray().size()));
					list.add(sp);
				}
				return paged(list, p, "speciallist");
			}
			case "appstore/specialinfo": {
				JsonObject sp = special(p.get("id"));
				if (sp == null) {
					return status("0", "no such special");
				}
				JsonObject r = paged(filter(games(), g -> sp.getAsJsonArray("gameids").contains(g.get("gameid"))), p, "gamelist");
				r.addProperty("id", s(sp, "id"));
				r.addProperty("name", s(sp, "name"));
				return r;
			}
			case "appstore/hotkeyword": {
				Map<String, Integer> counts = new HashMap<>(searches);
				for (JsonElement e : data.getAsJsonArray("hotkeywords")) {
					counts.merge(e.getAsString(), 0, Integer::sum);
				}
				List<String> words = new ArrayList<>(counts.keySet());
				words.sort(Comparator.comparing((String w) -> -counts.get(w)).thenComparing(w -> w));
				JsonObject r = status("1", "");
				r.add("keywords", GSON.toJsonTree(words.subList(0, Math.min(10, words.size()))));
				return r;
			}
			case "appstore/get_game_tips": {
				JsonObject g = game(p.get("gameid"));
				if (g == null) {
					return status("0", "no such game");
				}
				JsonObject r = status("1", "");
				r.addProperty("gameid", s(g, "gameid"));
				r.addProperty("tips", s(g, "tips"));
				return r;
			}
			case "comment/submitdigg": return digg(p);
			case "comment/listcomment": {
				List<JsonObject> list = filter(rows("comments"), c -> s(c, "parentid").equals("0")
						&& given(p, c, "gameid"));
				list.sort(Comparator.comparing((JsonObject c) -> "hot".equals(p.get("type")) ? -c.get("good").getAsInt() : 0)
						.thenComparing(c -> -Integer.parseInt(s(c, "commentid"))));
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject c : list) {
					JsonObject v = c.deepCopy();
					v.addProperty("replycount", String.valueOf(filter(rows("comments"), r -> s(r, "parentid").equals(s(c, "commentid"))).size()));
					out.add(v);
				}
				return paged(out, p, "commentlist");
			}
			case "comment/listreply":
				return paged(filter(rows("comments"), c -> !empty(p.get("commentid")) && s(c, "parentid").equals(p.get("commentid"))), p, "replylist");
			case "comment/submitcomment": {
				JsonObject a = account(p);
				if (a == null) {
					return refused();
				}
				if (empty(p.get("comment")) || game(p.get("gameid")) == null) {
					return status("0", "comment and game needed");
				}
				JsonObject c = new JsonObject();
				c.addProperty("commentid", String.valueOf(nextId("comments", "commentid")));
				for (String k : new String[] {"gameid", "uid", "comment", "type"}) {
					c.addProperty(k, p.get(k));
				}
				c.addProperty("parentid", empty(p.get("parentid")) ? "0" : p.get("parentid"));
				c.addProperty("username", s(a, "username"));
				c.addProperty("time", now());
				c.addProperty("good", 0);
				table("comments").add(c);
				JsonObject r = status("1", "");
				r.addProperty("commentid", s(c, "commentid"));
				return r;
			}
			case "user/favoritecheck":
			case "user/favoriteupdate": {
				JsonObject a = account(p);
				if (a == null) {
					return refused();
				}
				if (game(p.get("gameid")) == null) {
					return status("0", "no such game");
				}
				JsonObject fav = first(rows("favorites"), f -> s(f, "uid").equals(s(a, "uid")) && s(f, "gameid").equals(p.get("gameid")));
				if (action.equals("favoriteupdate")) {
					if (fav != null) {
						table("favorites").remove(fav);
						fav = null;
					} else {
						fav = new JsonObject();
						fav.addProperty("uid", s(a, "uid"));
						fav.addProperty("gameid", p.get("gameid"));
						fav.addProperty("time", now());
						table("favorites").add(fav);
					}
				}
				JsonObject r = status("1", "");
				r.addProperty("gameid", p.get("gameid"));
				r.addProperty("isfavorite", fav == null ? "0" : "1");
				return r;
			}
			case "user/favoritelist": {
				JsonObject a = account(p);
				if (a == null) {
					return refused();
				}
				return paged(filter(games(), g -> first(rows("favorites"), f -> s(f, "uid").equals(s(a, "uid"))
						&& s(f, "gameid").equals(s(g, "gameid"))) != null
						&& given(p, g, "emulatorid")), p, "gamelist");
			}
			case "user/register": {
				JsonObject a = new JsonObject();
				String uid = String.valueOf(nextId("accounts", "uid"));
				byte[] t = new byte[8];
				new SecureRandom().nextBytes(t);
				a.addProperty("uid", uid);
				a.addProperty("ticket", String.format("%016x", new BigInteger(1, t)));
				a.addProperty("username", empty(p.get("username")) ? "user" + uid : p.get("username"));
				for (String k : new String[] {"password", "sex", "birthday", "mobile"}) {
					a.addProperty(k, p.getOrDefault(k, ""));
				}
				a.addProperty("points", "0");
				table("accounts").add(a);
				JsonObject r = status("1", "");
				for (String k : new String[] {"uid", "ticket", "username"}) {
					r.addProperty(k, s(a, k));
				}
				return r;
			}
			case "user/downfilepath": return downFilePath(p);
			case "user/bindmobile":
			case "user/modify":
			case "user/uploadlist": {
				JsonObject a = account(p);
				if (a == null) {
					return intStatus(0, "account verification failed");
				}
				if (action.equals("bindmobile") && !smsCode(p)) {
					return intStatus(0, "mobile and code needed");
				}
				for (String k : new String[] {"username", "password", "sex", "birthday", "mobile"}) {
					if (!action.equals("uploadlist") && !empty(p.get(k))) {
						a.addProperty(k, p.get(k));
					}
				}
				return intStatus(1, "");
			}
			case "user/sendcode": {
				if (!p.getOrDefault("mobile", "").matches("1\\d{10}")) {
					return intStatus(0, "not a mobile number");
				}
				JsonObject sms = new JsonObject();
				sms.addProperty("mobile", p.get("mobile"));
				sms.addProperty("code", String.format("%06d", new SecureRandom().nextInt(1000000)));
				table("sms").add(sms);
				// The code is only printed to this process's standard output, where the store's
				// real service would send it as a text message to the mobile number; a test reads
				// it from the console, or from the "sms" table, and then passes it to bindmobile
				// or findpassword as smscode.
				System.out.println("SMS to " + p.get("mobile") + ": code " + s(sms, "code"));
				return intStatus(1, "");
			}
			case "user/findpassword": {
				JsonObject a = !smsCode(p) ? null : first(rows("accounts"), r -> s(r, "mobile").equals(p.get("mobile")));
				if (a == null) {
					return intStatus(0, "no account with that mobile");
				}
				a.addProperty("password", p.get("password"));
				return intStatus(1, "");
			}
			case "appstore/share_psp_setting": {
				JsonObject a = account(p);
				if (a == null) {
					return refused();
				}
				if (game(p.get("gameid")) == null || empty(p.get("name")) || empty(p.get("setting"))) {
					return status("0", "game, name and setting needed");
				}
				JsonObject st = new JsonObject();
				st.addProperty("settingid", String.valueOf(nextId("psp_settings", "settingid")));
				for (String k : new String[] {"uid", "gameid", "name", "equipment", "setting"}) {
					st.addProperty(k, p.get(k));
				}
				st.addProperty("downloads", 0);
				st.addProperty("tests", 0);
				st.addProperty("time", now());
				table("psp_settings").add(st);
				JsonObject r = status("1", "");
				r.addProperty("settingid", s(st, "settingid"));
				return r;
			}
			case "appstore/search_psp_setting": {
				List<JsonObject> list = filter(rows("psp_settings"), st -> given(p, st, "gameid")
						&& given(p, st, "equipment")
						&& (empty(p.get("keyword")) || s(st, "name").toLowerCase(Locale.ROOT).contains(p.get("keyword").toLowerCase(Locale.ROOT))));
				list.sort(Comparator.comparing((JsonObject st) -> "download".equals(p.get("orderby")) ? -st.get("downloads").getAsInt() : 0)
						.thenComparing(st -> -Integer.parseInt(s(st, "settingid"))));
				return paged(list, p, "list");
			}
			case "appstore/download_psp_setting":
			case "appstore/test_psp_setting": {
				JsonObject st = first(rows("psp_settings"), r -> s(r, "settingid").equals(p.get("settingid")));
				if (st == null) {
					return status("0", "no such setting");
				}
				String counter = action.startsWith("download") ? "downloads" : "tests";
				st.addProperty(counter, st.get(counter).getAsInt() + 1);
				JsonObject r = status("1", "");
				r.add("setting", st.deepCopy());
				return r;
			}
			case "appstore/archive_share_search": {
				List<JsonObject> list = filter(rows("archives"), r -> s(r, "shared").equals("1")
						&& given(p, r, "gameid")
						&& (empty(p.get("share_user")) || s(r, "uid").equals(p.get("share_user")))
						&& (empty(p.get("keyword")) || (s(r, "description") + " " + s(r, "archive_name")).toLowerCase(Locale.ROOT)
								.contains(p.get("keyword").toLowerCase(Locale.ROOT))));
				list.sort(Comparator.comparing((JsonObject r) -> s(r, "share_time")).reversed());
				return paged(archiveViews(list), p, "list");
			}
			case "appstore/archive_list": {
				JsonObject a = account(p);
				if (a == null) {
					return refused();
				}
				return paged(archiveViews(filter(rows("archives"), r -> s(r, "uid").equals(s(a, "uid"))
						&& given(p, r, "gameid")
						&& (empty(p.get("keyword")) || (s(r, "description") + " " + s(r, "archive_name")).contains(p.get("keyword"))))), p, "list");
			}
			case "appstore/archive_share_download": {
				JsonObject a = account(p);
				JsonObject arc = first(rows("archives"), r -> s(r, "md5").equals(p.get("md5"))
						&& given(p, r, "gameid"));
				return a == null ? refused() : arc == null || !s(arc, "shared").equals("1") ? status("0", "no such shared archive") : stateDownload(arc);
			}
			case "appstore/archive_share_before_check": {
				JsonObject a = account(p);
				JsonObject arc = first(rows("archives"), r -> s(r, "md5").equals(p.get("md5")) && s(r, "shared").equals("1"));
				return a == null ? refused() : arc == null ? status("1", "") : status("2", "already shared");
			}
			case "appstore/archive_backup_before_check":
			case "appstore/archive_restore_before_check": return archiveCheck(action, p);
			default: return null;
		}
	}

	/** Whether smscode is the code last sent to mobile (table "sms"); a matching code is used up. */
	private static boolean smsCode(Map<String, String> p) {
		JsonArray sent = table("sms");
		JsonObject hit = null;
		for (JsonObject r : rows(sent)) {
			if (s(r, "mobile").equals(p.get("mobile"))) {
				hit = r;
			}
		}
		return hit != null && !empty(p.get("smscode")) && s(hit, "code").equals(p.get("smscode")) && sent.remove(hit);
	}

	private static JsonObject gameList(Map<String, String> p) {
		String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim().toLowerCase(Locale.ROOT);
		if (!keyword.isEmpty()) {
			searches.merge(keyword, 1, Integer::sum);
		}
		JsonObject sp = special(p.get("specialid"));
		List<JsonObject> hits = filter(games(), g -> given(p, g, "categoryid")
				&& given(p, g, "emulatorid")
				&& given(p, g, "language")
				&& (empty(p.get("specialid")) || sp != null && sp.getAsJsonArray("gameids").contains(g.get("gameid")))
				&& (keyword.isEmpty() || (s(g, "gamename") + " " + s(g, "tags")).toLowerCase(Locale.ROOT).contains(keyword)));
		if ("new".equals(p.get("orderby"))) {
			hits.sort(Comparator.comparing((JsonObject g) -> s(g, "addtime")).reversed());
		} else if ("hot".equals(p.get("orderby"))) {
			hits.sort(Comparator.comparing((JsonObject g) -> -g.get("downloads").getAsInt()));
		}
		JsonObject r = paged(hits, p, "gamelist");
		r.add("categorygroup", group(hits, "categoryid", "categories"));
		r.add("languagegroup", group(hits, "language", "languages"));
		return r;
	}

	/** Counts of the matching games per category or language, in the catalogue's order. */
	private static JsonArray group(List<JsonObject> hits, String key, String names) {
		JsonArray out = new JsonArray();
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject(names).entrySet()) {
			int n = filter(hits, g -> s(g, key).equals(e.getKey())).size();
			if (n > 0) {
				JsonObject o = new JsonObject();
				o.addProperty("id", e.getKey());
				o.addProperty("name", e.getValue().getAsString());
				o.addProperty("count", String.valueOf(n));
				out.add(o);
			}
		}
		return out;
	}

	private static JsonObject digg(Map<String, String> p) {
		JsonObject a = account(p);
		if (a == null) {
			return refused();
		}
		String d = p.get("digg");
		if (game(p.get("gameid")) == null || !("good".equals(d) || "bad".equals(d))) {
			return status("0", "game and digg needed");
		}
		JsonObject old = first(rows("diggs"), r -> s(r, "uid").equals(s(a, "uid")) && s(r, "gameid").equals(p.get("gameid")));
		if (old != null) {
			table("diggs").remove(old);
		}
		JsonObject row = new JsonObject();
		row.addProperty("uid", s(a, "uid"));
		row.addProperty("gameid", p.get("gameid"));
		row.addProperty("digg", d);
		table("diggs").add(row);
		JsonObject r = status("1", "");
		r.addProperty("gameid", p.get("gameid"));
		for (String k : new String[] {"good", "bad"}) {
			r.addProperty(k, String.valueOf(filter(rows("diggs"), x -> s(x, "gameid").equals(p.get("gameid")) && s(x, "digg").equals(k)).size()));
		}
		return r;
	}

	private static JsonObject downFilePath(Map<String, String> p) throws IOException {
		JsonObject a = account(p);
		if (a == null) {
			return refused();
		}
		JsonObject g = game(p.get("gameid"));
		File zip = new File(root, "files/roms/" + p.get("gameid") + ".zip");
		if (g == null || !zip.isFile()) {
			return status("-2", "no file for this game");
		}
		if (Integer.parseInt(s(g, "fee")) > Integer.parseInt(s(a, "points"))) {
			return status("-1", "not enough points for this game");
		}
		List<String> names = new ArrayList<>();
		try (ZipFile z = new ZipFile(zip)) {
			for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements();) {
				names.add(e.nextElement().getName());
			}
		}
		g.addProperty("downloads", g.get("downloads").getAsInt() + 1);
		JsonObject r = status("1", "");
		r.addProperty("filemd5", md5(zip));
		r.addProperty("fileurl", "http://api.example/files/roms/" + zip.getName());
		r.addProperty("filename", zip.getName());
		r.addProperty("filesize", String.valueOf(zip.length()));
		r.addProperty("filelist", String.join(",", names));
		JsonObject cloud = new JsonObject();
		cloud.add("baidu", CloudDriveStub.links("baidu", p.get("gameid")));
		cloud.add("weiyun", CloudDriveStub.links("weiyun", p.get("gameid")));
		r.add("cloudurl", cloud);
		return r;
	}

	/**
	 * collection: the md5s of the local archives, as a JSON list (of md5 strings or of objects
	 * with "md5") or comma-separated. Backup: which of them the account's cloud holds. Restore: the
	 * account's cloud archives, each with diff=true where the device lacks it.
	 */
	private static JsonObject archiveCheck(String action, Map<String, String> p) {
		JsonObject a = account(p);
		if (a == null) {
			return refused();
		}
		List<String> local = new ArrayList<>();
		String c = p.getOrDefault("collection", "").trim();
		if (c.startsWith("[")) {
			for (JsonElement e : JsonParser.parseString(c).getAsJsonArray()) {
				local.add(e.isJsonObject() ? s(e.getAsJsonObject(), "md5") : e.getAsString());
			}
		} else {
			for (String m : c.split(",")) {
				if (!m.trim().isEmpty()) {
					local.add(m.trim());
				}
			}
		}
		List<JsonObject> mine = filter(rows("archives"), r -> s(r, "uid").equals(s(a, "uid")));
		JsonArray list = new JsonArray();
		if (action.equals("archive_backup_before_check")) {
			for (String m : local) {
				JsonObject o = new JsonObject();
				o.addProperty("md5", m);
				o.addProperty("exists", first(mine, r -> s(r, "md5").equals(m)) != null ? "1" : "0");
				list.add(o);
			}
		} else {
			for (JsonObject r : filter(mine, r -> given(p, r, "gameid"))) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"uid", "archive_name", "gameid", "md5"}) {
					o.addProperty(k, s(r, k));
				}
				o.addProperty("gamename", s(game(s(r, "gameid")), "gamename"));
				o.addProperty("diff", !local.contains(s(r, "md5")));
				list.add(o);
			}
		}
		JsonObject r = status("1", "");
		r.add("list", list);
		return r;
	}

	private static JsonObject netgame(String action, Map<String, String> p) {
		switch (String.valueOf(action)) {
			case "gamelist": {
				String kw = p.getOrDefault("keyword", "").toLowerCase(Locale.ROOT), version = p.getOrDefault("version", "");
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject g : filter(games(), g -> s(g, "is_ol").equals("1")
						&& given(p, g, "categoryid")
						&& given(p, g, "emulatorid")
						&& (kw.isEmpty() || s(g, "gamename").toLowerCase(Locale.ROOT).contains(kw))
						&& (!version.matches("\\d+(\\.\\d+)?") || Double.parseDouble(s(g, "minversion")) <= Double.parseDouble(version)))) {
					out.add(fightGame(g));
				}
				return paged(out, p, "gamelist");
			}
			case "getroomlist": {
				JsonArray list = new JsonArray();
				for (JsonObject room : filter(rows("rooms"), r -> s(r, "gameid").equals(p.get("gameid")))) {
					list.add(roomView(room));
				}
				JsonObject r = status("1", "");
				r.addProperty("time", p.get("time"));
				r.add("roomlist", list);
				return r;
			}
			case "getroominfo": {
				JsonObject room = room(p.get("roomid"));
				if (room == null) {
					return status("0", "no such room");
				}
				JsonObject r = status("1", "");
				JsonObject v = roomView(room);
				v.add("players", room.get("players").deepCopy());
				r.add("room", v);
				return r;
			}
			case "getlogininfo": {
				JsonObject a = account(p), room = room(p.get("roomid"));
				if (a == null) {
					return refused();
				}
				if (room == null) {
					return status("0", "no such room");
				}
				JsonArray players = room.getAsJsonArray("players");
				if (!players.contains(a.get("uid")) && players.size() >= Integer.parseInt(s(room, "maxplayer"))) {
					return status("0", "room is full");
				}
				if (!players.contains(a.get("uid"))) {
					players.add(s(a, "uid"));
				}
				JsonObject session = new JsonObject();
				session.addProperty("sessionid", String.valueOf(nextId("sessions", "sessionid")));
				session.addProperty("uid", s(a, "uid"));
				session.addProperty("roomid", s(room, "roomid"));
				session.add("delays", new JsonArray());
				table("sessions").add(session);
				JsonObject r = status("1", "");
				r.addProperty("roomid", s(room, "roomid"));
				r.addProperty("sessionid", s(session, "sessionid"));
				r.add("serverip", data.getAsJsonObject("netplay").get("serverip"));
				r.add("port", data.getAsJsonObject("netplay").get("port"));
				return r;
			}
			case "uploaddelay": {
				JsonObject session = first(rows("sessions"), r -> s(r, "sessionid").equals(p.get("sessionid"))
						&& s(r, "roomid").equals(p.get("roomid")) && s(r, "uid").equals(p.get("uid")));
				if (session == null || !p.getOrDefault("delay", "").matches("\\d+")) {
					return status("0", "no such session");
				}
				JsonArray delays = session.getAsJsonArray("delays");
				delays.add(Integer.parseInt(p.get("delay")));
				int sum = 0;
				for (JsonElement d : delays) {
					sum += d.getAsInt();
				}
				JsonObject r = status("1", "");
				r.addProperty("sessionid", s(session, "sessionid"));
				r.addProperty("delay", String.valueOf(sum / delays.size()));
				return r;
			}
			case "getgamesetting": {
				JsonObject g = game(p.get("gameid"));
				if (g == null || !s(g, "is_ol").equals("1")) {
					return status("0", "no online game");
				}
				JsonObject r = status("1", "");
				r.add("game", fightGame(g));
				return r;
			}
			default: return null;
		}
	}

	private static JsonObject fightGame(JsonObject g) {
		JsonObject v = view(g);
		for (String k : new String[] {"maxplayer", "minplayer", "minversion"}) {
			v.addProperty(k, s(g, k));
		}
		int online = 0;
		for (JsonObject room : filter(rows("rooms"), r -> s(r, "gameid").equals(s(g, "gameid")))) {
			online += room.getAsJsonArray("players").size();
		}
		v.addProperty("online", String.valueOf(online));
		return v;
	}

	private static JsonObject roomView(JsonObject room) {
		JsonObject v = new JsonObject();
		for (String k : new String[] {"roomid", "roomname", "gameid", "maxplayer", "time"}) {
			v.addProperty(k, s(room, k));
		}
		v.addProperty("playercount", String.valueOf(room.getAsJsonArray("players").size()));
		return v;
	}

	private static JsonObject stateDownload(JsonObject arc) {
		JsonObject r = new JsonObject();
		r.addProperty("downloadurl", "http://api.example/files/" + s(arc, "file"));
		r.addProperty("archive_name", s(arc, "archive_name"));
		r.addProperty("thumbnail", "http://img.gamecdn.example" + s(arc, "thumbnail"));
		r.addProperty("emulatorshortname", s(arc, "emulatorshortname"));
		r.addProperty("gameid", s(arc, "gameid"));
		return r;
	}

	private static List<JsonObject> archiveViews(List<JsonObject> list) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : list) {
			JsonObject v = new JsonObject();
			for (String k : new String[] {"md5", "archive_name", "gameid", "archive_size", "emulatorshortname", "description", "share_time", "uid"}) {
				v.addProperty(k, s(r, k));
			}
			v.addProperty("thumbnail", "http://img.gamecdn.example" + s(r, "thumbnail"));
			out.add(v);
		}
		return out;
	}

	/** The public fields of a catalogue game, with its emulator's short name and its zip's size. */
	private static JsonObject view(JsonObject g) {
		JsonObject v = new JsonObject();
		for (String k : new String[] {"gameid", "gamename", "emulatorid", "categoryid", "language", "description", "fee", "is_ol", "is_pk"}) {
			v.addProperty(k, s(g, k));
		}
		v.addProperty("emulatorshortname", s(data.getAsJsonObject("emulators"), s(g, "emulatorid")));
		v.addProperty("package_name", s(g, "package_name"));
		v.addProperty("icon", "/files/icon/" + s(g, "gameid") + ".png");
		v.addProperty("size", String.valueOf(new File(root, "files/roms/" + s(g, "gameid") + ".zip").length()));
		v.addProperty("downloads", String.valueOf(g.get("downloads").getAsInt()));
		return v;
	}

	private static JsonObject paged(List<JsonObject> list, Map<String, String> p, String key) {
		int page = Math.max(1, number(p.get("page"), 1)), size = Math.max(1, number(p.get("pagesize"), 10));
		JsonArray items = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
			items.add(list.get(i).has("addtime") ? view(list.get(i)) : list.get(i));
		}
		JsonObject r = new JsonObject();
		r.addProperty("count", String.valueOf(list.size()));
		r.add(key, items);
		return r;
	}

	/**
	 * GET /emulator/applist_<lang>.xml on client.appstore.example, the emulator app list that AppListFetcher reads:
	 * each app's name, version, description in the asked language, and the URL of its APK among the files here.
	 */
	private static String appList(String host, String lang) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<apps>\n");
		for (JsonObject app : rows(data.getAsJsonArray("emulator_apps"))) {
			JsonObject text = app.getAsJsonObject("description");
			xml.append("<info><name>").append(s(app, "name")).append("</name><version>").append(s(app, "version"))
					.append("</version><description>").append(s(text, text.has(lang) ? lang : "en"))
					.append("</description><apkurl>http://").append(host).append("/files/").append(s(app, "file")).append("</apkurl></info>\n");
		}
		return xml.append("</apps>\n").toString();
	}

	private static JsonObject channels() {
		JsonObject versions = new JsonObject();
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("channels").entrySet()) {
			JsonObject v = new JsonObject();
			for (JsonElement name : e.getValue().getAsJsonArray()) {
				v.addProperty(name.getAsString(), 1);
			}
			versions.add(e.getKey(), v);
		}
		JsonObject r = new JsonObject();
		r.add("versions", versions);
		return r;
	}

	private static JsonObject account(Map<String, String> p) {
		return empty(p.get("ticket")) ? null : first(rows("accounts"), a -> s(a, "uid").equals(p.get("uid")) && s(a, "ticket").equals(p.get("ticket")));
	}

	private static JsonObject refused() {
		return status("-9", "account verification failed");
	}

	private static JsonObject status(String status, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("status", status);
		r.addProperty("msg", msg);
		return r;
	}

	/** The account calls' DefaultReturn carries status as a number (in status()'s place, before msg). */
	private static JsonObject intStatus(int status, String msg) {
		JsonObject r = status(String.valueOf(status), msg);
		r.addProperty("status", status);
		return r;
	}

	private static List<JsonObject> games() {
		return rows(data.getAsJsonArray("games"));
	}

	private static JsonObject game(String id) {
		return first(games(), g -> s(g, "gameid").equals(id));
	}

	private static JsonObject special(String id) {
		return first(rows(data.getAsJsonArray("specials")), sp -> s(sp, "id").equals(id));
	}

	private static JsonObject room(String id) {
		return first(rows("rooms"), r -> s(r, "roomid").equals(id));
	}

	private static List<JsonObject> rows(String table) {
		return rows(table(table));
	}

	private static List<JsonObject> rows(JsonArray array) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : array) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : list) {
			if (keep.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	private static JsonObject first(List<JsonObject> list, Predicate<JsonObject> keep) {
		List<JsonObject> hits = filter(list, keep);
		return hits.isEmpty() ? null : hits.get(0);
	}

	private static int nextId(String table, String key) {
		int max = 0;
		for (JsonObject o : rows(table)) {
			max = Math.max(max, Integer.parseInt(s(o, key)));
		}
		return max + 1;
	}

	static String s(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	/** The filter of an optional parameter: p leaves key empty, or the row's field equals it. */
	private static boolean given(Map<String, String> p, JsonObject row, String key) {
		return empty(p.get(key)) || s(row, key).equals(p.get(key));
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int number(String s, int fallback) {
		return s != null && s.matches("-?\\d+") ? Integer.parseInt(s) : fallback;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	private static String md5(File f) throws IOException {
		return md5(Files.readAllBytes(f.toPath()));
	}

	/** Upper-case hex, as the app's FileUtils.getMd5 writes it. */
	static String md5(byte[] bytes) throws IOException {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
			return String.format("%032X", new BigInteger(1, d));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	static void reply(HttpExchange ex, int code, JsonElement body) throws IOException {
		send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
