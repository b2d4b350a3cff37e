package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the maker's website, reached as the program's HTTP proxy. It answers the two posts
 * the program makes: the latest-version check, from a releases file of lines
 * "version TAB yyyy/mm/dd TAB notes" (oldest first), and the error report, which it appends to a
 * reports file and answers with OK.
 * Usage: java -cp target/stubs standin.Site [port [releases-file [reports-file]]]
 */
public final class Site {
	public static HttpServer start(int port, Path releases, Path reports) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/service/LatestVersion.php", exchange -> latest(exchange, releases));
		server.createContext("/service/LatestVersionOSX.php", exchange -> latest(exchange, releases));
		server.createContext("/service/ReportError.php", exchange -> report(exchange, reports));
		server.start();
		return server;
	}

	static void latest(HttpExchange exchange, Path releases) throws IOException {
		exchange.getRequestBody().readAllBytes();
		StringBuilder reply = new StringBuilder("BEGIN\n");
		for (String line : Files.readAllLines(releases)) {
			String[] release = line.split("\t", 3);
			if (release.length == 3)
				reply.append(release[0]).append('\n').append(release[1]).append('\n').append(release[2]).append('\n');
		}
		answer(exchange, reply.append("END\n").toString());
	}

	static void report(HttpExchange exchange, Path reports) throws IOException {
		StringBuilder report = new StringBuilder();
		for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] pair = field.split("=", 2);
			report.append(pair[0]).append(": ").append(pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "").append('\n');
		}
		Files.writeString(reports, report.append('\n'), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		answer(exchange, "OK\n");
	}

	static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path releases = Path.of(args.length > 1 ? args[1] : "stubs/releases.txt");
		Path reports = Path.of(args.length > 2 ? args[2] : "reports.txt");
		start(port, releases, reports);
		System.out.println("Stand-in site on localhost:" + port + ", releases " + releases + ", reports " + reports);
	}
}
