/*
 * Plain holder for the eight TextView references of one list row; the public fields stay null
 * until the row's views are assigned.
 */
package app.chat;

import android.widget.TextView;

public final class LabelViewHolder {
    public TextView fourthText;
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    // The views as MultiTypeAdapter binds them.
    public TextView descriptionText;
    public TextView itemText;
    public TextView dateText;
    public TextView priceText;
}
