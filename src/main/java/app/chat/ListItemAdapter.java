/*
 * One BaseAdapter serves five list screens and switches on mode in every method. The bank and
 * profile spinners show plain strings, mode 1 shows users with a thumbnail and formatted points,
 * mode 2 shows notice subjects and dates, and the chat mode renders ChatMessage rows. The host
 * activity is stored once and cast to the concrete screen type inside getView and getDropDownView,
 * so each mode must be paired with the matching activity. Items arrive through addItem or through
 * the chat list shared by reference, and images load through Picasso using HttpClient.url.
 */
package app.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.support.BoardItem;
import app.support.BorderTransform;
import app.support.ChatMessage;
import app.support.CircleTransform;
import app.support.PhotoClickListener;
import app.support.UserItem;
import app.support.HttpClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import kr.torridor.files.CashOrderBank;
import kr.torridor.files.ChatActivity;
import kr.torridor.files.NoticeActivity;
import kr.torridor.files.ProfileActivity;
import kr.torridor.R;
import androidx.fragment.app.FragmentActivity;

public final class ListItemAdapter extends BaseAdapter {

    // Selects the host screen and the row layout: 0 bank spinner, 1 user list, 2 notices, 3 profile spinner, other chat
    public final int mode;
    /**
     * Cast to CashOrderBank, ProfileActivity, NoticeActivity or ChatActivity depending on mode.
     * Mode 1 uses it only to reach the layout inflater service.
     */
    public FragmentActivity host;

    /**
     * Holds String for modes 0 and 3, UserItem for mode 1, BoardItem for mode 2 and ChatMessage
     * for the chat mode. getView casts by mode, so an element of the wrong type throws
     * ClassCastException.
     */
    public ArrayList items;

    /**
     * Sets only the mode and leaves host and items null, so both must be assigned before the
     * adapter is asked for rows.
     */
    public ListItemAdapter(int mode) {
        this.mode = mode;
    }

    public ListItemAdapter(CashOrderBank host) {
        this.mode = 0;
        this.host = host;
        items = new ArrayList();
    }

    public ListItemAdapter(ProfileActivity host) {
        this.mode = 3;
        this.host = host;
        items = new ArrayList();
    }

    /**
     * The list is kept by reference, not copied, so messages the chat screen adds to messageList
     * show up here after notifyDataSetChanged.
     */
    public ListItemAdapter(ChatActivity host, ArrayList messageList) {
        super();
        this.mode = 4;
        this.host = host;
        items = messageList;
    }

    /**
     * Appends to the end of items; both branches behave the same.
     */
    public void addItem(String item) {
        switch (mode) {
            case 0: {
                items.add(item);
                break;
            }
            default: {
                items.add(item);
            }
        }
    }

    @Override
    public final int getCount() {
        // Only the chat mode guards against a null items list, returning 0 rows.
        switch (mode) {
            case 0: {
                return items.size();
            }
            case 1: {
                return items.size();
            }
            case 2: {
                return items.size();
            }
            case 3: {
                return items.size();
            }
            default: {
                if (items != null) return items.size();
                else return 0;
            }
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                TextView text;
                String content;
                // Dropdown rows are tagged "DROPDOWN" and closed spinner views are tagged
                // "NON_DROPDOWN", so a recycled view is reused only for the same kind of row. A
                // null convertView is inflated fresh.
                if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                    convertView = ((CashOrderBank) host).getLayoutInflater().inflate(
                            R.layout.spinner_dropdown_item, parent, false);
                    convertView.setTag("DROPDOWN");
                }
                text = convertView.findViewById(android.R.id.text1);
                // A position outside the list shows an empty string instead of throwing.
                if (position >= 0 && position < items.size()) content = items.get(position).toString();
                else content = "";
                text.setText(content);
                break;
            }
            case 3: {
                TextView text;
                String content;
                if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                    convertView = ((ProfileActivity) host).getLayoutInflater().inflate(
                            R.layout.spinner_dropdown_item, parent, false);
                    convertView.setTag("DROPDOWN");
                }
                text = convertView.findViewById(android.R.id.text1);
                if (position >= 0 && position < items.size()) content = items.get(position).toString();
                else content = "";
                text.setText(content);
                break;
            }
            default: {
                // Modes without a spinner fall back to BaseAdapter's default, which returns
                // getView for the same position.
                convertView = super.getDropDownView(position, convertView, parent);
                break;
            }
        }
        return convertView;
    }

    @Override
    public final Object getItem(int position) {
        switch (mode) {
            case 0: {
                return items.get(position);
            }
            case 1: {
                return items.get(position);
            }
            case 2: {
                return items.get(position);
            }
            case 3: {
                return items.get(position);
            }
            default: {
                // The chat mode returns null when items is null. The other modes index the list
                // directly and throw on a bad position.
                if (items != null) return (ChatMessage) items.get(position);
                else return null;
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (mode) {
            case 0: {
                return position;
            }
            case 1: {
                return position;
            }
            case 2: {
                return position;
            }
            case 3: {
                return position;
            }
            default: {
                // Every mode uses the position as the id, so an id changes when rows before it are
                // added or removed.
                return position;
            }
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (mode) {
            case 0: {
                TextView text;
                String content;
                // Uses the same tag scheme as getDropDownView with the opposite tag, so closed
                // spinner views and dropdown rows are never swapped.
                if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                    convertView = ((CashOrderBank) host).getLayoutInflater().inflate(
                            R.layout.spinner_item, parent, false);
                    convertView.setTag("NON_DROPDOWN");
                }
                text = convertView.findViewById(android.R.id.text1);
                if (position >= 0 && position < items.size()) content = items.get(position).toString();
                else content = "";
                text.setText(content);
                view = convertView;
                break;
            }
            case 1: {
                ItemViewHolder holder;
                View itemView;
                // On first inflation the three child views are looked up once and kept in an
                // ItemViewHolder stored as the view's tag. Recycled views read them back from that
                // tag.
                if (convertView == null) {
                    itemView = ((LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_friend, null);

                    holder = new ItemViewHolder();
                    holder.nameView = itemView.findViewById(R.id.info);
                    holder.thumbView = itemView.findViewById(R.id.thumb);
                    holder.pointView = itemView.findViewById(R.id.point);

                    itemView.setTag(holder);
                } else {
                    holder = (ItemViewHolder) convertView.getTag();
                    itemView = convertView;
                }

                UserItem item = (UserItem) items.get(position);
                Picasso.get().load(HttpClient.url(item.profileThumbUrl)).into(holder.thumbView);
                holder.nameView.setText(item.nickname);
                // Locale.US gives comma grouping on any device locale, so a point value of 12345
                // shows as "12,345P".
                NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                holder.pointView.setText(numberFormat.format(item.point) + "P");

                view = itemView;
                break;
            }
            case 2: {
                View itemView;
                TextHolder holder;
                if (convertView == null) {
                    itemView = ((LayoutInflater) ((NoticeActivity) host).getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notice_text, null);

                    holder = new TextHolder();
                    holder.titleView = itemView.findViewById(R.id.title);
                    holder.messageView = itemView.findViewById(R.id.message);

                    itemView.setTag(holder);
                } else {
                    holder = (TextHolder) convertView.getTag();
                    itemView = convertView;
                }
                // The second text view shows the notice date, not a message body.
                BoardItem item = (BoardItem) items.get(position);
                holder.titleView.setText(item.subject);
                holder.messageView.setText(item.datetime);

                view = itemView;
                break;
            }
            case 3: {
                TextView text;
                String content;
                if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                    convertView = ((ProfileActivity) host).getLayoutInflater().inflate(
                            R.layout.spinner_item, parent, false);
                    convertView.setTag("NON_DROPDOWN");
                }
                text = convertView.findViewById(android.R.id.text1);
                if (position >= 0 && position < items.size()) content = items.get(position).toString();
                else content = "";
                text.setText(content);
                view = convertView;
                break;
            }
            default: {
                // Chat rows ignore convertView and inflate a new layout on every call, since the
                // layout depends on the message: notice, incoming or outgoing.
                LayoutInflater inflater = (LayoutInflater) ((ChatActivity) host)
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ChatMessage message = items != null ? (ChatMessage) items.get(position) : null;
                // A message with an empty nickname is treated as a system notice and drawn with
                // the notice layout, showing only its content.
                if (message.nickname.equals("")) {
                    view = inflater.inflate(R.layout.chat_notice, null);
                    TextView textView = view.findViewById(R.id.name);
                    textView.setText(message.content);
                    // This static is overwritten each time a notice row is bound, so it holds the
                    // notice rendered most recently. That follows scroll order rather than list
                    // order.
                    ChatActivity.lastNoticeText = message.content;
                } else {
                    // fromOther chooses the incoming or outgoing layout, and both layouts must
                    // contain every id looked up below.
                    if (message.fromOther) view = inflater.inflate(R.layout.chat_other_message, null);
                    else view = inflater.inflate(R.layout.chat_my_message, null);
                    TextView contentText = view.findViewById(R.id.content);
                    TextView nameText = view.findViewById(R.id.name);
                    TextView timeText = view.findViewById(R.id.info);
                    ImageView userImage = view.findViewById(R.id.thumb);
                    ImageView photo = view.findViewById(R.id.photo);
                    LinearLayout contentLayout = view.findViewById(R.id.content_layout);
                    LinearLayout giftLayout = view.findViewById(R.id.gift_layout);
                    TextView giftText = view.findViewById(R.id.gift_text);
                    ImageView giftImage = view.findViewById(R.id.gift_image);
                    ImageView badgeImage = view.findViewById(R.id.badge);
                    nameText.setText(message.nickname);
                    timeText.setText(message.time);

                    // An empty profileThumbUrl falls back to a stock avatar picked by gender; the photo
                    // click is only wired when a senderId exists.
                    if (!message.profileThumbUrl.equals("")) {
                        RequestCreator req = Picasso.get().load(HttpClient.url(message.profileThumbUrl));
                        req.transform(new CircleTransform());
                        req.into(userImage);
                        if (!message.senderId.equals("")) {
                            // PhotoClickListener gets mode 0 for the avatar here and mode 1 for a
                            // sent photo further down.
                            userImage.setOnClickListener(new PhotoClickListener(this, message, 0));
                        }
                    } else {
                        RequestCreator req;
                        // Only "F" selects the woman image; any other gender value, including an
                        // empty one, gets the man image.
                        if (message.gender.equals("F")) {
                            req = Picasso.get().load
                                    (HttpClient.url("https://dating-server.example/files/" + "woman.png"));
                            req.fit();
                        } else {
                            req = Picasso.get().load
                                    (HttpClient.url("https://dating-server.example/files/" + "man.png"));
                            req.fit();
                        }
                        req.transform(new CircleTransform());
                        req.into(userImage);
                    }

                    // Type "M" is a photo message, and content holds the file name. The thumbnail
                    // comes from the chat folder under photoDir with a "thum_" prefix, so photoDir
                    // "a" and content "b.jpg" give chat/a/thum_b.jpg.
                    if (message.type.equals("M")) {
                        RequestCreator req = Picasso.get().load(HttpClient.url("https://dating-server.example/files/" +
                                "chat/" + message.photoDir + "/thum_" + message.content));
                        req.transform(new BorderTransform(1, 10, Color.parseColor("#444444")));
                        req.placeholder(R.drawable.bg_rect_border_circle);
                        req.into(photo);
                        photo.setOnClickListener(new PhotoClickListener(this, message, 1));
                        contentLayout.setVisibility(View.GONE);
                        giftLayout.setVisibility(View.GONE);
                        photo.setVisibility(View.VISIBLE);
                    } else if (message.type.equals("G")) {
                        giftText.setText(Html.fromHtml(message.content));
                        Picasso.get().load(HttpClient.url("https://dating-server.example/files/" +
                                "gift/" + message.giftImage)).into(giftImage);
                        giftLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        photo.setVisibility(View.GONE);
                    } else {
                        contentText.setText(message.content);
                        // Web links are made clickable only when the text contains "http".
                        if (message.content.contains("http")) {
                            Linkify.addLinks(contentText, Linkify.WEB_URLS);
                        }
                        giftLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        photo.setVisibility(View.GONE);
                    }
                    // An empty authInfo shows the unverified badge. Otherwise the badge follows
                    // gender the same way as the fallback avatar: "F" gets the woman badge and any
                    // other value the man badge.
                    if (message.authInfo.equals("")) {
                        badgeImage.setImageResource(R.drawable.no_authentication);
                    } else {
                        if (message.gender.equals("F"))
                            badgeImage.setImageResource(R.drawable.authentication_woman);
                        else
                            badgeImage.setImageResource(R.drawable.authentication_man);
                    }
                    break;
                }
            }
        } return view;
    }
}
