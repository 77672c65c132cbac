package app.chat;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one member row.
 */
public final class ItemViews {
    public TextView nameView;
    public TextView ageView;
    public TextView pointView;
    public ImageView photoView;
    public Button confirmButton;
    public Button cancelButton;
}
