/*
 * Shows the detail of one past configuration record for a device. The record is identified by the
 * record_time, dev_type, dev_sn and dev_addre extras, which are read in initView.
 * findConfigRecordDetail serialises those values with user_bh into JsonString, and postJson posts
 * it from a new worker thread. The worker parses the reply into equipmentParticularsBean,
 * responses and data_record, then sends a what-code to mHandler. On the main thread, mHandler
 * fills the header and list, shows the empty view or a toast, or hands off to
 * Application.loseActivity. A request starts on every onResume and on every pull-to-refresh or
 * load-more gesture.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.EquipmentParticularsAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.EquipmentBean;
import obvinia.manong.com.obvinia.bean.EquipmentParticularsBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;

/**
 * 历史配置详情
 */
public class HistoryConfigurationParticularsActivity extends BaseActivity {

    private TitleActivity titleActivity;
    /**
     * Pull-down and pull-up both run the same full query; the layout has no paging.
     */
    private PullToRefreshLayout incident_pullToRefresh;
    /**
     * The container for the empty and no-network message, shown in place of the header when there
     * are no rows.
     */
    private LinearLayout view_error_empty;
    private TextView view_empty;
    private ImageView view_empty_image;
    /**
     * A spinner shown while a request runs; both the worker thread and the 505 handler branch
     * dismiss it.
     */
    private ProgressDialog mpDialog;

    private ListView list_history_configuration_particulars;
    private RelativeLayout layout_history_comfiguration_particulars_name;           //整合数据展示layout
    private TextView tv_history_comfiguration_particulars_name;                     //升级单位计算器名称
    private TextView tv_history_comfiguration_particulars_time;                     //下发时间

    //配置历史
    private EquipmentParticularsAdapter adapter;
    /**
     * Written by the worker thread before it sends message 100; the handler then reads it on the
     * main thread.
     */
    private EquipmentParticularsBean equipmentParticularsBean;
    /**
     * Both the worker and the handler overwrite these lists; only the first element of responses
     * is ever used.
     */
    private List<EquipmentParticularsBean.response> responses;
    private List<EquipmentParticularsBean.response.data_record> data_record;

    //配置历史传值
    private String record_time;
    /**
     * These three values and record_time come from the starting intent and are copied unchanged
     * into each request.
     */
    private String dev_type;
    private String dev_sn;
    private String dev_addre;

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Set by findConfigRecordDetail just before postJson starts the thread that reads it.
     */
    private String JsonString;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_history_comfiguration_particulars;
    }

    @Override
    public void initView(View view) {
        //将Activity加入集合
        Application.getInstance().addActivity(this);
        titleActivity = $(R.id.title_history_configuration_particulars);
        layout_history_comfiguration_particulars_name = $(R.id.layout_history_comfiguration_particulars_name);
        list_history_configuration_particulars = $(R.id.list_history_configuration_particulars);
        tv_history_comfiguration_particulars_name = $(R.id.tv_history_comfiguration_particulars_name);
        tv_history_comfiguration_particulars_time = $(R.id.tv_history_comfiguration_particulars_time);
        // The dialog cannot be cancelled, so the user cannot leave the spinner until the request
        // ends or fails.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);//对话框以外的地方不可点击

        view_error_empty = (LinearLayout) findViewById(R.id.view_error_empty);
        view_empty = (TextView) findViewById(R.id.view_empty);
        view_empty_image = (ImageView) findViewById(R.id.view_empty_image);

        // Unlike the empty-view widgets above, this one is looked up inside the view passed in.
        incident_pullToRefresh = (PullToRefreshLayout) view.findViewById(R.id.pullToRefresh_history_configuration_particulars);
        //下拉刷新处理逻辑
        incident_pullToRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                if (NetStatusUtil.isNetValid(HistoryConfigurationParticularsActivity.this)) {

                    findConfigRecordDetail();

                } else {
                    MToastUtils.showToast(HistoryConfigurationParticularsActivity.this, "当前网络不可用！");
                }
                // findConfigRecordDetail only starts a thread, so the refresh indicator stops
                // before the reply arrives.
                incident_pullToRefresh.finishRefresh();
            }

            @Override
            public void loadMore() {
                if (NetStatusUtil.isNetValid(HistoryConfigurationParticularsActivity.this)) {

                    findConfigRecordDetail();

                } else {
                    MToastUtils.showToast(HistoryConfigurationParticularsActivity.this, "当前网络不可用！");
                }
                incident_pullToRefresh.finishLoadMore();
            }
        });

        // These start empty so that the offline branch of onResume can call clear() before any
        // request has filled them.
        responses = new ArrayList<>();
        data_record = new ArrayList<>();

        // This adapter has a null dev type and is never attached to the list; message 100 builds
        // and attaches a new one.
        adapter = new EquipmentParticularsAdapter(this, null);

        //获取数据
        record_time = getIntent().getExtras().getString("record_time");
        dev_type = getIntent().getExtras().getString("dev_type");
        dev_sn = getIntent().getExtras().getString("dev_sn");
        dev_addre = getIntent().getExtras().getString("dev_addre");

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

        titleActivity.setTitle("历史配置详情");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 生命周期刷新数据
     */
    @Override
    protected void onResume() {
        // The query runs every time the screen comes back to the foreground, not only on first
        // creation.
        super.onResume();

        if (NetStatusUtil.isNetValid(this)) {

            findConfigRecordDetail();

        } else {

            // With no network, the list is emptied, the header is hidden and the no-network
            // message is shown instead of a request.
            data_record.clear();
            adapter.addData(data_record, true);
            adapter.notifyDataSetChanged();
            layout_history_comfiguration_particulars_name.setVisibility(View.GONE);
            view_error_empty.setVisibility(View.VISIBLE);
            view_empty_image.setImageResource(R.drawable.no_data);
            view_empty.setText("当前网络不可用！请检查您的网络状态！");
        }
    }

    /**
     * 查询历史配下详情
     */
    private void findConfigRecordDetail() {

        // The request body reuses the EquipmentBean.response type; Gson turns its fields into the
        // JSON keys.
        EquipmentBean.response requestBean = new EquipmentBean.response();
        requestBean.setUser_bh(user_bh);
        requestBean.setRecord_time(record_time);
        requestBean.setDev_type(dev_type);
        requestBean.setDev_sn(dev_sn);
        requestBean.setDev_addre(dev_addre);

        Gson gson = new Gson();

        //把requestBean转换成json字符串
        JsonString = gson.toJson(requestBean);
        postJson();
    }

    /**
     * 网络请求方块
     */
    private void postJson() {

        // The dialog is shown only if the activity is not finishing and the dialog is not already
        // up, so repeated refreshes do not show it twice.
        if (!isFinishing() && !mpDialog.isShowing()) {
            mpDialog.show();
        }

        // Each call starts its own thread, so a refresh made during a request runs a second,
        // overlapping request.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    // A new client is built per request; if connecting takes longer than 10
                    // seconds, an exception is thrown and the catch block reports 404.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);

                    //把json字符串装进body里
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder().url("http://api.example:8088/growers/rest/configRecordManage/findConfigRecordDetail")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    // execute() blocks this worker thread until the reply arrives.
                    Response response = okHttpClient.newCall(request).execute();

                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    equipmentParticularsBean = gson.fromJson(resultInfo, EquipmentParticularsBean.class);
                    // The server code picks the message: 0 sends 101 (toast only), -2 sends 505,
                    // and any other value sends 100, which fills the screen.
                    int code = equipmentParticularsBean.getCode();
                    String msg = equipmentParticularsBean.getMsg();

                    //不管是成功还是失败只要接到了数据直接对话框消失
                    mpDialog.dismiss();

                    //进入之后的提交结果处理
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

                            // The handler reads data_record again from the bean for message 100,
                            // so this assignment is repeated there.
                            responses = equipmentParticularsBean.getResponse();
                            if (!CheckUtil.IsEmpty(responses)) {
                                data_record = responses.get(0).getData_record();
                            }

                            Message message = new Message();
                            message.what = 100;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                            //更新listview数据源并刷新UI
                        }
                        // The raw reply is printed only for non-zero codes.
                        System.out.print("resultInfo" + resultInfo);
                    }

                } catch (Exception e) {
                    // Any failure ends here, including a network error, a Gson parse error or a
                    // null bean, and every such failure becomes message 404.
                    e.printStackTrace();

                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }

                    Message message = new Message();
                    // Message 404 carries no bundle; the handler shows the same timeout text
                    // whatever the cause was.
                    message.what = 404;
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    //主线程Handler，执行ui更新操作
    private Handler mHandler = new Handler() {

        // The Handler's looper is the one of the thread that builds the activity, so these
        // branches run on the UI thread and may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only responses.get(0) is displayed; if the name or time is empty, the earlier text
            // of that view stays.
            if (100 == msg.what) {

                //非空判断
                if (!CheckUtil.IsEmpty(equipmentParticularsBean)) {
                    if (!CheckUtil.IsEmpty(equipmentParticularsBean.getResponse())) {

                        responses = equipmentParticularsBean.getResponse();
                        if (!CheckUtil.IsEmpty(responses.get(0).getUp_dev_name())) {
                            tv_history_comfiguration_particulars_name.setText(responses.get(0).getUp_dev_name());
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getRecord_time())) {
                            tv_history_comfiguration_particulars_time.setText(responses.get(0).getRecord_time());
                        }
                        data_record = responses.get(0).getData_record();

                        //将数据添加适配器的数据集合中
                        if (!CheckUtil.IsEmpty(data_record)) {

                            // When rows exist, the header and list are shown and a fresh adapter
                            // keyed by the record's dev type replaces the previous one.
                            layout_history_comfiguration_particulars_name.setVisibility(View.VISIBLE);
                            view_error_empty.setVisibility(View.GONE);
                            adapter = new EquipmentParticularsAdapter(HistoryConfigurationParticularsActivity.this, responses.get(0).getDev_type());
                            adapter.addData(data_record, true);
                            list_history_configuration_particulars.setAdapter(adapter);
                        } else {

                            // If the first response has no data_record rows, the header is hidden
                            // and the no-detail message is shown.
                            layout_history_comfiguration_particulars_name.setVisibility(View.GONE);
                            view_error_empty.setVisibility(View.VISIBLE);
                            view_empty_image.setImageResource(R.drawable.no_data);
                            view_empty.setText("暂无历史配置详情信息！");
                        }
                    }
                }
            }

            if (101 == msg.what) {

                // Code 0 only shows the server's message; the list is left as it was.
                MToastUtils.showToast(HistoryConfigurationParticularsActivity.this, msg.getData().getString("msg"));

            }

            if (404 == msg.what) {
                MToastUtils.showToast(HistoryConfigurationParticularsActivity.this, "网络请求超时！");
            }

            if (msg.what == 505) {
                // The dialog is dismissed again here before the server message is passed to
                // Application.loseActivity.
                mpDialog.dismiss();
                Application.loseActivity(msg.getData().getString("msg"));
            }
        }
    };
}
