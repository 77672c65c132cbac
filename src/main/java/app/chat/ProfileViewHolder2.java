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
    public ImageView imageBadge1;
    public ImageView imageBadge2;
    public ImageView imageBadge3;
    public ImageView imageBadge4;
}
