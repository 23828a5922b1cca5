/*
 * Shows a centered dialog that lists parent nodes fetched page by page from one of four server
 * endpoints, picked by type, and hands the tapped row's name and number to Listener.send before
 * closing. When the dialog is created, a timer posts a message to mHandler, and that message
 * issues the first request; pull-to-refresh, load-more and the search icon later reuse the same
 * request builders. Each builder serializes a FatherNodeVoBean into the shared JsonString field
 * and starts a worker thread. That thread posts the JSON with OkHttp, parses the reply with Gson
 * into fatherNodeVoGetBean and sends a coded Message back to mHandler. The handler then replaces
 * or appends rows in responses according to tag. The fields page, tag, isContent and searchText
 * are shared by every entry point and must be set before a builder runs.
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.FatherNodeVoAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.FatherNodeVoBean;
import obvinia.manong.com.obvinia.bean.FatherNodeVoGetBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;

/**
 * description:设备树选择弹框
 */

public class  FatherNodeVoChannelDialog extends Dialog implements
        AdapterView.OnItemClickListener, View.OnClickListener, XListView.IXListViewListener, View.OnTouchListener {
    /**
     * Media type given to every request body, so each endpoint receives the serialized bean as
     * UTF-8 JSON.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Page number sent with each request: refresh and search reset it to 1, load-more adds one,
     * and a failed request takes it back by one.
     */
    private int page = 1;// 首页加载
    /**
     * Rows asked for per page; the handler's hard-coded check against 10 matches this value when
     * it decides whether more pages may exist.
     */
    private int size = 10;
    /**
     * Picks the endpoint: 1, 2, 3 and 4 map to the four fetch methods. Only 1 and 2 show the
     * search box, and any other value sends no request at all.
     */
    private int type;//从那来
    /**
     * 0 means the next successful reply replaces the list, and 1 means it is appended to the rows
     * already shown.
     */
    private int tag;//刷新加载标签
    private ProgressDialog mpDialog;
    private Context context;
    /**
     * Request body shared between a fetch method and the worker thread it starts; each fetch
     * method overwrites it right before it posts.
     */
    private String JsonString;
    private String bud_bh, title, searchText;
    /**
     * Set to 1 by a search with non-empty text and to 0 by an empty one. Only getFatherNodeVo and
     * getWaterFather read it to add searchText to the request.
     */
    private int isContent;
    private double longitude, latitude;
    /**
     * Receives the chosen row in onItemClick; the second constructor sets it, and the one-argument
     * constructor leaves it null.
     */
    private Listener listeners;
    /**
     * Last parsed reply. A worker thread writes it, and mHandler reads it on the main thread after
     * the 100 message arrives.
     */
    private FatherNodeVoGetBean fatherNodeVoGetBean;
    private FatherNodeVoAdapter fatherNodeVoAdapter;
    /**
     * Rows currently backing the list, indexed by onItemClick. A first-page success replaces this
     * reference, and load-more appends to it.
     */
    private List<FatherNodeVoGetBean.response> responses;
    private TextView titles;
    /**
     * Fires the first load once; it is cancelled in the handler's 0 branch or on the back key.
     */
    private Timer timer;
    private EditText edit_order_fragment_channel;
    private LinearLayout layout_order_fragment_channel;

    private View view_order_dialog_father;
    private ImageView iv_order_fragment_serch_channel;

    /**
     * Builds the spinner shown during each request; setCancelable(false) keeps the back key from
     * closing it while a worker thread is running. init() then inflates the layout and starts the
     * first load, so context must already be set by a constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mpDialog = new ProgressDialog(context);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        mpDialog.setTitle("提示");// 设置ProgressDialog 标题
        mpDialog.setMessage("正在连接");// 设置ProgressDialog 提示信息
        mpDialog.setCancelable(false);// 设置ProgressDialog 是否可以按退回按键取消
        mpDialog.setIndeterminate(false);// 设置ProgressDialog 的进度条是否不明确
        mpDialog.setCanceledOnTouchOutside(false);
        init();
    }

    /**
     * Sets only the context; type stays 0, so no fetch method runs, and listeners stays null.
     */
    public FatherNodeVoChannelDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * theme is handed to Dialog. longitude, latitude and bud_bh are copied into every request
     * bean, and type picks the endpoint used for the first load, refresh and load-more.
     */
    public FatherNodeVoChannelDialog(Context context, int theme, double longitude, double latitude, Listener listeners, int type, String bud_bh) {
        super(context, theme);
        this.context = context;
        this.longitude = longitude;
        this.latitude = latitude;
        this.listeners = listeners;
        this.type = type;
        this.bud_bh = bud_bh;
    }

    /**
     * 设定标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Stored only; init() copies it into the title view once, so it must be called before the
        // dialog is first shown to take effect.
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 设置listview的item的点击动作
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // A null argument is ignored, so an earlier listener stays in place rather than being
        // cleared.
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }


    /**
     * Must run after setContentView-capable state exists, which is why onCreate calls it. It wires
     * the list, the search box and the window size, and ends by scheduling the first load.
     */
    private void init() {
        // 动态设置宽高
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_father_node_vo_channel, null);
        // The findViewById calls below look up views in this dialog's content, so they only work
        // after this call.
        setContentView(view);
        listView = (XListView) findViewById(R.id.dialog_list_main_channel_father);
        // The net effect of these calls is that refresh is on and load-more is off until the
        // handler sees a full page of 10 rows.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        titles = (TextView) findViewById(R.id.title_channel_father);
        titles.setText(title);
        responses = new ArrayList<FatherNodeVoGetBean.response>();

        edit_order_fragment_channel = (EditText) findViewById(R.id.edit_order_dialog_father);
        edit_order_fragment_channel.setOnTouchListener(this);
        iv_order_fragment_serch_channel = (ImageView) findViewById(R.id.iv_order_dialog_father_serch);
        iv_order_fragment_serch_channel.setOnClickListener(this);
        layout_order_fragment_channel = (LinearLayout) findViewById(R.id.layout_order_dialog_father);
        view_order_dialog_father = findViewById(R.id.view_order_dialog_father);

        // The search row and its divider are shown only for types 1 and 2, the only types whose
        // fetch methods send the search text.
        if (1 == type || 2 == type) {
            layout_order_fragment_channel.setVisibility(View.VISIBLE);
            view_order_dialog_father.setVisibility(View.VISIBLE);
        } else {//隐藏搜索框
            layout_order_fragment_channel.setVisibility(View.GONE);
            view_order_dialog_father.setVisibility(View.GONE);
        }

        listView.setOnItemClickListener(this);

        // 自适应弹框大小
        Window dialogWindow = getWindow();
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        // Size follows the screen: on a 1080 x 1920 display the dialog becomes 864 x 1152 pixels
        // (0.8 x 1080 and 0.6 x 1920, truncated to int).
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.height = (int) (d.getHeight() * 0.6); // 高度为0.6
        dialogWindow.setAttributes(p);
        // The adapter starts empty and is filled through addData when replies arrive.
        fatherNodeVoAdapter = new FatherNodeVoAdapter(context);
        listView.setAdapter(fatherNodeVoAdapter);
        listView.setOnItemClickListener(this);
        // Runs last, after the adapter exists, because the handler's no-network branch calls
        // fatherNodeVoAdapter.
        initData();
    }

    /**
     * Waits 200 ms and then repeats every 200 ms. The run method does no network or view work
     * itself; it only posts message 0, so the fetch starts on mHandler's thread, and the handler
     * cancels the timer once that message is handled.
     */
    private void initData() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                // A fresh Message is created on each tick, and sendMessage queues it to mHandler.
                mHandler.sendMessage(message);
            }
        }, 200, 200);
    }

    /**
     * 管路
     */
    private void getFatherNodeVo() {
        // Request bean for the type 1 endpoint, built from the current page and size. Callers must
        // set page, and for a search also isContent and searchText, before calling.
        FatherNodeVoBean fatherNodeVoBean = new FatherNodeVoBean();
        fatherNodeVoBean.setUser_bh(BaseActivity.user_bh);
        fatherNodeVoBean.setBud_bh(bud_bh);
        fatherNodeVoBean.setLngX(longitude);
        fatherNodeVoBean.setLatY(latitude);
        fatherNodeVoBean.setPage(page);
        fatherNodeVoBean.setSize(size);
        // The search text is sent only after a search with non-empty input; otherwise the content
        // field is left unset.
        if (1 == isContent) {
            fatherNodeVoBean.setContent(searchText);
        }
        Gson gson = new Gson();
        // Stored in the shared field rather than passed to postJson, because the worker thread
        // reads it from there.
        JsonString = gson.toJson(fatherNodeVoBean);
        postJson();
    }

    /**
     * Shows the spinner, then does the blocking HTTP call on a new thread. The outcome goes back
     * to the main thread only as mHandler messages: 100 for code 1, 505 for code -2, 101 for any
     * other code, and 404 for any thrown exception, including a Gson parse failure.
     */
    private void postJson() {
        // The spinner is dismissed on the worker thread after parsing, or in the catch block, so
        // each show is matched on every path through run.
        mpDialog.show();
        FatherNodeVoChannelDialog.this.setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    /* 获取okHttpClient对象 */
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);// 设置连接超时时间
                    // Reads JsonString when the thread runs, so it carries the body built by the
                    // fetch method that started this thread.
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://api.example:8088/growers/rest/InfoAcquTwo/getChannelFather")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    /* Response响应类 */
                    Response response = okHttpClient.newCall(request).execute();
                    // The session cookie from BaseActivity goes in the header above; the body is
                    // read fully here into a string before it is parsed.
                    String resultInfo = response.body().string();
                    FatherNodeVoChannelDialog.this
                            .setCanceledOnTouchOutside(true);// 设置点击提示框外部是否隐藏提示框，默认是true 隐藏
                    Gson gson = new Gson();
                    fatherNodeVoGetBean = gson.fromJson(resultInfo,
                            FatherNodeVoGetBean.class);
                    // A null reply body parses to null, and getCode then throws, which lands in
                    // the catch block and sends 404.
                    int code = fatherNodeVoGetBean.getCode();
                    String msg = fatherNodeVoGetBean.getMsg();
                    // Dismissed before branching, so the spinner is gone on every non-exception
                    // outcome.
                    mpDialog.dismiss();
                    // Only code 1 counts as success; the msg text is bundled, but the 100 handler
                    // ignores it and reads fatherNodeVoGetBean instead.
                    if (1 == code) {
                        /* 请求成功后更新ui控件 */
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        // -2 is handled apart from other failures: it keeps page unchanged and
                        // passes msg to Application.loseActivity through the 505 handler.
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);

                        } else {
                            // Rolls back the increment made by load-more, so a retry asks for the
                            // same page; for example, a failed page 2 leaves page at 1.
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
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();// 关闭ProgressDialog
                    }
                    // Unlike the failed-code branch, an exception only rolls page back when it is
                    // above 1, so a failed first load keeps page at 1.
                    if (page > 1) {
                        page--;
                    }
                    Message errorMessage = new Message();
                    errorMessage.what = 404;
                    mHandler.sendMessage(errorMessage);
                }
            }
        }).start();
    }

    /**
     * 浇水
     */
    private void getWaterFather() {
        // Same bean as getFatherNodeVo, including the optional search text, but it is posted by
        // postJson1 to the type 2 endpoint.
        FatherNodeVoBean fatherNodeVoBean = new FatherNodeVoBean();
        fatherNodeVoBean.setUser_bh(BaseActivity.user_bh);
        fatherNodeVoBean.setBud_bh(bud_bh);
        fatherNodeVoBean.setLngX(longitude);
        fatherNodeVoBean.setLatY(latitude);
        fatherNodeVoBean.setPage(page);
        fatherNodeVoBean.setSize(size);
        if (1 == isContent) {
            fatherNodeVoBean.setContent(searchText);
        }
        Gson gson = new Gson();
        JsonString = gson.toJson(fatherNodeVoBean);
        postJson1();
    }

    /**
     * Same thread, parsing and message codes as postJson; only the endpoint path differs.
     */
    private void postJson1() {
        mpDialog.show();
        FatherNodeVoChannelDialog.this.setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    /* 获取okHttpClient对象 */
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);// 设置连接超时时间
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://api.example:8088/growers/rest/InfoAcquTwo/getWaterFather")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    /* Response响应类 */
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    FatherNodeVoChannelDialog.this
                            .setCanceledOnTouchOutside(true);// 设置点击提示框外部是否隐藏提示框，默认是true 隐藏
                    Gson gson = new Gson();
                    fatherNodeVoGetBean = gson.fromJson(resultInfo,
                            FatherNodeVoGetBean.class);
                    int code = fatherNodeVoGetBean.getCode();
                    String msg = fatherNodeVoGetBean.getMsg();
                    mpDialog.dismiss();
                    if (1 == code) {
                        /* 请求成功后更新ui控件 */
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);

                        } else {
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
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();// 关闭ProgressDialog
                    }
                    if (page > 1) {
                        page--;
                    }
                    Message errorMessage = new Message();
                    errorMessage.what = 404;
                    mHandler.sendMessage(errorMessage);
                }
            }
        }).start();
    }

    /**
     * 闸门
     */
    private void getGateFather() {
        // Unlike the type 1 and 2 builders, this one never adds the search text, which matches the
        // search box being hidden for type 3.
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
     * Same flow as postJson, posting to the type 3 endpoint.
     */
    private void postJson2() {
        mpDialog.show();
        FatherNodeVoChannelDialog.this.setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    /* 获取okHttpClient对象 */
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);// 设置连接超时时间
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://api.example:8088/growers/rest/InfoAcquTwo/getGateFather")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    /* Response响应类 */
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    FatherNodeVoChannelDialog.this
                            .setCanceledOnTouchOutside(true);// 设置点击提示框外部是否隐藏提示框，默认是true 隐藏
                    Gson gson = new Gson();
                    fatherNodeVoGetBean = gson.fromJson(resultInfo,
                            FatherNodeVoGetBean.class);
                    int code = fatherNodeVoGetBean.getCode();
                    String msg = fatherNodeVoGetBean.getMsg();
                    mpDialog.dismiss();
                    if (1 == code) {
                        /* 请求成功后更新ui控件 */
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else {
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
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();// 关闭ProgressDialog
                    }
                    if (page > 1) {
                        page--;
                    }
                    Message errorMessage = new Message();
                    errorMessage.what = 404;
                    mHandler.sendMessage(errorMessage);
                }
            }
        }).start();
    }


    /**
     * 查找渠道上一级的设备
     */
    private void getBuildingSonFather() {
        // Type 4 builder; like getGateFather, it sends no search text.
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
     * Same flow as postJson, posting to the type 4 endpoint; it calls setCanceledOnTouchOutside on
     * this dialog without the outer-class qualifier, which has the same effect.
     */
    private void postJson3() {
        mpDialog.show();
        setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    /* 获取okHttpClient对象 */
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);// 设置连接超时时间
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://api.example:8088/growers/rest/InfoAcquTwo/getBuildingSonFather")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody)
                            .build();
                    /* Response响应类 */
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    setCanceledOnTouchOutside(true);// 设置点击提示框外部是否隐藏提示框，默认是true 隐藏
                    Gson gson = new Gson();
                    fatherNodeVoGetBean = gson.fromJson(resultInfo, FatherNodeVoGetBean.class);
                    int code = fatherNodeVoGetBean.getCode();
                    String msg = fatherNodeVoGetBean.getMsg();
                    mpDialog.dismiss();
                    if (1 == code) {
                        /* 请求成功后更新ui控件 */
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else {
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
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();// 关闭ProgressDialog
                    }
                    if (page > 1) {
                        page--;
                    }
                    Message errorMessage = new Message();
                    errorMessage.what = 404;
                    mHandler.sendMessage(errorMessage);
                }
            }
        }).start();
    }

    /**
     * Runs on the thread that created the dialog, as the Handler has no explicit Looper. All list,
     * adapter and toast updates from the worker threads are routed through here by message code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // First-load trigger from the timer. It resets page to 1 and calls the builder for the
            // current type, or clears the list when the network is down.
            if (msg.what == 0) {
                /* 判断网络状态 */
                if (NetStatusUtil.isNetValid(context)) {
                    // tag is not reset here, so the first reply is treated as a replace only
                    // because tag starts at 0.
                    page = 1;
                    if (type == 1) {//工单
                        getFatherNodeVo();
                    }
                    if (type == 2) {//浇水--渠道
                        getWaterFather();
                    }
                    if (type == 3) {//闸门--渠道
                        getGateFather();
                    }
                    if (type == 4) {//渠道--渠道
                        getBuildingSonFather();
                    }
                } else {
                    // With no network, page is set to 0, and the list is emptied through the
                    // adapter so no stale rows remain.
                    page = 0;
                    responses.clear();
                    fatherNodeVoAdapter.addData(responses, true);
                    fatherNodeVoAdapter.notifyDataSetChanged();
                    MToastUtils.showToast(context, "当前网络不可用！");
                }
                // Cancelling after the first tick limits the first load to a single request in
                // this branch; CheckUtil.IsEmpty guards against a timer already nulled by the back
                // key.
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
            }
            // Success reply. tag decides whether the parsed rows replace the list or are appended
            // to it.
            if (msg.what == 100) {
                // Replace path: responses is pointed at the reply's own list, and the adapter is
                // set again so the list starts from the top.
                if (tag == 0) {
                    if (!CheckUtil.IsEmpty(fatherNodeVoGetBean)) {
                        // May be null when the reply has no rows; the checks below then turn
                        // load-more off.
                        responses = fatherNodeVoGetBean.getResponse();
                        fatherNodeVoAdapter.addData(responses, true);
                        listView.setAdapter(fatherNodeVoAdapter);
                        if (!CheckUtil.IsEmpty(responses)) {
                            // A page shorter than 10 rows is taken as the last one: with 7 rows,
                            // load-more is turned off, and with 10 it stays on.
                            if (responses.size() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                } else {
                    //上拉加载
                    if (!CheckUtil.IsEmpty(fatherNodeVoGetBean) && fatherNodeVoGetBean.getResponse() != null) {
                        // Append path: new rows are added to the existing list, so responses keeps
                        // every loaded page in order for onItemClick.
                        responses.addAll(fatherNodeVoGetBean.getResponse());
                        fatherNodeVoAdapter.addData(responses, true);
                        fatherNodeVoAdapter.notifyDataSetChanged();
                        if (!CheckUtil.IsEmpty(responses)) {
                            // This check uses only the newly fetched page size, not the total:
                            // after 10 + 4 rows, the 4 turns load-more off.
                            if (fatherNodeVoGetBean.getResponse().size() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                }
            }
            // Server-side failure: shows the server's msg text as a toast.
            if (msg.what == 101) {
                MToastUtils.showToast(context, msg.getData().getString("msg"));
            }
            // Any exception in a worker thread, whether from the timeout, the network or parsing,
            // shows the same timeout toast.
            if (msg.what == 404) {
                MToastUtils.showToast(context, "网络请求超时！");
            }
            // Session-related reply (code -2): dismisses the spinner again and passes the server
            // message to Application.loseActivity.
            if (msg.what == 505) {
                mpDialog.dismiss();
                Application.loseActivity(msg.getData().getString("msg"));
            }
        }
    };
    XListView listView;
    /**
     * Optional extra listener, called after Listener.send in onItemClick; null means no extra call
     * is made.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Maps the tapped list position to responses by subtracting one, so position 1 selects
     * responses' first entry. It sends that row's name and number to listeners, then calls the
     * optional extra listener, then closes the dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 选中该项时，传递数据
        listeners.send(responses.get(position - 1).getBud_name(), responses
                .get(position - 1).getBud_bh());
        // Runs after listeners.send, so an extra listener sees the same tap only after the main
        // listener has the data.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
        // Closes the dialog on every tap that reaches here, so a selection always ends the dialog.
        dismiss();
    }

    /**
     * 选择按键的监听
     */
    public interface Listener {
        /**
         * 选择按键的监听
         */
        void send(String budName, String budBh);
    }

    /**
     * Pull-to-refresh: sets tag to 0 and page to 1, then refetches with the search state left over
     * from the last search.
     */
    @Override
    public void onRefresh() {
        if (NetStatusUtil.isNetValid(context)) {
            tag = 0;
            page = 1;
            if (type == 1) {//工单
                getFatherNodeVo();
            }
            if (type == 2) {//浇水--渠道
                getWaterFather();
            }
            if (type == 3) {//闸门--渠道
                getGateFather();
            }
            if (type == 4) {//渠道--渠道
                getBuildingSonFather();
            }
            // Called right after the request starts rather than when it ends, so the list's
            // refresh header is cleared while the spinner covers the load.
            onLoad();
        } else {
            page = 0;
            responses.clear();
            fatherNodeVoAdapter.addData(responses, true);
            fatherNodeVoAdapter.notifyDataSetChanged();
            MToastUtils.showToast(context, "当前网络不可用！");
        }
    }

    /**
     * Pull-to-load: sets tag to 1 so the reply is appended, and asks for the next page.
     */
    @Override
    public void onLoadMore() {
        if (NetStatusUtil.isNetValid(context)) {
            tag = 1;
            // Incremented before the request; the failure paths in the worker threads take it back
            // down.
            page++;
            if (type == 1) {//工单
                getFatherNodeVo();
            }
            if (type == 2) {//浇水--渠道
                getWaterFather();
            }
            if (type == 3) {//闸门--渠道
                getGateFather();
            }
            if (type == 4) {//渠道--渠道
                getBuildingSonFather();
            }
            onLoad();
        } else {
            // Same no-network handling as the first load: page is set to 0, the list is emptied
            // and a toast is shown.
            page = 0;
            responses.clear();
            fatherNodeVoAdapter.addData(responses, true);
            fatherNodeVoAdapter.notifyDataSetChanged();
            MToastUtils.showToast(context, "当前网络不可用！");
        }
    }

    /**
     * Ends both the refresh and load-more animations and sets the refresh time label to 刚刚.
     */
    private void onLoad() {
        listView.stopRefresh();//停止更新
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    /**
     * Touching the search box shows its cursor again after a search has hidden it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edit_order_dialog_father://点击输入框
                edit_order_fragment_channel.setCursorVisible(true);// 再次点击显示光标
                break;
        }
        // Returning false leaves the event unconsumed, so the EditText still gets focus and opens
        // the keyboard.
        return false;
    }

    /**
     * Search icon: records whether trimmed non-empty text was entered, resets paging to page 1 in
     * replace mode, and refetches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_dialog_father_serch://点击搜索
                if (NetStatusUtil.isNetValid(context)) {
                    //内容
                    if (!CheckUtil.IsEmpty(edit_order_fragment_channel.getText().toString().trim())) {
                        isContent = 1;
                        searchText = edit_order_fragment_channel.getText().toString().trim();
                    } else {
                        isContent = 0;
                    }
                    tag = 0;
                    page = 1;
                    // Only the backing list is cleared here; the shown rows stay until the reply
                    // replaces them through the 100 handler.
                    responses.clear();
                    edit_order_fragment_channel.setCursorVisible(false);
                    // Only types 1 and 2 are refetched, the same types that show the search box in
                    // init.
                    if (1 == type) {
                        getFatherNodeVo();//重新搜索
                    } else if (2 == type) {
                        getWaterFather();//重新搜索
                    }
                } else {
                    page = 0;
                    responses.clear();
                    fatherNodeVoAdapter.addData(responses, true);
                    fatherNodeVoAdapter.notifyDataSetChanged();
                    MToastUtils.showToast(context, "当前网络不可用！");
                }
                break;
        }
    }

    /**
     * The back key cancels a pending first-load timer before closing, so no message 0 fires after
     * dismissal from the timer's repeats.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            dismiss();
        }
        // Returns false even after it handles the back key.
        return false;
    }

    /**
     * Hides the soft keyboard for the window with the given token and hides the search box cursor;
     * a null token does nothing.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            edit_order_fragment_channel.setCursorVisible(false);// 隐藏光标
        }
    }
}
