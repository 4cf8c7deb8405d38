// Stand-in for the game's score server, which can't be had here: a small HTTP server on this
// machine, data in memory, answering the five paths HighScoresManager posts its form fields to.
// Start: ScoreServer PORT, then start the game with -Dscores.url=http://127.0.0.1:PORT
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ScoreServer {
	private final Map<Integer, String> users = new HashMap<Integer, String>();
	/** Best time per level, then per user; one table for regular levels and one for radial. */
	private final Map<Integer, Map<Integer, Float>> regular = new TreeMap<Integer, Map<Integer, Float>>();
	private final Map<Integer, Map<Integer, Float>> radial = new TreeMap<Integer, Map<Integer, Float>>();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("score server on port " + args[0]);
	}

	public static HttpServer start(int port) throws IOException {
		final ScoreServer scores = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> scores.answer(exchange));
		server.start();
		return server;
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String reply;
		try {
			reply = reply(exchange.getRequestURI().getPath(), form);
		} catch (RuntimeException e) {
			reply = "fail";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply.equals("not found") ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String reply(String path, Map<String, String> form) {
		switch (path) {
		case "/CreateUser.php":
			int id = users.size() + 1;
			users.put(id, form.get("name"));
			return "{generatedID:" + id + ",wentFine:true}";
		case "/GetRegulaScores.php":
			return scores(regular, Integer.parseInt(form.get("id")));
		case "/GetRadialScores.php":
			return scores(radial, Integer.parseInt(form.get("id")));
		case "/SubmitRegularScore.php":
			return submit(regular, form);
		case "/SubmitRadialScore.php":
			return submit(radial, form);
		default:
			return "not found";
		}
	}

	private String submit(Map<Integer, Map<Integer, Float>> table, Map<String, String> form) {
		int user = Integer.parseInt(form.get("id"));
		if (!users.containsKey(user)) return "fail";
		float time = Float.parseFloat(form.get("time"));
		Map<Integer, Float> level = table.computeIfAbsent(Integer.parseInt(form.get("levelNr")), k -> new HashMap<Integer, Float>());
		Float best = level.get(user);
		if (best == null || time < best) level.put(user, time);
		return "done";
	}

	/** The user's levels, best times and ranks, as three arrays in one flat object. */
	private String scores(Map<Integer, Map<Integer, Float>> table, int user) {
		StringBuilder levels = new StringBuilder(), times = new StringBuilder(), ranks = new StringBuilder();
		for (Map.Entry<Integer, Map<Integer, Float>> level : table.entrySet()) {
			Float time = level.getValue().get(user);
			if (time == null) continue;
			int rank = 1;
			for (float other : level.getValue().values())
				if (other < time) rank++;
			String comma = levels.length() == 0 ? "" : ",";
			levels.append(comma).append(level.getKey());
			times.append(comma).append(time);
			ranks.append(comma).append(rank);
		}
		return "{regularLevelNumbers:[" + levels + "],regularTime:[" + times + "],regularRank:[" + ranks + "]}";
	}
}
