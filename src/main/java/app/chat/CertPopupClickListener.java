/*
 * Handles clicks on CertPopup's buttons. Kind 0 only closes the popup. Any other kind first stores
 * the current time in milliseconds under auth_popup_time2 in the chat_noti_today preferences, then
 * closes it.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.Date;

import kr.torridor.files.CertPopup;

public final class CertPopupClickListener implements View.OnClickListener {

    public final int kind;
    public final CertPopup popup;

    public CertPopupClickListener(CertPopup popup, int kind) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                popup.onBackPressed();
                return;
            default:
                // The Date round trip gives back the same millisecond value as now.
                long now = System.currentTimeMillis();
                Date dismissedAt = new Date(now);
                // MenuFragment reads auth_popup_time2 from chat_noti_today, so it is written there.
                SharedPreferences authPopupPrefs =
                        popup.getSharedPreferences("chat_noti_today", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = authPopupPrefs.edit();
                editor.putLong("auth_popup_time2", dismissedAt.getTime());
                // commit writes synchronously, so the stamp is saved before onBackPressed closes
                // the popup.
                editor.commit();
                popup.onBackPressed();
        }
    }
}
