// Stand-in for the servers this app talks to, on this machine only:
// - POST /songbook/register stands in for the registration (sign-up) service: {"success":1} when
//   cname, cemail, ccontact, cnationality and ccountry all arrive non-empty, else {"success":0}.
// - POST /songbook/validate stands in for the licence server: it always refuses, {"success":0}.
// - GET /youtube/v3/search?q=...&maxResults=N stands in for the YouTube Data API search: up to N
//   videos of the catalog file, best match first by the query's words.
// Start: java stubs/server/com/pritanor/stubs/StubServer.java [port] [catalog]
package com.pritanor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/catalog.tsv"));
		System.out.println("Stand-in server on http://localhost:" + server.getAddress().getPort());
	}

	/** Starts on the loopback address; port 0 takes a free port. */
	public static HttpServer start(int port, Path catalog) throws IOException {
		final List<String[]> videos = new ArrayList<>();
		for (String line : Files.readAllLines(catalog, StandardCharsets.UTF_8)) {
			String[] video = line.split("\t", 2);
			if (video.length == 2) videos.add(video);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/songbook/register", exchange -> {
			Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			boolean complete = true;
			for (String field : new String[] { "cname", "cemail", "ccontact", "cnationality", "ccountry" }) {
				complete &= !form.getOrDefault(field, "").isEmpty();
			}
			reply(exchange, "{\"success\":" + (complete ? 1 : 0) + "}");
		});
		server.createContext("/songbook/validate", exchange -> reply(exchange, "{\"success\":0}"));
		server.createContext("/youtube/v3/search", exchange -> {
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
			reply(exchange, search(videos, query.getOrDefault("q", ""), max));
		});
		server.start();
		return server;
	}

	/** The videos whose titles share the most words with the query, as a search answer. */
	static String search(List<String[]> videos, String query, int max) {
		final Set<String> words = new HashSet<>(Arrays.asList(query.toLowerCase().split("[^\\p{L}\\p{N}]+")));
		final Map<String[], Integer> scores = new HashMap<>();
		List<String[]> found = new ArrayList<>();
		for (String[] video : videos) {
			Set<String> titleWords = new HashSet<>(Arrays.asList(video[1].toLowerCase().split("[^\\p{L}\\p{N}]+")));
			titleWords.retainAll(words);
			if (!titleWords.isEmpty()) {
				scores.put(video, titleWords.size());
				found.add(video);
			}
		}
		found.sort(Comparator.comparing(video -> -scores.get(video)));
		StringBuilder json = new StringBuilder("{\"items\":[");
		for (int i = 0; i < Math.min(max, found.size()); i++) {
			json.append(i > 0 ? "," : "").append("{\"id\":{\"videoId\":\"").append(escape(found.get(i)[0]))
					.append("\"},\"snippet\":{\"title\":\"").append(escape(found.get(i)[1])).append("\"}}");
		}
		return json.append("]}").toString();
	}

	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static Map<String, String> parse(String encoded) {
		Map<String, String> values = new HashMap<>();
		if (encoded == null) return values;
		for (String pair : encoded.split("&")) {
			String[] nameValue = pair.split("=", 2);
			values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		return values;
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
