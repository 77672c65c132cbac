package app.chat;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.lock.AppLockBaseActivity;
import kr.torridor.files.PhotoTalk;
import kr.torridor.files.PhotoViewAc;

/**
 * Pairs an activity with an integer kind; both are fixed at construction.
 * Hides the progress bar of the photo screen (kind 0 PhotoTalk, else PhotoViewAc) once its photo
 * has loaded or failed; Glide then shows the result as usual.
 */
public final class TalkTarget implements RequestListener<Drawable> {

    public final int kind;
    public final AppLockBaseActivity activity;

    public TalkTarget(AppLockBaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private void hideProgress() {
        if (kind == 0) {
            ((PhotoTalk) activity).progressBar.setVisibility(View.GONE);
        } else {
            ((PhotoViewAc) activity).progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        hideProgress();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        hideProgress();
        return false;
    }
}
