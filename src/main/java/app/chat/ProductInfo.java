package app.chat;

/**
 * Plain mutable holder with no checks; amount defaults to 0 and strings to null.
 */
public final class ProductInfo {
    public String status;
    public String name;
    public String date;
    public int amount;
}
