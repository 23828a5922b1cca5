/*
 * Shows a centred dialog that loads a paged list of nodes from a server, lets the user tick
 * entries, and on confirm hands the ticked names and their bud_bh codes back through two
 * callbacks. The constructor's type (1 to 5) picks one of five request builders, each paired with
 * a posting method that runs the HTTP call on a new thread. Results and errors come back as
 * Handler messages to the thread that built the dialog, where the list and adapter are updated.
 * The first load starts from a Timer tick 200 ms after init. page, tag, responses, JsonString and
 * fatherNodeVoGetBean are shared across these steps: tag 0 replaces the list, tag 1 appends the
 * next page.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.SonNodeVoAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.FatherNodeVoBean;
import obvinia.manong.com.obvinia.bean.FatherNodeVoGetBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;

/**
 * The dialog is its own listener for row taps, button clicks, pull-to-refresh and load-more on the
 * XListView, and touches on the search field. Built with the one-argument constructor, type stays
 * 0, so no fetch branch matches and the list is never loaded.
 */
public class SonNodeVoChannelDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener, XListView.IXListViewListener, View.OnTouchListener{
    private ProgressDialog mpDialog;
    private EditText edit_order_fragment_channel;
    private ImageView iv_order_fragment_serch_channel;
    private LinearLayout layout_order_fragment_channel;
    private View view_order_fragment;
    XListView listView;
    private FatherNodeVoGetBean fatherNodeVoGetBean;
    /**
     * Holds the entries on screen. A first-page result replaces it, and a later page is appended
     * to it. Each entry's isSele is "1" when ticked and "0" otherwise.
     */
    private List<FatherNodeVoGetBean.response> responses;//从服务器返回的响应
    private SonNodeVoAdapter fatherNodeVoAdapter;
    private TextView tv_son_node_no_sure;
    /**
     * page is the page number sent with the next request, and size is how many rows each request
     * asks for. The literal 10 in the handler's load-more checks matches size.
     */
    private int page = 1,size = 10;
    /**
     * JsonString holds the body of the latest request. A getX method writes it before the matching
     * postJson method reads it on the worker thread.
     */
    private String JsonString,bud_type,bud_bh,searchText,title;
    private double longitude,latitude;
    private Context context;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Timer timer;
    private Listener listeners;
    private Listener_list listener_list;
    /**
     * isContent 1 means searchText goes into the request. type selects which endpoint is used. tag
     * 0 replaces responses with the result, and tag 1 appends to it.
     */
    private int isContent, type,tag;
    /**
     * Holds the caller's bud_bh codes. Every entry whose code is in it is marked ticked each time
     * a result arrives.
     */
    private List<String> list;

    /**
     * Created with no Looper argument, so it runs on the thread that built the dialog. It
     * dispatches on msg.what: 0 starts the first load, 100 handles a successful result, 101 shows
     * the server's message, 404 reports an exception, and 505 handles code -2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Message 0 comes from the Timer. The timer is cancelled at the end of this branch, so
            // only the first tick starts a load.
            if (msg.what == 0) {
                if (NetStatusUtil.isNetValid(context)) {
                    // Resets page so the first request asks for page 1. Each type value below
                    // calls exactly one request builder.
                    page = 1;
                    if (type == 1) {
                        getSonNodeVo();
                    }
                    if (type == 2) {
                        getWaterFather();
                    }
                    if (type == 3) {
                        getGateSon();
                    }
                    if (type == 4) {
                        getBuildingSonFather();
                    }
                    if(type == 5){
                        getSonNodeVos();
                    }
                } else {
                    // With no network, page becomes 0 and the list is emptied, so the adapter
                    // shows nothing.
                    page = 0;
                    responses.clear();
                    fatherNodeVoAdapter.addData(responses, true);
                    fatherNodeVoAdapter.notifyDataSetChanged();
                    MToastUtils.showToast(context, "当前网络不可用！");
                }
                // Stops the timer after its first tick, whether or not a request was started.
                if (!CheckUtil.IsEmpty(timer)){
                    timer.cancel();
                    timer = null;
                }
            }
            if (msg.what == 100) {
                // Handles a first page from init, refresh or search: the server list becomes
                // responses outright.
                if (tag == 0) {
                    if (!CheckUtil.IsEmpty(fatherNodeVoGetBean)){
                        // Replacing the list drops earlier ticks. Only codes found in list come
                        // back as ticked.
                        responses = fatherNodeVoGetBean.getResponse();
                        if (!CheckUtil.IsEmpty(responses)) {
                            // Marks each entry from the caller's list. For example, list ["A"]
                            // with entries A and B gives A isSele "1" and B isSele "0".
                            for (int i = 0; i < responses.size(); i++) {
                                if (list.contains(responses.get(i).getBud_bh())) {
                                    responses.get(i).setIsSele("1");
                                } else {
                                    responses.get(i).setIsSele("0");
                                }
                            }
                            // The entry class itself serves as the Comparator, so the order is
                            // whatever FatherNodeVoGetBean.response defines.
                            Collections.sort(responses, new FatherNodeVoGetBean.response());
                            fatherNodeVoAdapter.addData(responses,true);
                            listView.setAdapter(fatherNodeVoAdapter);
                            // A page shorter than 10 rows means there is nothing more to load. For
                            // example, 7 rows turns load-more off, and exactly 10 leaves it on.
                            if (responses.size() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                        }else {
                            fatherNodeVoAdapter.addData(responses,true);
                            listView.setAdapter(fatherNodeVoAdapter);
                            listView.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // Handles a later page: the new rows are appended to the ones already shown.
                    if (!CheckUtil.IsEmpty(fatherNodeVoGetBean) && fatherNodeVoGetBean.getResponse() != null){
                        responses.addAll(fatherNodeVoGetBean.getResponse());
                        if (!CheckUtil.IsEmpty(responses)) {
                            // The loop re-marks every entry, including earlier pages, from the
                            // caller's list. A tick toggled in onItemClick is therefore replaced
                            // by the list's state.
                            for (int i = 0; i < responses.size(); i++) {
                                if (list.contains(responses.get(i).getBud_bh())) {
                                    responses.get(i).setIsSele("1");
                                } else {
                                    responses.get(i).setIsSele("0");
                                }
                            }
                            Collections.sort(responses, new FatherNodeVoGetBean.response());
                            fatherNodeVoAdapter.addData(responses,true);
                            fatherNodeVoAdapter.notifyDataSetChanged();
                            // The check uses only the newly fetched page. For example, 20 rows
                            // held plus 4 new ones gives 4 < 10, so load-more turns off.
                            if (fatherNodeVoGetBean.getResponse().size() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                        }else {
                            fatherNodeVoAdapter.addData(responses,true);
                            listView.setAdapter(fatherNodeVoAdapter);
                            listView.setPullLoadEnable(false);
                        }
                    }
                }
            }
            if (msg.what == 101) {
                // The worker thread puts the server's msg text under the "msg" key.
                String responseInfo = msg.getData().getString("msg");
                MToastUtils.showToast(context,responseInfo);
            }
            if (msg.what == 404) {
                MToastUtils.showToast(context, "网络请求超时！");
            }
            // Sent for code -2. It dismisses the spinner, passes the server message to
            // Application.loseActivity and ends handling.
            if(msg.what == 505){
                mpDialog.dismiss();
                String responseInfo = msg.getData().getString("msg");
                Application.loseActivity(responseInfo);
                return;
            }
        }
    };

    /**
     * Sets only the context. type stays 0 and list stays null.
     */
    public SonNodeVoChannelDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * longitude and latitude are sent with every request. bud_type is sent only by type 5. The
     * list is read when results arrive, so it must not be null for a successful load.
     */
    public SonNodeVoChannelDialog(Context context, int theme, double longitude, double latitude, Listener listeners, Listener_list listener_list,int type, String bud_type, String bud_bh, List<String> list) {
        super(context, theme);
        this.context = context;
        this.longitude = longitude;
        this.latitude = latitude;
        this.listeners = listeners;
        this.listener_list = listener_list;
        this.type = type;
        this.bud_type = bud_type;
        this.bud_bh = bud_bh;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner is created before init() because the first fetch, started from init's timer,
        // calls mpDialog.show(). setCancelable(false) stops the back key from closing it.
        mpDialog = new ProgressDialog(context);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        init();
    }

    /**
     * Stores the text in the field only; the dialog window's title is not changed.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // A null argument is ignored, so the previously set listener stays.
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    private void init() {
        // The layout must contain every id looked up below, or findViewById returns null.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_son_node_vo_channel, null);
        setContentView(view);
        listView = (XListView) findViewById(R.id.dialog_list_main_channel);
        // The later setPullLoadEnable(false) wins, so load-more stays off until the handler sees a
        // full page.
        listView.setPullLoadEnable(true);// 加载
        listView.setPullRefreshEnable(true);// 刷新
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        responses = new ArrayList<>();
        tv_son_node_no_sure = (TextView) findViewById(R.id.tv_son_node_no_sure_channel);//确定按钮
        tv_son_node_no_sure.setOnClickListener(this);
        edit_order_fragment_channel = (EditText) findViewById(R.id.edit_order_fragment_channel);
        edit_order_fragment_channel.setOnTouchListener(this);
        iv_order_fragment_serch_channel = (ImageView) findViewById(R.id.iv_order_fragment_serch_channel);
        iv_order_fragment_serch_channel.setOnClickListener(this);
        layout_order_fragment_channel = (LinearLayout) findViewById(R.id.layout_order_fragment_channel);
        view_order_fragment = findViewById(R.id.view_order_fragment);
        // The search bar is shown only for types 1 and 2. Those are the only request builders that
        // send searchText.
        if (1 == type || 2 == type){
            layout_order_fragment_channel.setVisibility(View.VISIBLE);
            view_order_fragment.setVisibility(View.VISIBLE);
        }else {
            layout_order_fragment_channel.setVisibility(View.GONE);
            view_order_fragment.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(this);
        Window dialogWindow = getWindow();
        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = manager.getDefaultDisplay();
        // Sizes the window to 80% of the display width and 60% of its height. For example, 1080 x
        // 1920 gives 864 x 1152.
        params.width = (int) (d.getWidth() * 0.8);
        params.height = (int) (d.getHeight() * 0.6);
        dialogWindow.setAttributes(params);
        // Starts empty. The handler fills it through addData.
        fatherNodeVoAdapter = new SonNodeVoAdapter(context);
        listView.setAdapter(fatherNodeVoAdapter);
        listView.setOnItemClickListener(this);
        initData();
    }

    private void initData() {
        // The first tick runs 200 ms after scheduling and then repeats every 200 ms. The handler
        // cancels the timer on the first message 0.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // The TimerTask runs on the timer's own thread, so it only posts message 0 to the
                // handler.
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }

        }, 200, 200);
    }

    /**
     * Type 1 request: user, bud_bh, coordinates, page and size, plus the search text when
     * isContent is 1.
     */
    private void getSonNodeVo() {
        FatherNodeVoBean fatherNodeVoBean = new FatherNodeVoBean();
        fatherNodeVoBean.setUser_bh(BaseActivity.user_bh);
        fatherNodeVoBean.setBud_bh(bud_bh);
        fatherNodeVoBean.setLngX(longitude);
        fatherNodeVoBean.setLatY(latitude);
        fatherNodeVoBean.setPage(page);
        fatherNodeVoBean.setSize(size);
        if (isContent == 1) {
            fatherNodeVoBean.setContent(searchText);
        }
        Gson gson = new Gson();
        // The JSON goes into the shared field instead of a parameter, so postJson reads whatever
        // was written last.
        JsonString = gson.toJson(fatherNodeVoBean);
        postJson();
    }

    /**
     * Shows the spinner and blocks tap-outside dismissal while one blocking POST runs on a new
     * thread with a 10-second connect timeout. Each call builds a new OkHttpClient.
     */
    private void postJson() {
        mpDialog.show();
        setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    // The session Cookie from BaseActivity is sent with every request.
                    final Request request = new Request.Builder()
                            .url("http://api.example:8088/growers/rest/InfoAcquTwo/getChannelSon")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    // execute() blocks the worker thread. Any I/O or JSON failure from here on
                    // lands in the catch block.
                    Response response = okHttpClient.newCall(request).execute();
                    final String resultInfo = response.body().string();
                    setCanceledOnTouchOutside(true);
                    Gson gson = new Gson();
                    // Written on the worker thread and read by the handler once message 100
                    // arrives.
                    fatherNodeVoGetBean = gson.fromJson(resultInfo, FatherNodeVoGetBean.class);
                    int code = fatherNodeVoGetBean.getCode();
                    String msg = fatherNodeVoGetBean.getMsg();
                    mpDialog.dismiss();
                    // Code 1 leads to message 100, -2 to message 505, and any other code to
                    // message 101 after page is stepped back.
                    if (1 == code) {
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else {
                        if(-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }else {
                            // Undoes load-more's increment so the next load-more asks for the same
                            // page again. For example, a failed page 3 leaves page at 2, and the
                            // next load-more requests 3.
                            page--;
                            Message message = new Message();
                            message.what = 101;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)){
                        mpDialog.dismiss();
                    }
                    // On an exception, page steps back only when it is above 1, so a failed first
                    // page keeps page at 1.
                    if (page > 1) page--;
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    /**
     * Type 2 request, with the same fields as type 1 including optional search text, sent through
     * postJson1.
     */
    private void getWaterFather(){
        FatherNodeVoBean fatherNodeVoBean = new FatherNodeVoBean();
        fatherNodeVoBean.setUser_bh(BaseActivity.user_bh);
        fatherNodeVoBean.setBud_bh(bud_bh);
        fatherNodeVoBean.setLngX(longitude);
        fatherNodeVoBean.setLatY(latitude);
        fatherNodeVoBean.setPage(page);
        fatherNodeVoBean.setSize(size);
        if (isContent == 1) {
            fatherNodeVoBean.setContent(searchText);
        }
        Gson gson = new Gson();
        JsonString = gson.toJson(fatherNodeVoBean);
        postJson1();
    }

    /**
     * Same flow and message codes as postJson, posting to a different path on the same server.
     */
    private void postJson1(){
        mpDialog.show();
        setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    final Request request = new Request.Builder()
                            .url("http://api.example:8088/growers/rest/InfoAcquTwo/getWaterFather")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    final String resultInfo = response.body().string();
                    setCanceledOnTouchOutside(true);
                    Gson gson = new Gson();
                    fatherNodeVoGetBean = gson.fromJson(resultInfo, FatherNodeVoGetBean.class);
                    int code = fatherNodeVoGetBean.getCode();
                    String msg = fatherNodeVoGetBean.getMsg();
                    mpDialog.dismiss();
                    if (1 == code) {
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else {
                        if(-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }else {
                            page--;
                            Message message = new Message();
                            message.what = 101;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }

                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)){
                        mpDialog.dismiss();
                    }
                    if (page > 1) page--;
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    /**
     * Type 3 request without search text, sent through postJson2.
     */
    private void getGateSon(){
        FatherNodeVoBean fatherNodeVoBean = new FatherNodeVoBean();
        fatherNodeVoBean.setUser_bh(BaseActivity.user_bh);
        fatherNodeVoBean.setBud_bh(bud_bh);
        fatherNodeVoBean.setLngX(longitude);
        fatherNodeVoBean.setLatY(latitude);
        fatherNodeVoBean.setPage(page);
        fatherNodeVoBean.setSize(size);
        Gson gson = new Gson();
        JsonString = gson.toJson(fatherNodeVoBean);
        postJson2();
    }

    /**
     * Same flow and message codes as postJson, posting to a different path on the same server.
     */
    private void postJson2(){
        mpDialog.show();
        setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    final Request request = new Request.Builder()
                            .url("http://api.example:8088/growers/rest/InfoAcquTwo/getGateSon")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    final String resultInfo = response.body().string();
                    setCanceledOnTouchOutside(true);
                    Gson gson = new Gson();
                    fatherNodeVoGetBean = gson.fromJson(resultInfo, FatherNodeVoGetBean.class);
                    int code = fatherNodeVoGetBean.getCode();
                    String msg = fatherNodeVoGetBean.getMsg();
                    mpDialog.dismiss();
                    if (1 == code) {
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else {
                        if(-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }else {
                            page--;
                            Message message = new Message();
                            message.what = 101;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)){
                        mpDialog.dismiss();
                    }
                    if (page > 1) page--;
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    /**
     * Type 4 request without search text, sent through postJson3.
     */
    private void getBuildingSonFather(){
        FatherNodeVoBean fatherNodeVoBean = new FatherNodeVoBean();
        fatherNodeVoBean.setUser_bh(BaseActivity.user_bh);
        fatherNodeVoBean.setBud_bh(bud_bh);
        fatherNodeVoBean.setLngX(longitude);
        fatherNodeVoBean.setLatY(latitude);
        fatherNodeVoBean.setPage(page);
        fatherNodeVoBean.setSize(size);
        Gson gson = new Gson();
        JsonString = gson.toJson(fatherNodeVoBean);
        postJson3();
    }

    /**
     * Same flow and message codes as postJson, posting to a different path on the same server.
     */
    private void postJson3(){
        mpDialog.show();
        setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    final Request request = new Request.Builder()
                            .url("http://api.example:8088/growers/rest/InfoAcquTwo/getBuildingSonFather")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    final String resultInfo = response.body().string();
                    setCanceledOnTouchOutside(true);
                    Gson gson = new Gson();
                    fatherNodeVoGetBean = gson.fromJson(resultInfo, FatherNodeVoGetBean.class);
                    int code = fatherNodeVoGetBean.getCode();
                    String msg = fatherNodeVoGetBean.getMsg();
                    mpDialog.dismiss();
                    if (1 == code) {
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else {
                        if(-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }else {
                            page--;
                            Message message = new Message();
                            message.what = 101;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)){
                        mpDialog.dismiss();
                    }
                    if (page > 1) page--;
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    /**
     * Type 5 request. It is the only builder that also sends bud_type, and it carries no search
     * text. It is sent through postJson4.
     */
    private void getSonNodeVos(){
        FatherNodeVoBean fatherNodeVoBean = new FatherNodeVoBean();
        fatherNodeVoBean.setUser_bh(BaseActivity.user_bh);
        fatherNodeVoBean.setBud_bh(bud_bh);
        fatherNodeVoBean.setBud_type(bud_type);
        fatherNodeVoBean.setLngX(longitude);
        fatherNodeVoBean.setLatY(latitude);
        fatherNodeVoBean.setPage(page);
        fatherNodeVoBean.setSize(size);
        Gson gson = new Gson();
        JsonString = gson.toJson(fatherNodeVoBean);
        postJson4();
    }

    /**
     * Same flow and message codes as postJson, posting to a different path on the same server.
     */
    private void postJson4(){
        mpDialog.show();
        setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    final Request request = new Request.Builder()
                            .url("http://api.example:8088/growers/rest/infoAcqu/getSonNodeVo")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    final String resultInfo = response.body().string();
                    setCanceledOnTouchOutside(true);
                    Gson gson = new Gson();
                    fatherNodeVoGetBean = gson.fromJson(resultInfo, FatherNodeVoGetBean.class);
                    int code = fatherNodeVoGetBean.getCode();
                    String msg = fatherNodeVoGetBean.getMsg();
                    mpDialog.dismiss();
                    if (1 == code) {
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else {
                        if(-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }else {
                            page--;
                            Message message = new Message();
                            message.what = 101;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)){
                        mpDialog.dismiss();
                    }
                    if (page > 1) page--;
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!CheckUtil.IsEmpty(responses)){
            // Maps the row position to responses by subtracting one, so position 1 toggles entry
            // 0. isSele "0" becomes "1", and any other value, including null, becomes "0".
            if ("0".equalsIgnoreCase(responses.get(position-1).getIsSele())){
                responses.get(position-1).setIsSele("1");
            }else {
                responses.get(position-1).setIsSele("0");
            }
            fatherNodeVoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Search: a non-empty trimmed text turns on isContent. page and tag are reset so the
            // result replaces the list. Only types 1 and 2 refetch.
            case R.id.iv_order_fragment_serch_channel:
                if (NetStatusUtil.isNetValid(context)){
                    if (!CheckUtil.IsEmpty(edit_order_fragment_channel.getText().toString().trim())){
                        isContent = 1;
                        searchText = edit_order_fragment_channel.getText().toString().trim();
                    }else {
                        isContent = 0;
                    }
                    page = 1;
                    tag = 0;
                    responses.clear();
                    edit_order_fragment_channel.setCursorVisible(false);
                    if(1 == type){
                        getSonNodeVo();
                    }else if(2 == type){
                        getWaterFather();
                    }
                }else {
                    // With no network, page becomes 0, the list is emptied and a toast is shown.
                    page = 0;
                    responses.clear();
                    fatherNodeVoAdapter.addData(responses,true);
                    fatherNodeVoAdapter.notifyDataSetChanged();
                    MToastUtils.showToast(context,"当前网络不可用！");
                }
                break;
            // Confirm: joins the names of ticked entries with "、" and collects their bud_bh codes
            // in the same order. The local tag and list shadow the fields.
            case R.id.tv_son_node_no_sure_channel:
                if (!CheckUtil.IsEmpty(responses)){
                    StringBuilder builder = new StringBuilder();
                    List<String> list = new ArrayList<>();
                    int tag = 0;
                    for (int i=0;i<responses.size();i++){
                        if ("1".equalsIgnoreCase(responses.get(i).getIsSele())){
                            // An empty name adds nothing but still gets its separator. For
                            // example, ticked names "A", "", "C" give "A、、C".
                            if (tag == 0){
                                if (CheckUtil.IsEmpty(responses.get(i).getBud_name())) {
                                    builder.append("");
                                } else {
                                    builder.append(responses.get(i).getBud_name());
                                }
                                tag++;
                            }else {
                                builder.append("、");
                                if (CheckUtil.IsEmpty(responses.get(i).getBud_name())) {
                                    builder.append("");
                                } else {
                                    builder.append(responses.get(i).getBud_name());
                                }
                            }
                            list.add(responses.get(i).getBud_bh());
                        }
                    }
                    // The callbacks run only when responses is non-empty, but the dialog is
                    // dismissed in every case.
                    listeners.send(builder);
                    listener_list.send(list);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.edit_order_fragment_channel:
                // Returns false so the EditText still handles the touch itself, such as taking
                // focus.
                edit_order_fragment_channel.setCursorVisible(true);
                break;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Refresh reloads page 1 in replace mode for whichever type the dialog was built with.
        if (NetStatusUtil.isNetValid(context)) {
            tag = 0;
            page = 1;
            if (type == 1) {
                getSonNodeVo();
            }
            if (type == 2) {
                getWaterFather();
            }
            if (type == 3) {
                getGateSon();
            }
            if (type == 4) {
                getBuildingSonFather();
            }
            if (type == 5) {
                getSonNodeVos();
            }
            // Called right after the request starts on its thread, so the pull indicators stop
            // without waiting for the response.
            onLoad();
        } else {
            page = 0;
            responses.clear();
            fatherNodeVoAdapter.addData(responses,true);
            fatherNodeVoAdapter.notifyDataSetChanged();
            MToastUtils.showToast(context, "当前网络不可用！");
        }
    }

    @Override
    public void onLoadMore() {
        if (NetStatusUtil.isNetValid(context)) {
            // Load-more switches to append mode and asks for the next page. A failed request steps
            // page back in the worker.
            tag = 1;
            page++;
            if (type == 1) {
                getSonNodeVo();
            }
            if (type == 2) {
                getWaterFather();
            }
            if (type == 3) {
                getGateSon();
            }
            if (type == 4) {
                getBuildingSonFather();
            }
            if (type == 5) {
                getSonNodeVos();
            }
            onLoad();
        } else {
            // With no network, page becomes 0 and the list is emptied, so a later load-more asks
            // for page 1.
            page = 0;
            responses.clear();
            fatherNodeVoAdapter.addData(responses,true);
            fatherNodeVoAdapter.notifyDataSetChanged();
            MToastUtils.showToast(context, "当前网络不可用！");
        }
    }

    /**
     * Resets both the refresh and the load-more indicators and sets the last-refresh label.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops a timer that is still pending before closing, so no load starts after
        // dismissal. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            dismiss();
        }
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, hides the soft keyboard when the touch lands outside the focused
        // EditText. The event is then passed on unchanged.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if(isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // true when the touch lies outside the focused EditText
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // l receives the field's top-left corner in window coordinates. The result is true only
        // when an EditText has focus and the touch lies outside the open rectangle between its
        // edges, so a touch exactly on an edge counts as outside. For example, a field at left 100
        // and width 300 treats x 250 as inside and x 450 as outside.
        boolean z=false;
        if(v != null && (v instanceof EditText)) {
            int[] l=new int[]{0, 0};
            v.getLocationInWindow(l);
            int left=l[0], top=l[1], bottom=top + v.getHeight(), right=left
                    + v.getWidth();
            z = !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return z;
    }

    private void hideKeyboard(IBinder token) {
        // A null token skips the call. HIDE_NOT_ALWAYS asks the input method to hide unless it was
        // shown explicitly. The search field's cursor is hidden as well.
        if(token != null) {
            InputMethodManager im= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            edit_order_fragment_channel.setCursorVisible(false);
        }
    }

    /**
     * Receives, on confirm, the bud_bh codes of the ticked entries in list order.
     */
    public interface Listener_list{
        public void send(List<String> list);
    }

    /**
     * Receives, on confirm, the ticked entries' names joined with "、".
     */
    public interface Listener {
        public void send(StringBuilder builder);
    }

    /**
     * The content type for all five POST bodies: JSON encoded as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

}
