/*
 * Loads candidate parent nodes from the server for a node type, node number and map position,
 * shows them in a centered list dialog, and on a pick reports the node's name, number and
 * irri_system_default_name through Listener. onCreate prepares a spinner and calls init, which
 * builds the view, sets the window size and starts a timer. mHandler runs on the looper thread: on
 * the timer's message 0 it checks connectivity, calls getFatherNodeVo and cancels the timer.
 * getFatherNodeVo hands JSON to postJson, whose worker thread reports back as message 100, 101,
 * 404 or 505. Only message 100 puts rows into the list.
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

//节点选择对话框（选中时附带灌溉系统默认名称）
public class FatherNodeVoIrriSystemDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Media type for the POST body, which carries Gson's JSON as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built in onCreate and neither back-cancelable nor closed by outside touch, so only code
     * paths after the request dismiss it.
     */
    private ProgressDialog mpDialog;
    /**
     * Only init reads this, during onCreate, so the title must be set before the first show to be
     * displayed.
     */
    private String title;
    ListView listView;

    /**
     * Set on the handler's thread by getFatherNodeVo and read right after by the worker started in
     * postJson.
     */
    private String JsonString;

    /**
     * Holds the running timer from initData until the handler's first tick or the back key cancels
     * and clears it.
     */
    private Timer timer;

    private FatherNodeVoGetBean fatherNodeVoGetBean;

    /**
     * Nodes from the last reply whose code was neither 0 nor -2; shared between the worker, the
     * handler and onItemClick, which reads it by row position.
     */
    private List<FatherNodeVoGetBean.response> responses;

    private AdapterView.OnItemClickListener onItemClickListener;

    private FatherNodeVoAdapter fatherNodeVoAdapter;

    private TextView titles;

    private ImageView icon_title;

    /**
     * Receives the picked node; only the seven-argument constructor sets it, and onItemClick uses
     * it unchecked.
     */
    private FatherNodeVoIrriSystemDialog.Listener listeners;

    private double longitude;
    private double latitude;

    private String bud_type;
    private String bud_bh;

    public FatherNodeVoIrriSystemDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The cast in init requires context to be an Activity; longitude, latitude, bud_type and
     * bud_bh are sent with each request.
     */
    public FatherNodeVoIrriSystemDialog(Context context, int theme,double longitude ,double latitude ,FatherNodeVoIrriSystemDialog.Listener listeners ,String bud_type ,String bud_bh) {
        super(context, theme);
        this.context = context;
        this.longitude = longitude;
        this.latitude = latitude;
        this.listeners = listeners;
        this.bud_type = bud_type;
        this.bud_bh = bud_bh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mpDialog = new ProgressDialog(context);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false); // 点dialog不消失

        init();
    }

    /**
     * 设置弹出框title
     *
     * @param title 弹出框标题
     */
    public void setTitle(String title) {
        this.title = title;

    }

    public String getTitle() {
        return title;
    }

    /**
     * 对Item条目单独添加点击监听事件
     *
     * @param onItemClickListener 自定义的监听事件接口
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * 初始化对话框
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_main_activity,
                null);
        setContentView(view);

        listView = (ListView) findViewById(R.id.dialog_list_main);

        //隐藏标题图标
        icon_title = (ImageView) findViewById(R.id.icon_title);
        icon_title.setVisibility(View.GONE);

        //设置标题
        titles = (TextView) findViewById(R.id.title);
        // title stays null unless setTitle ran before onCreate, in which case the header is blank.
        titles.setText(title);

        listView.setOnItemClickListener(this);

        //将对话框的大小按屏幕大小的百分比设置
        Window dialogWindow = getWindow();
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        // Example: an 800 by 1280 display gives 640 wide and 768 high.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        dialogWindow.setAttributes(p);

        fatherNodeVoAdapter = new FatherNodeVoAdapter(context);

        // Attached empty; message 100 later supplies the nodes.
        listView.setAdapter(fatherNodeVoAdapter);

        //设置监听
        listView.setOnItemClickListener(this);

        // Runs after the views and adapter are ready, so the first tick finds them in place.
        initData();
    }

    private void initData() {
        timer = new Timer();
        // The TimerTask runs off the UI thread and only posts message 0; the first run comes after
        // 200 ms and repeats every 200 ms until the handler cancels it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 200, 200);
    }

    private void getFatherNodeVo() {
        // Request fields: user number from BaseActivity.user_bh, then this dialog's node number,
        // type and coordinates.
        FatherNodeVoBean fatherNodeVoBean = new FatherNodeVoBean();
        fatherNodeVoBean.setUser_bh(BaseActivity.user_bh);
        fatherNodeVoBean.setBud_bh(bud_bh);
        fatherNodeVoBean.setBud_type(bud_type);
        fatherNodeVoBean.setLngX(longitude);
        fatherNodeVoBean.setLatY(latitude);

        Gson gson = new Gson();
        JsonString = gson.toJson(fatherNodeVoBean);

        postJson();
    }

    private void postJson() {
        mpDialog.show();

        // Outside touches cannot close the dialog during the request; the worker re-enables this
        // after reading the reply body.
        setCanceledOnTouchOutside(false);

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // New client for each request, limited to a 10-second connect timeout; read
                    // and write timeouts are not set here.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS); //设十秒超时
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.growers.example:8088/growers/rest/infoAcqu/getFatherNodeVo")
                            .addHeader("Cookie", BaseActivity.Cookie)
                            .post(requestBody).build();

                    // Blocking call, which is why it sits on this background thread.
                    Response response = okHttpClient.newCall(request).execute();

                    String resultInfo = response.body().string();

                    setCanceledOnTouchOutside(true);

                    Gson gson = new Gson();
                    // Gson returns null for an empty body, making getCode throw; that lands in the
                    // catch block and ends as message 404.
                    fatherNodeVoGetBean = gson.fromJson(resultInfo, FatherNodeVoGetBean.class);

                    int code = fatherNodeVoGetBean.getCode();
                    String msg = fatherNodeVoGetBean.getMsg();

                    mpDialog.dismiss();

                    // Routing: 0 shows msg as a toast via 101 without loading rows, -2 goes to
                    // 505, and any other code keeps the node list and posts 100; a reply with code
                    // 2 and four nodes yields four rows.
                    if (code == 0) {
                        Message message = new Message();
                        message.what = 101;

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
                            if (!CheckUtil.IsEmpty(fatherNodeVoGetBean)) {
                                // Overwrites any node list kept from a previous reply.
                                responses = fatherNodeVoGetBean.getResponse();
                            }

                            Message message = new Message();
                            message.what = 100;
                            mHandler.sendMessage(message);
                        }

                        System.out.print("resultInfo" + resultInfo);
                    }

                } catch (Exception e) {
                    // Timeouts, I/O errors and parse failures all end here and surface as the
                    // timeout toast via message 404.
                    e.printStackTrace();

                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }

                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads name, number and irri_system_default_name from the same list the 100 branch loaded
        // into the adapter, using the clicked position.
        listeners.send(responses.get(position).getBud_name(), responses.get(position).getBud_bh(),responses.get(position).getIrri_system_default_name());
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Cancels a timer that has not fired yet so no request starts after dismissal.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            dismiss();
        }
        // The method returns false even when it has dismissed the dialog, so the key counts as not
        // consumed.
        return false;
    }

    public interface  Listener {
        /**
         * tipName gets bud_name, id gets bud_bh, and the third value is the node's
         * irri_system_default_name.
         */
        public void send(String tipName , String id , String irri_system_default_name);
    }

    /**
     * Bound to the looper of the thread that constructs the dialog, which must be the UI thread
     * for the toasts and list changes here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {

                if (NetStatusUtil.isNetValid(context)) {
                    getFatherNodeVo();
                } else {
                    MToastUtils.showToast(context, "当前网络不可用！");
                }

                // Cancels the repeating timer after this tick is handled.
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
            }

            if (msg.what == 100) {
                if (!CheckUtil.IsEmpty(responses)) {
                    fatherNodeVoAdapter.addData(responses, true);
                    // Setting the adapter again forces the ListView to redraw its rows.
                    listView.setAdapter(fatherNodeVoAdapter);
                }
            }

            if (msg.what == 101) {
                MToastUtils.showToast(context, msg.getData().getString("msg"));
            }

            if (msg.what == 404) {
                MToastUtils.showToast(context, "网络请求超时！");
            }

            if (msg.what == 505) {
                // Dismisses the spinner on the UI thread, then passes the server's message to
                // Application.loseActivity.
                mpDialog.dismiss();
                Application.loseActivity(msg.getData().getString("msg"));
            }
        }

    };

}
