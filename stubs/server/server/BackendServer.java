// Stands in for the app's own REST backend, which is not part of this checkout: a small working
// replacement on com.sun.net.httpserver. This file is the transport (routing of /api/..., query and
// form parameters, multipart uploads, Basic auth, one-line JSON answers, uploaded files under /files/).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
	private final Backend backend;
	/** Every answer given, "METHOD path code body", for tests. */
	public final List<String> answers = new CopyOnWriteArrayList<>();

	/** One incoming call: method, path segments after /api/, parameters (query, then form), files, signed-in user. */
	static class Req {
		String method;
		String[] path;
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, String> fileNames = new HashMap<>();
		/** The username from valid Basic auth, else null. */
		String user;

		String get(String k) { String v = p.get(k); return v == null || v.isEmpty() ? null : v; }
		int num(String k, int def) { try { return Integer.parseInt(get(k).trim()); } catch (Exception e) { return def; } }
		Double dbl(String k) { try { return Double.valueOf(get(k).trim()); } catch (Exception e) { return null; } }
		String seg(int i) { return i < path.length ? path[i] : null; }
	}

	/** An answer: status and one JSON body. */
	static class Res {
		final int code;
		final JsonElement body;
		Res(int code, JsonElement body) { this.code = code; this.body = body; }
	}

	private BackendServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort() + "/");
		http.createContext("/", this::handle);
		http.setExecutor(pool);
	}

	/** Starts the stand-in on 127.0.0.1:port (0 = any free port), seeded from seed.json. */
	public static BackendServer start(int port) throws Exception {
		BackendServer s = new BackendServer(port);
		s.http.start();
		return s;
	}

	public int port() { return http.getAddress().getPort(); }
	public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }
	public void stop() { http.stop(0); pool.shutdownNow(); }
	/** The stand-in's data as JSON (the seed lists plus what the app stored), for tests. */
	public JsonObject data() { synchronized (backend) { return GSON.toJsonTree(backend.d).getAsJsonObject(); } }

	public static void main(String[] args) throws Exception {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in listening on " + s.baseUrl());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		Res res;
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
				byte[] data = backend.file(URLDecoder.decode(path.substring(7), "UTF-8"));
				// Not image/*: under the JVM of the tests URL.getContent() would answer an ImageProducer, where Android answers the stream.
				ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
				ex.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
				if (data != null) try (OutputStream o = ex.getResponseBody()) { o.write(data); }
				ex.close();
				return;
			}
			Req r = new Req();
			r.method = ex.getRequestMethod();
			String rest = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
			r.path = rest.isEmpty() ? new String[0] : rest.split("/");
			for (int i = 0; i < r.path.length; i++) r.path[i] = URLDecoder.decode(r.path[i], "UTF-8");
			form(ex.getRequestURI().getRawQuery(), r.p);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) multipart(body, type, r);
			else form(new String(body, StandardCharsets.UTF_8), r.p);
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			if (auth != null && auth.startsWith("Basic ")) {
				String up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
				int c = up.indexOf(':');
				if (c > 0) r.user = backend.checkLogin(up.substring(0, c), up.substring(c + 1));
			}
			res = backend.route(r);
			answers.add(r.method + " " + rest + " " + res.code + " " + GSON.toJson(res.body));
		} catch (Exception e) {
			e.printStackTrace();
			res = Backend.error(500, String.valueOf(e));
		}
		byte[] out = (GSON.toJson(res.body) + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(res.code, out.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(out); }
		ex.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toByteArray();
	}

	/** Adds a=b&c=d pairs (URL-encoded) to the map; later keys win. */
	private static void form(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int e = kv.indexOf('=');
			into.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
		}
	}

	/** Splits a multipart/form-data body: parts with a filename go to files, the others to parameters. */
	private static void multipart(byte[] body, String type, Req r) {
		String b = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(b))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), data = part.substring(h + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				r.files.put(name, bytes);
				r.fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
			} else {
				r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
		return o;
	}
}
