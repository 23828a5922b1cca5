/*
 * Reads the device position and uses it to query a remote getProvAndCities service, to fill in or
 * let the user pick province, city, county, town and managing organisation, and then to open one
 * of eight collection screens. A 500 ms Timer posts ticks to mHandler, which calls gps() and,
 * after five ticks, either runs the lookup or warns that no fix arrived. MyLocationListener stops
 * the timer on a non-zero fix and triggers the first lookup. The state and tag fields pick the
 * query, and BasicDialog returns choices through listener, which rewrites the static prov_city_id
 * fields and dep_bh.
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
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.BasicsInfoCollectAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.BasicsInfoCollectBean;
import obvinia.manong.com.obvinia.bean.ProvAndCitiesBean;
import obvinia.manong.com.obvinia.bean.RelaFatherTaskBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.view.BasicDialog;

/**
 * 基础信息采集页面*/

public class BasicsInfoCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    // 控件
    private TextView tv_basics_info_collect_title, tv_basics_info_collect_addressE, tv_basics_info_collect_addressN,
            tv_basics_info_collect_province,tv_basics_info_collect_city,tv_basics_info_collect_county, tv_basics_info_collect_village, tv_basics_info_collect_organizations;
    private ImageView im_basics_info_collect_back, im_basics_info_collect_right;
    private SwipeRefreshLayout swipe_basics_info_collect;
    private GridView gridView;
    /**
     * Counts the automatic lookups started from a fix. onLocationChanged calls getProvAndCities
     * only while this is 0, and increments it only when the network check passed, so a fix taken
     * offline leaves it at 0 and the next fix tries again. initView sets it back to 0.
     */
    private int isFirst;
    // 对应接口
    private ProvAndCitiesBean provAndCitiesBean;
    /**
     * Filled from the latest getProvAndCities response. responses holds the top-level entries,
     * while gvList and bs are read from responses.get(0) and handed to BasicDialog. Each
     * successful callback replaces all three.
     */
    private List<ProvAndCitiesBean.response> responses;
    private List<ProvAndCitiesBean.gvList> gvList;
    private List<ProvAndCitiesBean.bs> bs;
    // 适配器
    private BasicsInfoCollectAdapter basicsInfoCollectAdapter;
    // 进度条
    private ProgressDialog mpDialog;
    /**
     * Grid position of the last tapped tile. It is kept in a field because the relaFatherTask
     * callback arrives later and uses it to decide which screen to open once pj_bh is known.
     */
    public int positions;
    // 定位相关
    private LocationManager locationManager;
    /**
     * Provider chosen by getLocationInfo among the enabled ones, GPS before network. It is used
     * there to read the last known location into the location field.
     */
    private String provider;
    /**
     * Last coordinates reported to MyLocationListener. Both start at 0, and throughout the class a
     * 0 in either one is treated as having no fix yet. That blocks tile taps, the right icon and
     * the automatic lookup.
     */
    private double longitude;
    private double latitude;
    private Location location;
    /**
     * A single listener instance is registered for every provider request, so
     * removeUpdates(myListener) in onPause and onDestroy removes all of those registrations in one
     * call.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // 省市县镇所需的参数，根据对应标识及当前所需状态来标识,省：1 市：2 县：3 镇：4
    private int tag = 1;
    // 请求类型：0 定位 1 下级地区 2 管理机构 3 省份；GpsNum 定位检测次数
    private int state,GpsNum;
    /**
     * Polling timer. Each start cancels and nulls the previous timer first, so this field never
     * holds more than the one timer started last. It is cancelled on a fix, in onPause and
     * onDestroy, when location is off and once polling has settled.
     */
    private Timer timer;
    /**
     * Area ids kept as statics, so they outlive this activity instance. prov_city_id5 receives the
     * chosen province, prov_city_id1 the city, prov_city_id2 the county, and prov_city_id3 the
     * most specific level picked, which is the parent for the organisation query. prov_city_id is
     * filled by the automatic lookup, and prov_city_id4 is sent by the province query.
     */
    public static int prov_city_id,prov_city_id1,prov_city_id2,prov_city_id3,prov_city_id4,prov_city_id5;
    /**
     * Key of the managing organisation. null or "0" means none is chosen, and onItemClick then
     * refuses tile taps. Every new area choice in listener resets it to "0", so an organisation
     * must be picked again after the area changes.
     */
    public static String dep_bh;
    /**
     * Passed as an extra only to the first two collection screens. Nothing in this class changes
     * it from 0.
     */
    private int isHardware = 0;
    /**
     * builder guards the location prompts. A new dialog is built only while builder is null, and
     * the positive buttons set it back to null. So only one such prompt is up at a time, whether
     * it came from the polling handler, getLocationInfo or onActivityResult.
     */
    private AlertDialog.Builder dialog,builder;

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Binds the views and click targets, builds the shared progress dialog and the grid adapter,
     * then fills the grid. initData must run after basicsInfoCollectAdapter is created, because it
     * pushes the tiles into that adapter.
     */
    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        tv_basics_info_collect_title = $(R.id.tv_basics_info_collect_title);
        im_basics_info_collect_back = $(R.id.im_basics_info_collect_back);
        im_basics_info_collect_right = $(R.id.im_basics_info_collect_right);
        im_basics_info_collect_back.setOnClickListener(this);
        im_basics_info_collect_right.setOnClickListener(this);
        tv_basics_info_collect_addressE =$(R.id.tv_basics_info_collect_addressE);
        tv_basics_info_collect_addressN =$(R.id.tv_basics_info_collect_addressN);
        tv_basics_info_collect_province =$(R.id.tv_basics_info_collect_province);
        tv_basics_info_collect_province.setOnClickListener(this);
        tv_basics_info_collect_city =$(R.id.tv_basics_info_collect_city);
        tv_basics_info_collect_city.setOnClickListener(this);
        tv_basics_info_collect_county =$(R.id.tv_basics_info_collect_county);
        tv_basics_info_collect_county.setOnClickListener(this);
        tv_basics_info_collect_village =$(R.id.tv_basics_info_collect_village);
        tv_basics_info_collect_village.setOnClickListener(this);
        tv_basics_info_collect_organizations =$(R.id.tv_basics_info_collect_organizations);
        tv_basics_info_collect_organizations.setOnClickListener(this);
        // The lists start empty so the fields are non-null before any response replaces them.
        responses = new ArrayList<>();
        gvList = new ArrayList<>();
        bs = new ArrayList<>();
        basicsInfoCollectAdapter = new BasicsInfoCollectAdapter(this);
        // A single non-cancellable spinner is shared by every request. Callers show it only if it
        // is not already showing, and each callback dismisses it, so overlapping requests share
        // one dialog rather than stacking several.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); //进度条样式
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        isFirst = 0;
        initData();
        // The grid is bound after initData has filled the adapter, so all nine tiles are present
        // on the first layout.
        gridView = $(R.id.grid_basics_info_collect);
        gridView.setAdapter(basicsInfoCollectAdapter);
        gridView.setOnItemClickListener(this);
        swipe_basics_info_collect = $(R.id.swipe_basics_info_collect);
        // Moves the refresh spinner's resting position to 24 dp, converted to pixels for the
        // current screen density, with a start offset of 0 and no scaling.
        swipe_basics_info_collect.setProgressViewOffset(false, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipe_basics_info_collect.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once. Feedback for a request that goes out comes
                // from mpDialog instead.
                swipe_basics_info_collect.setRefreshing(false);
                // With a fix, this re-requests updates and re-runs getProvAndCities with whatever
                // state the last action left, which stays 0 until a picker is tapped. Without a
                // fix, it restarts the same polling cycle that onResume starts.
                if (0!= longitude && 0!=latitude){
                    // 判断当前网络是否可用
                    gps();
                    if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                        getProvAndCities();
                    } else {
                        MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                    }
                }else {
                    if (!CheckUtil.IsEmpty(timer)){
                        timer.cancel();
                        timer = null;
                    }
                    // Ticks every 500 ms after a 500 ms delay. The TimerTask runs on the timer's
                    // own thread, so it only posts a message, and mHandler does the view work on
                    // the main thread.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message =new Message();
                            message.what =0;
                            mHandler.sendMessage(message);
                        }
                    },500,500);
                    // GpsNum restarts at 0 so the handler calls gps() on five more ticks before it
                    // decides.
                    GpsNum = 0;
                    getLocationInfo();
                    gps();
                }
            }
        });
    }

    /**
     * Created during activity construction, so it handles ticks on the main thread, and it ignores
     * them once the activity is finishing. Ticks one to five call gps() and count up. Example:
     * ticks at 500, 1000, 1500, 2000 and 2500 ms raise GpsNum from 0 to 5, so the tick at 3000 ms
     * is the first to find GpsNum above 4. That tick either stops the timer and runs the lookup,
     * or shows the no-fix dialog.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            if (!isFinishing()){
                if (msg.what ==0){
                    // Reaching this branch means five polling ticks passed without a fix stopping
                    // the timer in onLocationChanged.
                    if (GpsNum>4){
                        if (0!=longitude && 0!=latitude ){
                            // 停止定时器
                            if (!CheckUtil.IsEmpty(timer)){
                                timer.cancel();
                                timer = null;
                            }
                            GpsNum = 0;
                            // 判断当前网络是否可用
                            if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                                getProvAndCities();
                            } else {
                                MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                            }
                        }else {
                            // The timer keeps ticking while this dialog is up. Because builder is
                            // non-null during that time, those ticks skip this block instead of
                            // stacking dialogs.
                            if (CheckUtil.IsEmpty(builder)) {
                                builder = new AlertDialog.Builder(BasicsInfoCollectActivity.this);
                                builder.setMessage("当前未获取到GPS定位信息,请确保您处于宽阔地带,无遮蔽物阻挡!");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // Clearing builder before restarting lets a later failed
                                        // cycle show the dialog again.
                                        builder = null;
                                        // 关闭定位
                                        if (!CheckUtil.IsEmpty(timer)){
                                            timer.cancel();
                                            timer = null;
                                        }
                                        // Confirming starts a fresh five-tick cycle and asks for
                                        // updates again, so the user gets another three seconds to
                                        // obtain a fix.
                                        timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Message message =new Message();
                                                message.what =0;
                                                mHandler.sendMessage(message);
                                            }
                                        },500,500);
                                        GpsNum = 0;
                                        getLocationInfo();
                                        gps();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    }else {
                        gps();
                        GpsNum++;
                    }
                }
            }
        };
    };

    /**
     * Builds the nine grid tiles in a fixed order and sets only the type label on each bean.
     * onItemClick and relaFatherTask map grid positions 0 to 7 to screens by this order, so
     * reordering or inserting tiles here changes which screen each tile opens.
     */
    private void initData() {
        basicsInfoCollectBeans = new ArrayList<BasicsInfoCollectBean>();
        BasicsInfoCollectBean basicsInfoCollectBean = new BasicsInfoCollectBean();
        basicsInfoCollectBean.setType("首部");
        BasicsInfoCollectBean basicsInfoCollectBean1 = new BasicsInfoCollectBean();
        basicsInfoCollectBean1.setType("灌溉系统");
        BasicsInfoCollectBean basicsInfoCollectBean2 = new BasicsInfoCollectBean();
        basicsInfoCollectBean2.setType("出地桩");
        BasicsInfoCollectBean basicsInfoCollectBean3 = new BasicsInfoCollectBean();
        basicsInfoCollectBean3.setType("闸门");
        BasicsInfoCollectBean basicsInfoCollectBean4 = new BasicsInfoCollectBean();
        basicsInfoCollectBean4.setType("水源");
        BasicsInfoCollectBean basicsInfoCollectBean5 = new BasicsInfoCollectBean();
        basicsInfoCollectBean5.setType("建筑物");
        BasicsInfoCollectBean basicsInfoCollectBean6 = new BasicsInfoCollectBean();
        basicsInfoCollectBean6.setType("管道");
        BasicsInfoCollectBean basicsInfoCollectBean7 = new BasicsInfoCollectBean();
        basicsInfoCollectBean7.setType("渠道");
        BasicsInfoCollectBean basicsInfoCollectBean8 = new BasicsInfoCollectBean();
        basicsInfoCollectBean8.setType("其他");
        basicsInfoCollectBeans.add(basicsInfoCollectBean);
        basicsInfoCollectBeans.add(basicsInfoCollectBean1);
        basicsInfoCollectBeans.add(basicsInfoCollectBean2);
        basicsInfoCollectBeans.add(basicsInfoCollectBean3);
        basicsInfoCollectBeans.add(basicsInfoCollectBean4);
        basicsInfoCollectBeans.add(basicsInfoCollectBean5);
        basicsInfoCollectBeans.add(basicsInfoCollectBean6);
        basicsInfoCollectBeans.add(basicsInfoCollectBean7);
        basicsInfoCollectBeans.add(basicsInfoCollectBean8);
        basicsInfoCollectAdapter.addData(basicsInfoCollectBeans, true);
    }

    /**
     * Stops polling and removes every update for myListener while the screen is not in front.
     * onResume starts both again, so the two methods must stay matched.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        if (locationManager != null) {
            locationManager.removeUpdates(myListener);
        }
    }

    /**
     * Starts the polling cycle each time the screen comes to the front, including the first time.
     * Any timer left over is cancelled first, so only one ticks.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        // getLocationInfo stores the LocationManager field, registers for updates and may prompt
        // for location settings. gps() then adds a request on the best enabled fine, low-power
        // provider.
        getLocationInfo();
        gps();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_basics_info_collect;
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
        tv_basics_info_collect_title.setText("基础信息采集");
    }


    /**
     * Handles clicks on the back and right icons and the five picker fields. Each picker sets
     * state, and tag for the area levels, before calling getProvAndCities, which reads those
     * fields to choose the query, so the assignments must come first. Pickers work only while
     * pj_bh is empty or "0". Otherwise a dialog points to MainTaskActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_basics_info_collect_back:
                finish();
                // The zoom exit animation is applied right after finish, so it replaces the
                // default transition.
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                break;
            case R.id.im_basics_info_collect_right:
                // The list screen opens only with a non-zero fix in both coordinates.
                if (0!=longitude && 0!=latitude){
                    Intent intent = new Intent(BasicsInfoCollectActivity.this,BasicsInfoCollectListActivity.class);
                    startActivity(intent);
                }else {
                    MToastUtils.showToast(BasicsInfoCollectActivity.this,"当前未获取到经纬度信息，请确保您处于宽阔地带，无遮蔽物阻挡！");
                }
                break;
            case R.id.tv_basics_info_collect_province:
                if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                    // state 3 sends the province query, and tag is reset to 1 before being handed
                    // to BasicDialog along with state.
                    if ("0".equalsIgnoreCase(pj_bh) || CheckUtil.IsEmpty(pj_bh)){
                        state = 3;
                        tag =1;
                        if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                            getProvAndCities();
                        }else {
                            MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                        }
                    }else {
                        // With a task already bound, the confirm button opens MainTaskActivity
                        // carrying the current coordinates as double extras, and cancel just
                        // closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(BasicsInfoCollectActivity.this);
                        builder.setMessage("您当前已存在主任务，您的采集数据均绑定在该任务管理机构下，如需更改管理机构，请先退出当前任务并重新绑定该机构任务！");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(BasicsInfoCollectActivity.this,MainTaskActivity.class);
                                intent.putExtra("longitude",longitude);
                                intent.putExtra("latitude",latitude);
                                startActivity(intent);
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                }
                break;
            case R.id.tv_basics_info_collect_city:
                if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                    if ("0".equalsIgnoreCase(pj_bh) || CheckUtil.IsEmpty(pj_bh)){
                        // state 1 with tag 2 asks for the cities under prov_city_id5.
                        // getProvAndCities sends nothing if that id is 0.
                        state = 1;
                        tag =2;
                        if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                            getProvAndCities();
                        }else {
                            MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                        }
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BasicsInfoCollectActivity.this);
                        builder.setMessage("您当前已存在主任务，您的采集数据均绑定在该任务管理机构下，如需更改管理机构，请先退出当前任务并重新绑定该机构任务！");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(BasicsInfoCollectActivity.this,MainTaskActivity.class);
                                intent.putExtra("longitude",longitude);
                                intent.putExtra("latitude",latitude);
                                startActivity(intent);
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                }
                break;
            case R.id.tv_basics_info_collect_county:
                if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                    if ("0".equalsIgnoreCase(pj_bh) || CheckUtil.IsEmpty(pj_bh)){
                        // state 1 with tag 3 asks for the counties under prov_city_id1.
                        state = 1;
                        tag =3;
                        if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                            getProvAndCities();
                        }else {
                            MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                        }
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BasicsInfoCollectActivity.this);
                        builder.setMessage("您当前已存在主任务，您的采集数据均绑定在该任务管理机构下，如需更改管理机构，请先退出当前任务并重新绑定该机构任务！");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(BasicsInfoCollectActivity.this,MainTaskActivity.class);
                                intent.putExtra("longitude",longitude);
                                intent.putExtra("latitude",latitude);
                                startActivity(intent);
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                }
                break;
            case R.id.tv_basics_info_collect_village:
                if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                    if ("0".equalsIgnoreCase(pj_bh) || CheckUtil.IsEmpty(pj_bh)){
                        // state 1 with tag 4 asks for the towns under prov_city_id2.
                        state = 1;
                        tag =4;
                        if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                            getProvAndCities();
                        }else {
                            MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                        }
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BasicsInfoCollectActivity.this);
                        builder.setMessage("您当前已存在主任务，您的采集数据均绑定在该任务管理机构下，如需更改管理机构，请先退出当前任务并重新绑定该机构任务！");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(BasicsInfoCollectActivity.this,MainTaskActivity.class);
                                intent.putExtra("longitude",longitude);
                                intent.putExtra("latitude",latitude);
                                startActivity(intent);
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                }
                break;
            case R.id.tv_basics_info_collect_organizations:
                if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                    if ("0".equalsIgnoreCase(pj_bh) || CheckUtil.IsEmpty(pj_bh)){
                        // state 2 asks for organisations. tag keeps whatever level was last
                        // requested and is passed through to BasicDialog unchanged.
                        state = 2;
                        if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                            getProvAndCities();
                        }else {
                            MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                        }
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BasicsInfoCollectActivity.this);
                        builder.setMessage("您当前已存在主任务，您的采集数据均绑定在该任务管理机构下，如需更改管理机构，请先退出当前任务并重新绑定该机构任务！");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(BasicsInfoCollectActivity.this,MainTaskActivity.class);
                                intent.putExtra("longitude",longitude);
                                intent.putExtra("latitude",latitude);
                                startActivity(intent);
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                }
                break;
        }
    }

    /**
     * Opens the collection screen for the tapped tile once three checks pass, in this order: an
     * organisation in dep_bh, a main task in pj_bh, and a non-zero fix. Without pj_bh, it offers
     * relaFatherTask, which fetches the task for dep_bh and then opens the screen through
     * positions.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Stored before any check so the asynchronous relaFatherTask callback knows which tile was
        // tapped.
        positions = position;
        if (CheckUtil.IsEmpty(dep_bh) || "0".equalsIgnoreCase(dep_bh)){
            MToastUtils.showToast(BasicsInfoCollectActivity.this,"请先选择您的所属机构，再次进行此操作！");
        }else {
            if (CheckUtil.IsEmpty(pj_bh) || "0".equalsIgnoreCase(pj_bh)){
                AlertDialog.Builder builder = new AlertDialog.Builder(BasicsInfoCollectActivity.this);
                builder.setMessage("您当前尚未选择主任务，点击确定自动关联已选机构下的主任务！");
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                            // The request goes out only with a network. The dialog closes either
                            // way, and the screen opens later from the callback.
                            relaFatherTask();
                        }else {
                            MToastUtils.showToast(BasicsInfoCollectActivity.this,"当前网络不可用！");
                        }
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }else {
                // Each tile passes its own bud_type string and status 0. Example: tapping the
                // fifth tile, position 4, opens BasicsInfoCollectHeadWatersActivity with bud_type
                // "6". The isHardware extra goes only to positions 0 and 1.
                if (0!= longitude && 0!=latitude){
                    if (position == 0) {
                        Intent intent = new Intent(this, BasicsInfoCollectPreludeActivity.class);
                        intent.putExtra("bud_type", "4");
                        intent.putExtra("status", 0);
                        intent.putExtra("isHardware", isHardware);
                        startActivity(intent);
                    }
                    if (position == 1) {
                        Intent intent = new Intent(this, BasicsInfoCollectIrrigationActivity.class);
                        intent.putExtra("bud_type", "3");
                        intent.putExtra("status", 0);
                        intent.putExtra("isHardware", isHardware);
                        startActivity(intent);
                    }
                    if (position == 2) {
                        Intent intent = new Intent(this, BasicsInfoCollectOfThePileActivity.class);
                        intent.putExtra("bud_type", "2");
                        intent.putExtra("status", 0);
                        startActivity(intent);
                    }
                    if (position == 3) {
                        Intent intent = new Intent(this, BasicsInfoCollectGateActivity.class);
                        intent.putExtra("bud_type", "5");
                        intent.putExtra("status", 0);
                        startActivity(intent);
                    }
                    if (position == 4) {
                        Intent intent = new Intent(this, BasicsInfoCollectHeadWatersActivity.class);
                        intent.putExtra("bud_type", "6");
                        intent.putExtra("status", 0);
                        startActivity(intent);
                    }
                    if (position == 5) {
                        Intent intent = new Intent(this, BasicsInfoCollectFixityActivity.class);
                        intent.putExtra("bud_type", "7");
                        intent.putExtra("status", 0);
                        startActivity(intent);
                    }
                    if (position == 6) {
                        Intent intent = new Intent(this, BasicsInfoCollectPipelineActivity.class);
                        intent.putExtra("bud_type", "8");
                        intent.putExtra("status", 0);
                        startActivity(intent);
                    }
                    if (position == 7) {
                        Intent intent = new Intent(this, BasicsInfoCollectChannelActivity.class);
                        intent.putExtra("bud_type", "9");
                        intent.putExtra("status", 0);
                        startActivity(intent);
                    }
                }else {
                    MToastUtils.showToast(BasicsInfoCollectActivity.this,"定位失败，请确保您处于宽阔地带，无遮蔽物阻挡！");
                }
            }
        }
    }

    /**
     * Handles the return from the location settings screen opened with request code 4. If both the
     * GPS and network providers are still off, it stops polling and prompts again, which leads
     * back here. Otherwise it starts a fresh polling cycle. onResume also runs after this return
     * and restarts the timer, and since each start cancels the previous timer, one keeps ticking.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (4 == requestCode) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // 停止定时器
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(BasicsInfoCollectActivity.this);
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Reopens settings with the same request code, so this method runs
                            // again when the user comes back.
                            startActivityForResult(intent, 4);
                            builder = null;
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else {
                // 停止定时器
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
        // Results with other request codes go straight to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 定位
     * */
    @SuppressLint("MissingPermission")
    public void getLocationInfo(){
        // Stores the system LocationManager in the field that onPause, onDestroy and
        // onActivityResult use. It then registers myListener at 1000 ms and 0 m minimum distance
        // on the network provider, and also on GPS when the device lists a network provider.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是Network
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, myListener);
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, myListener);
            }
        }

        // With either location permission, it picks an enabled provider to read the last known
        // location. When neither GPS nor network is enabled, it stops polling, prompts for
        // location settings under request code 4 and returns before reading a location.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // getProviders(true) lists only enabled providers.
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                // 停止定时器
                if (!CheckUtil.IsEmpty(timer)){
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)){
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent,4);
                            dialogInterface.dismiss();
                            builder =null;
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
                // 没有可用的定位服务时不再继续
                return;
            }
            // getLastKnownLocation can return null when the provider holds no cached fix.
            location = locationManager.getLastKnownLocation(provider);
        }
    }

    /**
     * Asks the system for the enabled provider that best matches fine accuracy and low power, with
     * cost allowed and no altitude, bearing or speed. It registers myListener on that provider at
     * 1000 ms and 0 m, using a local LocationManager rather than the field. The polling handler
     * calls it on each of the first five ticks.
     */
    public void gps(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        //设置定位精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        //设置电量消耗等级
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        //设置是否需要返回速度信息
        criteria.setSpeedRequired(false);
        // 根据设置的Criteria对象，获取最符合此标准的provider对象
        String provider = locationManager.getBestProvider(criteria, true);
        //注册定位服务
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Because getBestProvider was asked for enabled providers only, a null result means
            // none is enabled. In that case, and when no location permission is granted, nothing
            // is registered.
            if (provider != null) {
                locationManager.requestLocationUpdates(provider, 1000, 0, myListener);
            }
        }
    }

    /**
     * Latest parsed relaFatherTask answer. Its first response entry provides pj_bh and a count
     * saved under the value_num preference.
     */
    private RelaFatherTaskBean relaFatherTaskBean;
    private List<RelaFatherTaskBean.response> relaFatherTaskResponse;
    /**
     * Tile beans built by initData and handed to the grid adapter.
     */
    private List<BasicsInfoCollectBean> basicsInfoCollectBeans;
    /**
     * Asks the server for the main task tied to user_bh and dep_bh, then stores pj_bh and opens
     * the screen for the tile saved in positions. The progress dialog is shown first unless it is
     * already up or the activity is finishing.
     */
    private void relaFatherTask() {
        if (!isFinishing() && !mpDialog.isShowing()) {
            mpDialog.show();
        }
        OkHttpUtils
                .get()
                .url("http://www.acquisition.example:8088/growers/rest/task/relaFatherTask/"+user_bh+"/"+dep_bh)
                .addHeader("Cookie",Cookie)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    // Any request failure lands here, not only a timeout. It logs the request,
                    // hides the spinner and shows the timeout toast. connTimeOut(10000) gives the
                    // connection 10 s.
                    @Override
                    public void onError(Request request, Exception e) {
                        String result = request.toString();
                        Log.d("info", "result=" + result);
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                            MToastUtils.showToast(BasicsInfoCollectActivity.this,"网络请求超时！");
                        }
                    }
                    @Override
                    public void onResponse(String response) {
                        String result = response;
                        Log.d("info", "result=" + result);
                        Gson gson = new Gson();
                        // code 1 means success and -2 ends the session. Any other code only shows
                        // the server's msg.
                        relaFatherTaskBean = gson.fromJson(result, RelaFatherTaskBean.class);
                        int code = relaFatherTaskBean.getCode();
                        String msg = relaFatherTaskBean.getMsg();
                        // The spinner is dismissed before the code is examined, so every outcome
                        // hides it.
                        mpDialog.dismiss();
                        if (1 == code) {
                            relaFatherTaskResponse = relaFatherTaskBean.getResponse();
                            // 标记已关联主任务
                            rela_status ="678";
                            // Only the first response entry is read. An empty list leaves pj_bh
                            // unchanged and opens nothing, though rela_status has already been
                            // set.
                            if (!CheckUtil.IsEmpty(relaFatherTaskResponse)) {
                                if (!CheckUtil.IsEmpty(relaFatherTaskResponse.get(0).getCont_num())) {
                                    SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this,"value_num",relaFatherTaskResponse.get(0).getCont_num());
                                }
                                // 主任务编号
                                if (!CheckUtil.IsEmpty(relaFatherTaskResponse.get(0).getPj_bh())) {
                                    // Once pj_bh is set here, later tile taps skip the task
                                    // dialog. Screens are chosen by the same position order as in
                                    // onItemClick.
                                    pj_bh = relaFatherTaskResponse.get(0).getPj_bh();
                                    if (positions == 0) {
                                        Intent intent = new Intent(BasicsInfoCollectActivity.this, BasicsInfoCollectPreludeActivity.class);
                                        intent.putExtra("bud_type", "4");
                                        intent.putExtra("status", 0);
                                        startActivity(intent);
                                    }
                                    if (positions == 1) {
                                        Intent intent = new Intent(BasicsInfoCollectActivity.this, BasicsInfoCollectIrrigationActivity.class);
                                        intent.putExtra("bud_type", "3");
                                        intent.putExtra("status", 0);
                                        startActivity(intent);
                                    }
                                    if (positions == 2) {
                                        Intent intent = new Intent(BasicsInfoCollectActivity.this, BasicsInfoCollectOfThePileActivity.class);
                                        intent.putExtra("bud_type", "2");
                                        intent.putExtra("status", 0);
                                        startActivity(intent);
                                    }
                                    if (positions == 3) {
                                        Intent intent = new Intent(BasicsInfoCollectActivity.this, BasicsInfoCollectGateActivity.class);
                                        intent.putExtra("bud_type", "5");
                                        intent.putExtra("tag", 5);
                                        startActivity(intent);
                                    }
                                    if (positions == 4) {
                                        Intent intent = new Intent(BasicsInfoCollectActivity.this, BasicsInfoCollectHeadWatersActivity.class);
                                        intent.putExtra("bud_type", "6");
                                        intent.putExtra("tag", 6);
                                        startActivity(intent);
                                    }
                                    if (positions == 5) {
                                        Intent intent = new Intent(BasicsInfoCollectActivity.this, BasicsInfoCollectFixityActivity.class);
                                        intent.putExtra("bud_type", "7");
                                        intent.putExtra("tag", 7);
                                        startActivity(intent);
                                    }
                                    if (positions == 6) {
                                        Intent intent = new Intent(BasicsInfoCollectActivity.this, BasicsInfoCollectPipelineActivity.class);
                                        intent.putExtra("bud_type", "8");
                                        intent.putExtra("status", 0);
                                        startActivity(intent);
                                    }
                                    if (positions == 7) {
                                        Intent intent = new Intent(BasicsInfoCollectActivity.this, BasicsInfoCollectChannelActivity.class);
                                        intent.putExtra("bud_type", "9");
                                        intent.putExtra("status", 0);
                                        startActivity(intent);
                                    }
                                }
                            }
                        } else if (-2 == code) {
                            // On session end, user_bh is saved as 0 and user_name as empty before
                            // LoginActivity opens. finish removes this screen from the back stack.
                            MToastUtils.showToast(BasicsInfoCollectActivity.this, msg);
                            // 清空用户信息
                            SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_bh", 0);
                            SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_name", "");
                            Intent intent = new Intent(BasicsInfoCollectActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            MToastUtils.showToast(BasicsInfoCollectActivity.this, msg);
                        }
                    }
                });
    }

    /**
     * Sends one query, chosen by state. 0 fills the fields from the current fix, 1 lists child
     * areas for tag 2, 3 or 4, 2 lists organisations under prov_city_id3, and 3 lists provinces.
     * The blocks are separate ifs, but state holds one value, so a call sends at most one request.
     * For states 1 to 3, the result opens a BasicDialog whose choice returns through listener.
     */
    private void getProvAndCities() {
        if (state == 0){
            // 获取省市县接口
            if (!isFinishing() && !mpDialog.isShowing()){
                mpDialog.show();
            }
            // No request is sent once the activity is finishing.
            if (!isFinishing()){
                // The path carries longitude, latitude, state, prov_city_id and user_bh in that
                // order, and the Cookie field is sent as a header.
                OkHttpUtils
                        .get()
                        .url("http://www.acquisition.example:8088/growers/rest/InfoAcquThree/getProvAndCities/" + longitude+"/"+latitude+"/"+state+"/"+prov_city_id+"/" + user_bh)
                        .addHeader("Cookie",Cookie)
                        .build()
                        .connTimeOut(10000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                String result = request.toString();
                                Log.d("info", "result=" + result);
                                if (!CheckUtil.IsEmpty(mpDialog)) {
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(BasicsInfoCollectActivity.this,"网络请求超时！");
                                }
                            }
                            @Override
                            public void onResponse(String response) {
                                String result = response;
                                Log.d("info", "result=" + result);
                                Gson gson = new Gson();
                                provAndCitiesBean = gson.fromJson(result, ProvAndCitiesBean.class);
                                int code = provAndCitiesBean.getCode();
                                String msg = provAndCitiesBean.getMsg();
                                mpDialog.dismiss();
                                if (1 == code) {
                                    responses = provAndCitiesBean.getResponse();
                                    // prov_city_id3 is cleared so a later organisation query falls
                                    // back to the prov_city_id taken from this answer.
                                    prov_city_id3 = 0;
                                    if (CheckUtil.IsEmpty(responses)) {
                                        return;
                                    }
                                    // Only responses.get(0) is read. Its gvList holds
                                    // organisations and its bs list takes priority below.
                                    gvList = responses.get(0).getGvList();
                                    bs = responses.get(0).getBs();
                                    // 判断当前是否选择了任务
                                    if ("0"!=pj_bh && !CheckUtil.IsEmpty(pj_bh)){
                                        // 判断返回信息中是否存在内容
                                        if (!CheckUtil.IsEmpty(provAndCitiesBean) && !CheckUtil.IsEmpty(responses)){
                                            // A non-empty bs sets only the province text and
                                            // prov_city_id. City, county, town and organisation
                                            // keep their current values.
                                            if (!CheckUtil.IsEmpty(bs)){
                                                // 判断接口返回的是否有数据
                                                if (!CheckUtil.IsEmpty(bs.get(0).getProv_name())){
                                                    tv_basics_info_collect_province.setText(bs.get(0).getProv_name());
                                                }
                                                if (!CheckUtil.IsEmpty(bs.get(0).getProv_city_id())){
                                                    prov_city_id = bs.get(0).getProv_city_id();
                                                }
                                            }else {
                                                // 判断返回的结果是否为空
                                                if (!CheckUtil.IsEmpty(responses.get(0).getProvince())){
                                                    // Otherwise every level found in responses.get(0) is
                                                    // written: names go to the text views, and ids go to
                                                    // prov_city_id5, prov_city_id1, prov_city_id2 and
                                                    // prov_city_id, each only when non-empty.
                                                    tv_basics_info_collect_province.setText(responses.get(0).getProvince());
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getProvince_bh())){
                                                    prov_city_id5 = responses.get(0).getProvince_bh();
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getCity())){
                                                    tv_basics_info_collect_city.setText(responses.get(0).getCity());
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getCity_bh())){
                                                    prov_city_id1 = responses.get(0).getCity_bh();
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getCounty())){
                                                    tv_basics_info_collect_county.setText(responses.get(0).getCounty());
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getCounty_bh())){
                                                    prov_city_id2 = responses.get(0).getCounty_bh();
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getTown())){
                                                    tv_basics_info_collect_village.setText(responses.get(0).getTown());
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getProv_city_id())){
                                                    prov_city_id = responses.get(0).getProv_city_id();
                                                }
                                                // 管理机构的信息
                                                if (!CheckUtil.IsEmpty(gvList)){
                                                    // The first organisation listed becomes the
                                                    // displayed name and the dep_bh default, so tiles
                                                    // can open without a manual pick.
                                                    if (!CheckUtil.IsEmpty(gvList.get(0).getDep_name())){
                                                        tv_basics_info_collect_organizations.setText(gvList.get(0).getDep_name());
                                                    }
                                                    if (!CheckUtil.IsEmpty(gvList.get(0).getDep_bh())){
                                                        dep_bh = gvList.get(0).getDep_bh();
                                                    }
                                                }else {
                                                    // With no organisations, dep_bh becomes null, which
                                                    // onItemClick treats as none chosen.
                                                    dep_bh = null;
                                                }
                                            }
                                        }
                                    }else {
                                        // Fills the same fields as the branch above, from the same
                                        // sources.
                                        if (!CheckUtil.IsEmpty(provAndCitiesBean) && !CheckUtil.IsEmpty(responses)){
                                            // 判断接口返回的是否有数据
                                            if (!CheckUtil.IsEmpty(bs)){
                                                if (!CheckUtil.IsEmpty(bs.get(0).getProv_name())){
                                                    tv_basics_info_collect_province.setText(bs.get(0).getProv_name());
                                                }
                                                if (!CheckUtil.IsEmpty(bs.get(0).getProv_city_id())){
                                                    prov_city_id = bs.get(0).getProv_city_id();
                                                }
                                            }else {
                                                // 判断返回的结果是否为空
                                                if (!CheckUtil.IsEmpty(responses.get(0).getProvince())){
                                                    tv_basics_info_collect_province.setText(responses.get(0).getProvince());
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getProvince_bh())){
                                                    prov_city_id5 = responses.get(0).getProvince_bh();
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getCity())){
                                                    tv_basics_info_collect_city.setText(responses.get(0).getCity());
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getCity_bh())){
                                                    prov_city_id1 = responses.get(0).getCity_bh();
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getCounty())){
                                                    tv_basics_info_collect_county.setText(responses.get(0).getCounty());
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getCounty_bh())){
                                                    prov_city_id2 = responses.get(0).getCounty_bh();
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getTown())){
                                                    tv_basics_info_collect_village.setText(responses.get(0).getTown());
                                                }
                                                if (!CheckUtil.IsEmpty(responses.get(0).getProv_city_id())){
                                                    prov_city_id = responses.get(0).getProv_city_id();
                                                }
                                                // 管理机构的信息
                                                if (!CheckUtil.IsEmpty(gvList)){
                                                    if (!CheckUtil.IsEmpty(gvList.get(0).getDep_name())){
                                                        tv_basics_info_collect_organizations.setText(gvList.get(0).getDep_name());
                                                    }
                                                    if (!CheckUtil.IsEmpty(gvList.get(0).getDep_bh())){
                                                        dep_bh = gvList.get(0).getDep_bh();
                                                    }
                                                }else {
                                                    dep_bh = null;
                                                }
                                            }
                                        }
                                    }
                                } else if (-2 == code) {
                                    // Ends the session the same way relaFatherTask does. Codes
                                    // other than 1 and -2 are dropped without a message.
                                    MToastUtils.showToast(BasicsInfoCollectActivity.this, msg);
                                    // 清空用户信息
                                    SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_bh", 0);
                                    SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_name", "");
                                    Intent intent = new Intent(BasicsInfoCollectActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
            }
        }
        // 当前采集点所在位置，省、市、县、镇的集合
        if (state == 1) {
            // tag 2 lists the cities under the province id held in prov_city_id5. While that id is
            // 0, the call sends no request and shows no message.
            if (tag == 2 ) {
                if (CheckUtil.IsEmpty(prov_city_id5) || prov_city_id5 == 0){

                }else {
                    // 获取省市县接口
                    if (!isFinishing() && !mpDialog.isShowing()) {
                        mpDialog.show();
                    }
                    // From here on the path sends latitude before longitude, then state, the
                    // parent id and user_bh.
                    OkHttpUtils
                            .get()
                            .url("http://www.acquisition.example:8088/growers/rest/InfoAcquThree/getProvAndCities/" + latitude + "/" + longitude + "/" + state + "/" + prov_city_id5 + "/" + user_bh)
                            .addHeader("Cookie",Cookie)
                            .build()
                            .connTimeOut(10000)
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    String result = request.toString();
                                    Log.d("info", "result=" + result);
                                    if (!CheckUtil.IsEmpty(mpDialog)) {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(BasicsInfoCollectActivity.this,"网络请求超时！");
                                    }
                                }
                                @Override
                                public void onResponse(String response) {
                                    String result = response;
                                    Log.d("info", "result=" + result);
                                    Gson gson = new Gson();
                                    provAndCitiesBean = gson.fromJson(result, ProvAndCitiesBean.class);
                                    int code = provAndCitiesBean.getCode();
                                    String msg = provAndCitiesBean.getMsg();
                                    mpDialog.dismiss();
                                    if (1 == code) {
                                        responses = provAndCitiesBean.getResponse();
                                        // An empty response list stops here without a message,
                                        // after the spinner has been dismissed.
                                        if (CheckUtil.IsEmpty(responses)) {
                                            return;
                                        }
                                        gvList = responses.get(0).getGvList();
                                        bs = responses.get(0).getBs();
                                        // The dialog opens only when bs has entries. It receives
                                        // tag and state, and the choice comes back through
                                        // listener.
                                        if (!CheckUtil.IsEmpty(bs)){
                                            // 通过接口返回数据展示Dialog
                                            BasicDialog basicDialog = new BasicDialog(BasicsInfoCollectActivity.this, R.style.Dialog, bs, gvList, listener, tag, state);
                                            basicDialog.show();
                                        }
                                    } else if (-2 == code) {
                                        MToastUtils.showToast(BasicsInfoCollectActivity.this, msg);
                                        // 清空用户信息
                                        SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_bh", 0);
                                        SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_name", "");
                                        Intent intent = new Intent(BasicsInfoCollectActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                }
            }
            // tag 3 lists the counties under the city id held in prov_city_id1, with the same rule
            // for a 0 id.
            if (tag == 3 ) {
                if (CheckUtil.IsEmpty(prov_city_id1) || prov_city_id1 == 0){

                }else {
                    // 获取省市县接口
                    if (!isFinishing() && !mpDialog.isShowing()) {
                        mpDialog.show();
                    }
                    OkHttpUtils
                            .get()
                            .url("http://www.acquisition.example:8088/growers/rest/InfoAcquThree/getProvAndCities/" + latitude + "/" + longitude + "/" + state + "/" + prov_city_id1 + "/" + user_bh)
                            .addHeader("Cookie",Cookie)
                            .build()
                            .connTimeOut(10000)
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    String result = request.toString();
                                    Log.d("info", "result=" + result);
                                    if (!CheckUtil.IsEmpty(mpDialog)) {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(BasicsInfoCollectActivity.this,"网络请求超时！");
                                    }
                                }

                                @Override
                                public void onResponse(String response) {
                                    String result = response;
                                    Log.d("info", "result=" + result);
                                    Gson gson = new Gson();
                                    provAndCitiesBean = gson.fromJson(result, ProvAndCitiesBean.class);
                                    int code = provAndCitiesBean.getCode();
                                    String msg = provAndCitiesBean.getMsg();
                                    mpDialog.dismiss();
                                    if (1 == code) {
                                        responses = provAndCitiesBean.getResponse();
                                        if (CheckUtil.IsEmpty(responses)) {
                                            return;
                                        }
                                        gvList = responses.get(0).getGvList();
                                        bs = responses.get(0).getBs();
                                        if (!CheckUtil.IsEmpty(bs)){
                                            // 通过接口返回数据展示Dialog
                                            BasicDialog basicDialog = new BasicDialog(BasicsInfoCollectActivity.this, R.style.Dialog, bs, gvList, listener, tag, state);
                                            basicDialog.show();
                                        }
                                    } else if (-2 == code) {
                                        MToastUtils.showToast(BasicsInfoCollectActivity.this, msg);
                                        // 清空用户信息
                                        SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_bh", 0);
                                        SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_name", "");
                                        Intent intent = new Intent(BasicsInfoCollectActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                }
            }
            // tag 4 lists the towns under the county id held in prov_city_id2, with the same rule
            // for a 0 id.
            if (tag == 4 ) {
                if (CheckUtil.IsEmpty(prov_city_id2) || prov_city_id2 == 0){

                }else {
                    // 获取省市县接口
                    if (!isFinishing() && !mpDialog.isShowing()) {
                        mpDialog.show();
                    }
                    OkHttpUtils
                            .get()
                            .url("http://www.acquisition.example:8088/growers/rest/InfoAcquThree/getProvAndCities/" + latitude + "/" + longitude + "/" + state + "/" + prov_city_id2 + "/" + user_bh)
                            .addHeader("Cookie",Cookie)
                            .build()
                            .connTimeOut(10000)
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    String result = request.toString();
                                    Log.d("info", "result=" + result);
                                    if (!CheckUtil.IsEmpty(mpDialog)) {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(BasicsInfoCollectActivity.this,"网络请求超时！");
                                    }
                                }

                                @Override
                                public void onResponse(String response) {
                                    String result = response;
                                    Log.d("info", "result=" + result);
                                    Gson gson = new Gson();
                                    provAndCitiesBean = gson.fromJson(result, ProvAndCitiesBean.class);
                                    int code = provAndCitiesBean.getCode();
                                    String msg = provAndCitiesBean.getMsg();
                                    mpDialog.dismiss();
                                    if (1 == code) {
                                        responses = provAndCitiesBean.getResponse();
                                        if (CheckUtil.IsEmpty(responses)) {
                                            return;
                                        }
                                        gvList = responses.get(0).getGvList();
                                        bs = responses.get(0).getBs();
                                        if (!CheckUtil.IsEmpty(bs)){
                                            // 通过接口返回数据展示Dialog
                                            BasicDialog basicDialog = new BasicDialog(BasicsInfoCollectActivity.this, R.style.Dialog, bs, gvList, listener, tag, state);
                                            basicDialog.show();
                                        }
                                    } else if (-2 == code) {
                                        MToastUtils.showToast(BasicsInfoCollectActivity.this, msg);
                                        // 清空用户信息
                                        SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_bh", 0);
                                        SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_name", "");
                                        Intent intent = new Intent(BasicsInfoCollectActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                }
            }
        }
        // Organisations are looked up under prov_city_id3, the most specific area chosen. Example:
        // after a county with id 25 is picked, listener sets prov_city_id3 to 25 and the path
        // carries 25. Right after an automatic lookup it is 0, so prov_city_id is used instead.
        if (state == 2) {
            if (CheckUtil.IsEmpty(prov_city_id3) || prov_city_id3 == 0){
                prov_city_id3 = prov_city_id;
            }
            if (!CheckUtil.IsEmpty(prov_city_id3)){
                // 获取省市县接口
                if (!isFinishing() && !mpDialog.isShowing()) {
                    mpDialog.show();
                }
                OkHttpUtils
                        .get()
                        .url("http://www.acquisition.example:8088/growers/rest/InfoAcquThree/getProvAndCities/" + latitude + "/" + longitude + "/" + state + "/" + prov_city_id3 + "/" + user_bh)
                        .addHeader("Cookie",Cookie)
                        .build()
                        .connTimeOut(10000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                String result = request.toString();
                                Log.d("info", "result=" + result);
                                if (!CheckUtil.IsEmpty(mpDialog)) {
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(BasicsInfoCollectActivity.this,"网络请求超时！");
                                }
                            }
                            @Override
                            public void onResponse(String response) {
                                String result = response;
                                Log.d("info", "result=" + result);
                                Gson gson = new Gson();
                                provAndCitiesBean = gson.fromJson(result, ProvAndCitiesBean.class);
                                int code = provAndCitiesBean.getCode();
                                String msg = provAndCitiesBean.getMsg();
                                mpDialog.dismiss();
                                if (1 == code) {
                                    responses = provAndCitiesBean.getResponse();
                                    // Unlike the area queries, an empty answer or one without
                                    // organisations is reported with a toast. code 0 gets a
                                    // generic retry message.
                                    if (CheckUtil.IsEmpty(responses)) {
                                        MToastUtils.showToast(BasicsInfoCollectActivity.this,"您当前所选地区没有对应的管理机构，请确认后重试！");
                                    }else {
                                        gvList = responses.get(0).getGvList();
                                        bs = responses.get(0).getBs();
                                        if (!CheckUtil.IsEmpty(gvList) && gvList.size()!=0){
                                            // 通过接口返回数据展示Dialog
                                            BasicDialog basicDialog = new BasicDialog(BasicsInfoCollectActivity.this, R.style.Dialog, bs, gvList, listener, tag, state);
                                            basicDialog.show();
                                        }else {
                                            MToastUtils.showToast(BasicsInfoCollectActivity.this,"您当前所选地区没有对应的管理机构，请确认后重试！");
                                        }
                                    }
                                } else if (-2 == code) {
                                    MToastUtils.showToast(BasicsInfoCollectActivity.this, msg);
                                    // 清空用户信息
                                    SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_bh", 0);
                                    SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_name", "");
                                    Intent intent = new Intent(BasicsInfoCollectActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else if (0 == code){
                                    MToastUtils.showToast(BasicsInfoCollectActivity.this, "网络异常，请重试！");
                                }
                            }
                        });
            }
        }
        // 当前采集点所在位置，省、市、县、镇的集合
        if (state == 3) {
            // 获取省市县接口
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            // The province list is requested with prov_city_id4 as the parent id.
            OkHttpUtils
                    .get()
                    .url("http://www.acquisition.example:8088/growers/rest/InfoAcquThree/getProvAndCities/" + latitude+"/"+longitude+"/"+state+"/"+prov_city_id4+"/" + user_bh)
                    .addHeader("Cookie",Cookie)
                    .build()
                    .connTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            String result = request.toString();
                            Log.d("info", "result=" + result);
                            if (!CheckUtil.IsEmpty(mpDialog)) {
                                mpDialog.dismiss();
                                MToastUtils.showToast(BasicsInfoCollectActivity.this,"网络请求超时！");
                            }
                        }
                        @Override
                        public void onResponse(String response) {
                            String result = response;
                            Log.d("info", "result=" + result);
                            Gson gson = new Gson();
                            provAndCitiesBean = gson.fromJson(result, ProvAndCitiesBean.class);
                            int code = provAndCitiesBean.getCode();
                            String msg = provAndCitiesBean.getMsg();
                            mpDialog.dismiss();
                            if (1 == code) {
                                responses = provAndCitiesBean.getResponse();
                                if (CheckUtil.IsEmpty(responses)) {
                                    return;
                                }
                                gvList = responses.get(0).getGvList();
                                bs = responses.get(0).getBs();
                                if (!CheckUtil.IsEmpty(bs)){
                                    // 通过接口返回数据展示Dialog
                                    BasicDialog basicDialog = new BasicDialog(BasicsInfoCollectActivity.this, R.style.Dialog, bs, gvList, listener, tag, state);
                                    basicDialog.show();
                                }
                            } else if (-2 == code) {
                                MToastUtils.showToast(BasicsInfoCollectActivity.this, msg);
                                // 清空用户信息
                                SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_bh", 0);
                                SharedPreferencesUtil.saveData(BasicsInfoCollectActivity.this, "user_name", "");
                                Intent intent = new Intent(BasicsInfoCollectActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Stops polling and removes myListener through the locationManager field, which
     * getLocationInfo sets when onResume runs.
     */
    @Override
    public void onDestroy() {
        if (!CheckUtil.IsEmpty(timer)){
            timer.cancel();
            timer = null;
        }
        // 移除定位监听
        locationManager.removeUpdates(myListener);
        super.onDestroy();
    }

    /**
     * 选择地区或管理机构后的回调
     **/
    private BasicDialog.Listener listener = new BasicDialog.Listener() {
        // Receives a BasicDialog choice: code 1 is an area at level tag, code 2 an organisation
        // with key bh, and code 3 a province. An area choice stores its id, clears every lower
        // level's id and text, sets prov_city_id3 to that id and resets dep_bh to "0". Example: a
        // city with id 12 sets prov_city_id1 and prov_city_id3 to 12, sets prov_city_id2 to 0, and
        // blanks county, town and organisation.
        @Override
        public void send(String areName,int code,int tag, int id, String bh) {
            if (code == 1) {
                if (tag == 1) {
                    tv_basics_info_collect_province.setText(areName);
                    prov_city_id5 = id;
                    prov_city_id1 = 0;
                    prov_city_id2 = 0;
                    prov_city_id3 = id;
                    dep_bh = "0";
                    tv_basics_info_collect_city.setText("");
                    tv_basics_info_collect_county.setText("");
                    tv_basics_info_collect_village.setText("");
                    tv_basics_info_collect_organizations.setText("");
                }
                if (tag == 2) {
                    tv_basics_info_collect_city.setText(areName);
                    prov_city_id1 = id;
                    prov_city_id2 = 0;
                    prov_city_id3 = id;
                    dep_bh = "0";
                    tv_basics_info_collect_county.setText("");
                    tv_basics_info_collect_village.setText("");
                    tv_basics_info_collect_organizations.setText("");
                }
                if (tag == 3) {
                    tv_basics_info_collect_county.setText(areName);
                    prov_city_id2 = id;
                    prov_city_id3 = id;
                    dep_bh ="0";
                    tv_basics_info_collect_village.setText("");
                    tv_basics_info_collect_organizations.setText("");
                }
                // A town has no id field of its own; its id is kept only in prov_city_id3, ready
                // for the organisation query.
                if (tag == 4) {
                    tv_basics_info_collect_village.setText(areName);
                    tv_basics_info_collect_organizations.setText("");
                    prov_city_id3 = id;
                    dep_bh = "0";
                }
            }
            // Only the organisation text and dep_bh change; the area ids stay as they were, which
            // clears the first check in onItemClick.
            if (code == 2){
                tv_basics_info_collect_organizations.setText(areName);
                dep_bh = bh;
            }
            // Resets the fields exactly as a code 1 province choice does.
            if (code == 3){
                tv_basics_info_collect_province.setText(areName);
                prov_city_id5 = id;
                prov_city_id1 = 0;
                prov_city_id2 = 0;
                prov_city_id3 = id;
                dep_bh = "0";
                tv_basics_info_collect_city.setText("");
                tv_basics_info_collect_county.setText("");
                tv_basics_info_collect_village.setText("");
                tv_basics_info_collect_organizations.setText("");
            }
        }
    };

    /**
     *实现一个自定义监听器
     *当接受到定位改变时，变调用此方法。
     **/
    private final class MyLocationListener implements LocationListener {
        /**
         * Stores each fix and stops polling once both values are non-zero, because the polling
         * handler has nothing more to wait for. It then shows the coordinates and, on the first
         * usable fix with a network, runs the automatic getProvAndCities lookup.
         */
        @Override
        public void onLocationChanged(Location location) {
            // 记录经纬度
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // 停止定时器
            if (0 != longitude && 0!=latitude && !CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            // positionx equals the number of digits after the decimal point plus 2. Example:
            // "116.123456789" has length 13 with the dot at index 3, giving 11, which is above 10,
            // so the value is cut with scale 10 and ROUND_DOWN and shown as 116.1234567890.
            // "116.12345678" gives 10 and is shown as it is.
            String x=(""+longitude);
            String y=(""+latitude);
            int positionx=x.length()-x.indexOf(".")+1;
            int positiony=y.length()-y.indexOf(".")+1;
            if(positionx>10){
                tv_basics_info_collect_addressE.setText("E:"+BigDecimal.valueOf(longitude).setScale(10,BigDecimal.ROUND_DOWN));
            }else{
                tv_basics_info_collect_addressE.setText("E:" + longitude);
            }
            if(positiony>10){
                tv_basics_info_collect_addressN.setText("N:"+BigDecimal.valueOf(latitude).setScale(10,BigDecimal.ROUND_DOWN));
            }else{
                tv_basics_info_collect_addressN.setText("N:" + latitude);
            }
            // isFirst limits this to one automatic lookup since initView last reset it. Later
            // fixes only update the coordinates, and further lookups come from refresh or the
            // polling handler.
            if (isFirst == 0 && 0 != longitude && 0 != latitude) {
                if (NetStatusUtil.isNetValid(BasicsInfoCollectActivity.this)) {
                    getProvAndCities();
                    isFirst++;
                } else {
                    MToastUtils.showToast(BasicsInfoCollectActivity.this, "当前网络不可用！");
                }
            }
        }

        /**
         * Status and provider changes are ignored here. Disabled location is handled by the
         * settings prompts in getLocationInfo and onActivityResult.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
