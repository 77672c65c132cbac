// Stand-in for the app's backend (every https://*.example/... URL), which cannot be had here: a small HTTP
// server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, data in memory. This file is the plumbing
// (start/stop, request parsing, JSON, files); Backend.java holds the data and answers each endpoint.
// The app reaches it with the system property server.url=<baseUrl()>.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    /** The data and the endpoints; tests may read it or add admin content through it. */
    public final Backend data = new Backend();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the system property server.url, e.g. http://127.0.0.1:8089 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Arguments: [port, default 8089] [force_auth of splash.php: Y (default), P or N]. */
    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        if (args.length > 1) s.data.forceAuth = args[1];
        System.out.println(s.baseUrl());
    }

    /** One request: its form fields (query, urlencoded or multipart text parts) and files. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String base;

        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            String type;
            if (path.startsWith("/files/")) {
                out = file(path);
                if (out == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                String name = path.endsWith(".php") ? path.substring(path.lastIndexOf('/') + 1, path.length() - 4) : "outside";
                Method m;
                try {
                    m = Backend.class.getDeclaredMethod(name, Req.class);
                } catch (NoSuchMethodException e) {
                    m = null;
                }
                if (m == null || !Modifier.isPublic(m.getModifiers())) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                Req r = new Req();
                String host = ex.getRequestHeaders().getFirst("Host");
                r.base = host == null ? baseUrl() : "http://" + host;
                form(ex.getRequestURI().getRawQuery(), r);
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (ct.startsWith("multipart/")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].trim(), r);
                else form(new String(body, StandardCharsets.UTF_8), r);
                Object res;
                synchronized (data) {
                    try {
                        res = m.invoke(data, r);
                    } catch (InvocationTargetException e) {
                        if (!(e.getCause() instanceof Backend.No)) throw e;
                        res = ((Backend.No) e.getCause()).reply;
                    }
                }
                type = res instanceof String ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8";
                out = (res instanceof String ? (String) res : json(res)).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) r.p.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, dash, 0);
        while (i >= 0 && i + dash.length + 2 <= b.length && b[i + dash.length] != '-') {
            int start = i + dash.length + 2;
            int head = indexOf(b, crlf2, start);
            int next = head < 0 ? -1 : indexOf(b, dash, head);
            if (next < 0) return;
            String h = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, head + 4, next - 2);
            Matcher m = NAME.matcher(h);
            if (m.find()) {
                if (h.contains("filename=")) r.files.put(m.group(1), content);
                else r.p.put(m.group(1), new String(content, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A plain grey picture: the default portraits and the gift pictures. */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mM4QSJgGNUwqmH4agAA+NpYH360+R8AAAAASUVORK5CYII=");

    /** A stored file ("thum_x" falls back to "x"), or the picture for the default portraits and the gifts. */
    private byte[] file(String path) {
        synchronized (data) {
            byte[] f = data.files.get(path);
            if (f == null) f = data.files.get(path.replace("/thum_", "/"));
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
            if (f == null && (path.matches("/files/(woman|man|profile_no)\\.png") || path.startsWith("/files/gift/") && data.gift(name) != null)) f = PNG;
            return f;
        }
    }

    /** A JSON object from key, value pairs (kept in order). */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String json(Object o) {
        StringBuilder s = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                s.append(s.length() == 0 ? "" : ",").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            return "{" + s + "}";
        }
        if (o instanceof Collection) {
            for (Object e : (Collection<?>) o) s.append(s.length() == 0 ? "" : ",").append(json(e));
            return "[" + s + "]";
        }
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        for (char c : String.valueOf(o == null ? "" : o).toCharArray()) {
            if (c == '"' || c == '\\') s.append('\\').append(c);
            else if (c < 0x20) s.append(String.format("\\u%04x", (int) c));
            else s.append(c);
        }
        return "\"" + s + "\"";
    }
}
