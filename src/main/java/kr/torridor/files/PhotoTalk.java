/*
 * Shows a member's profile photo full screen with zoom, plus a coloured name, sex and age line and
 * a memo, all read from the launching Intent's extras. onCreate sets up the window and fills the
 * text views. It starts a Glide load into a PhotoView, with a TalkTarget as the load listener, and
 * wraps that view in a PhotoViewAttacher, which onDestroy releases. Which action button appears
 * depends on whether view_usersno equals the user_sno stored in preferences. onResume and onPause
 * switch the shared Mctivity.isSubScreenShown flag on and off.
 */
package kr.torridor.files;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.lock.AppLockBaseActivity;
import app.support.LoadingDialog;
import app.chat.TalkMenuListener;
import app.chat.TalkTarget;

import callbacks.InsetsCallback;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import app.support.HttpClient;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import app.support.AppUtil;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONObject;

import util.TextUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoTalk extends AppLockBaseActivity {

    public ProgressBar progressBar;

    public static final int initialState = 0;

    public Dialog dialog;

    public PhotoViewAttacher mAttacher;

    public String img;
    public String name;
    public String memo;
    public String sex;
    public String age;
    public String user_sno;

    public TextView nameTv;
    public TextView memoTv;

    public JSONObject jsonData = null;

    public Button btn_guest;
    public Button btn_owner;

    public String serverMessage;
    public int resultCode;
    public int userPoint;

    public PhotoTalk talkActivity;

    public LoadingDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_talk);
        // On API 35 and later the window draws behind the system bars, and inset changes are
        // delivered to InsetsCallback instead of being applied by the framework.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window window = getWindow();

            window.setDecorFitsSystemWindows(false);
            View mainView = getWindow().getDecorView();

            ViewCompat.setOnApplyWindowInsetsListener(
                    mainView,
                    new InsetsCallback(9));
        } else {
            // Older versions get the same behind-the-status-bar layout from a transparent status
            // bar and the layout-stable and layout-fullscreen flags, with no inset listener.
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // FLAG_SECURE is set on every API level, so screenshots and screen recording of this
        // screen are blocked and its content is hidden in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        talkActivity = this;

        // Any of these extras is null if the sender left it out. sex and user_sno are dereferenced
        // with equals below, so a launcher that omits view_sex or view_usersno makes onCreate
        // throw NullPointerException.
        Intent profile = getIntent();
        img = profile.getStringExtra("image_url");
        name = profile.getStringExtra("view_name");
        sex = profile.getStringExtra("view_sex");
        age = profile.getStringExtra("view_age");
        memo = profile.getStringExtra("view_memo");
        user_sno = profile.getStringExtra("view_usersno");

        PhotoView photoView = findViewById(R.id.imageView);

        progressBar = findViewById(R.id.pb);

        nameTv = findViewById(R.id.profile_name);
        memoTv = findViewById(R.id.profile_memo);
        btn_guest = findViewById(R.id.guest_button);
        btn_owner = findViewById(R.id.owner_button);

        // The spinner is made visible before the load starts, and nothing in this class hides it
        // again.
        progressBar.setVisibility(View.VISIBLE);

        // Only the exact string "F" selects the pink font. Any other value, including lowercase
        // "f", gets the blue one. The builder carries the opening font tag and the name, while the
        // age and the closing text go to TextUtil as separate arguments.
        if (sex.equals("F")) {
            TextUtil.setHtmlText(new StringBuilder("<font color='#FFD1EC'>").append(name).append(" (여 "),
                    age, "세)</font> ", nameTv);
        } else {
            TextUtil.setHtmlText(new StringBuilder("<font color='#BAD4FF'>").append(name).append(" (남 "),
                    age, "세)</font> ", nameTv);
        }

        memoTv.setText(memo);

        // The activity ties the request to this screen, so it ends when the screen is destroyed.
        RequestManager requestManager = Glide.with(talkActivity);
        requestManager
                .load(HttpClient.url(img))
                .listener(new TalkTarget(this, 0))
                .into(photoView);

        // The attacher must wrap the same PhotoView that Glide loads into, because the pinch and
        // double-tap zoom act on that view.
        mAttacher = new PhotoViewAttacher(photoView);

        // The profile owner gets a different action button than visitors
        if (user_sno.equals(AppUtil.getPref(talkActivity, "user_sno"))) {
            btn_owner.setVisibility(View.VISIBLE);
            btn_guest.setVisibility(View.GONE);

            // The owner button gets TalkMenuListener mode 0, and the guest button below gets mode
            // 1. Both are given this activity.
            btn_owner.setOnClickListener(new TalkMenuListener(this, 0));

        } else {
            btn_owner.setVisibility(View.GONE);
            btn_guest.setVisibility(View.VISIBLE);

            // The guest button background uses the same "F" test as the name colour, so it matches
            // the name line.
            if (sex.equals("F")) {
                btn_guest.setBackgroundResource(R.drawable.btn_button);
            } else {
                btn_guest.setBackgroundResource(R.drawable.btn2_button);
            }

            btn_guest.setOnClickListener(new TalkMenuListener(this, 1));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // mAttacher is only assigned in onCreate, so this cleanup expects onCreate to have reached
        // the attacher line.
        mAttacher.cleanup();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The static flag is cleared on pause and set on resume. Any other screen that writes
        // Mctivity.isSubScreenShown shares the same field.
        Mctivity.isSubScreenShown = false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        Mctivity.isSubScreenShown = true;
    }

}
