/*
 * A WebViewClient that loads every link into the WebView that requested it and reports the
 * navigation as handled.
 */
package obvinia.manong.com.obvinia.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用于：在当前WebView中打开链接
 */
public class UndefineWebViewLoading extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
