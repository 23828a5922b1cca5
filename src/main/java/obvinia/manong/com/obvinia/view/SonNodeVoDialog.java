/*
 * Shows a centered dialog that fetches child-node records for the caller's location from a server
 * and lets the user pick several of them. After onCreate builds the layout, a Timer tick posts to
 * mHandler on the main thread, which checks the network, cancels the timer and calls getSonNodeVo
 * to serialize user, type and coordinates into JSON. postJson sends that JSON on a worker thread,
 * stores the parsed list in responses and reports the outcome back to mHandler as a message code,
 * where the list is shown or a toast appears. Taps toggle each record's selection flag, and the
 * confirm button passes the selected names and codes to the two listeners before closing.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import obvinia.manong.com.obvinia.adapter.SonNodeVoAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.FatherNodeVoBean;
import obvinia.manong.com.obvinia.bean.FatherNodeVoGetBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;

/**
 * 用于：子节点编号列表
 */
public class SonNodeVoDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    ListView listView;
    private SonNodeVoAdapter fatherNodeVoAdapter;
    /**
     * Content type for the request body built in postJson.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private Listener listeners;

    /**
     * Receives the selected names joined by "、" when the confirm button is tapped.
     */
    public interface Listener {
        public void send(StringBuilder stringBuilders);

    }

    private Listener_list listener_list;

    /**
     * Receives the bud_bh codes of the selected records, in list order, alongside the joined
     * names.
     */
    public interface Listener_list {
        public void send(List<String> stringBuilders);

    }
    /**
     * Written by the worker thread in postJson and then read on the main thread by the 100
     * message, item taps and the confirm button; it stays null until a successful response
     * arrives.
     */
    private List<FatherNodeVoGetBean.response> responses;
    private String title;
    private double longitude, latitude;
    private String bud_type;
    private FatherNodeVoGetBean fatherNodeVoGetBean;
    private ImageView icon_title;
    private TextView titles, tv_son_node_no_sure;
    private ProgressDialog mpDialog;
    private String JsonString;
    private Context context;
    private Timer timer;

    /**
     * Leaves the listeners, coordinates and type unset; only the theme constructor supplies the
     * values that the request and the confirm button use later.
     */
    public SonNodeVoDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SonNodeVoDialog(Context context, int theme, double longitude, double latitude, Listener listeners, Listener_list listener_list, String bud_type) {
        super(context, theme);
        this.context = context;
        this.longitude = longitude;
        this.latitude = latitude;
        this.listeners = listeners;
        this.listener_list = listener_list;
        this.bud_type = bud_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner is built here but only shown once postJson starts, and it is dismissed on
        // every outcome of the request.
        mpDialog = new ProgressDialog(context);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        init();
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Only stored here; it reaches the header text view in init, so it must be set before the
     * dialog is first shown.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * 控件的初始化和点击监听
     */
    private void init() {

        //初始化布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_son_node_no, null);
        this.setContentView(view);
        //根据id在布局中找到控件对象
        listView = (ListView) findViewById(R.id.dialog_list_son_node_no);
        icon_title = (ImageView) findViewById(R.id.icon_title_son_node_no);
        icon_title.setVisibility(View.GONE);
        titles = (TextView) findViewById(R.id.title_son_node_no);
        titles.setText(title);


        tv_son_node_no_sure = (TextView) findViewById(R.id.tv_son_node_no_sure);
        tv_son_node_no_sure.setOnClickListener(this);
        // Registered again after the adapter is set; both calls install the same listener.
        listView.setOnItemClickListener(this);

        //获取当前Activity所在的窗体
        Window dialogWindow = SonNodeVoDialog.this.getWindow();
        //获取屏幕宽、高用
        WindowManager manager = ((Activity) context).getWindowManager();
        //获取对话框当前的参值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //设置位置
        dialogWindow.setGravity(Gravity.CENTER);
        //屏幕尺寸
        Display d = manager.getDefaultDisplay();
        //宽度设置为屏幕宽度80%
        p.width = (int) (d.getWidth() * 0.8);
        //高度设置为屏幕高度60%
        p.height = (int) (d.getHeight() * 0.6);
        dialogWindow.setAttributes(p);
        fatherNodeVoAdapter = new SonNodeVoAdapter(context);
        listView.setAdapter(fatherNodeVoAdapter);
        listView.setOnItemClickListener(this);
        //添加数据
        initData();


    }

    /**
     * 数据的初始化
     */
    private void initData() {
        // The first tick comes 200 ms after onCreate, which lets the dialog appear before the
        // request starts; the handler cancels the timer on that first tick.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);

            }
        }, 200, 200);
    }

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * dialog. Worker-thread results are funnelled through it so the list and toasts are updated on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (NetStatusUtil.isNetValid(context)) {
                    getSonNodeVo();
                } else {
                    MToastUtils.showToast(context, "当前网络不可用！");
                }
                // Cancelling here stops the 200 ms period from repeating the request.
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }

            }
            if (msg.what == 100) {
                if (CheckUtil.IsEmpty(responses)) {
                    MToastUtils.showToast(context, "暂未获取到子节点信息！");
                } else {
                    // The adapter is reset after the data is added so the list view redraws with
                    // the new rows.
                    fatherNodeVoAdapter.addData(responses, true);
                    listView.setAdapter(fatherNodeVoAdapter);
                }

            }
            if (msg.what == 101) {
                MToastUtils.showToast(context, "请求异常，请重试！");
            }
            if (msg.what == 404) {
                MToastUtils.showToast(context, "网络请求超时！");
            }
            // The server's -2 code; the message text from the response travels in the bundle under
            // "msg".
            if (msg.what == 505) {
                mpDialog.dismiss();
                Application.loseActivity(msg.getData().getString("msg"));
            }
        }

        ;
    };

    /**
     * 获取子节点的编号
     */
    private void getSonNodeVo() {
        // The request carries the logged-in user number, the node type and the coordinates given
        // to the constructor.
        FatherNodeVoBean fatherNodeVoBean = new FatherNodeVoBean();
        fatherNodeVoBean.setUser_bh(BaseActivity.user_bh);
        fatherNodeVoBean.setBud_type(bud_type);
        fatherNodeVoBean.setLngX(longitude);
        fatherNodeVoBean.setLatY(latitude);
        Gson gson = new Gson();
        JsonString = gson.toJson(fatherNodeVoBean);
        postJson();
    }

    private void postJson() {
        mpDialog.show();
        // Holds the dialog in place while the request runs; it is made cancellable again once a
        // response body has been read.
        setCanceledOnTouchOutside(false);
        /**发送的时候是耗时的请求 需要放在子线程中进行*/
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "http://growers.example:8088/growers/rest/infoAcqu/getSonNodeVo";
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // Only the connect timeout is set here; read and write timeouts keep the
                    // client defaults.
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);//设置超时时间10秒
                    RequestBody body = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    /** 利用构建器创建请求对象*/
                    Request request = new Request.Builder().url(url)
                            .addHeader("Cookie", BaseActivity.Cookie).post(body).build();
                    // execute() blocks, which is why the call runs on this worker thread and not
                    // on the main thread.
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();//获取返回字符串
                    //请求上传成功后 使整个页面恢复点击
                    setCanceledOnTouchOutside(true);//使Dialog可取消
                    Gson gson = new Gson();
                    fatherNodeVoGetBean = gson.fromJson(resultInfo, FatherNodeVoGetBean.class);
                    int code = fatherNodeVoGetBean.getCode();
                    String msg = fatherNodeVoGetBean.getMsg();
                    mpDialog.dismiss();
                    // Code 0 is treated as a failed request (101), -2 as a lost session (505), and
                    // any other code as success, whose list is handed to the handler with 100.
                    if (code == 0) {
                        Message message = new Message();
                        message.what = 101;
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
                            responses = fatherNodeVoGetBean.getResponse();
                            Message message = new Message();
                            message.what = 100;
                            mHandler.sendMessage(message);
                        }

                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message Message1 = new Message();
                    Message1.what = 404;
                    mHandler.sendMessage(Message1);
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The flag toggles between "1" and "0": "0" becomes "1", and any other value, including
        // null, becomes "0". So a record whose flag starts as null needs two taps to become
        // selected.
        if ("0".equalsIgnoreCase(responses.get(position).getIsSele())) {
            responses.get(position).setIsSele("1");
        } else {
            responses.get(position).setIsSele("0");
        }
        fatherNodeVoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_son_node_no_sure:
                // With no loaded records nothing is sent to the listeners, but the dialog still
                // closes.
                if (!CheckUtil.IsEmpty(responses)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    List<String> stringList = new ArrayList<>();
                    int tag = 0;
                    for (int i = 0; i < responses.size(); i++) {
                        if ("1".equalsIgnoreCase(responses.get(i).getIsSele())) {
                            // tag marks whether a name has been written, so "、" only goes before
                            // the second and later names. Example: selected names "A", empty and
                            // "C" give "A、、C" and three codes, because an empty name still gets
                            // its separator.
                            if (tag == 0) {
                                if (CheckUtil.IsEmpty(responses.get(i).getBud_name())) {
                                    stringBuilder.append("");
                                } else {
                                    stringBuilder.append(responses.get(i).getBud_name());
                                }
                                tag++;
                            } else {
                                stringBuilder.append("、");
                                if (CheckUtil.IsEmpty(responses.get(i).getBud_name())) {
                                    stringBuilder.append("");
                                } else {
                                    stringBuilder.append(responses.get(i).getBud_name());
                                }
                            }
                            stringList.add(responses.get(i).getBud_bh());
                        }
                    }
                    listeners.send(stringBuilder);
                    listener_list.send(stringList);
                }
                SonNodeVoDialog.this.dismiss();
                break;
        }
    }

    /**
     * 监听返回按键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Cancels a pending timer so the request is not started after the dialog has closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果按返回键取消定时器
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            SonNodeVoDialog.this.dismiss();
        }
        // Returns false even for the back key, so the key is not reported as handled.
        return false;
    }
}
