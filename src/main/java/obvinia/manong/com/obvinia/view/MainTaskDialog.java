/*
 * Shows a centered list dialog of main tasks fetched from the server and lets the user apply for
 * one. After onCreate builds the view, a Timer posts a message to mHandler, which checks the
 * network and calls getTaskList; that method serializes the user id and coordinates into
 * JsonString, and postJson sends it on a worker thread. Worker threads never touch the list
 * directly: they store results in responses or bindresponses and post a numbered message that
 * mHandler handles on its own thread. Tapping a row runs onItemClick, which can send a binding
 * request through addDwProjUserF and postJson1; on success the task is written into BaseActivity's
 * static fields and preferences.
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
import obvinia.manong.com.obvinia.adapter.MainTaskDialogAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.MainTaskBean;
import obvinia.manong.com.obvinia.bean.MainTaskBindingBean;
import obvinia.manong.com.obvinia.bean.MainTaskGetBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

/**
 * 主任务列表弹出框
 */
public class MainTaskDialog extends Dialog implements AdapterView.OnItemClickListener {
    ListView listView;
    private Context context;
    private String title;
    private TextView titles;
    private AdapterView.OnItemClickListener onItemClickListener;
    private MainTaskBean baseBean;
    private MainTaskDialogAdapter mainTaskDialogAdapter;
    /**
     * Task rows from the last list response. They are written on the worker thread in postJson and
     * read on the handler thread and by addDwProjUserF, so a tapped row position indexes into this
     * list.
     */
    private List<MainTaskBean.response> responses;
    /**
     * Trigger for the first fetch. It is set to null after cancel, so the IsEmpty checks in
     * mHandler and onKeyDown skip a second cancel.
     */
    private Timer timer;
    /**
     * Spinner shown while a request runs; both request methods show it and their worker threads
     * close it.
     */
    private ProgressDialog mpDialog;
    /**
     * Coordinates set by the four-argument constructor. With the one-argument constructor they
     * stay 0.0 and are sent as 0.0.
     */
    private double longitude=0.0;
    private double latitude=0.0;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private MainTaskBindingBean bindingBean;
    private List<MainTaskBindingBean.response> bindresponses;
    /**
     * Request body shared between the builder methods and the worker threads. getTaskList and
     * addDwProjUserF must set it before calling postJson or postJson1, which read it when their
     * thread runs.
     */
    private String JsonString;
    public MainTaskDialog(Context context) {
        super(context);
          this.context = context;
    }
    public MainTaskDialog(Context context, int theme, double longitude, double latitude) {
        super(context, theme);
        this.context = context;
        this.longitude=longitude;
        this.latitude=latitude;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Only stores the text. init copies it into the title view, so it must be called before the
     * dialog is first shown for the title to appear.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener onItemClickListener) {
        // Null is ignored, so a listener set earlier is kept.
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_main_activity, null);
        setContentView(view);
        listView = (ListView) findViewById(R.id.dialog_list_main);
        titles = (TextView) findViewById(R.id.title);
        titles.setText(title);
        // A ListView holds one item click listener, so the later call that passes this dialog
        // replaces this empty one.
        listView.setOnItemClickListener(listener);

        Window dialogWindow = getWindow();
        // The context is cast to Activity to read the screen size, so the dialog must be built
        // with an Activity context.
        WindowManager m = ((Activity) context).getWindowManager();

        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值

        dialogWindow.setGravity(Gravity.CENTER);

        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        // Window size comes from fixed screen fractions: a 1080x1920 screen gives 864x1152 pixels.
        p.height = (int) (d.getHeight() * 0.6);
        dialogWindow.setAttributes(p);

        mainTaskDialogAdapter=new MainTaskDialogAdapter(context);
        listView.setAdapter(mainTaskDialogAdapter);
        listView.setOnItemClickListener(this);


        mpDialog = new ProgressDialog(context);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        // Cancelable, so the back key can close the spinner while a request is pending.
        mpDialog.setCancelable(true);
        mpDialog.setIndeterminate(false);
        initData();
    }
    /**
     * Schedules the first fetch 200 ms after creation, off the UI thread. The TimerTask only posts
     * message 0; the network check and the request are left to mHandler. The 200 ms period repeats
     * until mHandler cancels the timer while it handles a tick.
     */
    private void initData() {
        timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message=new Message();
                message.what=0;
                mHandler.sendMessage(message);
            }
        },200,200);
    }

    /**
     * A Handler built without a Looper runs on the looper of the thread that constructs the
     * dialog. Each what code maps to a UI action: 0 is a timer tick, 100 list ready, 101 list
     * request returned code 0, 200 binding succeeded, 201 binding refused with the server's msg,
     * 404 request exception, and 505 server code -2 carrying the server's msg.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                if(NetStatusUtil.isNetValid(context)){
                    getTaskList();
                }else{
                    MToastUtils.showToast(context,"当前网络不可用！");
                }
                // The timer is cancelled on the first tick whether or not the network was
                // available, so an offline start is not retried by the timer.
                if(!CheckUtil.IsEmpty(timer)){
                    timer.cancel();
                    timer=null;
                }
            }
            if(msg.what==100){
                // An empty or missing list only shows a toast. Otherwise the rows go to the
                // adapter with true as the second argument.
                if(CheckUtil.IsEmpty(responses)){
                    MToastUtils.showToast(context,"暂未获取到主任务信息！");
                }else{
                    mainTaskDialogAdapter.addData(responses,true);
                    listView.setAdapter(mainTaskDialogAdapter);
                }
            }
            if(msg.what==101){
                MToastUtils.showToast(context,"请求异常，请重试！");
            }
            if(msg.what==200){
                MToastUtils.showToast(context,"申请任务成功！");
                // The project id and count are copied into BaseActivity's static fields, and the
                // count is stored under value_num, only when the first binding row has a non-empty
                // pj_bh. The dialog is dismissed either way.
                if(!CheckUtil.IsEmpty(bindresponses.get(0).getPj_bh())){
                    BaseActivity.pj_bh=bindresponses.get(0).getPj_bh();
                    BaseActivity.cont_num=bindresponses.get(0).getCont_num();
                    BaseActivity.rela_status="1";
                    SharedPreferencesUtil.saveData(context,"value_num",bindresponses.get(0).getCont_num());
                }
                dismiss();
            }
            if(msg.what==201){
                MToastUtils.showToast(context,msg.getData().getString("msg"));
            }
            if(msg.what==404){
                MToastUtils.showToast(context,"网络请求超时！");
            }
            if(msg.what==505){
                // Closes the spinner and passes the server message to Application.loseActivity.
                mpDialog.dismiss();
                Application.loseActivity(msg.getData().getString("msg"));
            }
        }
    };
    /**
     * Builds the list query from the static user id and the constructor's coordinates, serializes
     * it with Gson into JsonString, then sends it.
     */
    private void getTaskList() {
        MainTaskGetBean.response mainTaskGetBean=new MainTaskGetBean.response();
        mainTaskGetBean.setUser_bh(BaseActivity.user_bh);
        mainTaskGetBean.setGoogle_x(longitude);
        mainTaskGetBean.setGoogle_y(latitude);
        Gson gson = new Gson();
        JsonString = gson.toJson(mainTaskGetBean);
        postJson();
    }
    private void postJson() {
        // The spinner is shown and outside-touch dismissal is blocked on the calling thread before
        // the worker starts.
        mpDialog.show();
        setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Synchronous call on a new thread with a 10-second connect timeout; the
                    // request carries BaseActivity.Cookie as its Cookie header.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody body = RequestBody.create(JSON,JsonString );
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder().url("http://api.example:8088/growers/rest/task/getTaskList").addHeader("Cookie",BaseActivity.Cookie).post(body).build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    setCanceledOnTouchOutside(true);
                    Gson gson = new Gson();
                    baseBean = gson.fromJson(resultInfo, MainTaskBean.class);
                    int code = baseBean.getCode();
                    String msg = baseBean.getMsg();
                    mpDialog.dismiss();
                    // Code 0 is reported as message 101, and -2 as 505 with the server message.
                    // Any other code stores the response list and posts 100; for example, code 1
                    // with three rows fills responses and the handler shows three items.
                    if (0 == code) {
                        Message message=new Message();
                        message.what=101;
                        mHandler.sendMessage(message);
                    }else{
                        if(-2==code){
                            Message message=new Message();
                            Bundle bundle=new Bundle();
                            bundle.putString("msg",msg);
                            message.setData(bundle);
                            message.what=505;
                            mHandler.sendMessage(message);
                        }else{
                            responses = baseBean.getResponse();
                            Message message=new Message();
                            message.what=100;
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }

                } catch (Exception e) {
                    // Any exception, including a timeout or a JSON parse failure, closes the
                    // spinner and posts 404.
                    e.printStackTrace();
                    if(!CheckUtil.IsEmpty(mpDialog)){
                        mpDialog.dismiss();
                    }
                    Message Message=new Message();
                    Message.what=404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }


    /**
     * Binds the user to the project of the tapped row. Position i indexes responses, so the
     * request relies on the adapter having been filled from that same list.
     */
    private void addDwProjUserF(int i) {
        MainTaskBindingBean.response mainTaskBindingBean=new MainTaskBindingBean.response();
        mainTaskBindingBean.setUser_bh(BaseActivity.user_bh);
        mainTaskBindingBean.setPj_bh(responses.get(i).getPj_bh());
        Gson gson = new Gson();
        JsonString = gson.toJson(mainTaskBindingBean);
        postJson1();
    }
    /**
     * Uses the same worker-thread pattern as postJson against the binding endpoint, but only code
     * 1 counts as success. Success stores the response list in bindresponses and posts 200; -2
     * posts 505, and any other code posts 201 with the server message.
     */
    private void postJson1() {
        mpDialog.show();
        setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody body = RequestBody.create(JSON,JsonString );
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder().url("http://api.example:8088/growers/rest/task/addDwProjUserF").addHeader("Cookie",BaseActivity.Cookie).post(body).build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    setCanceledOnTouchOutside(true);
                    Gson gson = new Gson();
                    bindingBean = gson.fromJson(resultInfo, MainTaskBindingBean.class);
                    int code = bindingBean.getCode();
                    String msg = bindingBean.getMsg();
                    mpDialog.dismiss();
                    if (1 == code) {
                        bindresponses = bindingBean.getResponse();
                        Message message=new Message();
                        message.what=200;
                        mHandler.sendMessage(message);
                    }else{
                        if(-2==code){
                            Message message=new Message();
                            message.what=505;
                            Bundle bundle=new Bundle();
                            bundle.putString("msg",msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }else{
                            Message message=new Message();
                            message.what=201;
                            Bundle bundle=new Bundle();
                            bundle.putString("msg",msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if(!CheckUtil.IsEmpty(mpDialog)){
                        mpDialog.dismiss();
                    }
                    Message Message=new Message();
                    Message.what=404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

          }
    };
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new application is refused while BaseActivity.pj_bh holds a task, meaning it is
        // neither "0" nor empty. Otherwise the network is checked and the binding request is sent
        // for the tapped position.
        if(!"0".equalsIgnoreCase(BaseActivity.pj_bh)&&!CheckUtil.IsEmpty(BaseActivity.pj_bh)){
            MToastUtils.showToast(context,"您当前已存在主任务，如需申请新任务，请先退出该任务！");
         }else{
            if(NetStatusUtil.isNetValid(context)){
                addDwProjUserF(position);
            }else{
                MToastUtils.showToast(context,"当前网络不可用！");
            }
        }

    }
    /**
     * Back cancels a first-fetch timer that has not fired yet, so no later tick posts a fetch
     * after the dialog closes. The dialog is then dismissed, and false is returned for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(!CheckUtil.IsEmpty(timer)){
                timer.cancel();
                timer=null;
            }
            dismiss();
        }
        return false;
    }
}
