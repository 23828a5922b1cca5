/*
 * Shows a paged list of a user's past device configuration records. The list comes either from a
 * plain GET query or from a filtered search sent as a JSON POST. The shared fields page, tags and
 * isSearch steer every load: onResume, pull-to-refresh and the search dialog reset to page 1 with
 * tags 0 to replace the list, load-more increments page with tags 1 to append, and isSearch
 * records which query the next refresh, load-more or onResume repeats. The GET reply is handled in
 * the OkHttpUtils callback, while the POST runs on a worker thread, keeps the parsed bean in
 * equipmentBean and posts a code to mHandler, which updates the list. Tapping a row opens a
 * details screen with that record's fields, and a server code of -2 ends the session.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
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
import obvinia.manong.com.obvinia.adapter.EquipmentAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.EquipmentBean;
import obvinia.manong.com.obvinia.bean.EquipmentSeahBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.view.SelectDialog;

/**
 * 历史配置界面
 */
public class HistoryConfigurationActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener {
    //json请求体的媒体类型
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private TitleActivity titleActivity;
    private ListView list_history_configuration;
    /**
     * Last parsed server reply, written by the GET callback or by the POST worker thread and read
     * by mHandler when it handles code 100.
     */
    private EquipmentBean equipmentBean;
    private EquipmentAdapter adapter;
    /**
     * Rows currently shown, in the same order as the adapter so onItemClick can index it by
     * position; a first-page load replaces it and load-more appends to it.
     */
    private List<EquipmentBean.response> responses;
    /**
     * tags 0 means the next reply replaces the list and 1 means it is appended; page is the
     * 1-based page number sent to the server, set to 0 when offline and decremented when a load
     * fails so a retry asks for the same page again.
     */
    private int tags, page = 1;//定义标记, 判断自动加载还是刷新
    private int pageSize = 10;//每页10条
    private ProgressDialog mpDialog;
    private LinearLayout view_error_empty;//数据返回空
    private TextView view_empty;//显示的位置
    private ImageView view_empty_image;//显示的位置
    private PullToRefreshLayout incident_pullToRefresh;//刷新加载数据
    /**
     * 0 until the first load, then 1 after the plain list query and 2 after the search query;
     * while it is 0, refresh and loadMore only stop their animation.
     */
    private int isSearch;//定义全局变量判断当前界面属性
    /**
     * Serialized search body built in findConfigRecordFuzzyLists and read on the worker thread in
     * postJson, so it must be set before postJson runs.
     */
    private String JsonString;//json
    /**
     * Search text and date range from SelectDialog, kept so refresh, load-more and onResume can
     * repeat the same search.
     */
    private String edit_history_configurations;
    private String currentDate_starts, currentDate_ends;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(final View view) {
        // Registers this screen with the application-wide activity list.
        Application.getInstance().addActivity(this);//管理Activity
        titleActivity = (TitleActivity) $(R.id.title_history_configuration);
        titleActivity.setRightText("搜索");
        titleActivity.setRightOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reports its input through listener, which starts a new search from
                // page 1.
                SelectDialog selectDialog = new SelectDialog(
                        HistoryConfigurationActivity.this, R.style.Dialog, listener);
                selectDialog.show();
            }
        });
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        // Not cancelable, so the user cannot dismiss it while a request is pending; the request
        // callbacks dismiss it.
        mpDialog.setCancelable(false);//不允许取消进度条
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);//不允许用户点击对话框以外的地方取消对话框
        view_error_empty = (LinearLayout) findViewById(R.id.view_error_empty);
        view_empty = (TextView) findViewById(R.id.view_empty);
        view_empty_image = (ImageView) findViewById(R.id.view_empty_image);
        incident_pullToRefresh = (PullToRefreshLayout) view.findViewById(R.id.incident_pullToRefresh);
        // Both gestures act only for the query type recorded in isSearch, so they repeat whichever
        // list is on screen.
        incident_pullToRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                //下拉刷新
                if (1 == isSearch) {
                    if (NetStatusUtil.isNetValid(HistoryConfigurationActivity.this)) {
                        // Restart at page 1 in replace mode; findConfigRecordLists sets isSearch
                        // to 1 again.
                        page = 1;
                        tags = 0;
                        findConfigRecordLists();
                    } else {
                        // Offline: the list and the adapter are emptied and the no-network message
                        // is shown; page 0 means a later load-more, once online, requests page 1.
                        page = 0;
                        responses.clear();
                        adapter.addData(responses, true);
                        adapter.notifyDataSetChanged();
                        view_error_empty.setVisibility(View.VISIBLE);
                        view_empty_image.setImageResource(R.drawable.no_data);
                        view_empty.setText("当前网络不可用！请检查您的网络状态！");
                    }
                }

                // Search mode repeats the query with the stored search text and dates.
                if (2 == isSearch) {
                    if (NetStatusUtil.isNetValid(HistoryConfigurationActivity.this)) {
                        page = 1;
                        tags = 0;
                        findConfigRecordFuzzyLists();
                    } else {
                        page = 0;
                        responses.clear();
                        adapter.addData(responses, true);
                        adapter.notifyDataSetChanged();
                        view_error_empty.setVisibility(View.VISIBLE);
                        view_empty_image.setImageResource(R.drawable.no_data);
                        view_empty.setText("当前网络不可用！请检查您的网络状态！");
                    }
                }
                // Called right after the request is started, so the indicator stops before the
                // reply arrives.
                incident_pullToRefresh.finishRefresh();
            }

            @Override
            public void loadMore() {
                //上拉加载
                if (1 == isSearch) {
                    //如果网络已经连接加载下一页, 否则清空列表
                    if (NetStatusUtil.isNetValid(HistoryConfigurationActivity.this)) {
                        // Example: with page 2 shown, page becomes 3 and tags 1, so the reply is
                        // appended; if the request fails the error handling rolls page back to 2.
                        page++;
                        tags = 1;
                        findConfigRecordLists();
                    } else {
                        page = 0;
                        responses.clear();
                        adapter.addData(responses, true);
                        adapter.notifyDataSetChanged();
                        view_error_empty.setVisibility(View.VISIBLE);
                        view_empty_image.setImageResource(R.drawable.no_data);
                        view_empty.setText("当前网络不可用！请检查您的网络状态！");
                    }
                }

                if (2 == isSearch) {
                    //如果网络已经连接加载下一页, 否则清空列表
                    if (NetStatusUtil.isNetValid(HistoryConfigurationActivity.this)) {
                        page++;
                        tags = 1;
                        findConfigRecordFuzzyLists();
                    } else {
                        page = 0;
                        responses.clear();
                        adapter.addData(responses, true);
                        adapter.notifyDataSetChanged();
                        view_error_empty.setVisibility(View.VISIBLE);
                        view_empty_image.setImageResource(R.drawable.no_data);
                        view_empty.setText("当前网络不可用！请检查您的网络状态！");
                    }

                }
                incident_pullToRefresh.finishLoadMore();
            }
        });
        // The adapter and responses start empty; rows arrive only through a later load.
        responses = new ArrayList<>();
        adapter = new EquipmentAdapter(this);
        list_history_configuration = (ListView) $(R.id.list_history_configuration);
        list_history_configuration.setOnItemClickListener(this);
        list_history_configuration.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断网络是否已经连接
        if (NetStatusUtil.isNetValid(this)) {
            page = 1;
            tags = 0;
            if (2 == isSearch) {//从详情返回时保留当前的搜索
                findConfigRecordFuzzyLists();
            } else {
                findConfigRecordLists();
            }
        } else {
            page = 0;
            responses.clear();
            adapter.addData(responses, true);
            adapter.notifyDataSetChanged();
            view_error_empty.setVisibility(View.VISIBLE);
            view_empty_image.setImageResource(R.drawable.no_data);
            view_empty.setText("当前网络不可用！请检查您的网络状态！");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_history_comfiguration;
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
        titleActivity.setTitle("历史配置");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events unconsumed.
        return false;
    }

    /**
     * Loads one page of the plain list by GET, with user_bh, page and pageSize as URL path
     * segments, and sets isSearch to 1 so later refreshes repeat this query.
     */
    private void findConfigRecordLists() {
        isSearch = 1;
        //页面未关闭时显示进度窗口
        if (!isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        //okhttpGet方式请求加载数据
        OkHttpUtils.get()
                .url("http://api.example:8088/growers/rest/configRecordManage/findConfigRecordLists/" + user_bh + "/" + page + "/" + pageSize)
                .addHeader("Cookie", Cookie)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        String result = request.toString();
                        Log.d("info", "result=" + result);
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            // Rolls the page counter back when the failed request was a load-more
                            // or the list check reports no rows, so the next attempt asks for the
                            // same page.
                            if (1 == tags || CheckUtil.IsEmpty(responses)) {
                                page--;
                            }
                            mpDialog.dismiss();
                            MToastUtils.showToast(HistoryConfigurationActivity.this, "网络请求超时！");
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        String result = response;
                        Log.d("info", "result=" + result);
                        Gson gson = new Gson();
                        equipmentBean = gson.fromJson(result, EquipmentBean.class);
                        int code = equipmentBean.getCode();
                        String msg = equipmentBean.getMsg();
                        // Code 1 is success; -2 ends the session; any other code rolls page back
                        // and shows the server message.
                        if (1 == code) {
                            if (!CheckUtil.IsEmpty(equipmentBean)) {
                                // First-page load: the reply's list becomes responses, the adapter
                                // is refilled and re-attached, and the empty view appears when the
                                // list check reports no rows.
                                if (tags == 0) {
                                    responses = equipmentBean.getResponse();
                                    adapter.addData(responses, true);
                                    list_history_configuration.setAdapter(adapter);
                                    if (!CheckUtil.IsEmpty(responses)) {
                                        view_error_empty.setVisibility(View.GONE);
                                    } else {
                                        view_error_empty.setVisibility(View.VISIBLE);
                                        view_empty_image.setImageResource(R.drawable.no_data);
                                        view_empty.setText("暂无历史配置信息！");
                                    }
                                }

                                if (1 == tags) {
                                    // Load-more: the new page is appended to responses and the
                                    // whole accumulated list is handed to the adapter, so 10 rows
                                    // plus a page of 4 gives 14.
                                    responses.addAll(equipmentBean.getResponse());
                                    adapter.addData(responses, true);
                                    adapter.notifyDataSetChanged();
                                    //数据为空时显示界面
                                    if (!CheckUtil.IsEmpty(responses)) {
                                        view_error_empty.setVisibility(View.GONE);
                                    } else {
                                        view_error_empty.setVisibility(View.VISIBLE);
                                        view_empty_image.setImageResource(R.drawable.no_data);
                                        view_empty.setText("暂无历史配置信息！");
                                    }
                                }
                            }
                        } else if (-2 == code){
                            MToastUtils.showToast(HistoryConfigurationActivity.this, msg);
                            // Clears the stored user number and name before opening the login
                            // screen and closing this one.
                            SharedPreferencesUtil.saveData(HistoryConfigurationActivity.this, "user_bh", 0);
                            SharedPreferencesUtil.saveData(HistoryConfigurationActivity.this, "user_name", "");
                            Intent intent = new Intent(HistoryConfigurationActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            page--;
                            MToastUtils.showToast(HistoryConfigurationActivity.this, msg);
                        }
                        // Reached in every code branch of this callback, including after finish(),
                        // so the dialog is always dismissed here.
                        mpDialog.dismiss();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // responses matches the adapter's rows, so position indexes the tapped record directly.
        Intent intent = new Intent(HistoryConfigurationActivity.this, HistoryConfigurationParticularsActivity.class);
        intent.putExtra("record_time", responses.get(position).getRecord_time());
        intent.putExtra("dev_type", responses.get(position).getDev_type());
        intent.putExtra("dev_sn", responses.get(position).getDev_sn());
        intent.putExtra("dev_addre", responses.get(position).getDev_addre());
        startActivity(intent);
    }

    /**
     * 处理SelectDialog 中发送的数据
     */
    private SelectDialog.Listener listener
            = new SelectDialog.Listener() {
        @Override
        public void send(String edit_history_configuration, String currentDate_start, String currentDate_end) {
            // Stored in fields so later refresh, load-more and onResume repeat this search.
            edit_history_configurations = edit_history_configuration;
            currentDate_starts = currentDate_start;
            currentDate_ends = currentDate_end;
            //判断网络是否已经连接
            if (NetStatusUtil.isNetValid(HistoryConfigurationActivity.this)) {
                // A new search always starts at page 1 in replace mode.
                page = 1;
                tags = 0;
                findConfigRecordFuzzyLists();
            } else {
                page = 0;
                responses.clear();
                adapter.addData(responses, true);
                adapter.notifyDataSetChanged();
                view_error_empty.setVisibility(View.VISIBLE);
                view_empty_image.setImageResource(R.drawable.no_data);
                view_empty.setText("当前网络不可用！请检查您的网络状态！");
            }

        }
    };

    /**
     * 带输入框的模糊查询
     */
    private void findConfigRecordFuzzyLists() {
        // Marks the search as the active query, then builds the body from user_bh, the stored
        // search fields and the current page and pageSize.
        isSearch = 2;
        EquipmentSeahBean.response response = new EquipmentSeahBean.response();
        response.setUser_bh(user_bh);
        response.setParam(edit_history_configurations);
        response.setStart_time(currentDate_starts);
        response.setEnd_time(currentDate_ends);
        response.setPage(page);
        response.setPageSize(pageSize);
        Gson gson = new Gson();
        // Kept in JsonString because postJson's worker thread reads the body from there.
        JsonString = gson.toJson(response);
        postJson();
    }

    /**
     * 在子线程中采用POST方式请求
     */
    private void postJson() {
        //页面未关闭时显示进度窗口
        if (!isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        // The request uses OkHttp's blocking execute, so it runs on a new thread, and results go
        // back to the main thread through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    //json 为String类型的json数据
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    //创建一个Request
                    final Request request = new Request.Builder()
                            .url("http://api.example:8088/growers/rest/configRecordManage/findConfigRecordFuzzyLists")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    // The parsed reply is kept in equipmentBean because the handler for code 100
                    // reads it from there, not from the message.
                    equipmentBean = gson.fromJson(resultInfo, EquipmentBean.class);
                    int code = equipmentBean.getCode();
                    String msg = equipmentBean.getMsg();
                    mpDialog.dismiss();
                    // Code 0 rolls the page back and only shows the message (101); -2 sends 505;
                    // every other code, success included, sends 100 for the list update.
                    if (code == 0) {
                        page--;
                        Message message = new Message();
                        message.what = 101;
                        Bundle data = new Bundle();
                        data.putString("msg", msg);
                        message.setData(data);
                        mHandler.sendMessage(message);
                    } else {
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle data = new Bundle();
                            data.putString("msg", msg);
                            message.setData(data);
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 100;
                            Bundle data = new Bundle();
                            data.putString("msg", msg);
                            message.setData(data);
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    // Same rollback rule as the GET error path, then message 404 shows a timeout
                    // toast.
                    if (1 == tags || CheckUtil.IsEmpty(responses)) {
                        page--;
                    }
                    Message Message1 = new Message();
                    Message1.what = 404;
                    mHandler.sendMessage(Message1);
                }
            }
        }).start();
    }

    //数据加载更新显示
    private Handler mHandler = new Handler() {
        // Runs on the main thread the activity was created on, so all view changes for the POST
        // search happen here.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (100 == msg.what) {
                if (!CheckUtil.IsEmpty(equipmentBean)) {
                    // Same replace and append logic as the GET success path, chosen by tags.
                    if (tags == 0) {
                        responses = equipmentBean.getResponse();
                        adapter.addData(responses, true);
                        list_history_configuration.setAdapter(adapter);
                        if (!CheckUtil.IsEmpty(responses)) {
                            view_error_empty.setVisibility(View.GONE);
                        } else {
                            view_error_empty.setVisibility(View.VISIBLE);
                            view_empty_image.setImageResource(R.drawable.no_data);
                            view_empty.setText("暂无历史配置信息！");
                        }
                    }

                    if (1 == tags) {
                        responses.addAll(equipmentBean.getResponse());
                        adapter.addData(responses, true);
                        adapter.notifyDataSetChanged();
                        //数据为空时显示界面
                        if (!CheckUtil.IsEmpty(responses)) {
                            view_error_empty.setVisibility(View.GONE);
                        } else {
                            view_error_empty.setVisibility(View.VISIBLE);
                            view_empty_image.setImageResource(R.drawable.no_data);
                            view_empty.setText("暂无历史配置信息！");
                        }
                    }
                }
            }
            if (101 == msg.what) {
                MToastUtils.showToast(HistoryConfigurationActivity.this, msg.getData().getString("msg"));
            }
            if (404 == msg.what) {
                MToastUtils.showToast(HistoryConfigurationActivity.this, "网络请求超时！");
            }

            // Session-end reply from the search: the dialog is dismissed and the server message is
            // passed to Application.loseActivity.
            if (msg.what == 505) {
                mpDialog.dismiss();
                Application.loseActivity(msg.getData().getString("msg"));
            }
        }
    };

}
