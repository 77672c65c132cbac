/*
 * View holder for a list row with eight TextView slots; MultiTypeAdapter binds the last four,
 * titleText, itemText, dateText and amountText.
 */
package app.chat;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView textOne;
    public TextView textTwo;
    public TextView textThree;
    public TextView textFour;
    // The views as MultiTypeAdapter binds them.
    public TextView titleText;
    public TextView itemText;
    public TextView dateText;
    public TextView amountText;
}
