/*
 * Gives the web page in GifticonAc native dialogs and a progress bar. JavaScript alerts and
 * confirms become Android alert dialogs, and page-load progress drives a progress bar that hides
 * at 100.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import kr.torridor.R;
import kr.torridor.files.GifticonAc;

public final class GifticonChromeClient extends WebChromeClient {
    public final GifticonAc activity;
    public final ProgressBar progressBar;

    /**
     * The activity must already have its content view set, since the progress bar is looked up in
     * its layout here.
     */
    public GifticonChromeClient(GifticonAc gifticonAc) {
        this.activity = gifticonAc;
        this.progressBar = (ProgressBar) gifticonAc.findViewById(R.id.gifticonProgress);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        (new AlertDialog.Builder(this.activity)).setTitle("\uc548\ub0b4").setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        }).setCancelable(false).create().show();
        // Returning true tells the WebView the alert is handled here; the page's script waits
        // until result.confirm runs from the OK button.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        (new AlertDialog.Builder(this.activity)).setTitle("\ud655\uc778").setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        }).create().show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        this.progressBar.setProgress(progress);
        // Example: progress 40 shows the bar at 40 and 100 hides it; a later load that reports
        // less than 100 shows it again.
        if (progress == 100) {
            this.progressBar.setVisibility(View.GONE);
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
