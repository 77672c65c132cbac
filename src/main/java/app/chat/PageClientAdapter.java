/*
 * Decides, for each hosting screen, how a WebView handles navigation, D-pad keys, page start and
 * finish, and load errors; kind selects the behaviour and owner is cast to the matching screen
 * type. Kinds 0 (CertAge) and 1 (CertPopup) send app links and non-web schemes to other apps
 * through browsable intents and let the WebView load the rest. Kinds 2, 4 and 5 and any kind above
 * 5 load every link inside the same WebView, while kind 3 leaves loading to the WebView. Kinds 2,
 * 4, 5 and 6 toggle the owner's progressBar around each load, and kinds 2, 3, 5 and 6 report load
 * failures.
 */
package app.chat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import kr.torridor.files.CertAge;
import kr.torridor.files.CertPopup;
import kr.torridor.files.ChatActivity;
import kr.torridor.files.EventPopup;
import kr.torridor.files.GifticonAc;
import kr.torridor.files.NoticeWeb;
import kr.torridor.files.PayQna;
import kr.torridor.files.WebContents;

public final class PageClientAdapter extends WebViewClient {

    public final int kind;
    public final Object owner;

    public PageClientAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (kind) {
            case 0: {
                CertAge certAge = (CertAge) owner;
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        Intent intentSelector = intent.getSelector();
                        if (intentSelector != null) {
                            intentSelector.addCategory(Intent.CATEGORY_BROWSABLE);
                            intentSelector.setComponent(null);
                        }
                        String packageName = intent.getPackage();
                        // With no package the link is swallowed: nothing starts, but true is still
                        // returned, so the WebView does not load it either.
                        if (packageName != null) {
                            Intent launchIntent = certAge.getPackageManager()
                                    .getLaunchIntentForPackage(packageName);
                            if (launchIntent != null) {
                                certAge.webView.getContext().startActivity(intent);
                            } else {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse(
                                        "market://details?id=".concat(packageName)));
                                certAge.webView.getContext().startActivity(marketIntent);
                            }
                        }
                        // Any exception here, from parsing or from a missing store app, skips this
                        // return and falls through to the generic handling below.
                        return true;
                    } catch (Exception ignored) {
                    }
                } else if (url.startsWith("market://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        certAge.webView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
                if (url.contains("call_cs_center:")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("gcm_fuser_sno", "102");
                    bundle.putString("gcm_fuser_name", "고객센터");
                    bundle.putString("gcm_fuser_age", "");
                    bundle.putString("gcm_fuser_sex", "");
                    bundle.putString("gcm_fuser_mind", "");
                    bundle.putString("gcm_fuser_asset", "");
                    bundle.putString("gcm_fuser_distance", "");
                    bundle.putString("gcm_bang_sno", "");
                    // Opens a chat with the fixed sender serial 102 and blank profile fields.
                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing ChatActivity
                    // in the task. The intent is built with the static CertAge.instance but
                    // started from this owner.
                    Intent intent = new Intent(CertAge.instance, ChatActivity.class);
                    intent.putExtra("INFO", bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    certAge.startActivity(intent);
                    return true;
                }
                // Returning false lets the WebView load about: and chrome: pages itself instead of
                // sending them out as intents.
                if (url.startsWith("about:") || url.startsWith("chrome:")) {
                    return false;
                }
                Intent intent;
                try {
                    // A URL that cannot be parsed as an intent is left to the WebView.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (Exception ignored) {
                    return false;
                }
                // URLs matching the owner's URL_PATTERN stay inside the WebView; only the rest are
                // offered to other apps.
                if (CertAge.URL_PATTERN.matcher(url).matches()) {
                    return false;
                }
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                Intent selector = intent.getSelector();
                if (selector != null) {
                    selector.addCategory(Intent.CATEGORY_BROWSABLE);
                    selector.setComponent(null);
                }
                // This extra is the browser application-id key (Browser.EXTRA_APPLICATION_ID).
                // Passing the app's package name lets a receiving browser reuse one window for
                // this app's links.
                intent.putExtra("com.android.browser.application_id",
                        certAge.getPackageName());
                try {
                    certAge.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException | SecurityException ignored) {
                }
                // If no activity can take the intent, or the launch is refused, false hands the
                // URL back to the WebView to load.
                return false;
            }
            case 1: {
                Context context = (CertPopup) owner;
                if (url.contains("talk_customer_center::")) {
                    context.startActivity(new Intent(
                            context.getApplicationContext(),
                            PayQna.class));
                    return true;
                }
                if (url.startsWith("about:") || url.startsWith("chrome:")) {
                    return false;
                }
                Intent intent;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (Exception ignored) {
                    return false;
                }
                if (CertPopup.URL_PATTERN.matcher(url).matches()) {
                    return false;
                }
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                Intent selector = intent.getSelector();
                if (selector != null) {
                    selector.addCategory(Intent.CATEGORY_BROWSABLE);
                    selector.setComponent(null);
                }
                intent.putExtra("com.android.browser.application_id",
                        context.getPackageName());
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException | SecurityException ignored) {
                }
                return false;
            }
            // Loading the URL into the same view and returning true keeps every link, whatever its
            // scheme, inside this WebView.
            case 2:
                view.loadUrl(url);
                return true;
            // Kind 3 returns false so the WebView performs the navigation with its default
            // handling.
            case 3:
                return false;
            case 4:
                view.loadUrl(url);
                return true;
            case 5:
                view.loadUrl(url);
                return true;
            default:
                view.loadUrl(url);
                return true;
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
        // Kinds 0, 1 and 3 map D-pad left and right to history back and forward. A key is consumed
        // only when that move is possible; otherwise false lets the WebView handle it. Kind 3's
        // owner is GifticonAc, as in onReceivedError.
        switch (kind) {
            case 0: {
                int keyCode = event.getKeyCode();
                CertAge activity = (CertAge) owner;
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        && activity.webView.canGoBack()) {
                    activity.webView.goBack();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        && activity.webView.canGoForward()) {
                    activity.webView.goForward();
                    return true;
                }
                return false;
            }
            case 1: {
                int keyCode = event.getKeyCode();
                CertPopup activity = (CertPopup) owner;
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        && activity.webView.canGoBack()) {
                    activity.webView.goBack();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        && activity.webView.canGoForward()) {
                    activity.webView.goForward();
                    return true;
                }
                return false;
            }
            case 3: {
                int keyCode = event.getKeyCode();
                GifticonAc activity = (GifticonAc) owner;
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        && activity.webView.canGoBack()) {
                    activity.webView.goBack();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        && activity.webView.canGoForward()) {
                    activity.webView.goForward();
                    return true;
                }
                return false;
            }
            default:
                return super.shouldOverrideKeyEvent(webView, event);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // INVISIBLE rather than GONE keeps the bar's layout space, so the page does not shift when
        // loading ends. onPageStarted shows it again for the same kinds 2, 4, 5 and 6.
        switch (kind) {
            case 2:
                super.onPageFinished(view, url);
                ((EventPopup) owner).progressBar.setVisibility(View.INVISIBLE);
                break;
            case 4:
                super.onPageFinished(view, url);
                ((NoticeWeb) owner).progressBar.setVisibility(View.INVISIBLE);
                break;
            case 5:
                super.onPageFinished(view, url);
                ((WebHostFragment) owner).progressBar.setVisibility(View.INVISIBLE);
                break;
            case 6:
                super.onPageFinished(view, url);
                ((WebContents) owner).progressBar.setVisibility(View.INVISIBLE);
                break;
            default:
                super.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (kind) {
            case 2:
                super.onPageStarted(view, url, favicon);
                ((EventPopup) owner).progressBar.setVisibility(View.VISIBLE);
                break;
            case 4:
                super.onPageStarted(view, url, favicon);
                ((NoticeWeb) owner).progressBar.setVisibility(View.VISIBLE);
                break;
            case 5:
                super.onPageStarted(view, url, favicon);
                ((WebHostFragment) owner).progressBar.setVisibility(View.VISIBLE);
                break;
            case 6:
                super.onPageStarted(view, url, favicon);
                ((WebContents) owner).progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        // Kinds 2, 5 and 6 append the WebView's error description straight after the prefix with
        // no separator. Kind 4 (NoticeWeb) gets only the default handling.
        switch (kind) {
            case 2: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String message = "로딩오류" + description;
                Toast.makeText((EventPopup) owner, message, Toast.LENGTH_SHORT).show();
                break;
            }
            case 3:
                // Replaces the failed page with an inline HTML message. The charset in both the
                // meta tag and the MIME type keeps the Korean text from being misread.
                super.onReceivedError(view, errorCode, description, failingUrl);
                ((GifticonAc) owner).webView.loadData(
                        "<!doctype html><html lang=\"ko\">"
                                + " <head>"
                                + "<meta charset=\"UTF-8\">"
                                + "</head>"
                                + "<body>"
                                + "인터넷 연결 오류! 네트워크 상태를 확인 하십시오."
                                + "</body>"
                                + "</html>",
                        "text/html; charset=UTF-8", null);
                break;
            case 5:
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(((WebHostFragment) owner).activity,
                        "로딩오류" + description, Toast.LENGTH_SHORT).show();
                break;
            case 6: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String message = "로딩오류" + description;
                Toast.makeText((WebContents) owner, message, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
