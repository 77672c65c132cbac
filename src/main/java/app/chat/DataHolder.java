/*
 * Plain data holder that pairs a billing ProductDetails with display title and body text, a count,
 * a code and a money amount, with no behaviour of its own.
 */
package app.chat;

import com.android.billingclient.api.ProductDetails;

public final class DataHolder {
    public ProductDetails details;
    public String title;
    public String body;
    public int count;
    public String code;
    public int money;
}
