package multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import body.FilePart;
import body.TextPart;

// A multipart/form-data body that writes itself to an HttpURLConnection.
public final class MultipartBuilder {
    private final String boundary = "----torridor" + System.currentTimeMillis();
    private final List<String> heads = new ArrayList<>();
    private final List<byte[]> contents = new ArrayList<>();

    public void addPart(String name, TextPart part) {
        heads.add("Content-Disposition: form-data; name=\"" + name + "\"\r\nContent-Type: text/plain; charset=" + part.charset.name());
        contents.add(part.content);
    }

    public void addPart(String name, FilePart part) {
        heads.add("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + part.filename + "\"\r\nContent-Type: application/octet-stream");
        contents.add(part.data);
    }

    public void writeTo(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (int i = 0; i < heads.size(); i++) {
            out.write(("--" + boundary + "\r\n" + heads.get(i) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(contents.get(i));
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.close();
    }
}
