/*
 * Holds the image and text views of one list row, so they are looked up once and reused each time
 * the row is bound.
 */
package app.chat;

import android.widget.ImageView;
import android.widget.TextView;

public final class BangViewHolder {
    public ImageView friendView;
    public TextView nameView;
    public ImageView thumbView;
    public TextView sexView;
    public TextView ageView;
    public TextView dateView;
    public TextView memoView;
    // The views as MultiTypeAdapter binds them.
    public TextView messageText;
    public TextView timeText;
    public TextView nameText;
    public TextView unreadText;
    public TextView statusText;
    public ImageView profileImage;
    public ImageView badgeImage;
}
