package util;

import android.text.Html;
import android.widget.TextView;

public final class TextUtil {
    public static int textLength(TextView view) {
        return view.getText().length();
    }

    /**
     * This appends to the caller's builder. For example, a builder holding "a" with value 1 and
     * tail "b" returns "a1b", and the builder keeps "a1b".
     */
    public static String appendAndGet(StringBuilder sb, Object value, String tail) {
        return sb.append(value).append(tail).toString();
    }

    public static void setHtmlText(StringBuilder sb, Object value, String tail, TextView view) {
        // The whole builder content is parsed as HTML, not just value and tail.
        view.setText(Html.fromHtml(appendAndGet(sb, value, tail)));
    }
}
