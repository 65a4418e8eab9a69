/*
 * Shows a web page in a WebView under a title bar, using the URL and a page-type key from the
 * launching Intent. initView looks up the web and error views, which initData and the
 * WebViewClient callbacks then use. initData picks the title, applies initWebSettings, starts the
 * load and shows a loading dialog. The callbacks share that dialog and the error view: the dialog
 * closes when a page finishes or the main page fails, and a failure swaps the WebView for the
 * error view. The back key walks page history before leaving, and onDestroy tears the WebView
 * down.
 */
package com.ralvezo.shijie.activity.web;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralvezo.shijie.R;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.dialog.LoadingDialog;

public class WebActivity extends BaseActivity {
    private WebView webView;
    private static final String TAG = "WebActivity";
    private LoadingDialog loadingDialog;
    private View loadError;
    @Override
    protected void initView() {
        webView = findViewById(R.id.web_view);
        loadError = findViewById(R.id.load_error);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // webType only picks the title text; webUrl is logged and then passed to loadUrl
        // unchanged.
        String webType = intent.getStringExtra("webType");
        String webUrl = intent.getStringExtra("webUrl");
        TextView tvTitle = findViewById(R.id.tv_title);
        // Only the exact value "privacyPolicy" gives the privacy-policy title. Any other value, an
        // empty string or a missing extra falls back to 用户服务协议, so webType "abc" shows the service
        // agreement title.
        if (!TextUtils.isEmpty(webType)){
            if (webType.equals("privacyPolicy")){
                tvTitle.setText("隐私政策");
            }else {
                tvTitle.setText("用户服务协议");
            }
        }else {
            tvTitle.setText("用户服务协议");
        }
        // The back arrow closes the activity at once, unlike the hardware back key, which first
        // steps back through page history.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Settings and the WebViewClient are installed before loadUrl so the first load already
        // uses them and reports its errors to the callbacks.
        initWebSettings();
        Log.i(TAG, "initData webUrl: " + webUrl);
        webView.loadUrl(webUrl);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Starts on the page view; an error callback switches to the error view afterwards.
        webView.setVisibility(View.VISIBLE);
        loadError.setVisibility(View.GONE);

    }


    /**
     * 初始化 WebSettings
     */
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        // Wide viewport plus overview mode lets a page that declares a wide viewport open zoomed
        // out to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 显示缩放按钮
        webSettings.setDisplayZoomControls(true);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Text with no declared charset is decoded as UTF-8.
        webSettings.setDefaultTextEncodingName("utf-8");
        // setMixedContentMode exists only from API 21 (LOLLIPOP), so older devices skip it;
        // compatibility mode lets an HTTPS page load some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient());
        // Both onReceivedError overloads are kept because which one the platform calls depends on
        // API level; each hides the page, shows the error view and closes the dialog (the newer
        // one only when the main page failed).
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 图片等子资源出错时页面照常显示
                if (!request.isForMainFrame()) {
                    return;
                }
                view.setVisibility(View.GONE);
                loadError.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older overload has no request to check, so every error it receives is
                // treated as a failure of the whole page.
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.setVisibility(View.GONE);
                loadError.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(TAG, "onPageFinished url: " + url);
                // 加载出错后引擎仍会回调 onPageFinished，这里不再切回网页，以免盖掉错误视图
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_web;
    }

    /**
     * 重写回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 检查webView能否后退
        if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 返回上一页面
            webView.goBack();
            // Returning true consumes the key, so the activity stays open while page history
            // remains.
            return true;
        }
        // With no history left, or for any other key, the parent's handling applies.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset below make a repeated teardown, or a later onKeyDown, skip
        // the destroyed WebView.
        if (webView != null) {
            // Passing true also removes the disk cache, not just the in-memory one.
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

}
