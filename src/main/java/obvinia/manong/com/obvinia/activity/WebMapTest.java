/*
 * Shows a web map in a WebView, sends it the coordinates and corner points collected on the
 * calling screen, and takes back the corner points the page returns. onCreate reads the extras
 * into fields. init then builds the WebView, starts loading the page and serializes a WebMapBean
 * to JsonString, which onPageFinished passes to the page's mapdata function. The page calls back
 * through JavaScriptinterface.getLocation under the name android. That method rebuilds
 * basicsInfoCollectPreludeBeans as eight corner entries and, depending on index, opens one of
 * eight collection screens with the list and finishes this one. init and getLocation share
 * nodeLists and basicsInfoCollectPreludeBeans, and getLocation overwrites both.
 */
package obvinia.manong.com.obvinia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.bean.BasicsInfoCollectPreludeBean;
import obvinia.manong.com.obvinia.bean.CollFirstInfoGetBean;
import obvinia.manong.com.obvinia.bean.WebMapBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;

public class WebMapTest extends Activity{

    //webView
    private LinearLayout layout_webMap;
    /**
     * Created in code in init rather than inflated, so onDestroy has to detach it from
     * layout_webMap itself; it is set to null once torn down.
     */
    private WebView webView;
    //传值
    private double longitude;
    private double latitude;
    private double headLongitude;
    private double headLatitude;
    /**
     * Selects the screen getLocation returns to: each value from 1 to 8 maps to one activity, and
     * any other value leaves this screen open after the page replies.
     */
    private int index;
    /**
     * Copied unchanged into the outgoing JSON through WebMapBean.setBudType.
     */
    private int budType;
    //组装json
    private List<BasicsInfoCollectPreludeBean> basicsInfoCollectPreludeBeans;
    private WebMapBean webMapBean;
    /**
     * Serialized WebMapBean, spliced verbatim into the mapdata(...) call, so the page receives it
     * as a JavaScript object literal.
     */
    private String JsonString;
    //接收json
    private CollFirstInfoGetBean collFirstInfoGetBean;
    /**
     * Holds the outgoing nodes in init and later the nodes parsed from the page's reply.
     */
    private List<CollFirstInfoGetBean.nodeList> nodeLists;
    private CollFirstInfoGetBean.nodeList nodeList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Application.getInstance().addActivity(WebMapTest.this);
        /**
         * 基础信息采集页面传过来的值
         */
        longitude       = getIntent().getExtras().getDouble("longitude");
        latitude        = getIntent().getExtras().getDouble("latitude");
        headLongitude   = getIntent().getExtras().getDouble("headLongitude");
        headLatitude    = getIntent().getExtras().getDouble("headLatitude");
        index           = getIntent().getExtras().getInt("index");
        budType         = getIntent().getExtras().getInt("budType");
        // Unchecked cast. If the extra is missing this is null, the loop in init then throws
        // inside its try, and the JSON carries only the coordinates and budType.
        basicsInfoCollectPreludeBeans = (List<BasicsInfoCollectPreludeBean>) getIntent()
                .getExtras().getSerializable("basicsInfoCollectPreludeBeans");
        init();
    }

    private void init(){
        /**
         * webView初始化
         */
        layout_webMap   = (LinearLayout) findViewById(R.id.layout_webMap);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Built with the application context and given full-size LinearLayout params before being
        // added to layout_webMap.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(params);
        webView.clearCache(true);
        webView.setInitialScale(57);
        // Registered before any page loads, so the map page can call getLocation as
        // android.getLocation(json).
        webView.addJavascriptInterface(new JavaScriptinterface(WebMapTest.this), "android");  // 给js暴露本地的对象（暴露了哪一些本地的java代码给他们）
        layout_webMap.addView(webView);
        /**
         * 获取webSettings对象，用于细化对webView的设置
         */
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置允许执行javaScript脚本
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Serves cached resources whenever present, even if stale, and goes to the network only
        // otherwise; clearCache(true) above has just emptied the cache.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Loading only starts here and finishes asynchronously, so the WebViewClient set later in
        // init is the one that receives onPageFinished, and JsonString is filled by then.
        webView.loadUrl("http://203.0.113.10/map.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        /**
         * 展示已采集角点（组装json）
         */
        try{
            // The coordinates and budType are set before the loop, so they survive if parsing a
            // corner entry throws.
            webMapBean = new WebMapBean();
            nodeLists  = new ArrayList<>();
            webMapBean.setLongitude(longitude);
            webMapBean.setLatitude(latitude);
            webMapBean.setHeadLongitude(headLongitude);
            webMapBean.setHeadLatitude(headLatitude);
            webMapBean.setBudType(budType);

            // Only entries with a real point become nodes; an empty point or the "use current
            // location" placeholder is skipped.
            for(int i = 0; i < basicsInfoCollectPreludeBeans.size(); i ++){
                if(!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint()) &&
                        !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())){
                    nodeList = new CollFirstInfoGetBean.nodeList();
                    // The corner number is the single character at index 2 of the name, e.g. "角点3"
                    // gives 3.
                    nodeList.setNumber(Integer.valueOf(basicsInfoCollectPreludeBeans.
                            get(i).getName().substring(2, 3)));
                    // Points have the form getLocation produces, "E:x,N:y". For example,
                    // "E:120.5,N:30.2" splits into "E:120.5" and "N:30.2", and dropping the first
                    // two characters of each gives 120.5 and 30.2.
                    String[] XY = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                    nodeList.setCoor_x(Double.valueOf(XY[0].substring(2, XY[0].length())));
                    nodeList.setCoor_y(Double.valueOf(XY[1].substring(2, XY[1].length())));
                    nodeLists.add(nodeList);
                }
            }
            // An empty list is left unset on the bean, so the JSON then carries no node list from
            // this step.
            if(!CheckUtil.IsEmpty(nodeLists))
            webMapBean.setNodeLists(nodeLists);
        }catch (Exception e){
            e.printStackTrace();
        }
        Gson gson = new Gson();
        JsonString = gson.toJson(webMapBean);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 // Links on the map page's own host load inside the WebView. Any other URL is
                 // handed to the system as ACTION_VIEW, and a failure there, such as no app able
                 // to open it, is only logged. Returning true in both branches stops the WebView's
                 // default handling.
                 if (url != null && url.startsWith("http://203.0.113.10/")) {
                     webView.loadUrl(url);
                 } else {
                     try {
                         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 return true;
             }

            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onPageFinished(WebView view, String url) {               //页面加载完成
                super.onPageFinished(view, url);
                // evaluateJavascript exists only from KitKat on; older versions run the same call
                // through a javascript: URL and get no result back.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl("javascript:mapdata(" + JsonString + ")");
                } else {
                    webView.evaluateJavascript("javascript:mapdata(" + JsonString + ")",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) { //js中调用了return语句的话这里会有值，否则为null

                                    MToastUtils.showToast(getApplicationContext(), value);
                                }
                            });
                }
            }
        });
    }

    /**
     * java和js交互接口
     */
    class JavaScriptinterface {
        private Context mContext;

        public JavaScriptinterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface//一定要添加这个标识才能够可以调用该或者法
        public void getLocation(final String resultInfo) {
            try{
                Gson gson = new Gson();
                basicsInfoCollectPreludeBeans = new ArrayList<>();
                collFirstInfoGetBean = gson.fromJson(resultInfo, CollFirstInfoGetBean.class);
                // Only the first element of the response array is used; an empty array throws and
                // lands in the catch.
                nodeLists = collFirstInfoGetBean.getResponse().get(0).getNodeList();
                // With no nodes, all eight corners are created with an empty point and status "0".
                if(CheckUtil.IsEmpty(nodeLists)){
                    BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean1 = new BasicsInfoCollectPreludeBean();
                    basicsInfoCollectPreludeBean1.setName("角点1");
                    basicsInfoCollectPreludeBean1.setPoint("");
                    basicsInfoCollectPreludeBean1.setBud_status("0");
                    BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean2 = new BasicsInfoCollectPreludeBean();
                    basicsInfoCollectPreludeBean2.setName("角点2");
                    basicsInfoCollectPreludeBean2.setPoint("");
                    basicsInfoCollectPreludeBean2.setBud_status("0");
                    BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean3 = new BasicsInfoCollectPreludeBean();
                    basicsInfoCollectPreludeBean3.setName("角点3");
                    basicsInfoCollectPreludeBean3.setPoint("");
                    basicsInfoCollectPreludeBean3.setBud_status("0");
                    BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean4 = new BasicsInfoCollectPreludeBean();
                    basicsInfoCollectPreludeBean4.setName("角点4");
                    basicsInfoCollectPreludeBean4.setPoint("");
                    basicsInfoCollectPreludeBean4.setBud_status("0");
                    BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean5 = new BasicsInfoCollectPreludeBean();
                    basicsInfoCollectPreludeBean5.setName("角点5");
                    basicsInfoCollectPreludeBean5.setPoint("");
                    basicsInfoCollectPreludeBean5.setBud_status("0");
                    BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean6 = new BasicsInfoCollectPreludeBean();
                    basicsInfoCollectPreludeBean6.setName("角点6");
                    basicsInfoCollectPreludeBean6.setPoint("");
                    basicsInfoCollectPreludeBean6.setBud_status("0");
                    BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean7 = new BasicsInfoCollectPreludeBean();
                    basicsInfoCollectPreludeBean7.setName("角点7");
                    basicsInfoCollectPreludeBean7.setPoint("");
                    basicsInfoCollectPreludeBean7.setBud_status("0");
                    BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean8 = new BasicsInfoCollectPreludeBean();
                    basicsInfoCollectPreludeBean8.setName("角点8");
                    basicsInfoCollectPreludeBean8.setPoint("");
                    basicsInfoCollectPreludeBean8.setBud_status("0");
                    basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean1);
                    basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean2);
                    basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean3);
                    basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean4);
                    basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean5);
                    basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean6);
                    basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean7);
                    basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean8);
                }else{
                    // For each corner number from 1 to 8, the first node with that number fills it
                    // with point "E:x,N:y" and status "1"; otherwise the corner stays empty with
                    // status "0". Example: nodes numbered 2 and 5 give eight entries with only the
                    // second and fifth filled, while a node numbered 9 is never matched.
                    for(int i=1; i <= 8; i++){
                        boolean  isTrue = false;
                        for(int j=0; j < nodeLists.size(); j ++){
                            if(i == nodeLists.get(j).getNumber()){
                                isTrue = true;
                                BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean = new BasicsInfoCollectPreludeBean();
                                basicsInfoCollectPreludeBean.setName("角点"+i);
                                basicsInfoCollectPreludeBean.setPoint("E:"+ nodeLists.get(j).getCoor_x() +
                                        ",N:" + nodeLists.get(j).getCoor_y());
                                basicsInfoCollectPreludeBean.setBud_status("1");
                                basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean);
                                break;
                            }
                        }
                        if(!isTrue){
                            BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean = new BasicsInfoCollectPreludeBean();
                            basicsInfoCollectPreludeBean.setName("角点"+i);
                            basicsInfoCollectPreludeBean.setPoint("");
                            basicsInfoCollectPreludeBean.setBud_status("0");
                            basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean);
                        }
                    }
                }
                // Joins every point with no separator for the confirmation toast; empty corners
                // add nothing.
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0; i < basicsInfoCollectPreludeBeans.size(); i ++){
                    stringBuilder.append(basicsInfoCollectPreludeBeans.get(i).getPoint());
                }
                MToastUtils.showToast(WebMapTest.this,
                        "js调用了android方法并传来了数据，数据为+" + stringBuilder.toString());
                // Index 1 also passes the head coordinates on. Each branch starts its screen with
                // the zoom animation and finishes this activity, and for an index outside 1 to 8
                // the activity stays open.
                if(1 == index){
                    Intent intent = new Intent(WebMapTest.this, BasicsInfoCollectPreludeActivity.class);
                    intent.putExtra("headLongitude", headLongitude);
                    intent.putExtra("headLatitude", headLatitude);
                    intent.putExtra("basicsInfoCollectPreludeBeans", (Serializable)basicsInfoCollectPreludeBeans);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    finish();
                }else if(2 == index){
                    Intent intent2 = new Intent(WebMapTest.this, BasicsInfoCollectIrrigationActivity.class);
                    intent2.putExtra("basicsInfoCollectPreludeBeans", (Serializable)basicsInfoCollectPreludeBeans);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    finish();
                }else if(3 == index){
                    Intent intent3 = new Intent(WebMapTest.this, BasicsInfoCollectOfThePileActivity.class);
                    intent3.putExtra("basicsInfoCollectPreludeBeans", (Serializable)basicsInfoCollectPreludeBeans);
                    startActivity(intent3);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    finish();
                }else if(4 == index){
                    Intent intent4 = new Intent(WebMapTest.this, BasicsInfoCollectGateActivity.class);
                    intent4.putExtra("basicsInfoCollectPreludeBeans", (Serializable)basicsInfoCollectPreludeBeans);
                    startActivity(intent4);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    finish();
                }else if(5 == index){
                    Intent intent5 = new Intent(WebMapTest.this, BasicsInfoCollectHeadWatersActivity.class);
                    intent5.putExtra("basicsInfoCollectPreludeBeans", (Serializable)basicsInfoCollectPreludeBeans);
                    startActivity(intent5);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    finish();
                }else if(6 == index){
                    Intent intent6 = new Intent(WebMapTest.this, BasicsInfoCollectFixityActivity.class);
                    intent6.putExtra("basicsInfoCollectPreludeBeans", (Serializable)basicsInfoCollectPreludeBeans);
                    startActivity(intent6);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    finish();
                }else if(7 == index){
                    Intent intent7 = new Intent(WebMapTest.this, BasicsInfoCollectPipelineActivity.class);
                    intent7.putExtra("basicsInfoCollectPreludeBeans", (Serializable)basicsInfoCollectPreludeBeans);
                    startActivity(intent7);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    finish();
                }else if(8 == index){
                    Intent intent8 = new Intent(WebMapTest.this, BasicsInfoCollectChannelActivity.class);
                    intent8.putExtra("basicsInfoCollectPreludeBeans", (Serializable)basicsInfoCollectPreludeBeans);
                    startActivity(intent8);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    finish();
                }
            }catch (Exception e){
                // By this point basicsInfoCollectPreludeBeans may already be a new, partly filled
                // list, since it is replaced before parsing; no navigation happens.
                MToastUtils.showToast(WebMapTest.this, "数据异常，请重试！");
            }
        }
    }

    @Override
    protected void onDestroy() {
        //WebView加载空白内容
        if (webView != null) {
            // Loading empty content first stops the map page before the view is torn down.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            //清除历史记录
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
