/*
 * Privacy or policy page in a WebView that records whether the user spent real time on it.
 * dispatchTouchEvent counts each finger lift, onResume stamps the time, and onStop sets the MMKV
 * key "privacy_showed" to 1 only after more than 30 seconds and at least 5 taps. Page navigation
 * stays inside the WebView, downloads go to an external viewer, and the toolbar shows each page's
 * title.
 */
package com.obbevel.mygold;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.obbevel.xiaoxiao.R;
import com.tencent.mmkv.MMKV;

import com.google.common.base.Strings;
import com.orhanobut.logger.Logger;
import com.obbevel.mygold.utils.TimeUtils;

public class PrivacyWebActivity extends BaseActivity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched first and counted only afterwards, so counting never changes how
        // the touch is handled.
        boolean eventResult = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Only ACTION_UP is counted, so a tap or drag adds one no matter how many move events
            // it has.
            touchCount += 1;
        }
        return  eventResult;
    }

    /**
     * Reset on each resume, while touchCount keeps adding up for the activity's whole life.
     */
    public long resumeTime = 0;
    public long touchCount = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_gold);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click", "close", null);
                finish();
            }
        });

        final String url = getIntent().getStringExtra("url");
        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, pages may load HTTP content inside HTTPS pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 允许运行JS脚本
        webSettings.setJavaScriptEnabled(true);
        // 是否允许访问文件
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 是否支持缩放
        webSettings.setSupportZoom(false);
        // 是否启动缩放按钮
        webSettings.setBuiltInZoomControls(true);
        // 是否支持网页正常的比例
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        // 是否支持本地存储数据
        webSettings.setDomStorageEnabled(true);
        // 是否支持定位服务
        webSettings.setGeolocationEnabled(true);
        // 允许无用户手势时播放媒体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // 支持数据库本地存储
        webSettings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        // 定位数据库路径
        webSettings.setGeolocationDatabasePath(getDir("geolocation",
                Context.MODE_PRIVATE).getPath());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Below API 26 the URL is loaded into the same view by hand; from 26 on, returning
                // false lets the WebView load it itself, so in both cases links stay in this
                // screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Logger.d("onReceivedTitle %s", title);
                // The toolbar shows the loaded page's title, replacing any title the activity had.
                toolbar.setTitle(title);
                super.onReceivedTitle(view, title);
            }
        });

        /** 处理点击url打开外部浏览器 */
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved by the WebView; the URL goes to whatever app handles a
                // browsable VIEW intent.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);

            }
        });

        // Without a "url" extra, nothing is loaded and the page stays blank.
        if (!Strings.isNullOrEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = TimeUtils.now();
    }

    @Override
    public void onStop() {
        // Needs more than 30000 ms since the last resume and at least 5 taps; for example, a
        // resume at 0 and a stop at 31000 with 5 taps stores the flag, and a stop at 29000 does
        // not.
        if (TimeUtils.now() > resumeTime + 3 * 10 * 1000 && touchCount >= 5) {
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("privacy_showed", 1).commit();
        }
        super.onStop();
    }
}
