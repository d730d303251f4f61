/*
 * Reads the title and address from the starting intent and fills the title bar. It wires the back
 * button to finish, then loads the address into a WebView with JavaScript and DOM storage turned
 * on.
 */
package io.flutter.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.owner.linghao.R;

/**
 * Shows the page of the "weburl" extra under a title bar with the "title" extra and a back button.
 */
public class WebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_page);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("weburl");

        ((TextView) findViewById(R.id.webview_title)).setText(title);
        // Back closes this activity at once; the WebView's own history is not walked back.
        findViewById(R.id.webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView mWebView = findViewById(R.id.webview_page);
        WebSettings settings = mWebView.getSettings();
        // Pages that need scripts or localStorage would not work without these two settings.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }
}
