package app.chat;

import app.model.UserProfile;

/**
 * Plain holder with no logic; fields start as null or zero.
 */
public final class DataHolder {
    public UserProfile item;
    public String title;
    public String body;
    public int count;
    public int code;
}
