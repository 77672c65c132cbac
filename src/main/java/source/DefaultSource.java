/*
 * A resource with no content: length -1, no MIME type or file name, and a writeTo that writes
 * nothing.
 */
package source;

import java.io.OutputStream;

public final class DefaultSource extends ResourceBase {

    /**
     * Kind 0 takes ResourceBase's default branch, so this shared instance's target is a
     * LinkedHashMap.
     */
    public static final DefaultSource INSTANCE = new DefaultSource(0);

    public DefaultSource(int kind) {
        super(kind);
    }

    @Override
    public final long getLength() {
        return -1L;
    }

    @Override
    public final String getMimeType() {
        return null;
    }

    @Override
    public final String getFileName() {
        return null;
    }

    @Override
    public final void writeTo(OutputStream outputStream) {
    }
}
