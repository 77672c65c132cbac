/*
 * Holds a title TextView and a message TextView, with no logic.
 */
package app.chat;

import android.widget.TextView;

public final class TextHolder {
    public TextView titleView;
    public TextView messageView;
}
