/*
 * Shows the page named by the intent's "url" extra in a WebView with JavaScript and built-in zoom,
 * pushed down by UiHelper.headerHeight and titled from the "title" extra. WebViewLoadTask opens a
 * cancellable loading dialog and installs ProgressChromeClient, which closes the dialog at full
 * progress. WebViewUrlClient keeps followed links inside this WebView.
 */
package com.melvitix.sdb.person;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.melvitix.sdb.common.UiHelper;
import com.melvitix.sdb.person.login.MenuActivity;

// 共用的WebView界面
public class WebViewActivity extends MenuActivity {
    /**
     * Package-visible so WebViewLoadTask can install the chrome client on it.
     */
    WebView webView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the top margin is non-zero, which keeps the page below the title bar.
        params.setMargins(UiHelper.zeroSpacing, UiHelper.headerHeight,
                UiHelper.zeroSpacing, UiHelper.zeroSpacing);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // 加载URL页面
        String url = this.getIntent().getStringExtra("url");
        // Loading starts here, before either client is installed.
        webView.loadUrl(url);
        // WebView只能在UI线程调用
        runOnUiThread(new WebViewLoadTask(this));
        webView.setWebViewClient(new WebViewUrlClient(this));

        // 添加WebView显示控件
        layout.addView(webView, params);

        // 显示WebView
        this.setContentView(layout);
        // 添加标题栏
        UiHelper.setTitleAndBack(this, this.getIntent().getStringExtra("title"));
    }

}
