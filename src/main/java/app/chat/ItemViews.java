/*
 * Plain holder for one row's views in two sets of public fields; it has no logic, and every field
 * stays null until some caller assigns it.
 */
package app.chat;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViews {
    public TextView nameView;
    public TextView ageView;
    public TextView pointView;
    public ImageView photoView;
    public Button confirmButton;
    public Button cancelButton;
    // The views as MultiTypeAdapter binds them.
    public TextView introText;
    public TextView nameText;
    public TextView ageText;
    public ImageView profileImage;
    public Button actionButton;
    public Button addButton;
}
