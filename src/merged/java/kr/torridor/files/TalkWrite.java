// Library code that R8 merged into kr.torridor.files.TalkWrite, as it was decompiled: the constructor's unused
// activity result registration (androidx.fragment C_2 contract, E2 callback) and the tail of the inlined
// ActivityCompat.requestPermissions (Api23 outline call), moved out of that class; it stays out of the build.
package kr.torridor.files;

import E2.JsResultClickListener;

import android.os.Build;

import androidx.fragment.app.C_2;

import app.chat.CompatUtils;

import app.lock.AppLockBaseActivity;

public class TalkWrite extends AppLockBaseActivity {

    public TalkWrite() {
        // Registered in the constructor, because activity result callers must be registered before
        // the activity reaches STARTED.
        registerForActivityResult(new C_2(1), new JsResultClickListener(14, this));
    }

    /**
     * The permission check runs only on API 23 and later, where runtime permissions exist.
     */
    public static void showImageSourceDialog(final TalkWrite instance, Boolean deletable) {
        // ...
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ...
            CompatUtils.checkPermissions(instance, instance.permissions);
        }
    }
}
