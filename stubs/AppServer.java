// Stand-in for the app's web server (app.example, news.example, news-portal.example), which is not
// to be had here. Run: java stubs/AppServer.java [port] [folder] (port 80 by default).
// GET /gcm_server.php?shareRegId=1&regId=X records X: prints it and appends it to regids.txt in the folder.
// GET /images/<path> serves <path> from the folder, 404 when there is no such file.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class AppServer {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		Path folder = Paths.get(args.length > 1 ? args[1] : ".").toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/gcm_server.php", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("regId=")) {
					String regId = URLDecoder.decode(pair.substring(6), "UTF-8");
					System.out.println("regId " + regId);
					Files.write(folder.resolve("regids.txt"), (regId + "\n").getBytes(StandardCharsets.UTF_8),
							StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				}
			}
			reply(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/images/", exchange -> {
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring("/images/".length())).normalize();
			if (file.startsWith(folder) && Files.isRegularFile(file)) {
				reply(exchange, 200, Files.readAllBytes(file));
			} else {
				reply(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.out.println("AppServer on port " + port + ", folder " + folder);
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
