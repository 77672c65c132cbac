package app.support;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import org.apache.http.entity.mime.MultipartEntity;

// The app's HTTP: form POST -> JSONObject, multipart POST -> body; null on any failure.
public final class HttpClient {

    // With the system property server.url set, the scheme and host of a backend (*.example) URL are replaced by it.
    public static String url(String url) {
        String server = System.getProperty("server.url");
        // With no property set or no URL, the URL is returned unchanged.
        if (server == null || server.isEmpty() || url == null) return url;
        int start = url.indexOf("://");
        if (start < 0) return url;
        int end = url.indexOf('/', start + 3);
        String host = url.substring(start + 3, end < 0 ? url.length() : end);
        int colon = host.indexOf(':');
        // A port on the original host is dropped before the suffix test.
        if (colon >= 0) host = host.substring(0, colon);
        // Only backend hosts are redirected. Any other host passes through untouched.
        if (!host.endsWith(".example")) return url;
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        return server + (end < 0 ? "" : url.substring(end));
    }

    public static JSONObject postJson(String url, Map<?, ?> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<?, ?> e : params.entrySet()) {
                // Keys and values are URL-encoded as UTF-8. A null value is sent as the text
                // "null".
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url(url)).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // A body that is not a JSON object, an I/O error or an HTTP error status all end in
            // null.
            return new JSONObject(read(conn));
        } catch (Exception e) {
            return null;
        }
    }

    public static String postMultipart(String url, MultipartEntity entity) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url(url)).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The entity's content type carries the multipart boundary that writeTo uses, so both
            // must come from the same entity.
            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            OutputStream out = conn.getOutputStream();
            entity.writeTo(out);
            out.close();
            return read(conn);
        } catch (Exception e) {
            return null;
        }
    }

    private static String read(HttpURLConnection conn) throws Exception {
        // The connection is disconnected in finally, even when reading fails.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) buf.write(chunk, 0, n);
            // The body is decoded as UTF-8 whatever charset the response declares.
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
