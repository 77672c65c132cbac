/*
 * Runs a one-to-one chat room built from the "INFO" bundle in its launching Intent. onCreate wires
 * the views and starts the first ChatSendTask, and while resumed the screen listens for local
 * "Msg" broadcasts and runs a Timer that polls. It also records the open room under CURRENT_ACTIVE
 * in the "Chat" preferences. Text, picked images and gifts all go out through ChatSendTask with
 * three string arguments. The static helpers take the activity as a parameter, but some of them
 * still read the static instance, so onCreate must have run before they are called.
 */
package kr.torridor.files;

import com.bumptech.glide.request.RequestOptions;

import receivers.ViewActionReceiver;

import app.chat.DialogBuilder;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import watchers.ChatMenuHost;


import app.support.AppUtil;

import ui.AlertParams;

import app.chat.NoOpDialogListener;

import app.chat.ChatUserActionTask;
import app.chat.ChatSendTask;
import app.chat.ActionClickListener;
import app.chat.ListItemAdapter;
import app.chat.ChatMenuClickListener2;
import app.chat.ChatPanelRunnable;
import app.chat.DelayedTask;
import app.chat.ItemLongClickHandler;
import app.chat.NetworkTask;

import app.lock.AppLockBaseActivity;

import app.support.LoadingDialog;
import app.support.ChatMessage;

import app.support.ImagePicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONObject;

public class ChatActivity extends AppLockBaseActivity {

    /**
     * Set in onCreate; dialog builders, Glide and preference helpers in this class use it as their
     * Context, including from the static helpers.
     */
    public static ChatActivity instance = null;

    public ImageButton favoriteBt;

    public LinearLayout noticeLayout;
    public FrameLayout imagePreviewContainer;
    public ImageView imagePreview;
    public EditText messageInput;
    public ListView chatList;
    public TextView pointsText;
    public TextView statusText;
    public TextView noticeMessageView;
    public Button sendButton;

    public LoadingDialog loadingDialog;

    public ViewGroup slideMenu;
    /**
     * A boxed Boolean that slideUpDown compares with false, so it must be assigned (onCreate sets
     * it to false) before the menu is toggled.
     */
    public Boolean isMenuOpen;
    public ListItemAdapter adapter;
    public ArrayList chatMessages;
    public JSONObject chatInfo = null;

    public DelayedTask pollTimerTask;
    public Timer pollTimer;
    public Handler pollHandler;
    public Handler refreshHandler;
    public ChatPanelRunnable pollRunnable;
    public ChatPanelRunnable refreshRunnable;

    public Bundle userInfo;
    public Dialog dialog;

    public String bangSno = "";
    public String adminFlag = "";
    public String noticeColor;

    public String[] permissions = null;

    public Boolean isRoomClosed = false;
    public Boolean isFavorite = false;
    public Boolean isBlocked = false;
    public Boolean isReported = false;

    /**
     * Copied in onCreate from the "user_enter" preference, which ConfigActivity writes; only an
     * exact "Y" turns it on, and it decides whether the message input takes the first focus.
     */
    public Boolean userEnterEnabled = false;

    public int selectedIndex;
    /**
     * Holds the image picked through request 589 until it is sent; sendMessage lets an empty text
     * through as long as this is non-null.
     */
    public Bitmap pendingImage;
    public JSONObject pendingGift = null;

    public String noticeMessage;
    public String noticeLink;
    public String noticeTitle;
    public Boolean noticeVisible;

    public static String lastNoticeText = "";
    /**
     * True between onResume and onPause of this screen, and static so it can be read without a
     * reference to the activity.
     */
    public static boolean isChatOpen;

    /**
     * Registered for "Msg" broadcasts in onResume and unregistered in onPause, so it only receives
     * while the room is in the foreground.
     */
    public final ViewActionReceiver messageReceiver;

    /**
     * Added to messageInput as a text watcher in onCreate.
     */
    public final ChatMenuHost inputWatcher;

    /**
     * Both helpers are built around this activity; they are final, so the same objects are
     * re-registered on every resume.
     */
    public ChatActivity() {
        inputWatcher = new ChatMenuHost(ChatActivity.this, 2);
        messageReceiver = new ViewActionReceiver(4, ChatActivity.this, false);
    }

    /**
     * The icon is set in the order blank, favourite, blocked, so the last matching state wins: a
     * user who is both favourite and blocked shows the blocked icon, and one who is neither shows
     * blank.
     */
    public static void updateFavoriteIcon(ChatActivity activity) {
        activity.favoriteBt.setImageResource(R.drawable.blank);
        if (activity.isFavorite) {
            activity.favoriteBt.setImageResource(R.drawable.ic_favorite_on);
        }
        if (activity.isBlocked) {
            activity.favoriteBt.setImageResource(R.drawable.ic_blocked);
        }
    }

    /**
     * Request code 235 is the one onActivityResult matches to turn the returned gift extras into a
     * ChatSendTask; any open menu dialog is closed once the gift screen is launched.
     */
    public static void openGift(ChatActivity activity) {
        Intent intent = new Intent(instance, GiftAc.class);
        intent.putExtra("to_user_sno", activity.userInfo.getString("gcm_fuser_sno"));
        activity.startActivityForResult(intent, 235);
        Dialog dlg = activity.dialog;
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    public static void sendMessage(ChatActivity activity) {
        // The text is trimmed first, so whitespace-only input counts as empty and the 500 limit
        // applies to the trimmed length (for example, 502 characters with three trailing spaces
        // becomes 499 and is sent).
        String text = activity.messageInput.getText().toString().trim();
        // Nothing is sent only when there is neither text nor a pending image; the input is
        // cleared so stray spaces do not stay behind.
        if (TextUtils.isEmpty(text) && activity.pendingImage == null) {
            activity.messageInput.setText("");
            return;
        }
        // Longer text is not split or sent; a notice dialog shows the actual count (for example
        // 520), and the input is left untouched so the user can shorten it.
        if (text.length() > 500) {
            DialogBuilder builder = new DialogBuilder(instance);
            AlertParams params = builder.params;
            params.title = "안내";
            params.message = "한번에 전송 가능한 메세지는 500자입니다.\n긴 글의 경우 나누어서 전송해 주세요.\n(현재 "
                    + Integer.toString(text.length()) + "자 입력)";
            builder.setPositiveButton("확인", new NoOpDialogListener(12));
            builder.show();
            return;
        }
        // The send button is disabled before the task starts, which blocks a second tap from
        // sending the same text twice.
        activity.sendButton.setEnabled(false);
        // Slots two and three stay empty for plain text; the gift path in onActivityResult fills
        // the same three slots with message, code and image.
        new ChatSendTask(activity, 1).execute(new String[]{text, "", ""});
    }

    /**
     * Stores the new balance through AppUtil and shows it with US grouping, so 12345 is displayed
     * as "12,345".
     */
    public static void updatePoints(ChatActivity activity, int points) {
        AppUtil.setPoints(instance, points);
        activity.pointsText.setText("보유포인트 : " + NumberFormat.getNumberInstance(Locale.US).format(points));
    }

    /**
     * If Mctivity is already running, or the AppUtil.hasProfile check fails, this only finishes the activity.
     * Otherwise it starts Mctivity in a new, cleared task first, so back never leaves the
     * user with no screen under the chat.
     */
    public final void returnToMain() {
        if (!AppUtil.hasProfile(getApplicationContext())) {
            finish();
            return;
        }
        if (Mctivity.isAlive) {
            finish();
            return;
        }
        Intent intent = new Intent(this, Mctivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; together they discard the current
        // task so that Mctivity starts as its new root before this screen finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * When the user is not yet blocked, this only shows a confirmation, and its positive button
     * hands control to ActionClickListener(7, this); when the user is already blocked,
     * ChatUserActionTask runs at once with no prompt and the menu dialog is dismissed.
     */
    public final void blockUser() {
        if (!isBlocked) {
            DialogBuilder builder = new DialogBuilder(instance);
            AlertParams params = builder.params;
            params.title = "차단 확인";
            params.message = "대화 상대를 차단 하시겠습니까?";
            builder.setPositiveButton("확인", new ActionClickListener(7, this));
            builder.setNegativeButton("취소", new NoOpDialogListener(10));
            builder.show();
            return;
        }
        ChatUserActionTask task = new ChatUserActionTask(this, 0);
        task.execute(new String[0]);
        Dialog dlg = dialog;
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    /**
     * Records which room is on screen: onResume writes bangSno and onPause writes "0".
     */
    public final void setCurrentActive(String roomSno) {
        SharedPreferences prefs = getSharedPreferences("Chat", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CURRENT_ACTIVE", roomSno);
        // commit writes synchronously, so the value is stored by the time onPause or onResume
        // returns; its boolean result is not checked.
        editor.commit();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 235 matches the code used by openGift; a null Intent (the gift screen closed without
        // data) sends nothing.
        if (requestCode == 235) {
            if (data != null) {
                ChatSendTask task = new ChatSendTask(this, 1);
                String[] args = new String[3];
                args[0] = data.getStringExtra("giftMess");
                args[1] = data.getStringExtra("giftCode");
                args[2] = data.getStringExtra("giftImage");
                task.execute(args);
            }
        } else if (requestCode == 589) {
            // 589 is the image-pick result; the bitmap is stored before the null check, so a pick
            // that yields no bitmap also clears any earlier pending image.
            Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
            pendingImage = bitmap;
            if (bitmap != null) {
                imagePreviewContainer.setVisibility(View.VISIBLE);
                com.bumptech.glide.RequestBuilder req = Glide.with(instance).load(pendingImage);
                CenterCrop transformation = new CenterCrop();
                // The preview is loaded through Glide, centre-cropped.
                RequestOptions options = RequestOptions.bitmapTransform(transformation);
                req.apply(options).into(imagePreview);
                // The button is re-enabled so that the image can be sent on its own, because
                // sendMessage accepts empty text when pendingImage is set.
                sendButton.setEnabled(true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back follows the same path as returnToMain instead of only finishing.
        returnToMain();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room);
        // block screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Must be set before any code below that uses instance, such as the "user_enter" lookup.
        instance = this;
        // From API 33 (TIRAMISU), gallery access uses READ_MEDIA_IMAGES; earlier versions use
        // READ_EXTERNAL_STORAGE.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};
        } else {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
        }
        if (AppUtil.getPref(instance, "user_enter").equals("Y")) {
            userEnterEnabled = true;
        } else {
            userEnterEnabled = false;
        }
        Intent intent = getIntent();
        // The "INFO" bundle and its gcm_* strings are required; a missing bundle or key makes the
        // lookups below throw.
        userInfo = intent.getBundleExtra("INFO");
        bangSno = userInfo.getString("gcm_bang_sno");

        // The partner number "102" alone sets adminFlag to "Y"; every other partner leaves it
        // empty.
        if (userInfo.getString("gcm_fuser_sno").equals("102")) {
            adminFlag = "Y";
        } else {
            adminFlag = "";
        }
        View profileBt = (ImageButton) findViewById(R.id.chat_info_bt);
        profileBt.setOnClickListener(new ChatMenuClickListener2(this, 9));
        favoriteBt = (ImageButton) findViewById(R.id.chat_favorite_bt);
        favoriteBt.setOnClickListener(new ChatMenuClickListener2(this, 10));
        View callBt = (ImageButton) findViewById(R.id.chat_call_bt);
        callBt.setOnClickListener(new ChatMenuClickListener2(this, 11));
        View diceBt = (ImageButton) findViewById(R.id.chat_dice_bt);
        diceBt.setOnClickListener(new ChatMenuClickListener2(this, 12));
        TextView titleText = (TextView) findViewById(R.id.chat_user_name);
        String title = userInfo.getString("gcm_fuser_name");
        // Integer.valueOf throws NumberFormatException if gcm_fuser_sno is not numeric, which
        // stops onCreate.
        int userSno = Integer.valueOf(userInfo.getString("gcm_fuser_sno"));
        // Partner numbers below 105 get no call, favourite, profile or dice buttons; dice is GONE
        // so it frees its space, while the others are INVISIBLE and keep theirs.
        if (userSno < 105) {
            callBt.setVisibility(View.INVISIBLE);
            favoriteBt.setVisibility(View.INVISIBLE);
            findViewById(R.id.chat_favorite_text).setVisibility(View.INVISIBLE);
            profileBt.setVisibility(View.INVISIBLE);
            diceBt.setVisibility(View.GONE);
        } else {
            callBt.setVisibility(View.VISIBLE);
            favoriteBt.setVisibility(View.VISIBLE);
            profileBt.setVisibility(View.VISIBLE);
            diceBt.setVisibility(View.VISIBLE);
            // Age and distance are appended only when non-empty, so name "A", age "25" and
            // distance "3" produce "A (25세) 3Km".
            if (!userInfo.getString("gcm_fuser_age").equals("")) {
                title = title + " (" + userInfo.getString("gcm_fuser_age") + "세)";
            }
            if (!userInfo.getString("gcm_fuser_distance").equals("")) {
                title = title + " " + userInfo.getString("gcm_fuser_distance") + "Km";
            }
        }
        titleText.setText(title);
        ((RelativeLayout) findViewById(R.id.title_bar)).setOnClickListener(new ChatMenuClickListener2(this, 13));
        View focusView = (LinearLayout) findViewById(R.id.boundary);
        chatList = (ListView) findViewById(R.id.messageList);
        imagePreview = (ImageView) findViewById(R.id.preview);
        imagePreviewContainer = (FrameLayout) findViewById(R.id.image_panel);
        imagePreviewContainer.setOnClickListener(new ChatMenuClickListener2(this, 14));
        ImageButton menuBt = (ImageButton) findViewById(R.id.media_panel_bt);
        menuBt.setOnClickListener(new ChatMenuClickListener2(this, 0));
        noticeLayout = (LinearLayout) findViewById(R.id.input_area);
        noticeMessageView = (TextView) findViewById(R.id.random_message);
        messageInput = (EditText) findViewById(R.id.chatMessage);
        // Removing the watcher before adding it keeps the same watcher from being attached to the
        // input twice.
        messageInput.removeTextChangedListener(inputWatcher);
        sendButton = (Button) findViewById(R.id.messageSend);
        TextView emoticonBt = (TextView) findViewById(R.id.emoticon_panel_bt);
        sendButton.setOnClickListener(new ChatMenuClickListener2(this, 1));
        messageInput.addTextChangedListener(inputWatcher);
        slideMenu = (ViewGroup) findViewById(R.id.media_panel);
        statusText = (TextView) findViewById(R.id.user_status_message);
        pointsText = (TextView) findViewById(R.id.point_text);
        slideMenu.setVisibility(View.INVISIBLE);
        isMenuOpen = false;
        slideMenu.setOnClickListener(new ChatMenuClickListener2(this, 2));
        // chatMessages and the adapter's list are separate ArrayLists; addMessage writes to the
        // adapter's list, which is the one the ListView shows.
        chatMessages = new ArrayList();
        adapter = new ListItemAdapter(this, new ArrayList());
        chatList.setAdapter(adapter);
        chatList.setOnItemLongClickListener(new ItemLongClickHandler(0, this));
        // Runs once per creation with no arguments, unlike the three-argument send calls.
        new ChatSendTask(this, 0).execute(new String[0]);
        pollRunnable = new ChatPanelRunnable(this, 0);
        refreshRunnable = new ChatPanelRunnable(this, 1);
        // The extra NetworkTask runs only for the same partners (105 and up) whose buttons were
        // made visible above.
        if (userSno >= 105) {
            new NetworkTask(2, ChatActivity.this).execute(new String[0]);
        }
        // Without the "user_enter" preference, focus goes to the boundary layout, so the message
        // input does not start focused.
        if (userEnterEnabled) {
            messageInput.requestFocus();
        } else {
            focusView.requestFocus();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppUtil.onScreenDestroyed(getApplicationContext());
        // Either handler may still be null, so each is checked before its runnable is removed;
        // this keeps queued runnables from running after the activity is gone.
        Handler handler = pollHandler;
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
        }
        Handler handler2 = refreshHandler;
        if (handler2 != null) {
            handler2.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Each step undoes one step of onResume: the open flag, the receiver registration, the
        // poll timer and the active room.
        isChatOpen = false;
        // unregister the message receiver from the local broadcast registry
        LocalBroadcastManager registry = LocalBroadcastManager.getInstance(this);
        registry.unregisterReceiver(messageReceiver);
        Timer timer = pollTimer;
        if (timer != null) {
            timer.cancel();
            // A cancelled java.util.Timer cannot schedule again, so it is dropped here and
            // onResume creates a fresh one.
            pollTimer = null;
        }
        setCurrentActive("0");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4545) {
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                int grantResult = grantResults[i];
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        isChatOpen = true;
        // Marks this room as the active one for as long as the screen is resumed.
        setCurrentActive(bangSno);
        // register the message receiver for "Msg" broadcasts
        LocalBroadcastManager registry = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("Msg");
        registry.registerReceiver(messageReceiver, filter);
        pollTimerTask = new DelayedTask(0, ChatActivity.this);
        Timer timer = new Timer();
        pollTimer = timer;
        // The poll task first runs 1 second after resume and then every 6 seconds, on the Timer's
        // own background thread rather than the UI thread.
        timer.schedule(pollTimerTask, 1000L, 6000L);
    }

    /**
     * Toggles the media panel: closed slides up and becomes VISIBLE, open slides down and becomes
     * INVISIBLE, and isMenuOpen flips each time.
     */
    public void slideUpDown(View view) {
        if (isMenuOpen == false) {
            Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            slideMenu.startAnimation(slideUp);
            slideMenu.setVisibility(View.VISIBLE);
            isMenuOpen = true;
        } else {
            Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            slideMenu.startAnimation(slideDown);
            slideMenu.setVisibility(View.INVISIBLE);
            isMenuOpen = false;
        }
    }

    public final void addMessage(ChatMessage message) {
        adapter.items.add(message);
        adapter.notifyDataSetChanged();
        ListView list = chatList;
        // Scrolls to the newest row; with 10 items, the selection is index 9.
        list.setSelection(list.getCount() - 1);
    }
}
