/*
 * Collects and saves the base record of one ground-pile node. On resume it registers location
 * updates and starts a 500 ms polling timer whose ticks go to mHandler. The first non-zero fix
 * from MyLocationListener fills the E/N labels and starts a one-time fetch of any record already
 * stored at those coordinates. Fetch and save each run a blocking HTTP call on a new thread; the
 * request body is shared through JsonString and the parsed reply through bean fields. Results come
 * back only as numbered messages to mHandler, which updates the form on the UI thread. Saving
 * validates the form, asks for confirmation, posts the form and then fetches the record again.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.BasicsInfoCollectPreludeBean;
import obvinia.manong.com.obvinia.bean.CollFirstInfoBean;
import obvinia.manong.com.obvinia.bean.CollFirstInfoGetBean;
import obvinia.manong.com.obvinia.bean.SaveFirstInfoGetBean;
import obvinia.manong.com.obvinia.bean.SavePipeInfoBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.view.BasicOfThePileDialog;
import obvinia.manong.com.obvinia.view.FatherNodeVoDialog;
import obvinia.manong.com.obvinia.view.SonNodeVoChannelDialog;

/**
 * Serves as the editor-action and touch listener for its own edit texts. Views that call
 * setOnClickListener(this) are dispatched to onClick below, so the base type must supply the
 * View.OnClickListener contract.
 */
public class BasicsInfoCollectOfThePileActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnTouchListener {

    /**
     * Content type of every request body posted by postJson1 and postJson2.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so it is shared by every instance of this activity. It holds the bud_bh values of
     * the selected son nodes. It is refilled from a fetched record (message 100) or replaced by
     * the son-node dialog, and saveFirstInfo sends it as the son list.
     */
    private static List<String> list;
    /**
     * bud_bh of the chosen parent node, also static. initView resets it to null. It is then set
     * either by the parent-node dialog or by up_bud_bh from a fetched record, and saveFirstInfo
     * sends it.
     */
    private static String father_bud_bh;
    private TitleActivity titleActivity;
    /**
     * One listener instance is registered with every provider in getLocationInfo and gps, so a
     * single removeUpdates call in onPause or onDestroy unregisters all of them.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private TextView tv_basics_info_collect_of_the_pile_ids, tv_basics_info_collect_of_the_pile_fathers, tv_basics_info_collect_of_the_pile_sons, tv_basics_info_collect_of_the_pile_areas;
    private TextView tv_basics_info_collect_of_the_pile_coordinates, tv_basics_info_collect_of_the_pile_nums;
    private EditText tv_basics_info_collect_of_the_pile_water_hoses, tv_basics_info_collect_of_the_pile_hollow_billets;
    private EditText tv_basics_info_collect_of_the_pile_names;
    private TextView tv_basics_info_collect_of_the_pile_E, tv_basics_info_collect_of_the_pile_N;

    private LocationManager locationManager;
    private String provider;

    private AlertDialog.Builder builder;

    /**
     * Repeating timer that drives GPS polling through mHandler. Every place that starts it first
     * cancels and nulls any earlier timer, so at most one runs at a time.
     */
    private Timer timer;
    /**
     * Trimmed text of the two length fields, captured each time the keyboard is hidden and used
     * only to compute the area.
     */
    private String hose, billets;
    /**
     * Last fix written by MyLocationListener. A value of 0 in either coordinate is treated
     * everywhere as "no fix yet".
     */
    private double latitude, longitude;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String JsonString;
    private ProgressDialog mpDialog;
    private List<CollFirstInfoGetBean.itemList> itemList;
    private List<CollFirstInfoGetBean.nodeList> nodeLists;
    private List<CollFirstInfoGetBean.response> responses;
    private CollFirstInfoGetBean collFirstInfoGetBean;
    private SaveFirstInfoGetBean saveFirstInfoGetBean;
    private List<SaveFirstInfoGetBean.response> saveResponses;
    private Location location;
    /**
     * Number of poll ticks since polling was last (re)started. It is reset to 0 each time the
     * timer is recreated.
     */
    private int GpsNum;
    /**
     * Starts empty and is replaced by the list carried in a new intent. It is passed on to the map
     * screen.
     */
    private List<BasicsInfoCollectPreludeBean> basicsInfoCollectPreludeBeans;
    private FloatingActionButton btn_basics_info_collect_of_the_pile;
    private AlertDialog.Builder isExist;
    /**
     * Rebuilt on every save; it always holds exactly one coordinate node.
     */
    List<SavePipeInfoBean.nodeList> nodeList;
    SavePipeInfoBean.nodeList nodeList_bean;
    /**
     * Copied from the launch extras. getCollFirstInfo sends "0" only while this is 0, and a
     * successful save sets it to 4, so every later fetch sends "1".
     */
    private int status;
    private String bud_type;
    /**
     * Node id sent on both fetch and save. It starts from the launch extras and is overwritten by
     * the bud_bh of a fetched record, so a save after a fetch targets that record.
     */
    private String bud_bh;
    /**
     * Name from the last fetched record. saveFirstInfo falls back to it when the name field is
     * empty.
     */
    private String bud_name;
    /**
     * Stays 0 until the first fix with a working network starts the fetch. After that, further
     * fixes only refresh the E/N labels.
     */
    private int isFirst;

    /**
     * Runs when an existing instance receives a new intent. Its extras must carry a non-empty
     * "basicsInfoCollectPreludeBeans" list, otherwise getExtras() or get(0) throws. The first
     * element's point replaces the coordinate text. Disabling the field stops its touch listener
     * from firing, so that point cannot be overwritten by the current fix.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        basicsInfoCollectPreludeBeans = (List<BasicsInfoCollectPreludeBean>) intent.getExtras().getSerializable("basicsInfoCollectPreludeBeans");
        tv_basics_info_collect_of_the_pile_coordinates.setTextSize(14);
        tv_basics_info_collect_of_the_pile_coordinates.setTextColor(getResources().getColor(R.color.black));
        tv_basics_info_collect_of_the_pile_coordinates.setEnabled(false);
        tv_basics_info_collect_of_the_pile_coordinates.setText(basicsInfoCollectPreludeBeans.get(0).getPoint());
    }

    @Override
    public void initParms(Bundle parms) {
    }

    /**
     * Wires the title's save action, builds the shared progress dialog, binds the form views and
     * reads status, bud_type and bud_bh from the launch extras. getExtras() must not be null here.
     */
    @Override
    public void initView(View view) {

        Application.getInstance().addActivity(this);
        titleActivity = $(R.id.title_basics_info_collect_of_the_pile);
        titleActivity.setRightText("保存");
        // The checks run in a fixed order and only the first failure is reported: name, then
        // channel count, then coordinates, then network. Only the OK button of the confirmation
        // dialog calls saveFirstInfo.
        titleActivity.setRightOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckUtil.IsEmpty(tv_basics_info_collect_of_the_pile_names.getText().toString().trim())) {
                    if (!CheckUtil.IsEmpty(tv_basics_info_collect_of_the_pile_nums.getText().toString().trim())) {
                        // The coordinate field can still hold its placeholder text, meaning "use
                        // current location". That text counts as empty, so a save is refused until
                        // real coordinates have been filled in.
                        if (CheckUtil.IsEmpty(tv_basics_info_collect_of_the_pile_coordinates.getText().toString().trim()) || "使用当前位置".equalsIgnoreCase(tv_basics_info_collect_of_the_pile_coordinates.getText().toString())) {
                            MToastUtils.showToast(BasicsInfoCollectOfThePileActivity.this, "位置坐标不可为空,请录取经纬度！");
                        } else {
                            if (NetStatusUtil.isNetValid(BasicsInfoCollectOfThePileActivity.this)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(BasicsInfoCollectOfThePileActivity.this);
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
                            } else {
                                MToastUtils.showToast(BasicsInfoCollectOfThePileActivity.this, "当前网络不可用！");
                            }
                        }
                    } else {
                        MToastUtils.showToast(BasicsInfoCollectOfThePileActivity.this, "通道数量不可为空！");
                    }
                } else {
                    MToastUtils.showToast(BasicsInfoCollectOfThePileActivity.this, "名称不可为空！");
                }
            }
        });
        // Resets the static parent id and son list so a new screen does not carry selections over
        // from an earlier instance.
        this.father_bud_bh = null;
        list = new ArrayList<String>();
        // One non-cancelable progress dialog is shared by fetch and save. It stays up until the
        // worker thread, its catch block or a result message dismisses it.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        tv_basics_info_collect_of_the_pile_names = $(R.id.tv_basics_info_collect_of_the_pile_names);
        tv_basics_info_collect_of_the_pile_names.setOnTouchListener(this);
        tv_basics_info_collect_of_the_pile_ids = $(R.id.tv_basics_info_collect_of_the_pile_ids);
        tv_basics_info_collect_of_the_pile_fathers = $(R.id.tv_basics_info_collect_of_the_pile_fathers);
        tv_basics_info_collect_of_the_pile_fathers.setOnClickListener(this);
        tv_basics_info_collect_of_the_pile_sons = $(R.id.tv_basics_info_collect_of_the_pile_sons);
        tv_basics_info_collect_of_the_pile_sons.setOnClickListener(this);
        tv_basics_info_collect_of_the_pile_areas = $(R.id.tv_basics_info_collect_of_the_pile_areas);
        tv_basics_info_collect_of_the_pile_coordinates = $(R.id.tv_basics_info_collect_of_the_pile_coordinates);
        // TYPE_NULL keeps the soft keyboard from opening. The field is filled only by the touch
        // handler below, by onNewIntent or by a fetched record.
        tv_basics_info_collect_of_the_pile_coordinates.setInputType(InputType.TYPE_NULL);
        tv_basics_info_collect_of_the_pile_coordinates.setHintTextColor(getResources().getColor(R.color.blue));
        // On a press with a non-zero fix, copies the E/N labels into the field. If the field
        // already holds anything other than the placeholder, a dialog asks before overwriting.
        // Without a fix it only shows a toast. Returning false leaves the event to the view's
        // normal handling.
        tv_basics_info_collect_of_the_pile_coordinates.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (0 != longitude && 0 != latitude) {
                        if (CheckUtil.IsEmpty(tv_basics_info_collect_of_the_pile_coordinates.getText().toString().trim()) || "使用当前位置".equalsIgnoreCase(tv_basics_info_collect_of_the_pile_coordinates.getText().toString().trim())) {
                            tv_basics_info_collect_of_the_pile_coordinates.setTextSize(14);
                            tv_basics_info_collect_of_the_pile_coordinates.setTextColor(getResources().getColor(R.color.black));
                            // Builds text such as "E:116.3,N:39.9", keeping the label prefixes.
                            // saveFirstInfo depends on exactly this shape: one comma and a
                            // two-character prefix on each part.
                            tv_basics_info_collect_of_the_pile_coordinates.setText("" + tv_basics_info_collect_of_the_pile_E.getText().toString().trim() + "," + tv_basics_info_collect_of_the_pile_N.getText().toString().trim());
                        } else {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BasicsInfoCollectOfThePileActivity.this);
                            builder.setTitle("警告");
                            builder.setMessage("当前所选位置已存在经纬度，是否确定覆盖原经纬度！");
                            builder.setCancelable(false);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tv_basics_info_collect_of_the_pile_coordinates.setTextSize(14);
                                    tv_basics_info_collect_of_the_pile_coordinates.setTextColor(getResources().getColor(R.color.black));
                                    tv_basics_info_collect_of_the_pile_coordinates.setText("" + tv_basics_info_collect_of_the_pile_E.getText().toString().trim() + "," + tv_basics_info_collect_of_the_pile_N.getText().toString().trim());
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
                        MToastUtils.showToast(BasicsInfoCollectOfThePileActivity.this, "定位失败，请确保您处于宽阔地带，无遮蔽物阻挡！");
                    }
                }
                return false;
            }
        });
        // Both length fields share one leading-zero watcher. They use this activity for touch (to
        // show the cursor) and for editor actions, where Done hides the keyboard and so recomputes
        // the area.
        tv_basics_info_collect_of_the_pile_water_hoses = $(R.id.tv_basics_info_collect_of_the_pile_water_hoses);
        tv_basics_info_collect_of_the_pile_water_hoses.addTextChangedListener(textWatcher_extent);
        tv_basics_info_collect_of_the_pile_water_hoses.setOnTouchListener(this);
        tv_basics_info_collect_of_the_pile_water_hoses.setOnEditorActionListener(this);
        tv_basics_info_collect_of_the_pile_hollow_billets = $(R.id.tv_basics_info_collect_of_the_pile_hollow_billets);
        tv_basics_info_collect_of_the_pile_hollow_billets.addTextChangedListener(textWatcher_extent);
        tv_basics_info_collect_of_the_pile_hollow_billets.setOnTouchListener(this);
        tv_basics_info_collect_of_the_pile_hollow_billets.setOnEditorActionListener(this);
        tv_basics_info_collect_of_the_pile_nums = $(R.id.tv_basics_info_collect_of_the_pile_nums);
        // The channel count is not typed; tapping opens BasicOfThePileDialog, and listener1 writes
        // the chosen value back.
        tv_basics_info_collect_of_the_pile_nums.setOnClickListener(this);
        btn_basics_info_collect_of_the_pile = $(R.id.btn_basics_info_collect_of_the_pile);
        btn_basics_info_collect_of_the_pile.setOnClickListener(this);
        basicsInfoCollectPreludeBeans = new ArrayList<>();
        // These three extras are read once per setup. bud_type is only forwarded to the node
        // dialogs, while the requests below always send type "2".
        status = getIntent().getExtras().getInt("status");
        bud_type = getIntent().getExtras().getString("bud_type");
        bud_bh = getIntent().getExtras().getString("bud_bh");
        // The coordinate touch handler and getCollFirstInfo read these labels. Both expect the
        // text MyLocationListener writes, which starts with a two-character "E:" or "N:" prefix.
        tv_basics_info_collect_of_the_pile_E = $(R.id.tv_basics_info_collect_of_the_pile_E);
        tv_basics_info_collect_of_the_pile_N = $(R.id.tv_basics_info_collect_of_the_pile_N);
    }

    @Override
    public int bindLayout() {
        // Pan mode is set on the window before the layout id is returned, so the soft keyboard
        // shifts the content instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_basics_info_collect_of_the_pile;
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

    /**
     * 子类实现该方法进行业务处理
     *
     * @param mContext
     */
    @Override
    public void doBusiness(Context mContext) {
        // Sets the screen title and an example name hint; no data is loaded here.
        titleActivity.setTitle("出地桩信息采集");
        tv_basics_info_collect_of_the_pile_names.setHint("103#出地桩");
    }

    /**
     * The parent and son dialogs open only after a successful fetch has put a record with a bud_bh
     * into responses; before that, taps on those fields do nothing. Both dialogs receive the
     * current fix and that bud_bh. The map button needs a non-zero fix and otherwise shows a
     * toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_basics_info_collect_of_the_pile_fathers:
                if (!CheckUtil.IsEmpty(responses)) {
                    if (!CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                        FatherNodeVoDialog fatherNodeVoDialog = new FatherNodeVoDialog(this, R.style.Dialog, longitude, latitude, listener, bud_type, responses.get(0).getBud_bh());
                        fatherNodeVoDialog.setTitle("父节点列表");
                        fatherNodeVoDialog.show();
                    }
                }

                break;
            case R.id.tv_basics_info_collect_of_the_pile_sons:
                if (!CheckUtil.IsEmpty(responses)) {
                    if (!CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                        // The son dialog gets the shared static list, which lets it see the
                        // current selection, plus two listeners: one for the display text and one
                        // for the chosen ids.
                        SonNodeVoChannelDialog sonNodeVoChannelDialog = new SonNodeVoChannelDialog(this, R.style.Dialog, longitude, latitude, listeners, listener_list, 5, bud_type, responses.get(0).getBud_bh(), list);
                        sonNodeVoChannelDialog.setTitle("子节点列表");
                        sonNodeVoChannelDialog.show();
                    }
                }

                break;
            case R.id.tv_basics_info_collect_of_the_pile_nums:
                BasicOfThePileDialog basicOfThePileDialog = new BasicOfThePileDialog(this, R.style.Dialog, listener1);
                basicOfThePileDialog.show();
                break;
            case R.id.btn_basics_info_collect_of_the_pile:
                if (0 != longitude && 0 != latitude) {
                    Intent intent = new Intent(this, WebMapTest.class);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    // The map screen receives the current fix, fixed budType 2 and index 3, and
                    // the prelude list.
                    intent.putExtra("budType", 2);
                    intent.putExtra("index", 3);
                    intent.putExtra("basicsInfoCollectPreludeBeans", (Serializable) basicsInfoCollectPreludeBeans);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                } else {
                    MToastUtils.showToast(BasicsInfoCollectOfThePileActivity.this, "暂未获取到GPS信息，请您确保正处于开阔地带无遮蔽物阻挡！");
                }
                break;
        }
    }

    /**
     * Stores the chosen parent's name in the field and its bud_bh in the static father_bud_bh that
     * saveFirstInfo sends.
     */
    private FatherNodeVoDialog.Listener listener = new FatherNodeVoDialog.Listener() {

        @Override
        public void send(String s, String father_bud_bh) {
            tv_basics_info_collect_of_the_pile_fathers.setText(s);
            BasicsInfoCollectOfThePileActivity.this.father_bud_bh = father_bud_bh;
        }
    };

    private SonNodeVoChannelDialog.Listener listeners = new SonNodeVoChannelDialog.Listener() {
        public void send(StringBuilder s) {
            tv_basics_info_collect_of_the_pile_sons.setText(s);
        }
    };

    /**
     * Empties the current list, then points the static field at the list the dialog sent.
     * saveFirstInfo sends that list as the son list.
     */
    private SonNodeVoChannelDialog.Listener_list listener_list = new SonNodeVoChannelDialog.Listener_list() {
        @Override
        public void send(List<String> list) {
            BasicsInfoCollectOfThePileActivity.this.list.clear();
            BasicsInfoCollectOfThePileActivity.this.list = list;
        }
    };

    private BasicOfThePileDialog.Listener listener1 = new BasicOfThePileDialog.Listener() {
        @Override
        public void send(String s) {
            tv_basics_info_collect_of_the_pile_nums.setText(s);
        }
    };

    /**
     * Runs on every press before normal dispatch. If focus is in an EditText and the press lands
     * outside it, the keyboard is hidden and the area recomputed. The event is dispatched normally
     * either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
        // Compares the focused field's window position with the touch point using strict bounds,
        // so a press exactly on an edge counts as outside. Example: a field with left 20 and width
        // 300 keeps the keyboard for x = 150 but hides it for x = 10 or x = 320.
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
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
        // Nothing happens for a null token, so the area is recomputed only when a window token was
        // passed.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            // All three cursors are turned off after hiding; onTouch turns the touched field's
            // cursor back on.
            tv_basics_info_collect_of_the_pile_names.setCursorVisible(false);
            tv_basics_info_collect_of_the_pile_water_hoses.setCursorVisible(false);
            tv_basics_info_collect_of_the_pile_hollow_billets.setCursorVisible(false);
            hose = tv_basics_info_collect_of_the_pile_water_hoses.getText().toString().trim();
            billets = tv_basics_info_collect_of_the_pile_hollow_billets.getText().toString().trim();
            // The area is recomputed only when both length fields are non-empty. Non-numeric text
            // is caught, so the previous area stays on screen.
            if (!CheckUtil.IsEmpty(hose) && !CheckUtil.IsEmpty(billets)) {
                try {
                    // Example: 100 and 50 give 5000 / 667 ≈ 7.496. setScale(1, 1) uses rounding
                    // mode 1, ROUND_DOWN, so the field shows 7.4 rather than 7.5.
                    double area = (Double.valueOf(hose) * Double.valueOf(billets)) / 667;
                    tv_basics_info_collect_of_the_pile_areas.setText("" + new BigDecimal(area).setScale(1, 1).doubleValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops the poll timer and all location updates while the screen is not in the foreground;
     * onResume restarts both.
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
     * Restarts polling from zero. The first tick comes after 500 ms, then one every 500 ms.
     * getLocationInfo registers the providers and prompts when none is enabled, and gps() adds the
     * best enabled provider.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // The task runs on the timer's own thread, so it only posts message 0; all view work
        // happens in mHandler.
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

    /**
     * 经纬度
     */
    private void showLocation(Location location, String changeInfo) {
        String currentLocation = "当前的经度是：" +
                location.getLongitude() +
                ",\n" + "当前的纬度是：" + location.getLatitude();
        Log.i("-------------", currentLocation);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there. Codes: 0 is a
     * poll tick, 100 a successful fetch, 101 a fetch error, 200 a successful save, 201 a save
     * error, 404 any exception in a worker, and 505 a server code of -2. Messages that arrive
     * while the activity is finishing are dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!BasicsInfoCollectOfThePileActivity.this.isFinishing()) {
                if (msg.what == 0) {
                    // Ticks 1 to 5 call gps() and count up. The sixth tick, about 3000 ms after
                    // start, decides. With a fix, the timer stops. Without one, a single dialog is
                    // shown; the builder guard keeps later ticks from opening another until OK
                    // clears it.
                    if (GpsNum > 4) {
                        if (0 != longitude && 0 != latitude) {
                            if (!CheckUtil.IsEmpty(timer)) {
                                timer.cancel();
                                timer = null;
                            }
                            GpsNum = 0;
                        } else {
                            if (CheckUtil.IsEmpty(builder)) {
                                builder = new AlertDialog.Builder(BasicsInfoCollectOfThePileActivity.this);
                                builder.setMessage("当前未获取到GPS定位信息,请确保您处于宽阔地带,无遮蔽物阻挡!");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK restarts polling exactly as onResume does: a new
                                        // timer, GpsNum back to 0, then fresh provider
                                        // registration.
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
                    // Reads the bean the fetch thread stored before sending this message. Only the
                    // first element of the response list is ever used.
                    responses = collFirstInfoGetBean.getResponse();
                    if (!CheckUtil.IsEmpty(responses)) {
                        nodeLists = responses.get(0).getNodeList();
                        itemList = responses.get(0).getItemList();
                        // When is_exist is 1, a blocking dialog finishes the activity, and the
                        // return skips filling the form. The isExist guard prevents a second
                        // dialog if another 100 arrives first.
                        if (!CheckUtil.IsEmpty(responses.get(0).getIs_exist())) {
                            if (1 == responses.get(0).getIs_exist()) {
                                if (CheckUtil.IsEmpty(isExist)) {
                                    isExist = new AlertDialog.Builder(BasicsInfoCollectOfThePileActivity.this);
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
                        }
                        // is_update 1 locks every form field and the save action; any other value
                        // unlocks them. If the value is missing, the current enabled states are
                        // kept.
                        if (!CheckUtil.IsEmpty(responses.get(0).getIs_update())) {
                            if (1 == responses.get(0).getIs_update()) {
                                tv_basics_info_collect_of_the_pile_names.setEnabled(false);
                                tv_basics_info_collect_of_the_pile_fathers.setEnabled(false);
                                tv_basics_info_collect_of_the_pile_sons.setEnabled(false);
                                tv_basics_info_collect_of_the_pile_water_hoses.setEnabled(false);
                                tv_basics_info_collect_of_the_pile_hollow_billets.setEnabled(false);
                                tv_basics_info_collect_of_the_pile_nums.setEnabled(false);
                                tv_basics_info_collect_of_the_pile_areas.setEnabled(false);
                                titleActivity.setRightEnableFalse();
                            } else {
                                tv_basics_info_collect_of_the_pile_names.setEnabled(true);
                                tv_basics_info_collect_of_the_pile_fathers.setEnabled(true);
                                tv_basics_info_collect_of_the_pile_sons.setEnabled(true);
                                tv_basics_info_collect_of_the_pile_water_hoses.setEnabled(true);
                                tv_basics_info_collect_of_the_pile_hollow_billets.setEnabled(true);
                                tv_basics_info_collect_of_the_pile_nums.setEnabled(true);
                                tv_basics_info_collect_of_the_pile_areas.setEnabled(true);
                                titleActivity.setRightEnableTrue();
                            }
                        }
                        // Adopting the record's bud_bh makes later saves and the node dialogs
                        // refer to this record.
                        if (!CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                            bud_bh = responses.get(0).getBud_bh();
                            tv_basics_info_collect_of_the_pile_ids.setText(responses.get(0).getBud_bh());
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getBud_name())) {
                            bud_name = responses.get(0).getBud_name();
                            tv_basics_info_collect_of_the_pile_names.setText(responses.get(0).getBud_name());
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getUp_bud_name())) {
                            tv_basics_info_collect_of_the_pile_fathers.setText(responses.get(0).getUp_bud_name());
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getUp_bud_bh())) {
                            father_bud_bh = responses.get(0).getUp_bud_bh();
                        }
                        // The son list is cleared even when the record has no sons, so a dialog
                        // selection made before this fetch is dropped.
                        list.clear();
                        if (!CheckUtil.IsEmpty(responses.get(0).getSonbudList())) {
                            for (int i = 0; i < responses.get(0).getSonbudList().size(); i++) {
                                list.add(responses.get(0).getSonbudList().get(i).getBud_bh());
                            }
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getSon_bud_name())) {
                            tv_basics_info_collect_of_the_pile_sons.setText(responses.get(0).getSon_bud_name());
                        }
                        // These type codes match the ones saveFirstInfo writes: 0 for hose length,
                        // 1 for capillary length, 2 for channel count and 3 for area. If two items
                        // share a type, the later one wins.
                        if (!CheckUtil.IsEmpty(itemList)) {
                            for (int i = 0; i < itemList.size(); i++) {
                                if ("0".equalsIgnoreCase(itemList.get(i).getItem_type())) {
                                    tv_basics_info_collect_of_the_pile_water_hoses.setText(itemList.get(i).getMemo());
                                }
                                if ("1".equalsIgnoreCase(itemList.get(i).getItem_type())) {
                                    tv_basics_info_collect_of_the_pile_hollow_billets.setText(itemList.get(i).getMemo());
                                }
                                if ("2".equalsIgnoreCase(itemList.get(i).getItem_type())) {
                                    tv_basics_info_collect_of_the_pile_nums.setText(itemList.get(i).getMemo());
                                }
                                if ("3".equalsIgnoreCase(itemList.get(i).getItem_type())) {
                                    tv_basics_info_collect_of_the_pile_areas.setText(itemList.get(i).getMemo());
                                }
                            }
                        }
                        // The stored coordinate is shown in the same "E:x,N:y" shape and the field
                        // is disabled, so the touch handler can no longer replace it.
                        if (!CheckUtil.IsEmpty(nodeLists)) {
                            tv_basics_info_collect_of_the_pile_coordinates.setTextSize(14);
                            tv_basics_info_collect_of_the_pile_coordinates.setTextColor(getResources().getColor(R.color.black));
                            tv_basics_info_collect_of_the_pile_coordinates.setEnabled(false);
                            tv_basics_info_collect_of_the_pile_coordinates.setText("E:" + nodeLists.get(0).getCoor_x() + "," + "N:" + nodeLists.get(0).getCoor_y());
                        }
                    }
                }

                if (msg.what == 101) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(BasicsInfoCollectOfThePileActivity.this, msg.getData().getString("msg"));
                }

                // After a successful save, status becomes 4 and the record is fetched again, so
                // the form reflects the saved state, including any is_update lock.
                if (msg.what == 200) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(BasicsInfoCollectOfThePileActivity.this, msg.getData().getString("msg"));
                    status = 4;
                    getCollFirstInfo();
                }

                if (msg.what == 201) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(BasicsInfoCollectOfThePileActivity.this, msg.getData().getString("msg"));
                }
                // No dismiss is needed here; the worker's catch block has already dismissed the
                // dialog before sending 404.
                if (msg.what == 404) {
                    MToastUtils.showToast(BasicsInfoCollectOfThePileActivity.this, "网络请求超时！");
                }

                // Server code -2 from either request ends here, and the server message is passed
                // to Application.loseActivity.
                if (msg.what == 505) {
                    mpDialog.dismiss();
                    Application.loseActivity(msg.getData().getString("msg"));
                }
            }
        }
    };

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            String changeInfo = "隔10秒刷新的提示：" + "\n" + " 时间：" + sdf.format(new Date()) + ",\n" + "当前的经度是：" +
                    location.getLongitude() + ",\n " + "当前的纬度是：" + location.getLatitude();
            showLocation(location, changeInfo);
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
    };


    private AlertDialog.Builder dialog;

    /**
     * Request code 4 is the location settings screen opened by the prompts in this class. If both
     * network and GPS are still off, polling stops and the prompt reopens settings with code 4
     * again. Otherwise polling restarts as in onResume. locationManager must already have been set
     * by getLocationInfo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (4 == requestCode) {
            // 判断GPS模块是否开启，如果没有则开启
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                //未打开位置开关，可能导致定位失败或定位不准，提示用户或做相应处理
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(BasicsInfoCollectOfThePileActivity.this);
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

    /**
     * Registers myListener with the network and GPS providers whenever they exist on the device,
     * enabled or not, at 1000 ms and 0 m. GPS is registered here only inside the network branch.
     * With a location permission it then picks an enabled provider, GPS first. If none is enabled,
     * it stops polling, shows the settings prompt and returns.
     */
    @SuppressLint("MissingPermission")
    public void getLocationInfo() {


        // 获取系统服务
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        //首先尝试使用网络定位
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {

            // 注册监听：定位方式、更新间隔（毫秒）、最小距离变化、定位监听
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, myListener);
            //如果有GPS，同时注册GPS定位
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, myListener);
            }
        }
        // 已有定位权限时选择可用的位置提供器
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // getProviders(true) lists only enabled providers, unlike getAllProviders above.
            List<String> list = locationManager.getProviders(true);

            if (list.contains(LocationManager.GPS_PROVIDER)) {
                // GPS定位
                provider = LocationManager.GPS_PROVIDER;
            } else if (list.contains(LocationManager.NETWORK_PROVIDER)) {

                // 网络定位
                provider = LocationManager.NETWORK_PROVIDER;

            } else {
                // 没有可用的位置提供器
                //未打开位置开关，可能导致定位失败或定位不准，提示用户或做相应处理
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                // The builder guard keeps this prompt from stacking with the GPS or settings
                // dialogs, which share the same field.
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(BasicsInfoCollectOfThePileActivity.this);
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
                // Returning here skips reading the last known location, because no enabled
                // provider exists.
                return;
            }
            //获取Location
            location = locationManager.getLastKnownLocation(provider);

        }
    }

    /**
     * IME Done hides the keyboard, which also recomputes the area, and returns true to consume the
     * action. Any other action returns false, so default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isOK = true;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                hideKeyboard(v.getWindowToken());
                break;
            default:
                isOK = false;
                break;
        }
        return isOK;
    }

    /**
     * Strips one leading zero per change unless the text starts with "0.". Replacing text inside
     * afterTextChanged fires the watcher again, so "007" becomes "07" and then "7", while "0" and
     * "0.5" are kept.
     */
    TextWatcher textWatcher_extent = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            int len = s.toString().length();
            // 如果长度大于1，且以"0"开头
            if (len > 1 && text.startsWith("0") && !text.startsWith("0.")) {
                s.replace(0, 1, "");
            }
        }
    };

    /**
     * Shows the cursor in the touched field. Returning false lets the EditText still take focus
     * and place the cursor normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.tv_basics_info_collect_of_the_pile_names:
                tv_basics_info_collect_of_the_pile_names.setCursorVisible(true);
                break;
            case R.id.tv_basics_info_collect_of_the_pile_water_hoses:
                tv_basics_info_collect_of_the_pile_water_hoses.setCursorVisible(true);
                break;
            case R.id.tv_basics_info_collect_of_the_pile_hollow_billets:
                tv_basics_info_collect_of_the_pile_hollow_billets.setCursorVisible(true);
                break;
        }
        return false;
    }

    /**
     * 按条件选择最佳位置提供器并注册定位监听
     */
    public void gps() {
        // 获取系统服务
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //定义相关位置信息
        Criteria criteria = new Criteria();
        //高精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //海拔要求不高
        criteria.setAltitudeRequired(false);
        //方位信息不要求
        criteria.setBearingRequired(false);
        //费用允许
        criteria.setCostAllowed(true);
        //低功耗
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        //速度要求不是很快
        criteria.setSpeedRequired(false);
        // 获取最佳服务对象
        String bestProvider = locationManager.getBestProvider(criteria, true);
        // 有定位权限且有可用的位置提供器时注册监听
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && bestProvider != null) {
            // getBestProvider(criteria, true) considers only enabled providers and returns null
            // when none matches. The method runs on each early poll tick, and requesting updates
            // again with the same listener updates its registration for that provider instead of
            // adding another.
            locationManager.requestLocationUpdates(bestProvider, 1000, 0, myListener);
        }
    }

    /**
     * Builds the fetch body from user_bh, pj_bh, the status flag, fixed type "2", bud_bh and the
     * current E/N labels. Both callers run after MyLocationListener has written the labels.
     */
    private void getCollFirstInfo() {
        CollFirstInfoBean collFirstInfoBean = new CollFirstInfoBean();
        collFirstInfoBean.setUser_bh(user_bh);
        if (status == 0) {
            collFirstInfoBean.setStatus("0");
        } else {
            collFirstInfoBean.setStatus("1");
        }
        collFirstInfoBean.setBud_type("2");
        collFirstInfoBean.setPj_bh(pj_bh + "");
        collFirstInfoBean.setBud_bh(bud_bh);
        // substring(2) drops the label prefix, for example "E:116.3" becomes 116.3. A label
        // without a numeric value after the prefix makes Double.valueOf throw.
        collFirstInfoBean.setCoor_x(Double.valueOf((tv_basics_info_collect_of_the_pile_E.getText().toString().trim()).substring(2)));
        collFirstInfoBean.setCoor_y(Double.valueOf((tv_basics_info_collect_of_the_pile_N.getText().toString().trim()).substring(2)));
        Gson gson = new Gson();
        JsonString = gson.toJson(collFirstInfoBean);
        postJson1();
    }

    /**
     * Shows the progress dialog on the UI thread unless the activity is finishing, then runs the
     * blocking call on a new thread. The body comes from JsonString as it stands when the thread
     * runs. Code 1 maps to message 100, -2 to 505 and anything else to 101, with the server
     * message in the bundle.
     */
    private void postJson1() {
        //显示dialog
        if (!this.isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }

        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    //设置请求超时时间
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.service-host.example:8088/growers/rest//InfoAcquTwo/getGroundPile")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    collFirstInfoGetBean = gson.fromJson(resultInfo, CollFirstInfoGetBean.class);
                    final int code = collFirstInfoGetBean.getCode();
                    final String msg = collFirstInfoGetBean.getMsg();
                    // The dialog is dismissed before the result is posted; messages 101 and 505
                    // dismiss it again on the UI thread.
                    mpDialog.dismiss();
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
                    Message.what = 404;//网络超时
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    /**
     * Builds the save body. The name falls back to the fetched bud_name when the field is empty.
     * Items 0 to 3 use the same type codes that message 100 reads back. father_bud_bh and the
     * static son list are sent as they stand.
     */
    private void saveFirstInfo() {
        nodeList = new ArrayList<>();
        SavePipeInfoBean savePipeInfoBean = new SavePipeInfoBean();
        savePipeInfoBean.setBud_type("2");
        savePipeInfoBean.setUser_bh(user_bh);
        savePipeInfoBean.setPj_bh(pj_bh + "");
        savePipeInfoBean.setBud_bh(bud_bh);
        if (CheckUtil.IsEmpty(tv_basics_info_collect_of_the_pile_names.getText().toString().trim())) {
            savePipeInfoBean.setBud_name(bud_name);
        } else {
            savePipeInfoBean.setBud_name(tv_basics_info_collect_of_the_pile_names.getText().toString().trim());
        }
        List<SavePipeInfoBean.itemList> itemLists = new ArrayList<>();
        SavePipeInfoBean.itemList itemList1 = new SavePipeInfoBean.itemList();
        itemList1.setItem_name("水带长度");
        itemList1.setItem_type("0");
        itemList1.setMemo(tv_basics_info_collect_of_the_pile_water_hoses.getText().toString().trim());
        itemLists.add(itemList1);
        SavePipeInfoBean.itemList itemList11 = new SavePipeInfoBean.itemList();
        itemList11.setItem_name("毛管长度");
        itemList11.setItem_type("1");
        itemList11.setMemo(tv_basics_info_collect_of_the_pile_hollow_billets.getText().toString().trim());
        itemLists.add(itemList11);
        SavePipeInfoBean.itemList itemList2 = new SavePipeInfoBean.itemList();
        itemList2.setItem_name("通道数量");
        itemList2.setItem_type("2");
        itemList2.setMemo(tv_basics_info_collect_of_the_pile_nums.getText().toString().trim());
        itemLists.add(itemList2);
        SavePipeInfoBean.itemList itemList3 = new SavePipeInfoBean.itemList();
        itemList3.setItem_name("单通道面积");
        itemList3.setItem_type("3");
        itemList3.setMemo(tv_basics_info_collect_of_the_pile_areas.getText().toString().trim());
        itemLists.add(itemList3);
        savePipeInfoBean.setItemList(itemLists);
        savePipeInfoBean.setFather_bud_bh(father_bud_bh);
        savePipeInfoBean.setSonList(list);
        nodeList_bean = new SavePipeInfoBean.nodeList();
        // Example: "E:116.3,N:39.9" splits into "E:116.3" and "N:39.9", and substring(2) yields
        // 116.3 and 39.9. This needs one comma and a two-character prefix on each part, as written
        // by the touch handler and by a fetched record.
        String[] strings = tv_basics_info_collect_of_the_pile_coordinates.getText().toString().trim().split(",");
        nodeList_bean.setNumber(1);
        nodeList_bean.setCoor_x(Double.valueOf(strings[0].substring(2)));
        nodeList_bean.setCoor_y(Double.valueOf(strings[1].substring(2)));
        nodeList.add(nodeList_bean);
        savePipeInfoBean.setNodeList(nodeList);
        Gson gson = new Gson();
        JsonString = gson.toJson(savePipeInfoBean);
        postJson2();
    }

    /**
     * Works like postJson1 against the save endpoint. Code 1 sends 200, which triggers a refetch;
     * -2 sends 505; anything else sends 201. Exceptions dismiss the dialog and send 404.
     */
    private void postJson2() {
        //显示dialog
        if (!this.isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }

        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    //设置请求超时时间
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.service-host.example:8088/growers/rest//InfoAcquTwo/saveGroundPile")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    saveFirstInfoGetBean = gson.fromJson(resultInfo, SaveFirstInfoGetBean.class);
                    final int code = saveFirstInfoGetBean.getCode();
                    final String msg = saveFirstInfoGetBean.getMsg();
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
                    Message.what = 404;//网络超时
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    /**
     * Stops polling and location updates before the base teardown runs. locationManager is set by
     * getLocationInfo during onResume.
     */
    @Override
    public void onDestroy() {
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        //销毁的时候,停止更新位置.
        locationManager.removeUpdates(myListener);
        super.onDestroy();
    }

    /**
     * Receives fixes from every registered provider. It stores the coordinates, writes the E/N
     * labels, and on the first non-zero fix stops the poll timer and starts the one-time fetch.
     */
    private final class MyLocationListener implements LocationListener {

        // 位置发生改变后调用
        @Override
        public void onLocationChanged(Location location) {
            longitude = location.getLongitude();//经度
            latitude = location.getLatitude();//纬度
            String x = longitude + "";
            String y = latitude + "";
            // The expression equals the number of digits after the dot plus two. Example:
            // "116.123456789012" has length 16 with the dot at 3, so 16 - 3 + 1 = 14 > 10, and the
            // label shows 116.1234567890, truncated to 10 decimals. "39.9042" gives 7 - 2 + 1 = 6
            // and is shown unchanged.
            int positionx = x.length() - x.indexOf(".") + 1;
            int positiony = y.length() - y.indexOf(".") + 1;
            if (positionx > 10) {
                tv_basics_info_collect_of_the_pile_E.setText("E:" + BigDecimal.valueOf(longitude).setScale(10, BigDecimal.ROUND_DOWN));
            } else {
                tv_basics_info_collect_of_the_pile_E.setText("E:" + longitude);
            }
            if (positiony > 10) {
                tv_basics_info_collect_of_the_pile_N.setText("N:" + BigDecimal.valueOf(latitude).setScale(10, BigDecimal.ROUND_DOWN));
            } else {
                tv_basics_info_collect_of_the_pile_N.setText("N:" + latitude);
            }
            // Without network the fetch is skipped and isFirst stays 0, so the next fix tries
            // again.
            if (0 != longitude && 0 != latitude) {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (isFirst == 0) {
                    if (NetStatusUtil.isNetValid(BasicsInfoCollectOfThePileActivity.this)) {
                        getCollFirstInfo();
                        isFirst++;
                    } else {
                        MToastUtils.showToast(BasicsInfoCollectOfThePileActivity.this, "当前网络不可用！");
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
