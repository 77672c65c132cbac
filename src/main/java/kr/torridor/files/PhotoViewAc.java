/*
 * Shows one image full screen with pinch zoom, taking its address from the image_url extra.
 * onCreate sets up an edge-to-edge window with screenshots blocked and starts a Glide load into a
 * PhotoView with a TalkTarget listener. It then attaches zoom handling and wires the exit button
 * to an IndexedClickListener. Each new screen is stored in the static instance field, and the
 * resume and pause hooks keep Mctivity.isSubScreenShown up to date.
 */
package kr.torridor.files;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import callbacks.InsetsCallback;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import app.support.HttpClient;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import app.chat.IndexedClickListener;

import app.chat.TalkTarget;

import app.lock.AppLockDelegate;
import app.lock.AppLockBaseActivity;

import app.support.LoadingDialog;

import kr.torridor.Mctivity;
import kr.torridor.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewAc extends AppLockBaseActivity {

    /**
     * Overwritten by each onCreate, so it points at the most recently created viewer.
     */
    public static PhotoViewAc instance;
    public ProgressBar progressBar;
    public TextView tv;
    public String img;
    public PhotoViewAttacher mAttacher;

    public LoadingDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_fullview);

        // The window setup is the same as on the profile photo screen, apart from the
        // InsetsCallback argument, which is 10 here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window window = getWindow();

            window.setDecorFitsSystemWindows(false);
            View mainView = getWindow().getDecorView();

            ViewCompat.setOnApplyWindowInsetsListener(
                    mainView,
                    new InsetsCallback(10));
        } else {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        instance = this;

        Intent intent = getIntent();
        img = intent.getStringExtra("image_url");

        PhotoView photoView = findViewById(R.id.imageView);

        progressBar = findViewById(R.id.pb);
        tv = findViewById(R.id.txt);
        progressBar.setVisibility(View.VISIBLE);

        // Glide.with(this) ties the load to this activity's lifecycle. The TalkTarget gets index 1
        // here, where the profile screen passes 0.
        RequestManager requestManager = Glide.with(this);
        requestManager
                .load(HttpClient.url(img))
                .listener(new TalkTarget(PhotoViewAc.this, 1))
                .into(photoView);

        mAttacher = new PhotoViewAttacher(photoView);

        ImageView exitButton = findViewById(R.id.exit_button);
        // The exit control passes this activity to IndexedClickListener with index 26, so what the
        // tap does is decided in that listener.
        exitButton.setOnClickListener(new IndexedClickListener(26, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the zoom attacher built in onCreate, after the superclass teardown has run.
        mAttacher.cleanup();

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared on pause and set again on resume, so the shared static flag follows whether this
        // viewer is in the foreground.
        Mctivity.isSubScreenShown = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Mctivity.isSubScreenShown = true;
    }

}
