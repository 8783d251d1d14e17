/*
 * Stand-in for the servers the programs talk to and that can't be had here: the update service and
 * the log service (updater), the platform service (version, login and the tool's class files) and
 * the licence service, which always refuses.
 *
 * java -cp stubs/server/target/classes stub.server.StandInServer PORT UPDATE_DIR USER:PASSWORD...
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInServer {
	private static final String TOOL_PACKAGE = "stub.tool";
	private final File updateDir;
	private final Map<String, String> users = new HashMap<String, String>();
	private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());

	public StandInServer(File updateDir) {
		this.updateDir = updateDir;
	}

	public static void main(String[] args) throws Exception {
		StandInServer stub = new StandInServer(new File(args[1]));
		for (int i = 2; i < args.length; i++) {
			String[] user = args[i].split(":", 2);
			stub.users.put(user[0], md5(user[1]));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/oauth/token", stub::token);
		server.createContext("/api/v1/upload/update", stub::updateList);
		server.createContext("/files/", stub::file);
		server.createContext("/api/v1/log/upload", stub::log);
		server.createContext("/customization/version", stub::version);
		server.createContext("/customization/login", stub::login);
		server.createContext("/customization/tool/", stub::toolClass);
		server.createContext("/service/platform/", exchange -> send(exchange, 200, "{\"Ret\": -2}"));
		server.start();
		System.out.println("stand-in server on 127.0.0.1:" + args[0] + ", update folder " + stub.updateDir);
	}

	private void token(HttpExchange exchange) throws IOException {
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		send(exchange, 200, "{\"access_token\": " + quote(token) + "}");
	}

	private void updateList(HttpExchange exchange) throws IOException {
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !tokens.contains(auth.replaceFirst("^Bearer ", ""))) {
			send(exchange, 401, "{\"code\": 401}");
			return;
		}
		StringBuilder list = new StringBuilder();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
		File[] files = updateDir.listFiles(File::isFile);
		for (File file : files == null ? new File[0] : files) {
			if (list.length() > 0)
				list.append(", ");
			list.append("{\"fileName\": ").append(quote(file.getName())).append(", \"fileUrl\": ")
					.append(quote(base + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8).replace("+", "%20")))
					.append(", \"lastModifiedTime\": ").append(file.lastModified()).append('}');
		}
		send(exchange, 200, "{\"code\": 200, \"data\": {\"urlList\": [" + list + "]}}");
	}

	private void file(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		File file = new File(updateDir, name);
		if (name.contains("/") || name.contains("\\") || !file.isFile()) {
			send(exchange, 404, "");
			return;
		}
		send(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	private void log(HttpExchange exchange) throws IOException {
		String token = query(exchange.getRequestURI().getRawQuery()).get("access_token");
		if (token == null || !tokens.contains(token)) {
			send(exchange, 401, "{\"code\": 401}");
			return;
		}
		System.out.println("log uploaded: " + body(exchange));
		send(exchange, 200, "{\"code\": 200}");
	}

	private void version(HttpExchange exchange) throws IOException {
		File file = new File(updateDir, "version.txt");
		if (!file.isFile()) {
			send(exchange, 404, "");
			return;
		}
		send(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	private void login(HttpExchange exchange) throws IOException {
		Map<String, String> form = query(body(exchange));
		String hash = users.get(form.get("username"));
		if (hash == null || !hash.equalsIgnoreCase(form.get("password"))) {
			send(exchange, 403, "{\"code\": 403}");
			return;
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		String toolFileInfo = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/customization/tool/";
		send(exchange, 200, "{\"token\": " + quote(token) + ", \"toolDic\": " + quote(TOOL_PACKAGE)
				+ ", \"toolFileInfo\": " + quote(toolFileInfo) + "}");
	}

	/**
	 * Serves the class files of the tool's package, and no others.
	 */
	private void toolClass(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/customization/tool/".length());
		String folder = TOOL_PACKAGE.replace('.', '/') + "/";
		InputStream in = path.startsWith(folder) && path.endsWith(".class") && !path.contains("..")
				? StandInServer.class.getClassLoader().getResourceAsStream(path) : null;
		if (in == null) {
			send(exchange, 404, "");
			return;
		}
		try (InputStream stream = in) {
			send(exchange, 200, stream.readAllBytes());
		}
	}

	private static String body(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Map<String, String> query(String text) {
		Map<String, String> values = new HashMap<String, String>();
		if (text != null) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2)
					values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private static void send(HttpExchange exchange, int code, String text) throws IOException {
		send(exchange, code, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, byte[] data) throws IOException {
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
