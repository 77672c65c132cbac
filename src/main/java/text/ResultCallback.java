/*
 * Adapts a resource font callback for TextAppearance.loadFontAsync, recording the outcome on the
 * appearance before notifying the caller.
 */
package text;

import android.graphics.Typeface;

import fontcallback.AppearanceFontCallback;

import resources.ResourceFontCallback;

public final class ResultCallback extends ResourceFontCallback {

    public final TextAppearance appearance;

    public final AppearanceFontCallback callback;

    public ResultCallback(TextAppearance textAppearance, AppearanceFontCallback callback) {
        this.appearance = textAppearance;
        this.callback = callback;
    }

    @Override
    public final void onFailed(int reason) {
        // Marking resolved on failure makes later loadFont calls keep the current fallback instead
        // of retrying.
        this.appearance.fontResolved = true;
        this.callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onRetrieved(Typeface typeface) {
        TextAppearance textAppearance = this.appearance;
        // The text style is laid over the retrieved face, and the result is reported as not
        // synchronous.
        textAppearance.font = Typeface.create(typeface, textAppearance.textStyle);
        textAppearance.fontResolved = true;
        Typeface typeface2 = textAppearance.font;
        this.callback.onFontRetrieved(typeface2, false);
    }
}
