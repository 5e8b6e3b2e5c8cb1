/*
 * Stand-in for the app's outside servers, which can't be reached here: its backend (the Cloud
 * Endpoints API "myApi" v1 that hu.ixrarix.backend.myApi.MyApi calls) and the weather sources
 * that AsyncTaskGetWeather and AsyncTaskGetWind read (the regional XML feed, the storm warning
 * page and one wind page per town). It serves them on 127.0.0.1 from the data files
 * stubs/backend-data.json and stubs/weather-data.json, and the pictures in stubs/pictures/.
 * Run it alone with main(); start(0) runs it on a free port and points the app's URL settings
 * (the system properties that MyApplication reads) at it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    private static final String API = "/_ah/api/myApi/v1/";
    private static final Charset LATIN1 = StandardCharsets.ISO_8859_1;
    private static HttpServer server;

    private final File dir;
    private final JsonObject backend;
    private final JsonObject weather;
    /** Registered users, e-mail to password; kept in memory only. */
    private final Map<String, String> users = new ConcurrentHashMap<>();

    StandInServer(File dir, String host) throws IOException {
        this.dir = dir;
        // Picture addresses in the data name this server as {host}.
        String data = new String(Files.readAllBytes(new File(dir, "backend-data.json").toPath()), StandardCharsets.UTF_8);
        backend = JsonParser.parseString(data.replace("{host}", host)).getAsJsonObject();
        weather = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "weather-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 takes a free one) and sets the app's URL settings;
     * returns the base URL. The data comes from the folder in the system property stubs.dir, or
     * stubs/.
     */
    public static synchronized String start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String host = "127.0.0.1:" + server.getAddress().getPort();
        StandInServer standIn = new StandInServer(new File(System.getProperty("stubs.dir", "stubs")), host);
        server.createContext("/", standIn::handle);
        server.start();
        String base = "http://" + host + "/";
        System.setProperty("API_BASE_URL", base + "_ah/api/");
        System.setProperty("KOPONYEG_URL", base + "weather/feed.xml");
        System.setProperty("STORM_URL", base + "weather/storm.php");
        System.setProperty("WIND_BASE_URL", base + "weather/wind/");
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in servers at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(API)) {
                String[] parts = path.substring(API.length()).split("/");
                JsonElement answer = api(exchange.getRequestMethod(), parts);
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/pictures/") && !path.contains("..")) {
                File picture = new File(new File(dir, "pictures"), path.substring("/pictures/".length()));
                if (picture.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(picture.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/weather/feed.xml")) {
                send(exchange, 200, "text/xml; charset=UTF-8", feed().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/weather/storm.php")) {
                send(exchange, 200, "text/html; charset=ISO-8859-1", stormPage().getBytes(LATIN1));
            } else if (path.startsWith("/weather/wind/") && weather.getAsJsonObject("wind").has(path.substring(14))) {
                send(exchange, 200, "text/html; charset=ISO-8859-1", windPage(path.substring(14)).getBytes(LATIN1));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to one request of MyApi, or null for an unknown one. */
    private JsonElement api(String method, String[] parts) {
        String name = parts[0];
        if (method.equals("GET")) {
            switch (name) {
                case "databaseversion":
                    return backend.get("versions");
                case "portbean":
                    return bean(backend.getAsJsonArray("ports"));
                case "experiencebean":
                    return bean(backend.getAsJsonArray("experiences"));
                case "eventbean":
                    return bean(backend.getAsJsonArray("events"));
                case "placebean":
                    if (parts.length == 1) {
                        return bean(backend.getAsJsonArray("places"));
                    }
                    return bean(filter(backend.getAsJsonArray("places"), "category", Integer.parseInt(parts[1]), null));
                case "waypointbean":
                    return parts.length == 2 ? bean(filter(backend.getAsJsonArray("waypoints"), "eventId", 0, parts[1])) : null;
                default:
                    return null;
            }
        }
        if (method.equals("POST")) {
            if (name.equals("sayHi") && parts.length == 2) {
                JsonObject bean = new JsonObject();
                bean.addProperty("data", "Hi, " + parts[1]);
                return bean;
            }
            if (parts.length == 3 && (name.equals("registerUser") || name.equals("checkPassword"))) {
                boolean success = name.equals("registerUser")
                        ? users.putIfAbsent(parts[1], parts[2]) == null
                        : parts[2].equals(users.get(parts[1]));
                JsonObject status = new JsonObject();
                status.addProperty("success", success);
                return status;
            }
        }
        return null;
    }

    private static JsonObject bean(JsonArray data) {
        JsonObject bean = new JsonObject();
        bean.add("data", data);
        return bean;
    }

    /** The items whose number field is at most max, or, with text given, whose field is text. */
    private static JsonArray filter(JsonArray items, String field, int max, String text) {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            JsonElement value = item.getAsJsonObject().get(field);
            if (text != null ? text.equals(value.getAsString()) : value.getAsInt() <= max) {
                result.add(item);
            }
        }
        return result;
    }

    /** The regional feed: current conditions and the forecast for today and tomorrow. */
    private String feed() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:koponyeg=\"http://koponyeg.hu/rss\"><channel>\n");
        xml.append("<koponyeg:jelenido").append(attributes(weather.getAsJsonObject("current"))).append("/>\n");
        for (JsonElement day : weather.getAsJsonArray("forecast")) {
            xml.append("<koponyeg:elorejelzes").append(attributes(day.getAsJsonObject())).append("/>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    private static String attributes(JsonObject object) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            text.append(' ').append(entry.getKey()).append("=\"").append(entry.getValue().getAsString()).append('"');
        }
        return text.toString();
    }

    /** The storm warning page: one image a zone, west, middle and east, named by its level. */
    private String stormPage() {
        StringBuilder html = new StringBuilder("<html><body><h1>Viharjelz\u00e9s</h1><table><tr>");
        for (JsonElement level : weather.getAsJsonArray("storm")) {
            html.append("<td><img src=\"img/level_").append(level.getAsInt()).append(".gif\"></td>");
        }
        return html.append("</tr></table></body></html>").toString();
    }

    /** A town's wind page: six cells, the gust first, the speed fourth and the direction last. */
    private String windPage(String town) {
        JsonObject wind = weather.getAsJsonObject("wind").getAsJsonObject(town);
        String[] cells = {wind.get("gust").getAsString(), wind.get("temperature").getAsString(), wind.get("pressure").getAsString(),
                wind.get("speed").getAsString(), wind.get("humidity").getAsString(), wind.get("direction").getAsString()};
        StringBuilder html = new StringBuilder("<html><body><table><tr>");
        for (String cell : cells) {
            html.append("<td class=\"kozep cella_jobb\">").append(cell).append("</td>");
        }
        return html.append("</tr></table></body></html>").toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
