/*
 * Handles clicks in GifticonAc: action 0 closes the activity, and any other action opens the typed
 * text as a URL and hides the menu.
 */
package app.chat;

import android.view.View;

import kr.torridor.files.GifticonAc;

public final class GifticonClickListener implements View.OnClickListener {
    public final int action;
    public final GifticonAc activity;

    public GifticonClickListener(GifticonAc gifticonAc, int action) {
        this.action = action;
        this.activity = gifticonAc;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            default:
                // The search field's text is passed to loadUrl unchanged.
                this.activity.webView.loadUrl(this.activity.searchInput.getText().toString());
                this.activity.menuLayout.setVisibility(View.GONE);
        }
    }
}
