/*
 * In-app browser opened by the "web" action: loads extra "url" in a WebView, with extra "title" on
 * the toolbar; the toolbar's back arrow closes the page.
 */
package com.obbevel.mygold;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.obbevel.xiaoxiao.R;

public class WebviewActivityPlus extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_gold);
        setupToolbar(this, getIntent().getStringExtra("title"));

        WebView webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Puts the title and a back arrow on the layout's toolbar (id toolbar); the arrow reports the
     * tap and finishes the activity. Shared by the small pages of this package.
     */
    static void setupToolbar(BaseActivity activity, CharSequence title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> {
            activity.report("click", "close", null);
            activity.finish();
        });
    }
}
