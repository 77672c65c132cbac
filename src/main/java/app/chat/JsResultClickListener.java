/*
 * Answers a pending WebView JavaScript dialog when one of its buttons is pressed: types 1, 4 and 7
 * cancel the JsResult, and every other type, including unlisted ones, confirms it.
 */
package app.chat;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {

    public final int type;

    public final JsResult result;

    public JsResultClickListener(JsResult jsResult, int type) {
        this.type = type;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // WebView holds the page's alert or confirm call until confirm or cancel is called, so the
        // type the caller picks decides what the page sees: true for confirm, false for cancel.
        switch (this.type) {
            case 0:
                this.result.confirm();
                return;
            case 1:
                this.result.cancel();
                return;
            case 2:
                this.result.confirm();
                return;
            case 3:
                this.result.confirm();
                return;
            case 4:
                this.result.cancel();
                return;
            case 5:
                this.result.confirm();
                return;
            case 6:
                this.result.confirm();
                return;
            case 7:
                this.result.cancel();
                return;
            default:
                this.result.confirm();
                return;
        }
    }
}
