/*
 * Restricts an edit field to at most one typed digit per change.
 */
package app.lock;

import android.text.InputFilter;
import android.text.Spanned;

// accepts a single digit from 0 to 9
public final class DigitInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Longer input, such as a paste, is dropped whole.
        if (source.length() > 1) {
            return "";
        }
        // Returning null keeps the change as-is, so deletions pass.
        if (source.length() == 0) {
            return null;
        }
        try {
            // Input like "a" throws and falls through to rejection.
            int digit = Integer.parseInt(source.toString());
            if (digit >= 0 && digit <= 9) {
                return String.valueOf(digit);
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }
}
