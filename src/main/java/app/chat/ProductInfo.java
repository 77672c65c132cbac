package app.chat;

/**
 * Plain mutable holder with no checks; count defaults to 0 and strings to null.
 */
public final class ProductInfo {
    public String code;
    public String name;
    public String token;
    public int count;
}
