// The replacement of the service's web API, which cannot be had here (stubs/server). It computes
// every answer from the catalogue file (catalogue.json) of the data folder that it is given and
// builds the links it returns on its own address. It uses the JDK's HTTP server and image writer,
// and Gson, the app's own JSON library.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import javax.imageio.ImageIO;

public final class ApiServer {
    private static final String JSON = "application/vnd.dreamwalker.v1+json; charset=utf-8";
    private static final String SESSION_COOKIE = "_dreamwalker_session";
    private static final Pattern CATALOGUE = Pattern.compile("(.*)/(videos|categories|tags|channels|actors|pornstars)(?:/(\\d+))?");
    /** Whole numbers stay Longs, so that they are written back as they were read. */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .serializeNulls().disableHtmlEscaping().create();
    private static final int IMAGE_SIZE = 64;
    private static final Pattern FILE_LINK = Pattern.compile("<a class=\"file\" data-hd=\"(true|false)\" href=\"([^\"]+)\">([^<]*)</a>");

    private final Map<String, Object> mData;
    private final HttpServer mServer;
    private final String mBase;
    /** Issued tokens and the user each belongs to ("" for the client itself). */
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();

    private ApiServer(Map<String, Object> data, HttpServer server) {
        mData = data;
        mServer = server;
        mBase = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            }
            catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** Serves the data folder's catalogue on a loopback port (0: any free one). */
    public static ApiServer start(File dataFolder, int port) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataFolder, "catalogue.json").toPath()), StandardCharsets.UTF_8);
        ApiServer server = new ApiServer(GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType()),
                HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        server.mServer.start();
        return server;
    }

    /** The server's own address, such as http://127.0.0.1:8080. */
    public String url() {
        return mBase;
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(new File(args[0]), (args.length > 1) ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Matcher catalogue = CATALOGUE.matcher(path);
        if (path.equals("/oauth/token")) {
            token(exchange);
        }
        else if (path.equals("/") || path.isEmpty()) {
            preflight(exchange);
        }
        else if (path.equals("/authenticate")) {
            String user = userOf(form(body(exchange)));
            if (user == null) {
                sendJson(exchange, 401, map("errors", List.of("invalid credentials")));
                return;
            }
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + UUID.randomUUID() + "; Path=/; HttpOnly");
            sendJson(exchange, 200, map("user_account", account(user)));
        }
        else if (path.equals("/logout")) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
            sendJson(exchange, 200, map());
        }
        else if (path.startsWith("/catalogs/")) {
            Map<String, Object> catalog = byId(list("catalogs"), path.substring("/catalogs/".length()));
            if (catalog == null) {
                sendJson(exchange, 404, map("errors", List.of("no such catalog")));
                return;
            }
            sendJson(exchange, 200, map("services", services(list(catalog, "services"))));
        }
        else if (path.startsWith("/pages/")) {
            page(exchange, byId(list("videos"), path.substring("/pages/".length())));
        }
        else if (path.startsWith("/images/")) {
            send(exchange, 200, "image/png", solidImage(path.hashCode()));
        }
        else if (path.endsWith("/files")) {
            files(exchange);
        }
        else if (catalogue.matches()) {
            catalogue(exchange, catalogue.group(2), catalogue.group(3), query);
        }
        else {
            sendJson(exchange, 404, map("errors", List.of("not found")));
        }
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(body(exchange));
        String user = null;
        if ("password".equals(form.get("grant_type"))) {
            user = userOf(form);
        }
        else if ("client_credentials".equals(form.get("grant_type"))) {
            user = "";
        }
        if (user == null || !clientCredentials().equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            sendJson(exchange, 401, map("errors", List.of("invalid_grant")));
            return;
        }
        String token = UUID.randomUUID().toString();
        mTokens.put(token, user);
        sendJson(exchange, 200, map("access_token", token, "token_type", "bearer", "expires_in", 3600L));
    }

    private void preflight(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String user = (authorization != null && authorization.startsWith("Bearer "))
                ? mTokens.get(authorization.substring("Bearer ".length()))
                : (clientCredentials().equals(authorization) ? "" : null);
        if (user == null) {
            sendJson(exchange, 401, map("errors", List.of("invalid token")));
            return;
        }
        Map<String, Object> result = map();
        if (!user.isEmpty()) {
            result.put("user_account", account(user));
        }
        if (mData.get("application_update") != null) {
            result.put("application_update", mData.get("application_update"));
            result.put("app_update", mData.get("application_update"));
        }
        List<Object> catalogs = new ArrayList<>();
        for (Map<String, Object> catalog : list("catalogs")) {
            catalogs.add(map("title", catalog.get("title"), "link", mBase + "/catalogs/" + id(catalog)));
        }
        if (!catalogs.isEmpty()) {
            result.put("catalogs", catalogs);
        }
        if (!list("services").isEmpty()) {
            result.put("services", services(list("services")));
        }
        sendJson(exchange, 200, result);
    }

    private void catalogue(HttpExchange exchange, String kind, String id, Map<String, String> query) throws IOException {
        String listName = kind.equals("pornstars") ? "actors" : kind;
        if (id == null && !kind.equals("videos")) {
            sendJson(exchange, 200, map(listName, collections(listName)));
            return;
        }
        if (id != null && byId(list(listName), id) == null) {
            sendJson(exchange, 404, map("errors", List.of("no such " + kind)));
            return;
        }
        List<Object> videos = new ArrayList<>();
        for (Map<String, Object> video : list("videos")) {
            if (id == null || list(video, listName).contains(Long.valueOf(id))) {
                videos.add(video(video));
            }
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int count = Integer.parseInt(query.getOrDefault("count", "15"));
        List<Object> page = videos.subList(Math.min(offset, videos.size()), Math.min(offset + count, videos.size()));
        Map<String, Object> result = map("videos", map("items", page));
        if (id == null) {
            for (String name : new String[] {"categories", "tags"}) {
                result.put(name, collections(name));
            }
        }
        sendJson(exchange, 200, result);
    }

    /** The video's page: its title and one link a file. */
    private void page(HttpExchange exchange, Map<String, Object> video) throws IOException {
        if (video == null) {
            send(exchange, 404, "text/html", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><title>").append(video.get("title"))
                .append("</title></head><body>\n");
        int n = 1;
        for (Map<String, Object> file : ApiServer.<Map<String, Object>>list(video, "files")) {
            html.append(String.format("<a class=\"file\" data-hd=\"%s\" href=\"%s/media/%s/%d.mp4\">%s</a>\n",
                    Boolean.TRUE.equals(file.get("is_hd")), mBase, video.get("id"), n++, file.get("title")));
        }
        send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The file links of a gzipped page that is posted. */
    private void files(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        List<Object> files = new ArrayList<>();
        Matcher link = FILE_LINK.matcher(new String(body, StandardCharsets.UTF_8));
        while (link.find()) {
            files.add(map("title", link.group(3), "link", link.group(2), "is_hd", Boolean.valueOf(link.group(1))));
        }
        sendJson(exchange, 200, map("files", files));
    }

    /** The Authorization header of the client's own Basic credentials. */
    private String clientCredentials() {
        Map<String, Object> client = object(mData, "client");
        return "Basic " + Base64.getEncoder().encodeToString(
                (client.get("id") + ":" + client.get("secret")).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> video(Map<String, Object> video) {
        Map<String, Object> result = map("id", video.get("id"), "title", video.get("title"),
                "image_link", mBase + "/images/" + video.get("id") + ".png", "duration", video.get("duration"),
                "is_hd", Boolean.TRUE.equals(video.get("is_hd")), "link", mBase + "/pages/" + video.get("id"));
        if (video.get("description") != null) {
            result.put("description", video.get("description"));
        }
        return result;
    }

    /** The categories, tags, channels or actors, each with the number of its videos. */
    private List<Object> collections(String listName) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> item : list(listName)) {
            long count = 0;
            for (Map<String, Object> video : list("videos")) {
                count += list(video, listName).contains(item.get("id")) ? 1 : 0;
            }
            result.add(map("id", item.get("id"), "title", item.get("title"), "video_count", count));
        }
        return result;
    }

    private List<Object> services(List<Map<String, Object>> services) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> service : services) {
            result.add(map("title", service.get("title"), "link", mBase + service.get("path")));
        }
        return result;
    }

    /** The user whose username and password the form names, or null. */
    private String userOf(Map<String, String> form) {
        for (Map<String, Object> user : list("users")) {
            if (user.get("username").equals(form.get("username")) && user.get("password").equals(form.get("password"))) {
                return (String) user.get("username");
            }
        }
        return null;
    }

    private Object account(String username) {
        for (Map<String, Object> user : list("users")) {
            if (user.get("username").equals(username)) {
                return user.get("account");
            }
        }
        return null;
    }

    private List<Map<String, Object>> list(String name) {
        return list(mData, name);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Map<String, Object> object, String name) {
        Object value = object.get(name);
        return (value instanceof List) ? (List<T>) value : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(Map<String, Object> object, String name) {
        return (Map<String, Object>) object.get(name);
    }

    private static Map<String, Object> byId(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> item : items) {
            if (id(item).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static String id(Map<String, Object> item) {
        return String.valueOf(item.get("id"));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        (parts.length > 1) ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A plain square PNG, one colour a seed. */
    private static byte[] solidImage(int seed) throws IOException {
        int[] pixels = new int[IMAGE_SIZE * IMAGE_SIZE];
        Arrays.fill(pixels, (0x40 + (seed & 0x7F)) << 16 | (0x40 + ((seed >> 8) & 0x7F)) << 8 | (0x40 + ((seed >> 16) & 0x7F)));
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, IMAGE_SIZE, IMAGE_SIZE, pixels, 0, IMAGE_SIZE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, (body.length == 0) ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
