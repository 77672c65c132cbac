package app.support;

// One row of the point history (point_list.php).
public final class AttachmentInfo {
    public String title;
    public String itemName;
    public int amount;
    public String date;
}
