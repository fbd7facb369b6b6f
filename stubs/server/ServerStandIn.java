// A small working stand-in, in memory, for the app's server, which can't be had.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class ServerStandIn implements HttpHandler {
	static final Charset U = StandardCharsets.UTF_8;
	public final Map<String, List<String>> tels = new ConcurrentHashMap<String, List<String>>();
	public final List<Map<String, String>> mijiSubmissions = new CopyOnWriteArrayList<Map<String, String>>();
	public final List<JsonObject> groups = new CopyOnWriteArrayList<JsonObject>();
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private final JsonObject db;

	private ServerStandIn() throws IOException {
		db = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
	}

	public static ServerStandIn start(int port) throws IOException {
		ServerStandIn s = new ServerStandIn();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", s);
		http.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("Stand-in server listening on 127.0.0.1:" + port);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), low = path.toLowerCase(Locale.ROOT);
			byte[] u = path.startsWith("/uploads/") ? uploads.get(path.substring(9)) : null;
			Path f = Paths.get("stubs/server/pages", path);
			if (low.startsWith("/home/ios/")) {
				Map<String, String> p = new HashMap<String, String>();
				JsonObject r;
				try {
					parse(ex.getRequestURI().getRawQuery(), p);
					parse(new String(ex.getRequestBody().readAllBytes(), U), p);
					r = act(low.substring(10), p, "http://" + ex.getRequestHeaders().getFirst("Host"));
				} catch (RuntimeException e) {
					r = fail("请求无效");
				}
				send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(U));
			} else if (u != null) {
				send(ex, 200, "image/jpeg", u);
			} else if (path.matches("/[\\w-]+\\.html") && Files.isRegularFile(f)) {
				send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(f));
			} else {
				send(ex, 404, "text/plain", "404".getBytes(U));
			}
		} finally {
			ex.close();
		}
	}

	private JsonObject act(String a, Map<String, String> p, String base) throws IOException {
		JsonArray out = new JsonArray();
		switch (a) {
		case "login":
			JsonObject r = fail("未激活");
			r.addProperty("status", "0");
			return r;
		case "doreg":
			return fail("激活码无效");
		case "jq":
			for (JsonObject g : page(groups, p)) {
				JsonObject o = g.deepCopy();
				o.addProperty("ewm", base + g.get("ewm").getAsString());
				out.add(o);
			}
			return ok(out);
		case "tjq":
			if (miss(p, "cid", "pic", "wxnum", "tit", "ms")) {
				return fail("请填写完整信息");
			}
			byte[] pic;
			try {
				pic = Base64.getMimeDecoder().decode(p.get("pic").replace(' ', '+'));
				if (ImageIO.read(new ByteArrayInputStream(pic)) == null) {
					pic = null;
				}
			} catch (Exception e) {
				pic = null;
			}
			if (pic == null) {
				return fail("二维码图片无效");
			}
			String name = "q" + uploads.size() + ".jpg";
			uploads.put(name, pic);
			JsonObject g = new JsonObject();
			g.addProperty("tit", p.get("tit"));
			g.addProperty("wxnum", p.get("wxnum"));
			g.addProperty("content", p.get("ms"));
			g.addProperty("ewm", "/uploads/" + name);
			groups.add(0, g);
			return ok(null);
		case "wsmj":
			for (JsonElement e : db.getAsJsonArray("cates")) {
				JsonObject o = e.getAsJsonObject().deepCopy();
				o.remove("items");
				out.add(o);
			}
			return ok(out);
		case "wscate":
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonElement e : db.getAsJsonArray("cates")) {
				if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
					for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
						JsonObject o = i.getAsJsonObject().deepCopy();
						o.addProperty("url", base + "/" + o.remove("page").getAsString());
						items.add(o);
					}
				}
			}
			for (JsonObject o : page(items, p)) {
				out.add(o);
			}
			return ok(out);
		case "addwsmj":
			if (miss(p, "cid", "wx", "tit", "content")) {
				return fail("请填写完整信息");
			}
			Map<String, String> m = new HashMap<String, String>();
			for (String k : new String[] { "cid", "wx", "tit", "content" }) {
				m.put(k, p.get(k));
			}
			mijiSubmissions.add(m);
			return ok(null);
		case "hd":
			JsonElement h = db.getAsJsonObject("hd").get(strip(p.get("pro")) + "/" + strip(p.get("city")));
			return ok(h == null ? out : h);
		case "jzhd":
			JsonElement b = db.getAsJsonObject("blocks").get(String.valueOf(p.get("pid")));
			if (b != null) {
				for (JsonElement e : b.getAsJsonArray()) {
					JsonObject o = new JsonObject();
					o.add("num", e);
					o.addProperty("pid", p.get("pid"));
					out.add(o);
				}
			}
			return ok(out);
		case "savetel":
			if (miss(p, "cid", "tel")) {
				return fail("没有可导入的号码");
			}
			List<String> l = tels.get(p.get("cid"));
			if (l == null) {
				tels.put(p.get("cid"), l = new CopyOnWriteArrayList<String>());
			}
			for (String t : p.get("tel").split(",")) {
				if (!t.trim().isEmpty()) {
					l.add(t.trim());
				}
			}
			return ok(new JsonPrimitive(l.size()));
		case "delnum":
			if (miss(p, "cid")) {
				return fail("缺少设备号");
			}
			tels.remove(p.get("cid"));
			return ok(null);
		default:
			return fail("未知操作");
		}
	}

	static <T> List<T> page(List<T> l, Map<String, String> p) {
		int n;
		try {
			n = Math.max(1, Integer.parseInt(p.get("page").trim()));
		} catch (RuntimeException e) {
			n = 1;
		}
		int f = Math.min(l.size(), (n - 1) * 100);
		return l.subList(f, Math.min(l.size(), f + 100));
	}

	static String strip(String s) {
		return s == null ? "" : s.trim().replaceAll("[省市]$", "");
	}

	static boolean miss(Map<String, String> p, String... keys) {
		for (String k : keys) {
			if (p.get(k) == null || p.get(k).trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	static void parse(String s, Map<String, String> p) {
		if (s != null) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					p.put(URLDecoder.decode(kv.substring(0, i), U), URLDecoder.decode(kv.substring(i + 1), U));
				}
			}
		}
	}

	static JsonObject ok(JsonElement data) {
		JsonObject o = fail("成功");
		o.addProperty("status", 1);
		o.add("data", data == null ? new JsonPrimitive("") : data);
		return o;
	}

	static JsonObject fail(String info) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("info", info);
		return o;
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}
}
