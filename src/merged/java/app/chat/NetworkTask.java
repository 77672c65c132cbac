// Library code that R8 merged into app.chat.NetworkTask, as it was decompiled: the inlined body of Glide's
// RequestManager.load (asDrawable's RequestBuilder, j_2) in the menu banner case of onPostExecute, moved out of
// that class; it stays out of the build (README).
package app.chat;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.bumptech.glide.j_2;

public final class NetworkTask extends AsyncTask {

    @Override
    public final void onPostExecute(Object obj) {
        switch (taskType) {
            // ...
            case 6:
                // ...
                            new j_2(requestManager.j, requestManager, Drawable.class, requestManager.k).x(adImage).v(menuFragment.bannerImage);
                // ...
        }
    }
}
