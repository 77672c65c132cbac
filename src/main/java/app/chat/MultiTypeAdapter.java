/*
 * Turns lists of users, messages, orders, products and point entries into list rows through one
 * BaseAdapter, and the viewType fixed at construction picks the row layout and binding rules in
 * getView. Each inflating branch keeps its child views in a holder stored as the view's tag, so a
 * recycled convertView is rebound without new lookups. It then reads the element at the position
 * and casts the owner to the fragment or activity whose resources give the name and border
 * colours. Images load asynchronously through Picasso, most resized to 200 by 200, centre-cropped
 * and wrapped in a border or circle transform. Click listeners are built on every bind and carry
 * the row item plus a small integer code into the listener classes, while getCount, getItem and
 * getItemId treat all types the same.
 */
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
 * ViewType values 0 to 9 each have a branch in getView, and any other value falls to the default
 * branch, which binds point entries read from a ChatListFragment2 owner. No instance ever changes
 * type, because viewType is final, so a recycled view always comes from a row of the same type.
 */
public final class MultiTypeAdapter extends BaseAdapter {
    // Selects which row layout getView builds.
    public final int viewType;
    // The screen that owns the list; in view type 9 it caches the LayoutInflater instead.
    public Object owner;
    /**
     * Supplies the LayoutInflater for every branch that inflates a row. In type 9 it is asked only
     * once, and only while owner is still null. The second constructor passes the billing activity
     * here.
     */
    public final FragmentActivity context;
    /**
     * The element type depends on viewType: MessageItem for type 1, UserItem for types 2 to 8 and
     * DataHolder for type 9. Types 0 and the default read their rows from a list on the owner, but
     * getCount still takes its size from this list.
     */
    public final ArrayList items;

    /**
     * The owner must be the fragment or activity that the chosen viewType casts to (for example
     * UserListFragment2 for 5 or CashOrder for 0), or the first getView fails with a
     * ClassCastException.
     */
    public MultiTypeAdapter(Object owner, FragmentActivity context, ArrayList items, int viewType) {
        // Fields are stored without checks. A null items list makes getCount throw on the first
        // layout pass, and a mismatched owner only fails when getView first casts it.
        this.viewType = viewType;
        this.owner = owner;
        this.context = context;
        this.items = items;
    }

    /**
     * Fixes the adapter to type 9 and leaves owner null. The type 9 branch of getView relies on
     * that null to fetch the inflater and cache it in owner on first use.
     */
    public MultiTypeAdapter(PointBillV7 pointBillV7, ArrayList products) {
        this.viewType = 9;
        this.context = pointBillV7;
        this.items = products;
    }

    /**
     * Builds type 5 rows. The owner must be a UserListFragment2, which supplies the name and
     * border colours.
     */
    private final View getBlockView(int position, View view, ViewGroup parent) {
        // A new row inflates the layout once and stores every child lookup in a holder set as the
        // view's tag. A recycled row only reads that tag back. So every visibility, image, tag and
        // listener below must be set on each call, or the row shows the state of whatever row used
        // the view before.
        ProfileViewHolder2 holder;
        if (view == null) {
            FragmentActivity activity = this.context;
            // Inflating with a null root ignores the layout_ attributes of the row's XML root. The
            // ListView then gives the row its default layout parameters.
            view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.row_talk, null);
            ProfileViewHolder2 newHolder = new ProfileViewHolder2();
            newHolder.messageText = (TextView) view.findViewById(R.id.txt_message);
            newHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
            newHolder.infoText = (TextView) view.findViewById(R.id.txt_info);
            newHolder.photoImage = (ImageView) view.findViewById(R.id.img_photo);
            newHolder.profileImage = (ImageView) view.findViewById(R.id.img_profile);
            newHolder.addButton = (Button) view.findViewById(R.id.btn_add);
            newHolder.editButton = (Button) view.findViewById(R.id.btn_edit);
            newHolder.adLayout = (LinearLayout) view.findViewById(R.id.lay_ad);
            newHolder.talkLayout = (LinearLayout) view.findViewById(R.id.lay_talk);
            newHolder.adImage = (ImageView) view.findViewById(R.id.img_ad);
            newHolder.adTitleText = (TextView) view.findViewById(R.id.txt_ad_title);
            newHolder.adContentText = (TextView) view.findViewById(R.id.txt_ad_content);
            newHolder.badgeImage = (ImageView) view.findViewById(R.id.img_badge);
            newHolder.reportImage = (ImageView) view.findViewById(R.id.btn_block_list);
            view.setTag(newHolder);
            holder = newHolder;
        } else {
            holder = (ProfileViewHolder2) view.getTag();
        }
        UserItem userItem = (UserItem) this.items.get(position);
        // A row is treated as an ad when its ad image URL or its ad title is non-empty, and the
        // talk layout is shown only when both are empty. For example, an empty image with a title
        // set gives an ad row whose image is hidden.
        if (userItem.adImageUrl.equals("") && userItem.adTitle.equals("")) {
            holder.adLayout.setVisibility(View.GONE);
            holder.talkLayout.setVisibility(View.VISIBLE);
        } else {
            holder.adLayout.setVisibility(View.VISIBLE);
            holder.talkLayout.setVisibility(View.GONE);
            holder.adTitleText.setText(Html.fromHtml(userItem.adTitle));
            holder.adContentText.setText(Html.fromHtml(userItem.adContent));
            // With no ad image the view is set to the blank drawable before it is hidden, so a
            // recycled row never keeps an earlier ad's picture.
            if (userItem.adImageUrl.equals("")) {
                holder.adImage.setImageResource(R.drawable.blank);
                holder.adImage.setVisibility(View.GONE);
            } else {
                holder.adImage.setVisibility(View.VISIBLE);
                // The stored path goes through HttpClient.url before Picasso loads it. The fixed
                // 200 by 200 resize with centerCrop fills the square slot without stretching.
                RequestCreator request = Picasso.get().load(HttpClient.url(userItem.adImageUrl));
                request.resize(200, 200);
                request.centerCrop();
                request.into(holder.adImage);
            }
            holder.adImage.setTag(userItem);
            // RowClickListener code 0 makes a tap anywhere on the ad layout act on this row's
            // item. The talk rows use codes 1 and 2 below for the add and report views.
            holder.adLayout.setOnClickListener(new RowClickListener(this, userItem, 0));
        }
        holder.messageText.setText(userItem.message);
        // Notice rows blank the info line with two spaces. Other rows join timeText and
        // talkDistance, so timeText 10:30 with distance 1.2 becomes "10:30  1.2Km".
        if (userItem.noticeYn.equals("Y")) {
            holder.infoText.setText("  ");
        } else {
            holder.infoText.setText(userItem.timeText + "  " + userItem.talkDistance + "Km");
        }
        // Notice rows get a fixed label in the notice colour and an off-white background. The else
        // branch sets the background back to white so a recycled notice row loses its tint.
        if (userItem.noticeYn.equals("Y")) {
            holder.nameText.setText(Html.fromHtml("<font color='" + ((UserListFragment2) this.owner).getResources().getColor(R.color.notice_name) + "'>운영자 공지</font> "));
            holder.talkLayout.setBackgroundColor(Color.parseColor("#FFFEF9"));
        } else {
            if (userItem.gender.equals("F")) {
                // The coloured name is built from a font tag holding the integer from getColor,
                // the nickname and a gender label. The age and a closing tag are passed separately
                // to TextUtil.setHtmlText, with nameText as its target.
                TextUtil.setHtmlText(new StringBuilder("<font color='").append(((UserListFragment2) this.owner).getResources().getColor(R.color.WOMAN)).append("'>").append(userItem.nickname).append(" (여 "), userItem.age, "세)</font> ", holder.nameText);
            } else {
                TextUtil.setHtmlText(new StringBuilder("<font color='").append(((UserListFragment2) this.owner).getResources().getColor(R.color.MAN)).append("'>").append(userItem.nickname).append(" (남 "), userItem.age, "세)</font> ", holder.nameText);
            }
            holder.talkLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // A missing post thumbnail blanks and hides the photo view. A present one makes it visible
        // again, because the same view may have been hidden for an earlier row.
        if (userItem.talkThumbUrl.equals("")) {
            holder.photoImage.setImageResource(R.drawable.blank);
            holder.photoImage.setVisibility(View.GONE);
        } else {
            holder.photoImage.setVisibility(View.VISIBLE);
            // The two gender branches build the same request and differ only in the border colour
            // passed to BorderTransform.
            if (userItem.gender.equals("F")) {
                RequestCreator request = Picasso.get().load(HttpClient.url(userItem.talkThumbUrl));
                request.resize(200, 200);
                request.centerCrop();
                request.transform(new BorderTransform(4, 15, ((UserListFragment2) this.owner).getResources().getColor(R.color.woman_border)));
                request.into(holder.photoImage);
            } else {
                RequestCreator request = Picasso.get().load(HttpClient.url(userItem.talkThumbUrl));
                request.resize(200, 200);
                request.centerCrop();
                request.transform(new BorderTransform(4, 15, ((UserListFragment2) this.owner).getResources().getColor(R.color.man_border)));
                request.into(holder.photoImage);
            }
        }
        // The listener is cleared when there is no full photo. A recycled view would otherwise
        // keep a listener that holds the previous row's item. Code 3 marks this image slot to
        // PhotoOpenClickListener.
        if (userItem.talkPhotoUrl.equals("")) {
            holder.photoImage.setOnClickListener(null);
        } else {
            holder.photoImage.setOnClickListener(new PhotoOpenClickListener(userItem, 3));
        }
        holder.photoImage.setTag(userItem);
        // An empty badge hides the badge view and resets it to blank. A non-empty badge of any
        // value shows the gender's badge drawable, so the badge text itself is never shown.
        if (userItem.badge.equals("")) {
            holder.badgeImage.setVisibility(View.GONE);
            holder.badgeImage.setImageResource(R.drawable.blank);
        } else {
            holder.badgeImage.setVisibility(View.VISIBLE);
            if (userItem.gender.equals("F")) {
                holder.badgeImage.setImageResource(R.drawable.badge_talk_female);
            } else {
                holder.badgeImage.setImageResource(R.drawable.badge_talk_male);
            }
        }
        // The badge gets a listener on every row, visible or not. TrackingClickListener gets only
        // a numeric code and no row item.
        holder.badgeImage.setOnClickListener(new TrackingClickListener(7));
        // The poster's userSno is compared with the stored user_sno preference, read through the
        // static UserListFragment2.hostActivity. The branches give three cases: the user's own
        // post shows only the edit button, a notice shows no buttons, and any other post shows add
        // and report.
        if (userItem.userSno.equals(AppUtil.getPref(UserListFragment2.hostActivity, "user_sno"))) {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            holder.reportImage.setVisibility(View.GONE);
            // This listener gets the adapter and a code but no item. The edit button's tag is set
            // to the row item right after the branch.
            holder.editButton.setOnClickListener(new IndexedClickListener(15, this));
        } else if (userItem.noticeYn.equals("Y")) {
            holder.editButton.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.GONE);
            holder.reportImage.setVisibility(View.GONE);
        } else {
            holder.editButton.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.reportImage.setVisibility(View.VISIBLE);
            // The add button background follows gender on each bind, since the recycled view may
            // have held the other gender's drawable.
            if (userItem.gender.equals("F")) {
                holder.addButton.setBackgroundResource(R.drawable.btn_talk_female);
            } else {
                holder.addButton.setBackgroundResource(R.drawable.btn_talk_male);
            }
            holder.addButton.setOnClickListener(new RowClickListener(this, userItem, 1));
            holder.reportImage.setOnClickListener(new RowClickListener(this, userItem, 2));
        }
        // Both button tags are updated on every bind, even for hidden buttons, so any handler that
        // reads a tag sees the current row's item.
        holder.addButton.setTag(userItem);
        holder.editButton.setTag(userItem);
        // The round profile thumbnail is hidden when empty and made visible again when present. It
        // gets no resize, unlike the square images in this row.
        if (userItem.profileThumbUrl.equals("")) {
            holder.profileImage.setImageResource(R.drawable.blank);
            holder.profileImage.setVisibility(View.GONE);
        } else {
            RequestCreator request = Picasso.get().load(HttpClient.url(userItem.profileThumbUrl));
            request.transform(new CircleTransform());
            request.into(holder.profileImage);
            holder.profileImage.setVisibility(View.VISIBLE);
        }
        // Code 4 tells PhotoOpenClickListener that the tap came from the profile slot rather than
        // the post photo slot, which uses code 3.
        if (userItem.profilePhotoUrl.equals("")) {
            holder.profileImage.setOnClickListener(null);
        } else {
            holder.profileImage.setOnClickListener(new PhotoOpenClickListener(userItem, 4));
        }
        holder.profileImage.setTag(userItem);
        return view;
    }

    /**
     * Builds type 7 rows on the row_member layout that type 4 also uses, and needs a
     * UserListFragment owner for its colour lookups. Its binding matches type 4 except for the
     * listener codes: tracking 8 and 9, photo 7 and member action 6.
     */
    private final View getSimpleView(int position, View view, ViewGroup parent) {
        UserItemHolder2 holder;
        if (view == null) {
            FragmentActivity activity = this.context;
            view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.row_member, null);
            UserItemHolder2 newHolder = new UserItemHolder2();
            newHolder.introText = (TextView) view.findViewById(R.id.txt_message);
            newHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
            newHolder.profileImage = (ImageView) view.findViewById(R.id.img_profile);
            newHolder.genderImage = (ImageView) view.findViewById(R.id.img_gender);
            newHolder.addButton = (Button) view.findViewById(R.id.btn_add);
            newHolder.distanceText = (TextView) view.findViewById(R.id.txt_detail);
            newHolder.badgeImage = (ImageView) view.findViewById(R.id.img_badge);
            view.setTag(newHolder);
            holder = newHolder;
        } else {
            holder = (UserItemHolder2) view.getTag();
        }
        // Every field of the item is read without null checks, so a UserItem whose gender, badge
        // or URL strings are null makes equals throw inside getView.
        UserItem userItem = (UserItem) this.items.get(position);
        holder.introText.setText(userItem.intro);
        // This plain nickname is only a first value. nameText is passed again to
        // TextUtil.setHtmlText just below, together with the coloured nickname, gender label and
        // age.
        holder.nameText.setText(userItem.nickname);
        holder.distanceText.setText(userItem.distance + "Km");
        // One gender test sets the name colour, the add button background and the gender icon
        // together, so the three always agree within a row.
        if (userItem.gender.equals("F")) {
            TextUtil.setHtmlText(new StringBuilder("<font color='").append(((UserListFragment) this.owner).getResources().getColor(R.color.WOMAN)).append("'>").append(userItem.nickname).append(" (여 "), userItem.age, "세)</font>", holder.nameText);
            holder.addButton.setBackgroundResource(R.drawable.btn_talk_female);
            holder.genderImage.setImageResource(R.drawable.icon_gender_female);
        } else {
            TextUtil.setHtmlText(new StringBuilder("<font color='").append(((UserListFragment) this.owner).getResources().getColor(R.color.MAN)).append("'>").append(userItem.nickname).append(" (남 "), userItem.age, "세)</font>", holder.nameText);
            holder.addButton.setBackgroundResource(R.drawable.btn_talk_male);
            holder.genderImage.setImageResource(R.drawable.icon_gender_male);
        }
        // Without a profile thumbnail a gender-specific default picture is loaded with the same
        // border as a real thumbnail. A tap on it goes to TrackingClickListener code 8 instead of
        // opening a photo.
        if (userItem.profileThumbUrl.equals("")) {
            if (userItem.gender.equals("F")) {
                RequestCreator request = Picasso.get().load(HttpClient.url("https://app.example/files/woman.png"));
                request.resize(200, 200);
                request.centerCrop();
                request.transform(new BorderTransform(4, 15, ((UserListFragment) this.owner).getResources().getColor(R.color.woman_border)));
                request.into(holder.profileImage);
            } else {
                RequestCreator request = Picasso.get().load(HttpClient.url("https://app.example/files/man.png"));
                request.resize(200, 200);
                request.centerCrop();
                request.transform(new BorderTransform(4, 15, ((UserListFragment) this.owner).getResources().getColor(R.color.man_border)));
                request.into(holder.profileImage);
            }
            holder.profileImage.setOnClickListener(new TrackingClickListener(8));
        } else {
            if (userItem.gender.equals("F")) {
                RequestCreator request = Picasso.get().load(HttpClient.url(userItem.profileThumbUrl));
                request.resize(200, 200);
                request.centerCrop();
                request.transform(new BorderTransform(4, 15, ((UserListFragment) this.owner).getResources().getColor(R.color.woman_border)));
                request.into(holder.profileImage);
            } else {
                RequestCreator request = Picasso.get().load(HttpClient.url(userItem.profileThumbUrl));
                request.resize(200, 200);
                request.centerCrop();
                request.transform(new BorderTransform(4, 15, ((UserListFragment) this.owner).getResources().getColor(R.color.man_border)));
                request.into(holder.profileImage);
            }
            // The photo listener is decided only in the thumbnail branch. A thumbnail with no full
            // photo clears the click, and a full photo opens with code 7.
            if (userItem.profilePhotoUrl.equals("")) {
                holder.profileImage.setOnClickListener(null);
            } else {
                holder.profileImage.setOnClickListener(new PhotoOpenClickListener(userItem, 7));
            }
        }
        // The badge view is never hidden in this layout. An empty badge only swaps its image to
        // blank, and its listener is set either way.
        if (userItem.badge.equals("")) {
            holder.badgeImage.setImageResource(R.drawable.blank);
        } else if (userItem.gender.equals("F")) {
            holder.badgeImage.setImageResource(R.drawable.badge_female);
        } else {
            holder.badgeImage.setImageResource(R.drawable.badge_male);
        }
        holder.badgeImage.setOnClickListener(new TrackingClickListener(9));
        // The add button always gets MemberActionListener code 6 with this row's item. Unlike type
        // 5, there is no check against the user's own id.
        holder.addButton.setOnClickListener(new MemberActionListener(this, 6, userItem));
        return view;
    }

    /**
     * Builds type 8 rows on the row_grid_item layout shared with type 6, and needs a
     * MemberListFragment owner. Name and age go into separate coloured views, and the small
     * circular slot is always left empty.
     */
    private final View getCompactView(int position, View view, ViewGroup parent) {
        UserViewHolder holder;
        if (view == null) {
            FragmentActivity activity = this.context;
            view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.row_grid_item, null);
            UserViewHolder newHolder = new UserViewHolder();
            // The holder field names do not follow the layout ids. Distance goes into txt_info,
            // the large picture into img_photo and the small round icon into img_profile.
            newHolder.distanceText = (TextView) view.findViewById(R.id.txt_info);
            newHolder.ageText = (TextView) view.findViewById(R.id.txt_age);
            newHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
            newHolder.profileImage = (ImageView) view.findViewById(R.id.img_photo);
            newHolder.iconImage = (ImageView) view.findViewById(R.id.img_profile);
            newHolder.addButton = (Button) view.findViewById(R.id.btn_add);
            newHolder.editButton = (Button) view.findViewById(R.id.btn_edit);
            view.setTag(newHolder);
            holder = newHolder;
        } else {
            holder = (UserViewHolder) view.getTag();
        }
        UserItem userItem = (UserItem) this.items.get(position);
        // Name and age each get their own font tag in the gender colour. The age view receives a
        // gender label, the age and the closing text.
        if (userItem.gender.equals("F")) {
            TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment) this.owner).getResources().getColor(R.color.WOMAN)).append("'>"), userItem.nickname, "</font>", holder.nameText);
            TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment) this.owner).getResources().getColor(R.color.WOMAN)).append("'>(여 "), userItem.age, "세)</font>", holder.ageText);
        } else {
            TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment) this.owner).getResources().getColor(R.color.MAN)).append("'>"), userItem.nickname, "</font>", holder.nameText);
            TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment) this.owner).getResources().getColor(R.color.MAN)).append("'>(남 "), userItem.age, "세)</font>", holder.ageText);
        }
        holder.distanceText.setText(userItem.distance + "Km");
        // The profile thumbnail is loaded whether or not its path is empty, with no resize or
        // transform, so the image keeps Picasso's default fit for the view.
        Picasso.get().load(HttpClient.url(userItem.profileThumbUrl)).into(holder.profileImage);
        // With no full photo a tap is sent to TrackingClickListener code 10. With one,
        // PhotoOpenClickListener code 8 opens it.
        if (userItem.profilePhotoUrl.equals("")) {
            holder.profileImage.setOnClickListener(new TrackingClickListener(10));
        } else {
            holder.profileImage.setOnClickListener(new PhotoOpenClickListener(userItem, 8));
        }
        // Visibility is forced on for each bind because row_grid_item is also the layout type 6
        // hides this button in, though a single adapter never mixes the two types.
        holder.addButton.setVisibility(View.VISIBLE);
        if (userItem.gender.equals("F")) {
            holder.addButton.setBackgroundResource(R.drawable.btn_talk_female);
        } else {
            holder.addButton.setBackgroundResource(R.drawable.btn_talk_male);
        }
        holder.addButton.setOnClickListener(new MemberActionListener(this, 8, userItem));
        holder.addButton.setTag(userItem);
        holder.editButton.setTag(userItem);
        // The icon slot is loaded with the blank drawable through a circle transform and then
        // hidden. Loading blank also replaces any image Picasso put there for an earlier use of
        // the view.
        Picasso loader = Picasso.get();
        RequestCreator imageRequest = loader.load(R.drawable.blank);
        imageRequest.transform(new CircleTransform());
        imageRequest.into(holder.iconImage);
        holder.iconImage.setVisibility(View.GONE);
        return view;
    }

    /**
     * Every branch, default included, returns items.size(). The row count therefore always comes
     * from items, even for type 0 and the default type, whose getView reads rows from a list on
     * the owner.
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
     * Every branch returns the element at that position from items, whatever list the row is drawn
     * from.
     */
    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        switch (this.viewType) {
            case 0:
                return this.items.get(position);
            case 1:
                return this.items.get(position);
            case 2:
                return this.items.get(position);
            case 3:
                return this.items.get(position);
            case 4:
                return this.items.get(position);
            case 5:
                return this.items.get(position);
            case 6:
                return this.items.get(position);
            case 7:
                return this.items.get(position);
            case 8:
                return this.items.get(position);
            case 9:
                return this.items.get(position);
            default:
                return this.items.get(position);
        }
    }

    /**
     * Each branch returns the position itself, so an id names a slot and not an element. After an
     * insert above it, the same element gets a new id.
     */
    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        switch (this.viewType) {
            case 0:
                return position;
            case 1:
                return position;
            case 2:
                return position;
            case 3:
                return position;
            case 4:
                return position;
            case 5:
                return position;
            case 6:
                return position;
            case 7:
                return position;
            case 8:
                return position;
            case 9:
                return position;
            default:
                return position;
        }
    }

    /**
     * Dispatches on viewType. Types 5, 7 and 8 go to the helpers above, and the others are bound
     * inline. Each branch returns the view it bound, which is the recycled convertView whenever
     * one was passed in.
     */
    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup parent) {
        switch (this.viewType) {
            case 0:
                LabelViewHolder orderHolder;
                if (view == null) {
                    view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.row_cash_order, null);
                    LabelViewHolder newHolder = new LabelViewHolder();
                    newHolder.descriptionText = (TextView) view.findViewById(R.id.txt_description);
                    newHolder.itemText = (TextView) view.findViewById(R.id.txt_info);
                    newHolder.dateText = (TextView) view.findViewById(R.id.txt_name);
                    newHolder.priceText = (TextView) view.findViewById(R.id.point_text);
                    view.setTag(newHolder);
                    orderHolder = newHolder;
                } else {
                    orderHolder = (LabelViewHolder) view.getTag();
                }
                // The order is read from the CashOrder owner's listItems rather than from items.
                // The positions come from getCount over items, so listItems must hold at least as
                // many elements as items.
                ProductInfo order = (ProductInfo) ((CashOrder) this.owner).listItems.get(position);
                orderHolder.itemText.setText(order.name + " 신청");
                TextView priceText = orderHolder.priceText;
                // The amount is formatted with US grouping before a currency suffix is added. For
                // example, 15000 becomes 15,000 followed by the suffix.
                priceText.setText(NumberFormat.getNumberInstance(Locale.US).format(order.amount) + "원");
                // A date holding the literal four-letter text null is shown as empty, and any
                // other string is shown unchanged.
                if (order.date.equals("null")) {
                    orderHolder.dateText.setText("");
                } else {
                    orderHolder.dateText.setText(order.date);
                }
                // Order status is parsed as HTML, so any markup it carries is rendered rather than
                // shown as text.
                orderHolder.descriptionText.setText(Html.fromHtml(order.status));
                return view;
            case 1:
                BangViewHolder roomHolder;
                if (view == null) {
                    FragmentActivity activity = this.context;
                    view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.row_chat_room, null);
                    BangViewHolder newHolder = new BangViewHolder();
                    newHolder.messageText = (TextView) view.findViewById(R.id.txt_message);
                    newHolder.timeText = (TextView) view.findViewById(R.id.txt_info);
                    newHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
                    newHolder.unreadText = (TextView) view.findViewById(R.id.txt_unread);
                    newHolder.statusText = (TextView) view.findViewById(R.id.txt_status);
                    newHolder.profileImage = (ImageView) view.findViewById(R.id.img_profile);
                    newHolder.badgeImage = (ImageView) view.findViewById(R.id.img_badge);
                    view.setTag(newHolder);
                    roomHolder = newHolder;
                } else {
                    roomHolder = (BangViewHolder) view.getTag();
                }
                MessageItem messageItem;
                boolean female;
                // Reading and binding the message fields sits inside a try. Any exception there,
                // such as a null lastMessage, is logged and the row is returned part-bound instead
                // of failing the whole list.
                try {
                    messageItem = (MessageItem) this.items.get(position);
                    // A last message containing .jpg anywhere is replaced by a fixed photo label.
                    // A text that only mentions a file name with that extension gets the label
                    // too.
                    if (messageItem.lastMessage.contains(".jpg")) {
                        roomHolder.messageText.setText("사진");
                    } else {
                        // Only messages containing a font tag opening are parsed as HTML. Other
                        // text is shown as it is, so any other markup stays visible as typed.
                        roomHolder.messageText.setText(messageItem.lastMessage.contains("<font") ? Html.fromHtml(messageItem.lastMessage) : messageItem.lastMessage);
                    }
                    roomHolder.timeText.setText(messageItem.timeText);
                    roomHolder.statusText.setText(Html.fromHtml(messageItem.friendYn));
                    int unreadCount = messageItem.unreadCount;
                    // A count of zero or below hides the unread view. A count of 3, for example,
                    // shows "3" and makes the view visible.
                    if (unreadCount > 0) {
                        roomHolder.unreadText.setText(Integer.toString(unreadCount));
                        roomHolder.unreadText.setVisibility(View.VISIBLE);
                    } else {
                        roomHolder.unreadText.setVisibility(View.GONE);
                    }
                    roomHolder.unreadText.setTag(messageItem);
                    female = messageItem.gender.equals("F");
                } catch (Exception e) {
                    e.printStackTrace();
                    return view;
                }
                // This cast sits outside both try blocks, so an owner that is not a
                // ChatListFragment throws out of getView instead of being logged.
                ChatListFragment chatFragment = (ChatListFragment) this.owner;
                try {
                    if (female) {
                        String suffix;
                        // An empty age drops the whole suffix, distance included. Otherwise age 25
                        // with distance 3 appends the gender label, 25 and 3Km in parentheses
                        // after the bold nickname, all inside the gender colour.
                        if (messageItem.age.equals("")) {
                            suffix = "";
                        } else {
                            suffix = " (여 " + messageItem.age + "세, " + messageItem.distance + "Km)";
                        }
                        roomHolder.nameText.setText(Html.fromHtml("<font color='" + chatFragment.getResources().getColor(R.color.WOMAN) + "'><b>" + messageItem.nickname + "</b>" + suffix + "</font>"));
                    } else {
                        String suffix;
                        if (messageItem.age.equals("")) {
                            suffix = "";
                        } else {
                            suffix = " (남 " + messageItem.age + "세, " + messageItem.distance + "Km)";
                        }
                        roomHolder.nameText.setText(Html.fromHtml("<font color='" + chatFragment.getResources().getColor(R.color.MAN) + "'><b>" + messageItem.nickname + "</b>" + suffix + "</font>"));
                    }
                    // Default avatars for an empty thumbnail skip Picasso's fade-in. Only the real
                    // thumbnail branch sets the image visible explicitly.
                    if (messageItem.thumbUrl.equals("")) {
                        if (messageItem.gender.equals("F")) {
                            RequestCreator request = Picasso.get().load(HttpClient.url("https://app.example/files/woman.png"));
                            request.noFade();
                            request.transform(new CircleTransform());
                            request.into(roomHolder.profileImage);
                        } else {
                            RequestCreator request = Picasso.get().load(HttpClient.url("https://app.example/files/man.png"));
                            request.noFade();
                            request.transform(new CircleTransform());
                            request.into(roomHolder.profileImage);
                        }
                    } else {
                        RequestCreator request = Picasso.get().load(HttpClient.url(messageItem.thumbUrl));
                        request.transform(new CircleTransform());
                        request.into(roomHolder.profileImage);
                        roomHolder.profileImage.setVisibility(View.VISIBLE);
                    }
                    roomHolder.profileImage.setTag(messageItem);
                    // Each badge outcome returns at once, so the badge is the last thing bound for
                    // a chat room row. A non-empty badge of any value shows the gender's drawable.
                    if (messageItem.badge.equals("")) {
                        roomHolder.badgeImage.setImageResource(R.drawable.blank);
                        return view;
                    } else if (messageItem.gender.equals("F")) {
                        roomHolder.badgeImage.setImageResource(R.drawable.badge_talk_female);
                        return view;
                    } else {
                        roomHolder.badgeImage.setImageResource(R.drawable.badge_talk_male);
                        return view;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return view;
                }
            case 2:
                ItemViews blockedHolder;
                if (view == null) {
                    FragmentActivity activity = this.context;
                    view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.row_member_action, null);
                    ItemViews newHolder = new ItemViews();
                    newHolder.introText = (TextView) view.findViewById(R.id.txt_message);
                    newHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
                    newHolder.profileImage = (ImageView) view.findViewById(R.id.img_profile);
                    newHolder.actionButton = (Button) view.findViewById(R.id.btn_action);
                    newHolder.addButton = (Button) view.findViewById(R.id.btn_add);
                    newHolder.ageText = (TextView) view.findViewById(R.id.txt_detail);
                    view.setTag(newHolder);
                    blockedHolder = newHolder;
                } else {
                    blockedHolder = (ItemViews) view.getTag();
                }
                // Type 2 hides the add button and sets the grey action button with its two-line
                // label. These are the same for every row but are set on each bind along with the
                // rest of the row.
                blockedHolder.addButton.setVisibility(View.GONE);
                blockedHolder.actionButton.setBackgroundResource(R.drawable.btn_gray);
                blockedHolder.actionButton.setText("차단\n해제");
                UserItem blockedUser = (UserItem) this.items.get(position);
                blockedHolder.introText.setText(blockedUser.intro);
                if (blockedUser.gender.equals("F")) {
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment2) this.owner).getResources().getColor(R.color.WOMAN)).append("'>"), blockedUser.nickname, "</font>", blockedHolder.nameText);
                    blockedHolder.ageText.setText("여 " + blockedUser.age + "세");
                } else {
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment2) this.owner).getResources().getColor(R.color.MAN)).append("'>"), blockedUser.nickname, "</font>", blockedHolder.nameText);
                    blockedHolder.ageText.setText("남 " + blockedUser.age + "세");
                }
                // Both gender branches pass the same grey border, so gender changes only the
                // default picture used when the thumbnail path is empty.
                if (blockedUser.profileThumbUrl.equals("")) {
                    if (blockedUser.gender.equals("F")) {
                        RequestCreator request = Picasso.get().load(HttpClient.url("https://app.example/files/woman.png"));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request.into(blockedHolder.profileImage);
                    } else {
                        RequestCreator request = Picasso.get().load(HttpClient.url("https://app.example/files/man.png"));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request.into(blockedHolder.profileImage);
                    }
                } else {
                    if (blockedUser.gender.equals("F")) {
                        RequestCreator request = Picasso.get().load(HttpClient.url(blockedUser.profileThumbUrl));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request.into(blockedHolder.profileImage);
                    } else {
                        RequestCreator request = Picasso.get().load(HttpClient.url(blockedUser.profileThumbUrl));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request.into(blockedHolder.profileImage);
                    }
                }
                // The photo listener is attached for every row here, with no check on
                // profilePhotoUrl. It carries code 0 and the blocked user's item.
                blockedHolder.profileImage.setOnClickListener(new PhotoOpenClickListener(blockedUser, 0));
                // MemberActionListener code 0 with the row's item is the only action on blocked
                // rows, since the add button is hidden above.
                blockedHolder.actionButton.setOnClickListener(new MemberActionListener(this, 0, blockedUser));
                return view;
            case 3:
                ProfileViewHolder friendHolder;
                if (view == null) {
                    FragmentActivity activity = this.context;
                    view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.row_member_action, null);
                    ProfileViewHolder newHolder = new ProfileViewHolder();
                    newHolder.introText = (TextView) view.findViewById(R.id.txt_message);
                    newHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
                    newHolder.profileImage = (ImageView) view.findViewById(R.id.img_profile);
                    newHolder.actionButton = (Button) view.findViewById(R.id.btn_action);
                    newHolder.addButton = (Button) view.findViewById(R.id.btn_add);
                    newHolder.ageText = (TextView) view.findViewById(R.id.txt_detail);
                    view.setTag(newHolder);
                    friendHolder = newHolder;
                } else {
                    friendHolder = (ProfileViewHolder) view.getTag();
                }
                // Type 3 shares row_member_action with type 2 but shows the add button, and needs
                // a MemberListFragment3 owner for its colours.
                friendHolder.addButton.setVisibility(View.VISIBLE);
                friendHolder.actionButton.setBackgroundResource(R.drawable.btn_gray);
                friendHolder.actionButton.setText("친구\n삭제");
                UserItem friend = (UserItem) this.items.get(position);
                friendHolder.introText.setText(friend.intro);
                if (friend.gender.equals("F")) {
                    friendHolder.addButton.setBackgroundResource(R.drawable.btn_talk_female);
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment3) this.owner).getResources().getColor(R.color.WOMAN)).append("'>"), friend.nickname, "</font>", friendHolder.nameText);
                    friendHolder.ageText.setText("여 " + friend.age + "세");
                } else {
                    friendHolder.addButton.setBackgroundResource(R.drawable.btn_talk_male);
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberListFragment3) this.owner).getResources().getColor(R.color.MAN)).append("'>"), friend.nickname, "</font>", friendHolder.nameText);
                    friendHolder.ageText.setText("남 " + friend.age + "세");
                }
                if (friend.profileThumbUrl.equals("")) {
                    if (friend.gender.equals("F")) {
                        RequestCreator request = Picasso.get().load(HttpClient.url("https://app.example/files/woman.png"));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request.into(friendHolder.profileImage);
                    } else {
                        RequestCreator request = Picasso.get().load(HttpClient.url("https://app.example/files/man.png"));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request.into(friendHolder.profileImage);
                    }
                } else {
                    if (friend.gender.equals("F")) {
                        RequestCreator request = Picasso.get().load(HttpClient.url(friend.profileThumbUrl));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request.into(friendHolder.profileImage);
                    } else {
                        RequestCreator request = Picasso.get().load(HttpClient.url(friend.profileThumbUrl));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new BorderTransform(1, 14, Color.parseColor("#999999")));
                        request.into(friendHolder.profileImage);
                    }
                }
                friendHolder.profileImage.setOnClickListener(new PhotoOpenClickListener(friend, 1));
                // The same MemberClickListener class serves both buttons. Code 0 goes on the
                // action button and code 1 on the add button, each with this friend's item.
                friendHolder.actionButton.setOnClickListener(new MemberClickListener(this, friend, 0));
                friendHolder.addButton.setOnClickListener(new MemberClickListener(this, friend, 1));
                return view;
            case 4:
                UserItemHolder2 memberHolder;
                if (view == null) {
                    FragmentActivity activity = this.context;
                    view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.row_member, null);
                    UserItemHolder2 newHolder = new UserItemHolder2();
                    newHolder.introText = (TextView) view.findViewById(R.id.txt_message);
                    newHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
                    newHolder.profileImage = (ImageView) view.findViewById(R.id.img_profile);
                    newHolder.genderImage = (ImageView) view.findViewById(R.id.img_gender);
                    newHolder.addButton = (Button) view.findViewById(R.id.btn_add);
                    newHolder.distanceText = (TextView) view.findViewById(R.id.txt_detail);
                    newHolder.badgeImage = (ImageView) view.findViewById(R.id.img_badge);
                    view.setTag(newHolder);
                    memberHolder = newHolder;
                } else {
                    memberHolder = (UserItemHolder2) view.getTag();
                }
                // Type 4 binds like getSimpleView but needs a MemberSearchFragment owner. It uses
                // tracking codes 5 and 6, photo code 2 and member action code 1.
                UserItem member = (UserItem) this.items.get(position);
                memberHolder.introText.setText(member.intro);
                memberHolder.nameText.setText(member.nickname);
                memberHolder.distanceText.setText(member.distance + "Km");
                if (member.gender.equals("F")) {
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberSearchFragment) this.owner).getResources().getColor(R.color.WOMAN)).append("'>").append(member.nickname).append(" (여 "), member.age, "세)</font>", memberHolder.nameText);
                    memberHolder.addButton.setBackgroundResource(R.drawable.btn_talk_female);
                    memberHolder.genderImage.setImageResource(R.drawable.icon_gender_female);
                } else {
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((MemberSearchFragment) this.owner).getResources().getColor(R.color.MAN)).append("'>").append(member.nickname).append(" (남 "), member.age, "세)</font>", memberHolder.nameText);
                    memberHolder.addButton.setBackgroundResource(R.drawable.btn_talk_male);
                    memberHolder.genderImage.setImageResource(R.drawable.icon_gender_male);
                }
                if (member.profileThumbUrl.equals("")) {
                    if (member.gender.equals("F")) {
                        RequestCreator request = Picasso.get().load(HttpClient.url("https://app.example/files/woman.png"));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new BorderTransform(4, 15, ((MemberSearchFragment) this.owner).getResources().getColor(R.color.woman_border)));
                        request.into(memberHolder.profileImage);
                    } else {
                        RequestCreator request = Picasso.get().load(HttpClient.url("https://app.example/files/man.png"));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new BorderTransform(4, 15, ((MemberSearchFragment) this.owner).getResources().getColor(R.color.man_border)));
                        request.into(memberHolder.profileImage);
                    }
                    // A default picture sends taps to TrackingClickListener code 5. A real
                    // thumbnail gets a photo listener, or none when there is no full photo.
                    memberHolder.profileImage.setOnClickListener(new TrackingClickListener(5));
                } else {
                    if (member.gender.equals("F")) {
                        RequestCreator request = Picasso.get().load(HttpClient.url(member.profileThumbUrl));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new BorderTransform(4, 15, ((MemberSearchFragment) this.owner).getResources().getColor(R.color.woman_border)));
                        request.into(memberHolder.profileImage);
                    } else {
                        RequestCreator request = Picasso.get().load(HttpClient.url(member.profileThumbUrl));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new BorderTransform(4, 15, ((MemberSearchFragment) this.owner).getResources().getColor(R.color.man_border)));
                        request.into(memberHolder.profileImage);
                    }
                    if (member.profilePhotoUrl.equals("")) {
                        memberHolder.profileImage.setOnClickListener(null);
                    } else {
                        memberHolder.profileImage.setOnClickListener(new PhotoOpenClickListener(member, 2));
                    }
                }
                if (member.badge.equals("")) {
                    memberHolder.badgeImage.setImageResource(R.drawable.blank);
                } else if (member.gender.equals("F")) {
                    memberHolder.badgeImage.setImageResource(R.drawable.badge_female);
                } else {
                    memberHolder.badgeImage.setImageResource(R.drawable.badge_male);
                }
                memberHolder.badgeImage.setOnClickListener(new TrackingClickListener(6));
                memberHolder.addButton.setOnClickListener(new MemberActionListener(this, 1, member));
                return view;
            case 5:
                return getBlockView(position, view, parent);
            // Type 6 shares its layout with type 8. The owner must be a TalkListFragment.
            case 6:
                ItemViewHolder2 talkHolder;
                if (view == null) {
                    FragmentActivity activity = this.context;
                    view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.row_grid_item, null);
                    ItemViewHolder2 newHolder = new ItemViewHolder2();
                    newHolder.infoText = (TextView) view.findViewById(R.id.txt_info);
                    newHolder.ageText = (TextView) view.findViewById(R.id.txt_age);
                    newHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
                    newHolder.photoImage = (ImageView) view.findViewById(R.id.img_photo);
                    newHolder.profileImage = (ImageView) view.findViewById(R.id.img_profile);
                    newHolder.addButton = (Button) view.findViewById(R.id.btn_add);
                    newHolder.editButton = (Button) view.findViewById(R.id.btn_edit);
                    view.setTag(newHolder);
                    talkHolder = newHolder;
                } else {
                    talkHolder = (ItemViewHolder2) view.getTag();
                }
                // A post row is bound from a UserItem, using its talk fields for the photo, time
                // and distance, and its profile fields for the small round image.
                UserItem post = (UserItem) this.items.get(position);
                if (post.gender.equals("F")) {
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((TalkListFragment) this.owner).getResources().getColor(R.color.WOMAN)).append("'>"), post.nickname, "</font>", talkHolder.nameText);
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((TalkListFragment) this.owner).getResources().getColor(R.color.WOMAN)).append("'>(여 "), post.age, "세)</font>", talkHolder.ageText);
                } else {
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((TalkListFragment) this.owner).getResources().getColor(R.color.MAN)).append("'>"), post.nickname, "</font>", talkHolder.nameText);
                    TextUtil.setHtmlText(new StringBuilder("<font color='").append(((TalkListFragment) this.owner).getResources().getColor(R.color.MAN)).append("'>(남 "), post.age, "세)</font>", talkHolder.ageText);
                }
                // Time and distance go on two lines, so timeText 10:30 with distance 0.8 shows
                // 10:30 above 0.8Km.
                talkHolder.infoText.setText(post.timeText + "\n" + post.talkDistance + "Km");
                // Picasso refuses an empty path: a post without a photo shows none.
                if (post.talkThumbUrl.equals("")) {
                    talkHolder.photoImage.setImageDrawable(null);
                } else {
                    Picasso.get().load(HttpClient.url(post.talkThumbUrl)).into(talkHolder.photoImage);
                }
                if (!post.talkPhotoUrl.equals("")) {
                    talkHolder.photoImage.setOnClickListener(new PhotoOpenClickListener(post, 5));
                } else {
                    talkHolder.photoImage.setOnClickListener(null);
                }
                talkHolder.photoImage.setTag(post);
                // The user's own id is read through the static TalkListFragment.hostActivity. The
                // user's own post shows the edit button with IndexedClickListener code 17, and any
                // other post shows the add button.
                if (post.userSno.equals(AppUtil.getPref(TalkListFragment.hostActivity, "user_sno"))) {
                    talkHolder.editButton.setVisibility(View.VISIBLE);
                    talkHolder.addButton.setVisibility(View.GONE);
                    talkHolder.editButton.setOnClickListener(new IndexedClickListener(17, this));
                } else {
                    talkHolder.editButton.setVisibility(View.GONE);
                    talkHolder.addButton.setVisibility(View.VISIBLE);
                    if (post.gender.equals("F")) {
                        talkHolder.addButton.setBackgroundResource(R.drawable.btn_talk_female);
                    } else {
                        talkHolder.addButton.setBackgroundResource(R.drawable.btn_talk_male);
                    }
                    // MemberActionListener code 4 carries the post's item, and the same item is
                    // also set as the tag on both buttons right after.
                    talkHolder.addButton.setOnClickListener(new MemberActionListener(this, 4, post));
                }
                talkHolder.addButton.setTag(post);
                talkHolder.editButton.setTag(post);
                // An empty profile thumbnail blanks and hides the round slot. A present one is
                // loaded through CircleTransform and made visible again.
                if (post.profileThumbUrl.equals("")) {
                    talkHolder.profileImage.setImageResource(R.drawable.blank);
                    talkHolder.profileImage.setVisibility(View.GONE);
                } else {
                    RequestCreator request = Picasso.get().load(HttpClient.url(post.profileThumbUrl));
                    request.transform(new CircleTransform());
                    request.into(talkHolder.profileImage);
                    talkHolder.profileImage.setVisibility(View.VISIBLE);
                }
                if (!post.profilePhotoUrl.equals("")) {
                    talkHolder.profileImage.setOnClickListener(new PhotoOpenClickListener(post, 6));
                } else {
                    talkHolder.profileImage.setOnClickListener(null);
                }
                talkHolder.profileImage.setTag(post);
                return view;
            case 7:
                return getSimpleView(position, view, parent);
            case 8:
                return getCompactView(position, view, parent);
            case 9:
                // The null check runs only when owner is null, so an adapter built with the first
                // constructor and type 9 casts that owner to LayoutInflater below and fails. Type
                // 9 rows need the second constructor.
                if (this.owner == null) {
                    FragmentActivity activity = this.context;
                    this.owner = activity.getSystemService("layout_inflater");
                }
                // This type keeps no holder. It looks up both text views on every bind, which is
                // all the row needs.
                if (view == null) {
                    view = ((LayoutInflater) this.owner).inflate(R.layout.row_point_product, null);
                }
                TextView productTitle = (TextView) view.findViewById(R.id.product_title);
                TextView productPrice = (TextView) view.findViewById(R.id.product_price);
                DataHolder product = (DataHolder) this.items.get(position);
                // The product title is parsed as HTML before display.
                productTitle.setText(Html.fromHtml(product.title));
                ProductDetails details = product.details;
                // With no product details the second line is emptied, so a recycled row keeps no
                // label of the item it showed before.
                if (details != null) {
                    // The text is the formatted price of the product's one-time purchase offer as
                    // the billing library returns it, so no NumberFormat is applied.
                    productPrice.setText(details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                } else {
                    productPrice.setText("");
                }
                return view;
            default:
                TextViewHolder historyHolder;
                if (view == null) {
                    FragmentActivity activity = this.context;
                    view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.row_point_history, null);
                    TextViewHolder newHolder = new TextViewHolder();
                    newHolder.titleText = (TextView) view.findViewById(R.id.txt_message);
                    newHolder.itemText = (TextView) view.findViewById(R.id.txt_info);
                    newHolder.dateText = (TextView) view.findViewById(R.id.txt_name);
                    newHolder.amountText = (TextView) view.findViewById(R.id.point_text);
                    view.setTag(newHolder);
                    historyHolder = newHolder;
                } else {
                    historyHolder = (TextViewHolder) view.getTag();
                }
                // Point entries come from the ChatListFragment2 owner's pointRows, indexed by
                // positions that getCount derives from items.
                AttachmentInfo entry = (AttachmentInfo) ((ChatListFragment2) this.owner).pointRows.get(position);
                historyHolder.titleText.setText(entry.title);
                historyHolder.itemText.setText(entry.nickname);
                TextView amountText = historyHolder.amountText;
                // The amount is shown with US grouping and no suffix, so 1500 appears as 1,500 and
                // -300 as -300.
                amountText.setText(NumberFormat.getNumberInstance(Locale.US).format(entry.amount));
                if (entry.date.equals("null")) {
                    historyHolder.dateText.setText("");
                } else {
                    historyHolder.dateText.setText(entry.date);
                }
                // Positive amounts turn blue, while zero and negative amounts turn red. For
                // example 500 is blue and both 0 and -300 are red. The colour is set on every
                // path, so a recycled row never keeps the previous entry's colour.
                if (entry.amount > 0) {
                    historyHolder.amountText.setTextColor(Color.parseColor("#4485C5"));
                    return view;
                }
                historyHolder.amountText.setTextColor(Color.parseColor("#E64646"));
                return view;
        }
    }
}
