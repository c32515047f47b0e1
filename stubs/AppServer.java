// Stand-in for the app's web server (app.example, news.example, news-portal.example).
// Run: java stubs/AppServer.java [port] [folder] (port 80 by default).
// GET /gcm_server.php?...&regId=X appends X to regids.txt in the folder; GET /images/<path> serves <path> from it.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class AppServer {
	public static void main(String[] args) throws IOException {
		Path folder = Paths.get(args.length > 1 ? args[1] : ".").toAbsolutePath();
		HttpServer server = HttpServer.create(new InetSocketAddress(args.length > 0 ? Integer.parseInt(args[0]) : 80), 0);
		server.createContext("/gcm_server.php", exchange -> {
			String regId = exchange.getRequestURI().getQuery().replaceAll(".*regId=([^&]*).*", "$1");
			Files.write(folder.resolve("regids.txt"), (regId + "\n").getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			reply(exchange, 200, regId.getBytes());
		});
		server.createContext("/images/", exchange -> {
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring(8)).normalize();
			boolean found = file.startsWith(folder) && Files.isRegularFile(file);
			reply(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
		});
		server.start();
	}

	static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
