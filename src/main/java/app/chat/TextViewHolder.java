package app.chat;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView textOne;
    public TextView textTwo;
    public TextView textThree;
    public TextView textFour;
}
