package callbacks;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads an edge-to-edge photo screen (kind 9 PhotoTalk, 10 PhotoViewAc) by the system bars, so its
 * buttons stay clear of the status and navigation bars.
 */
public final class InsetsCallback implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // This padding replaces any padding set in the layout, on all four sides.
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        // The insets are consumed, so child views get none and are not padded a second time.
        return WindowInsetsCompat.CONSUMED;
    }
}
