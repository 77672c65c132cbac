/*
 * Wraps a caller's font callback so an asynchronously loaded font is also applied to one
 * TextPaint; TextAppearance.applyTypeface creates it after painting with the fallback font.
 */
package text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import fontcallback.AppearanceFontCallback;

public final class PaintingCallback extends AppearanceFontCallback {

    public final TextAppearance appearance;

    public final Context context;

    public final TextPaint textPaint;

    public final AppearanceFontCallback callback;

    public PaintingCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, AppearanceFontCallback callback) {
        this.appearance = textAppearance;
        this.context = context;
        this.textPaint = textPaint;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        TextPaint textPaint = this.textPaint;
        Context context = this.context;
        // The paint is updated before the wrapped callback hears of the font, so the caller sees
        // it already applied; failures skip the paint and are forwarded unchanged.
        this.appearance.applyFont(context, textPaint, typeface);
        this.callback.onFontRetrieved(typeface, synchronous);
    }
}
