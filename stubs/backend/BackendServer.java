// Backend replacement: a stand-in for the app's real backend, which cannot be had here. A small
// HTTP server (the JDK's com.sun.net.httpserver and Gson) bound to 127.0.0.1 only, answering the
// net/Api.java paths that the app calls in the shapes its beans read. Catalogue content comes from
// seed.json (class path /backend/seed.json); users, carts, orders and the rest live in memory for
// the life of the process. It also stands in for the SMS gateway: codes go to the log and to
// lastSmsCode(). The port is the system property backend.port (default 8765).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

    static final String PORT_PROPERTY = "backend.port";
    static final int DEFAULT_PORT = 8765;
    /**
     * Rows per page of every paged answer (news_list_more, recommend_doctor_list_more,
     * institution_list_more). The seed holds 12 news of category 1 and 12 doctors: two pages each.
     */
    static final int PAGE_SIZE = 10;

    private static final String JSON = "application/json; charset=utf-8";
    private static BackendServer defaultInstance;

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final JsonObject seed;
    final Catalogue catalogue;
    final Accounts accounts;
    final Shop shop;

    private final String baseUrl;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private int uploadCount;

    /** Answers one API path; the returned object becomes the reply's info (or the whole reply). */
    interface Handler {
        Object handle(Request request);
    }

    /** A failure the client should see: status 1 with this text as error. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        ApiError(String message) {
            super(message);
        }
    }

    /** The parsed request: its JSON body (empty when there is none) and the raw bytes. */
    static class Request {
        final JsonObject body;
        final byte[] raw;
        final String contentType;

        Request(JsonObject body, byte[] raw, String contentType) {
            this.body = body;
            this.raw = raw;
            this.contentType = contentType;
        }
    }

    private static class Route {
        final Handler handler;
        /** Info sent with a failure; an empty list for list answers, since the app reads it. */
        final JsonElement emptyInfo;
        /** True for the chat-token paths answered without the ApiResponse wrapper. */
        final boolean bare;

        Route(Handler handler, JsonElement emptyInfo, boolean bare) {
            this.handler = handler;
            this.emptyInfo = emptyInfo;
            this.bare = bare;
        }
    }

    /** Starts the server; its HTTP dispatcher thread keeps the JVM running after main returns. */
    public static void main(String[] args) {
        startDefault();
    }

    /**
     * Starts the server once per JVM (per class loader) on the configured port and returns that
     * instance on every later call. A port already in use makes it throw.
     */
    public static synchronized BackendServer startDefault() {
        if (defaultInstance == null) {
            defaultInstance = new BackendServer(Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT));
        }
        return defaultInstance;
    }

    private BackendServer(int port) {
        seed = loadSeed();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Backend replacement: cannot listen on 127.0.0.1:" + port, e);
        }
        baseUrl = "http://127.0.0.1:" + port;
        catalogue = new Catalogue(this);
        accounts = new Accounts(this);
        shop = new Shop(this);
        api("/api/Apiyun/imgfileup", new JsonArray(), this::upload);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("Backend replacement listening on " + baseUrl);
    }

    /** e.g. http://127.0.0.1:8765 (no trailing slash). */
    public String baseUrl() {
        return baseUrl;
    }

    /** The last SMS code generated for this phone number, or null if none was. */
    public String lastSmsCode(String phone) {
        synchronized (this) {
            return accounts.lastSmsCode(phone);
        }
    }

    /** Registers a path answered in the ApiResponse wrapper. */
    void api(String path, JsonElement emptyInfo, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(handler, emptyInfo, false));
    }

    /** Registers a path whose answer is sent as it is, without the wrapper. */
    void bare(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(handler, JsonNull.INSTANCE, true));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] data;
                String type;
                synchronized (this) {
                    data = files.get(path);
                    type = fileTypes.get(path);
                }
                if (data == null) {
                    data = path.startsWith("/files/qrcode/") ? qrcode(path) : png(path);
                    type = "image/png";
                }
                send(exchange, 200, type, data);
                return;
            }
            if (path.startsWith("/pages/")) {
                String[] parts = path.split("/");
                String html = null;
                synchronized (this) {
                    if (parts.length == 4) {
                        html = catalogue.page(parts[2], parts[3]);
                        html = html != null ? html : shop.page(parts[2], parts[3]);
                    }
                }
                if (html == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "no such page".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Route route = routes.get(path.toLowerCase(Locale.ROOT));
            if (route == null) {
                JsonObject reply = obj("status", 404, "error", "no such path: " + path, "info", null);
                send(exchange, 404, JSON, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] raw = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String reply;
            synchronized (this) {
                reply = gson.toJson(absolute(answer(route, raw, contentType == null ? "" : contentType)));
            }
            send(exchange, 200, JSON, reply.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(Route route, byte[] raw, String contentType) {
        try {
            JsonElement info = toJson(route.handler.handle(new Request(parseBody(raw, contentType), raw, contentType)));
            if (route.bare) {
                return info;
            }
            return obj("status", 0, "error", "", "info", info);
        } catch (ApiError e) {
            return obj("status", 1, "error", e.getMessage(), "info", route.emptyInfo.deepCopy());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return obj("status", 1, "error", "服务器错误：" + e, "info", route.emptyInfo.deepCopy());
        }
    }

    private static JsonObject parseBody(byte[] raw, String contentType) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (contentType.startsWith("multipart/") || !text.startsWith("{")) {
            return new JsonObject();
        }
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject loadSeed() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IllegalStateException("Backend replacement: /backend/seed.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Backend replacement: cannot read seed.json", e);
        }
    }

    // ---- uploads and images

    /**
     * /api/Apiyun/imgfileup: keeps every file part in memory and answers their URLs, which GET
     * serves back.
     */
    private Object upload(Request request) {
        String boundary = null;
        for (String p : request.contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw new ApiError("请上传文件");
        }
        byte[] body = request.raw;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<String> urls = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersAt = start + 2;
            int dataAt = indexOf(body, headerEnd, headersAt);
            int next = dataAt < 0 ? -1 : indexOf(body, delimiter, dataAt + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, headersAt, dataAt - headersAt, StandardCharsets.UTF_8);
            String filename = headerValue(headers, "filename=\"");
            if (filename != null) {
                byte[] data = Arrays.copyOfRange(body, dataAt + 4, next - 2);
                String ext = filename.contains(".")
                        ? filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "")
                        : "";
                String path = "/files/up/" + (++uploadCount) + (ext.isEmpty() ? "" : "." + ext);
                String type = headerValue(headers, "Content-Type: ");
                files.put(path, data);
                fileTypes.put(path, type == null || type.startsWith("multipart/") ? guessType(ext) : type);
                urls.add(path);
            }
            pos = next;
        }
        if (urls.isEmpty()) {
            throw new ApiError("请上传文件");
        }
        return urls;
    }

    private static String headerValue(String headers, String key) {
        int at = headers.indexOf(key);
        if (at < 0) {
            return null;
        }
        int from = at + key.length();
        int to = key.endsWith("\"") ? headers.indexOf('"', from) : headers.indexOf("\r\n", from);
        return headers.substring(from, to < 0 ? headers.length() : to).trim();
    }

    private static String guessType(String ext) {
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            default:
                return "application/octet-stream";
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * A user's QR card (/files/qrcode/<tuser_id>.png): a QR code of the tuser_id, the code that
     * scanning a doctor's card looks the doctor up by.
     */
    private static byte[] qrcode(String path) throws IOException {
        String id = path.substring("/files/qrcode/".length()).replace(".png", "");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(id, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    /** A small solid-colour PNG, its colour taken from the path, for every non-uploaded image. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- JSON helpers shared by the route classes

    /** Every "/files/..." or "/pages/..." string becomes an absolute URL on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absolute(entry.getValue()));
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(absolute(item));
            }
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/files/") || s.startsWith("/pages/")) {
                return new JsonPrimitive(baseUrl + s);
            }
        }
        return e;
    }

    JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) {
                array.add(toJson(item));
            }
            return array;
        }
        return gson.toJsonTree(value);
    }

    /** Builds an object from key, value pairs. */
    JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], toJson(keysAndValues[i + 1]));
        }
        return o;
    }

    /** The field as text: "" when missing or null; numbers as written. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    /** The field as an int: 0 when missing, empty or not a number; "12" reads as 12. */
    static int num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<JsonObject> rows(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject find(List<JsonObject> rows, String key, int id) {
        for (JsonObject row : rows) {
            if (num(row, key) == id) {
                return row;
            }
        }
        return null;
    }

    /** One page of rows: {page, countpage, data}; pages start at 1, countpage is at least 1. */
    JsonObject page(List<JsonObject> all, int page) {
        int count = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int p = Math.max(page, 1);
        int from = Math.min((p - 1) * PAGE_SIZE, all.size());
        List<JsonObject> data = all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
        return obj("page", p, "countpage", count, "data", new ArrayList<>(data));
    }

    /** A plain page: a title and one paragraph per text line, escaped. */
    static String html(String title, String... lines) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(escape(title)).append("</title></head><body style=\"font-family:sans-serif;padding:12px\"><h2>")
                .append(escape(title)).append("</h2>");
        for (String line : lines) {
            for (String paragraph : line.split("\n")) {
                if (!paragraph.trim().isEmpty()) {
                    sb.append("<p>").append(escape(paragraph.trim())).append("</p>");
                }
            }
        }
        return sb.append("</body></html>").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The numeric id in a page name such as "12.html", or -1. */
    static int pageId(String name) {
        try {
            return Integer.parseInt(name.replace(".html", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
