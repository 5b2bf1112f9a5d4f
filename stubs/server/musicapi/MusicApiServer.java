/*
 * Stand-in for the music web API at Constant.API_MAIN_URL, which can't be reached here. It serves
 * the data in stubs/music.json on 127.0.0.1: the category list at Constant.CATEGORY_URL's path, and
 * song pages at Constant.API_FOLDER. Type "latest" gives every song, newest (highest id) first;
 * type "cat" gives the songs whose category_name is q. page (from 1) and per_page cut the page.
 */
package musicapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicApiServer {

    /** Starts the server on the given port (0 picks a free one) of the loopback address. */
    public static HttpServer start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = new FileReader("stubs/music.json")) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        JsonArray categories = data.getAsJsonArray("categories");
        JsonArray songs = data.getAsJsonArray("songs");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps/music/cats.json", exchange -> send(exchange, categories));
        server.createContext("/apps/music/script.php", exchange -> {
            JsonObject page = new JsonObject();
            page.add("repos", songPage(songs, query(exchange)));
            send(exchange, page);
        });
        server.start();
        return server;
    }

    private static JsonArray songPage(JsonArray songs, Map<String, String> query) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement song : songs) {
            JsonObject fields = song.getAsJsonObject();
            if (!"cat".equals(query.get("type")) || fields.get("category_name").getAsString().equals(query.get("q"))) {
                chosen.add(fields);
            }
        }
        chosen.sort(Comparator.comparingInt((JsonObject song) -> song.get("id").getAsInt()).reversed());
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "25"));
        int from = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * perPage;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + perPage, chosen.size()); i++) {
            page.add(chosen.get(i));
        }
        return page;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
