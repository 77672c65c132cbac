package app.chat;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class UserItemHolder2 {
    public ImageView photoView;
    public ImageView thumbView;
    public ImageView badgeView;
    public TextView nameView;
    public TextView distanceView;
    public TextView ageView;
    public Button actionButton;
}
