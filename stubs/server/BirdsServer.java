/*
 * Stand-in for the app's own server (www.birds-backup.example/birds/), which can't be had here.
 * Written from BirdsNetwork's calls alone; serves the unlock files of one data folder:
 *   POST /birds/index.php, form field "action":
 *     a game prefix (ab, abs, abr, space): time in ms of the newer of <prefix>s.lua and <prefix>h.lua, or "false"
 *     apk<N>: "true" when the newest app versionCode this server knows is above N, else "false"
 *     anything else: "false"
 *   GET /birds/<file>: the file from the data folder, or 404
 * Run on its own: java stubs/server/BirdsServer.java <data folder> <port> [newest versionCode]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public final class BirdsServer {
	private static final List<String> PREFIXES = Arrays.asList("ab", "abs", "abr", "space");

	/** Starts the server on localhost; port 0 takes a free one. */
	public static HttpServer start(final File folder, int port, final int newestVersion) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/birds/", exchange -> {
			try {
				String name = exchange.getRequestURI().getPath().substring("/birds/".length());
				if ("POST".equals(exchange.getRequestMethod()) && name.equals("index.php")) {
					String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					String action = "";
					for (String field : body.split("&"))
						if (field.startsWith("action="))
							action = URLDecoder.decode(field.substring(7), "UTF-8");
					send(exchange, 200, answer(folder, action, newestVersion).getBytes(StandardCharsets.UTF_8));
				} else {
					File file = new File(folder, name);
					if ("GET".equals(exchange.getRequestMethod()) && !name.contains("/") && file.isFile())
						send(exchange, 200, Files.readAllBytes(file.toPath()));
					else
						send(exchange, 404, new byte[0]);
				}
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	static String answer(File folder, String action, int newestVersion) {
		if (action.startsWith("apk")) {
			try {
				return String.valueOf(newestVersion > Integer.parseInt(action.substring(3)));
			} catch (NumberFormatException e) {
				return "false";
			}
		}
		if (!PREFIXES.contains(action))
			return "false";
		long time = Math.max(new File(folder, action + "s.lua").lastModified(), new File(folder, action + "h.lua").lastModified());
		return time > 0 ? String.valueOf(time) : "false";
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 0);
		System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/birds/");
	}
}
