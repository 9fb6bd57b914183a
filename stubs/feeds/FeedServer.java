package feeds;

/*
 * Stands in for the outside servers the app reads: the news API (m.news.example/api/get/list.php
 * and forex.php) and the social network (status/user_timeline/<ACCOUNT>.json and
 * 1/lists/statuses.json), plus any image they link to (always stubs/img.png). It serves from a
 * data file (stubs/feed.json) and is reached as the JVM's HTTP proxy, so no address in the app
 * changes.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FeedServer {
	private final HttpServer server;
	private final JSONObject data;
	private final byte[] img;

	private FeedServer(String dataFile) throws Exception {
		File f = new File(dataFile);
		data = new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		img = Files.readAllBytes(new File(f.getAbsoluteFile().getParentFile(), "img.png").toPath());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
	}

	public static FeedServer start(String dataFile) {
		try {
			FeedServer s = new FeedServer(dataFile);
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", "" + s.server.getAddress().getPort());
			s.server.start();
			return s;
		} catch (Exception e) {
			throw new RuntimeException("FeedServer: " + e, e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) {
		try {
			// Through the proxy the request URI is the whole URL, host included.
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			Map<String, String> q = new HashMap<String, String>();
			if (uri.getRawQuery() != null)
				for (String p : uri.getRawQuery().split("&")) {
					String[] kv = p.split("=", 2);
					q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			Object body = null;
			if (path.matches(".*\\.(png|jpg|gif)")) {
				send(ex, "image/png", img);
				return;
			} else if (path.endsWith("/list.php")) {
				JSONObject news = data.getJSONObject("news"), out = new JSONObject();
				for (String c : q.getOrDefault("categories", "").split("\\|"))
					if (news.has(c)) out.put(c, newest(news.getJSONArray(c), q.get("items"), "1"));
				body = out;
			} else if (path.endsWith("/forex.php")) {
				body = data.getJSONObject("forex");
			} else if (path.matches(".*/status/user_timeline/[^/]+\\.json")) {
				String account = path.replaceAll(".*/|\\.json$", "");
				JSONArray a = data.getJSONObject("timelines").optJSONArray(account);
				if (a != null) body = newest(a, q.get("count"), "1");
			} else if (path.endsWith("/lists/statuses.json")) {
				JSONArray a = data.getJSONObject("lists").optJSONArray(q.get("owner_screen_name") + "/" + q.get("slug"));
				if (a != null) body = newest(a, q.get("per_page"), q.getOrDefault("page", "1"));
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
			} else {
				send(ex, "application/json; charset=utf-8", body.toString().getBytes("UTF-8"));
			}
		} catch (Exception e) {
			System.err.println("FeedServer: " + e);
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
			ex.close();
		}
	}

	// The page-th run of n items (all of them when n is missing); the data lists newest first.
	private static JSONArray newest(JSONArray a, String n, String page) throws Exception {
		int len = n == null ? a.length() : Integer.parseInt(n);
		int from = (Integer.parseInt(page) - 1) * len;
		JSONArray out = new JSONArray();
		for (int i = from; i < from + len && i < a.length(); i++) out.put(a.get(i));
		return out;
	}

	private static void send(HttpExchange ex, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}
}
