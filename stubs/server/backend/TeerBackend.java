/*
 * Small working replacement for the app's PHP backend (it can't be had here): an HTTP server on
 * this machine that answers the endpoints of api/ApiInterface under /teer/, over its own
 * in-memory store. Results, common numbers, past champions, titles and the custom ad come from a
 * seed data file, stubs/backend-seed.json, whose pictures are the app's placeholders. Its port is the setting "backend.port" (a system
 * property), by default 8089, the port that ApiClient's base URL names.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Accounts, predictions and uploaded pictures live only in the champions and pictures maps, with
 * ids taken from nextId, while results, champion tables, titles and the ad are read from the seed
 * object on each request. The synchronized handle runs requests one at a time. It serves a stored
 * picture as raw bytes, or else decodes the URL-encoded body into a form map and passes it, with a
 * base address built from the Host header, to answer's switch. An unknown endpoint gets null
 * there, which becomes a 404. A prediction is matched by its update_at, and userDetails returns
 * only the last one stored.
 */
public class TeerBackend {
    private static TeerBackend running;

    private final JsonObject seed;
    private final Map<String, Champion> champions = new LinkedHashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private int nextId = 1;
    private static final String DEFAULT_PICTURE = "pictures/default.png";

    static class Champion {
        String id, email, password, name, imageUrl;
        int point, rank;
        final List<JsonObject> predictions = new ArrayList<>();
    }

    private TeerBackend(JsonObject seed) throws IOException {
        this.seed = seed;
        pictures.put(DEFAULT_PICTURE, Files.readAllBytes(Paths.get("src/main/res/drawable/default_pro_pic.png")));
        pictures.put("pictures/ad.png", Files.readAllBytes(Paths.get("src/main/res/drawable/default_cover.png")));
    }

    /** Starts the server once in this process, on the port that the setting names. */
    public static synchronized void start() throws IOException {
        if (running == null) {
            int port = Integer.parseInt(System.getProperty("backend.port", "8089"));
            try (Reader reader = Files.newBufferedReader(Paths.get("stubs/backend-seed.json"), StandardCharsets.UTF_8)) {
                running = new TeerBackend(new JsonParser().parse(reader).getAsJsonObject());
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            server.createContext("/teer/", running::handle);
            server.start();
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/teer/".length());
        if (endpoint.startsWith("pictures/") && pictures.containsKey(endpoint)) {
            send(exchange, 200, endpoint.endsWith(".png") ? "image/png" : "image/jpeg", pictures.get(endpoint));
            return;
        }
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/teer/";
        JsonObject answer = answer(endpoint, form, base);
        if (answer == null) {
            send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> form, String base) {
        switch (endpoint) {
            case "register.php":
                return register(form, base);
            case "login.php":
                return login(form.get("email"), form.get("password"));
            case "userDetails.php":
                return userDetails(form.get("id"));
            case "updateUserInfo.php":
                return updateUserInfo(form, base);
            case "resetPass.php":
                return resetPass(form.get("email"), form.get("password"));
            case "postPredications.php":
                return postPrediction(form);
            case "prevResultsList.php":
                return prevResults("shillong_prev_results");
            case "sundayPrevResultsList.php":
                return prevResults("sunday_prev_results");
            case "toNightPrevResultsList.php":
                return prevResults("tonight_prev_results");
            case "prevChampListByYear.php":
                return championsOf(form.get("year"), base);
            case "teerResponse.php":
                return teerResponse(base);
            default:
                return null;
        }
    }

    private JsonObject register(Map<String, String> form, String base) {
        if (byEmail(form.get("email")) != null) {
            return response("exists");
        }
        Champion champion = new Champion();
        champion.id = String.valueOf(nextId++);
        champion.email = form.get("email");
        champion.password = form.get("password");
        champion.name = form.get("name");
        champion.point = Integer.parseInt(form.getOrDefault("point", "0"));
        champion.rank = Integer.parseInt(form.getOrDefault("rank", "0"));
        champion.imageUrl = base + DEFAULT_PICTURE;
        keepPicture(champion, form.get("picture"), base);
        champions.put(champion.id, champion);
        return withResponse(champion, "success");
    }

    private JsonObject login(String email, String password) {
        Champion champion = byEmail(email);
        if (champion == null || !champion.password.equals(password)) {
            return response("failed");
        }
        return withResponse(champion, "success");
    }

    /** The champion with the latest prediction, the one that the screens show and score. */
    private JsonObject userDetails(String id) {
        Champion champion = champions.get(id);
        if (champion == null) {
            return response("failed");
        }
        JsonObject answer = withResponse(champion, "success");
        JsonArray predictions = new JsonArray();
        if (!champion.predictions.isEmpty()) {
            predictions.add(champion.predictions.get(champion.predictions.size() - 1));
        }
        answer.add("predictions", predictions);
        return answer;
    }

    private JsonObject updateUserInfo(Map<String, String> form, String base) {
        Champion champion = champions.get(form.get("id"));
        if (champion == null) {
            return response("empty");
        }
        champion.point = Integer.parseInt(form.get("point"));
        if (!form.getOrDefault("name", "").isEmpty()) {
            champion.name = form.get("name");
        }
        keepPicture(champion, form.get("picture"), base);
        return response("S");
    }

    private JsonObject resetPass(String email, String password) {
        Champion champion = byEmail(email);
        if (champion == null) {
            return response("empty");
        }
        champion.password = password;
        return response("S");
    }

    /** Stores the FR or the SR fields that are sent on the champion's prediction for that day. */
    private JsonObject postPrediction(Map<String, String> form) {
        Champion champion = champions.get(form.get("champions_id"));
        JsonObject answer = new JsonObject();
        if (champion == null) {
            answer.addProperty("status", 404);
            return answer;
        }
        JsonObject prediction = null;
        for (JsonObject stored : champion.predictions) {
            if (stored.get("update_at").getAsString().equals(form.get("update_at"))) {
                prediction = stored;
            }
        }
        if (prediction == null) {
            prediction = new JsonObject();
            prediction.addProperty("id", String.valueOf(champion.predictions.size() + 1));
            prediction.addProperty("champions_id", champion.id);
            for (String field : new String[]{"fr_direct", "fr_house", "fr_ending", "sr_direct", "sr_house", "sr_ending"}) {
                prediction.addProperty(field, "");
            }
            prediction.addProperty("update_at", form.get("update_at"));
            champion.predictions.add(prediction);
        }
        for (String field : new String[]{"fr_direct", "fr_house", "fr_ending", "sr_direct", "sr_house", "sr_ending", "dateTime"}) {
            if (form.containsKey(field)) {
                prediction.addProperty(field, form.get(field));
            }
        }
        answer = prediction.deepCopy();
        answer.addProperty("status", 200);
        return answer;
    }

    /** A results list of the seed data, newest first. */
    private JsonObject prevResults(String list) {
        List<JsonElement> results = new ArrayList<>();
        seed.getAsJsonArray(list).forEach(results::add);
        results.sort(Comparator.comparing((JsonElement result) -> result.getAsJsonObject().get("date").getAsString()).reversed());
        JsonObject answer = new JsonObject();
        answer.add("prev_results", new Gson().toJsonTree(results));
        return answer;
    }

    /** The past champions of one year, best score first. */
    private JsonObject championsOf(String year, String base) {
        List<JsonElement> ofYear = new ArrayList<>();
        for (JsonElement champion : seed.getAsJsonArray("past_champions")) {
            if (champion.getAsJsonObject().get("year").getAsString().equals(year)) {
                ofYear.add(withPictureAt(champion, base));
            }
        }
        ofYear.sort(Comparator.comparing((JsonElement champion) -> champion.getAsJsonObject().get("point").getAsInt()).reversed());
        JsonObject answer = new JsonObject();
        answer.add("teer_champions", new Gson().toJsonTree(ofYear));
        return answer;
    }

    /** The years that have past champions, newest first, with the tables, titles and ad. */
    private JsonObject teerResponse(String base) {
        TreeSet<String> years = new TreeSet<>(Comparator.reverseOrder());
        seed.getAsJsonArray("past_champions").forEach(champion -> years.add(champion.getAsJsonObject().get("year").getAsString()));
        JsonArray yearList = new JsonArray();
        for (String year : years) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", year);
            entry.addProperty("title", "Champions of " + year);
            entry.addProperty("year", year);
            entry.addProperty("timestamp", year + "-12-31");
            yearList.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("champions_year_list", yearList);
        for (String list : new String[]{"cmn_numbers", "sunday_cmn_numbers", "tonight_cmn_numbers", "title_date_update"}) {
            answer.add(list, seed.get(list));
        }
        JsonArray ads = new JsonArray();
        seed.getAsJsonArray("custom_ad").forEach(ad -> ads.add(withPictureAt(ad, base)));
        answer.add("custom_ad", ads);
        return answer;
    }

    /** A seed entry whose picture, a path of this server's, is given as a whole address. */
    private static JsonObject withPictureAt(JsonElement entry, String base) {
        JsonObject copy = entry.getAsJsonObject().deepCopy();
        copy.addProperty("image_url", base + copy.get("image_url").getAsString());
        return copy;
    }

    private Champion byEmail(String email) {
        for (Champion champion : champions.values()) {
            if (champion.email.equalsIgnoreCase(email)) {
                return champion;
            }
        }
        return null;
    }

    /** Keeps a base64 picture, when one is given, and serves it back under pictures/. */
    private void keepPicture(Champion champion, String base64, String base) {
        if (base64 != null && !base64.isEmpty()) {
            String path = "pictures/" + champion.id + "-" + (pictures.size() + 1) + ".jpg";
            pictures.put(path, Base64.getMimeDecoder().decode(base64));
            champion.imageUrl = base + path;
        }
    }

    private static JsonObject withResponse(Champion champion, String response) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", champion.id);
        answer.addProperty("email", champion.email);
        answer.addProperty("name", champion.name);
        answer.addProperty("point", String.valueOf(champion.point));
        answer.addProperty("rank", String.valueOf(champion.rank));
        answer.addProperty("image_url", champion.imageUrl);
        answer.addProperty("response", response);
        return answer;
    }

    private static JsonObject response(String response) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response", response);
        return answer;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
