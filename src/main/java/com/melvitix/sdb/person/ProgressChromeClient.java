/*
 * Closes the WebViewLoadTask loading dialog once the WebView reports 100 percent progress; lower
 * values change nothing.
 */
package com.melvitix.sdb.person;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    private WebViewLoadTask task;

    ProgressChromeClient(WebViewLoadTask owner) {
        task = owner;
    }

    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            task.progressDialog.dismiss();
        }
    }
}
