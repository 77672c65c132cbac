package app.support;

/**
 * One row of the chat-room list: the room, its partner and its last message.
 */
public final class MessageItem {
    public String id = "";
    /**
     * Strings start as "" so unset fields are never null. unreadCount starts at 0.
     */
    public int unreadCount;
    public String timeText = "";
    public String userSno = "";
    public String nickname = "";
    public String gender = "";
    public String distance = "";
    public String age = "";
    public String thumbUrl = "";
    public String lastMessage = "";
    public String friendYn = "";
    public String badge = "";
}
