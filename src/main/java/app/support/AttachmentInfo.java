package app.support;

// One row of the point history (point_list.php).
public final class AttachmentInfo {
    public String title;
    public String nickname;
    public int amount;
    public String date;
}
