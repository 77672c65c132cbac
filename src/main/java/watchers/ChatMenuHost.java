package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import kr.torridor.files.CashOrderSMS;
import kr.torridor.files.ChatActivity;
import kr.torridor.files.MeetAuth;

/**
 * Text watcher that refreshes a screen's buttons after each edit: kind 1 CashOrderSMS, kind 2
 * ChatActivity (send is enabled while there is text or a photo to send), kind 3 MeetAuth.
 */
public final class ChatMenuHost implements TextWatcher {
    public final Object host;
    /**
     * Any kind other than 1 or 2 is treated as MeetAuth.
     */
    public final int kind;

    public ChatMenuHost(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    /**
     * Only afterTextChanged acts; TextWatcher requires the other two callbacks.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 1:
                ((CashOrderSMS) host).updateButtonStates();
                return;
            case 2: {
                ChatActivity chat = (ChatActivity) host;
                // trim() keeps whitespace from counting: "  " leaves send disabled unless a photo
                // is pending.
                chat.sendButton.setEnabled(s.toString().trim().length() > 0 || chat.pendingImage != null);
                return;
            }
            default:
                ((MeetAuth) host).refreshButtons();
        }
    }
}
