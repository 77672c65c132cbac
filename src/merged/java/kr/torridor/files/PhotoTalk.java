// Library code that R8 merged into kr.torridor.files.PhotoTalk, as it was decompiled: the inlined bodies of
// WindowCompat.setDecorFitsSystemWindows and RequestManager.asDrawable, moved out of that class; it stays out of
// the build (README).
package kr.torridor.files;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import app.lock.AppLockBaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import compat.DecorFitsApi30;
import compat.DecorFitsLegacy;

public class PhotoTalk extends AppLockBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // ...
            if (Build.VERSION.SDK_INT >= 30) {
                // Passing false lets the content draw under the system bars on both paths, so the
                // views must handle insets. API 30 and later take a separate path from older
                // releases.
                DecorFitsApi30.setDecorFitsSystemWindows(window, false);
            } else {
                DecorFitsLegacy.setDecorFitsSystemWindows(window, false);
            }
        // ...
        new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context)
                // ...
        // ...
    }
}
