// Stand-in for the app's own backend, which is not here: a small HTTP server on loopback that
// answers every endpoint the app posts to (net/HttpsDao, net/util/HttpUtil, data/DataUrls) with
// in-memory state. Settings, catalogues, seed users, pages and pictures are files in stubs/server/.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imlib.RongRemote;

public class Backend {
	/** Folder of the settings and data files, relative to the project directory. */
	public static final Path DIR = Paths.get("stubs", "server");
	private static final List<String> COMMON = Arrays.asList("pkg_id", "system_type", "device_type",
			"device_uuid", "system_version", "app_version", "timestamp", "client_ip", "sign");
	private static Backend running;

	public static class Tag {
		public String tag_code, tag_color;
		Tag() {}
		Tag(String code, String color) { tag_code = code; tag_color = color; }
	}

	public static class User {
		public int user_id;
		public String third_type = "", third_id = "", nick_name = "", avatar_url = "", gender = "1",
				birthday = "", location = "", account_type = "1", anchor_status = "3", user_not_exist = "0",
				token = "", face_token = "", source_no = "", channel_no = "", video_url = "",
				account = "", username = "", bind_type = "", created_at = "";
		/** Diamonds to spend, profits ("N coins") earned from gifts and calls. */
		public long diamonds, profits;
		/** Diamonds this user's recharges have earned its inviter. */
		public long invite_award;
		public List<Tag> tags = new ArrayList<>();
		public Set<Integer> follows = new LinkedHashSet<>();
	}

	/** One movement of a wallet: wallet_type "1" diamonds, "2" profits; in_out_type "1" in, "-1" out. */
	public static class Tx {
		public String bill_id, user_id, to_user_id, wallet_type, in_out_type, gold_number, trans_type,
				goods_worth, cny_amount, created_at, update_at;
	}

	public static class Call {
		public String call_log_id, user_id, connect_type, connect_id, anchor_id, type, opened_at,
				closed_at, handup_type;
		public int minutes;
		public long charged;
		final Set<String> randoms = new HashSet<>();
	}

	static class Fail extends Exception {
		final String code;
		Fail(String code, String msg) { super(msg); this.code = code; }
	}

	interface Handler {
		Object handle(Map<String, String> p) throws Fail;
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final JsonObject settings, recharge;
	/** The APP_UPGRADE reply (settings.json run_params); tests may change it. */
	public final JsonObject runParams;
	private final JsonArray gifts;
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<String, String> routes = new HashMap<>();
	private final Map<String, Handler> handlers = new HashMap<>();
	private final Map<String, List<Map<String, String>>> records = new HashMap<>();
	/** All wallet movements, oldest first. */
	public final List<Tx> transactions = new ArrayList<>();
	/** Call logs by call_log_id. */
	public final Map<String, Call> calls = new LinkedHashMap<>();
	/** One line per request: endpoint name and the code answered. */
	public final List<String> log = new ArrayList<>();
	private final HttpServer http;
	private final String base, basePath;
	private final Path uploads;
	private int nextId, seq;

	/**
	 * Starts the server at baseUrl (a loopback http URL) once per class loader; later calls return
	 * it. A server that another class loader (another Robolectric sandbox) started is stopped first,
	 * through a stopper kept in the JVM's system properties.
	 */
	public static synchronized Backend start(String baseUrl) {
		if (running == null) {
			Object other = System.getProperties().remove("nearyou.backend.stop");
			if (other instanceof Runnable) {
				((Runnable) other).run();
			}
			try {
				running = new Backend(baseUrl);
				final Backend started = running;
				System.getProperties().put("nearyou.backend.stop", (Runnable) started::stop);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		String url = args.length > 0 ? args[0] : System.getProperty("nearyou.server");
		if (url == null) {
			String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/config.xml")), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("name=\"server_url\"[^>]*>([^<]+)<").matcher(xml);
			url = m.find() ? m.group(1).trim() : "http://127.0.0.1:18080/";
		}
		start(url);
	}

	private Backend(String baseUrl) throws IOException {
		URI uri = URI.create(baseUrl);
		InetAddress host = InetAddress.getByName(uri.getHost());
		if (!"http".equals(uri.getScheme()) || !host.isLoopbackAddress()) {
			throw new IllegalArgumentException("not a loopback http URL: " + baseUrl);
		}
		int port = uri.getPort() < 0 ? 80 : uri.getPort();
		String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		basePath = path.endsWith("/") ? path : path + "/";
		base = "http://" + uri.getHost() + ":" + port + basePath;
		settings = read("settings.json");
		runParams = settings.getAsJsonObject("run_params");
		JsonObject data = read("data.json");
		gifts = data.getAsJsonArray("gifts");
		recharge = data.getAsJsonObject("recharge");
		for (User u : gson.fromJson(data.get("users"), User[].class)) {
			u.token = hex(16);
			imAccount(u);
			u.created_at = now();
			users.put(u.user_id, u);
			nextId = Math.max(nextId, u.user_id);
		}
		nextId++;
		uploads = Files.createTempDirectory("nearyou-uploads");
		routes();
		http = HttpServer.create(new InetSocketAddress(host, port), 0);
		http.createContext(basePath, this::serve);
		http.start();
		System.out.println("Backend listening at " + base);
	}

	public synchronized void stop() {
		http.stop(0);
		synchronized (Backend.class) {
			running = null;
		}
	}

	public String baseUrl() { return base; }

	public synchronized User user(int id) { return users.get(id); }

	public synchronized User userByThird(String thirdType, String thirdId) {
		for (User u : users.values()) {
			if (u.third_type.equals(thirdType) && u.third_id.equals(thirdId)) return u;
		}
		return null;
	}

	public synchronized List<User> users() { return new ArrayList<>(users.values()); }

	/** Stored requests of one endpoint by its DataUrls name (REPORT, APP_OPINION, GETORDERID, ...). */
	public synchronized List<Map<String, String>> records(String name) {
		return new ArrayList<>(records.getOrDefault(name, Collections.emptyList()));
	}

	/** How many requests of one endpoint, by its DataUrls name, have been answered (the request log). */
	public synchronized long answered(String name) {
		return log.stream().filter(line -> line.startsWith(name + " ")).count();
	}

	public synchronized List<Tx> transactions(int userId) {
		List<Tx> l = new ArrayList<>();
		for (Tx t : transactions) if (t.user_id.equals(String.valueOf(userId))) l.add(t);
		return l;
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(basePath.length());
			if ("GET".equals(ex.getRequestMethod())) {
				serveFile(ex, path);
				return;
			}
			String name = routes.get(path);
			if (name == null) {
				reply(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JsonObject env = new JsonObject();
			synchronized (this) {
				try {
					Map<String, String> p = form(body);
					checkSign(p);
					JsonElement data = gson.toJsonTree(handlers.get(name).handle(p));
					env.addProperty("code", "1000");
					env.addProperty("msg", "ok");
					env.add("data", data);
				} catch (Fail f) {
					env.addProperty("code", f.code);
					env.addProperty("msg", f.getMessage());
				}
				env.addProperty("msg_type", 0);
				String line = name + " /" + path + " " + env.get("code").getAsString();
				log.add(line);
				System.out.println(line);
			}
			reply(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		if (path.startsWith("sns/")) {
			weChatOAuth(ex, path);
			return;
		}
		Path file = null;
		if (path.matches("files/[\\w-]+\\.(html|png|jpg|mp4)")) {
			file = DIR.resolve(path.substring(6));
		} else if (path.matches("uploads/[\\w-]+\\.\\w+")) {
			file = uploads.resolve(path.substring(8));
		}
		if (file == null || !Files.isRegularFile(file)) {
			reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = Files.probeContentType(file);
		reply(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
	}

	/**
	 * A plain stand-in for WeChat's OAuth web API (a sign-in service, not rebuilt): the code that
	 * the WeChat app hands back names the WeChat account, "code" -> openid/unionid "wx_code".
	 */
	private void weChatOAuth(HttpExchange ex, String path) throws IOException {
		Map<String, String> q = form(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
		JsonObject o = new JsonObject();
		// WeChat's access_token call also requires appid, secret and grant_type and also answers
		// expires_in, refresh_token and scope; here any non-empty code succeeds with only
		// access_token and openid, both built from the code, so code "abc" gives access_token
		// "at_abc" and openid "wx_abc".
		if (path.equals("sns/oauth2/access_token") && q.get("code") != null && !q.get("code").isEmpty()) {
			o.addProperty("access_token", "at_" + q.get("code"));
			o.addProperty("openid", "wx_" + q.get("code"));
		} else if (path.equals("sns/userinfo") && String.valueOf(q.get("access_token")).startsWith("at_")) {
			String code = q.get("access_token").substring(3);
			o.addProperty("openid", "wx_" + code);
			o.addProperty("unionid", "wx_" + code);
			o.addProperty("nickname", "WeChat " + code);
			o.addProperty("headimgurl", base + "files/share.png");
			o.addProperty("sex", "1");
			o.addProperty("city", "Shenzhen");
		} else {
			o.addProperty("errcode", 40029);
			o.addProperty("errmsg", "invalid code");
		}
		reply(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	private static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	/** As HttpClientManager.joinSign: k=v in key order joined by &, the suffix, MD5 in hex. */
	private void checkSign(Map<String, String> p) throws Fail {
		String sign = p.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		if (sb.length() > 0) sb.setLength(sb.length() - 1);
		sb.append(settings.get("sign_suffix").getAsString());
		if (sign == null || !md5(sb.toString()).equalsIgnoreCase(sign)) throw new Fail("-100", "bad sign");
	}

	// ---- endpoints ----

	private void on(String name, String path, Handler h) {
		routes.put(path, name);
		handlers.put(name, h);
	}

	private void routes() {
		on("APP_UPGRADE", "app/params", p -> {
			JsonObject o = runParams.deepCopy();
			for (String k : runParams.keySet()) {
				if (k.endsWith("_url")) o.addProperty(k, url(runParams.get(k).getAsString()));
			}
			return o;
		});
		on("USER_LOGIN", "user/login", p -> {
			String type = req(p, "third_type"), id = req(p, "third_id");
			User u = userByThird(type, id);
			if (u == null) {
				u = new User();
				u.user_id = nextId++;
				u.third_type = type;
				u.third_id = id;
				u.nick_name = p.getOrDefault("nick_name", "");
				u.avatar_url = p.getOrDefault("avatar_url", "");
				u.gender = p.getOrDefault("gender", "1");
				u.user_not_exist = "1";
				u.token = hex(16);
				imAccount(u);
				u.diamonds = settings.get("new_user_diamonds").getAsLong();
				u.created_at = now();
				users.put(u.user_id, u);
			}
			if (p.containsKey("location")) u.location = p.get("location");
			JsonObject o = new JsonObject();
			o.addProperty("user_id", u.user_id);
			o.addProperty("account_type", Integer.parseInt(u.account_type));
			o.addProperty("login_type", intOf(type, 0));
			o.addProperty("account_status", "5".equals(u.anchor_status) ? 1 : 0);
			o.addProperty("token", u.token);
			o.addProperty("face_token", u.face_token);
			o.addProperty("avatar_url", url(u.avatar_url));
			o.addProperty("nick_name", u.nick_name);
			o.addProperty("user_not_exist", u.user_not_exist);
			o.add("userInfo", info(u, u));
			return o;
		});
		on("USER_AMEND", "user/amend", p -> {
			User me = me(p);
			if (!p.getOrDefault("avatar_url", "").isEmpty()) me.avatar_url = p.get("avatar_url");
			me.nick_name = req(p, "nick_name");
			me.birthday = p.getOrDefault("birthday", me.birthday);
			me.gender = p.getOrDefault("gender", me.gender);
			me.channel_no = p.getOrDefault("channel_no", me.channel_no);
			User inviter = byId(p.get("source_no"));
			if ("1".equals(me.user_not_exist) && inviter != null && inviter != me) {
				me.source_no = String.valueOf(inviter.user_id);
			}
			me.user_not_exist = "0";
			return new JsonObject();
		});
		on("GET_USER_INFO", "user/info", p -> info(target(p), me(p)));
		on("EDIT_INFO", "user/edit", p -> {
			User me = me(p);
			if (p.containsKey("nick_name")) me.nick_name = p.get("nick_name");
			if (p.containsKey("avatar_url")) me.avatar_url = p.get("avatar_url");
			return new JsonObject();
		});
		on("GET_TAG", "user/tags", p -> target(p).tags);
		on("USER_TAG_ADD", "user/tags/set", p -> {
			User me = me(p);
			String names = p.getOrDefault("tag_name", ""), colors = p.getOrDefault("tag_color", "");
			List<Tag> tags = new ArrayList<>();
			if (!names.isEmpty()) {
				String[] n = names.split("_@_", -1), c = colors.split("_@_", -1);
				if (n.length != c.length || n.length > 5) throw new Fail("-1", "bad tag list");
				for (int i = 0; i < n.length; i++) {
					if (n[i].isEmpty() || n[i].length() > 30 || !c[i].matches("[0-9a-fA-F]{6}")) {
						throw new Fail("-1", "bad tag: " + n[i]);
					}
					tags.add(new Tag(n[i], c[i]));
				}
			}
			me.tags = tags;
			return new JsonObject();
		});
		on("UPLOAD_RESOUCE", "upload", p -> {
			User me = me(p);
			String format = req(p, "video_format");
			if (!format.matches("[a-z0-9]{1,5}")) throw new Fail("-1", "bad format");
			byte[] bytes;
			try {
				bytes = Base64.getMimeDecoder().decode(req(p, "video_body_base64_str"));
			} catch (IllegalArgumentException e) {
				throw new Fail("-1", "bad base64");
			}
			String name = "u" + me.user_id + "-" + (++seq) + "." + format;
			try {
				Files.write(uploads.resolve(name), bytes);
			} catch (IOException e) {
				throw new Fail("-1", "cannot store upload");
			}
			p.remove("video_body_base64_str");
			Map<String, String> r = record("UPLOAD_RESOUCE", p);
			r.put("upload_media_url", base + "uploads/" + name);
			r.put("size", String.valueOf(bytes.length));
			return obj("upload_media_url", r.get("upload_media_url"));
		});
		on("APPLY_RESULT", "anchor/apply", p -> {
			User me = me(p);
			if ("1".equals(me.anchor_status)) throw new Fail("-1", "already verified");
			record("APPLY_RESULT", p);
			me.anchor_status = "0";
			return new JsonObject();
		});
		on("GET_STATUS", "anchor/status", p -> obj("anchor_status", me(p).anchor_status));
		on("GET_DIAMONDS", "wallet/diamonds", p -> obj("gold_number", me(p).diamonds));
		on("GET_PROFITS", "wallet/profits", p -> obj("gold_number", me(p).profits));
		on("GIFT_GETS", "gift/list", p -> {
			JsonArray a = new JsonArray();
			for (JsonElement e : gifts) {
				JsonObject g = e.getAsJsonObject().deepCopy();
				if (p.containsKey("use_type") && !p.get("use_type").equals(g.get("use_type").getAsString())) continue;
				g.addProperty("good_icon_url", url(g.get("good_icon_url").getAsString()));
				a.add(g);
			}
			return a;
		});
		on("GIFT_GIVE", "gift/give", p -> {
			User me = me(p), to = byId(p.get("to_user_id"));
			if (to == null || to == me) throw new Fail("-1", "no such receiver");
			JsonObject gift = null;
			for (JsonElement e : gifts) {
				if (e.getAsJsonObject().get("good_id").getAsString().equals(p.get("gift_id"))) gift = e.getAsJsonObject();
			}
			if (gift == null) throw new Fail("-1", "no such gift");
			long price = gift.get("amount").getAsLong();
			if (me.diamonds < price) throw new Fail("-779", "not enough diamonds");
			move(me, "1", -price, "gift", to, null);
			move(to, "2", price, "gift", me, null);
			if (p.get("gift_id").equals(runParams.get("gift_play_balloon_id").getAsString())) me.follows.add(to.user_id);
			JsonObject o = obj("gold_number", me.diamonds);
			o.addProperty("attention_state", attention(me, to));
			return o;
		});
		on("GETCALLER", "call/find", this::findCaller);
		on("GETCONNECTID", "call/connect", p -> {
			User me = me(p);
			Call c = new Call();
			c.call_log_id = String.valueOf(++seq);
			c.user_id = String.valueOf(me.user_id);
			c.connect_type = p.get("connect_type");
			c.connect_id = p.get("connect_id");
			c.anchor_id = p.get("anchor_id");
			c.type = p.get("type");
			c.opened_at = now();
			calls.put(c.call_log_id, c);
			return obj("call_log_id", c.call_log_id);
		});
		on("GETFEE", "call/fee", p -> {
			User me = me(p);
			Call c = calls.get(req(p, "call_log_id"));
			if (c == null || !c.user_id.equals(String.valueOf(me.user_id))) throw new Fail("-888", "no such call");
			String r = p.getOrDefault("random", "");
			long fee = fee();
			boolean paid = c.randoms.contains(r) || "2".equals(me.account_type);
			if (!paid && c.closed_at == null && me.diamonds >= fee) {
				User anchor = byId(c.anchor_id);
				move(me, "1", -fee, "call", anchor, null);
				if (anchor != null && anchor != me) move(anchor, "2", fee, "call", me, null);
				c.randoms.add(r);
				c.minutes++;
				c.charged += fee;
				paid = true;
			}
			JsonObject o = obj("can_call_next_minute", paid ? "1" : "0");
			o.addProperty("user_gold_number", String.valueOf(me.diamonds));
			return o;
		});
		on("GETHANDUP", "call/hangup", p -> {
			User me = me(p);
			Call c = calls.get(p.getOrDefault("call_log_id", ""));
			if (c != null && c.closed_at == null && c.user_id.equals(String.valueOf(me.user_id))) {
				c.closed_at = now();
				c.handup_type = p.get("handup_type");
			}
			return new JsonObject();
		});
		on("REPORT", "user/report", p -> {
			me(p);
			req(p, "content");
			record("REPORT", p);
			return new JsonObject();
		});
		on("FRIEND_LIST", "friend/list", p -> {
			JsonArray a = new JsonArray();
			for (int id : me(p).follows) {
				User u = users.get(id);
				JsonObject f = obj("user_id", String.valueOf(id));
				f.addProperty("nick_name", u.nick_name);
				f.addProperty("avatar_url", url(u.avatar_url));
				a.add(f);
			}
			return a;
		});
		on("DEL_FRIEND", "friend/del", p -> {
			User to = byId(p.get("to_user_id"));
			if (to != null) me(p).follows.remove(to.user_id);
			return new JsonObject();
		});
		on("CHAT_SEND", "chat/send", p -> {
			me(p);
			if (byId(p.get("to_user_id")) == null) throw new Fail("-1", "no such receiver");
			record("CHAT_SEND", p);
			return new JsonObject();
		});
		on("PERM", "user/perm", p -> {
			User me = me(p);
			String can = "2".equals(me.account_type) || me.diamonds >= fee() ? "1" : "0";
			JsonObject o = obj("perm_video_status", can);
			o.addProperty("perm_voice_status", can);
			o.addProperty("gold_number", String.valueOf(me.diamonds));
			return o;
		});
		on("GIFT_DIAMOND", "pay/goods", p -> {
			me(p);
			JsonObject o = new JsonObject();
			String[][] groups = {{"item_weixin", "pay_weixin_state"}, {"item_alipay", "pay_alipay_state"},
					{"item_android", "pay_android_state"}};
			for (String[] g : groups) {
				if (!"0".equals(runParams.get(g[1]).getAsString())) o.add(g[0], recharge.get(g[0]));
			}
			return o;
		});
		on("GETORDERID", "pay/order", p -> {
			me(p);
			JsonObject good = good("good_id", req(p, "goods_id"));
			if (good == null) throw new Fail("-1", "no such goods");
			Map<String, String> r = record("GETORDERID", p);
			r.put("orderNo", "NY" + System.currentTimeMillis() + r.get("id"));
			r.put("diamonds", good.get("amount").getAsString());
			r.put("worth", good.get("good_worth").getAsString());
			r.put("status", "unpaid");
			// The prepay id is random hex here, not one returned by WeChat Pay's unified-order
			// call, so WeChat Pay itself does not know it.
			JsonObject charge = obj("prepayId", "wx" + hex(14));
			charge.addProperty("nonceStr", hex(16));
			charge.addProperty("partnerid", settings.get("wx_partner_id").getAsString());
			charge.addProperty("package", "Sign=WXPay");
			charge.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			// WeChat Pay signs the sorted key=value pairs with the merchant key; this stub signs
			// the JSON text of the charge plus sign_suffix, and the charge carries no appid.
			charge.addProperty("sign", md5(charge.toString() + settings.get("sign_suffix").getAsString()).toUpperCase());
			JsonObject o = obj("orderNo", r.get("orderNo"));
			o.add("charge", charge);
			return o;
		});
		// Google Play's purchase verification is not here, nor any Play key: every purchase is refused.
		on("GET_AUTHGOOGLE", "pay/google", p -> {
			me(p);
			throw new Fail("-102", "purchase not verified");
		});
		on("PAYMENT_FIND", "wallet/records", p -> {
			User me = me(p);
			JsonArray a = new JsonArray();
			List<Tx> mine = transactions(me.user_id);
			Collections.reverse(mine);
			for (Tx t : mine) {
				JsonObject o = gson.toJsonTree(t).getAsJsonObject();
				User other = byId(t.to_user_id);
				o.addProperty("nick_name", other == null ? "" : other.nick_name);
				o.addProperty("avatar_url", other == null ? "" : url(other.avatar_url));
				a.add(o);
			}
			return a;
		});
		on("PAYMENT_BANDING", "wallet/bind", p -> {
			User me = me(p);
			me.account = req(p, "account");
			me.username = req(p, "username");
			me.bind_type = p.getOrDefault("account_type", "1");
			return new JsonObject();
		});
		on("WALLET_GETBANDING", "wallet/binding", p -> {
			User me = me(p);
			JsonObject o = obj("account", me.account);
			o.addProperty("username", me.username);
			o.addProperty("account_type", me.bind_type);
			return o;
		});
		on("WALLET_INCHARGE", "wallet/transfer", p -> {
			User me = me(p);
			long n = me.profits;
			if (n > 0) {
				move(me, "2", -n, "transfer", null, null);
				move(me, "1", n, "transfer", null, null);
			}
			return obj("gold_number", String.valueOf(n));
		});
		on("WALLET_WITHDRAW", "wallet/withdraw", p -> {
			User me = me(p);
			long n, min = (long) Float.parseFloat(runParams.get("withdraw_cash_min").getAsString()),
					multiple = (long) Float.parseFloat(runParams.get("withdraw_cash_multiple").getAsString());
			try {
				n = Long.parseLong(req(p, "goldNumber"));
			} catch (NumberFormatException e) {
				throw new Fail("-1", "bad amount");
			}
			if (me.account.isEmpty()) throw new Fail("-1", "no payout account");
			if (n <= 0 || n > me.profits) throw new Fail("-1", "not enough profits");
			if (multiple > 0 && n % multiple != 0 || n < min) throw new Fail("-1", "amount not allowed");
			String cash = new BigDecimal(n).multiply(new BigDecimal(runParams.get("withdraw_cash_proportion").getAsString()))
					.stripTrailingZeros().toPlainString();
			move(me, "2", -n, "withdraw", null, cash);
			Map<String, String> r = record("WALLET_WITHDRAW", p);
			r.put("cash", cash);
			r.put("account", me.account);
			r.put("username", me.username);
			r.put("status", "pending");
			JsonObject o = obj("gold_number", me.profits);
			o.addProperty("cash", cash);
			return o;
		});
		on("APP_OPINION", "app/opinion", p -> {
			me(p);
			req(p, "opinion");
			record("APP_OPINION", p);
			return new JsonObject();
		});
		on("USER_SHARE", "user/share", p -> {
			User me = me(p);
			JsonArray a = new JsonArray();
			long total = 0;
			for (User u : users.values()) {
				if (!u.source_no.equals(String.valueOf(me.user_id))) continue;
				JsonObject o = obj("gold_number", String.valueOf(u.invite_award));
				o.addProperty("avatar_url", url(u.avatar_url));
				o.addProperty("user_id", String.valueOf(u.user_id));
				o.addProperty("nick_name", u.nick_name);
				a.add(o);
				total += u.invite_award;
			}
			JsonObject o = obj("user_count", a.size());
			o.addProperty("gold_numbers", total);
			o.addProperty("promoter_recharge_award", settings.get("promoter_recharge_award").getAsString());
			o.add("user_datas", a);
			return o;
		});
	}

	private Object findCaller(Map<String, String> p) throws Fail {
		User me = me(p);
		int type = intOf(p.get("type"), 2), searchType = intOf(p.get("search_type"), 1);
		boolean payer = !"2".equals(me.account_type);
		if (payer && me.diamonds < fee()) throw new Fail("-779", "not enough diamonds");
		User peer;
		if (p.containsKey("to_user_id")) {
			peer = byId(p.get("to_user_id"));
			if (peer == null || peer == me) throw new Fail("-1", "no such user");
		} else {
			String key = p.getOrDefault("search", "null");
			List<User> found = new ArrayList<>();
			for (User u : users.values()) {
				if (u != me && "0".equals(u.user_not_exist)
						&& (searchType != 2 || "1".equals(u.gender)) && (searchType != 3 || "0".equals(u.gender))
						&& (type != 4 || !u.gender.equals(me.gender)) && (type != 3 || "2".equals(u.account_type))
						&& (key.isEmpty() || "null".equals(key) || u.nick_name.contains(key) || key.equals(String.valueOf(u.user_id)))) {
					found.add(u);
				}
			}
			if (found.isEmpty()) throw new Fail("-1", "nobody found");
			peer = found.get(random.nextInt(found.size()));
		}
		boolean video = !peer.video_url.isEmpty();
		JsonObject o = obj("connect_id", String.valueOf(peer.user_id));
		o.addProperty("anchor_id", String.valueOf(peer.user_id));
		o.addProperty("connect_type", video ? 1 : 2);
		o.addProperty("connect_fee", fee());
		o.addProperty("type", type);
		o.addProperty("connect_can_plus_time", type == settings.get("plus_time_call_type").getAsInt() ? 1 : 0);
		o.addProperty("attention_state", attention(me, peer));
		o.addProperty("is_play_fuzzy", payer ? settings.get("play_fuzzy").getAsInt() : 0);
		o.addProperty("is_play_balloon", payer ? settings.get("play_balloon").getAsInt() : 0);
		o.addProperty("play_balloon_times", settings.get("play_balloon_times").getAsInt());
		o.addProperty("play_balloon_interval", settings.get("play_balloon_interval").getAsInt());
		JsonObject t2 = obj("avatar_url", url(peer.avatar_url));
		t2.addProperty("nick_name", peer.nick_name);
		t2.addProperty("gender", intOf(peer.gender, 0));
		t2.addProperty("city_name", peer.location);
		t2.addProperty("distance", "");
		t2.addProperty("attentions", String.valueOf(fans(peer)));
		t2.addProperty("attention_state", attention(me, peer));
		t2.add("tags", gson.toJsonTree(peer.tags));
		o.add("type2_data", t2);
		if (video) o.add("type1_data", obj("video_url", url(peer.video_url)));
		return o;
	}

	// ---- helpers ----

	/** The profile another user sees; attention_state is viewer to u. */
	private JsonObject info(User u, User viewer) {
		JsonObject o = obj("user_id", String.valueOf(u.user_id));
		o.addProperty("nick_name", u.nick_name);
		o.addProperty("avatar_url", url(u.avatar_url));
		o.addProperty("gender", u.gender);
		o.addProperty("birthday", u.birthday);
		o.addProperty("location", u.location);
		o.addProperty("account_type", u.account_type);
		o.addProperty("anchor_status", u.anchor_status);
		o.addProperty("attention_state", attention(viewer, u));
		o.addProperty("attentions", fans(u));
		o.addProperty("distance", "");
		o.add("tagsList", gson.toJsonTree(u.tags));
		return o;
	}

	private String attention(User from, User to) { return from.follows.contains(to.user_id) ? "1" : "0"; }

	private int fans(User u) {
		int n = 0;
		for (User f : users.values()) if (f.follows.contains(u.user_id)) n++;
		return n;
	}

	/** Diamonds a call costs per minute: run param pay_golden_video. */
	private long fee() { return Long.parseLong(runParams.get("pay_golden_video").getAsString()); }

	/** Changes a wallet by delta and records it. */
	private void move(User u, String wallet, long delta, String kind, User other, String cny) {
		if ("1".equals(wallet)) u.diamonds += delta; else u.profits += delta;
		Tx t = new Tx();
		t.bill_id = String.valueOf(++seq);
		t.user_id = String.valueOf(u.user_id);
		t.to_user_id = other == null ? "" : String.valueOf(other.user_id);
		t.wallet_type = wallet;
		t.in_out_type = delta < 0 ? "-1" : "1";
		t.gold_number = String.valueOf(Math.abs(delta));
		t.goods_worth = t.cny_amount = cny == null ? "0" : cny;
		t.trans_type = kind;
		t.created_at = t.update_at = now();
		transactions.add(t);
	}

	private JsonObject good(String key, String value) {
		for (String group : recharge.keySet()) {
			for (String list : new String[]{"vip_goods", "normal_goods"}) {
				for (JsonElement e : recharge.getAsJsonObject(group).getAsJsonArray(list)) {
					if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private Map<String, String> record(String name, Map<String, String> p) {
		Map<String, String> r = new LinkedHashMap<>(p);
		r.keySet().removeAll(COMMON);
		r.put("id", String.valueOf(++seq));
		r.put("created_at", now());
		records.computeIfAbsent(name, k -> new ArrayList<>()).add(r);
		return r;
	}

	/** The user's IM token (face_token), registered as its account with the IM service, the RongCloud stand-in. */
	private void imAccount(User u) {
		u.face_token = hex(16);
		RongRemote.register(String.valueOf(u.user_id), u.face_token);
	}

	private User me(Map<String, String> p) throws Fail {
		User u = byId(p.get("user_id"));
		if (u == null) throw new Fail("-1", "no such user");
		return u;
	}

	private User target(Map<String, String> p) throws Fail {
		if (!p.containsKey("to_user_id")) return me(p);
		User u = byId(p.get("to_user_id"));
		if (u == null) throw new Fail("-1", "no such user");
		return u;
	}

	private User byId(String id) {
		try {
			return id == null ? null : users.get(Integer.parseInt(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String req(Map<String, String> p, String key) throws Fail {
		String v = p.get(key);
		if (v == null || v.isEmpty()) throw new Fail("-1", key + " missing");
		return v;
	}

	private static int intOf(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static JsonObject obj(String key, Object value) {
		JsonObject o = new JsonObject();
		if (value instanceof Number) o.addProperty(key, (Number) value); else o.addProperty(key, String.valueOf(value));
		return o;
	}

	/** Paths in the data files are relative to the base URL this server serves. */
	private String url(String s) { return s == null || s.isEmpty() || s.contains("://") ? s : base + s; }

	private JsonObject read(String name) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve(name)), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
		return sb.toString();
	}

	private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
