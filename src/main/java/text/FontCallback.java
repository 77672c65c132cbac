/*
 * Applies a typeface to the TypefaceTarget held in an AppLockDelegate's delegate field when a font
 * request ends: the retrieved font on success, the fallback given at construction on failure. Once
 * cancelled is true, both callbacks return without touching the target.
 */
package text;

import android.graphics.Typeface;

import app.lock.AppLockDelegate;

import fontcallback.AppearanceFontCallback;

import textlayout.TypefaceTarget;

public final class FontCallback extends AppearanceFontCallback {

    public final AppLockDelegate appLockDelegate;

    public final Typeface fallbackTypeface;
    public boolean cancelled;

    public FontCallback(AppLockDelegate appLockDelegate, Typeface typeface) {
        this.fallbackTypeface = typeface;
        this.appLockDelegate = appLockDelegate;
    }

    // On failure the fallback typeface is applied instead
    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (this.cancelled) {
            return;
        }
        TypefaceTarget typefaceTarget = (TypefaceTarget) this.appLockDelegate.delegate;
        // The target is refreshed, with false, only when setTypeface reports true.
        if (typefaceTarget.setTypeface(this.fallbackTypeface)) {
            typefaceTarget.refresh(false);
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        if (this.cancelled) {
            return;
        }
        TypefaceTarget typefaceTarget = (TypefaceTarget) this.appLockDelegate.delegate;
        if (typefaceTarget.setTypeface(typeface)) {
            typefaceTarget.refresh(false);
        }
    }
}
