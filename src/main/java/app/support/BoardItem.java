package app.support;

/**
 * One notice of a board list: its post id, subject and date.
 */
public final class BoardItem {
    /**
     * Fields start as "", so unset values are never null.
     */
    public String id = "";
    public String subject = "";
    public String datetime = "";
}
