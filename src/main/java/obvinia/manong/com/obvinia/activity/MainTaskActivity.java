/*
 * Shows the main tasks available to the current user at a map position, and lets the user apply
 * for one, quit the current one or complete it. onResume calls initData, which calls getTaskList;
 * that builds a JSON body, and postJson posts it on a worker thread, parses the reply into
 * baseBean and sends a numeric message to mHandler, which updates the list on the main thread.
 * Applying and quitting follow the same pattern through postJson1 and postJson2, which share the
 * JsonString field, so each builder must write it just before starting its thread. Completing uses
 * an asynchronous OkHttpUtils GET whose callback acts directly. The fields pj_bh, son_pj_bh and
 * rela_status track the current task, and "0" or empty means no task.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.MainTaskDialogAdapters;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.CompleteFatherBean;
import obvinia.manong.com.obvinia.bean.MainTaskBean;
import obvinia.manong.com.obvinia.bean.MainTaskBindingBean;
import obvinia.manong.com.obvinia.bean.MainTaskGetBean;
import obvinia.manong.com.obvinia.greendao.DbUtil;
import obvinia.manong.com.obvinia.greendao.ValueControlConfig;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

/**
 * 主页上面的任务管理列表
 */
public class MainTaskActivity extends BaseActivity implements AdapterView.OnItemClickListener, MainTaskDialogAdapters.Callback {

    ListView listView;
    private List<MainTaskBean.response> responses;
    private List<CompleteFatherBean.response> completeFatherBeanResponse;
    private List<ValueControlConfig> valueControlConfigs;
    private TitleActivity title_main_task_manage;
    private AdapterView.OnItemClickListener onItemClickListener;
    private MainTaskDialogAdapters mainTaskDialogAdapter;
    /**
     * Position read from the launching intent in init and sent only with the task-list request.
     */
    private double longitude;
    private double latitude;
    // Json格式声明
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Request body shared by all three POST methods; the worker thread reads it when it runs, so
     * it holds whatever the last builder method wrote.
     */
    private String JsonString;
    /**
     * Parsed reply of the list and quit requests; it is written on a worker thread and read by
     * mHandler for message 100.
     */
    private MainTaskBean baseBean;
    private MainTaskBindingBean bindingBean;
    private List<MainTaskBindingBean.response> bindresponses;
    private ProgressDialog mpDialog;
    private PullToRefreshLayout pullToRefresh_basics_info;
    private LinearLayout view_error_empty;
    private ImageView view_empty_image;
    private TextView view_empty;
    /**
     * Runs on the main thread and turns the codes sent by the worker threads into UI changes: 100
     * list loaded, 101 list failure, 200 and 201 apply result, 300 to 302 quit result, 404
     * exception, 505 session lost.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Relies on postJson having assigned baseBean before sending 100; a null list is
            // replaced with an empty one so the emptiness check and the adapter always get a list.
            if (msg.what == 100) {
                responses = baseBean.getResponse();
                if (responses == null) {
                    responses = new ArrayList<MainTaskBean.response>();
                }
                // The empty list is still handed to the adapter so that stale rows from an earlier
                // load disappear behind the explanatory empty view.
                if (CheckUtil.IsEmpty(responses)) {
                    mainTaskDialogAdapter.addData(responses,true);
                    listView.setAdapter(mainTaskDialogAdapter);

                    mainTaskDialogAdapter.notifyDataSetChanged();
                    view_error_empty.setVisibility(View.VISIBLE);
                    view_empty_image.setImageResource(R.drawable.no_data);
                    view_empty.setText("暂未获取到主任务信息！请联系您所选择的管理机构为您分配任务！如果您需要进行数据采集，请移步至采集工程地理位置并选择一个管理机构，您将会自动绑定该管理机构下的采集任务中！");

                } else {
                    view_error_empty.setVisibility(View.GONE);
                    // Every accepted entry overwrites pj_bh, so the last one with isAccept "1"
                    // wins; for flags "0","1","1" the third entry's pj_bh is kept, and with none
                    // accepted pj_bh is left unchanged.
                    for (int i = 0; i < responses.size(); i++) {
                        if ("1".equalsIgnoreCase(responses.get(i).getIsAccept())) {
                            pj_bh = responses.get(i).getPj_bh();
                        }
                    }
                    mainTaskDialogAdapter.addData(responses,true);
                    listView.setAdapter(mainTaskDialogAdapter);
                    mainTaskDialogAdapter.notifyDataSetChanged();
                }
            }
            if (msg.what == 101) {
                MToastUtils.showToast(MainTaskActivity.this, "请求异常，请重试！");
            }
            if (msg.what == 200) {
                // 申请任务成功
                MToastUtils.showToast(MainTaskActivity.this, "申请任务成功！");
                // bindresponses was filled by postJson1 before it sent 200; only the first element
                // is read, and its cont_num is also persisted under "value_num" before the list is
                // reloaded.
                pj_bh = bindresponses.get(0).getPj_bh();
                cont_num = bindresponses.get(0).getCont_num();
                rela_status = "1";
                SharedPreferencesUtil.saveData(MainTaskActivity.this, "value_num", bindresponses.get(0).getCont_num());
                initData();
            }
            if (msg.what == 201) {
                MToastUtils.showToast(MainTaskActivity.this, msg.getData().getString("msg"));
            }
            if (msg.what == 300) {
                MToastUtils.showToast(MainTaskActivity.this, "已成功退出任务，如需进行其他任务请重新申请！");
                // Resets the saved "curr_num" counter to 1 and "Tag" to 0 after leaving the task.
                SharedPreferencesUtil.saveData(MainTaskActivity.this, "curr_num", 1);
                SharedPreferencesUtil.saveData(MainTaskActivity.this, "Tag", 0);
                // The stored ValueControlConfig rows are loaded by the old son_pj_bh, so this
                // deletion must run before son_pj_bh is reset to "0" below, otherwise the rows of
                // the wrong project would be looked up.
                valueControlConfigs = DbUtil.loadValue(son_pj_bh);
                for (int i = 0; i < valueControlConfigs.size(); i++) {
                    Application.daoSession.delete(valueControlConfigs.get(i));
                }
                pj_bh = "0";
                son_pj_bh = "0";
                rela_status = "0";
                // Clears the task ids and status, sets the MainActivity flag to 1 and reloads so
                // the list reflects that no task is held.
                MainActivity.isHaveJurisdiction = 1;
                initData();
            }
            if (msg.what == 301) {
                MToastUtils.showToast(MainTaskActivity.this, msg.getData().getString("msg"));
            }
            if (msg.what == 302) {
                final Bundle bundle = msg.getData();
                // Non-cancelable dialog, so the server's message for quit code 2 stays until the
                // user presses the button.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainTaskActivity.this);
                builder.setMessage(bundle.getString("msg"));
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            if (msg.what == 404) {
                MToastUtils.showToast(MainTaskActivity.this, "网络请求超时！");
            }
            if (msg.what == 505) {
                // Session lost (server code -2): the progress dialog is closed and the server
                // message is passed to Application.loseActivity.
                mpDialog.dismiss();
                Application.loseActivity(msg.getData().getString("msg"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        // Registers this activity in the application's list before looking up the views.
        Application.getInstance().addActivity(this);
        init();
    }

    @Override
    public int bindLayout() {
        return R.layout.dialog_main_activity_task;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        title_main_task_manage.setTitle("任务管理");
    }

    /**
     * A null argument is ignored, so the previous listener stays in place.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null)
            this.onItemClickListener = onItemClickListener;
    }

    /**
     * Binds views, reads the map position and prepares the adapter, refresh listener and progress
     * dialog; it must run before initData, whose paths use the adapter, list and empty view.
     */
    private void init() {
        listView = (ListView) findViewById(R.id.dialog_list_main);
        title_main_task_manage = (TitleActivity) findViewById(R.id.title_main_task_manage);
        // 从地图传过来的经纬度
        longitude = getIntent().getExtras().getDouble("longitude");
        latitude = getIntent().getExtras().getDouble("latitude");
        listView.setOnItemClickListener(this);
        responses = new ArrayList<MainTaskBean.response>();
        bindresponses = new ArrayList<MainTaskBindingBean.response>();
        // Passing this as the callback makes the buttons inside each row report to click(View).
        mainTaskDialogAdapter = new MainTaskDialogAdapters(MainTaskActivity.this, this);
        listView.setAdapter(mainTaskDialogAdapter);
        listView.setOnItemClickListener(this);

        // 下拉懒加载的实例化
        pullToRefresh_basics_info = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_basics_info);
        // Pull-down and pull-up both reload the whole list; the finish call runs at once instead
        // of waiting for the reply, because the request continues on another thread.
        pullToRefresh_basics_info.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                if (NetStatusUtil.isNetValid(MainTaskActivity.this)) {
                    getTaskList();
                }else {
                    MToastUtils.showToast(MainTaskActivity.this, "当前网络不可用！");
                }
                pullToRefresh_basics_info.finishRefresh();
            }
            @Override
            public void loadMore() {
                if (NetStatusUtil.isNetValid(MainTaskActivity.this)) {
                    getTaskList();
                }else {
                    MToastUtils.showToast(MainTaskActivity.this, "当前网络不可用！");
                }
                pullToRefresh_basics_info.finishLoadMore();
            }
        });

        // 进度条初始化
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        // 空布局NoDateView初始化
        view_error_empty = (LinearLayout) findViewById(R.id.view_error_empty);
        view_empty = (TextView) findViewById(R.id.view_empty);
        view_empty_image = (ImageView) findViewById(R.id.view_empty_image);

    }

    /**
     * Offline, no request is made: the list is emptied and the empty view explains the network
     * state instead.
     */
    private void initData() {
        if (NetStatusUtil.isNetValid(MainTaskActivity.this)) {
            getTaskList();
        } else {
            responses.clear();
            mainTaskDialogAdapter.addData(responses,true);
            mainTaskDialogAdapter.notifyDataSetChanged();
            view_error_empty.setVisibility(View.VISIBLE);
            view_empty_image.setImageResource(R.drawable.no_data);
            view_empty.setText("当前网络不可用！请检查您的网络状态！");
        }
    }

    /**
     * Reloads on every return to the foreground, which also covers the first display after
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * The body carries user, position and current pj_bh; JsonString must be written before
     * postJson starts its thread.
     */
    private void getTaskList() {
        MainTaskGetBean.response mainTaskGetBean = new MainTaskGetBean.response();
        mainTaskGetBean.setUser_bh(user_bh);
        mainTaskGetBean.setGoogle_x(longitude); // 经度
        mainTaskGetBean.setGoogle_y(latitude);  // 纬度
        mainTaskGetBean.setPj_bh(pj_bh);
        /**
         * 将Java实例的属性转为json格式
         */
        Gson gson = new Gson();
        JsonString = gson.toJson(mainTaskGetBean);
        postJson();
    }

    /**
     * okhttp中post提交json到服务器
     */
    private void postJson() {
        // Skips showing the dialog while the activity is finishing, since a window cannot be shown
        // for an activity that is going away.
        if (!MainTaskActivity.this.isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        // execute() blocks, and Android forbids network calls on the main thread, so the request
        // runs on a new thread and reports back only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);//设置连接超时时间
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://app.example:8088/growers/rest/task/getTaskList")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();

                    // Synchronous call; the Cookie header carries the login session to the server.
                    final Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    baseBean = gson.fromJson(resultInfo, MainTaskBean.class);
                    int code = baseBean.getCode();
                    String msg = baseBean.getMsg();
                    mpDialog.dismiss();
                    // Maps the server code to a handler message: 0 gives 101, -2 gives 505 with
                    // the server message, and any other value such as 1 gives 100 and the list is
                    // shown.
                    if (0 == code) {
                        Message message = new Message();
                        message.what = 101;// 获取数据失败
                        mHandler.sendMessage(message);
                    } else {
                        if (-2 == code) {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            message.what = 505;
                            mHandler.sendMessage(message);
                        } else {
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
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Adapter callback for row buttons, dispatched by the clicked view's id.
     */
    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_main_activity_completeFather:
                // 结束主任务
                if (!CheckUtil.IsEmpty(pj_bh) && !"0".equalsIgnoreCase(pj_bh)) {
                    if (NetStatusUtil.isNetValid(this)) {
                        completeFather();
                    } else {
                        MToastUtils.showToast(this, "当前网络不可用！");
                    }
                } else {
                    MToastUtils.showToast(this, "您当前尚未接取主任务，请确认后重试！");
                }

                break;
            case R.id.layout_quit_for_the_task:
                // 任务退出
                if (!CheckUtil.IsEmpty(pj_bh) && !"0".equalsIgnoreCase(pj_bh)) {
                    // Quitting is confirmed first; only the positive button sends the request, and
                    // it also rechecks the network at that moment.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("您正在执行退出任务操作，请仔细观察后点击确认退出当前任务！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (NetStatusUtil.isNetValid(MainTaskActivity.this)) {
                                taskSignOut();
                            } else {
                                MToastUtils.showToast(MainTaskActivity.this, "当前网络不可用！");
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    MToastUtils.showToast(this, "您尚未接取主任务，请确认后重试！");
                }

                break;
            case R.id.tv_apply_for_the_task:
                // 申请任务
                int down_address = 0;
                for (int i = 0; i < responses.size(); i++) {
                    if (i == ((int) v.getTag())) {
                        down_address = i;
                    }
                }
                // （1）判断是否有主任务
                if ("0".equalsIgnoreCase(pj_bh) || CheckUtil.IsEmpty(pj_bh)) {
                    // 当前未进行主任务
                    if (NetStatusUtil.isNetValid(MainTaskActivity.this)) {
                        addDwProjUserF(down_address);
                    } else {
                        MToastUtils.showToast(MainTaskActivity.this, "当前网络不可用！");
                    }
                } else {
                    MToastUtils.showToast(MainTaskActivity.this, "您当前已存在主任务，如需申请新任务，请先退出该任务！");
                }

                break;
        }
    }

    /**
     * 进行申请任务
     *
     * @param down_address 所申请任务在列表中的位置
     */
    private void addDwProjUserF(int down_address) {
        // The request carries the user and the pj_bh of the tapped row.
        MainTaskBindingBean.response mainTaskBindingBean = new MainTaskBindingBean.response();
        mainTaskBindingBean.setUser_bh(user_bh);
        mainTaskBindingBean.setPj_bh(responses.get(down_address).getPj_bh());
        /**
         * 将Java实例的属性转为json格式
         */
        Gson gson = new Gson();
        JsonString = gson.toJson(mainTaskBindingBean);
        postJson1();
    }

    /**
     * okhttp中post提交json到服务器
     */
    private void postJson1() {
        // Same dialog guard and threading scheme as postJson, aimed at the apply endpoint.
        if (!MainTaskActivity.this.isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);//设置连接超时时间
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://app.example:8088/growers/rest/task/addDwProjUserF")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();

                    final Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    bindingBean = gson.fromJson(resultInfo, MainTaskBindingBean.class);
                    int code = bindingBean.getCode();
                    String msg = bindingBean.getMsg();
                    mpDialog.dismiss();
                    // Apply codes: 0 shows the server message via 201, -2 gives 505, and 1 stores
                    // the binding list and sends 200; any other code only closes the dialog.
                    if (0 == code) {
                        Message message = new Message();
                        message.what = 201;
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
                        } else if (1 == code) {
                            // Assigned before sending 200 so the handler reads the new list.
                            bindresponses = bindingBean.getResponse();
                            Message message = new Message();
                            message.what = 200;
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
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

    /**
     * 进行任务退出
     */
    private void taskSignOut() {
        // The quit body carries only the user and the current pj_bh; no coordinates are set.
        MainTaskGetBean.response mainTaskGetBean = new MainTaskGetBean.response();
        mainTaskGetBean.setUser_bh(user_bh);
        mainTaskGetBean.setPj_bh(pj_bh);
        /**
         * 将Java实例的属性转为json格式
         */
        Gson gson = new Gson();
        JsonString = gson.toJson(mainTaskGetBean);
        postJson2();
    }

    /**
     * okhttp中post提交json到服务器
     */
    private void postJson2() {
        // Same dialog guard and threading scheme as postJson, aimed at the quit endpoint.
        if (!MainTaskActivity.this.isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);//设置连接超时时间
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://app.example:8088/growers/rest/task/taskSignOut")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();

                    final Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    baseBean = gson.fromJson(resultInfo, MainTaskBean.class);
                    int code = baseBean.getCode();
                    String msg = baseBean.getMsg();
                    mpDialog.dismiss();
                    // Quit codes: 0 gives 301 with the server message, 1 gives 300 (local reset),
                    // 2 gives 302 (dialog), -2 gives 505; other codes send nothing.
                    if (0 == code) {
                        Message message = new Message();
                        message.what = 301;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        if (1 == code) {
                            Message message = new Message();
                            message.what = 300;
                            mHandler.sendMessage(message);
                        } else if (2 == code) {
                            Message message = new Message();
                            message.what = 302;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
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
                        mpDialog.dismiss();
                    }
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    /**
     * 点击开始完成任务进行完成任务的请求
     */
    private void completeFather() {
        // Unlike the other requests, the ids travel in the URL path, for example pj_bh "12",
        // son_pj_bh "0" and user_bh 5 give .../completeFather/12/0/5; the 10000 ms timeout matches
        // the 10-second connect timeout used elsewhere.
        if (!MainTaskActivity.this.isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        String completeFather_url = "http://app.example:8088/growers/rest/task/completeFather/" + pj_bh + "/" + son_pj_bh + "/" + user_bh;
        OkHttpUtils.get().url(completeFather_url).addHeader("Cookie", Cookie).build().connTimeOut(10000).execute(new StringCallback() {

            // Failure only closes the dialog and shows the timeout toast; the task state is left
            // unchanged.
            @Override
            public void onError(Request request, Exception e) {
                String result = request.toString();
                Log.d("info", "result=" + result);
                if (!CheckUtil.IsEmpty(mpDialog)) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(MainTaskActivity.this, "网络请求超时！");
                }
            }

            @Override
            public void onResponse(String response) {
                String result = response;
                Log.d("info", "result=" + result);
                mpDialog.dismiss();
                Gson gson = new Gson();
                CompleteFatherBean completeFatherBean = gson.fromJson(result, CompleteFatherBean.class);
                int code = completeFatherBean.getCode();
                String msg = completeFatherBean.getMsg();
                Message message = new Message();
                if (0 == code) {
                    MToastUtils.showToast(MainTaskActivity.this, msg);
                } else if (1 == code) {
                    MToastUtils.showToast(MainTaskActivity.this, msg);
                    completeFatherBeanResponse = completeFatherBean.getResponse();
                    rela_status = completeFatherBeanResponse.get(0).getRela_status();
                } else if (-2 == code) {
                    MToastUtils.showToast(MainTaskActivity.this, msg);
                    // 清除登录信息并回到登录页
                    SharedPreferencesUtil.saveData(MainTaskActivity.this, "user_bh", 0);
                    SharedPreferencesUtil.saveData(MainTaskActivity.this, "user_name", "");
                    Intent intent = new Intent(MainTaskActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other code shows the server message in a dialog that must be dismissed
                    // with its button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainTaskActivity.this);
                    builder.setMessage(msg);
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

}
