package app.support;

public final class AttachmentInfo {
    public String fileName;
    /**
     * An int holds sizes only up to about 2 GB.
     */
    public int fileSize;
    public String mimeType;
    public String chatRoomId;
}
