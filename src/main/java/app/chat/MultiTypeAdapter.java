package app.chat;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import click.TrackingClickListener;
import com.android.billingclient.api.ProductDetails;
import app.support.AttachmentInfo;
import app.support.BorderTransform;
import app.support.CircleTransform;
import app.support.MessageItem;
import app.support.UserItem;
import app.support.AppUtil;
import app.support.HttpClient;
import util.TextUtil;
import kr.torridor.R;
import kr.torridor.files.CashOrder;
import kr.torridor.files.PointBillV7;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One adapter serves ten list screens; viewType picks the row layout, the item class and the owner
 * class that getView casts to, so all three must agree when the adapter is built.
 */
public final class MultiTypeAdapter extends BaseAdapter {
    // Selects which row layout getView builds.
    public final int viewType;
    // The screen that owns the list; in view type 9 it caches the LayoutInflater instead.
    public Object owner;
    public final FragmentActivity context;
    public final ArrayList items;

    /**
     * The owner must be the fragment or activity that the chosen viewType casts to (for example
     * ProfileTalkFragment for 5 or CashOrder for 0), or the first getView fails with a
     * ClassCastException.
     */
    public MultiTypeAdapter(Object obj, FragmentActivity contextVar, ArrayList list, int i) {
        this.viewType = i;
        this.owner = obj;
        this.context = contextVar;
        this.items = list;
    }

    /**
     * This constructor fixes viewType to 9 and leaves owner null, so type 9 rows fill owner with a
     * LayoutInflater on the first getView.
     */
    public MultiTypeAdapter(PointBillV7 pointBillV7, ArrayList arrayList) {
        this.viewType = 9;
        this.context = pointBillV7;
        this.items = arrayList;
    }

    /**
     * Builds type 5 rows. The owner must be a ProfileTalkFragment, which supplies the name and
     * border colours.
     */
    private final View getBlockView(int i, View view, ViewGroup viewGroup) {
        ProfileViewHolder2 profileViewHolder2;
        if (view == null) {
            FragmentActivity hostActivity = this.context;
            // Inflated with no parent, so the layout's own root layout params are not applied.
            view = ((LayoutInflater) hostActivity.getSystemService("layout_inflater")).inflate(R.layout.row_talk, null);
            ProfileViewHolder2 profileViewHolder22 = new ProfileViewHolder2();
            profileViewHolder22.messageText = (TextView) view.findViewById(R.id.txt_message);
            profileViewHolder22.nameText = (TextView) view.findViewById(R.id.txt_name);
            profileViewHolder22.infoText = (TextView) view.findViewById(R.id.txt_info);
            profileViewHolder22.photoImage = (ImageView) view.findViewById(R.id.img_photo);
            profileViewHolder22.profileImage = (ImageView) view.findViewById(R.id.img_profile);
            profileViewHolder22.addButton = (Button) view.findViewById(R.id.btn_add);
            profileViewHolder22.editButton = (Button) view.findViewById(R.id.btn_edit);
            profileViewHolder22.adLayout = (LinearLayout) view.findViewById(R.id.lay_ad);
            profileViewHolder22.talkLayout = (LinearLayout) view.findViewById(R.id.lay_talk);
            profileViewHolder22.adImage = (ImageView) view.findViewById(R.id.img_ad);
            profileViewHolder22.adTitleText = (TextView) view.findViewById(R.id.txt_ad_title);
            profileViewHolder22.adContentText = (TextView) view.findViewById(R.id.txt_ad_content);
            profileViewHolder22.badgeImage = (ImageView) view.findViewById(R.id.img_badge);
            profileViewHolder22.reportImage = (ImageView) view.findViewById(R.id.btn_block_list);
            view.setTag(profileViewHolder22);
            profileViewHolder2 = profileViewHolder22;
        } else {
            profileViewHolder2 = (ProfileViewHolder2) view.getTag();
        }
        UserItem userItem = (UserItem) this.items.get(i);
        // The ad panel replaces the talk panel when either the ad image or the ad title is
        // non-empty. Only when both are empty is the talk panel shown.
        if (userItem.adImageUrl.equals("") && userItem.adTitle.equals("")) {
            profileViewHolder2.adLayout.setVisibility(8);
            profileViewHolder2.talkLayout.setVisibility(0);
        } else {
            profileViewHolder2.adLayout.setVisibility(0);
            profileViewHolder2.talkLayout.setVisibility(8);
            profileViewHolder2.adTitleText.setText(Html.fromHtml(userItem.adTitle));
            profileViewHolder2.adContentText.setText(Html.fromHtml(userItem.adContent));
            // An ad with a title but no image sets a placeholder and hides the image, so a
            // recycled row does not show an older ad picture.
            if (userItem.adImageUrl.equals("")) {
                profileViewHolder2.adImage.setImageResource(R.drawable.blank);
                profileViewHolder2.adImage.setVisibility(8);
            } else {
                profileViewHolder2.adImage.setVisibility(0);
                RequestCreator request = Picasso.get().load(HttpClient.url(userItem.adImageUrl));
                // Images are decoded at 200×200 and then centre-cropped, so a 400×300 source is
                // scaled and trimmed to a square.
                request.resize(200, 200);
                request.centerCrop();
                request.into(profileViewHolder2.adImage);
            }
            profileViewHolder2.adImage.setTag(userItem);
            profileViewHolder2.adLayout.setOnClickListener(new RowClickListener(this, userItem, 0));
        }
        profileViewHolder2.messageText.setText(userItem.message);
        // Notice rows show blank info text, with no time or distance.
        if (userItem.noticeYn.equals("Y")) {
            profileViewHolder2.infoText.setText("  ");
        } else {
            // For example, "5분 전" and 2 give "5분 전  2Km".
            profileViewHolder2.infoText.setText(userItem.timeText + "  " + userItem.talkDistance + "Km");
        }
        // Notice rows get a fixed heading and a tinted background. Other rows reset the background
        // to white, because recycled views may carry the tint.
        if (userItem.noticeYn.equals("Y")) {
            profileViewHolder2.nameText.setText(Html.fromHtml("<font color='" + ((UserListFragment2) this.owner).getResources().getColor(R.color.notice_name) + "'>운영자 공지</font> "));
            profileViewHolder2.talkLayout.setBackgroundColor(Color.parseColor("#FFFEF9"));
        } else {
            if (userItem.gender.equals("F")) {
                TextUtil.setHtmlText(new StringBuilder("<font color='").append(((UserListFragment2) this.owner).getResources().getColor(R.color.WOMAN)).append("'>").append(userItem.nickname).append(" (여 "), userItem.age, "세)</font> ", profileViewHolder2.nameText);
            } else {
                TextUtil.setHtmlText(new StringBuilder("<font color='").append(((UserListFragment2) this.owner).getResources().getColor(R.color.MAN)).append("'>").append(userItem.nickname).append(" (남 "), userItem.age, "세)</font> ", profileViewHolder2.nameText);
            }
            profileViewHolder2.talkLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // An empty thumbnail URL sets a placeholder and hides the image, which clears any picture
        // left by a recycled row.
        if (userItem.talkThumbUrl.equals("")) {
            profileViewHolder2.photoImage.setImageResource(R.drawable.blank);
            profileViewHolder2.photoImage.setVisibility(8);
        } else {
            profileViewHolder2.photoImage.setVisibility(0);
            if (userItem.gender.equals("F")) {
                RequestCreator request2 = Picasso.get().load(HttpClient.url(userItem.talkThumbUrl));
                request2.resize(200, 200);
                request2.centerCrop();
                request2.transform(new BorderTransform(4, 15, ((UserListFragment2) this.owner).getResources().getColor(R.color.woman_border)));
                request2.into(profileViewHolder2.photoImage);
            } else {
                RequestCreator request3 = Picasso.get().load(HttpClient.url(userItem.talkThumbUrl));
                request3.resize(200, 200);
                request3.centerCrop();
                request3.transform(new BorderTransform(4, 15, ((UserListFragment2) this.owner).getResources().getColor(R.color.man_border)));
                request3.into(profileViewHolder2.photoImage);
            }
        }
        // The listener is cleared when there is no full photo, so a recycled row cannot open
        // another item's photo.
        if (userItem.talkPhotoUrl.equals("")) {
            profileViewHolder2.photoImage.setOnClickListener(null);
        } else {
            profileViewHolder2.photoImage.setOnClickListener(new PhotoOpenClickListener(userItem, 3));
        }
        profileViewHolder2.photoImage.setTag(userItem);
        // The badge is hidden and reset to the placeholder when empty. When set, its image depends
        // on gender.
        if (userItem.badge.equals("")) {
            profileViewHolder2.badgeImage.setVisibility(8);
            profileViewHolder2.badgeImage.setImageResource(R.drawable.blank);
        } else {
            profileViewHolder2.badgeImage.setVisibility(0);
            if (userItem.gender.equals("F")) {
                profileViewHolder2.badgeImage.setImageResource(R.drawable.badge_talk_female);
            } else {
                profileViewHolder2.badgeImage.setImageResource(R.drawable.badge_talk_male);
            }
        }
        profileViewHolder2.badgeImage.setOnClickListener(new TrackingClickListener(7));
        // Three cases: the viewer's own post shows only the edit button, a notice shows no
        // buttons, and any other post shows add and report.
        if (userItem.userSno.equals(AppUtil.getPref(UserListFragment2.hostActivity, "user_sno"))) {
            profileViewHolder2.editButton.setVisibility(0);
            profileViewHolder2.addButton.setVisibility(8);
            profileViewHolder2.reportImage.setVisibility(8);
            profileViewHolder2.editButton.setOnClickListener(new IndexedClickListener(15, this));
        } else if (userItem.noticeYn.equals("Y")) {
            profileViewHolder2.editButton.setVisibility(8);
            profileViewHolder2.addButton.setVisibility(8);
            profileViewHolder2.reportImage.setVisibility(8);
        } else {
            profileViewHolder2.editButton.setVisibility(8);
            profileViewHolder2.addButton.setVisibility(0);
            profileViewHolder2.reportImage.setVisibility(0);
            if (userItem.gender.equals("F")) {
                profileViewHolder2.addButton.setBackgroundResource(R.drawable.btn_talk_female);
            } else {
                profileViewHolder2.addButton.setBackgroundResource(R.drawable.btn_talk_male);
            }
            profileViewHolder2.addButton.setOnClickListener(new RowClickListener(this, userItem, 1));
            profileViewHolder2.reportImage.setOnClickListener(new RowClickListener(this, userItem, 2));
        }
        // Both buttons are always tagged with the current item, even while hidden.
        profileViewHolder2.addButton.setTag(userItem);
        profileViewHolder2.editButton.setTag(userItem);
        // The round profile thumbnail is hidden when absent and shown only after a load is
        // started.
        if (userItem.profileThumbUrl.equals("")) {
            profileViewHolder2.profileImage.setImageResource(R.drawable.blank);
            profileViewHolder2.profileImage.setVisibility(8);
        } else {
            RequestCreator request4 = Picasso.get().load(HttpClient.url(userItem.profileThumbUrl));
            request4.transform(new CircleTransform());
            request4.into(profileViewHolder2.profileImage);
            profileViewHolder2.profileImage.setVisibility(0);
        }
        // As with the talk photo, the listener is cleared when there is no full profile photo.
        if (userItem.profilePhotoUrl.equals("")) {
            profileViewHolder2.profileImage.setOnClickListener(null);
        } else {
            profileViewHolder2.profileImage.setOnClickListener(new PhotoOpenClickListener(userItem, 4));
        }
        profileViewHolder2.profileImage.setTag(userItem);
        return view;
    }

    /**
     * Builds type 7 rows. The owner must be a UserListFragment.
     */
    private final View getSimpleView(int i, View view, ViewGroup viewGroup) {
        UserItemHolder2 userItemHolder;
        if (view == null) {
            FragmentActivity hostActivity = this.context;
            view = ((LayoutInflater) hostActivity.getSystemService("layout_inflater")).inflate(R.layout.row_member, null);
            UserItemHolder2 userItemHolder2 = new UserItemHolder2();
            userItemHolder2.introText = (TextView) view.findViewById(R.id.txt_message);
            userItemHolder2.nameText = (TextView) view.findViewById(R.id.txt_name);
            userItemHolder2.profileImage = (ImageView) view.findViewById(R.id.img_profile);
            userItemHolder2.genderImage = (ImageView) view.findViewById(R.id.img_gender);
            userItemHolder2.addButton = (Button) view.findViewById(R.id.btn_add);
            userItemHolder2.distanceText = (TextView) view.findViewById(R.id.txt_detail);
            userItemHolder2.badgeImage = (ImageView) view.findViewById(R.id.img_badge);
            view.setTag(userItemHolder2);
            userItemHolder = userItemHolder2;
        } else {
            userItemHolder = (UserItemHolder2) view.getTag();
        }
        UserItem userItem = (UserItem) this.items.get(i);
        userItemHolder.introText.setText(userItem.intro);
        // The plain nickname is overwritten at once by the coloured name and age text below.
        userItemHolder.nameText.setText(userItem.nickname);
        // For example, a distance of 12 shows "12Km".
        userItemHolder.distanceText.setText(userItem.distance + "Km");
        if (userItem.gender.equals("F")) {
            TextUtil.setHtmlText(new StringBuilder("<font color='").append(((UserListFragment) this.owner).getResources().getColor(R.color.WOMAN)).append("'>").append(userItem.nickname).append(" (여 "), userItem.age, "세)</font>", userItemHolder.nameText);
            userItemHolder.addButton.setBackgroundResource(R.drawable.btn_talk_female);
            userItemHolder.genderImage.setImageResource(R.drawable.icon_gender_female);
        } else {
            TextUtil.setHtmlText(new StringBuilder("<font color='").append(((UserListFragment) this.owner).getResources().getColor(R.color.MAN)).append("'>").append(userItem.nickname).append(" (남 "), userItem.age, "세)</font>", userItemHolder.nameText);
            userItemHolder.addButton.setBackgroundResource(R.drawable.btn_talk_male);
            userItemHolder.genderImage.setImageResource(R.drawable.icon_gender_male);
        }
        // With no thumbnail, a gender-based default avatar is loaded with the same border as real
        // photos. The default image only gets the tracking listener.
        if (userItem.profileThumbUrl.equals("")) {
            if (userItem.gender.equals("F")) {
                RequestCreator request2 = Picasso.get().load(HttpClient.url("https://app.example/files/woman.png"));
                request2.resize(200, 200);
                request2.centerCrop();
                request2.transform(new BorderTransform(4, 15, ((UserListFragment) this.owner).getResources().getColor(R.color.woman_border)));
                request2.into(userItemHolder.profileImage);
            } else {
                RequestCreator request3 = Picasso.get().load(HttpClient.url("https://app.example/files/man.png"));
                request3.resize(200, 200);
                request3.centerCrop();
                request3.transform(new BorderTransform(4, 15, ((UserListFragment) this.owner).getResources().getColor(R.color.man_border)));
                request3.into(userItemHolder.profileImage);
            }
            userItemHolder.profileImage.setOnClickListener(new TrackingClickListener(8));
        } else {
            if (userItem.gender.equals("F")) {
                RequestCreator request4 = Picasso.get().load(HttpClient.url(userItem.profileThumbUrl));
                request4.resize(200, 200);
                request4.centerCrop();
                request4.transform(new BorderTransform(4, 15, ((UserListFragment) this.owner).getResources().getColor(R.color.woman_border)));
                request4.into(userItemHolder.profileImage);
            } else {
                RequestCreator request5 = Picasso.get().load(HttpClient.url(userItem.profileThumbUrl));
                request5.resize(200, 200);
                request5.centerCrop();
                request5.transform(new BorderTransform(4, 15, ((UserListFragment) this.owner).getResources().getColor(R.color.man_border)));
                request5.into(userItemHolder.profileImage);
            }
            // A thumbnail without a full photo clears the listener; otherwise a tap opens the
            // photo.
            if (userItem.profilePhotoUrl.equals("")) {
                userItemHolder.profileImage.setOnClickListener(null);
            } else {
                userItemHolder.profileImage.setOnClickListener(new PhotoOpenClickListener(userItem, 7));
            }
        }
        // An empty badge shows the placeholder but stays visible, unlike type 5, which hides it.
        if (userItem.badge.equals("")) {
            userItemHolder.badgeImage.setImageResource(R.drawable.blank);
        } else if (userItem.gender.equals("F")) {
            userItemHolder.badgeImage.setImageResource(R.drawable.badge_female);
        } else {
            userItemHolder.badgeImage.setImageResource(R.drawable.badge_male);
        }
        userItemHolder.badgeImage.setOnClickListener(new TrackingClickListener(9));
        userItemHolder.addButton.setOnClickListener(new MemberActionListener(this, 6, userItem));
        return view;
    }

    /**
     * Builds type 8 rows. The owner must be a MemberListFragment.
     */
    private final View getCompactView(int i, View view, ViewGroup viewGroup) {
        UserViewHolder userViewHolder;
        if (view == null) {
            FragmentActivity hostActivity = this.context;
            view = ((LayoutInflater) hostActivity.getSystemService("layout_inflater")).inflate(R.layout.row_grid_item, null);
            UserViewHolder userViewHolder2 = new UserViewHolder();
            userViewHolder2.distanceText = (TextView) view.findViewById(R.id.txt_info);
            userViewHolder2.ageText = (TextView) view.findViewById(R.id.txt_age);
            userViewHolder2.nameText = (TextView) view.findViewById(R.id.txt_name);
            userViewHolder2.profileImage = (ImageView) view.findViewById(R.id.img_photo);
            userViewHolder2.iconImage = (ImageView) view.findViewById(R.id.img_profile);
            userViewHolder2.addButton = (Button) view.findViewById(R.id.btn_add);
            userViewHolder2.editButton = (Button) view.findViewById(R.id.btn_edit);
            view.setTag(userViewHolder2);
            userViewHolder = userViewHolder2;
        } else {
            userViewHolder = (UserViewHolder) view.getTag();
        }
        UserItem userItem = (UserItem) this.items.get(i);
        if (userItem.gender.equals("F")) {
            TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment) this.owner).getResources().getColor(R.color.WOMAN)).append("'>"), userItem.nickname, "</font>", userViewHolder.nameText);
            TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment) this.owner).getResources().getColor(R.color.WOMAN)).append("'>(여 "), userItem.age, "세)</font>", userViewHolder.ageText);
        } else {
            TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment) this.owner).getResources().getColor(R.color.MAN)).append("'>"), userItem.nickname, "</font>", userViewHolder.nameText);
            TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment) this.owner).getResources().getColor(R.color.MAN)).append("'>(남 "), userItem.age, "세)</font>", userViewHolder.ageText);
        }
        userViewHolder.distanceText.setText(userItem.distance + "Km");
        // The thumbnail is loaded with no empty check and no transform, unlike the other row
        // types.
        Picasso.get().load(HttpClient.url(userItem.profileThumbUrl)).into(userViewHolder.profileImage);
        if (userItem.profilePhotoUrl.equals("")) {
            // Without a full photo, a tap is only tracked; otherwise it opens the photo.
            userViewHolder.profileImage.setOnClickListener(new TrackingClickListener(10));
        } else {
            userViewHolder.profileImage.setOnClickListener(new PhotoOpenClickListener(userItem, 8));
        }
        userViewHolder.addButton.setVisibility(0);
        if (userItem.gender.equals("F")) {
            userViewHolder.addButton.setBackgroundResource(R.drawable.btn_talk_female);
        } else {
            userViewHolder.addButton.setBackgroundResource(R.drawable.btn_talk_male);
        }
        userViewHolder.addButton.setOnClickListener(new MemberActionListener(this, 8, userItem));
        userViewHolder.addButton.setTag(userItem);
        userViewHolder.editButton.setTag(userItem);
        Picasso loader = Picasso.get();
        // The icon is loaded with a placeholder only and then hidden, so it never shows in this
        // row type.
        RequestCreator imageRequest = loader.load(R.drawable.blank);
        imageRequest.transform(new CircleTransform());
        imageRequest.into(userViewHolder.iconImage);
        userViewHolder.iconImage.setVisibility(8);
        return view;
    }

    /**
     * Every view type counts the items list, including types 0 and the default, which bind from
     * other lists.
     */
    @Override // android.widget.Adapter
    public final int getCount() {
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            case 3:
                return this.items.size();
            case 4:
                return this.items.size();
            case 5:
                return this.items.size();
            case 6:
                return this.items.size();
            case 7:
                return this.items.size();
            case 8:
                return this.items.size();
            case 9:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    /**
     * Every branch returns the element at position i from items, whatever list the row is drawn
     * from.
     */
    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        switch (this.viewType) {
            case 0:
                return this.items.get(i);
            case 1:
                return this.items.get(i);
            case 2:
                return this.items.get(i);
            case 3:
                return this.items.get(i);
            case 4:
                return this.items.get(i);
            case 5:
                return this.items.get(i);
            case 6:
                return this.items.get(i);
            case 7:
                return this.items.get(i);
            case 8:
                return this.items.get(i);
            case 9:
                return this.items.get(i);
            default:
                return this.items.get(i);
        }
    }

    /**
     * The position is used as the id, so ids are not stable when items are inserted or removed.
     */
    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        switch (this.viewType) {
            case 0:
                return i;
            case 1:
                return i;
            case 2:
                return i;
            case 3:
                return i;
            case 4:
                return i;
            case 5:
                return i;
            case 6:
                return i;
            case 7:
                return i;
            case 8:
                return i;
            case 9:
                return i;
            default:
                return i;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.viewType) {
            case 0:
                LabelViewHolder labelViewHolder;
                if (view == null) {
                    view = ((LayoutInflater) ((CashOrder) this.context).getSystemService("layout_inflater")).inflate(R.layout.row_cash_order, null);
                    LabelViewHolder labelViewHolder2 = new LabelViewHolder();
                    labelViewHolder2.descriptionText = (TextView) view.findViewById(R.id.txt_description);
                    labelViewHolder2.itemText = (TextView) view.findViewById(R.id.txt_info);
                    labelViewHolder2.dateText = (TextView) view.findViewById(R.id.txt_name);
                    labelViewHolder2.priceText = (TextView) view.findViewById(R.id.point_text);
                    view.setTag(labelViewHolder2);
                    labelViewHolder = labelViewHolder2;
                } else {
                    labelViewHolder = (LabelViewHolder) view.getTag();
                }
                // Type 0 reads its rows from the owner's orders list, while getCount and getItem
                // use items. Both lists must have the same length, or positions run past the end
                // of orders.
                ProductInfo productInfo = (ProductInfo) ((CashOrder) this.owner).listItems.get(i);
                labelViewHolder.itemText.setText(productInfo.name + " 신청");
                TextView textView = labelViewHolder.priceText;
                // Locale.US grouping gives 33000 as "33,000원".
                textView.setText(NumberFormat.getNumberInstance(Locale.US).format(productInfo.count) + "원");
                // A date equal to the string "null" is treated as missing and shown blank.
                if (productInfo.token.equals("null")) {
                    labelViewHolder.dateText.setText("");
                } else {
                    labelViewHolder.dateText.setText(productInfo.token);
                }
                labelViewHolder.descriptionText.setText(Html.fromHtml(productInfo.code));
                return view;
            case 1:
                BangViewHolder photoHolder;
                if (view == null) {
                    FragmentActivity hostActivity = this.context;
                    view = ((LayoutInflater) hostActivity.getSystemService("layout_inflater")).inflate(R.layout.row_chat_room, null);
                    BangViewHolder photoHolder2 = new BangViewHolder();
                    photoHolder2.messageText = (TextView) view.findViewById(R.id.txt_message);
                    photoHolder2.timeText = (TextView) view.findViewById(R.id.txt_info);
                    photoHolder2.nameText = (TextView) view.findViewById(R.id.txt_name);
                    photoHolder2.unreadText = (TextView) view.findViewById(R.id.txt_unread);
                    photoHolder2.statusText = (TextView) view.findViewById(R.id.txt_status);
                    photoHolder2.profileImage = (ImageView) view.findViewById(R.id.img_profile);
                    photoHolder2.badgeImage = (ImageView) view.findViewById(R.id.img_badge);
                    view.setTag(photoHolder2);
                    photoHolder = photoHolder2;
                } else {
                    photoHolder = (BangViewHolder) view.getTag();
                }
                MessageItem messageItem;
                boolean female;
                // If any field used here is missing, the row is returned half bound. A recycled
                // row can then still show values from its previous item.
                try {
                    messageItem = (MessageItem) this.items.get(i);
                    // Any last message containing ".jpg" shows the fixed photo label instead of
                    // its text, whatever else it contains.
                    if (messageItem.lastMessage.contains(".jpg")) {
                        photoHolder.messageText.setText("사진");
                    } else {
                        // HTML is parsed only when the text holds a font tag; all other text is
                        // shown literally, so markup such as <b> appears as raw characters.
                        photoHolder.messageText.setText(messageItem.lastMessage.contains("<font") ? Html.fromHtml(messageItem.lastMessage) : messageItem.lastMessage);
                    }
                    photoHolder.timeText.setText(messageItem.timeText);
                    photoHolder.statusText.setText(Html.fromHtml(messageItem.friendYn));
                    int unreadCount = messageItem.unreadCount;
                    // A count of zero or below hides the badge. For example, 3 shows "3" and 0
                    // shows nothing.
                    if (unreadCount > 0) {
                        photoHolder.unreadText.setText(Integer.toString(unreadCount));
                        photoHolder.unreadText.setVisibility(0);
                    } else {
                        photoHolder.unreadText.setVisibility(8);
                    }
                    photoHolder.unreadText.setTag(messageItem);
                    female = messageItem.gender.equals("F");
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return view;
                }
                ChatListFragment chatFragment = (ChatListFragment) this.owner;
                try {
                    if (female) {
                        String str2;
                        // An empty age drops the whole suffix, distance included. For age "25" and
                        // distance "3" the suffix reads " (여 25세, 3Km)".
                        if (messageItem.age.equals("")) {
                            str2 = "";
                        } else {
                            str2 = " (여 " + messageItem.age + "세, " + messageItem.distance + "Km)";
                        }
                        photoHolder.nameText.setText(Html.fromHtml("<font color='" + chatFragment.getResources().getColor(R.color.WOMAN) + "'><b>" + messageItem.nickname + "</b>" + str2 + "</font>"));
                    } else {
                        String str;
                        if (messageItem.age.equals("")) {
                            str = "";
                        } else {
                            str = " (남 " + messageItem.age + "세, " + messageItem.distance + "Km)";
                        }
                        photoHolder.nameText.setText(Html.fromHtml("<font color='" + chatFragment.getResources().getColor(R.color.MAN) + "'><b>" + messageItem.nickname + "</b>" + str + "</font>"));
                    }
                    // With no thumbnail, a default avatar is loaded by gender. Visibility is only
                    // set in the thumbnail branch, so this branch relies on the layout default.
                    if (messageItem.thumbUrl.equals("")) {
                        if (messageItem.gender.equals("F")) {
                            RequestCreator request = Picasso.get().load(HttpClient.url("https://app.example/files/woman.png"));
                            // Default avatars skip the fade-in, so they appear at once.
                            request.noFade();
                            request.transform(new CircleTransform());
                            request.into(photoHolder.profileImage);
                        } else {
                            RequestCreator request2 = Picasso.get().load(HttpClient.url("https://app.example/files/man.png"));
                            request2.noFade();
                            request2.transform(new CircleTransform());
                            request2.into(photoHolder.profileImage);
                        }
                    } else {
                        RequestCreator request3 = Picasso.get().load(HttpClient.url(messageItem.thumbUrl));
                        request3.transform(new CircleTransform());
                        request3.into(photoHolder.profileImage);
                        photoHolder.profileImage.setVisibility(0);
                    }
                    photoHolder.profileImage.setTag(messageItem);
                    // Each badge branch returns the finished row. Nothing after this if is reached
                    // for type 1.
                    if (messageItem.badge.equals("")) {
                        photoHolder.badgeImage.setImageResource(R.drawable.blank);
                        return view;
                    } else if (messageItem.gender.equals("F")) {
                        photoHolder.badgeImage.setImageResource(R.drawable.badge_talk_female);
                        return view;
                    } else {
                        photoHolder.badgeImage.setImageResource(R.drawable.badge_talk_male);
                        return view;
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return view;
                }
            case 2:
                ItemViews itemViewsHolder;
                if (view == null) {
                    FragmentActivity hostActivity2 = this.context;
                    view = ((LayoutInflater) hostActivity2.getSystemService("layout_inflater")).inflate(R.layout.row_member_action, null);
                    ItemViews itemViews = new ItemViews();
                    itemViews.introText = (TextView) view.findViewById(R.id.txt_message);
                    itemViews.nameText = (TextView) view.findViewById(R.id.txt_name);
                    itemViews.profileImage = (ImageView) view.findViewById(R.id.img_profile);
                    itemViews.actionButton = (Button) view.findViewById(R.id.btn_action);
                    itemViews.addButton = (Button) view.findViewById(R.id.btn_add);
                    itemViews.ageText = (TextView) view.findViewById(R.id.txt_detail);
                    view.setTag(itemViews);
                    itemViewsHolder = itemViews;
                } else {
                    itemViewsHolder = (ItemViews) view.getTag();
                }
                // Types 2 and 3 inflate the same layout. addButton visibility and the action
                // button look are reset on every bind, because a recycled view may come from
                // either type.
                itemViewsHolder.addButton.setVisibility(8);
                itemViewsHolder.actionButton.setBackgroundResource(R.drawable.btn_gray);
                itemViewsHolder.actionButton.setText("차단\n해제");
                UserItem userItem = (UserItem) this.items.get(i);
                itemViewsHolder.introText.setText(userItem.intro);
                if (userItem.gender.equals("F")) {
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment2) this.owner).getResources().getColor(R.color.WOMAN)).append("'>"), userItem.nickname, "</font>", itemViewsHolder.nameText);
                    itemViewsHolder.ageText.setText("여 " + userItem.age + "세");
                } else {
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment2) this.owner).getResources().getColor(R.color.MAN)).append("'>"), userItem.nickname, "</font>", itemViewsHolder.nameText);
                    itemViewsHolder.ageText.setText("남 " + userItem.age + "세");
                }
                if (userItem.profileThumbUrl.equals("")) {
                    if (userItem.gender.equals("F")) {
                        RequestCreator request5 = Picasso.get().load(HttpClient.url("https://app.example/files/woman.png"));
                        request5.resize(200, 200);
                        request5.centerCrop();
                        request5.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request5.into(itemViewsHolder.profileImage);
                    } else {
                        RequestCreator request6 = Picasso.get().load(HttpClient.url("https://app.example/files/man.png"));
                        request6.resize(200, 200);
                        request6.centerCrop();
                        request6.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request6.into(itemViewsHolder.profileImage);
                    }
                } else {
                    if (userItem.gender.equals("F")) {
                        RequestCreator request7 = Picasso.get().load(HttpClient.url(userItem.profileThumbUrl));
                        request7.resize(200, 200);
                        request7.centerCrop();
                        request7.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request7.into(itemViewsHolder.profileImage);
                    } else {
                        RequestCreator request8 = Picasso.get().load(HttpClient.url(userItem.profileThumbUrl));
                        request8.resize(200, 200);
                        request8.centerCrop();
                        request8.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request8.into(itemViewsHolder.profileImage);
                    }
                }
                // The photo listener is attached even when only a default avatar is shown.
                itemViewsHolder.profileImage.setOnClickListener(new PhotoOpenClickListener(userItem, 0));
                itemViewsHolder.actionButton.setOnClickListener(new MemberActionListener(this, 0, userItem));
                return view;
            case 3:
                ProfileViewHolder viewHolder;
                if (view == null) {
                    FragmentActivity hostActivity3 = this.context;
                    view = ((LayoutInflater) hostActivity3.getSystemService("layout_inflater")).inflate(R.layout.row_member_action, null);
                    ProfileViewHolder profileViewHolder = new ProfileViewHolder();
                    profileViewHolder.introText = (TextView) view.findViewById(R.id.txt_message);
                    profileViewHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
                    profileViewHolder.profileImage = (ImageView) view.findViewById(R.id.img_profile);
                    profileViewHolder.actionButton = (Button) view.findViewById(R.id.btn_action);
                    profileViewHolder.addButton = (Button) view.findViewById(R.id.btn_add);
                    profileViewHolder.ageText = (TextView) view.findViewById(R.id.txt_detail);
                    view.setTag(profileViewHolder);
                    viewHolder = profileViewHolder;
                } else {
                    viewHolder = (ProfileViewHolder) view.getTag();
                }
                // The friend list shows addButton, which type 2 hides on the same layout.
                viewHolder.addButton.setVisibility(0);
                viewHolder.actionButton.setBackgroundResource(R.drawable.btn_gray);
                viewHolder.actionButton.setText("친구\n삭제");
                UserItem userItem2 = (UserItem) this.items.get(i);
                viewHolder.introText.setText(userItem2.intro);
                if (userItem2.gender.equals("F")) {
                    viewHolder.addButton.setBackgroundResource(R.drawable.btn_talk_female);
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment3) this.owner).getResources().getColor(R.color.WOMAN)).append("'>"), userItem2.nickname, "</font>", viewHolder.nameText);
                    viewHolder.ageText.setText("여 " + userItem2.age + "세");
                } else {
                    viewHolder.addButton.setBackgroundResource(R.drawable.btn_talk_male);
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment3) this.owner).getResources().getColor(R.color.MAN)).append("'>"), userItem2.nickname, "</font>", viewHolder.nameText);
                    viewHolder.ageText.setText("남 " + userItem2.age + "세");
                }
                if (userItem2.profileThumbUrl.equals("")) {
                    if (userItem2.gender.equals("F")) {
                        RequestCreator request9 = Picasso.get().load(HttpClient.url("https://app.example/files/woman.png"));
                        request9.resize(200, 200);
                        request9.centerCrop();
                        request9.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request9.into(viewHolder.profileImage);
                    } else {
                        RequestCreator request10 = Picasso.get().load(HttpClient.url("https://app.example/files/man.png"));
                        request10.resize(200, 200);
                        request10.centerCrop();
                        request10.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request10.into(viewHolder.profileImage);
                    }
                } else {
                    if (userItem2.gender.equals("F")) {
                        RequestCreator request11 = Picasso.get().load(HttpClient.url(userItem2.profileThumbUrl));
                        request11.resize(200, 200);
                        request11.centerCrop();
                        request11.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request11.into(viewHolder.profileImage);
                    } else {
                        RequestCreator request12 = Picasso.get().load(HttpClient.url(userItem2.profileThumbUrl));
                        request12.resize(200, 200);
                        request12.centerCrop();
                        request12.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request12.into(viewHolder.profileImage);
                    }
                }
                viewHolder.profileImage.setOnClickListener(new PhotoOpenClickListener(userItem2, 1));
                // Both buttons share one listener class; the last argument tells them apart (0 for
                // the action button, 1 for add).
                viewHolder.actionButton.setOnClickListener(new MemberClickListener(this, userItem2, 0));
                viewHolder.addButton.setOnClickListener(new MemberClickListener(this, userItem2, 1));
                return view;
            // Type 4 matches type 7 except for the owner class (MemberSearchFragment here) and the
            // listener codes.
            case 4:
                UserItemHolder2 userItemHolder;
                if (view == null) {
                    FragmentActivity hostActivity4 = this.context;
                    view = ((LayoutInflater) hostActivity4.getSystemService("layout_inflater")).inflate(R.layout.row_member, null);
                    UserItemHolder2 userItemHolder2 = new UserItemHolder2();
                    userItemHolder2.introText = (TextView) view.findViewById(R.id.txt_message);
                    userItemHolder2.nameText = (TextView) view.findViewById(R.id.txt_name);
                    userItemHolder2.profileImage = (ImageView) view.findViewById(R.id.img_profile);
                    userItemHolder2.genderImage = (ImageView) view.findViewById(R.id.img_gender);
                    userItemHolder2.addButton = (Button) view.findViewById(R.id.btn_add);
                    userItemHolder2.distanceText = (TextView) view.findViewById(R.id.txt_detail);
                    userItemHolder2.badgeImage = (ImageView) view.findViewById(R.id.img_badge);
                    view.setTag(userItemHolder2);
                    userItemHolder = userItemHolder2;
                } else {
                    userItemHolder = (UserItemHolder2) view.getTag();
                }
                UserItem userItem3 = (UserItem) this.items.get(i);
                userItemHolder.introText.setText(userItem3.intro);
                userItemHolder.nameText.setText(userItem3.nickname);
                userItemHolder.distanceText.setText(userItem3.distance + "Km");
                if (userItem3.gender.equals("F")) {
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberSearchFragment) this.owner).getResources().getColor(R.color.WOMAN)).append("'>").append(userItem3.nickname).append(" (여 "), userItem3.age, "세)</font>", userItemHolder.nameText);
                    userItemHolder.addButton.setBackgroundResource(R.drawable.btn_talk_female);
                    userItemHolder.genderImage.setImageResource(R.drawable.icon_gender_female);
                } else {
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberSearchFragment) this.owner).getResources().getColor(R.color.MAN)).append("'>").append(userItem3.nickname).append(" (남 "), userItem3.age, "세)</font>", userItemHolder.nameText);
                    userItemHolder.addButton.setBackgroundResource(R.drawable.btn_talk_male);
                    userItemHolder.genderImage.setImageResource(R.drawable.icon_gender_male);
                }
                if (userItem3.profileThumbUrl.equals("")) {
                    if (userItem3.gender.equals("F")) {
                        RequestCreator request13 = Picasso.get().load(HttpClient.url("https://app.example/files/woman.png"));
                        request13.resize(200, 200);
                        request13.centerCrop();
                        request13.transform(new BorderTransform(4, 15, ((MemberSearchFragment) this.owner).getResources().getColor(R.color.woman_border)));
                        request13.into(userItemHolder.profileImage);
                    } else {
                        RequestCreator request14 = Picasso.get().load(HttpClient.url("https://app.example/files/man.png"));
                        request14.resize(200, 200);
                        request14.centerCrop();
                        request14.transform(new BorderTransform(4, 15, ((MemberSearchFragment) this.owner).getResources().getColor(R.color.man_border)));
                        request14.into(userItemHolder.profileImage);
                    }
                    // A default avatar only gets the tracking listener; a real thumbnail opens the
                    // photo if there is one.
                    userItemHolder.profileImage.setOnClickListener(new TrackingClickListener(5));
                } else {
                    if (userItem3.gender.equals("F")) {
                        RequestCreator request15 = Picasso.get().load(HttpClient.url(userItem3.profileThumbUrl));
                        request15.resize(200, 200);
                        request15.centerCrop();
                        request15.transform(new BorderTransform(4, 15, ((MemberSearchFragment) this.owner).getResources().getColor(R.color.woman_border)));
                        request15.into(userItemHolder.profileImage);
                    } else {
                        RequestCreator request16 = Picasso.get().load(HttpClient.url(userItem3.profileThumbUrl));
                        request16.resize(200, 200);
                        request16.centerCrop();
                        request16.transform(new BorderTransform(4, 15, ((MemberSearchFragment) this.owner).getResources().getColor(R.color.man_border)));
                        request16.into(userItemHolder.profileImage);
                    }
                    if (userItem3.profilePhotoUrl.equals("")) {
                        userItemHolder.profileImage.setOnClickListener(null);
                    } else {
                        userItemHolder.profileImage.setOnClickListener(new PhotoOpenClickListener(userItem3, 2));
                    }
                }
                if (userItem3.badge.equals("")) {
                    userItemHolder.badgeImage.setImageResource(R.drawable.blank);
                } else if (userItem3.gender.equals("F")) {
                    userItemHolder.badgeImage.setImageResource(R.drawable.badge_female);
                } else {
                    userItemHolder.badgeImage.setImageResource(R.drawable.badge_male);
                }
                userItemHolder.badgeImage.setOnClickListener(new TrackingClickListener(6));
                userItemHolder.addButton.setOnClickListener(new MemberActionListener(this, 1, userItem3));
                return view;
            case 5:
                return getBlockView(i, view, viewGroup);
            // Type 6 shares its layout with type 8. The owner must be a ChatRoomFragment.
            case 6:
                ItemViewHolder2 itemViewHolder;
                if (view == null) {
                    FragmentActivity hostActivity5 = this.context;
                    view = ((LayoutInflater) hostActivity5.getSystemService("layout_inflater")).inflate(R.layout.row_grid_item, null);
                    ItemViewHolder2 itemViewHolder2 = new ItemViewHolder2();
                    itemViewHolder2.infoText = (TextView) view.findViewById(R.id.txt_info);
                    itemViewHolder2.ageText = (TextView) view.findViewById(R.id.txt_age);
                    itemViewHolder2.nameText = (TextView) view.findViewById(R.id.txt_name);
                    itemViewHolder2.photoImage = (ImageView) view.findViewById(R.id.img_photo);
                    itemViewHolder2.profileImage = (ImageView) view.findViewById(R.id.img_profile);
                    itemViewHolder2.addButton = (Button) view.findViewById(R.id.btn_add);
                    itemViewHolder2.editButton = (Button) view.findViewById(R.id.btn_edit);
                    view.setTag(itemViewHolder2);
                    itemViewHolder = itemViewHolder2;
                } else {
                    itemViewHolder = (ItemViewHolder2) view.getTag();
                }
                UserItem userItem4 = (UserItem) this.items.get(i);
                if (userItem4.gender.equals("F")) {
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((TalkListFragment) this.owner).getResources().getColor(R.color.WOMAN)).append("'>"), userItem4.nickname, "</font>", itemViewHolder.nameText);
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((TalkListFragment) this.owner).getResources().getColor(R.color.WOMAN)).append("'>(여 "), userItem4.age, "세)</font>", itemViewHolder.ageText);
                } else {
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((TalkListFragment) this.owner).getResources().getColor(R.color.MAN)).append("'>"), userItem4.nickname, "</font>", itemViewHolder.nameText);
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((TalkListFragment) this.owner).getResources().getColor(R.color.MAN)).append("'>(남 "), userItem4.age, "세)</font>", itemViewHolder.ageText);
                }
                // Time and distance go on two lines, for example "3시간 전\n4Km".
                itemViewHolder.infoText.setText(userItem4.timeText + "\n" + userItem4.talkDistance + "Km");
                // Picasso refuses an empty path: a post without a photo shows none.
                if (userItem4.talkThumbUrl.equals("")) {
                    itemViewHolder.photoImage.setImageDrawable(null);
                } else {
                    Picasso.get().load(HttpClient.url(userItem4.talkThumbUrl)).into(itemViewHolder.photoImage);
                }
                if (!userItem4.talkPhotoUrl.equals("")) {
                    itemViewHolder.photoImage.setOnClickListener(new PhotoOpenClickListener(userItem4, 5));
                } else {
                    itemViewHolder.photoImage.setOnClickListener(null);
                }
                itemViewHolder.photoImage.setTag(userItem4);
                // The viewer's own post shows edit instead of add; others get a gender-coloured
                // add button.
                if (userItem4.userSno.equals(AppUtil.getPref(TalkListFragment.hostActivity, "user_sno"))) {
                    itemViewHolder.editButton.setVisibility(0);
                    itemViewHolder.addButton.setVisibility(8);
                    itemViewHolder.editButton.setOnClickListener(new IndexedClickListener(17, this));
                } else {
                    itemViewHolder.editButton.setVisibility(8);
                    itemViewHolder.addButton.setVisibility(0);
                    if (userItem4.gender.equals("F")) {
                        itemViewHolder.addButton.setBackgroundResource(R.drawable.btn_talk_female);
                    } else {
                        itemViewHolder.addButton.setBackgroundResource(R.drawable.btn_talk_male);
                    }
                    itemViewHolder.addButton.setOnClickListener(new MemberActionListener(this, 4, userItem4));
                }
                itemViewHolder.addButton.setTag(userItem4);
                itemViewHolder.editButton.setTag(userItem4);
                // As in type 5, the profile thumbnail is hidden with a placeholder when empty.
                if (userItem4.profileThumbUrl.equals("")) {
                    itemViewHolder.profileImage.setImageResource(R.drawable.blank);
                    itemViewHolder.profileImage.setVisibility(8);
                } else {
                    RequestCreator request17 = Picasso.get().load(HttpClient.url(userItem4.profileThumbUrl));
                    request17.transform(new CircleTransform());
                    request17.into(itemViewHolder.profileImage);
                    itemViewHolder.profileImage.setVisibility(0);
                }
                if (!userItem4.profilePhotoUrl.equals("")) {
                    itemViewHolder.profileImage.setOnClickListener(new PhotoOpenClickListener(userItem4, 6));
                } else {
                    itemViewHolder.profileImage.setOnClickListener(null);
                }
                itemViewHolder.profileImage.setTag(userItem4);
                return view;
            case 7:
                return getSimpleView(i, view, viewGroup);
            case 8:
                return getCompactView(i, view, viewGroup);
            case 9:
                // In type 9, owner doubles as the inflater cache: it starts null and is set once,
                // on the first bind. Any other non-null owner passed here would fail the
                // LayoutInflater cast below.
                if (this.owner == null) {
                    FragmentActivity pointBillV7 = this.context;
                    this.owner = (LayoutInflater) pointBillV7.getSystemService("layout_inflater");
                }
                // Type 9 keeps no view holder, so the two TextViews are looked up again on every
                // bind, including for recycled rows.
                if (view == null) {
                    view = ((LayoutInflater) this.owner).inflate(R.layout.row_point_product, null);
                }
                TextView textView2 = (TextView) view.findViewById(R.id.product_title);
                TextView textView3 = (TextView) view.findViewById(R.id.product_price);
                DataHolder noticeItem = (DataHolder) this.items.get(i);
                textView2.setText(Html.fromHtml(noticeItem.title));
                ProductDetails userProfile = noticeItem.details;
                // With no product details the second line is emptied, so a recycled row keeps no
                // label of the item it showed before.
                if (userProfile != null) {
                    textView3.setText(userProfile.getOneTimePurchaseOfferDetails().getFormattedPrice());
                } else {
                    textView3.setText("");
                }
                return view;
            // Amounts are grouped with Locale.US, for example -500 as "-500" and 1200 as "1,200",
            // without a currency suffix.
            default:
                TextViewHolder textViewHolder;
                if (view == null) {
                    FragmentActivity hostActivity6 = this.context;
                    view = ((LayoutInflater) hostActivity6.getSystemService("layout_inflater")).inflate(R.layout.row_point_history, null);
                    TextViewHolder textViewHolder2 = new TextViewHolder();
                    textViewHolder2.titleText = (TextView) view.findViewById(R.id.txt_message);
                    textViewHolder2.itemText = (TextView) view.findViewById(R.id.txt_info);
                    textViewHolder2.dateText = (TextView) view.findViewById(R.id.txt_name);
                    textViewHolder2.amountText = (TextView) view.findViewById(R.id.point_text);
                    view.setTag(textViewHolder2);
                    textViewHolder = textViewHolder2;
                } else {
                    textViewHolder = (TextViewHolder) view.getTag();
                }
                // The default type reads rows from the owner's users list, not from items. The
                // same length rule applies here as for type 0.
                AttachmentInfo attachmentInfo = (AttachmentInfo) ((ChatListFragment2) this.owner).pointRows.get(i);
                textViewHolder.titleText.setText(attachmentInfo.title);
                textViewHolder.itemText.setText(attachmentInfo.nickname);
                TextView textView4 = textViewHolder.amountText;
                textView4.setText(NumberFormat.getNumberInstance(Locale.US).format(attachmentInfo.amount));
                if (attachmentInfo.date.equals("null")) {
                    textViewHolder.dateText.setText("");
                } else {
                    textViewHolder.dateText.setText(attachmentInfo.date);
                }
                // Positive amounts are blue; zero and negative amounts are red.
                if (attachmentInfo.amount > 0) {
                    textViewHolder.amountText.setTextColor(Color.parseColor("#4485C5"));
                    return view;
                }
                textViewHolder.amountText.setTextColor(Color.parseColor("#E64646"));
                return view;
        }
    }
}
