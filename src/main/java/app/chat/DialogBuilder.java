package app.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ui.AlertParams;

// An AlertDialog builder whose title, message and cancelable flag callers fill in through params.
public final class DialogBuilder {
    /**
     * Title, message and cancelable wait here and reach the wrapped builder only inside show, so
     * setting them after show changes nothing on screen.
     */
    public final AlertParams params = new AlertParams();
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    /**
     * Buttons and items go straight to the wrapped builder instead of waiting in params.
     */
    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public DialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
        return this;
    }

    public AlertDialog show() {
        builder.setTitle(params.title).setMessage(params.message).setCancelable(params.cancelable);
        return builder.show();
    }
}
