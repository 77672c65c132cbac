// Library code that R8 merged into kr.torridor.files.PhotoViewAc, as it was decompiled: the inlined bodies of
// WindowCompat.setDecorFitsSystemWindows and Glide.with / RequestManager.asDrawable, and the dead PhotoView tap
// listeners, moved out of that class; it stays out of the build (README).
package kr.torridor.files;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.lock.AppLockDelegate;
import app.lock.AppLockBaseActivity;

import compat.DecorFitsApi30;
import compat.DecorFitsLegacy;

import gestures.ViewTapHandler;

public class PhotoViewAc extends AppLockBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // ...
            if (Build.VERSION.SDK_INT >= 30) {
                // Passing false on both paths lays the photo out edge to edge, under the status
                // and navigation bars, whatever the API level.
                DecorFitsApi30.setDecorFitsSystemWindows(window, false);
            } else {
                DecorFitsLegacy.setDecorFitsSystemWindows(window, false);
            }
        // ...
        RequestManager requestManager = Glide.get(PhotoViewAc.this).n.c(this);
        // Drawable.class makes the request decode into a Drawable, whatever format the source has.
        new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context)
                // ...
        // ...

        // Photo taps and taps outside the photo get separate handlers.
        mAttacher.photoTapListener = new AppLockDelegate(PhotoViewAc.this);
        mAttacher.viewTapListener = new ViewTapHandler();
        // ...
    }
}
