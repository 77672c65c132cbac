package app.chat;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one grid cell of the talk board (MultiTypeAdapter type 6).
 */
public final class ItemViewHolder2 {
    /**
     * Holds view references only and no logic. Each field is null until assigned.
     */
    public TextView infoText;
    public TextView ageText;
    public TextView nameText;
    public ImageView photoImage;
    public ImageView profileImage;
    public Button addButton;
    public Button editButton;
}
