/*
 * Collects one irrigation-system record, bud type "3", tied to the device's current location. A
 * 500 ms timer posts message 0 to mHandler, which keeps requesting location updates until
 * MyLocationListener reports non-zero coordinates. The first such reading triggers
 * getCollFirstInfo/postJson1, and its reply (message 100) fills the name, parent, children, area
 * and eight corner-point rows. Corner points come either from click(View), using the current
 * reading, or back from the map screen through onNewIntent, and each change recomputes the area
 * with PolyginArea. Save runs saveFirstInfo/postJson2, and worker threads report results to
 * mHandler through message codes 100/101, 200/201, 404 and 505.
 */
package obvinia.manong.com.obvinia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.BasicsInfoCollectPreludeAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.BasicsInfoCollectPreludeBean;
import obvinia.manong.com.obvinia.bean.CollFirstInfoBean;
import obvinia.manong.com.obvinia.bean.CollFirstInfoGetBean;
import obvinia.manong.com.obvinia.bean.SaveFirstInfoBean;
import obvinia.manong.com.obvinia.bean.SaveFirstInfoGetBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.PolyginArea;
import obvinia.manong.com.obvinia.utils.Utils;
import obvinia.manong.com.obvinia.view.FatherNodeVoIrriSystemDialog;
import obvinia.manong.com.obvinia.view.SonNodeVoChannelDialog;

/**
 * Form screen for the irrigation record; the adapter Callback's click(View) is the hook each
 * corner row uses to capture the current position.
 */
public class BasicsInfoCollectIrrigationActivity extends BaseActivity implements AdapterView.OnItemClickListener
        , BasicsInfoCollectPreludeAdapter.Callback {
    /**
     * Media type shared by both POST bodies built in postJson1 and postJson2.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private ListView listView;
    private BasicsInfoCollectPreludeAdapter adapter;
    /**
     * Corner rows shown in the list; each point is empty, the "使用当前位置" placeholder, or
     * "E:<lon>,N:<lat>", and every parser here splits on the comma and drops the first two
     * characters of each half, so that format must be kept.
     */
    private List<BasicsInfoCollectPreludeBean> basicsInfoCollectPreludeBeans;
    private LocationManager locationManager;
    private Location location;
    private LinearLayout layout_basics_info_collect_prelude_default_name;
    private TextView tv_basics_info_collect_prelude_E;
    private TextView tv_basics_info_collect_prelude_N;
    private TextView tv_basics_info_collect_prelude_default_names;
    private TextView tv_basics_info_collect_prelude_name;
    private EditText tv_basics_info_collect_prelude_names;
    private TextView tv_basics_info_collect_prelude_ids;
    private TextView tv_basics_info_collect_prelude_fathers;
    private TextView tv_basics_info_collect_prelude_sons;
    private TextView tv_basics_info_collect_prelude_areas;
    private FloatingActionButton btn_basics_info_collect_prelude;
    private ImageView iv_basics_info_collect_prelude;
    /**
     * Parent node id sent on save; static, so shared by every instance, reset to null in initView
     * and then set by the parent dialog, the intent extras or the load reply.
     */
    private static String father_bud_bh;
    /**
     * Child node ids sent as sonList on save; static, created fresh in initView, refilled on each
     * load reply and replaced by the child dialog's callback.
     */
    private static List<String> list;
    /**
     * Corner nodes rebuilt from the rows on every save; nodeList_bean is the element being filled
     * during that loop.
     */
    List<SaveFirstInfoBean.nodeList> nodeList;
    SaveFirstInfoBean.nodeList nodeList_bean;
    /**
     * Request body handed from the builder methods to the worker threads; it is written just
     * before each thread starts and read inside it.
     */
    private String JsonString;
    private ProgressDialog mpDialog;
    /**
     * Written by the load worker thread before it posts message 100; the handler reads it on the
     * main thread, so it must be assigned before the message is sent.
     */
    private CollFirstInfoGetBean collFirstInfoGetBean;
    private SaveFirstInfoGetBean saveFirstInfoGetBean;
    /**
     * First element of the load reply drives the whole form; nodeLists holds its stored corner
     * nodes and is also consulted by the save button's point check.
     */
    private List<CollFirstInfoGetBean.response> responses;
    private List<CollFirstInfoGetBean.nodeList> nodeLists;
    private List<SaveFirstInfoGetBean.response> saveResponses;
    /**
     * Polling timer; every path that starts one cancels the previous timer first, so at most one
     * sends message 0 every 500 ms.
     */
    private Timer timer;
    private String provider;
    /**
     * Non-null while a location prompt is on screen; checking it before creating a dialog keeps
     * repeated ticks or callbacks from stacking prompts, and each confirm handler sets it back to
     * null.
     */
    private AlertDialog.Builder builder;
    private AlertDialog.Builder dialog;
    /**
     * Same guard for the "node already exists" dialog, whose confirm button closes the screen.
     */
    private AlertDialog.Builder isExist;
    /**
     * Timer ticks counted since polling last (re)started; the handler prompts after more than four
     * ticks without a reading.
     */
    private int GpsNum;
    /**
     * Stays 0 until the first load request is sent from the location callback, so the load runs
     * once per instance; it is not incremented when the network is down, so a later reading
     * retries.
     */
    private int isFirst;
    /**
     * Single listener instance; registering it again replaces its earlier request, and onPause and
     * onDestroy remove it.
     */
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Zero in either coordinate is treated throughout as "no reading yet"; the map button, capture
     * and polling all check it.
     */
    private double longitude;
    private double latitude;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private TitleActivity titleActivity;
    private String bud_name;
    private String bud_bh;
    private String bud_type;
    private String head_bud_name;
    /**
     * Irrigation-system default name sent on save; it comes from the parent dialog, the load reply
     * or, for hardware entry, the intent extras.
     */
    private String irri_system_default_names;
    /**
     * Read from extras (Bundle.getInt yields 0 if the key is absent); 1 takes the parent from
     * extras and closes the screen after a successful save.
     */
    private int isHardware;
    private int config_type;
    /**
     * Load request sends "0" when this is 0 and "1" otherwise; after a successful non-hardware
     * save it is set to 4 so the reload sends "1".
     */
    private int status;
    /**
     * From the load reply; 1 locks the name, parent, child and area fields and the save button,
     * and it is also passed to each new adapter.
     */
    private int is_update;

    @Override
    public void initParms(Bundle parms) {
    }

    /**
     * Receives the corner list back from the map screen, which is started with the same extra key,
     * and replaces the current rows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the list reference outright, so later captures and saves work on the returned
        // objects rather than the ones built on load.
        basicsInfoCollectPreludeBeans= (List<BasicsInfoCollectPreludeBean>) intent.getSerializableExtra("basicsInfoCollectPreludeBeans");
        // The map can return before a load reply has created the adapter; creating one here keeps
        // addData from failing on null.
        if (adapter == null) {
            adapter = new BasicsInfoCollectPreludeAdapter(BasicsInfoCollectIrrigationActivity.this, BasicsInfoCollectIrrigationActivity.this, is_update);
            listView.setAdapter(adapter);
        }
        adapter.addData(basicsInfoCollectPreludeBeans, true);
        adapter.notifyDataSetChanged();        //地图返回角点后计算面积
        // Parses each captured row, e.g. "E:113.25,N:34.75" splits into "E:113.25" and "N:34.75",
        // and substring(2) gives 113.25 and 34.75; empty and placeholder rows are skipped.
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
            if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                String[] x = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                points.add(new double[]{Double.valueOf(x[0].substring(2)), Double.valueOf(x[1].substring(2))});
            }
        }
        // The check counts rows, not captured points, so the eight rows built on load pass it
        // whatever number of them hold coordinates.
        if (basicsInfoCollectPreludeBeans.size() >= 4) {
            tv_basics_info_collect_prelude_areas.setText(PolyginArea.getAreaByxy(points) + "");
        }
    }

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        titleActivity = (TitleActivity) $(R.id.title_basics_info_collect_prelude);
        titleActivity.setRightText("保存");
        // Save handler: requires a non-empty name and a network, then at least one qualifying
        // corner row or stored nodes from the load, and only then asks for confirmation.
        titleActivity.setRightOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckUtil.IsEmpty(tv_basics_info_collect_prelude_names.getText().toString().trim())) {
                    if (NetStatusUtil.isNetValid(BasicsInfoCollectIrrigationActivity.this)) {
                        int success = 0;
                        // Sets success when any row's point passes the test; the loop does not
                        // stop early, so the result reflects all rows.
                        for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
                            if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint())
                                    || !"".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                                success = 1;
                            }
                        }
                        // The "at least one corner point" toast appears only when no row qualifies
                        // and the load returned no stored nodes.
                        if (success != 1 && CheckUtil.IsEmpty(nodeLists)) {
                            MToastUtils.showToast(BasicsInfoCollectIrrigationActivity.this, "角点坐标至少需要1个！");
                        } else {
                                // Non-cancelable confirmation; saveFirstInfo runs only from its
                                // positive button, and the negative button just closes the dialog.
                                AlertDialog.Builder builder = new AlertDialog.Builder(BasicsInfoCollectIrrigationActivity.this);
                                builder.setMessage("您正在执行数据提交操作，请您仔细审查数据是否可靠，部分数据一经提交将无法修改！");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        saveFirstInfo();
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                        }
                    } else {
                        MToastUtils.showToast(BasicsInfoCollectIrrigationActivity.this, "当前网络不可用！");
                    }
                } else {
                    MToastUtils.showToast(BasicsInfoCollectIrrigationActivity.this, "昵称不可为空！");
                }
            }
        });
        // Clears the static parent id so a value left by an earlier instance is not sent from this
        // one.
        father_bud_bh = null;
        list = new ArrayList<>();
        // getExtras() must be non-null here; the screen expects to be started with a Bundle
        // carrying these keys.
        isHardware = getIntent().getExtras().getInt("isHardware");
        config_type = getIntent().getExtras().getInt("config_type");
        // One spinner dialog serves both requests; it cannot be cancelled by the user and is
        // dismissed by the worker threads or the result handlers.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        listView = (ListView) $(R.id.list_basics_info_collect_prelude);
        tv_basics_info_collect_prelude_default_names = (TextView) $(R.id.tv_basics_info_collect_prelude_default_names);
        layout_basics_info_collect_prelude_default_name = (LinearLayout) $(R.id.layout_basics_info_collect_prelude_default_name);
        layout_basics_info_collect_prelude_default_name.setVisibility(View.VISIBLE);
        tv_basics_info_collect_prelude_name = (TextView) $(R.id.tv_basics_info_collect_prelude_name);
        tv_basics_info_collect_prelude_name.setText("昵称");
        tv_basics_info_collect_prelude_names = (EditText) $(R.id.tv_basics_info_collect_prelude_names);
        // Clicks on the name, parent, child and map views are routed to onClick(View) below.
        tv_basics_info_collect_prelude_names.setOnClickListener(this);
        tv_basics_info_collect_prelude_ids = (TextView) $(R.id.tv_basics_info_collect_prelude_ids);
        tv_basics_info_collect_prelude_fathers = (TextView) $(R.id.tv_basics_info_collect_prelude_fathers);
        tv_basics_info_collect_prelude_fathers.setOnClickListener(this);
        tv_basics_info_collect_prelude_sons = (TextView) $(R.id.tv_basics_info_collect_prelude_sons);
        tv_basics_info_collect_prelude_sons.setOnClickListener(this);
        btn_basics_info_collect_prelude = (FloatingActionButton) $(R.id.btn_basics_info_collect_prelude);
        btn_basics_info_collect_prelude.setOnClickListener(this);
        tv_basics_info_collect_prelude_areas = (TextView) $(R.id.tv_basics_info_collect_prelude_areas);
        // Starts empty; the rows are created when the load reply arrives or replaced when the map
        // screen returns.
        basicsInfoCollectPreludeBeans = new ArrayList<>();
        iv_basics_info_collect_prelude = (ImageView) $(R.id.iv_basics_info_collect_prelude);
        iv_basics_info_collect_prelude.setImageResource(R.drawable.item_unit);
        status = getIntent().getExtras().getInt("status");
        bud_type = getIntent().getExtras().getString("bud_type");
        // bud_bh from the extras is sent with the first load and is overwritten by the id the load
        // reply returns.
        bud_bh = getIntent().getExtras().getString("bud_bh");
        tv_basics_info_collect_prelude_E = (TextView) $(R.id.tv_basics_info_collect_prelude_E);
        tv_basics_info_collect_prelude_N = (TextView) $(R.id.tv_basics_info_collect_prelude_N);
    }

    @Override
    public int bindLayout() {
        // Pan mode keeps the window from resizing when the keyboard opens over the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_basics_info_collect_prelude;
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
        titleActivity.setTitle("灌溉系统信息采集");
        // Example nickname shown as a hint until the load reply fills in the stored name.
        tv_basics_info_collect_prelude_names.setHint("3#灌溉系统(灌溉系统)");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the cursor on tap; hideKeyboard hides it again when the user touches
            // elsewhere.
            case R.id.tv_basics_info_collect_prelude_names:
                tv_basics_info_collect_prelude_names.setCursorVisible(true);
                break;
            // The child picker opens only after a load reply with a node id, and it receives the
            // current coordinates, both child listeners, the bud type, that id and the current
            // child list.
            case R.id.tv_basics_info_collect_prelude_sons:
                if (!CheckUtil.IsEmpty(responses)) {
                    if (!CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                        SonNodeVoChannelDialog sonNodeVoChannelDialog = new SonNodeVoChannelDialog(this, R.style.Dialog
                                , longitude, latitude, listeners
                                , listener_list
                                , 5, bud_type, responses.get(0).getBud_bh(), list);
                        sonNodeVoChannelDialog.setTitle("子节点列表");
                        sonNodeVoChannelDialog.show();
                    }
                }
                break;
            // The parent picker likewise needs a node id from the load reply; its selection
            // arrives through listener below.
            case R.id.tv_basics_info_collect_prelude_fathers:
                if (!CheckUtil.IsEmpty(responses)) {
                    if (!CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                        FatherNodeVoIrriSystemDialog fatherNodeVoIrriSystemDialog = new FatherNodeVoIrriSystemDialog(this, R.style.Dialog, longitude, latitude, listener, bud_type, responses.get(0).getBud_bh());
                        fatherNodeVoIrriSystemDialog.setTitle("父节点列表");
                        fatherNodeVoIrriSystemDialog.show();
                    }
                }
                break;
            // Opens the map only with a non-zero reading, passing the coordinates, budType 3,
            // index 2 and the current rows; onNewIntent reads the rows back under the same key.
            case R.id.btn_basics_info_collect_prelude:
                if (0 != longitude && 0 != latitude) {
                    Intent intent = new Intent(this, WebMapTest.class);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("budType", 3);
                    intent.putExtra("index", 2);
                    intent.putExtra("basicsInfoCollectPreludeBeans", (Serializable) basicsInfoCollectPreludeBeans);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                } else {
                    MToastUtils.showToast(this, "暂未获取到GPS信息，请您确保正处于开阔地带无遮蔽物阻挡！");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Parent picker callback: stores the default name, shows the parent name and writes the static
     * parent id used by saveFirstInfo.
     */
    private FatherNodeVoIrriSystemDialog.Listener listener = new FatherNodeVoIrriSystemDialog.Listener() {
        @Override
        public void send(String father_bud_name, String father_bud_bh, String irri_system_default_name) {
            irri_system_default_names = irri_system_default_name;
            tv_basics_info_collect_prelude_fathers.setText(father_bud_name);
            tv_basics_info_collect_prelude_default_names.setText(irri_system_default_name);
            BasicsInfoCollectIrrigationActivity.father_bud_bh = father_bud_bh;
        }
    };

    /**
     * Child picker callback that only updates the displayed child summary.
     */
    private SonNodeVoChannelDialog.Listener listeners = new SonNodeVoChannelDialog.Listener() {
        @Override
        public void send(StringBuilder contr_area) {
            tv_basics_info_collect_prelude_sons.setText(contr_area);
        }
    };

    /**
     * Child picker callback that swaps in the picker's list as the child ids sent on save.
     */
    private SonNodeVoChannelDialog.Listener_list listener_list = new SonNodeVoChannelDialog.Listener_list() {
        @Override
        public void send(List<String> list_transmit) {
            list.clear();
            list = list_transmit;
        }
    };

    /**
     * 获取点击事件
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, and super is always called afterwards, so the touch still
        // reaches its target after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; any other focused view, or none, leaves the
        // keyboard alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Bounds come from the view's window position, e.g. left 100, top 200, width 300,
            // height 50 gives 100..400 by 200..250; a touch at (150, 220) returns false, and (50,
            // 220) or exactly x = 100 returns true because the comparisons are strict.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        // A null token means nothing is focused, so there is no window to hide the keyboard from.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            tv_basics_info_collect_prelude_names.setCursorVisible(false);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling and location updates while the screen is not visible; onResume restarts
        // both.
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        if (locationManager != null) {
            locationManager.removeUpdates(myListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any timer left from a previous run before scheduling a new one, so only one
        // timer posts ticks.
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // First tick after 500 ms, then every 500 ms, each posting message 0 to the handler on the
        // main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 500, 500);
        // Resets the tick count so the prompt delay starts again, then registers listeners both by
        // provider name and by Criteria.
        GpsNum = 0;
        getLocationInfo();
        gps();
    }

    /**
     * Main-thread dispatcher for timer ticks and network results; all message handling is skipped
     * once the activity is finishing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                if (msg.what == 0) {
                    // Ticks one to five each call gps() and raise GpsNum to 5, so the check first
                    // passes on the sixth tick, about 3 s after polling starts.
                    if (GpsNum > 4) {
                        // A reading arrived, so polling stops; otherwise a single prompt is shown,
                        // and its confirm restarts the timer, count and registrations.
                        if (0 != longitude && 0 != latitude) {
                            if (!CheckUtil.IsEmpty(timer)) {
                                timer.cancel();
                                timer = null;
                            }
                            GpsNum = 0;
                        } else {
                            if (CheckUtil.IsEmpty(builder)) {
                                builder = new AlertDialog.Builder(BasicsInfoCollectIrrigationActivity.this);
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
                        // Re-registers the best provider on every tick, replacing the listener's
                        // previous request.
                        gps();
                        GpsNum++;
                    }
                }

                // Load reply: fills the form from the first response element.
                if (msg.what == 100) {
                    responses = collFirstInfoGetBean.getResponse();
                    if (!CheckUtil.IsEmpty(responses)) {
                        nodeLists = responses.get(0).getNodeList();
                        // is_exist 1 shows a non-cancelable dialog whose confirm closes the
                        // screen; returning here leaves the rest of the form unfilled.
                        if (!CheckUtil.IsEmpty(responses.get(0).getIs_exist())) {
                            if (1 == responses.get(0).getIs_exist()) {
                                if (CheckUtil.IsEmpty(isExist)) {
                                    isExist = new AlertDialog.Builder(BasicsInfoCollectIrrigationActivity.this);
                                    isExist.setMessage("当前地区已存在固定物节点信息，无法多次采集，请您核实详情后再次尝试!");
                                    isExist.setCancelable(false);
                                    isExist.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            isExist = null;
                                            BasicsInfoCollectIrrigationActivity.this.finish();
                                        }
                                    });
                                    isExist.create().show();
                                }
                                return;
                            }
                        }
                        // Applies the lock state only when the reply carries is_update; without it
                        // the fields keep their current enabled state.
                        if (!CheckUtil.IsEmpty(responses.get(0).getIs_update())) {
                            is_update = responses.get(0).getIs_update();
                            if (1 == is_update) {
                                tv_basics_info_collect_prelude_names.setEnabled(false);
                                tv_basics_info_collect_prelude_fathers.setEnabled(false);
                                tv_basics_info_collect_prelude_sons.setEnabled(false);
                                tv_basics_info_collect_prelude_areas.setEnabled(false);
                                titleActivity.setRightEnableFalse();
                            } else {
                                tv_basics_info_collect_prelude_names.setEnabled(true);
                                tv_basics_info_collect_prelude_fathers.setEnabled(true);
                                tv_basics_info_collect_prelude_sons.setEnabled(true);
                                tv_basics_info_collect_prelude_areas.setEnabled(true);
                                titleActivity.setRightEnableTrue();
                            }
                        }
                        // A new adapter is built on each reply so it reflects the current
                        // is_update, replacing any adapter made in onNewIntent.
                        adapter = new BasicsInfoCollectPreludeAdapter(BasicsInfoCollectIrrigationActivity.this, BasicsInfoCollectIrrigationActivity.this, is_update);
                        if (!CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                            bud_bh = responses.get(0).getBud_bh();
                            tv_basics_info_collect_prelude_ids.setText(responses.get(0).getBud_bh());
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getIrri_system_default_name())) {
                            irri_system_default_names = responses.get(0).getIrri_system_default_name();
                            tv_basics_info_collect_prelude_default_names.setText(responses.get(0).getIrri_system_default_name());
                        } else {
                            tv_basics_info_collect_prelude_default_names.setText("");
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getBud_name())) {
                            bud_name = responses.get(0).getBud_name();
                            tv_basics_info_collect_prelude_names.setText(responses.get(0).getBud_name());
                        }

                        // Hardware entry shows the parent name and default name from the extras
                        // instead of the reply.
                        if (1 == isHardware) {
                            father_bud_bh = getIntent().getExtras().getString("head_bud_bh");
                            head_bud_name = getIntent().getExtras().getString("head_bud_name");
                            tv_basics_info_collect_prelude_fathers.setText(head_bud_name);
                            irri_system_default_names = getIntent().getExtras().getString("irri_system_default_name");
                            tv_basics_info_collect_prelude_default_names.setText(irri_system_default_names);
                        } else {
                            if (!CheckUtil.IsEmpty(responses.get(0).getUp_bud_name())) {
                                tv_basics_info_collect_prelude_fathers.setText(responses.get(0).getUp_bud_name());
                            }
                        }
                        // Runs after the hardware branch, so a reply with up_bud_bh overrides the
                        // parent id taken from the extras while the displayed name stays the one
                        // from extras.
                        if (!CheckUtil.IsEmpty(responses.get(0).getUp_bud_bh())) {
                            father_bud_bh = responses.get(0).getUp_bud_bh();
                        }
                        // Child ids are rebuilt from sonbudList on every load, dropping any
                        // earlier picker selection.
                        list.clear();
                        if (!CheckUtil.IsEmpty(responses.get(0).getSonbudList())) {
                            for (int i = 0; i < responses.get(0).getSonbudList().size(); i++) {
                                list.add(responses.get(0).getSonbudList().get(i).getBud_bh());
                            }
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getSon_bud_name())) {
                            tv_basics_info_collect_prelude_sons.setText(responses.get(0).getSon_bud_name());
                        }
                        // A null or zero area leaves the text empty and shows the auto-calculated
                        // hint instead.
                        if (!CheckUtil.IsEmpty(responses.get(0).getContr_area()) && 0.0 != responses.get(0).getContr_area()) {
                            tv_basics_info_collect_prelude_areas.setText(responses.get(0).getContr_area() + "");
                        } else {
                            tv_basics_info_collect_prelude_areas.setHint("0.0亩(自动计算)");
                        }
                        // Rows are rebuilt in place, so the list object the adapter and map screen
                        // use keeps its identity.
                        basicsInfoCollectPreludeBeans.clear();
                        // Without stored nodes the form gets eight empty rows named 角点1 to 角点8,
                        // each with status "0".
                        if (CheckUtil.IsEmpty(nodeLists)) {
                            BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean = new BasicsInfoCollectPreludeBean();
                            basicsInfoCollectPreludeBean.setName("角点1");
                            basicsInfoCollectPreludeBean.setPoint("");
                            basicsInfoCollectPreludeBean.setBud_status("0");

                            BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean1 = new BasicsInfoCollectPreludeBean();
                            basicsInfoCollectPreludeBean1.setName("角点2");
                            basicsInfoCollectPreludeBean1.setPoint("");
                            basicsInfoCollectPreludeBean1.setBud_status("0");

                            BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean2 = new BasicsInfoCollectPreludeBean();
                            basicsInfoCollectPreludeBean2.setName("角点3");
                            basicsInfoCollectPreludeBean2.setPoint("");
                            basicsInfoCollectPreludeBean2.setBud_status("0");

                            BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean3 = new BasicsInfoCollectPreludeBean();
                            basicsInfoCollectPreludeBean3.setName("角点4");
                            basicsInfoCollectPreludeBean3.setPoint("");
                            basicsInfoCollectPreludeBean3.setBud_status("0");

                            BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean4 = new BasicsInfoCollectPreludeBean();
                            basicsInfoCollectPreludeBean4.setName("角点5");
                            basicsInfoCollectPreludeBean4.setPoint("");
                            basicsInfoCollectPreludeBean4.setBud_status("0");

                            BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean5 = new BasicsInfoCollectPreludeBean();
                            basicsInfoCollectPreludeBean5.setName("角点6");
                            basicsInfoCollectPreludeBean5.setPoint("");
                            basicsInfoCollectPreludeBean5.setBud_status("0");

                            BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean6 = new BasicsInfoCollectPreludeBean();
                            basicsInfoCollectPreludeBean6.setName("角点7");
                            basicsInfoCollectPreludeBean6.setPoint("");
                            basicsInfoCollectPreludeBean6.setBud_status("0");

                            BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean7 = new BasicsInfoCollectPreludeBean();
                            basicsInfoCollectPreludeBean7.setName("角点8");
                            basicsInfoCollectPreludeBean7.setPoint("");
                            basicsInfoCollectPreludeBean7.setBud_status("0");

                            basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean);
                            basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean1);
                            basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean2);
                            basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean3);
                            basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean4);
                            basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean5);
                            basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean6);
                            basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean7);
                        } else {
                            // Rows 1..8 are matched to stored nodes by number; the first match
                            // fills "E:x,N:y" with status "1", so nodes numbered 2 and 5 give
                            // filled rows 2 and 5 and empty rows 1, 3, 4, 6, 7 and 8, and numbers
                            // outside 1..8 are dropped.
                            for (int i = 1; i <= 8; i++) {
                                boolean isTrue = false;
                                for (int j = 0; j < nodeLists.size(); j++) {
                                    if (i == nodeLists.get(j).getNumber()) {
                                        BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean = new BasicsInfoCollectPreludeBean();
                                        basicsInfoCollectPreludeBean.setName("角点" + i);
                                        basicsInfoCollectPreludeBean.setPoint("E:" + nodeLists.get(j).getCoor_x() + ",N:" + nodeLists.get(j).getCoor_y());
                                        basicsInfoCollectPreludeBean.setBud_status("1");
                                        basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean);
                                        isTrue = true;
                                        break;
                                    }
                                }
                                if (!isTrue) {
                                    BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean = new BasicsInfoCollectPreludeBean();
                                    basicsInfoCollectPreludeBean.setName("角点" + i);
                                    basicsInfoCollectPreludeBean.setPoint("");
                                    basicsInfoCollectPreludeBean.setBud_status("0");
                                    basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean);
                                }
                            }
                        }
                        // The rebuilt rows go to the new adapter before it is attached to the
                        // list.
                        adapter.addData(basicsInfoCollectPreludeBeans, true);
                        listView.setAdapter(adapter);
                    }
                }

                // Load failure: the server's message is shown and the form stays as it is.
                if (msg.what == 101) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(BasicsInfoCollectIrrigationActivity.this, msg.getData().getString("msg"));
                }

                // Save success: hardware entry with config_type 1 returns to MainActivity with
                // isSweep 1; other hardware entry just closes; otherwise status becomes 4 and the
                // record is reloaded with status "1".
                if (msg.what == 200) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(BasicsInfoCollectIrrigationActivity.this, msg.getData().getString("msg"));
                    if (1 == isHardware) {
                        if (1 == config_type) {
                            Intent intent = new Intent(BasicsInfoCollectIrrigationActivity.this, MainActivity.class);
                            intent.putExtra("isSweep", 1);
                            startActivity(intent);
                            BasicsInfoCollectIrrigationActivity.this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                            BasicsInfoCollectIrrigationActivity.this.finish();
                        } else {
                            BasicsInfoCollectIrrigationActivity.this.finish();
                        }
                    } else {
                        status = 4;
                        getCollFirstInfo();
                    }
                }

                // Save failure: only the server message is shown, and the form keeps the user's
                // edits.
                if (msg.what == 201) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(BasicsInfoCollectIrrigationActivity.this, msg.getData().getString("msg"));
                }

                // Any exception in either worker thread ends up here; the spinner was already
                // dismissed in the thread.
                if (msg.what == 404) {
                    MToastUtils.showToast(BasicsInfoCollectIrrigationActivity.this, "网络请求超时！");
                }
                // Server code -2 from either request is passed to Application.loseActivity with
                // the server message.
                if (msg.what == 505) {
                    mpDialog.dismiss();
                    Application.loseActivity(msg.getData().getString("msg"));
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 is used only for the location settings screen launched by this class.
        if (4 == requestCode) {
            // If either provider is now enabled, polling restarts from scratch; otherwise the
            // timer stops and the prompt reopens settings, repeating until a provider is on.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // 此处的判断应该是处理GPS打开的情况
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
            } else {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(BasicsInfoCollectIrrigationActivity.this);
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 转到手机设置界面，用户设置GPS
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 4); // 设置完成后返回到原来的界面
                            builder = null;
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers 1 s updates and picks an enabled provider, GPS before network, reading its last
     * known location into the location field.
     */
    @SuppressLint("MissingPermission")
    public void getLocationInfo() {
        //获取地理位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS updates are registered here only when the network provider exists; gps() registers
        // separately by Criteria.
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0f, myListener);
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0f, myListener);
            }
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);
            // With neither provider enabled, polling stops and the settings prompt is shown once
            // thanks to the builder guard; returning skips the last-known lookup.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(BasicsInfoCollectIrrigationActivity.this);
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            //转到手机设置界面，用户设置GPS
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 4); //设置完成后返回到原来的界面
                            dialogInterface.dismiss();
                            builder = null;
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
                return;
            }
            location = locationManager.getLastKnownLocation(provider);
        }
    }

    //GPS定位
    public void gps() {
        // Uses a local manager; the best enabled provider for fine accuracy and low power is
        // registered, and a null result from getBestProvider skips registration.
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);// 创建LocationManager对象
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setSpeedRequired(false);
        String provider = locationManager.getBestProvider(criteria, true); // 获取GPS信息
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (null != provider) {
                locationManager.requestLocationUpdates(provider, 1000, 0, myListener); // 设置监听器，自动更新的最小时间为间隔N秒(1秒为1*1000，这样写主要为了方便)或最小位移变化超过N米
            }
        }
    }

    /**
     * Receives coordinates, shows them as "E:"/"N:" text and triggers the first load once both are
     * non-zero.
     */
    private final class MyLocationListener implements LocationListener {
        public void onLocationChanged(Location location) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            // The displayed text, not the double fields, is what capture and the load request
            // later parse, so the two-character "E:"/"N:" prefix must stay.
            String l = "" + longitude;
            String w = "" + latitude;
            int x = l.indexOf(".");
            int y = w.indexOf(".");
            // Length minus the dot index plus one equals the fraction digits plus 2: "113.5" gives
            // 5 − 3 + 1 = 3, shown as is, while "113.123456789" gives 13 − 3 + 1 = 11, which
            // exceeds 10 and is shown with setScale(10), i.e. "113.1234567890".
            int positionx = (l.length() - x) + 1;
            int positiony = (w.length() - y) + 1;
            // 小数位过长时截断到10位
            if (positionx > 10) {
                tv_basics_info_collect_prelude_E.setText("E:" + BigDecimal.valueOf(longitude).setScale(10, BigDecimal.ROUND_DOWN));
            } else {
                tv_basics_info_collect_prelude_E.setText("E:" + longitude);
            }
            if (positiony > 10) {
                tv_basics_info_collect_prelude_N.setText("N:" + BigDecimal.valueOf(latitude).setScale(10, BigDecimal.ROUND_DOWN));
            } else {
                tv_basics_info_collect_prelude_N.setText("N:" + latitude);
            }
            // The first non-zero reading stops polling; the load request is sent only once per
            // instance, and only when the network is available.
            if (0 != longitude && 0 != latitude) {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (isFirst == 0) {
                    if (NetStatusUtil.isNetValid(BasicsInfoCollectIrrigationActivity.this)) {
                        getCollFirstInfo();
                        isFirst++;
                    } else {
                        MToastUtils.showToast(BasicsInfoCollectIrrigationActivity.this, "当前网络不可用！");
                    }
                }
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Captures the current reading into the tapped row, whose index is the view's tag, unless
     * another captured row lies closer than 10 by Utils.getDistance, which the toast treats as
     * metres.
     */
    @Override
    public void click(final View v) {
        boolean isTrue = false;
        int position = 0;
        if (0 != longitude && 0 != latitude) {
            for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
                // The tapped row is skipped in the distance check so that re-capturing it is not
                // rejected against its own old value.
                if (i == (int) v.getTag()) {
                    position = i;
                } else {
                    if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                        String[] strings = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                        // Compares against the parsed display text, so the distance uses the
                        // possibly truncated coordinates that would be stored.
                        if (10 > Utils.getDistance(Double.valueOf(strings[0].substring(2)), Double.valueOf(strings[1].substring(2))
                                , Double.valueOf(tv_basics_info_collect_prelude_E.getText().toString().trim().substring(2))
                                , Double.valueOf(tv_basics_info_collect_prelude_N.getText().toString().trim().substring(2)))) {
                            isTrue = true;
                            break;
                        }
                    }
                }
            }
            if (!isTrue) {
                // An empty or placeholder row is written at once; a row that already holds
                // coordinates asks before overwriting.
                if (CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(position).getPoint()) || "使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(position).getPoint())) {
                    basicsInfoCollectPreludeBeans.get((int) v.getTag()).setPoint(tv_basics_info_collect_prelude_E.getText().toString() + "," + tv_basics_info_collect_prelude_N.getText().toString());
                    adapter.addData(basicsInfoCollectPreludeBeans, true);
                    adapter.notifyDataSetChanged();
                    // Same parsing and area recomputation as onNewIntent, repeated in the
                    // overwrite branch below.
                    if (basicsInfoCollectPreludeBeans.size() >= 4) {
                        List<double[]> points = new ArrayList<>();
                        for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
                            if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                                String[] strings = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                                double[] point = new double[]{Double.valueOf(strings[0].substring(2)), Double.valueOf(strings[1].substring(2))};
                                points.add(point);
                            }
                        }
                        double area = PolyginArea.getAreaByxy(points);
                        tv_basics_info_collect_prelude_areas.setText(area + "");
                    }
                } else {
                    // Uses the support-library dialog builder; the overwrite happens only from its
                    // positive button.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BasicsInfoCollectIrrigationActivity.this);
                    builder.setTitle("警告");
                    builder.setMessage("当前所选位置已存在经纬度，是否确定覆盖原经纬度！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            basicsInfoCollectPreludeBeans.get((int) v.getTag()).setPoint(tv_basics_info_collect_prelude_E.getText().toString() + "," + tv_basics_info_collect_prelude_N.getText().toString());
                            adapter.addData(basicsInfoCollectPreludeBeans, true);
                            adapter.notifyDataSetChanged();
                            if (basicsInfoCollectPreludeBeans.size() >= 4) {
                                List<double[]> points = new ArrayList<>();
                                for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
                                    if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint())
                                            && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                                        String[] strings = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                                        double[] point = new double[]{Double.valueOf(strings[0].substring(2)), Double.valueOf(strings[1].substring(2))};
                                        points.add(point);
                                    }
                                }
                                double area = PolyginArea.getAreaByxy(points);
                                tv_basics_info_collect_prelude_areas.setText(area + "");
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
                }
            } else {
                // Rejected capture: the row and the area stay unchanged.
                MToastUtils.showToast(BasicsInfoCollectIrrigationActivity.this, "两点之间的距离不可小于10米!");
            }
        } else {
            // No reading yet, so nothing is captured.
            MToastUtils.showToast(BasicsInfoCollectIrrigationActivity.this, "定位失败，请确保您处于宽阔地带，无遮蔽物阻挡！");
        }
    }

    /**
     * Builds the load request from user_bh, pj_bh, the mapped status, bud type "3", bud_bh and the
     * displayed coordinates, then starts postJson1.
     */
    private void getCollFirstInfo() {
        CollFirstInfoBean collFirstInfoBean = new CollFirstInfoBean();
        collFirstInfoBean.setUser_bh(user_bh);
        if (0 == status) {
            collFirstInfoBean.setStatus("0");
        } else {
            collFirstInfoBean.setStatus("1");
        }
        collFirstInfoBean.setBud_type("3");
        collFirstInfoBean.setPj_bh(pj_bh + "");
        collFirstInfoBean.setBud_bh(bud_bh);
        // substring(2) drops "E:" and "N:"; this runs after onLocationChanged has set the text, so
        // both views hold numbers.
        collFirstInfoBean.setCoor_x(Double.valueOf(tv_basics_info_collect_prelude_E.getText().toString().trim().substring(2)));
        collFirstInfoBean.setCoor_y(Double.valueOf(tv_basics_info_collect_prelude_N.getText().toString().trim().substring(2)));
        Gson gson = new Gson();
        JsonString = gson.toJson(collFirstInfoBean);
        postJson1();
    }

    /**
     * Shows the spinner unless finishing, then runs the POST synchronously on a new thread with a
     * 10 s connect timeout.
     */
    private void postJson1() {
        if (!isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder().url("http://api.example:8088/growers/rest/infoAcqu/getCollFirstInfo").addHeader("Cookie", Cookie).post(requestBody).build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    // Stored in the field before the message is posted, because the handler reads
                    // the result from there.
                    collFirstInfoGetBean = gson.fromJson(resultInfo, CollFirstInfoGetBean.class);
                    int code = collFirstInfoGetBean.getCode();
                    String msg = collFirstInfoGetBean.getMsg();
                    mpDialog.dismiss();
                    // Code 1 posts 100, -2 posts 505, and any other code posts 101 with the server
                    // message.
                    if (1 == code) {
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
     * Builds the save request from the rows, form fields and shared ids, then starts postJson2.
     */
    private void saveFirstInfo() {
        nodeList = new ArrayList<>();
        if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans)) {
            for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
                if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                    nodeList_bean = new SaveFirstInfoBean.nodeList();
                    // The corner number is the third character of the row name: "角点5" gives 5;
                    // this works because rows are named 角点1 to 角点8.
                    nodeList_bean.setNumber(Integer.valueOf(basicsInfoCollectPreludeBeans.get(i).getName().substring(2, 3)));
                    String[] xy = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                    // Same prefix stripping as elsewhere: "E:113.25" gives 113.25.
                    nodeList_bean.setCoor_x(Double.valueOf(xy[0].substring(2, xy[0].length())));
                    nodeList_bean.setCoor_y(Double.valueOf(xy[1].substring(2, xy[1].length())));
                    nodeList.add(nodeList_bean);
                }
            }
        }

        SaveFirstInfoBean saveFirstInfoBean = new SaveFirstInfoBean();
        saveFirstInfoBean.setBud_type("3");
        saveFirstInfoBean.setUser_bh(user_bh);
        saveFirstInfoBean.setPj_bh(pj_bh + "");
        saveFirstInfoBean.setBud_bh(bud_bh);
        // Falls back to the loaded name when the field is blank.
        if (CheckUtil.IsEmpty(tv_basics_info_collect_prelude_names.getText().toString().trim())) {
            saveFirstInfoBean.setBud_name(bud_name);
        } else {
            saveFirstInfoBean.setBud_name(tv_basics_info_collect_prelude_names.getText().toString().trim());
        }
        saveFirstInfoBean.setIrri_system_default_name(irri_system_default_names);
        saveFirstInfoBean.setFather_bud_bh(father_bud_bh);
        saveFirstInfoBean.setSonList(list);
        // Area is sent only when the field holds text; the hint is not returned by getText, so an
        // empty field leaves contr_area unset.
        if (!CheckUtil.IsEmpty(tv_basics_info_collect_prelude_areas.getText().toString().trim()) && !"".equalsIgnoreCase(tv_basics_info_collect_prelude_areas.getText().toString().trim())) {
            saveFirstInfoBean.setContr_area(Double.valueOf(tv_basics_info_collect_prelude_areas.getText().toString().trim()));
        }
        saveFirstInfoBean.setNodeList(nodeList);
        Gson gson = new Gson();
        JsonString = gson.toJson(saveFirstInfoBean);
        postJson2();
    }

    /**
     * Same worker-thread pattern as postJson1, posting 200 on code 1, 505 on -2, 201 otherwise and
     * 404 on any exception.
     */
    private void postJson2() {
        if (!isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder().url("http://api.example:8088/growers/rest/infoAcqu/saveFirstInfo").addHeader("Cookie", Cookie).post(requestBody).build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    saveFirstInfoGetBean = gson.fromJson(resultInfo, SaveFirstInfoGetBean.class);
                    int code = saveFirstInfoGetBean.getCode();
                    String msg = saveFirstInfoGetBean.getMsg();
                    mpDialog.dismiss();
                    if (1 == code) {
                        Message message = new Message();
                        message.what = 200;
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
                            Message message = new Message();
                            message.what = 201;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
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
    public void onDestroy() {
        // Stops polling and location updates; locationManager is assigned by getLocationInfo
        // during onResume.
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        locationManager.removeUpdates(myListener);
        super.onDestroy();
    }

}
