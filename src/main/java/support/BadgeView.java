package support;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count drawn over a target view. The owner wraps the target in a FrameLayout, adds the
 * badge beside it and sets the fields; show() and hide() toggle it.
 */
public class BadgeView extends TextView {
    /**
     * ARGB: the top byte 0xCC makes the red partly transparent.
     */
    public static int defaultBadgeColor = 0xCCFF0000;
    public static Animation fadeIn, fadeOut;

    public Context context;
    public View target;
    public int badgePosition;
    public int badgeMarginH, badgeMarginV;
    /**
     * Starts at 0, which is fully transparent. show() uses this field as it stands, not
     * defaultBadgeColor.
     */
    public int badgeColor;
    public boolean shown;

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 center
    public void setBadgePosition(int position) {
        this.badgePosition = position;
    }

    public void show() {
        // 8 dp converted to pixels for this screen; at density 2.0 the corner radius is 16 px.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // Eight values, an x and a y radius for each of the four corners. The null inset and inner
        // radii give a filled shape.
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, null, null));
        background.getPaint().setColor(badgeColor);
        setBackground(background);

        // These are FrameLayout params, so gravity and margins apply only when the badge's parent
        // is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case 1:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                // Margins go only on the sides the badge is pinned to: the horizontal one on its
                // left or right edge, the vertical one on its top or bottom.
                params.setMargins(badgeMarginH, badgeMarginV, 0, 0);
                break;
            case 2:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, badgeMarginV, badgeMarginH, 0);
                break;
            case 3:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.setMargins(badgeMarginH, 0, 0, badgeMarginV);
                break;
            case 4:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.setMargins(0, 0, badgeMarginH, badgeMarginV);
                break;
            // Position 5, and any unset or unknown value including 0, centers the badge with no
            // margins.
            default:
                params.gravity = Gravity.CENTER;
                break;
        }
        setLayoutParams(params);
        // Every show() rebuilds the background and layout, so changed fields take effect on the
        // next call.
        setVisibility(View.VISIBLE);
        shown = true;
    }

    public void hide() {
        setVisibility(View.GONE);
        shown = false;
    }
}
