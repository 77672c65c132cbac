package body;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class TextPart {
    public final byte[] content;
    public final Charset charset;

    public TextPart(String value, Charset charset) throws UnsupportedEncodingException {
        this.content = value.getBytes(charset.name());
        this.charset = charset;
    }
}
