// Stand-in for the vendor's cloud (HTTP): server address, messages, backup, sharing, AC library, image code, scan login, boxes, app update.
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * One server on 127.0.0.1 ports 80 (www.*.example), 5656 (messages, on the host the address lookup
 * names) and 8680 (box server, api.example), all answering every path below. What the app sends is
 * kept in memory per user name (with a non-empty session; the gateway stand-in checks passwords).
 * What no app request creates comes from the other side of the cloud: system messages and alarms
 * (addSystemMessage, addAlert), QR tokens of a web login (newScanToken), a published app version
 * (publishApp) and boxes registering themselves (box request "bindBox").
 */
public class CloudServer {
	/** The gateway server port the address lookups hand out with host 127.0.0.1. */
	public static final int GATEWAY_PORT = 8608;
	private static final int[] PORTS = {80, 5656, 8680};
	private static final List<HttpServer> servers = new ArrayList<HttpServer>();

	/**
	 * Everything the app stores lives only in these static fields: stop() closes the listeners but
	 * keeps the data, and nothing is written to disk. Backups, shares, read marks, alerts and box
	 * bindings therefore last only as long as the JVM, whereas a real cloud backup keeps them
	 * across restarts.
	 */
	private static final Map<String, byte[]> backups = new HashMap<String, byte[]>();
	/** receiver -> sender -> zip */
	private static final Map<String, Map<String, byte[]>> shares = new HashMap<String, Map<String, byte[]>>();
	private static final List<JSONObject> sysMessages = new ArrayList<JSONObject>();
	private static final Map<String, Set<Integer>> sysRead = new HashMap<String, Set<Integer>>();
	private static final Map<String, List<JSONObject>> alerts = new HashMap<String, List<JSONObject>>();
	private static final Map<String, String> imageCodes = new HashMap<String, String>();
	/** token -> user who confirmed it, "" while waiting */
	private static final Map<String, String> scanTokens = new HashMap<String, String>();
	/** user -> box serial -> box */
	private static final Map<String, Map<String, JSONObject>> boxes = new HashMap<String, Map<String, JSONObject>>();
	private static JSONObject latestApp;
	/** The oldest app version code the login accepts; 0 for any. */
	private static int requiredApp;
	private static int nextMessageId = 1;
	private static final Random random = new Random();

	public static synchronized void start() throws IOException {
		if (!servers.isEmpty()) {
			return;
		}
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		};
		try {
			for (int port : PORTS) {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.createContext("/", handler);
				server.start();
				servers.add(server);
			}
		} catch (IOException e) {
			stop();
			throw e;
		}
	}

	public static synchronized void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		servers.clear();
	}

	public static synchronized void addSystemMessage(String priority, String msg, String url) {
		sysMessages.add(message(priority, msg, url));
	}

	public static synchronized void addAlert(String username, String msg) {
		list(alerts, username).add(message("1", msg, ""));
	}

	/** The image code last shown to username, or null. */
	public static synchronized String imageCode(String username) {
		return imageCodes.get(username);
	}

	/** A QR token as a web login page shows it, waiting for a phone to confirm it. */
	public static synchronized String newScanToken() {
		String token = Long.toHexString(random.nextLong());
		scanTokens.put(token, "");
		return token;
	}

	/** Who confirmed the token ("" nobody yet), or null for an unknown token. */
	public static synchronized String scanLoginUser(String token) {
		return scanTokens.get(token);
	}

	public static synchronized void publishApp(int versionCode, String versionName, String url) {
		latestApp = new JSONObject(Map.of("version", versionCode, "name", versionName, "url", url));
	}

	/** From now on the login refuses app versions older than versionCode (0: none). */
	public static synchronized void requireApp(int versionCode) {
		requiredApp = versionCode;
	}

	/** The login's check of the app version the phone names (a version code, or "" when unknown). */
	public static synchronized boolean appTooOld(String versionCode) {
		return requiredApp > 0 && (versionCode.isEmpty() || Integer.parseInt(versionCode) < requiredApp);
	}

	private static void serve(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		Reply reply;
		try {
			synchronized (CloudServer.class) {
				reply = answer(ex, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
		System.out.println("cloud: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.data.length == 0 ? -1 : reply.data.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.data);
		out.close();
	}

	private static Reply answer(HttpExchange ex, byte[] body) throws Exception {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/DeviceServer/app")) {
			return box(new JSONObject(new String(body, StandardCharsets.UTF_8)));
		}
		Map<String, byte[]> form = form(ex, body);
		String user = text(form, "username");
		switch (path) {
			case "/thinker/router/getServerIP.php":
				return json(new JSONObject(Map.of("host", "127.0.0.1", "port", GATEWAY_PORT, "region", "cn")));
			case "/thinker/router/getOverSeasServerIP.php":
				return json(new JSONObject(Map.of("host", "127.0.0.1", "port", GATEWAY_PORT, "region", "overseas")));
			case "/smart/down_new_aclib.php": {
				File lib = new File("stubs/cloud/aclib", "ir_" + Integer.parseInt(text(form, "num")) + ".db");
				return lib.isFile() ? new Reply(200, "application/octet-stream", Files.readAllBytes(lib.toPath())) : status(404);
			}
			case "/thinker/imgcode/img.php": {
				String code = String.format("%04d", random.nextInt(10000));
				imageCodes.put(user, code);
				return new Reply(200, "image/png", png(code));
			}
			case "/thinker/router/app/checkUpdate.php":
				return json(latestApp != null && latestApp.getInt("version") > Integer.parseInt(text(form, "version"))
						? latestApp : new JSONObject());
		}
		if (user.isEmpty() || text(form, "session").isEmpty()) {
			return status(403);
		}
		String target = text(form, "target");
		switch (path) {
			case "/thinker/router/cloud/uploadZip.php":
			case "/thinker/router/cloud/uploadSharedZip.php": {
				byte[] zip = form.get("file");
				if (zip == null || !md5(zip).equals(text(form, "checksum"))) {
					return status(400);
				}
				if (path.equals("/thinker/router/cloud/uploadZip.php")) {
					backups.put(user, zip);
				} else if (target.isEmpty()) {
					return status(400);
				} else {
					map(shares, target).put(user, zip);
				}
				return json(new JSONObject(Map.of("err", 0)));
			}
			case "/thinker/router/cloud/pushZip.php":
				return zip(backups.get(user));
			case "/thinker/router/cloud/pushSharedZip.php":
				return zip(map(shares, user).get(target));
			case "/thinker/router/cloud/delShareFile.php":
				return map(shares, user).remove(target) == null ? status(404) : json(new JSONObject(Map.of("err", 0)));
			case "/thinker/router/cloud/fetchSharedUsers.php": {
				JSONArray senders = new JSONArray();
				for (String sender : map(shares, user).keySet()) {
					senders.put(new JSONObject(Map.of("user", sender)));
				}
				return new Reply(200, "application/json", senders.toString().getBytes(StandardCharsets.UTF_8));
			}
			case "/thinker/router/scanLogin.php": {
				String by = scanTokens.get(text(form, "token"));
				int err = by == null ? 1 : by.isEmpty() ? 0 : 2;
				if (err == 0) {
					scanTokens.put(text(form, "token"), user);
				}
				return json(new JSONObject(Map.of("err", err)));
			}
		}
		if (path.startsWith("/thinker/router/msg/corp/")) {
			return messages(path.substring("/thinker/router/msg/corp/".length()), user, form);
		}
		return status(404);
	}

	/** GetPushMsgUtil types 1-7. Pages count from 0. */
	private static Reply messages(String name, String user, Map<String, byte[]> form) throws Exception {
		List<JSONObject> mine = list(alerts, user);
		Set<Integer> read = sysRead.computeIfAbsent(user, k -> new HashSet<Integer>());
		List<JSONObject> sys = new ArrayList<JSONObject>();
		for (JSONObject m : sysMessages) {
			sys.add(new JSONObject(m.toString()).put("isread", read.contains(m.getInt("id")) ? "1" : "0"));
		}
		switch (name) {
			case "fetch_alert_total.php":
				return json(new JSONObject(Map.of("total", unread(mine))));
			case "fetch_total_unread.php":
				return json(new JSONObject(Map.of("total", unread(mine) + unread(sys))));
			case "fetch_newest_sys.php":
				return json(page(sys, 0, 20));
			case "fetch_alert.php":
			case "fetch_sys.php":
				return json(page(name.equals("fetch_sys.php") ? sys : mine,
						Integer.parseInt(text(form, "page")), Integer.parseInt(text(form, "amount"))));
			case "set_alert.php":
			case "set_sys.php": {
				boolean all = text(form, "all").equals("1");
				int id = Integer.parseInt(text(form, "id"));
				boolean isRead = text(form, "isread").equals("1");
				for (JSONObject m : name.equals("set_sys.php") ? sysMessages : mine) {
					if (all || m.getInt("id") == id) {
						if (name.equals("set_alert.php")) {
							m.put("isread", isRead ? "1" : "0");
						} else if (isRead) {
							read.add(m.getInt("id"));
						} else {
							read.remove(m.getInt("id"));
						}
					}
				}
				return json(new JSONObject(Map.of("err", 0)));
			}
		}
		return status(404);
	}

	/** Box server: JSON request {"method", "username", ...}. */
	private static Reply box(JSONObject req) throws Exception {
		Map<String, JSONObject> mine = map(boxes, req.getString("username"));
		String method = req.getString("method");
		if (method.equals("getBoxList")) {
			JSONArray list = new JSONArray(mine.values());
			return json(new JSONObject().put("content", new JSONObject().put("BoxsInfo", list)));
		}
		if (method.equals("bindBox")) {
			JSONObject box = new JSONObject(req.toString());
			box.remove("method");
			box.remove("username");
			mine.put(box.getString("boxSN"), box);
		} else if (!mine.containsKey(req.optString("boxSN"))) {
			return status(404);
		} else if (method.equals("unbindBox")) {
			mine.remove(req.getString("boxSN"));
		} else if (method.equals("reSetName")) {
			mine.get(req.getString("boxSN")).put("nickName", req.getString("nickName"));
		} else {
			return status(400);
		}
		return json(new JSONObject(Map.of("content", "ok")));
	}

	private static JSONObject message(String priority, String msg, String url) {
		return new JSONObject(Map.of("id", nextMessageId++, "priority", priority, "isread", "0", "msg", msg,
				"url", url, "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
	}

	private static int unread(List<JSONObject> messages) {
		int n = 0;
		for (JSONObject m : messages) {
			n += m.optString("isread").equals("0") ? 1 : 0;
		}
		return n;
	}

	/** Newest first: {"total": all, "messages": [page]}. */
	private static JSONObject page(List<JSONObject> messages, int page, int amount) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = messages.size() - 1 - page * amount; i >= 0 && out.length() < amount; i--) {
			out.put(messages.get(i));
		}
		return new JSONObject().put("total", messages.size()).put("messages", out);
	}

	/** The request's fields: the query, a url-encoded body, or the parts of a multipart body. */
	private static Map<String, byte[]> form(HttpExchange ex, byte[] body) throws IOException {
		Map<String, byte[]> form = new HashMap<String, byte[]>();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && boundary.find()) {
			byte[] data = concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), body);
			byte[] delim = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
			Pattern name = Pattern.compile("name=\"([^\"]*)\"");
			int pos = indexOf(data, delim, 0);
			while (pos >= 0 && data.length > pos + delim.length + 1 && data[pos + delim.length] != '-') {
				int head = pos + delim.length + 2;
				int start = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
				int next = indexOf(data, delim, start);
				if (start < 4 || next < 0) {
					break;
				}
				Matcher m = name.matcher(new String(data, head, start - head, StandardCharsets.UTF_8));
				if (m.find()) {
					form.put(m.group(1), Arrays.copyOfRange(data, start, next));
				}
				pos = next;
			}
			return form;
		}
		String query = ex.getRequestURI().getRawQuery();
		String pairs = (query == null ? "" : query) + "&" + new String(body, StandardCharsets.UTF_8);
		for (String pair : pairs.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** A picture of the code in seven-segment digits. */
	private static byte[] png(String code) throws IOException {
		int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
		int[][] rects = {{0, 0, 12, 3}, {9, 0, 3, 10}, {9, 10, 3, 10}, {0, 17, 12, 3}, {0, 10, 3, 10}, {0, 0, 3, 10}, {0, 9, 12, 3}};
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(new Color(0x20, 0x40, 0x90));
		for (int i = 0; i < code.length(); i++) {
			int mask = segments[code.charAt(i) - '0'];
			for (int s = 0; s < 7; s++) {
				if ((mask & (1 << s)) != 0) {
					g.fillRect(8 + i * 18 + rects[s][0], 5 + rects[s][1], rects[s][2], rects[s][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String md5(byte[] data) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static String text(Map<String, byte[]> form, String key) {
		byte[] value = form.get(key);
		return value == null ? "" : new String(value, StandardCharsets.UTF_8);
	}

	private static <V> Map<String, V> map(Map<String, Map<String, V>> all, String user) {
		return all.computeIfAbsent(user, k -> new LinkedHashMap<String, V>());
	}

	private static List<JSONObject> list(Map<String, List<JSONObject>> all, String user) {
		return all.computeIfAbsent(user, k -> new ArrayList<JSONObject>());
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	private static Reply zip(byte[] zip) {
		return zip == null ? status(404) : new Reply(200, "application/zip", zip);
	}

	private static Reply json(JSONObject obj) {
		return new Reply(200, "application/json", obj.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Reply status(int status) {
		return new Reply(status, "text/plain", new byte[0]);
	}

	private static class Reply {
		final int status;
		final String type;
		final byte[] data;

		Reply(int status, String type, byte[] data) {
			this.status = status;
			this.type = type;
			this.data = data;
		}
	}
}
