/*
 * Inflates a layout holding a WebView and gives it JavaScript, DOM storage and an in-app
 * WebViewClient. It then loads the url kept from the constructor. Each onCreateView builds a fresh
 * view and loads the page again.
 */
package io.flutter.plugins.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.owner.linghao.R;

/**
 * One tab of TableWebviewActivity: a WebView showing the url given to the constructor.
 */
public class FragmentWebview extends Fragment {

    private String url;

    /**
     * The url lives only in this field, not in the fragment's arguments.
     */
    public FragmentWebview(String url) {
        this.url = url;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_webview_page, container, false);
        WebView webView = view.findViewById(R.id.fragment_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside the tab instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return view;
    }
}
