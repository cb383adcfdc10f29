package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game server (the real one can't be had): a small HTTP server on loopback that answers the
 * calls of {@code com.norsalix.art.request.ApiService} from the data folder stubs/server/data (tasks.json,
 * lists.json, events.json, images/, paint/). Lists are paged, looked up by key and id, searched, ranked and
 * matched as the request asks; nothing is a fixed reply.
 * By hand: {@code java -cp <class path> stubs.server.GameServerStub [port] [data folder]}, then point the app at
 * it with the system property {@code art.server.url} (see RequestManager).
 */
public final class GameServerStub {
    private static final Gson GSON = new Gson();
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final File dataDir;
    private final HttpServer server;
    private final List<JsonObject> tasks = new ArrayList<>();
    private final Map<String, JsonObject> tasksById = new HashMap<>();
    private final JsonObject lists;
    private final JsonArray events;
    /** Cloud-sync data per account (PreferenceStore), kept while the server runs. */
    private final Map<String, byte[]> syncData = new ConcurrentHashMap<>();

    public GameServerStub(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        for (JsonElement e : read("tasks.json").getAsJsonArray()) {
            JsonObject task = e.getAsJsonObject();
            tasks.add(task);
            tasksById.put(task.get("id").getAsString(), task);
        }
        lists = read("lists.json").getAsJsonObject();
        events = read("events.json").getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server-stub");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on the given port (0 = any free port) answering from the given data folder. */
    public static GameServerStub start(File dataDir, int port) throws IOException {
        GameServerStub stub = new GameServerStub(dataDir, port);
        stub.server.start();
        return stub;
    }

    /** The base URL the app's RequestManager takes (setting {@code art.server.url}). */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("Game server stand-in at " + start(dir, port).url());
    }

    private JsonElement read(String name) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            int offset = intParam(query, "offset", 0);
            int limit = intParam(query, "limit", 20);
            switch (path[0]) {
                case "tasks": // GET tasks/{key}: one list by key, paged
                    sendData(exchange, page(path[1], briefs(idsFor(path[1]), base), offset, limit));
                    return;
                case "task":
                    if (path.length > 2 && path[2].equals("data")) { // GET task/{id}/data: the painting data file
                        sendFile(exchange, new File(dataDir, "paint/" + path[1] + ".json"), "application/json");
                    } else if (tasksById.containsKey(path[1])) { // GET task/{id}: one brief
                        sendData(exchange, brief(tasksById.get(path[1]), base));
                    } else {
                        send(exchange, 404, error("no task " + path[1]));
                    }
                    return;
                case "search": // GET search?q=word: tasks whose title or tags hold the word
                    sendData(exchange, page("search", search(query.getOrDefault("q", ""), base), offset, limit));
                    return;
                case "similar": // POST similar {ids, flag}: tasks sharing a tag with the given ones
                    JsonObject body;
                    try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                        body = JsonParser.parseReader(reader).getAsJsonObject();
                    }
                    JsonObject similar = new JsonObject();
                    similar.add("list", similar(body.getAsJsonArray("ids"), base));
                    sendData(exchange, similar);
                    return;
                case "ranking": // GET ranking/{key}: the key's list (or the library) by likes
                    JsonObject ranking = new JsonObject();
                    ranking.addProperty("key", path[1]);
                    ranking.addProperty("page", 1);
                    ranking.add("list", ranked(briefs(lists.has(path[1]) ? idsFor(path[1]) : idsFor("library"), base)));
                    sendData(exchange, ranking);
                    return;
                case "theme": // GET theme/{id}: a theme's header (themes.json), its banner as an image URL
                    JsonObject theme = read("themes.json").getAsJsonObject().getAsJsonObject(path[1]);
                    if (theme == null) {
                        send(exchange, 404, error("no theme " + path[1]));
                        return;
                    }
                    theme = theme.deepCopy();
                    theme.addProperty("bannerImage", base + "images/" + theme.get("bannerImage").getAsString());
                    sendData(exchange, theme);
                    return;
                case "events": // GET events: the events running today
                    JsonArray running = new JsonArray();
                    for (JsonElement e : events) {
                        JsonObject source = e.getAsJsonObject();
                        if (source.get("start").getAsLong() <= 0 && source.get("end").getAsLong() > 0) running.add(event(source, base));
                    }
                    sendData(exchange, running);
                    return;
                case "event": // GET event/{key}: one event, running or not
                    for (JsonElement e : events) {
                        if (e.getAsJsonObject().get("id").getAsString().equals(path[1])) {
                            sendData(exchange, event(e.getAsJsonObject(), base));
                            return;
                        }
                    }
                    send(exchange, 404, error("no event " + path[1]));
                    return;
                case "sync": // GET/PUT sync/{account}: the account's synced preferences, as the app sent them
                    if ("PUT".equals(exchange.getRequestMethod())) {
                        syncData.put(path[1], exchange.getRequestBody().readAllBytes());
                        write(exchange, 204, new byte[0], "application/json");
                    } else if (syncData.containsKey(path[1])) {
                        write(exchange, 200, syncData.get(path[1]), "application/json");
                    } else {
                        send(exchange, 404, error("no data for " + path[1]));
                    }
                    return;
                case "images":
                    sendFile(exchange, new File(dataDir, "images/" + new File(path[1]).getName()), "image/png");
                    return;
                default:
                    send(exchange, 404, error("unknown call " + exchange.getRequestURI()));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e)));
        }
    }

    /** A key's task ids: the list of that name in lists.json, else the event's tasks, else the tasks tagged with it. */
    private List<String> idsFor(String key) {
        List<String> ids = new ArrayList<>();
        JsonObject event = null;
        for (JsonElement e : events) {
            if (e.getAsJsonObject().get("id").getAsString().equals(key)) event = e.getAsJsonObject();
        }
        if (lists.has(key)) {
            for (JsonElement id : lists.getAsJsonArray(key)) ids.add(id.getAsString());
        } else if (event != null) {
            for (JsonElement id : event.getAsJsonArray("tasks")) ids.add(id.getAsString());
        } else {
            for (JsonObject task : tasks) {
                if (task.has("tags") && task.getAsJsonArray("tags").contains(new JsonPrimitive(key))) {
                    ids.add(task.get("id").getAsString());
                }
            }
        }
        return ids;
    }

    private JsonArray briefs(List<String> ids, String base) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject task = tasksById.get(ids.get(i));
            if (task != null) array.add(brief(task, base));
        }
        return array;
    }

    private JsonObject brief(JsonObject task, String base) {
        JsonObject brief = task.deepCopy();
        brief.addProperty("preview", base + task.get("preview").getAsString());
        if (task.has("designer") && task.getAsJsonObject("designer").has("avatar")) {
            brief.getAsJsonObject("designer").addProperty("avatar", base + task.getAsJsonObject("designer").get("avatar").getAsString());
        }
        for (String badge : new String[] {"dailyBadgeLightUrl", "dailyBadgeDarkUrl"}) {
            if (task.has(badge)) brief.addProperty(badge, base + task.get(badge).getAsString());
        }
        // A daily picture's day: the daily list runs from today backwards, one picture a day.
        JsonArray daily = lists.getAsJsonArray("daily");
        for (int i = 0; daily != null && i < daily.size(); i++) {
            if (daily.get(i).getAsString().equals(task.get("id").getAsString())) {
                brief.addProperty("dailyTime", (startOfToday() - i * DAY) / 1000);
                brief.addProperty("dailyTag", 1);
                brief.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(startOfToday() - i * DAY)));
            }
        }
        return brief;
    }

    private static JsonObject page(String key, JsonArray all, int offset, int limit) {
        JsonObject list = new JsonObject();
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < Math.min(all.size(), offset + limit); i++) page.add(all.get(i));
        list.addProperty("key", key);
        list.addProperty("total", all.size());
        list.addProperty("offset", offset);
        list.add("list", page);
        return list;
    }

    private JsonArray search(String word, String base) {
        String w = word.trim().toLowerCase(Locale.ROOT);
        List<String> ids = new ArrayList<>();
        for (JsonObject task : tasks) {
            boolean hit = !w.isEmpty() && task.get("title").getAsString().toLowerCase(Locale.ROOT).contains(w);
            if (!w.isEmpty() && task.has("tags")) {
                for (JsonElement tag : task.getAsJsonArray("tags")) hit |= tag.getAsString().equalsIgnoreCase(w);
            }
            if (hit) ids.add(task.get("id").getAsString());
        }
        return briefs(ids, base);
    }

    private JsonArray similar(JsonArray given, String base) {
        Set<String> ids = new HashSet<>();
        Set<String> tags = new HashSet<>();
        for (JsonElement id : given) {
            ids.add(id.getAsString());
            JsonObject task = tasksById.get(id.getAsString());
            if (task != null && task.has("tags")) {
                for (JsonElement tag : task.getAsJsonArray("tags")) tags.add(tag.getAsString());
            }
        }
        List<String> result = new ArrayList<>();
        for (JsonObject task : tasks) {
            String id = task.get("id").getAsString();
            if (ids.contains(id) || !task.has("tags")) continue;
            for (JsonElement tag : task.getAsJsonArray("tags")) {
                if (tags.contains(tag.getAsString())) {
                    result.add(id);
                    break;
                }
            }
        }
        return briefs(result, base);
    }

    private static JsonArray ranked(JsonArray briefs) {
        List<JsonElement> sorted = new ArrayList<>();
        briefs.forEach(sorted::add);
        sorted.sort((a, b) -> Integer.compare(likes(b), likes(a)));
        JsonArray array = new JsonArray();
        sorted.forEach(array::add);
        return array;
    }

    private static int likes(JsonElement brief) {
        JsonElement likes = brief.getAsJsonObject().get("likes");
        return likes == null ? 0 : likes.getAsInt();
    }

    /**
     * An event with its days (relative to today in events.json) turned into dates and times, its pictures'
     * briefs as its resList, and each image path ("images/…") into a URL.
     */
    private JsonObject event(JsonObject source, String base) {
        JsonObject event = new JsonObject();
        for (Map.Entry<String, JsonElement> field : source.entrySet()) {
            JsonElement value = field.getValue();
            boolean image = value.isJsonPrimitive() && value.getAsString().startsWith("images/");
            event.add(field.getKey(), image ? new JsonPrimitive(base + value.getAsString()) : value.deepCopy());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        long start = startOfToday() + source.get("start").getAsLong() * DAY;
        long end = startOfToday() + source.get("end").getAsLong() * DAY;
        event.remove("start");
        event.remove("end");
        event.addProperty("startDate", format.format(new Date(start)));
        event.addProperty("endDate", format.format(new Date(end)));
        event.addProperty("startTime", start);
        event.addProperty("endTime", end);
        List<String> ids = new ArrayList<>();
        for (JsonElement id : source.getAsJsonArray("tasks")) ids.add(id.getAsString());
        event.add("resList", briefs(ids, base));
        return event;
    }

    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static JsonObject error(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 1);
        result.addProperty("msg", message);
        return result;
    }

    private static void sendData(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("msg", "ok");
        result.add("data", data);
        send(exchange, 200, result);
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        write(exchange, status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (file.isFile()) {
            write(exchange, 200, Files.readAllBytes(file.toPath()), type);
        } else {
            send(exchange, 404, error("no file " + file.getName()));
        }
    }

    private static void write(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type.startsWith("image/") ? type : type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
