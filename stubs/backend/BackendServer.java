// Stand-in for the app's backend hosts (api2.app.example, api.backend.example, cdn.app.example,
// cdn.backend.example, api2.lessons.example, cdn.example, media.example, lesson-cdn.example,
// audio.example), which can't be reached here: one small HTTP server that does their work on what it
// keeps in memory and serves lesson and media files from a content folder.
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app names its hosts in absolute http:// URLs, so the server is used as the JVM's HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT): requests then arrive as
 * "GET http://host/path". It answers on the path alone, since the hosts that share a path (the
 * feedback, image upload and XP paths, and the media folders) do the same work on each.
 * <p>
 * API paths (/v1/..., /v2/...) answer {"code": "...", "data": ...}. Codes: 0 done, 100 bad
 * parameters, 101 invalid email, 102 email already registered, 103 no such account, 104 token
 * invalid or expired, 105 wrong password, 106 wrong or expired reset code, 201 no such user,
 * 888 too many friends. Any other path is a file: an uploaded image, or a file of the content
 * folder at that path. Paths under /backend/ are the operator's side (mail outbox, sending a
 * message, ending a token).
 * <p>
 * Run: java -cp target/classes backend.BackendServer [port] [contentDir]. The port defaults to
 * 8088 and the content folder to stubs/backend/content (or -Dbackend.content).
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 8088;
    public static final String DEFAULT_CONTENT = "stubs/backend/content";

    /**
     * One request, with the query and form parameters in one map (form values win).
     */
    static final class Request {
        String method;
        String host;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
        /**
         * The file part of a multipart body.
         */
        byte[] file;
        String fileName;

        String param(String name) {
            return params.get(name);
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    /**
     * One answer: a status, a content type and a body.
     */
    static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply ok(Object data) {
            return json(Json.obj("code", "0", "data", data));
        }

        static Reply fail(String code, String message) {
            return json(Json.obj("code", code, "msg", message));
        }

        static Reply json(Object value) {
            Reply reply = new Reply();
            reply.body = Json.write(value).getBytes(StandardCharsets.UTF_8);
            return reply;
        }

        static Reply status(int status, String text) {
            Reply reply = new Reply();
            reply.status = status;
            reply.contentType = "text/plain; charset=utf-8";
            reply.body = text.getBytes(StandardCharsets.UTF_8);
            return reply;
        }
    }

    interface Handler {
        Reply handle(Request request);
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();

    final Accounts accounts;
    final Progress progress;
    final Social social;
    final Records records;
    final Content content;

    private BackendServer(int port, File contentDir) throws IOException {
        accounts = new Accounts();
        progress = new Progress(accounts);
        social = new Social(accounts);
        content = new Content(contentDir);
        records = new Records(accounts, content);
        accounts.records = records;

        accounts.register(routes);
        progress.register(routes);
        social.register(routes);
        records.register(routes);
        content.register(routes);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /**
     * Starts a server on the loopback address. Port 0 picks a free port (see getPort).
     */
    public static BackendServer start(int port, File contentDir) throws IOException {
        BackendServer backend = new BackendServer(port, contentDir);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File contentDir = new File(args.length > 1 ? args[1]
                : System.getProperty("backend.content", DEFAULT_CONTENT));
        BackendServer backend = start(port, contentDir);
        System.out.println("backend stand-in on 127.0.0.1:" + backend.getPort()
                + ", content " + contentDir.getAbsolutePath()
                + "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + backend.getPort());
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            request = read(exchange);
            Handler handler = routes.get(request.path);
            if (handler != null) {
                // Handlers share the stores, so one request changes them at a time.
                synchronized (this) {
                    reply = handler.handle(request);
                }
            } else if (request.path.startsWith("/v1/") || request.path.startsWith("/v2/")) {
                reply = Reply.status(404, "no such API path: " + request.path);
            } else {
                reply = content.file(request, records.upload(request.path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        if (request != null) {
            System.out.println(request.method + " " + request.host + request.path + " -> "
                    + reply.status + (reply.contentType.startsWith("application/json")
                    ? " " + abbreviate(new String(reply.body, StandardCharsets.UTF_8)) : ""));
        }
        write(exchange, request, reply);
    }

    private static String abbreviate(String text) {
        return text.length() > 160 ? text.substring(0, 160) + "..." : text;
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            if (!entry.getValue().isEmpty()) {
                request.headers.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue().get(0));
            }
        }
        URI uri = exchange.getRequestURI();
        // A proxy request carries the host in its absolute URI; a direct one in the Host header.
        String host = uri.getHost() != null ? uri.getHost() : request.header("host");
        if (host != null && host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        request.host = host == null ? "" : host;
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        // Repeated slashes (a base URL ending in '/' plus a name starting with one) mean one.
        request.path = path.replaceAll("/{2,}", "/");
        parseQuery(uri.getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());

        String type = request.header("content-type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(type, request);
        } else if ("POST".equals(request.method) && request.body.length > 0) {
            parseQuery(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void write(HttpExchange exchange, Request request, Reply reply) throws IOException {
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> entry : reply.headers.entrySet()) {
            headers.set(entry.getKey(), entry.getValue());
        }
        boolean head = request != null && "HEAD".equals(request.method);
        if (head) {
            headers.set("Content-Length", String.valueOf(reply.body.length));
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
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

    /**
     * Text parts become parameters; the part with a file name becomes the request's file.
     */
    private static void parseMultipart(String contentType, Request request) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = contentType.substring(at + "boundary=".length()).trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] body = request.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String partHeaders = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            String name = headerValue(partHeaders, "name");
            String fileName = headerValue(partHeaders, "filename");
            if (fileName != null) {
                request.file = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
                request.fileName = fileName;
            } else if (name != null) {
                request.params.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
