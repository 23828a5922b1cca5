/*
 * Shows the page at the url extra in a WebView under a title bar, with tag deciding the settings,
 * the title and what the back button does. initView reads url, tag and titleName from the intent
 * and finds the views. It then loads the page through init only when the network is available,
 * otherwise it shows a toast. doBusiness then sets the title for tags 2 and 3, using the
 * titleActivity and tag that initView assigns.
 */
package obvinia.manong.com.obvinia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.view.UndefineWebViewLoading;

public class WebViewLoadingActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = "WebViewLoadingFragment";
    private LayoutInflater mInflater;
    //显示WebView的工具类
    private WebView webView;
    //显示链接地址
    private String showURL = null;
    //显示界面的标题
    private String titleName = null;
    //用来处理返回值传递过来的主页面标志
    private int tag = 0;
    //界面标题栏
    private TitleActivity titleActivity;

    /**
     * 判断webview进入哪个界面
     */
    private void init(){

        // A null or empty URL loads nothing.
        if(!TextUtils.isEmpty(showURL)){
            // Only tag 0 enables JavaScript, wide viewport and zoom and installs
            // UndefineWebViewLoading; other tags load with the WebView's default settings and
            // client.
            if(tag == 0){
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                webView.setWebViewClient(new UndefineWebViewLoading());
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);
                webView.loadUrl(showURL);
            }else{
                webView.loadUrl(showURL);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // Back finishes the screen for tags 2 and 3. For tag 0 it opens MainActivity on
                // top without finishing this one, and for any other tag it does nothing.
                if(tag == 2 || tag == 3){
                    finish();
                }else if(tag == 0){
                    Intent intent = new Intent(WebViewLoadingActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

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

        Application.getInstance().addActivity(WebViewLoadingActivity.this);

        // getExtras() must be non-null; a missing tag reads as 0.
        showURL = getIntent().getExtras().getString("url");
        tag = getIntent().getExtras().getInt("tag");
        titleName = getIntent().getExtras().getString("titleName");
        titleActivity = (TitleActivity) view.findViewById(R.id.webview_bar);
        titleActivity.setLeftOnclick(this);
        webView = (WebView) view.findViewById(R.id.webview_show);
        if(NetStatusUtil.isNetValid(WebViewLoadingActivity.this)){
            init();
        }else{
            Toast.makeText(WebViewLoadingActivity.this, "当前网络不可用！请检查您的网络状态！", Toast.LENGTH_SHORT).show();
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
        if(tag == 2){
            titleActivity.setTitle("服务协议");
        }
        if(tag == 3){
            titleActivity.setTitle("保密协议");
        }
    }
}
