/*
 * Holds references to the views of one user row, so an adapter can look them up once and reuse
 * them for that row; the class has only public fields and no logic.
 */
package app.chat;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class UserViewHolder {
    public TextView nameView;
    public TextView distanceView;
    public TextView ageView;
    public ImageView photo;
    public ImageView thumb;
    public Button messageButton;
    public Button likeButton;
    // The views as MultiTypeAdapter binds them.
    public TextView distanceText;
    public TextView ageText;
    public TextView nameText;
    public ImageView profileImage;
    public ImageView iconImage;
    public Button addButton;
    public Button editButton;
}
