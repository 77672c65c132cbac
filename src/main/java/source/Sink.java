/*
 * A ResourceBase whose length, MIME type, file name and writeTo all throw IllegalStateException,
 * leaving only the inherited members that act on the target usable.
 */
package source;

import java.io.OutputStream;

public final class Sink extends ResourceBase {

    public Sink(int kind) {
        super(kind);
    }

    @Override
    public final long getLength() {
        throw new IllegalStateException();
    }

    @Override
    public final String getMimeType() {
        throw new IllegalStateException();
    }

    @Override
    public final String getFileName() {
        throw new IllegalStateException();
    }

    @Override
    public final void writeTo(OutputStream outputStream) {
        throw new IllegalStateException();
    }
}
