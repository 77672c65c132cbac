package app.support;

/**
 * One message of a chat room, as the room's list shows it. An empty nickname marks a notice row.
 * Type "M" is a photo (content holds the file name under photoDir), "G" a gift (content is HTML,
 * giftImage the gift picture), anything else text.
 */
public final class ChatMessage {
    /**
     * UnreadPollTask matches on this to skip duplicates, and sends the last one as last_sno.
     */
    public String chatSno = "";
    public String senderId = "";
    public String nickname = "";
    public String gender = "";
    public String profileThumbUrl = "";
    public String profilePhotoUrl = "";
    public String authInfo = "";
    public String type = "";
    public String content = "";
    public String photoDir = "";
    public String giftImage = "";
    public String time = "";
    public boolean fromOther;
}
