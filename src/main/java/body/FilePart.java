package body;

public final class FilePart {
    public final String filename;
    public final byte[] data;

    public FilePart(String filename, byte[] data) {
        this.filename = filename;
        this.data = data;
    }
}
