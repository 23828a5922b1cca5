/*
 * Shows the already-collected basic-information nodes found within a radius of the device's
 * current position, as a paged list that can be searched, refreshed and extended. Location comes
 * first: onResume starts a 500 ms Timer whose ticks reach mHandler as message 0 and re-request
 * updates, while MyLocationListener records each fix and, on the first non-zero one, triggers the
 * first query. getBasicInfo serialises the query into the shared JsonString, and postJson posts it
 * on a worker thread, stores the parsed reply in basicInfoGetBean and signals mHandler with a code
 * (100, 101, 404 or 505). The main thread turns that code into list updates or empty-state
 * messages. The fields page and tags carry paging state between the refresh, load-more and search
 * entry points and the handler, and tapping a row opens a detail activity chosen by the prefix of
 * the node's type.
 */
package obvinia.manong.com.obvinia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectChannelActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectFixityActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectGateActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectHeadWatersActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectIrrigationActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectListActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectOfThePileActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectPipelineActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectPreludeActivity;
import obvinia.manong.com.obvinia.adapter.BasicsInfoUndoneGetAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.BasicInfoBean;
import obvinia.manong.com.obvinia.bean.BasicInfoGetBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;

public class BasicsInfoCollectDoneFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener {
    /**
     * Single listener instance used for every location request, so one removeUpdates call with it
     * drops all of them.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//当前系统时间

    // 适配器
    private List<BasicInfoGetBean.response> responses;
    /**
     * Shared by the list and every update path; each update hands it the whole current list
     * through addData(responses, true).
     */
    private BasicsInfoUndoneGetAdapter adapter;
    private LayoutInflater mInflater;
    private View view;
    private ListView listView;
    private String JsonString;

    /**
     * One-based page number sent with each query. A failed request decrements it, so the next
     * load-more asks for the same page again: page 3 failing drops back to 2, and the next pull
     * asks for 3. It is set to 0 when the network is unavailable, so a later load-more starts
     * again from page 1.
     */
    private int page = 1;
    /**
     * Page size sent with every query.
     */
    private int size = 10;
    /**
     * Written only by MyLocationListener; the listener and the timer handler treat 0.0 in either
     * coordinate as no fix yet.
     */
    private double longitude;//经度
    private double latitude;//纬度

    private LocationManager locationManager;

    /**
     * Shown before each request and dismissed by the worker thread once the reply is parsed or the
     * request throws; it is not cancelable, so the user waits for the result.
     */
    private ProgressDialog mpDialog;
    private BasicInfoBean basicInfoBean;//post的bean类
    /**
     * Holds the last parsed reply. It is written on the worker thread and read in mHandler after
     * message 100, so it must be assigned before that message is sent, as postJson does.
     */
    private BasicInfoGetBean basicInfoGetBean;//get的bean类
    private boolean isVisible;
    private PullToRefreshLayout incident_pullToRefresh;
    /**
     * 0 means the next successful reply replaces the list, 1 means it is appended; refresh and
     * search set 0, load-more sets 1.
     */
    private int tags;
    // 上传json的类型
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private AlertDialog.Builder dialog;

    // 搜索框 和  输入框
    private ImageView iv_order_fragment_serch;
    /**
     * Static so the static listener below can reach it; cleared in onDestroyView so that listener
     * then does nothing.
     */
    public static EditText edit_order_fragment;
    /**
     * 1 makes getBasicInfo send searchText as the content filter; 0 sends no filter, and any older
     * searchText is left unused.
     */
    private int isContent;//content标识
    private String searchText;//搜索内容

    //位置信息
    private Location location;
    /**
     * Enabled provider chosen by getLocationInfo, GPS before network.
     */
    private String provider;

    // 重新获取第一条数据标识
    private int isFirst;
    // 空数据
    private LinearLayout view_error_empty;
    private TextView view_empty;
    private ImageView view_empty_image;

    /**
     * Records visibility for mHandler; the value is read back through getUserVisibleHint after the
     * super call has stored it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    /**
     * Builds the view and wires its listeners. The empty-state panel starts visible with a
     * locating message and the list panel starts hidden, because no query runs until a location
     * fix arrives.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        view = inflater.inflate(R.layout.fragment_basics_info_collect, container, false);
        responses = new ArrayList<>();

        adapter = new BasicsInfoUndoneGetAdapter(getActivity());
        //下拉刷新控件
        incident_pullToRefresh = (PullToRefreshLayout) view.findViewById(R.id.incident_pullToRefresh);
        // Both callbacks check the network first; without it they reset page to 0, empty the list
        // and show the no-network message instead of querying.
        incident_pullToRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                if (NetStatusUtil.isNetValid(getActivity())) {
                    // Pull-down restarts at page 1 in replace mode.
                    page = 1;
                    tags = 0;
                    getBasicInfo();
                } else {
                    page = 0;
                    responses.clear();
                    adapter.addData(responses, true);
                    adapter.notifyDataSetChanged();
                    layout_empty.setVisibility(View.GONE);
                    view_error_empty.setVisibility(View.VISIBLE);
                    //设置图片
                    view_empty_image.setImageResource(R.drawable.no_data);
                    //设置文字
                    view_empty.setText("当前网络不可用！请检查您的网络状态！");
                }
                // finishRefresh runs right after the request thread has started, so the pull
                // indicator closes while the progress dialog covers the wait.
                incident_pullToRefresh.finishRefresh();
            }

            @Override
            public void loadMore() {
                if (NetStatusUtil.isNetValid(getActivity())) {
                    // Load-more asks for the next page in append mode; after page 1, page becomes
                    // 2.
                    page = page + 1;
                    tags = 1;
                    getBasicInfo();
                } else {
                    page = 0;
                    responses.clear();
                    adapter.addData(responses, true);
                    adapter.notifyDataSetChanged();
                    layout_empty.setVisibility(View.GONE);
                    view_error_empty.setVisibility(View.VISIBLE);
                    //设置图片
                    view_empty_image.setImageResource(R.drawable.no_data);
                    //设置文字
                    view_empty.setText("当前网络不可用！请检查您的网络状态！");
                }
                incident_pullToRefresh.finishLoadMore();
            }
        });
        listView = (ListView) view.findViewById(R.id.list_fragment_basics_info_collect);
        // The same adapter instance is filled later by mHandler.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        iv_order_fragment_serch = (ImageView) view.findViewById(R.id.iv_order_fragment_serch);
        iv_order_fragment_serch.setOnClickListener(this);
        edit_order_fragment = (EditText) view.findViewById(R.id.edit_order_fragment);
        // onTouch turns the cursor back on when the field is touched.
        edit_order_fragment.setOnTouchListener(this);

        //加载动画
        mpDialog = new ProgressDialog(getActivity());
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); //设置进度条风格，风格为圆形，旋转的
        mpDialog.setTitle("提示"); //标题
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);//按返回键时Dialog不会消失
        mpDialog.setIndeterminate(false);//设置进度条是否明确
        mpDialog.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
        // 空数据
        view_error_empty = (LinearLayout) view.findViewById(R.id.view_error_empty);
        view_error_empty.setVisibility(View.VISIBLE);
        view_empty = (TextView) view.findViewById(R.id.view_empty);
        view_empty.setText("正在获取定位信息！");
        view_empty_image = (ImageView) view.findViewById(R.id.view_empty_image);
        view_empty_image.setImageResource(R.drawable.location_data);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        layout_empty.setVisibility(View.GONE);
        // initData has an empty body.
        initData();
        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edit_order_fragment:
                edit_order_fragment.setCursorVisible(true);
                break;
        }
        // Returns false so the EditText still handles the touch itself and keeps its normal focus
        // and keyboard behaviour; this handler only restores the cursor.
        return false;
    }

    /**
     * Static callback that BasicsInfoCollectListActivity can invoke to hide the search cursor; the
     * null check covers the time after onDestroyView has cleared the field.
     */
    public static BasicsInfoCollectListActivity.Listener listener = new BasicsInfoCollectListActivity.Listener() {
        @Override
        public void send() {
            if (edit_order_fragment != null) {
                edit_order_fragment.setCursorVisible(false);
            }
        }
    };

    private void initData() {

    }

    /**
     * Panel holding the list; it is shown when a reply has rows and hidden whenever the
     * error/empty panel is shown.
     */
    private LinearLayout layout_empty;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_fragment_serch://搜索框
                if (NetStatusUtil.isNetValid(getActivity())) {
                    // A query that is blank after trimming clears the filter by setting isContent
                    // to 0, rather than sending empty content.
                    if (!CheckUtil.IsEmpty(edit_order_fragment.getText().toString().trim())) {
                        isContent = 1;
                        searchText = edit_order_fragment.getText().toString().trim();
                    } else {
                        isContent = 0;
                    }
                    tags = 0;
                    page = 1;
                    // Old rows are cleared first; a search always restarts at page 1 in replace
                    // mode.
                    responses.clear();
                    edit_order_fragment.setCursorVisible(false);
                    getBasicInfo();
                } else {
                    page = 0;
                    responses.clear();
                    adapter.addData(responses, true);
                    adapter.notifyDataSetChanged();
                    layout_empty.setVisibility(View.GONE);
                    view_error_empty.setVisibility(View.VISIBLE);
                    //设置图片
                    view_empty_image.setImageResource(R.drawable.no_data);
                    //设置文字
                    view_empty.setText("当前网络不可用！请检查您的网络状态！");
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows with a non-empty type can be opened. The prefixes are tested in order, so the
        // first match picks the target activity, and a type matching none of them does nothing.
        if (!CheckUtil.IsEmpty(responses.get(position).getBud_type())) {//节点类型字段不为空的状态下，去做相应的接口查询
            if (responses.get(position).getBud_type().startsWith("首部")) {
                // 采集说明
                Intent intent = new Intent(getActivity(), BasicsInfoCollectPreludeActivity.class);
                // Every target receives status 2 and the node's bud_type and bud_bh; only this
                // branch and the next one also pass isHardware.
                intent.putExtra("status", 2);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                intent.putExtra("isHardware", isHardware);
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("灌溉系统")) {
                //灌溉系统
                Intent intent = new Intent(getActivity(), BasicsInfoCollectIrrigationActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                intent.putExtra("isHardware", isHardware);
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("轮灌小区")) {
                // 采集说明
                Intent intent = new Intent(getActivity(), BasicsInfoCollectPreludeActivity.class);
                // This prefix also opens the prelude activity, but without isHardware.
                intent.putExtra("status", 2);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("闸门")) {
                // 闸门
                Intent intent = new Intent(getActivity(), BasicsInfoCollectGateActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("水源")) {
                // 水源
                Intent intent = new Intent(getActivity(), BasicsInfoCollectHeadWatersActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("建筑物")) {
                // 建筑物
                Intent intent = new Intent(getActivity(), BasicsInfoCollectFixityActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("管道")) {
                // 管道
                Intent intent = new Intent(getActivity(), BasicsInfoCollectPipelineActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("渠道")) {
                // 渠道
                Intent intent = new Intent(getActivity(), BasicsInfoCollectChannelActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            } else if (responses.get(position).getBud_type().startsWith("出地桩")) {
                // 出地桩
                Intent intent = new Intent(getActivity(), BasicsInfoCollectOfThePileActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("bud_type", responses.get(position).getBud_type());
                intent.putExtra("bud_bh", responses.get(position).getBud_bh());
                startActivity(intent);
            }
        } else {
            MToastUtils.showToast(getActivity(), "抱歉，当前未获取到固定物节点类型，无法查询！");
        }
    }

    // 查询基础信息
    private void getBasicInfo() {
        // Builds the query from the latest coordinates and the user and project numbers from
        // BaseActivity. It also sets a radius of BasicsInfoCollectListActivity.num times 1000 (num
        // 3 is sent as 3000), status "1", and the current page and size.
        basicInfoBean = new BasicInfoBean();
        basicInfoBean.setUser_bh(BaseActivity.user_bh + "");
        basicInfoBean.setCoor_x(longitude);
        basicInfoBean.setCoor_y(latitude);
        basicInfoBean.setRadius(BasicsInfoCollectListActivity.num * 1000);
        basicInfoBean.setBud_status("1");
        basicInfoBean.setPj_bh(BaseActivity.pj_bh);
        // The content filter is added only while a search is active.
        if (isContent == 1) {
            basicInfoBean.setContent(searchText);
        }
        basicInfoBean.setPage(page);
        basicInfoBean.setSize(size);
        Gson gson = new Gson();
        // Kept in a field because postJson's worker thread reads it.
        JsonString = gson.toJson(basicInfoBean);
        postJson();
    }

    private void postJson() {
        // Skips the request if the hosting activity is finishing. Otherwise it shows the dialog
        // and runs the blocking call on a new thread, since Android does not allow network calls
        // on the main thread.
        if (!getActivity().isFinishing()) {
            mpDialog.show();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        //创建okHttpClient对象
                        OkHttpClient mOkHttpClient = new OkHttpClient();
                        //设置超时时间
                        mOkHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);

                        RequestBody body = RequestBody.create(JSON, JsonString);
                        Log.d("jsonInfo", "jsonInfo=" + JsonString);
                        Request request = new Request.Builder()
                                .url("http://www.collect-service.example:8088/growers/rest/infoAcqu/getBasicInfo")
                                .addHeader("Cookie", BaseActivity.Cookie)
                                .post(body)
                                .build();

                        Response response = mOkHttpClient.newCall(request).execute();
                        String resultInfo = response.body().string();
                        Gson gson = new Gson();
                        //解析json传入对应的JavaBean中
                        basicInfoGetBean = gson.fromJson(resultInfo, BasicInfoGetBean.class);
                        int code = basicInfoGetBean.getCode();
                        String msg = basicInfoGetBean.getMsg();
                        mpDialog.dismiss();
                        // Reply codes: 1 is success and becomes message 100; -2 passes the
                        // server's message on as message 505; any other code counts as a failed
                        // page, decrementing page and sending message 101.
                        if (1 == code) {
                            Message message = new Message();
                            message.what = 100;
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
                                // Undoes the page advance so the next load-more asks again for the
                                // page that failed.
                                page--;
                                Message message = new Message();
                                message.what = 101;
                                mHandler.sendMessage(message);
                            }
                            System.out.print("resultInfo" + resultInfo);
                        }

                    } catch (Exception e) {
                        // Any exception, including a timeout or a reply that cannot be parsed,
                        // also undoes the page advance and reports message 404.
                        e.printStackTrace();
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                        }
                        page--;
                        Message Message1 = new Message();
                        Message1.what = 404;
                        mHandler.sendMessage(Message1);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both settings prompts in this class start the settings screen with request code 4, so
        // this runs when the user returns from location settings.
        if (4 == requestCode) {
            // If neither provider is on yet, polling stops and the prompt is shown again,
            // repeating until a provider is enabled.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                // A non-null builder means a prompt is already pending, so at most one is shown;
                // each OK handler sets it back to null.
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 4);//此为设置完成后返回到获取界面
                            builder = null;
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else {
                // With a provider on, the same start sequence as onResume runs: a fresh 500 ms
                // polling timer, a counter reset, and new update requests.
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }, 500, 500);
                GpsNum = 0;
                getLocationInfo();
                gps();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //定位服务
    @SuppressLint("MissingPermission")
    public void getLocationInfo() {
        //获取到LocationManager服务
        locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
        //如果有网络定位提供者，监听网络定位，再监听GPS定位
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            // Registers network updates and, only when a network provider exists, GPS updates as
            // well, each every 1000 ms with no minimum distance. It then picks an enabled
            // provider, preferring GPS, to read the last known location.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, myListener);//使用的是网络
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                //参数：定位方式，minTime，minDistance，定位监听
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, myListener);
            }
        }
        //判断是否已经获得定位权限,否则不执行后续操作
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            /**
             * 手动选择位置提供者,按优先级选权
             */
            //获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);
            // getProviders(true) lists only enabled providers.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //GPS定位
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果GPS不可用就使用网络定位了
                provider = LocationManager.NETWORK_PROVIDER;
            } else {//如果都不可用 跳到系统设置界面，开启GPS
                // With no enabled provider, polling stops and the user is sent to location
                // settings; the return is handled by onActivityResult with code 4.
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(i, 4);//此为设置完成后返回到获取界面
                            arg0.dismiss();
                            builder = null;
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
                return;
            }
            // The fix is kept in location; the coordinates sent with queries come only from
            // MyLocationListener.
            location = locationManager.getLastKnownLocation(provider);
        }
    }

    public void gps() {
        // Uses a local manager rather than the field. It is called on every polling tick while the
        // tick counter is at most 4.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);//获取定位管理器
        Criteria criteria = new Criteria();//构建选取策略条件，为定位做准备
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//精度设置
        criteria.setAltitudeRequired(false);//是否海拔
        criteria.setBearingRequired(false);//是否方向
        criteria.setCostAllowed(true);//是否付费，某些定位方案是需要费用的，要是付费的话就设置为true
        criteria.setPowerRequirement(Criteria.POWER_LOW);//设置耗电量
        criteria.setSpeedRequired(false);//是否支持速度的获取，
        // getBestProvider with enabledOnly true can return null when nothing enabled fits, in
        // which case nothing is registered.
        String provider = locationManager.getBestProvider(criteria, true);
        //判断是否已获得定位权限
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (provider != null) {
            //监听
            locationManager.requestLocationUpdates(provider, 1000, 0, myListener);//每隔1秒监听位置变化
        }
    }

    // 程序回到前台
    @Override
    public void onPause() {
        // Stops polling and location updates while the fragment is out of the foreground; onResume
        // restarts both.
        super.onPause();
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        if (locationManager != null) {
            // removeUpdates drops every request made with myListener, including those registered
            // through gps().
            locationManager.removeUpdates(myListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any leftover timer is cancelled first so only one polling timer runs.
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // The first tick comes after 500 ms, then one every 500 ms; each tick posts message 0 to
        // mHandler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 500, 500);
        // Resets the tick count so the no-fix prompt waits a full round again.
        GpsNum = 0;
        getLocationInfo();
        gps();
        // isFirst stays 0 until the first fix has triggered a query. After that, each return to
        // the foreground reloads page 1 in replace mode instead of waiting for a new fix.
        if (0 != isFirst) {
            if (NetStatusUtil.isNetValid(getActivity())) {
                tags = 0;
                page = 1;
                getBasicInfo();
            } else {
                page = 0;
                responses.clear();
                adapter.addData(responses, true);
                adapter.notifyDataSetChanged();
                layout_empty.setVisibility(View.GONE);
                view_error_empty.setVisibility(View.VISIBLE);
                //设置图片
                view_empty_image.setImageResource(R.drawable.no_data);
                //设置文字
                view_empty.setText("当前网络不可用！请检查您的网络状态！");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the static reference so the static listener cannot touch a destroyed view.
        edit_order_fragment = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        // locationManager is set by getLocationInfo, which onResume calls, so it is non-null by
        // the time onDestroy runs.
        locationManager.removeUpdates(myListener);
        super.onDestroy();
    }

    /**
     * Number of timer ticks since polling (re)started; mHandler checks for a fix once this exceeds
     * 4.
     */
    private int GpsNum;
    /**
     * The polling timer, or null when none runs; every place that creates one cancels the old one
     * first.
     */
    private Timer timer;
    /**
     * Passed to the detail screens for two node types.
     */
    private int isHardware;

    // 定位监听
    private final class MyLocationListener implements LocationListener {
        /**
         * Each fix overwrites the coordinates, and polling stops once both are non-zero. The first
         * non-zero fix with the fragment attached runs the initial query at page 1 and increments
         * isFirst, so later fixes do not query again. Without network, isFirst stays 0 and the
         * next fix tries again.
         */
        @Override
        public void onLocationChanged(android.location.Location location) {
            //更新当前经纬度
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            if (0.0 != longitude && 0.0 != latitude) {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
            }
            // The getActivity check keeps fixes that arrive after detach from touching the
            // activity.
            if ((0 == isFirst) && (0.0 != longitude && 0.0 != latitude) && !CheckUtil.IsEmpty(getActivity())) {
                if (NetStatusUtil.isNetValid(getActivity())) {
                    // tags is not set here, so the reply follows the last mode set. At the first
                    // fix it still holds its default 0, which replaces the list.
                    page = 1;
                    getBasicInfo();
                    isFirst++;
                } else {
                    page = 0;
                    responses.clear();
                    adapter.addData(responses, true);
                    adapter.notifyDataSetChanged();
                    layout_empty.setVisibility(View.GONE);
                    view_error_empty.setVisibility(View.VISIBLE);
                    //设置图片
                    view_empty_image.setImageResource(R.drawable.no_data);
                    //设置文字
                    view_empty.setText("当前网络不可用！请检查您的网络状态！");
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }

    /**
     * Non-null while one of the prompts waits for its OK, which keeps a second prompt from being
     * stacked on top.
     */
    private AlertDialog.Builder builder;
    /**
     * Has no looper argument, so it binds to the looper of the thread creating the fragment,
     * normally the main thread. The worker thread and the timer use it to get results and ticks
     * onto that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isVisible = true) {
                // Message 0 is a polling tick. The first five ticks (GpsNum 0 to 4) re-request
                // updates through gps(). On the sixth, about 3 seconds after start, polling stops
                // if a fix exists; otherwise a prompt asks the user to move to open ground.
                if (msg.what == 0) {
                    if (GpsNum > 4) {
                        if (0 != longitude && 0 != latitude) {
                            if (!CheckUtil.IsEmpty(timer)) {
                                timer.cancel();
                                timer = null;
                            }
                            GpsNum = 0;
                        } else {
                            if (CheckUtil.IsEmpty(builder)) {
                                builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("当前未获取到GPS定位信息,请确保您处于宽阔地带,无遮蔽物阻挡!");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        builder = null;
                                        if (!CheckUtil.IsEmpty(timer)) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                        timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 0;
                                                mHandler.sendMessage(message);
                                            }
                                        }, 500, 500);
                                        GpsNum = 0;
                                        getLocationInfo();
                                        gps();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    } else {
                        gps();
                        GpsNum++;
                    }
                }
                if (msg.what == 100) {
                    // Replace mode: the reply's list becomes responses itself, and the adapter is
                    // set on the list view again.
                    if (0 == tags) {
                        if (!CheckUtil.IsEmpty(basicInfoGetBean)) {
                            responses = basicInfoGetBean.getResponse();
                            adapter.addData(responses, true);
                            listView.setAdapter(adapter);
                            // One of the two panels is shown, depending on whether any rows exist.
                            if (!CheckUtil.IsEmpty(responses)) {
                                layout_empty.setVisibility(View.VISIBLE);
                                view_error_empty.setVisibility(View.GONE);
                            } else {
                                layout_empty.setVisibility(View.GONE);
                                view_error_empty.setVisibility(View.VISIBLE);
                                //设置图片
                                view_empty_image.setImageResource(R.drawable.no_data);
                                //设置文字
                                view_empty.setText("暂无采集信息！");
                            }
                        }
                    } else {
                        if (!CheckUtil.IsEmpty(basicInfoGetBean)) {
                            // Append mode: the new page is added to the existing list and the
                            // whole list is handed to the adapter again; 10 rows plus a page of 4
                            // gives 14.
                            responses.addAll(basicInfoGetBean.getResponse());
                            adapter.addData(responses, true);
                            adapter.notifyDataSetChanged();
                            if (!CheckUtil.IsEmpty(responses)) {
                                layout_empty.setVisibility(View.VISIBLE);
                                view_error_empty.setVisibility(View.GONE);
                            } else {
                                layout_empty.setVisibility(View.GONE);
                                view_error_empty.setVisibility(View.VISIBLE);
                                //设置图片
                                view_empty_image.setImageResource(R.drawable.no_data);
                                //设置文字
                                view_empty.setText("暂无采集信息！");
                            }
                        }
                    }
                }
                // A non-success code only shows a toast; the list stays as it was.
                if (msg.what == 101) {
                    MToastUtils.showToast(getActivity(), "查询失败，请重试！");
                }
                // The request threw, so the error panel replaces the list.
                if (msg.what == 404) {
                    layout_empty.setVisibility(View.GONE);
                    view_error_empty.setVisibility(View.VISIBLE);
                    //设置图片
                    view_empty_image.setImageResource(R.drawable.no_data);
                    //设置文字
                    view_empty.setText("网络请求超时，请检查您的网络状态！");
                }
                // 505 hands the server's message to Application.loseActivity.
                if (msg.what == 505) {
                    mpDialog.dismiss();
                    Application.loseActivity(msg.getData().getString("msg"));
                }
            }
        }
    };
}
