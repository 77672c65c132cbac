package ui;

public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
    /**
     * Only cancelable has a default, true; title and message start null.
     */
    public boolean cancelable = true;
}
