/*
 * Loads one help page into the layout's WebView and titles the screen. initView picks the address,
 * sets up the WebView and loads it only when the network check passes. doBusiness later sets the
 * title, so it needs titleActivity to have been found in initView first.
 */
package obvinia.manong.com.obvinia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.httputils.UrlUtil;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.view.UndefineWebViewLoading;

/**
 * 帮助文档：在WebView中显示传入的帮助文档地址（isShowUrl），未传入时显示默认帮助文档
 */
public class HelpDocumentWebview extends BaseActivity {

    //显示WebView的工具类
    private WebView webView;
    //显示链接地址
    private String showURL = null;
    //界面标题栏
    private TitleActivity titleActivity;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.webview_show;
    }

    @Override
    public void initView(View view) {
        // Registers the screen with the app-wide Application instance, as the other screens here
        // do at the start of initView.
        Application.getInstance().addActivity(HelpDocumentWebview.this);
        showURL = getIntent().getStringExtra("isShowUrl");
        // An absent or empty isShowUrl extra falls back to the built-in help address, so loadUrl
        // is never given an empty value.
        if (CheckUtil.IsEmpty(showURL)) {
            showURL = UrlUtil.findSoftHelpDocument;
        }
        titleActivity = (TitleActivity) view.findViewById(R.id.webview_bar);
        webView = (WebView) view.findViewById(R.id.webview_show);
        // The network is checked only once. When offline, the page stays blank after the toast,
        // and nothing reloads it later.
        if (NetStatusUtil.isNetValid(HelpDocumentWebview.this)) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new UndefineWebViewLoading());
            // Wide viewport plus overview mode fit the page to the screen width, and the next two
            // lines let the user zoom.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            webView.loadUrl(showURL);
        } else {
            Toast.makeText(HelpDocumentWebview.this, "当前网络不可用！请检查您的网络状态！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        titleActivity.setTitle("帮助文档");
    }
}
