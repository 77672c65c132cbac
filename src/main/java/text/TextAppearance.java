/*
 * Reads text appearance attributes from a style and applies them to a TextPaint: typeface,
 * emulated style, size, letter spacing, color and shadow. The font is resolved lazily and cached
 * in font, with fontResolved marking it final. A font resource FontResources can supply at once is
 * loaded synchronously; otherwise a fallback from fontFamily or typefaceIndex is used right away
 * and the resource loads asynchronously, reporting through ResultCallback, which updates the
 * cache, and PaintingCallback, which repaints.
 */
package text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import attrs.Styleables;

import fontcallback.AppearanceFontCallback;

import fonts.TypefaceUtils;

import resources.FontResources;
import resources.ResourceFontCallback;

public final class TextAppearance {

    public Typeface font;

    /**
     * Once true, loadFont and loadFontAsync hand back font without any resource lookup.
     */
    public boolean fontResolved;

    public float textSize;

    public ColorStateList textColor;

    public final int textStyle;

    public final int typefaceIndex;

    public final int fontFamilyResourceId;

    public final String fontFamily;

    public final ColorStateList shadowColor;

    public final float shadowDx;

    public final float shadowDy;

    public final float shadowRadius;

    public final boolean hasLetterSpacing;

    public final float letterSpacing;

    public TextAppearance(Context context, int styleResId) {
        this.fontResolved = false;
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(styleResId, Styleables.textAppearanceAttrs);
        this.textSize = typedArrayObtainStyledAttributes.getDimension(0, 0.0f);
        this.textColor = com.google.android.gms.internal.play_billing.C_2.p(context, typedArrayObtainStyledAttributes, 3);
        com.google.android.gms.internal.play_billing.C_2.p(context, typedArrayObtainStyledAttributes, 4);
        com.google.android.gms.internal.play_billing.C_2.p(context, typedArrayObtainStyledAttributes, 5);
        this.textStyle = typedArrayObtainStyledAttributes.getInt(2, 0);
        this.typefaceIndex = typedArrayObtainStyledAttributes.getInt(1, 1);
        int fontFamilyIndex = 12;
        // Index 12 is preferred; when the style leaves it unset, index 10 supplies both the family
        // resource id and name.
        if (!typedArrayObtainStyledAttributes.hasValue(12)) {
            fontFamilyIndex = 10;
        }
        this.fontFamilyResourceId = typedArrayObtainStyledAttributes.getResourceId(fontFamilyIndex, 0);
        this.fontFamily = typedArrayObtainStyledAttributes.getString(fontFamilyIndex);
        typedArrayObtainStyledAttributes.getBoolean(14, false);
        this.shadowColor = com.google.android.gms.internal.play_billing.C_2.p(context, typedArrayObtainStyledAttributes, 6);
        this.shadowDx = typedArrayObtainStyledAttributes.getFloat(7, 0.0f);
        this.shadowDy = typedArrayObtainStyledAttributes.getFloat(8, 0.0f);
        this.shadowRadius = typedArrayObtainStyledAttributes.getFloat(9, 0.0f);
        typedArrayObtainStyledAttributes.recycle();
        TypedArray typedArrayObtainStyledAttributes2 = context.obtainStyledAttributes(styleResId, Styleables.letterSpacingAttrs);
        // Records whether the style set spacing at all, so applyFont leaves the paint's spacing
        // alone otherwise.
        this.hasLetterSpacing = typedArrayObtainStyledAttributes2.hasValue(0);
        this.letterSpacing = typedArrayObtainStyledAttributes2.getFloat(0, 0.0f);
        typedArrayObtainStyledAttributes2.recycle();
    }

    public final void resolveFallbackFont() {
        Typeface typeface = this.font;
        int style = this.textStyle;
        if (typeface == null) {
            String family = this.fontFamily;
            if (family != null) {
                this.font = Typeface.create(family, style);
            }
        }
        if (this.font == null) {
            // typefaceIndex picks the base face: 1 sans serif, 2 serif, 3 monospace, anything else
            // default; index 3 with textStyle 1 yields Typeface.create(MONOSPACE, BOLD).
            int index = this.typefaceIndex;
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        this.font = Typeface.DEFAULT;
                    } else {
                        this.font = Typeface.MONOSPACE;
                    }
                } else {
                    this.font = Typeface.SERIF;
                }
            } else {
                this.font = Typeface.SANS_SERIF;
            }
            this.font = Typeface.create(this.font, style);
        }
    }

    public final Typeface loadFont(Context context) {
        if (this.fontResolved) {
            return this.font;
        }
        if (!context.isRestricted()) {
            try {
                Typeface typeface = FontResources.getFont(context, this.fontFamilyResourceId);
                // A null result clears font so resolveFallbackFont rebuilds it from fontFamily or
                // typefaceIndex.
                this.font = typeface;
                if (typeface != null) {
                    this.font = Typeface.create(typeface, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
                // Missing or unsupported fonts fall back below
            } catch (Exception e2) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamily, e2);
            }
        }
        // Runs whatever happened above, filling font if it is still null before the result is
        // cached.
        resolveFallbackFont();
        this.fontResolved = true;
        return this.font;
    }

    public final void loadFontAsync(Context context, AppearanceFontCallback callback) {
        if (canLoadFontSync(context)) {
            loadFont(context);
        } else {
            // Gives the caller a face to show while the resource loads.
            resolveFallbackFont();
        }
        int resId = this.fontFamilyResourceId;
        // Resource id 0 means the style named no font resource, so the current font is final.
        if (resId == 0) {
            this.fontResolved = true;
        }
        if (this.fontResolved) {
            callback.onFontRetrieved(this.font, true);
            return;
        }
        try {
            ResourceFontCallback resultCallback = new ResultCallback(this, callback);
            ThreadLocal threadLocal = FontResources.threadState;
            if (context.isRestricted()) {
                // Restricted contexts cannot load resources, so the callback is failed with reason
                // -4.
                resultCallback.failAsync(-4);
                return;
            }
            FontResources.loadFont(context, resId, new TypedValue(), 0, resultCallback, false, false);
            return;
        } catch (Resources.NotFoundException unused) {
            // Failures also mark the font resolved, keeping the fallback; a missing resource
            // reports reason 1, any other error -3.
            this.fontResolved = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e2) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamily, e2);
            this.fontResolved = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    public final boolean canLoadFontSync(Context context) {
        Typeface typeface = null;
        int resId = this.fontFamilyResourceId;
        if (resId != 0) {
            ThreadLocal threadLocal = FontResources.threadState;
            if (!context.isRestricted()) {
                // Asks for the font with no callback and the last flag true; a non-null result
                // means it can be used now, while resource id 0 or a restricted context gives
                // false.
                typeface = FontResources.loadFont(context, resId, new TypedValue(), 0, null, false, true);
            }
        }
        return typeface != null;
    }

    public final void applyTextAppearance(Context context, TextPaint textPaint, AppearanceFontCallback callback) {
        applyTypeface(context, textPaint, callback);
        ColorStateList colorStateList = this.textColor;
        // Without a text color the paint gets opaque black (0xFF000000); otherwise the color for
        // its drawable state, or the list's default when that state has none.
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        ColorStateList colorStateList2 = this.shadowColor;
        // Without a shadow color the shadow color is 0, fully transparent; radius and offsets are
        // applied either way.
        int shadow = colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0;
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadow);
    }

    public final void applyTypeface(Context context, TextPaint textPaint, AppearanceFontCallback callback) {
        if (canLoadFontSync(context)) {
            applyFont(context, textPaint, loadFont(context));
            return;
        }
        resolveFallbackFont();
        applyFont(context, textPaint, this.font);
        // The caller's callback is used only on this path, after the fallback is already painted.
        loadFontAsync(context, new PaintingCallback(this, context, textPaint, callback));
    }

    public final void applyFont(Context context, TextPaint textPaint, Typeface typeface) {
        // A null replacement keeps the given face, which must itself be non-null since getStyle is
        // read from it.
        Typeface typefaceR = TypefaceUtils.forConfiguration(context.getResources().getConfiguration(), typeface);
        if (typefaceR != null) {
            typeface = typefaceR;
        }
        textPaint.setTypeface(typeface);
        // Emulate the requested style bits the typeface itself lacks
        int style = (~typeface.getStyle()) & this.textStyle;
        // textStyle 3 on a bold face gives ~1 & 3 = 2: no fake bold, but a -0.25 skew for italic.
        textPaint.setFakeBoldText((style & 1) != 0);
        textPaint.setTextSkewX((style & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
