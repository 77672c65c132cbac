package app.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.support.HttpClient;

import kr.torridor.R;

/**
 * Shows one terms page (argument "mInputUrl") in a WebView; TermsActivity puts one in for each tab.
 */
public class WebHostFragment extends Fragment {
    public Activity activity;
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_host_fragment, container, false);
        activity = getActivity();
        webView = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.progressBar);
        // Without a cache, each opening of a tab shows the page as the server has it now.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A fixed zoom of 100 keeps the page's text size independent of the system font scale.
        webView.getSettings().setTextZoom(100);
        webView.setWebViewClient(new PageClientAdapter(5, this));
        webView.setWebChromeClient(new DialogChromeClient(4, this));
        // The argument "mInputUrl" must be set. HttpClient.url may point it at the server.url
        // host.
        webView.loadUrl(HttpClient.url(getArguments().getString("mInputUrl")));
        return view;
    }

    @Override
    public void onDestroyView() {
        // The clients are detached before destroy so no page callback reaches this fragment after
        // its view is gone.
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }
}
