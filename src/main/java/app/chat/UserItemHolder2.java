/*
 * View holder for a user row with image, text and button slots. MultiTypeAdapter binds the second
 * group, starting at introText, and the first seven fields are a separate set of the same kinds of
 * views.
 */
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
    // The views as MultiTypeAdapter binds them.
    public TextView introText;
    public TextView nameText;
    public TextView distanceText;
    public ImageView profileImage;
    public ImageView genderImage;
    public ImageView badgeImage;
    public Button addButton;
}
