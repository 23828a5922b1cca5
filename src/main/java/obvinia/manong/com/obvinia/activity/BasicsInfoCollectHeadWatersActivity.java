/*
 * Screen for collecting one field node of type "6": it reads the device position, asks the server
 * for the record at that spot, fills an editable form, and posts the edited record back. onResume
 * starts a 500 ms Timer whose ticks reach mHandler and keep re-registering MyLocationListener. The
 * first non-zero fix makes the listener call getWaterReservoir once, which posts JSON on a worker
 * thread. Results come back as Message codes to mHandler, which fills the views on the main
 * thread. Saving goes through saveWaterReservoir and postJson2, and a successful save triggers a
 * fresh query. The shared JsonString, GpsNum, timer and the server lists tie these steps together.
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
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.BasicsInfoCollectPreludeBean;
import obvinia.manong.com.obvinia.bean.CollFirstInfoGetBean;
import obvinia.manong.com.obvinia.bean.SaveFirstInfoGetBean;
import obvinia.manong.com.obvinia.bean.SaveWaterReservoirBean;
import obvinia.manong.com.obvinia.bean.WaterReservoirBean;
import obvinia.manong.com.obvinia.httputils.UrlUtil;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.view.FatherNodeVoChannelDialog;
import obvinia.manong.com.obvinia.view.SonNodeVoChannelDialog;

/**
 * 水源信息采集
 */
public class BasicsInfoCollectHeadWatersActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Content type for both request bodies. Each body is the Gson JSON held in JsonString.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private List<String> list;//选择子节点ID集合
    private String father_bud_bh;//父节点ID
    private TitleActivity titleActivity;
    /**
     * A single listener instance is used by getLocationInfo, gps, onPause and onDestroy. Because
     * it is the same object, removeUpdates(myListener) detaches every registration made through
     * it.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private TextView tv_basics_info_collect_head_waters_ids, tv_basics_info_collect_head_waters_fathers, tv_basics_info_collect_head_waters_sons;
    private TextView tv_basics_info_collect_head_waters_coordinates, tv_basics_info_collect_head_waters_pictures;
    private EditText tv_basics_info_collect_head_waters_names, tv_basics_info_collect_head_waters_memos;
    private TextView tv_basics_info_collect_head_waters_E, tv_basics_info_collect_head_waters_N;
    private LinearLayout layout_basics_info_collect_head_waters_items;
    private List<EditText> itemEdits;//参数输入框，与itemList一一对应
    private LocationManager locationManager;
    private String provider;
    private AlertDialog.Builder builder;
    private Timer timer;
    /**
     * Last fix written by MyLocationListener. A value of 0 in either one means "no fix yet", and
     * the touch handler, the map button and the timer tick all test for that.
     */
    private double latitude, longitude;
    /**
     * Holds the request body shared by the build step and its post step. getWaterReservoir and
     * saveWaterReservoir must set it immediately before calling postJson1 or postJson2, because
     * the worker thread reads it later.
     */
    private String JsonString;
    private ProgressDialog mpDialog;
    private List<CollFirstInfoGetBean.itemList> itemList;
    private List<CollFirstInfoGetBean.nodeList> nodeLists;
    private List<CollFirstInfoGetBean.itemPicList> itemPicList;
    private List<CollFirstInfoGetBean.response> responses;
    private CollFirstInfoGetBean collFirstInfoGetBean;
    private SaveFirstInfoGetBean saveFirstInfoGetBean;
    private Location location;
    /**
     * Counts timer ticks since the last restart. Once it passes 4, the handler decides whether a
     * fix arrived.
     */
    private int GpsNum;
    private List<BasicsInfoCollectPreludeBean> basicsInfoCollectPreludeBeans;
    private FloatingActionButton btn_basics_info_collect_head_waters;
    private AlertDialog.Builder isExist;
    /**
     * status is taken from the launching intent and becomes 4 after a successful save. is_update
     * equal to 1 locks the form. isFirst makes the listener query the server only once.
     */
    private int status, is_update, isFirst;
    /**
     * bud_type and bud_bh start from the launching intent. bud_bh is replaced by the server's
     * value when a response carries one.
     */
    private String bud_type;
    private String bud_bh;
    /**
     * bud_name keeps the server's name, so saveWaterReservoir can fall back to it when the name
     * box is blank.
     */
    private String bud_name;

    /**
     * 地图选点返回
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is replaced so later getIntent() calls see the point returned from the map
        // screen instead of the original launch extras.
        super.onNewIntent(intent);
        setIntent(intent);
        // The extras are expected to be non-null and to hold the list under this key. Only the
        // first element's point is shown.
        basicsInfoCollectPreludeBeans = (List<BasicsInfoCollectPreludeBean>) intent.getExtras().getSerializable("basicsInfoCollectPreludeBeans");
        if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans)) {
            tv_basics_info_collect_head_waters_coordinates.setTextSize(14);
            tv_basics_info_collect_head_waters_coordinates.setTextColor(getResources().getColor(R.color.black));
            tv_basics_info_collect_head_waters_coordinates.setText(basicsInfoCollectPreludeBeans.get(0).getPoint());
        }
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        // The save action checks the input in this order: name present, then a real coordinate,
        // then network available. Only after all three does it show a confirmation dialog that
        // calls saveWaterReservoir.
        titleActivity = $(R.id.title_basics_info_collect_head_waters);
        titleActivity.setRightText("保存");
        titleActivity.setRightOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckUtil.IsEmpty(tv_basics_info_collect_head_waters_names.getText().toString().trim())) {
                    // The coordinate box counts as empty when it is blank or still shows the
                    // placeholder "使用当前位置". Either case blocks saving, because saveWaterReservoir
                    // splits this text into numbers.
                    if (CheckUtil.IsEmpty(tv_basics_info_collect_head_waters_coordinates.getText().toString().trim()) || "使用当前位置".equalsIgnoreCase(tv_basics_info_collect_head_waters_coordinates.getText().toString())) {
                        MToastUtils.showToast(BasicsInfoCollectHeadWatersActivity.this, "位置坐标不可为空,请录取经纬度！");
                    } else {
                        if (NetStatusUtil.isNetValid(BasicsInfoCollectHeadWatersActivity.this)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BasicsInfoCollectHeadWatersActivity.this);
                            builder.setMessage("您正在执行数据提交操作，请您仔细审查数据是否可靠，部分数据一经提交将无法修改！");
                            builder.setCancelable(false);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    saveWaterReservoir();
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
                            MToastUtils.showToast(BasicsInfoCollectHeadWatersActivity.this, "当前网络不可用！");
                        }
                    }
                } else {
                    MToastUtils.showToast(BasicsInfoCollectHeadWatersActivity.this, "名称不可为空！");
                }
            }
        });
        // Starts with no parent selected. A parent is set later by the parent dialog callback or
        // by a server response that has up_bud_bh.
        father_bud_bh = null;
        // These lists must exist before any server response arrives. The handler clears and
        // refills list, and showItems clears and refills itemEdits.
        list = new ArrayList<String>();
        itemEdits = new ArrayList<EditText>();
        // One non-cancelable spinner is shared by both network calls. It is shown in postJson1 and
        // postJson2 and dismissed by the worker thread or by the handler.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        tv_basics_info_collect_head_waters_names = $(R.id.tv_basics_info_collect_head_waters_names);
        tv_basics_info_collect_head_waters_names.setOnTouchListener(this);
        tv_basics_info_collect_head_waters_memos = $(R.id.tv_basics_info_collect_head_waters_memos);
        tv_basics_info_collect_head_waters_memos.setOnTouchListener(this);
        tv_basics_info_collect_head_waters_ids = $(R.id.tv_basics_info_collect_head_waters_ids);
        tv_basics_info_collect_head_waters_fathers = $(R.id.tv_basics_info_collect_head_waters_fathers);
        tv_basics_info_collect_head_waters_fathers.setOnClickListener(this);
        tv_basics_info_collect_head_waters_sons = $(R.id.tv_basics_info_collect_head_waters_sons);
        tv_basics_info_collect_head_waters_sons.setOnClickListener(this);
        tv_basics_info_collect_head_waters_pictures = $(R.id.tv_basics_info_collect_head_waters_pictures);
        tv_basics_info_collect_head_waters_pictures.setOnClickListener(this);
        layout_basics_info_collect_head_waters_items = $(R.id.layout_basics_info_collect_head_waters_items);
        tv_basics_info_collect_head_waters_coordinates = $(R.id.tv_basics_info_collect_head_waters_coordinates);
        // TYPE_NULL keeps the soft keyboard from opening on the coordinate box. Its text is set
        // only by code: setCoordinate, onNewIntent, or the server's node list.
        tv_basics_info_collect_head_waters_coordinates.setInputType(InputType.TYPE_NULL);
        tv_basics_info_collect_head_waters_coordinates.setHintTextColor(getResources().getColor(R.color.blue));
        tv_basics_info_collect_head_waters_coordinates.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacts only to the initial touch, so one tap copies the coordinates or asks
                // about it once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Without a GPS fix, the E and N labels hold nothing worth copying, so the
                    // user gets a toast instead.
                    if (0 != longitude && 0 != latitude) {
                        // If the box is empty or still shows the placeholder, the current fix is
                        // copied straight away. If it already holds a coordinate, a confirmation
                        // dialog appears before it is overwritten.
                        if (CheckUtil.IsEmpty(tv_basics_info_collect_head_waters_coordinates.getText().toString().trim()) || "使用当前位置".equalsIgnoreCase(tv_basics_info_collect_head_waters_coordinates.getText().toString().trim())) {
                            setCoordinate();
                        } else {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BasicsInfoCollectHeadWatersActivity.this);
                            builder.setTitle("警告");
                            builder.setMessage("当前所选位置已存在经纬度，是否确定覆盖原经纬度！");
                            builder.setCancelable(false);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setCoordinate();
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
                        MToastUtils.showToast(BasicsInfoCollectHeadWatersActivity.this, "定位失败，请确保您处于宽阔地带，无遮蔽物阻挡！");
                    }
                }
                // Returns false so the touch still reaches the view's normal handling.
                return false;
            }
        });
        btn_basics_info_collect_head_waters = $(R.id.btn_basics_info_collect_head_waters);
        btn_basics_info_collect_head_waters.setOnClickListener(this);
        basicsInfoCollectPreludeBeans = new ArrayList<>();
        // The launching intent must carry extras with status, bud_type and bud_bh, or getExtras()
        // returns null here.
        status = getIntent().getExtras().getInt("status");
        bud_type = getIntent().getExtras().getString("bud_type");
        bud_bh = getIntent().getExtras().getString("bud_bh");
        tv_basics_info_collect_head_waters_E = $(R.id.tv_basics_info_collect_head_waters_E);
        tv_basics_info_collect_head_waters_N = $(R.id.tv_basics_info_collect_head_waters_N);
    }

    /**
     * 使用当前位置作为水源坐标
     */
    private void setCoordinate() {
        tv_basics_info_collect_head_waters_coordinates.setTextSize(14);
        tv_basics_info_collect_head_waters_coordinates.setTextColor(getResources().getColor(R.color.black));
        // Produces text such as "E:116.3,N:39.9" from the two labels. saveWaterReservoir later
        // splits it on the comma and drops the two-character "E:" and "N:" prefixes.
        tv_basics_info_collect_head_waters_coordinates.setText("" + tv_basics_info_collect_head_waters_E.getText().toString().trim() + "," + tv_basics_info_collect_head_waters_N.getText().toString().trim());
    }

    @Override
    public int bindLayout() {
        // With adjust-pan, the window slides so the focused box stays visible above the keyboard
        // and the layout is not resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_basics_info_collect_head_waters;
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
        titleActivity.setTitle("水源信息采集");
        tv_basics_info_collect_head_waters_names.setHint("6#水源(请输入)");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_basics_info_collect_head_waters_fathers:
                // The parent and child pickers open only after a server response with a node
                // number exists. The node number and the current fix are passed to the dialog.
                if (!CheckUtil.IsEmpty(responses) && !CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                    FatherNodeVoChannelDialog fatherNodeVoChannelDialog = new FatherNodeVoChannelDialog(this, R.style.Dialog, longitude, latitude, listener, 2, responses.get(0).getBud_bh());
                    fatherNodeVoChannelDialog.setTitle("父节点列表");
                    fatherNodeVoChannelDialog.show();
                }
                break;
            case R.id.tv_basics_info_collect_head_waters_sons:
                if (!CheckUtil.IsEmpty(responses) && !CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                    // The child picker gets the current selection list and two callbacks.
                    // listeners updates the label text, and listener_list replaces the selected ID
                    // list.
                    SonNodeVoChannelDialog sonNodeVoChannelDialog = new SonNodeVoChannelDialog(this, R.style.Dialog, longitude, latitude, listeners, listener_list, 2, bud_type, responses.get(0).getBud_bh(), list);
                    sonNodeVoChannelDialog.setTitle("子节点列表");
                    sonNodeVoChannelDialog.show();
                }
                break;
            case R.id.tv_basics_info_collect_head_waters_pictures:
                // Picture viewing needs the picture list from the last response. The list is
                // passed as a Serializable extra.
                if (!CheckUtil.IsEmpty(itemPicList)) {
                    Intent intent = new Intent(this, ImageActivity.class);
                    intent.putExtra("itemPicList", (Serializable) itemPicList);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                }
                break;
            case R.id.btn_basics_info_collect_head_waters:
                // Opens the map with the current fix and a one-element list named "角点1" holding
                // the current coordinate text. The point picked there comes back through
                // onNewIntent.
                if (0 != longitude && 0 != latitude) {
                    //当前坐标作为角点1交给地图显示
                    basicsInfoCollectPreludeBeans = new ArrayList<>();
                    BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean = new BasicsInfoCollectPreludeBean();
                    basicsInfoCollectPreludeBean.setName("角点1");
                    // The placeholder text is sent as an empty point, so the map gets no preset
                    // coordinate.
                    if ("使用当前位置".equalsIgnoreCase(tv_basics_info_collect_head_waters_coordinates.getText().toString().trim())) {
                        basicsInfoCollectPreludeBean.setPoint("");
                    } else {
                        basicsInfoCollectPreludeBean.setPoint(tv_basics_info_collect_head_waters_coordinates.getText().toString().trim());
                    }
                    // A disabled coordinate box gives bud_status "1", otherwise "0". The box
                    // becomes disabled when the server returns nodes or forbids editing.
                    basicsInfoCollectPreludeBean.setBud_status(tv_basics_info_collect_head_waters_coordinates.isEnabled() ? "0" : "1");
                    basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean);
                    Intent intent = new Intent(this, WebMapTest.class);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    // budType 6 matches the bud_type sent to the server. The map screen reads
                    // index with the value 5.
                    intent.putExtra("budType", 6);
                    intent.putExtra("index", 5);
                    intent.putExtra("basicsInfoCollectPreludeBeans", (Serializable) basicsInfoCollectPreludeBeans);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                } else {
                    MToastUtils.showToast(BasicsInfoCollectHeadWatersActivity.this, "暂未获取到GPS信息，请您确保正处于开阔地带无遮蔽物阻挡！");
                }
                break;
        }
    }

    /**
     * Called by the parent picker. It shows the chosen name and remembers its number, which
     * saveWaterReservoir sends as father_bud_bh.
     */
    private FatherNodeVoChannelDialog.Listener listener = new FatherNodeVoChannelDialog.Listener() {
        @Override
        public void send(String budName, String budBh) {
            tv_basics_info_collect_head_waters_fathers.setText(budName);
            father_bud_bh = budBh;
        }
    };

    /**
     * Shows the child names joined by the picker.
     */
    private SonNodeVoChannelDialog.Listener listeners = new SonNodeVoChannelDialog.Listener() {
        @Override
        public void send(StringBuilder s) {
            tv_basics_info_collect_head_waters_sons.setText(s);
        }
    };

    /**
     * Replaces the whole selection list with the picker's list. The replaced list is sent as
     * sonList and given back to the picker when it next opens.
     */
    private SonNodeVoChannelDialog.Listener_list listener_list = new SonNodeVoChannelDialog.Listener_list() {
        @Override
        public void send(List<String> list) {
            BasicsInfoCollectHeadWatersActivity.this.list = list;
        }
    };

    /**
     * 按节点返回的参数列表生成输入行
     */
    private void showItems() {
        // Views and inputs are cleared first, so a repeated response, such as the reload after
        // saving, does not duplicate rows.
        layout_basics_info_collect_head_waters_items.removeAllViews();
        itemEdits.clear();
        if (!CheckUtil.IsEmpty(itemList)) {
            for (int i = 0; i < itemList.size(); i++) {
                View row = LayoutInflater.from(this).inflate(R.layout.activity_basics_info_collect_item_row, layout_basics_info_collect_head_waters_items, false);
                TextView name = (TextView) row.findViewById(R.id.tv_basics_info_collect_item_row_name);
                EditText memo = (EditText) row.findViewById(R.id.tv_basics_info_collect_item_row_memo);
                name.setText(itemList.get(i).getItem_name());
                memo.setText(itemList.get(i).getMemo());
                // The row inputs follow the same edit lock as the other fields: is_update equal to
                // 1 makes them read-only.
                memo.setEnabled(1 != is_update);
                layout_basics_info_collect_head_waters_items.addView(row);
                // The inputs are added in the same order as itemList. saveWaterReservoir pairs
                // them by index.
                itemEdits.add(memo);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, the keyboard is hidden when the focused view is an EditText and the
        // touch falls outside it. The event is still passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击位置不在当前输入框内时隐藏键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            // Example: a box placed at window position (20, 300) with size 200 by 50 spans x 20 to
            // 220 and y 300 to 350. A touch at (100, 320) is inside, so this returns false.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Edges are strict comparisons, so a touch exactly on the border counts as outside and
            // hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            // Only the name and memo boxes get their cursor hidden here. onTouch shows it again
            // when either is touched.
            tv_basics_info_collect_head_waters_names.setCursorVisible(false);
            tv_basics_info_collect_head_waters_memos.setCursorVisible(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.tv_basics_info_collect_head_waters_names:
                tv_basics_info_collect_head_waters_names.setCursorVisible(true);
                break;
            case R.id.tv_basics_info_collect_head_waters_memos:
                tv_basics_info_collect_head_waters_memos.setCursorVisible(true);
                break;
        }
        // Returns false so the EditText still handles the touch and gains focus.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops and the location listener is detached while the screen is in the
        // background. onResume starts both again.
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
        // Any earlier timer is cancelled first, so only one timer sends tick messages.
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        // After a 500 ms delay, a tick is sent every 500 ms. The timer thread only posts message
        // 0, and the handler does the work on the main thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 500, 500);
        // The tick count is reset. Providers are registered through getLocationInfo, and gps adds
        // the best-matching provider.
        GpsNum = 0;
        getLocationInfo();
        gps();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finishing has begun are ignored, so no dialogs or view
            // updates happen on a closing screen.
            if (!BasicsInfoCollectHeadWatersActivity.this.isFinishing()) {
                if (msg.what == 0) {
                    // For the first five ticks the handler only calls gps again. After that it
                    // checks the fix. If a fix exists, the timer stops. If not, one dialog
                    // appears.
                    if (GpsNum > 4) {
                        if (0 != longitude && 0 != latitude) {
                            if (!CheckUtil.IsEmpty(timer)) {
                                timer.cancel();
                                timer = null;
                            }
                            GpsNum = 0;
                        } else {
                            // The builder field is used as a "dialog is open" flag. Later ticks
                            // skip a second dialog until the OK button clears it.
                            if (CheckUtil.IsEmpty(builder)) {
                                builder = new AlertDialog.Builder(BasicsInfoCollectHeadWatersActivity.this);
                                builder.setMessage("当前未获取到GPS定位信息,请确保您处于宽阔地带,无遮蔽物阻挡!");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The flag is cleared and the timer, counter and provider
                                        // registration are restarted, so five more ticks pass
                                        // before the next check.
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
                        // Each early tick registers the listener again with the best provider.
                        gps();
                        GpsNum++;
                    }
                }
                if (msg.what == 100) {
                    // Message 100 means the query succeeded, and collFirstInfoGetBean was set by
                    // the worker thread before sending it. Only the first element of the response
                    // list is used.
                    responses = collFirstInfoGetBean.getResponse();
                    if (!CheckUtil.IsEmpty(responses)) {
                        nodeLists = responses.get(0).getNodeList();
                        itemList = responses.get(0).getItemList();
                        itemPicList = responses.get(0).getItemPicList();
                        //当前地区是否已存在节点
                        if (1 == responses.get(0).getIs_exist()) {
                            if (CheckUtil.IsEmpty(isExist)) {
                                isExist = new AlertDialog.Builder(BasicsInfoCollectHeadWatersActivity.this);
                                isExist.setMessage("当前地区已存在固定物节点信息，无法多次采集，请您核实详情后再次尝试!");
                                isExist.setCancelable(false);
                                isExist.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isExist = null;
                                        finish();
                                    }
                                });
                                isExist.create().show();
                            }
                            return;
                        }
                        //是否具有修改权限
                        is_update = responses.get(0).getIs_update();
                        // is_update equal to 1 disables every input and the save action. Any other
                        // value enables them.
                        boolean enable = 1 != is_update;
                        tv_basics_info_collect_head_waters_names.setEnabled(enable);
                        tv_basics_info_collect_head_waters_fathers.setEnabled(enable);
                        tv_basics_info_collect_head_waters_sons.setEnabled(enable);
                        tv_basics_info_collect_head_waters_memos.setEnabled(enable);
                        tv_basics_info_collect_head_waters_coordinates.setEnabled(enable);
                        if (enable) {
                            titleActivity.setRightEnableTrue();
                        } else {
                            titleActivity.setRightEnableFalse();
                        }
                        // Each field is overwritten only when the server value is non-empty.
                        // Otherwise whatever the field already holds stays.
                        if (!CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                            bud_bh = responses.get(0).getBud_bh();
                            tv_basics_info_collect_head_waters_ids.setText(responses.get(0).getBud_bh());
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getBud_name())) {
                            bud_name = responses.get(0).getBud_name();
                            tv_basics_info_collect_head_waters_names.setText(responses.get(0).getBud_name());
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getUp_bud_name())) {
                            tv_basics_info_collect_head_waters_fathers.setText(responses.get(0).getUp_bud_name());
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getUp_bud_bh())) {
                            father_bud_bh = responses.get(0).getUp_bud_bh();
                        }
                        // The child selection is rebuilt from the server's child list, so it
                        // matches the record just loaded.
                        list.clear();
                        if (!CheckUtil.IsEmpty(responses.get(0).getSonbudList())) {
                            for (int i = 0; i < responses.get(0).getSonbudList().size(); i++) {
                                list.add(responses.get(0).getSonbudList().get(i).getBud_bh());
                            }
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getBud_memo())) {
                            tv_basics_info_collect_head_waters_memos.setText(responses.get(0).getBud_memo());
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getSon_bud_name())) {
                            tv_basics_info_collect_head_waters_sons.setText(responses.get(0).getSon_bud_name());
                        }
                        showItems();
                        // When nodes are returned, the first node's coordinate is shown as
                        // "E:x,N:y" and the box is locked. This is the format saveWaterReservoir
                        // parses.
                        if (!CheckUtil.IsEmpty(nodeLists)) {
                            tv_basics_info_collect_head_waters_coordinates.setTextSize(14);
                            tv_basics_info_collect_head_waters_coordinates.setTextColor(getResources().getColor(R.color.black));
                            tv_basics_info_collect_head_waters_coordinates.setEnabled(false);
                            tv_basics_info_collect_head_waters_coordinates.setText("E:" + nodeLists.get(0).getCoor_x() + "," + "N:" + nodeLists.get(0).getCoor_y());
                        }
                        //节点图片
                        if (!CheckUtil.IsEmpty(itemPicList)) {
                            // Example: three pictures produce the label "查看图片(3)". An empty list
                            // hides the label.
                            tv_basics_info_collect_head_waters_pictures.setText("查看图片(" + itemPicList.size() + ")");
                            tv_basics_info_collect_head_waters_pictures.setVisibility(View.VISIBLE);
                        } else {
                            tv_basics_info_collect_head_waters_pictures.setVisibility(View.GONE);
                        }
                    }
                }
                if (msg.what == 101) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(BasicsInfoCollectHeadWatersActivity.this, msg.getData().getString("msg"));
                }
                if (msg.what == 200) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(BasicsInfoCollectHeadWatersActivity.this, msg.getData().getString("msg"));
                    // After a successful save, status 4 makes the next query send status "1". The
                    // form then reloads from the server.
                    status = 4;
                    getWaterReservoir();
                }
                if (msg.what == 201) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(BasicsInfoCollectHeadWatersActivity.this, msg.getData().getString("msg"));
                }
                if (msg.what == 404) {
                    MToastUtils.showToast(BasicsInfoCollectHeadWatersActivity.this, "网络请求超时！");
                }
                if (msg.what == 505) {
                    mpDialog.dismiss();
                    // Message 505 comes from a response code of -2. The server message is handed
                    // to Application.loseActivity.
                    Application.loseActivity(msg.getData().getString("msg"));
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 means the user is returning from the location settings screen opened by
        // the GPS dialogs.
        if (4 == requestCode) {
            // 判断GPS模块是否开启
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // With both providers still off, polling stops and the prompt is shown again
                // (once, guarded by builder). When a provider is on, polling and registration
                // restart the same way as in onResume.
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(BasicsInfoCollectHeadWatersActivity.this);
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 4);
                            builder = null;
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else {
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

    @SuppressLint("MissingPermission")
    public void getLocationInfo() {
        // The LocationManager is stored in the field, and onPause and onDestroy use it to detach
        // the listener.
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        //首先尝试使用网络定位，有GPS时同时注册GPS定位
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            // The network provider is registered first, then GPS when it exists, both at 1 s
            // intervals with no minimum distance. GPS is registered only if the network provider
            // exists too.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, myListener);
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, myListener);
            }
        }
        // 已有定位权限时选择可用的位置提供器
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Only enabled providers are listed. GPS is preferred, then network. If neither is
            // enabled, polling stops and the user is sent to location settings.
            List<String> list = locationManager.getProviders(true);
            if (list.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (list.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                // 没有可用的位置提供器
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 4);
                            arg0.dismiss();
                            builder = null;
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
                return;
            }
            // The last known position is stored in the field, but the form's coordinates are
            // filled only by MyLocationListener.
            location = locationManager.getLastKnownLocation(provider);
        }
    }

    /**
     * 按条件选择最佳位置提供器并注册定位监听
     */
    public void gps() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The criteria ask for fine accuracy and low power, with no altitude, bearing or speed.
        // getBestProvider(criteria, true) picks among enabled providers only and can return null.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setSpeedRequired(false);
        // Only a non-null provider, with a location permission granted, gets the listener
        // registered.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && bestProvider != null) {
            locationManager.requestLocationUpdates(bestProvider, 1000, 0, myListener);
        }
    }

    /**
     * 获取水源信息
     */
    private void getWaterReservoir() {
        WaterReservoirBean waterReservoirBean = new WaterReservoirBean();
        waterReservoirBean.setUser_bh(user_bh);
        // Status 0 from the launching intent is sent as "0". Any other value, including 4 after a
        // save, is sent as "1".
        if (status == 0) {
            waterReservoirBean.setStatus("0");
        } else {
            waterReservoirBean.setStatus("1");
        }
        waterReservoirBean.setBud_type("6");
        waterReservoirBean.setPj_bh(pj_bh + "");
        waterReservoirBean.setBud_bh(bud_bh);
        // The query uses the live fix from the E and N labels. substring(2) removes the "E:" and
        // "N:" prefixes, so "E:116.3" becomes 116.3. The labels must hold a fix first, and
        // MyLocationListener guarantees that before calling here.
        waterReservoirBean.setCoor_x(Double.valueOf((tv_basics_info_collect_head_waters_E.getText().toString().trim()).substring(2)));
        waterReservoirBean.setCoor_y(Double.valueOf((tv_basics_info_collect_head_waters_N.getText().toString().trim()).substring(2)));
        Gson gson = new Gson();
        JsonString = gson.toJson(waterReservoirBean);
        postJson1();
    }

    private void postJson1() {
        // The spinner is shown only if not already visible and the screen is not finishing. The
        // request itself runs on a new thread, because a blocking OkHttp execute must not run on
        // the main thread.
        if (!this.isFinishing() && !mpDialog.isShowing()) {
            mpDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url(UrlUtil.getWaterReservoir)
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    // The parsed response goes into a field the handler reads when message 100
                    // arrives. Code 1 maps to 100, code -2 maps to 505, and any other code maps to
                    // 101, with the server message in the bundle.
                    collFirstInfoGetBean = gson.fromJson(resultInfo, CollFirstInfoGetBean.class);
                    int code = collFirstInfoGetBean.getCode();
                    String msg = collFirstInfoGetBean.getMsg();
                    mpDialog.dismiss();
                    Message message = new Message();
                    if (1 == code) {
                        message.what = 100;
                    } else if (-2 == code) {
                        message.what = 505;
                    } else {
                        message.what = 101;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    // Any failure becomes message 404, including connection timeouts, unreadable
                    // bodies and JSON that does not parse.
                    Message Message = new Message();
                    Message.what = 404;//网络超时
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    /**
     * 保存水源信息
     */
    private void saveWaterReservoir() {
        SaveWaterReservoirBean saveWaterReservoirBean = new SaveWaterReservoirBean();
        saveWaterReservoirBean.setBud_type("6");
        saveWaterReservoirBean.setUser_bh(user_bh);
        saveWaterReservoirBean.setPj_bh(pj_bh + "");
        saveWaterReservoirBean.setBud_bh(bud_bh);
        // The name box is checked before submitting, but a blank box still falls back to the last
        // server name.
        if (CheckUtil.IsEmpty(tv_basics_info_collect_head_waters_names.getText().toString().trim())) {
            saveWaterReservoirBean.setBud_name(bud_name);
        } else {
            saveWaterReservoirBean.setBud_name(tv_basics_info_collect_head_waters_names.getText().toString().trim());
        }
        List<SaveWaterReservoirBean.itemList> itemLists = new ArrayList<>();
        // The rows are paired by index with itemList, whose name and type are combined with the
        // typed memo. itemEdits never holds more entries than itemList, because showItems builds
        // both together.
        for (int i = 0; i < itemEdits.size(); i++) {
            SaveWaterReservoirBean.itemList item = new SaveWaterReservoirBean.itemList();
            item.setItem_name(itemList.get(i).getItem_name());
            item.setItem_type(itemList.get(i).getItem_type());
            item.setMemo(itemEdits.get(i).getText().toString().trim());
            itemLists.add(item);
        }
        saveWaterReservoirBean.setItemList(itemLists);
        saveWaterReservoirBean.setBud_memo(tv_basics_info_collect_head_waters_memos.getText().toString().trim());
        saveWaterReservoirBean.setFather_bud_bh(father_bud_bh);
        saveWaterReservoirBean.setSonList(list);
        List<SaveWaterReservoirBean.nodeList> nodeList = new ArrayList<>();
        SaveWaterReservoirBean.nodeList nodeList_bean = new SaveWaterReservoirBean.nodeList();
        // The coordinate text must look like "E:x,N:y". Splitting on the comma gives two parts,
        // and substring(2) turns "E:116.3" and "N:39.9" into 116.3 and 39.9. The result is sent as
        // node number 1.
        String[] strings = tv_basics_info_collect_head_waters_coordinates.getText().toString().trim().split(",");
        nodeList_bean.setNumber(1);
        nodeList_bean.setCoor_x(Double.valueOf(strings[0].substring(2)));
        nodeList_bean.setCoor_y(Double.valueOf(strings[1].substring(2)));
        nodeList.add(nodeList_bean);
        saveWaterReservoirBean.setNodeList(nodeList);
        Gson gson = new Gson();
        JsonString = gson.toJson(saveWaterReservoirBean);
        postJson2();
    }

    private void postJson2() {
        // Same worker pattern as postJson1, aimed at the save URL. Code 1 maps to 200, code -2
        // maps to 505, and any other code maps to 201.
        if (!this.isFinishing() && !mpDialog.isShowing()) {
            mpDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url(UrlUtil.saveWaterReservoir)
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    saveFirstInfoGetBean = gson.fromJson(resultInfo, SaveFirstInfoGetBean.class);
                    int code = saveFirstInfoGetBean.getCode();
                    String msg = saveFirstInfoGetBean.getMsg();
                    mpDialog.dismiss();
                    Message message = new Message();
                    if (1 == code) {
                        message.what = 200;
                    } else if (-2 == code) {
                        message.what = 505;
                    } else {
                        message.what = 201;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message Message = new Message();
                    Message.what = 404;//网络超时
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Stops the timer so no tick reaches the handler after destruction.
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        //销毁的时候,停止更新位置
        locationManager.removeUpdates(myListener);
        super.onDestroy();
    }

    private final class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Each fix is written to the fields and to the E and N labels. The query step and the
            // copy step read those labels.
            longitude = location.getLongitude();//经度
            latitude = location.getLatitude();//纬度
            String x = longitude + "";
            String y = latitude + "";
            // This equals the number of decimals plus 2. Example: "116.123456789" has length 13
            // and its dot at index 3, so the value is 13 - 3 + 1 = 11.
            int positionx = x.length() - x.indexOf(".") + 1;
            int positiony = y.length() - y.indexOf(".") + 1;
            // More than 8 decimals, as in the example above, are cut toward zero to 10 decimal
            // places. Shorter values are shown as they come.
            if (positionx > 10) {
                tv_basics_info_collect_head_waters_E.setText("E:" + BigDecimal.valueOf(longitude).setScale(10, BigDecimal.ROUND_DOWN));
            } else {
                tv_basics_info_collect_head_waters_E.setText("E:" + longitude);
            }
            if (positiony > 10) {
                tv_basics_info_collect_head_waters_N.setText("N:" + BigDecimal.valueOf(latitude).setScale(10, BigDecimal.ROUND_DOWN));
            } else {
                tv_basics_info_collect_head_waters_N.setText("N:" + latitude);
            }
            // The first non-zero fix stops the polling timer. Only the first such fix with a
            // working network triggers the server query.
            if (0 != longitude && 0 != latitude) {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (isFirst == 0) {
                    if (NetStatusUtil.isNetValid(BasicsInfoCollectHeadWatersActivity.this)) {
                        getWaterReservoir();
                        // isFirst rises only after a query has been sent, so a fix that arrives
                        // while offline leaves the query to a later fix.
                        isFirst++;
                    } else {
                        MToastUtils.showToast(BasicsInfoCollectHeadWatersActivity.this, "当前网络不可用！");
                    }
                }
            }
        }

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
