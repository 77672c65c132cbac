/*
 * Routes WebView progress and JavaScript dialog callbacks to the screen that owns the WebView,
 * choosing behaviour by kind and casting owner to that screen's type. For kinds 2 to 4 and any
 * higher kind, progress updates drive the owner's progressBar. Kinds 0 and 1 ignore progress and
 * instead show alert and confirm boxes as native AlertDialogs; every other kind keeps the default
 * WebView dialogs. The owner must match the type its kind expects, or the casts throw
 * ClassCastException.
 */
package app.chat;

import android.app.AlertDialog;

import kr.torridor.R;

public final class DialogChromeClient extends android.webkit.WebChromeClient {

    public final int kind;
    public final Object owner;

    public DialogChromeClient(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        // Kind numbers differ from PageClientAdapter's: WebHostFragment is kind 4 here but kind 5
        // there, and WebContents falls to the default here but is kind 6 there.
        switch (kind) {
            case 0:
            case 1:
                return;
            case 2:
                ((kr.torridor.files.EventPopup) owner).progressBar.setProgress(newProgress);
                return;
            case 3:
                ((kr.torridor.files.NoticeWeb) owner).progressBar.setProgress(newProgress);
                return;
            case 4:
                ((WebHostFragment) owner).progressBar.setProgress(newProgress);
                return;
            default:
                ((kr.torridor.files.WebContents) owner).progressBar.setProgress(newProgress);
        }
    }

    @Override
    public boolean onJsAlert(android.webkit.WebView webView, String url, String message,
                             android.webkit.JsResult jsResult) {
        switch (kind) {
            case 0:
                new AlertDialog.Builder((kr.torridor.files.CertAge) owner)
                        .setTitle("안내")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok,
                                new JsResultClickListener(jsResult, 0))
                        .setCancelable(false)
                        .create()
                        .show();
                // Returning true tells the WebView that this client shows the dialog, so the
                // script waits until the JsResult handed to the button listener is resolved.
                // Making the dialog non-cancelable leaves the button as the only way to close it.
                return true;
            case 1:
                // Same as kind 0, but themed with MyDialogTheme and using listener kind 3.
                new AlertDialog.Builder((kr.torridor.files.CertPopup) owner,
                        R.style.MyDialogTheme)
                        .setTitle("안내")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok,
                                new JsResultClickListener(jsResult, 3))
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            default:
                return super.onJsAlert(webView, url, message, jsResult);
        }
    }

    @Override
    public boolean onJsConfirm(android.webkit.WebView webView, String url, String message,
                               android.webkit.JsResult jsResult) {
        switch (kind) {
            case 0:
                // Each owner uses its own pair of JsResultClickListener kinds: 2 for OK and 1 for
                // Cancel here, 5 and 4 for CertPopup. Those kinds must stay in step with that
                // listener.
                new AlertDialog.Builder((kr.torridor.files.CertAge) owner)
                        .setTitle("확인")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok,
                                new JsResultClickListener(jsResult, 2))
                        .setNegativeButton(android.R.string.cancel,
                                new JsResultClickListener(jsResult, 1))
                        .create()
                        .show();
                return true;
            case 1:
                new AlertDialog.Builder((kr.torridor.files.CertPopup) owner,
                        R.style.MyDialogTheme)
                        .setTitle("확인")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok,
                                new JsResultClickListener(jsResult, 5))
                        .setNegativeButton(android.R.string.cancel,
                                new JsResultClickListener(jsResult, 4))
                        .create()
                        .show();
                return true;
            default:
                return super.onJsConfirm(webView, url, message, jsResult);
        }
    }
}
