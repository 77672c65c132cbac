/*
 * Plain holder for the text, image and button views of one profile row, twelve public fields that
 * stay null until assigned.
 */
package app.chat;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ProfileViewHolder {
    public TextView ageView;
    public Button chatButton;
    public Button likeButton;
    public TextView nameView;
    public TextView regionView;
    public ImageView photoView;
    // The views as MultiTypeAdapter binds them.
    public TextView introText;
    public TextView nameText;
    public TextView ageText;
    public ImageView profileImage;
    public Button actionButton;
    public Button addButton;
}
