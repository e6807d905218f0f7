/*
 * Stand-in for Twitter's API server, which can't be reached here: a small HTTP server on
 * loopback for the calls that the app makes through twitter4j. It issues OAuth request tokens,
 * approves them as the user would on the sign-in page, trades them for access tokens, and keeps
 * the tweets that those access tokens send. Signatures are not checked; an unknown token or a
 * wrong verifier gets 401.
 */
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class TwitterServer implements HttpHandler {

	public static class Tweet {
		public final String text;
		public final int mediaSize;

		Tweet(String text, int mediaSize) {
			this.text = text;
			this.mediaSize = mediaSize;
		}
	}

	public final List<Tweet> tweets = Collections.synchronizedList(new ArrayList<Tweet>());

	// request token -> its callback, then its verifier once approved
	private final Map<String, String> callbacks = new HashMap<String, String>();
	private final Map<String, String> verifiers = new HashMap<String, String>();
	// access token -> secret
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private final AtomicLong ids = new AtomicLong(1000);
	private final HttpServer server;

	public TwitterServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(exchange.getRequestBody());
			Map<String, String> params = new HashMap<String, String>();
			Map<String, byte[]> parts = new HashMap<String, byte[]>();
			if (type != null && type.startsWith("multipart/form-data")) {
				parts = multipart(body, type.substring(type.indexOf("boundary=") + 9));
				for (Map.Entry<String, byte[]> part : parts.entrySet()) {
					params.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
				}
			} else {
				form(new String(body, StandardCharsets.UTF_8), params);
			}
			form(exchange.getRequestURI().getRawQuery(), params);
			oauthHeader(exchange.getRequestHeaders().getFirst("Authorization"), params);

			if (path.endsWith("/oauth/request_token")) {
				String token = UUID.randomUUID().toString();
				callbacks.put(token, params.get("oauth_callback"));
				send(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
						+ "&oauth_callback_confirmed=true");
			} else if (path.endsWith("/oauth/authenticate")) {
				String token = params.get("oauth_token");
				if (!callbacks.containsKey(token)) {
					send(exchange, 401, "unknown token");
					return;
				}
				// the user approves the app: back to the callback with a fresh verifier
				String verifier = UUID.randomUUID().toString();
				verifiers.put(token, verifier);
				exchange.getResponseHeaders().set("Location", callbacks.get(token) + "?oauth_token=" + token
						+ "&oauth_verifier=" + verifier);
				send(exchange, 302, "");
			} else if (path.endsWith("/oauth/access_token")) {
				String token = params.get("oauth_token");
				String verifier = verifiers.get(token);
				if (verifier == null || !verifier.equals(params.get("oauth_verifier"))) {
					send(exchange, 401, "unknown token or wrong verifier");
					return;
				}
				callbacks.remove(token);
				verifiers.remove(token);
				String access = ids.incrementAndGet() + "-" + UUID.randomUUID();
				accessTokens.put(access, UUID.randomUUID().toString());
				send(exchange, 200, "oauth_token=" + access + "&oauth_token_secret=" + accessTokens.get(access)
						+ "&user_id=" + access.substring(0, access.indexOf('-')) + "&screen_name=player");
			} else if (path.endsWith("/statuses/update.json") || path.endsWith("/statuses/update_with_media.json")) {
				if (!accessTokens.containsKey(params.get("oauth_token"))) {
					// The 401 with code 89 matches Twitter's answer for an invalid or expired
					// token.
					send(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
					return;
				}
				byte[] media = parts.get("media[]");
				String text = params.get("status");
				// Duplicate and over-long texts are stored like any other, unlike Twitter, which
				// refuses them with a 403.
				tweets.add(new Tweet(text, media == null ? 0 : media.length));
				SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
				// The status returned holds only id, text, created_at and truncated; Twitter's
				// status object also carries fields such as user, id_str and entities.
				send(exchange, 200, "{\"id\":" + ids.incrementAndGet() + ",\"text\":\"" + json(text)
						+ "\",\"created_at\":\"" + format.format(new Date()) + "\",\"truncated\":false}");
			} else {
				// Twitter answers an unknown path with a JSON error body rather than plain text.
				send(exchange, 404, "not found");
			}
		} finally {
			exchange.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void form(String query, Map<String, String> params) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	// Authorization: OAuth key="value", ...
	private static void oauthHeader(String header, Map<String, String> params) throws IOException {
		if (header == null || !header.startsWith("OAuth ")) {
			return;
		}
		for (String pair : header.substring(6).split(",")) {
			String[] kv = pair.trim().split("=", 2);
			if (kv.length == 2) {
				params.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), "UTF-8"));
			}
		}
	}

	// the parts of a multipart/form-data body by name
	private static Map<String, byte[]> multipart(byte[] body, String boundary) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String content = part.substring(headerEnd + 4, part.length() - 2);
			parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}

	private static String json(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
