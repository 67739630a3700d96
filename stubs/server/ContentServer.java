package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's content server (the services address behind
 * DalroTorApplication.getAmazonServerUrlWithServices()), which can't be had. JDK only.
 *
 * A request whose query string or form body holds q (a URL-encoded JSON object naming methods)
 * is answered with one JSON object holding, under each method's key, that method's data from
 * content.json beside this file: Poi_getDetail gives the point whose poi_id is asked, and
 * ServiceMail_create / Event_contact check and keep the message and answer with its new id (a
 * bad message gets HTTP 400, since the app counts any answer as sent and only a failed request as
 * not sent). Any other GET is a file from files/ (a leading /admin/srv3 is
 * dropped) and "/" answers 200, so proxied GETs of a fixed web address (the app's connectivity
 * check, with http.proxyHost pointing here) answer too. In the answers ${base} becomes
 * "http://" + the request's Host, and ${today}, ${today+N}, ${today-N} become yyyy-MM-dd dates.
 *
 * Paths are relative to the project root, the working directory of runs and tests. Run alone:
 * java stubs/server/ContentServer.java PORT
 */
public class ContentServer {

	private static final Path DIR = Paths.get("stubs", "server");
	private static final Path FILES = DIR.resolve("files").toAbsolutePath().normalize();
	private static final Pattern TODAY = Pattern.compile("\\$\\{today([+-]\\d+)?\\}");
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");

	private final ServerSocket socket;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, Object> data;
	private final List<String> messages = new ArrayList<String>();
	private final AtomicInteger nextId = new AtomicInteger(1);

	public static void main(String[] args) {
		ContentServer s = start(Integer.parseInt(args[0]));
		System.out.println("ContentServer on http://127.0.0.1:" + s.port() + "/admin/srv3");
	}

	/** Starts serving on 127.0.0.1 at port (0 = a free port). */
	public static ContentServer start(int port) {
		try {
			return new ContentServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private ContentServer(int port) throws IOException {
		data = (Map<String, Object>) new Json(
				new String(Files.readAllBytes(DIR.resolve("content.json")), StandardCharsets.UTF_8)).read();
		// A plain socket rather than com.sun.net.httpserver, which answers 404 to the request line
		// "GET http://www.google.com HTTP/1.1" that a proxied HttpURLConnection sends.
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		executor.execute(() -> {
			while (!socket.isClosed()) {
				try {
					Socket client = socket.accept();
					executor.execute(() -> serve(client));
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
		executor.shutdownNow();
	}

	/** The q JSON of every ServiceMail_create / Event_contact accepted so far. */
	public List<String> messages() {
		synchronized (messages) {
			return new ArrayList<String>(messages);
		}
	}

	/** One request a connection: request line, headers, a Content-Length body; then close. */
	private void serve(Socket client) {
		try (Socket c = client) {
			c.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			String[] request = line(in).split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for (String h = line(in); !h.isEmpty(); h = line(in)) {
				int colon = h.indexOf(':');
				if (colon > 0) {
					headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
				}
			}
			byte[] body = new byte[0];
			if (headers.containsKey("content-length")) {
				if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
					out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
				}
				body = in.readNBytes(Integer.parseInt(headers.get("content-length")));
			}
			out.write(handle(request[0], URI.create(request[1]), headers, body));
			out.flush();
		} catch (IOException | RuntimeException e) {
			// a broken request or a client that went away: nothing to answer
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				throw new IOException("connection closed");
			}
			if (c != '\r') {
				b.write(c);
			}
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}

	/** The whole response to one request. */
	private byte[] handle(String method, URI uri, Map<String, String> headers, byte[] body) {
		String host = headers.get("host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
		String q = param(uri.getRawQuery(), "q", StandardCharsets.UTF_8);
		if (q == null && method.equals("POST")) {
			q = param(new String(body, StandardCharsets.ISO_8859_1), "q", charsetOf(headers.get("content-type")));
		}
		return q != null ? answer(base, q) : file(uri.getPath());
	}

	@SuppressWarnings("unchecked")
	private byte[] answer(String base, String q) {
		Object asked;
		try {
			asked = new Json(q).read();
		} catch (RuntimeException e) {
			asked = null;
		}
		if (!(asked instanceof Map)) {
			return error("q is not a JSON object");
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> m : ((Map<String, Object>) asked).entrySet()) {
			String method = m.getKey();
			if (method.equals("ServiceMail_create") || method.equals("Event_contact")) {
				String problem = checkMessage(method, m.getValue());
				if (problem != null) {
					return error(method + ": " + problem);
				}
				synchronized (messages) {
					messages.add(q);
				}
				Map<String, Object> created = new LinkedHashMap<String, Object>();
				created.put("id", nextId.getAndIncrement());
				out.put(method, created);
			} else if (method.equals("Poi_getDetail")) {
				Object detail = poiDetail((List<Object>) data.get(method), m.getValue());
				if (detail != null) {
					out.put(method, detail);
				}
			} else if (data.containsKey(method)) {
				out.put(method, data.get(method));
			}
		}
		String text = Json.write(out).replace("${base}", base);
		Matcher d = TODAY.matcher(text);
		StringBuffer filled = new StringBuffer();
		while (d.find()) {
			long days = d.group(1) == null ? 0 : Long.parseLong(d.group(1).replace("+", ""));
			d.appendReplacement(filled, LocalDate.now().plusDays(days).toString());
		}
		d.appendTail(filled);
		return response(200, "application/json; charset=utf-8", filled.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The fields each sender puts in the message; the second one must be an email address. */
	@SuppressWarnings("unchecked")
	private static String checkMessage(String method, Object params) {
		String[] fields = method.equals("Event_contact")
				? new String[] { "event_id", "email", "name", "date", "message" }
				: new String[] { "service_id", "contact", "date", "comments" };
		if (!(params instanceof Map)) {
			return "fields missing";
		}
		Map<String, Object> p = (Map<String, Object>) params;
		for (String f : fields) {
			if (p.get(f) == null || p.get(f).toString().trim().isEmpty()) {
				return f + " is missing";
			}
		}
		if (!EMAIL.matcher(p.get(fields[1]).toString().trim()).matches()) {
			return fields[1] + " is not an email address";
		}
		return null;
	}

	/** The point whose poi_id is asked, with only the descriptions in the asked lang if it has any. */
	@SuppressWarnings("unchecked")
	private static Object poiDetail(List<Object> points, Object params) {
		if (!(params instanceof Map)) {
			return null;
		}
		Map<String, Object> p = (Map<String, Object>) params;
		for (Object o : points) {
			Map<String, Object> point = (Map<String, Object>) o;
			if (String.valueOf(point.get("poi_id")).equals(String.valueOf(p.get("poi_id")))) {
				List<Object> inLang = new ArrayList<Object>();
				for (Object l : (List<Object>) point.get("languages")) {
					if (String.valueOf(((Map<String, Object>) l).get("lang")).equals(String.valueOf(p.get("lang")))) {
						inLang.add(l);
					}
				}
				Map<String, Object> answer = new LinkedHashMap<String, Object>(point);
				if (!inLang.isEmpty()) {
					answer.put("languages", inLang);
				}
				return answer;
			}
		}
		return null;
	}

	private static byte[] file(String path) {
		if (path == null) {
			path = "";
		}
		if (path.startsWith("/admin/srv3")) {
			path = path.substring("/admin/srv3".length());
		}
		if (path.isEmpty() || path.equals("/")) {
			return response(200, "text/html; charset=utf-8",
					"<html><body>content server</body></html>".getBytes(StandardCharsets.UTF_8));
		}
		Path file = FILES.resolve(path.substring(1)).normalize();
		try {
			if (file.startsWith(FILES) && Files.isRegularFile(file)) {
				String name = file.getFileName().toString();
				String type = name.endsWith(".png") ? "image/png"
						: name.endsWith(".pdf") ? "application/pdf"
						: name.endsWith(".html") ? "text/html; charset=utf-8"
						: "application/octet-stream";
				return response(200, type, Files.readAllBytes(file));
			}
		} catch (IOException e) {
			// answered as not found
		}
		return response(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] error(String message) {
		Map<String, Object> error = new LinkedHashMap<String, Object>();
		error.put("error", message);
		return response(400, "application/json; charset=utf-8", Json.write(error).getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] response(int status, String type, byte[] body) {
		String reason = status == 200 ? "OK" : status == 400 ? "Bad Request" : "Not Found";
		String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: "
				+ body.length + "\r\nConnection: close\r\n\r\n";
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.writeBytes(head.getBytes(StandardCharsets.ISO_8859_1));
		b.writeBytes(body);
		return b.toByteArray();
	}

	/** The decoded value of name in a form-encoded string, or null. */
	private static String param(String encoded, String name, Charset charset) {
		if (encoded == null) {
			return null;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), charset).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), charset);
			}
		}
		return null;
	}

	/** The body's charset; without one, ISO-8859-1, which ServicesForm's UrlEncodedFormEntity uses. */
	private static Charset charsetOf(String contentType) {
		Matcher m = Pattern.compile("charset=\"?([\\w.:-]+)").matcher(contentType == null ? "" : contentType);
		return m.find() && Charset.isSupported(m.group(1)) ? Charset.forName(m.group(1)) : StandardCharsets.ISO_8859_1;
	}

	/** A small JSON reader (objects, arrays, strings, numbers, true, false, null) and writer. */
	private static final class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object read() {
			Object v = value();
			space();
			if (i != s.length()) {
				throw new IllegalArgumentException("JSON: extra text at " + i);
			}
			return v;
		}

		private Object value() {
			space();
			if (i >= s.length()) {
				throw new IllegalArgumentException("JSON: unexpected end");
			}
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				i++;
				space();
				if (s.charAt(i) == '}') {
					i++;
					return map;
				}
				do {
					space();
					String key = string();
					space();
					expect(':');
					map.put(key, value());
					space();
				} while (s.charAt(i++) == ',');
				if (s.charAt(i - 1) != '}') {
					throw new IllegalArgumentException("JSON: '}' expected at " + (i - 1));
				}
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<Object>();
				i++;
				space();
				if (s.charAt(i) == ']') {
					i++;
					return list;
				}
				do {
					list.add(value());
					space();
				} while (s.charAt(i++) == ',');
				if (s.charAt(i - 1) != ']') {
					throw new IllegalArgumentException("JSON: ']' expected at " + (i - 1));
				}
				return list;
			}
			if (c == '"') {
				return string();
			}
			for (Object word : new Object[] { true, false, null }) {
				if (s.startsWith(String.valueOf(word), i)) {
					i += String.valueOf(word).length();
					return word;
				}
			}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
				i++;
			}
			if (start == i) {
				throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + i);
			}
			return new BigDecimal(s.substring(start, i));
		}

		private String string() {
			expect('"');
			StringBuilder b = new StringBuilder();
			for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
				if (c == '\\') {
					c = s.charAt(i++);
					switch (c) {
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'n': b.append('\n'); break;
					case 'r': b.append('\r'); break;
					case 't': b.append('\t'); break;
					case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
					default: b.append(c);
					}
				} else {
					b.append(c);
				}
			}
			return b.toString();
		}

		private void expect(char c) {
			if (s.charAt(i++) != c) {
				throw new IllegalArgumentException("JSON: '" + c + "' expected at " + (i - 1));
			}
		}

		private void space() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		static String write(Object v) {
			StringBuilder b = new StringBuilder();
			write(v, b);
			return b.toString();
		}

		@SuppressWarnings("unchecked")
		private static void write(Object v, StringBuilder b) {
			if (v instanceof Map) {
				b.append('{');
				String sep = "";
				for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
					b.append(sep);
					write(e.getKey(), b);
					b.append(':');
					write(e.getValue(), b);
					sep = ",";
				}
				b.append('}');
			} else if (v instanceof List) {
				b.append('[');
				String sep = "";
				for (Object o : (List<Object>) v) {
					b.append(sep);
					write(o, b);
					sep = ",";
				}
				b.append(']');
			} else if (v instanceof String) {
				b.append('"');
				for (char c : ((String) v).toCharArray()) {
					if (c == '"' || c == '\\') {
						b.append('\\').append(c);
					} else if (c < 0x20) {
						b.append(String.format("\\u%04x", (int) c));
					} else {
						b.append(c);
					}
				}
				b.append('"');
			} else {
				b.append(v);
			}
		}
	}
}
