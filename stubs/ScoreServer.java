// Stand-in for the game maker's score server, which is not part of this project.
// Run: java stubs/ScoreServer.java PORT  (binds 127.0.0.1; the game reaches it as its HTTP proxy).
// It keeps the scores submitted while it runs, answers a submission with that entry's rank,
// and answers the Global Scorecard with the ten best, each ending in "~~".
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	private static final List<String[]> entries = new ArrayList<>(); //name, country, score; best first

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/backend/submithighscore1.asp", ScoreServer::submit);
		server.createContext("/backend/globalhighscore1.asp", ScoreServer::table);
		server.start();
		System.out.println("score server stand-in on 127.0.0.1:" + args[0]);
	}

	private static synchronized void submit(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> query = query(exchange);
		int score = Integer.parseInt(query.getOrDefault("score", "0"));
		int rank = 0;
		while (rank < entries.size() && Integer.parseInt(entries.get(rank)[2]) >= score)
			rank++;
		entries.add(rank, new String[] { query.getOrDefault("name", ""), query.getOrDefault("country", ""), "" + score });
		answer(exchange, "Your score " + score + " is ranked " + (rank + 1) + " of " + entries.size() + ".");
	}

	private static synchronized void table(HttpExchange exchange) throws java.io.IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			if (i < entries.size()) {
				String[] entry = entries.get(i);
				body.append(i + 1).append(". ").append(entry[0]).append(' ').append(entry[2]).append(' ').append(entry[1]);
			}
			body.append("~~");
		}
		answer(exchange, body.toString());
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	//non-ASCII characters go out as \\uXXXX, which the game decodes
	private static void answer(HttpExchange exchange, String text) throws java.io.IOException {
		StringBuilder ascii = new StringBuilder();
		for (char c : text.toCharArray())
			ascii.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		byte[] bytes = ascii.toString().getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
