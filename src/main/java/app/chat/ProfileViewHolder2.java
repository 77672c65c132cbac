/*
 * Holds references to a list row's child views and has no behaviour of its own; any field that a
 * given row layout does not provide keeps its default null.
 */
package app.chat;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ProfileViewHolder2 {
    public Button buttonPrimary;
    public Button buttonSecondary;
    public ImageView imageAvatar;
    public LinearLayout layoutFooter;
    public LinearLayout layoutHeader;
    public TextView textAge;
    public TextView textDistance;
    public TextView textInfo;
    public TextView textName;
    public TextView textPoint;
    /**
     * The four badge images are separate numbered fields rather than an array, so each is assigned
     * and read by its own name.
     */
    public ImageView imageBadge1;
    public ImageView imageBadge2;
    public ImageView imageBadge3;
    public ImageView imageBadge4;
    // The views as MultiTypeAdapter binds them.
    public TextView messageText;
    public TextView nameText;
    public TextView infoText;
    public TextView adTitleText;
    public TextView adContentText;
    public ImageView photoImage;
    public ImageView profileImage;
    public ImageView adImage;
    public ImageView badgeImage;
    public ImageView reportImage;
    public Button addButton;
    public Button editButton;
    public LinearLayout adLayout;
    public LinearLayout talkLayout;
}
