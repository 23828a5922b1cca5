/*
 * Sets up a head controller from two sides: server data fetched by getFirstIrriUnit, and the
 * fields read back from the controller over Bluetooth LE. Each device exchange builds a hex frame
 * with a byte-swapped CRC16 tail, writes it in chunks 50 ms apart, arms a 5 s Timer, and waits for
 * notifications on a static handler that checks the CRC, cancels the timer and acts on the status
 * byte. The flag communication silences late replies, isIntent chooses what follows a successful
 * write, and the static index tag walks valueControlConfigs during the bulk send, which ends by
 * posting progress to the server.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.FirstIrriUnitBean;
import obvinia.manong.com.obvinia.bean.IrrigateConfigBean;
import obvinia.manong.com.obvinia.bean.ProjectinfoBean;
import obvinia.manong.com.obvinia.bean.ProjectinfoGetBean;
import obvinia.manong.com.obvinia.bean.TagBean;
import obvinia.manong.com.obvinia.greendao.DbUtil;
import obvinia.manong.com.obvinia.greendao.ValueControlConfig;
import obvinia.manong.com.obvinia.utils.BluetoothUtils;
import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.utils.Utils;
import obvinia.manong.com.obvinia.view.MainListDialog;
import obvinia.manong.com.obvinia.view.PreludeSelectDialog;

//配置首部控制器
public class PreludeControlConfigActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Media type of the JSON bodies posted by postJson and postJson1.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Public and static so code outside this activity can post to them; they are assigned in
     * initView. myHandlers reacts to connection events, while myHandler1, myHandler2 and
     * myHandler3 take notifications with what 102011 for the query, change and valve-record
     * exchanges, matching the buffers sb, sb1 and sb2 that each send method resets.
     */
    public static Handler myHandlers, myHandler1, myHandler2, myHandler3, myHandler4;
    /**
     * Index into valueControlConfigs of the record being sent. It is static and shared with
     * writeCharacteristic_value, which shadows it with a parameter of the same name. It is reset
     * to 0 in initView, in onResume and before each bulk send.
     */
    private static int tag;
    /**
     * Selected irrigation units. It is replaced either by the list from PreludeSelectDialog or by
     * one rebuilt from the server's select/position flags. Because it is static, the back arrow
     * and back key clear it, and it is passed to IrrigateParticularsServerActivity as a
     * Serializable extra.
     */
    public static List<TagBean> tagBeans;
    /**
     * unit_num is the chosen count of irrigation systems, with 0 meaning none chosen.
     * config_status is 1 when server data is missing or unusable, which blocks saving and the
     * irrigate flow.
     */
    private int unit_num, config_status;
    /**
     * round is the number of notifications the query reply is expected in (13, set in initView).
     * rounds counts those received since writeCharacteristic reset it.
     */
    private int round, rounds;
    /**
     * start and end form a moving hex-character cursor into a reply buffer. isSuccess holds the
     * query reply's status byte, and num counts resends of the current valve record, capped at 3.
     */
    private int isSuccess, start, end, num;
    private int onsuccess;//是否全部发送成功的标志
    /**
     * JsonString carries the body built by updateProjectinfo or addHeadDerviceConfig to the
     * posting thread. bud_bh and bud_name come from the server response; bud_bh must be present
     * before the unit dialog or a save can run.
     */
    private String JsonString, bud_bh, bud_name;
    private int irri_system_num;//灌溉系统条数
    /**
     * isFirsts becomes 1 once the user picks units in the dialog; after that, server responses no
     * longer overwrite tagBeans or unit_num. isIntent is 1 to open the irrigation screen after a
     * successful write, 2 for a plain save, and 3 once a write has succeeded.
     */
    private int isFirst, isFirsts, isIntent;
    /**
     * Valve-controller records loaded from the local database for son_pj_bh. Each carries a
     * transferred flag, where "1" marks a record already accepted by the controller.
     */
    private List<ValueControlConfig> valueControlConfigs;
    /**
     * communication is 0 while a device reply is awaited and 1 after a timeout or back press,
     * which makes every reply handler drop incoming notifications. UnitsControlNum and
     * DeviceControlNum hold the two counts at the end of the query reply.
     */
    private int communication, DeviceControlNum, UnitsControlNum;
    /**
     * Coordinates from the launching intent; they go into the server URL and on to the irrigation
     * screen.
     */
    private double longitude, latitude;
    /**
     * Progress counter read from SharedPreferences in updateProjectinfo.
     */
    private int curr_num;
    /**
     * GATT service and characteristic UUIDs read from SharedPreferences. myHandlers blanks them on
     * disconnect, and an empty pair makes every write method refuse to send.
     */
    private String characterUUID, serviceUUID;
    private LocationManager locationManager;
    private Location location;
    private String provider;
    private int preludeControlState;
    private String unitSN;
    /**
     * Single reply timeout shared by all three device exchanges. Each send cancels and replaces
     * it, so no two are pending. Each reply handler cancels it once its reply is complete, and so
     * do the back arrow and back key.
     */
    private Timer timerOut;

    /**
     * Count taken from the launching intent and only shown on screen.
     */
    private int joinUpValveControlNum = 0;
    private RelativeLayout layout_prelide_control_config_irrigate_num;
    private TextView tv_prelide_control_config_irrigate_nums, iv_prelide_control_config_irrigate, iv_prelide_control_config_scan;
    private TextView tv_prelide_control_config_unit_names, tv_prelide_control_config_units;
    private TextView tv_prelide_control_config_unit_addresss,
            tv_prelide_control_config_father_nodes;
    /**
     * Editable valve-controller count. It feeds the last field of the change frame and is saved as
     * value_num before ScanValueControlActivity opens.
     */
    private EditText tv_prelide_control_config_value_controls;
    private TextView tv_prelide_control_config_join_value_controls, tv_prelide_control_config_ids;
    private SwipeRefreshLayout swipe_prelude_control_config;
    /**
     * mpDialog covers device exchanges and JSON posts, and mpDialog1 covers the server fetch. Both
     * are non-cancelable, so the user cannot dismiss them while a request runs.
     */
    private ProgressDialog mpDialog, mpDialog1;
    private TitleActivity titleActivity;
    /**
     * Pieces of the server result. Only the first element of the response list is read; its
     * irrigation-unit list and station list are forwarded to the irrigation screen.
     */
    private List<FirstIrriUnitBean.response> firstIrriUnitBeanResponse;
    private List<FirstIrriUnitBean.staList> staLists;
    private FirstIrriUnitBean firstIrriUnitBean;
    private List<FirstIrriUnitBean.IrriUnit> firstIrriUnitBeanResponseIrriUnit;
    private ProjectinfoGetBean projectinfoGetBean;
    private List<ProjectinfoGetBean.response> projectinfo;
    private List<IrrigateConfigBean.response> responses;
    private List<IrrigateConfigBean.corner> corners;
    private IrrigateConfigBean.response response;
    /**
     * Called by PreludeSelectDialog with the number of chosen units. Setting isFirsts to 1 before
     * refetching makes getFirstIrriUnit keep this choice instead of rebuilding tagBeans from
     * server flags. With no network, config_status is set to 1, so save and irrigate stay blocked
     * until a refresh succeeds.
     */
    private PreludeSelectDialog.Listener listener = new PreludeSelectDialog.Listener() {
        @Override
        public void send(int s) {
            unit_num = s;
            if (s == 0) {
                tv_prelide_control_config_irrigate_nums.setHint("请选择!");
            } else {
                tv_prelide_control_config_irrigate_nums.setText("" + s);
            }
            isFirsts = 1;
            if (NetStatusUtil.isNetValid(PreludeControlConfigActivity.this)) {
                getFirstIrriUnit();
            } else {
                config_status = 1;
                MToastUtils.showToast(PreludeControlConfigActivity.this, "当前网络不可用！");
            }
        }
    };
    /**
     * Receives the dialog's unit list and stores it in the static tagBeans.
     */
    private PreludeSelectDialog.Listeners listeners = new PreludeSelectDialog.Listeners() {
        @Override
        public void send(List<TagBean> tagBeans1) {
            tagBeans = tagBeans1;
        }
    };

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * builder holds the frame under construction and is replaced on every send. sb, sb1 and sb2
     * collect the hex text of replies to the query, change and valve-record frames; each is reset
     * by its send method before writing.
     */
    private StringBuilder builder;
    private StringBuilder sb = new StringBuilder();
    private StringBuilder sb1 = new StringBuilder();
    private StringBuilder sb2 = new StringBuilder();
    private StringBuilder sb3 = new StringBuilder();

    /**
     * The plain fields hold values from the server, and the HW fields hold values from the
     * controller's query reply. The irrigate click compares the six pairs ignoring case, and
     * writeCharacteristic_change writes the plain set to the device.
     */
    private String preludeControlSN = "";//首部控制器SN
    private String preludeControlName = "";//首部控制器名称
    private String OrganizationControlSN = "";//组织（机构）SN
    private String OrganizationControlName = "";//组织（机构）名称
    private String FatherNodeControlSN = "";//上级节点控制器SN
    private String FatherNodeControlName = "";//上级节点控制器名称
    private String preludeControlSNHW = "";//首部控制器SN
    private String preludeControlNameHW = "";//首部控制器名称
    private String OrganizationControlSNHW = "";//组织（机构）SN
    private String OrganizationControlNameHW = "";//组织（机构）名称
    private String FatherNodeControlSNHW = "";//上级节点控制器SN
    private String FatherNodeControlNameHW = "";//上级节点控制器名称
    /**
     * Each flag is set to false when its frame is sent and to true when the reply arrives, for the
     * query, change and valve-record exchanges respectively.
     */
    private boolean success = false, success_change = false, success_send = false;
    /**
     * Bound to the looper of the thread that constructs the activity, so Timer tasks and worker
     * threads use it to bring results onto the UI thread. Timers post 0, 1 and 2. postJson posts
     * 200/201, postJson1 posts 300/301, failed requests post 404, and a lost login posts 505.
     * Nothing is shown once the activity is finishing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                if (msg.what == 0) {
                    if (!CheckUtil.IsEmpty(mpDialog))
                        mpDialog.dismiss();
                    // Marking the exchange dead makes the reply handlers ignore anything arriving
                    // after the 5 s timeout, so a late reply cannot act on a stale buffer.
                    communication = 1;
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "通讯超时,请重试!");
                }
                if (msg.what == 1) {
                    if (!CheckUtil.IsEmpty(mpDialog))
                        mpDialog.dismiss();
                    communication = 1;
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "通讯超时,请重试!");
                }
                if (msg.what == 2) {
                    if (!CheckUtil.IsEmpty(mpDialog))
                        mpDialog.dismiss();
                    communication = 1;
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "通讯超时,请重试!");
                }
                if (msg.what == 3) {
                    if (!CheckUtil.IsEmpty(mpDialog))
                        mpDialog.dismiss();
                    communication = 1;
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "通讯超时,请重试!");
                }
                // Sent by postJson when the server accepted the progress update: the on-screen
                // count is saved as value_num and the scan screen opens.
                if (msg.what == 200) {
                    SharedPreferencesUtil.saveData(PreludeControlConfigActivity.this, "value_num", tv_prelide_control_config_value_controls.getText().toString());
                    Intent intent = new Intent(PreludeControlConfigActivity.this, ScanValueControlActivity.class);
                    startActivity(intent);
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "更新成功！");
                }
                // postJson maps server code 0 to this failure message.
                if (msg.what == 201) {
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "更新失败,请重试!");
                }
                if (msg.what == 300) {
                    MToastUtils.showToast(PreludeControlConfigActivity.this, msg.getData().getString("msg"));
                }
                if (msg.what == 301) {
                    MToastUtils.showToast(PreludeControlConfigActivity.this, msg.getData().getString("msg"));
                }
                if (msg.what == 404) {
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "网络请求超时！");
                }
                // Login lost (code -2 from a post); Application.loseActivity receives the server
                // message.
                if (msg.what == 505) {
                    mpDialog.dismiss();
                    Application.loseActivity(msg.getData().getString("msg"));
                }
            }
        }
    };

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Wires the views and handlers, then sends the first query to the controller. Handlers are
     * created before writeCharacteristic runs so its reply has somewhere to go, and the valve
     * records are loaded last because only the scan flow uses them. The launching intent must
     * carry extras with joinUpValveControlNum, unitSN, longitude and latitude; if getExtras()
     * returns null, the getInt call throws.
     */
    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        titleActivity = (TitleActivity) $(R.id.title_prelude_control_config);
        // Back arrow: stops any pending reply timeout and clears the static unit selection before
        // leaving, so neither outlives the screen.
        titleActivity.setLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckUtil.IsEmpty(timerOut)) {
                    timerOut.cancel();
                    timerOut = null;
                }
                if (!CheckUtil.IsEmpty(tagBeans)) {
                    tagBeans.clear();
                }
                finish();
            }
        });
        titleActivity.setRightText("保存");
        // Save is refused while server data is unusable, without a chosen unit count, or without
        // bud_bh. Otherwise it writes the server values to the controller with isIntent 2, so
        // success only shows a message and does not navigate.
        titleActivity.setRightOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == config_status) {
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "未获取到服务器数据，请刷新重试！");
                } else if (!CheckUtil.IsEmpty(unit_num) && unit_num != 0) {
                    if (CheckUtil.IsEmpty(bud_bh)) {
                        MToastUtils.showToast(PreludeControlConfigActivity.this, "未获取到固定物节点信息，请重试！");
                    } else {
                        isIntent = 2;
                        writeCharacteristic_change();
                    }
                } else {
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "请选择灌溉系统后再执行此操作!");
                }
            }
        });
        tag = 0;
        swipe_prelude_control_config = (SwipeRefreshLayout) $(R.id.swipe_prelude_control_config);
        // Offsets the refresh spinner by 24 dp, converted to pixels for the screen's density.
        swipe_prelude_control_config.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        // Pull to refresh. The spinner is stopped at once, because the progress dialogs show the
        // real state. It refetches server data when online and always re-queries the controller;
        // writeCharacteristic reports a disconnect itself if no UUIDs are stored.
        swipe_prelude_control_config.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_prelude_control_config.setRefreshing(false);
                if (NetStatusUtil.isNetValid(PreludeControlConfigActivity.this)) {
                    getFirstIrriUnit();
                } else {
                    config_status = 1;
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "当前网络不可用！");
                }
                writeCharacteristic();
            }
        });

        joinUpValveControlNum = getIntent().getExtras().getInt("joinUpValveControlNum");
        unitSN = getIntent().getExtras().getString("unitSN");

        layout_prelide_control_config_irrigate_num = $(R.id.layout_prelide_control_config_irrigate_num);
        layout_prelide_control_config_irrigate_num.setOnClickListener(this);

        tv_prelide_control_config_irrigate_nums = $(R.id.tv_prelide_control_config_irrigate_nums);
        iv_prelide_control_config_irrigate = $(R.id.iv_prelide_control_config_irrigate);
        iv_prelide_control_config_scan = $(R.id.iv_prelide_control_config_scan);
        tv_prelide_control_config_unit_names = $(R.id.tv_prelide_control_config_unit_names);
        tv_prelide_control_config_unit_names.setOnTouchListener(this);
        tv_prelide_control_config_unit_names.setCursorVisible(false);
        tv_prelide_control_config_units = $(R.id.tv_prelide_control_config_units);
        tv_prelide_control_config_unit_addresss = $(R.id.tv_prelide_control_config_unit_addresss);
        tv_prelide_control_config_father_nodes = $(R.id.tv_prelide_control_config_father_nodes);
        tv_prelide_control_config_value_controls = $(R.id.tv_prelide_control_config_value_controls);
        // Preset from the inherited cont_num.
        tv_prelide_control_config_value_controls.setText(cont_num);
        tv_prelide_control_config_join_value_controls = $(R.id.tv_prelide_control_config_join_value_controls);
        tv_prelide_control_config_join_value_controls.setText("" + joinUpValveControlNum);
        tv_prelide_control_config_ids = $(R.id.tv_prelide_control_config_ids);
        tv_prelide_control_config_ids.setText(unitSN);
        iv_prelide_control_config_irrigate.setOnClickListener(this);
        iv_prelide_control_config_scan.setOnClickListener(this);

        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//这个是设置风火轮转的那个
        mpDialog.setTitle("提示");
        //设置setIndeterminate这个属性 当模式是 STYLE_SPINNER 它是改变两个模式的 ，当模式是STYLE_HORIZONTAL 代表的是转不转动设置进度值
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);

        mpDialog1 = new ProgressDialog(this);
        mpDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);//这个是设置风火轮转的那个
        mpDialog1.setTitle("提示");
        //设置setIndeterminate这个属性 当模式是 STYLE_SPINNER 它是改变两个模式的 ，当模式是STYLE_HORIZONTAL 代表的是转不转动设置进度值
        mpDialog1.setMessage("正在连接");
        mpDialog1.setCancelable(false);
        mpDialog1.setIndeterminate(false);
        mpDialog1.setCanceledOnTouchOutside(false);

        // Cached UUIDs from the last connection; onResume reloads them because myHandlers may
        // blank them.
        serviceUUID = (String) SharedPreferencesUtil.getData(PreludeControlConfigActivity.this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(PreludeControlConfigActivity.this, "characterUUID", "");

        longitude = getIntent().getExtras().getDouble("longitude");
        latitude = getIntent().getExtras().getDouble("latitude");

        // Connection events. On what 0, the stored UUIDs are blanked, which makes every send
        // method refuse until a new pair is saved, and a reconnect to the last device starts at
        // once. What 2 only reports success. Both toasts appear only when Utils.Frontdesk returns
        // false.
        myHandlers = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Log.i("ContentValues", "设备已断开连接");
                        if (!Utils.Frontdesk(PreludeControlConfigActivity.this)) {
                            MToastUtils.showToast(PreludeControlConfigActivity.this, "设备已断开连接,尝试重新连接！");
                        }
                        //隐藏ProgressDialog
                        if (!CheckUtil.IsEmpty(mpDialog))
                            mpDialog.dismiss();
                        SharedPreferencesUtil.saveData(PreludeControlConfigActivity.this, "serviceUUID", "");
                        SharedPreferencesUtil.saveData(PreludeControlConfigActivity.this, "characterUUID", "");
                        serviceUUID = "";
                        characterUUID = "";
                        MainListDialog.bluetoothUtils.connect(MainListDialog.device);
                        break;
                    case 2:
                        if (!Utils.Frontdesk(PreludeControlConfigActivity.this)) {
                            MToastUtils.showToast(PreludeControlConfigActivity.this, "设备连接成功");
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // round ends up as 13: the query reply is assembled from 13 notifications before it is
        // parsed.
        round = 10 + 2;
        round++;
        // Query reply: each notification's bytes are appended as hex to sb. The first 12 only
        // accumulate. The 13th cancels the timeout and checks the CRC over everything except the
        // last 4 hex characters. A status byte of 1 at hex 8-10 means failure; otherwise six
        // fixed-width text fields and two counts are read in order. Notifications after the 13th
        // are only appended.
        myHandler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        if (communication != 1) {
                            rounds++;
                            // The notification payload arrives as a byte array under the key
                            // "value".
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if (round == rounds) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                success = true;

                                // The 13th chunk is appended before checking, so the CRC spans the
                                // whole reply. sb.length() - 4 leaves out the received CRC; a
                                // buffer shorter than 4 characters would make substring throw.
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (!CheckUtil.IsEmpty(crc)) {
                                    // The two bytes of the computed CRC string are swapped before
                                    // comparing, matching how every send method appends its CRC.
                                    // For example, a computed "A1B2" must match a reply ending in
                                    // "B2A1", compared ignoring case.
                                    if ((crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                        start = 8;
                                        end = start + 2;
                                        isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                        // Only status 1 counts as failure here; the change and
                                        // valve-record handlers instead require 0 for success.
                                        if (1 == isSuccess) {
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(PreludeControlConfigActivity.this, "查询首部配置失败,请重试!");
                                        } else {
                                            // Fields follow from hex position 14: SN 14-46, name
                                            // 46-174, organisation SN 174-206, organisation name
                                            // 206-334, parent SN 334-366 and parent name 366-494.
                                            // The unit count is at 494-496 and the device count at
                                            // 496-500. These are the same widths
                                            // writeCharacteristic_change pads to.
                                            start = 14;
                                            end = start + 32;
                                            preludeControlSNHW = DataUtil.hexStringToString(sb.substring(start, end));

                                            start = end;
                                            end = start + 128;
                                            preludeControlNameHW = DataUtil.hexStringToString(sb.substring(start, end));

                                            start = end;
                                            end = start + 32;
                                            OrganizationControlSNHW = DataUtil.hexStringToString(sb.substring(start, end));

                                            start = end;
                                            end = start + 128;
                                            OrganizationControlNameHW = DataUtil.hexStringToString(sb.substring(start, end));

                                            start = end;
                                            end = start + 32;
                                            FatherNodeControlSNHW = DataUtil.hexStringToString(sb.substring(start, end));

                                            start = end;
                                            end = start + 128;
                                            FatherNodeControlNameHW = DataUtil.hexStringToString(sb.substring(start, end));

                                            start = end;
                                            end = start + 2;
                                            UnitsControlNum = Integer.parseInt(sb.substring(start, end), 16);

                                            start = end;
                                            end = start + 4;
                                            DeviceControlNum = Integer.parseInt(sb.substring(start, end), 16);

                                            mpDialog.dismiss();
                                        }
                                    } else {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(PreludeControlConfigActivity.this, "校验失败,请重试!");
                                    }
                                } else {
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(PreludeControlConfigActivity.this, "校验失败,请重试!");
                                }
                            } else {
                                sb.append(DataUtil.bytesToHexString(notify_value));
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Change reply: expected in a single notification, so the CRC is checked as soon as one
        // arrives. Status 0 at hex 8-10 means the controller took the server values. With isIntent
        // 1 (confirmed from the mismatch dialog), the irrigation screen opens with the same extras
        // as the direct path. isIntent becomes 3 either way, so later irrigate clicks skip the
        // comparison.
        myHandler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 102011:
                        if (communication != 1) {
                            if (!CheckUtil.IsEmpty(timerOut)) {
                                timerOut.cancel();
                                timerOut = null;
                            }
                            success_change = true;

                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            // sb1 was reset by writeCharacteristic_change, so it holds only this
                            // reply.
                            sb1.append(DataUtil.bytesToHexString(notify_value));
                            byte[] crcs = DataUtil.HexString2Bytes(sb1.substring(0, sb1.length() - 4));
                            String crc = CRC16.getCRC(crcs);
                            if (!CheckUtil.IsEmpty(crc)) {
                                if ((crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb1.substring(sb1.length() - 4))) {
                                    start = 8;
                                    end = start + 2;
                                    int i = Integer.parseInt(sb1.substring(start, end), 16);
                                    if (i == 0) {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(PreludeControlConfigActivity.this, "修改成功");
                                        if (isIntent == 1) {
                                            Intent intent = new Intent(PreludeControlConfigActivity.this, IrrigateParticularsServerActivity.class);
                                            intent.putExtra("unit_num", unit_num);
                                            intent.putExtra("firstIrriUnitBeanResponseIrriUnit", (Serializable) firstIrriUnitBeanResponseIrriUnit);
                                            intent.putExtra("staLists", (Serializable) staLists);
                                            intent.putExtra("tagBeans", (Serializable) tagBeans);
                                            intent.putExtra("unitSN", unitSN);
                                            intent.putExtra("bud_bh", bud_bh);
                                            intent.putExtra("dep_bh", OrganizationControlSN);
                                            intent.putExtra("longitude", Double.valueOf(longitude));
                                            intent.putExtra("latitude", Double.valueOf(latitude));
                                            startActivity(intent);
                                        }
                                        isIntent = 3;
                                    } else {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(PreludeControlConfigActivity.this, "修改失败,请重试!");
                                    }
                                } else {
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(PreludeControlConfigActivity.this, "校验失败,请重试!");
                                }
                            } else {
                                mpDialog.dismiss();
                                MToastUtils.showToast(PreludeControlConfigActivity.this, "校验失败,请重试!");
                            }

                        }
                        break;
                }

                super.handleMessage(msg);
            }
        };
        // Valve-record reply. On status 0, the current record is marked transferred and saved
        // through daoSession, and the next one is sent after 500 ms on this thread. After the last
        // index, any record still flagged "0" restarts the pass at index 0; when none is left,
        // updateProjectinfo reports progress. A failure status or CRC mismatch resends the same
        // record, up to 3 times.
        myHandler3 = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 102011:
                        if (communication != 1) {
                            if (!CheckUtil.IsEmpty(timerOut)) {
                                timerOut.cancel();
                                timerOut = null;
                            }
                            success_send = true;

                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            sb2.append(DataUtil.bytesToHexString(notify_value));
                            byte[] crcs = DataUtil.HexString2Bytes(sb2.substring(0, sb2.length() - 4));
                            String crc = CRC16.getCRC(crcs);
                            if (!CheckUtil.IsEmpty(crc)) {
                                if ((crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb2.substring(sb2.length() - 4))) {
                                    start = 8;
                                    end = start + 2;
                                    int i = Integer.parseInt(sb2.substring(start, end), 16);
                                    if (i == 0) {
                                        MToastUtils.showToast(PreludeControlConfigActivity.this, "录入成功");
                                        // A success resets the retry counter for the next record.
                                        num = 0;
                                        // Marks and persists the record before moving on, so a
                                        // later pass, or a later load from the database, skips it.
                                        valueControlConfigs.get(tag).setTransferred("1");
                                        Application.daoSession.update(valueControlConfigs.get(tag));
                                        tag += 1;
                                        // Below size, move on to the next record. At size, the
                                        // pass is over and the list is scanned for records still
                                        // unsent.
                                        if (tag < valueControlConfigs.size()) {
                                            try {
                                                // Pause on this handler's thread before the next
                                                // frame is written.
                                                Thread.sleep(500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            writeCharacteristic_value(tag);
                                        } else {
                                            // onsuccess becomes 1 if any record is still "0". Only
                                            // "0" counts here, while the scan button also treats
                                            // an empty flag as unsent.
                                            for (int m = 0; m < valueControlConfigs.size(); m++) {
                                                if ("0".equalsIgnoreCase(valueControlConfigs.get(m).getTransferred())) {
                                                    onsuccess = 1;
                                                    break;
                                                } else {
                                                    onsuccess = 0;
                                                }
                                            }
                                            if (onsuccess == 1) {
                                                try {
                                                    Thread.sleep(500);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                // Restart from the first record;
                                                // writeCharacteristic_value skips the ones already
                                                // flagged "1".
                                                tag = 0;
                                                writeCharacteristic_value(tag);
                                            } else {
                                                mpDialog.dismiss();
                                                // All records accepted: close the dialog and report
                                                // progress.
                                                updateProjectinfo();
                                            }

                                        }
                                    } else {
                                        mpDialog.dismiss();
                                        // Retry: with num at 0, 1 or 2, the same record is resent
                                        // and num grows. The fourth failure in a row finds num at
                                        // 3, so the run stops with a message and num goes back to
                                        // 0.
                                        if (num < 3) {
                                            MToastUtils.showToast(PreludeControlConfigActivity.this, "发送失败,正在尝试重新发送!");
                                            writeCharacteristic_value(tag);
                                            num += 1;
                                        } else {
                                            MToastUtils.showToast(PreludeControlConfigActivity.this, "连接异常,请重试!");
                                            num = 0;
                                        }
                                    }
                                } else {
                                    mpDialog.dismiss();
                                    if (num < 3) {
                                        MToastUtils.showToast(PreludeControlConfigActivity.this, "校验失败,正在尝试重新发送!");
                                        writeCharacteristic_value(tag);
                                        num += 1;
                                    } else {
                                        MToastUtils.showToast(PreludeControlConfigActivity.this, "连接异常,请重试!");
                                        num = 0;
                                    }
                                }
                            } else {
                                mpDialog.dismiss();
                                if (num < 3) {
                                    MToastUtils.showToast(PreludeControlConfigActivity.this, "校验失败,正在尝试重新发送!");
                                    writeCharacteristic_value(tag);
                                    num += 1;
                                } else {
                                    MToastUtils.showToast(PreludeControlConfigActivity.this, "连接异常,请重试!");
                                    num = 0;
                                }
                            }
                        }
                        break;
                }

                super.handleMessage(msg);
            }
        };
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The first query goes out as soon as the screen is built; its reply fills the HW fields
        // used by the irrigate comparison.
        writeCharacteristic();

        // Loaded after the handlers and the query; the scan flow and myHandler3 use this list.
        valueControlConfigs = DbUtil.loadValue(son_pj_bh);
    }

    /**
     * Runs on first show and on every return, so server data is refetched each time and the
     * bulk-send index restarts at 0. UUIDs are reloaded because a disconnect while the screen was
     * away may have blanked them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tag = 0;
        serviceUUID = (String) SharedPreferencesUtil.getData(PreludeControlConfigActivity.this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(PreludeControlConfigActivity.this, "characterUUID", "");

        // Sets the shared BluetoothUtils.tags value each time this screen comes to the front.
        BluetoothUtils.tags = 4;

        if (NetStatusUtil.isNetValid(PreludeControlConfigActivity.this)) {
            getFirstIrriUnit();
        } else {
            config_status = 1;
            MToastUtils.showToast(PreludeControlConfigActivity.this, "当前网络不可用！");
        }
    }

    /**
     * Pans the window instead of resizing it when the keyboard opens, then names this screen's
     * layout.
     */
    @Override
    public int bindLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_prelude_control_config;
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
        titleActivity.setTitle("配置首部控制器");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The unit dialog needs bud_bh from the server. It receives the current unit list and
            // counts, and reports back through listener and listeners.
            case R.id.layout_prelide_control_config_irrigate_num:
                if (CheckUtil.IsEmpty(bud_bh)) {
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "未获取到固定物节点信息，请刷新重试！");
                } else {
                    PreludeSelectDialog preludeSelectDialog = new PreludeSelectDialog(this, R.style.Dialog, listener, listeners, firstIrriUnitBeanResponseIrriUnit, bud_bh, bud_name, irri_system_num);
                    preludeSelectDialog.show();
                }
                break;
            // Irrigate needs usable server data, stored UUIDs and a chosen unit count. After a
            // successful write (isIntent 3), it goes straight to the irrigation screen. Otherwise
            // it opens that screen only if all six server values equal the controller's ignoring
            // case. On any difference, it asks to write the server values first, and myHandler2
            // then continues to the screen.
            case R.id.iv_prelide_control_config_irrigate:
                if (1 == config_status) {
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "未获取到服务器数据，请刷新重试！");
                } else
                if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
                    if (CheckUtil.IsEmpty(unit_num) || unit_num == 0) {
                        MToastUtils.showToast(PreludeControlConfigActivity.this, "请选择灌溉系统后再执行此操作!");
                    } else {
                        if (isIntent == 3) {
                            Intent intent = new Intent(PreludeControlConfigActivity.this, IrrigateParticularsServerActivity.class);
                            intent.putExtra("unit_num", unit_num);
                            intent.putExtra("firstIrriUnitBeanResponseIrriUnit", (Serializable) firstIrriUnitBeanResponseIrriUnit);
                            intent.putExtra("staLists", (Serializable) staLists);
                            intent.putExtra("tagBeans", (Serializable) tagBeans);
                            intent.putExtra("unitSN", unitSN);
                            intent.putExtra("bud_bh", bud_bh);
                            intent.putExtra("dep_bh", OrganizationControlSN);
                            intent.putExtra("longitude", Double.valueOf(longitude));
                            intent.putExtra("latitude", Double.valueOf(latitude));
                            startActivity(intent);
                        } else {
                            // For example, server name "North" and controller name "north" match.
                            // A controller that never answered the query still has "" in the HW
                            // fields, so any non-empty server value forces the confirm dialog.
                            if (preludeControlSN.equalsIgnoreCase(preludeControlSNHW)
                                    && preludeControlName.equalsIgnoreCase(preludeControlNameHW)
                                    && OrganizationControlSN.equalsIgnoreCase(OrganizationControlSNHW)
                                    && OrganizationControlName.equalsIgnoreCase(OrganizationControlNameHW)
                                    && FatherNodeControlSN.equalsIgnoreCase(FatherNodeControlSNHW)
                                    && FatherNodeControlName.equalsIgnoreCase(FatherNodeControlNameHW)) {
                                Intent intent = new Intent(PreludeControlConfigActivity.this, IrrigateParticularsServerActivity.class);
                                intent.putExtra("unit_num", unit_num);
                                intent.putExtra("firstIrriUnitBeanResponseIrriUnit", (Serializable) firstIrriUnitBeanResponseIrriUnit);
                                intent.putExtra("staLists", (Serializable) staLists);
                                intent.putExtra("tagBeans", (Serializable) tagBeans);
                                intent.putExtra("unitSN", unitSN);
                                intent.putExtra("bud_bh", bud_bh);
                                intent.putExtra("dep_bh", OrganizationControlSN);
                                intent.putExtra("longitude", Double.valueOf(longitude));
                                intent.putExtra("latitude", Double.valueOf(latitude));
                                startActivity(intent);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(PreludeControlConfigActivity.this);
                                builder.setMessage("当前信息与首部信息不匹配 请确认是否将当前首部信息录入！");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        isIntent = 1;
                                        writeCharacteristic_change();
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
                        }

                    }
                } else {
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "当前设备已断开连接！请检查设备状态！");
                }
                break;
            // Scan: with no local valve records, the scan screen opens at once. Otherwise, records
            // flagged "0" or with an empty flag count as unsent. If any exist, the user confirms a
            // bulk send starting at index 0; if none exist, the scan screen opens.
            case R.id.iv_prelide_control_config_scan:
                if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
                    if (NetStatusUtil.isNetValid(PreludeControlConfigActivity.this)) {
                        if(CheckUtil.IsEmpty(valueControlConfigs)){
                            SharedPreferencesUtil.saveData(PreludeControlConfigActivity.this, "value_num", tv_prelide_control_config_value_controls.getText().toString());
                            Intent intent = new Intent(PreludeControlConfigActivity.this, ScanValueControlActivity.class);
                            startActivity(intent);
                        }else {
                            for (int m = 0; m < valueControlConfigs.size(); m++) {
                                if ("0".equalsIgnoreCase(valueControlConfigs.get(m).getTransferred()) || CheckUtil.IsEmpty(valueControlConfigs.get(m).getTransferred())) {
                                    onsuccess = 1;
                                    break;
                                } else {
                                    onsuccess = 0;
                                }
                            }
                            if (onsuccess == 1) {
                                // Counts the unsent records for the message; for example, flags
                                // "1", "0" and "" give 2.
                                int value_num = 0;
                                for (int m = 0; m < valueControlConfigs.size(); m++) {
                                    if ("0".equalsIgnoreCase(valueControlConfigs.get(m).getTransferred()) || CheckUtil.IsEmpty(valueControlConfigs.get(m).getTransferred())) {
                                        value_num+=1;
                                    }
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(PreludeControlConfigActivity.this);
                                builder.setMessage("该操作会将本机内所有阀控器信息下发至首部控制器，耗时较长，请确认是否继续！当前未发送阀控器数量为"+value_num+"个！");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (!isFinishing()){
                                            if (!mpDialog.isShowing()) {
                                                mpDialog.show();
                                            }
                                        }
                                        // The static tag and the parameter start equal, so skipped
                                        // records advance both together.
                                        tag = 0;
                                        writeCharacteristic_value(tag);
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
                                SharedPreferencesUtil.saveData(PreludeControlConfigActivity.this, "value_num", tv_prelide_control_config_value_controls.getText().toString());
                                Intent intent = new Intent(PreludeControlConfigActivity.this, ScanValueControlActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        MToastUtils.showToast(PreludeControlConfigActivity.this, "当前网络不可用！");
                    }
                } else {
                    MToastUtils.showToast(PreludeControlConfigActivity.this, "当前设备已断开连接！请检查设备状态！");
                }
                break;
        }
    }

    /**
     * Enter is consumed on both key down and key up and only hides the keyboard, so no view
     * receives it; other keys pass on to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * On each press, hides the keyboard when an EditText has focus and the touch lies outside it;
     * the event is still dispatched normally either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares the touch with the view's rectangle from getLocationInWindow. The checks are
        // strict, so a touch exactly on an edge counts as outside. For a view at left 100 with
        // width 200, x = 150 keeps the keyboard, while x = 100 or x = 300 hides it.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     *
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        // A view that is not attached has a null token, and then nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sends the query frame: a fixed 14-character header and its CRC. Before writing, it resets
     * the reply state used by myHandler1 (success, rounds, sb) and sets communication to 0 so
     * replies are accepted again. Chunks go out 50 ms apart on the calling thread, and a 5 s timer
     * then posts what 0 to mHandler unless myHandler1 cancels it first. With no stored UUIDs, only
     * a message is shown.
     */
    public void writeCharacteristic() {
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            success = false;
            communication = 0;
            rounds = 0;
            sb = new StringBuilder();
            if (!isFinishing()) {
                if (!mpDialog.isShowing()) {
                    mpDialog.show();
                }
            }
            builder = new StringBuilder();
            // Every send frame is built the same way: a fixed header string, the payload hex, then
            // the CRC of everything before it with its two bytes swapped.
            builder.append("FFFF");
            builder.append("00");
            builder.append("0A");
            builder.append("00");
            builder.append("0000");

            // The CRC covers the whole frame so far, header included.
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            // Feeds only the log line; the full builder text is what gets written.
            String string = builder.substring(12, builder.length() - 4);
            Log.i("+++++++++++++++++++", "" + string.length());
            // The hex text becomes bytes and is split into queued packets, each written as its own
            // characteristic write.
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 9);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Both branches arm the same 5 s timeout. The first also cancels the one already
            // pending, so repeated sends never leave two timers running.
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            } else {
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }
        } else {
            MToastUtils.showToast(PreludeControlConfigActivity.this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * Writes the server values to the controller. The payload is three SN/name pairs, each as hex
     * left-padded with '0' to 32 or 128 characters, then the unit count padded to 2 and the valve
     * count padded to 4. That gives 486 payload hex characters when nothing overflows. It resets
     * sb1 and success_change for myHandler2 and arms a 5 s timeout that posts what 1.
     */
    public void writeCharacteristic_change() {
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            success_change = false;
            communication = 0;
            sb1 = new StringBuilder();
            if (!isFinishing()) {
                if (!mpDialog.isShowing()) {
                    mpDialog.show();
                }
            }
            builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("00");
            builder.append("09");
            builder.append("00");
            builder.append("00F3");

            // An empty value makes the whole field zeros. Otherwise the hex is padded on the left;
            // for example, 8 hex characters get 24 zeros in front. Hex longer than the width gets
            // no padding and is written in full, which moves every later field.
            if (CheckUtil.IsEmpty(preludeControlSN)) {
                for (int i = 0; i < 32; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 32 - DataUtil.str2HexStr(preludeControlSN).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(preludeControlSN));
            }

            if (CheckUtil.IsEmpty(preludeControlName)) {
                for (int i = 0; i < 128; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 128 - DataUtil.str2HexStr(preludeControlName).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(preludeControlName));
            }


            if (CheckUtil.IsEmpty(OrganizationControlSN)) {
                for (int i = 0; i < 32; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 32 - DataUtil.str2HexStr(OrganizationControlSN).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(OrganizationControlSN));
            }

            if (CheckUtil.IsEmpty(OrganizationControlName)) {
                for (int i = 0; i < 128; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 128 - DataUtil.str2HexStr(OrganizationControlName).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(OrganizationControlName));
            }


            if (CheckUtil.IsEmpty(FatherNodeControlSN)) {
                for (int i = 0; i < 32; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 32 - DataUtil.str2HexStr(FatherNodeControlSN).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(FatherNodeControlSN));
            }

            if (CheckUtil.IsEmpty(FatherNodeControlName)) {
                for (int i = 0; i < 128; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 128 - DataUtil.str2HexStr(FatherNodeControlName).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(FatherNodeControlName));
            }

            // Unit count as hex, padded to 2: 12 becomes "c" and then "0c". Integer.valueOf throws
            // on text that is not a whole number, and a value above 255 yields 3 hex characters
            // with no padding.
            if (!CheckUtil.IsEmpty(tv_prelide_control_config_irrigate_nums.getText().toString().trim())) {
                for (int i = 0; i < 2 - Integer.toHexString(Integer.valueOf(tv_prelide_control_config_irrigate_nums.getText().toString().trim())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(tv_prelide_control_config_irrigate_nums.getText().toString().trim())));
            } else {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            }
            // Valve count padded to 4: 300 becomes "12c" and then "012c". Empty text sends "0000".
            if (!"".equalsIgnoreCase(tv_prelide_control_config_value_controls.getText().toString().trim()) && !CheckUtil.IsEmpty(tv_prelide_control_config_value_controls.getText().toString().trim())) {
                for (int i = 0; i < 4 - Integer.toHexString(Integer.valueOf(tv_prelide_control_config_value_controls.getText().toString().trim())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(tv_prelide_control_config_value_controls.getText().toString().trim())));
            } else {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            }

            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            String string = builder.substring(12, builder.length() - 4);
            Log.i("+++++++++++++++++++", "" + string.length());
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 10);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // This timeout posts what 1; myHandler2 cancels it when a reply arrives.
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            } else {
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }
        } else {
            MToastUtils.showToast(PreludeControlConfigActivity.this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * Sends one valve record, or finishes. Records already flagged "1" are skipped by recursion,
     * which advances the static tag too; when the index passes the end, the dialog closes and
     * updateProjectinfo posts progress. A frame holds the header, the stored fields appended
     * verbatim, padded coordinates from cn2hexString, 28 zero characters, the remaining node
     * fields, four channel groups and the CRC. A 5 s timer then posts what 2.
     */
    public void writeCharacteristic_value(int tag) {
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            communication = 0;
            success_send = false;
            // For example, with flags "1", "1", "0" and tag 0, two skips lead to sending index 2.
            // With every flag "1", the recursion ends in updateProjectinfo.
            if (tag < valueControlConfigs.size()) {
                if ("1".equalsIgnoreCase(valueControlConfigs.get(tag).getTransferred())) {
                    // PreludeControlConfigActivity.tag++ moves the static index while tag + 1
                    // moves the parameter, keeping the two equal when they start equal.
                    PreludeControlConfigActivity.tag++;
                    writeCharacteristic_value(tag + 1);
                } else {
                    // sb2 is reset only when a frame is actually sent, for myHandler3 to fill.
                    sb2 = new StringBuilder();
                    builder = new StringBuilder();
                    builder.append("FFFF");
                    builder.append("00");
                    builder.append("40");
                    builder.append("00");
                    builder.append("0121");

                    // Stored fields are appended as text, so they enter the hex frame exactly as
                    // saved; the CRC and the byte conversion then run over them too.
                    builder.append(valueControlConfigs.get(tag).getValue_control_id());
                    builder.append(valueControlConfigs.get(tag).getEquipment_imei());
                    builder.append(valueControlConfigs.get(tag).getValue_control_type());
                    builder.append(valueControlConfigs.get(tag).getValue_control_config_state());
                    builder.append(valueControlConfigs.get(tag).getValue_control_irri_id());

                    // Latitude is padded on the left to 28 hex characters and longitude to 30;
                    // longer values go in unpadded.
                    String y = DataUtil.cn2hexString(valueControlConfigs.get(tag).getValue_control_latitude());
                    for (int i = 0; i < 28 - y.length(); i++) {
                        builder.append("0");
                    }
                    builder.append(y);
                    String x = DataUtil.cn2hexString(valueControlConfigs.get(tag).getValue_control_longitude());
                    for (int i = 0; i < 30 - x.length(); i++) {
                        builder.append("0");
                    }
                    builder.append(x);

                    // A block of 28 zero characters sits between the coordinates and the remaining
                    // fields.
                    for (int i = 0; i < 28; i++) {
                        builder.append(0);
                    }
                    builder.append(valueControlConfigs.get(tag).getValue_control_quantity());
                    builder.append(valueControlConfigs.get(tag).getValue_control_direction());
                    builder.append(valueControlConfigs.get(tag).getValueControlFixedNodeNumber());
                    builder.append(valueControlConfigs.get(tag).getValue_control_number());
                    builder.append(valueControlConfigs.get(tag).getValue_control_hose());
                    builder.append(valueControlConfigs.get(tag).getValue_control_capillary());

                    // Four channel groups follow in order 1 to 4, each with its SN, direction,
                    // address, bewrite and irrigation area fields.
                    builder.append(valueControlConfigs.get(tag).getValueControlFixedNodeSN1());
                    builder.append(valueControlConfigs.get(tag).getChan_direction1());
                    builder.append(valueControlConfigs.get(tag).getChan_address1());
                    builder.append(valueControlConfigs.get(tag).getChan_bewrite1());
                    builder.append(valueControlConfigs.get(tag).getChan_irrigation_area1());

                    builder.append(valueControlConfigs.get(tag).getValueControlFixedNodeSN2());
                    builder.append(valueControlConfigs.get(tag).getChan_direction2());
                    builder.append(valueControlConfigs.get(tag).getChan_address2());
                    builder.append(valueControlConfigs.get(tag).getChan_bewrite2());
                    builder.append(valueControlConfigs.get(tag).getChan_irrigation_area2());

                    builder.append(valueControlConfigs.get(tag).getValueControlFixedNodeSN3());
                    builder.append(valueControlConfigs.get(tag).getChan_direction3());
                    builder.append(valueControlConfigs.get(tag).getChan_address3());
                    builder.append(valueControlConfigs.get(tag).getChan_bewrite3());
                    builder.append(valueControlConfigs.get(tag).getChan_irrigation_area3());

                    builder.append(valueControlConfigs.get(tag).getValueControlFixedNodeSN4());
                    builder.append(valueControlConfigs.get(tag).getChan_direction4());
                    builder.append(valueControlConfigs.get(tag).getChan_address4());
                    builder.append(valueControlConfigs.get(tag).getChan_bewrite4());
                    builder.append(valueControlConfigs.get(tag).getChan_irrigation_area4());

                    byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
                    String crc = CRC16.getCRC(crcs);
                    builder.append(crc.substring(2, 4) + crc.substring(0, 2));
                    String string2 = builder.substring(12, builder.length() - 4);
                    Log.i("+++++++++++++++++++", "" + string2.length());
                    Queue<byte[]> bytes1 = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
                    for (byte[] byte1 : bytes1) {
                        MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 17);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // This timeout posts what 2; myHandler3 cancels it when a reply arrives.
                    if (!CheckUtil.IsEmpty(timerOut)) {
                        timerOut.cancel();
                        timerOut = null;
                        timerOut = new Timer();
                        timerOut.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 2;
                                mHandler.sendMessage(message);
                            }
                        }, 5000);
                    } else {
                        timerOut = new Timer();
                        timerOut.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 2;
                                mHandler.sendMessage(message);
                            }
                        }, 5000);
                    }
                }
            } else {
                // Index past the end: every record up to here is done, so the run closes with the
                // progress post.
                mpDialog.dismiss();
                updateProjectinfo();
            }
        } else {
            // No UUIDs: the bulk send stops here, and the dialog it showed is closed.
            MToastUtils.showToast(PreludeControlConfigActivity.this, "当前设备已断开连接！请检查设备状态！");
            mpDialog.dismiss();
        }

    }

    /**
     * Back key: cancels the timeout, clears the static unit list and closes both dialogs. It sets
     * communication to 1 so replies still in flight are ignored, then finishes with a zoom
     * animation. Returns false for every key without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //按下的如果是BACK
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
            }
            if (!CheckUtil.IsEmpty(tagBeans)) {
                tagBeans.clear();
            }
            if (!CheckUtil.IsEmpty(mpDialog))
                mpDialog.dismiss();
            if (!CheckUtil.IsEmpty(mpDialog1))
                mpDialog1.dismiss();
            communication = 1;
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        return false;
    }

    /**
     * Fetches the head-unit data for the current position, user and device SN from a REST path,
     * sending the session Cookie with a 10 s connect timeout. Code 0 shows the server message.
     * Code -2 clears the stored login and opens LoginActivity. Any other code reads the first
     * response element into the display fields and the six server values, and with isFirsts 0 it
     * also rebuilds tagBeans and unit_num from the server's select flags.
     */
    private void getFirstIrriUnit() {
        // 请求路径参数: 纬度/经度/用户编号/设备SN
        if (!isFinishing()) {
            if (!isFinishing()) {
                if (!mpDialog1.isShowing()) {
                    mpDialog1.show();
                }
            }
            OkHttpUtils
                    .get()
                    .url("http://server.example:8088/growers/rest/infoAcqu/getFirstIrriUnit" +
                            "/" + latitude +
                            "/" + longitude +
                            "/" + BaseActivity.user_bh +
                            "/" + unitSN)
                    .addHeader("Cookie", Cookie)
                    .build()
                    .connTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            String result = request.toString();
                            Log.d("info", "result=" + result);
                            if (!CheckUtil.IsEmpty(mpDialog1)) {
                                mpDialog1.dismiss();
                                config_status = 1;
                                MToastUtils.showToast(PreludeControlConfigActivity.this, "网络请求超时！");
                            }

                        }

                        @Override
                        public void onResponse(String response) {
                            String result = response;
                            Log.d("info", "result=" + result);

                            Gson gson = new Gson();
                            // Gson turns the body into FirstIrriUnitBean; a body that is not valid
                            // JSON makes fromJson throw inside this callback.
                            firstIrriUnitBean = gson.fromJson(result, FirstIrriUnitBean.class);
                            int code = firstIrriUnitBean.getCode();
                            String msg = firstIrriUnitBean.getMsg();
                            // Here code 0 is the failure case: the message is shown and nothing is
                            // read.
                            if (code == 0) {
                                MToastUtils.showToast(PreludeControlConfigActivity.this, msg);
                                mpDialog1.dismiss();
                            } else if (-2 == code) {
                                MToastUtils.showToast(PreludeControlConfigActivity.this, msg);
                                // Clears the stored login (user_bh 0, empty user_name) before
                                // sending the user to LoginActivity and closing this screen.
                                SharedPreferencesUtil.saveData(PreludeControlConfigActivity.this, "user_bh", 0);
                                SharedPreferencesUtil.saveData(PreludeControlConfigActivity.this, "user_name", "");
                                Intent intent = new Intent(PreludeControlConfigActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Branch taken after a choice in the dialog: display fields and
                                // server values are refreshed, but tagBeans and unit_num keep the
                                // user's selection.
                                if (isFirsts == 1) {
                                    firstIrriUnitBeanResponse = firstIrriUnitBean.getResponse();
                                    if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse)) {
                                        firstIrriUnitBeanResponseIrriUnit = firstIrriUnitBeanResponse.get(0).getList();
                                        staLists = firstIrriUnitBeanResponse.get(0).getStaList();
                                        // Each value overwrites the stored one only when
                                        // non-empty, so an empty value in a later response keeps
                                        // the earlier value.
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getBud_bh())) {
                                            bud_bh = firstIrriUnitBeanResponse.get(0).getBud_bh();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getBud_name())) {
                                            bud_name = firstIrriUnitBeanResponse.get(0).getBud_name();
                                            tv_prelide_control_config_unit_names.setText(firstIrriUnitBeanResponse.get(0).getBud_name());
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getDep_name())) {
                                            tv_prelide_control_config_units.setText(firstIrriUnitBeanResponse.get(0).getDep_name());
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getProv_city())) {
                                            tv_prelide_control_config_unit_addresss.setText(firstIrriUnitBeanResponse.get(0).getProv_city());
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getUp_bud_name())) {
                                            tv_prelide_control_config_father_nodes.setText(firstIrriUnitBeanResponse.get(0).getUp_bud_name());
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getIrri_system_num())) {
                                            irri_system_num = firstIrriUnitBeanResponse.get(0).getIrri_system_num();
                                        }

                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getBud_bh())) {
                                            preludeControlSN = firstIrriUnitBeanResponse.get(0).getBud_bh();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getBud_name())) {
                                            preludeControlName = firstIrriUnitBeanResponse.get(0).getBud_name();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getDep_bh())) {
                                            OrganizationControlSN = firstIrriUnitBeanResponse.get(0).getDep_bh();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getDep_name())) {
                                            OrganizationControlName = firstIrriUnitBeanResponse.get(0).getDep_name();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getUp_bud_bh())) {
                                            FatherNodeControlSN = firstIrriUnitBeanResponse.get(0).getUp_bud_bh();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getUp_bud_name())) {
                                            FatherNodeControlName = firstIrriUnitBeanResponse.get(0).getUp_bud_name();
                                        }

                                        // A missing config_status counts as 1. Status 1 shows the
                                        // server message in a dialog whose only button closes the
                                        // screen.
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getConfig_status())) {
                                            config_status = firstIrriUnitBeanResponse.get(0).getConfig_status();
                                        } else {
                                            config_status = 1;
                                        }
                                        if (1 == config_status) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(PreludeControlConfigActivity.this);
                                            builder.setMessage(msg);
                                            builder.setCancelable(false);
                                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                            builder.create().show();
                                        }
                                    }
                                } else {

                                    // First load, or any fetch before a dialog choice: the same
                                    // field handling as above, plus the unit selection taken from
                                    // the server.
                                    firstIrriUnitBeanResponse = firstIrriUnitBean.getResponse();
                                    if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse)) {
                                        firstIrriUnitBeanResponseIrriUnit = firstIrriUnitBeanResponse.get(0).getList();
                                        staLists = firstIrriUnitBeanResponse.get(0).getStaList();
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getBud_bh())) {
                                            bud_bh = firstIrriUnitBeanResponse.get(0).getBud_bh();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getBud_name())) {
                                            bud_name = firstIrriUnitBeanResponse.get(0).getBud_name();
                                            tv_prelide_control_config_unit_names.setText(firstIrriUnitBeanResponse.get(0).getBud_name());
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getIrri_system_num())) {
                                            irri_system_num = firstIrriUnitBeanResponse.get(0).getIrri_system_num();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getDep_name())) {
                                            tv_prelide_control_config_units.setText(firstIrriUnitBeanResponse.get(0).getDep_name());
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getProv_city())) {
                                            tv_prelide_control_config_unit_addresss.setText(firstIrriUnitBeanResponse.get(0).getProv_city());
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getUp_bud_name())) {
                                            tv_prelide_control_config_father_nodes.setText(firstIrriUnitBeanResponse.get(0).getUp_bud_name());
                                        }

                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getConfig_status())) {
                                            config_status = firstIrriUnitBeanResponse.get(0).getConfig_status();
                                        } else {
                                            config_status = 1;
                                        }
                                        if (1 == config_status) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(PreludeControlConfigActivity.this);
                                            builder.setMessage(msg);
                                            builder.setCancelable(false);
                                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                            builder.create().show();
                                        }


                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getBud_bh())) {
                                            preludeControlSN = firstIrriUnitBeanResponse.get(0).getBud_bh();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getBud_name())) {
                                            preludeControlName = firstIrriUnitBeanResponse.get(0).getBud_name();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getDep_bh())) {
                                            OrganizationControlSN = firstIrriUnitBeanResponse.get(0).getDep_bh();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getDep_name())) {
                                            OrganizationControlName = firstIrriUnitBeanResponse.get(0).getDep_name();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getUp_bud_bh())) {
                                            FatherNodeControlSN = firstIrriUnitBeanResponse.get(0).getUp_bud_bh();
                                        }
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponse.get(0).getUp_bud_name())) {
                                            FatherNodeControlName = firstIrriUnitBeanResponse.get(0).getUp_bud_name();
                                        }
                                        // Rebuilds tagBeans from the unit list. Every item with
                                        // select "1" counts toward select_num, and those whose
                                        // position is "1" to "8" also become a TagBean with index
                                        // position-1 and tag 1. For example, items (select 1,
                                        // position 2), (select 1, position 9) and (select 0,
                                        // position 1) give select_num 2 and one TagBean with index
                                        // 1.
                                        if (!CheckUtil.IsEmpty(firstIrriUnitBeanResponseIrriUnit)) {
                                            tagBeans = new ArrayList<>();
                                            int select_num = 0;
                                            for (int i = 0; i < firstIrriUnitBeanResponseIrriUnit.size(); i++) {
                                                if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect())) {
                                                    select_num += 1;
                                                }
                                                if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect()) && "1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                                                    TagBean tagBean = new TagBean();
                                                    tagBean.setIndex(0);
                                                    tagBean.setTag(1);
                                                    tagBean.setBud_bhs(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_bh());
                                                    tagBean.setBud_name(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                                                    tagBeans.add(tagBean);
                                                }
                                                if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect()) && "2".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                                                    TagBean tagBean = new TagBean();
                                                    tagBean.setIndex(1);
                                                    tagBean.setTag(1);
                                                    tagBean.setBud_bhs(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_bh());
                                                    tagBean.setBud_name(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                                                    tagBeans.add(tagBean);
                                                }
                                                if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect()) && "3".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                                                    TagBean tagBean = new TagBean();
                                                    tagBean.setIndex(2);
                                                    tagBean.setTag(1);
                                                    tagBean.setBud_bhs(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_bh());
                                                    tagBean.setBud_name(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                                                    tagBeans.add(tagBean);
                                                }
                                                if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect()) && "4".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                                                    TagBean tagBean = new TagBean();
                                                    tagBean.setIndex(3);
                                                    tagBean.setTag(1);
                                                    tagBean.setBud_bhs(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_bh());
                                                    tagBean.setBud_name(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                                                    tagBeans.add(tagBean);
                                                }
                                                if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect()) && "5".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                                                    TagBean tagBean = new TagBean();
                                                    tagBean.setIndex(4);
                                                    tagBean.setTag(1);
                                                    tagBean.setBud_bhs(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_bh());
                                                    tagBean.setBud_name(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                                                    tagBeans.add(tagBean);
                                                }
                                                if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect()) && "6".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                                                    TagBean tagBean = new TagBean();
                                                    tagBean.setIndex(5);
                                                    tagBean.setTag(1);
                                                    tagBean.setBud_bhs(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_bh());
                                                    tagBean.setBud_name(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                                                    tagBeans.add(tagBean);
                                                }
                                                if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect()) && "7".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                                                    TagBean tagBean = new TagBean();
                                                    tagBean.setIndex(6);
                                                    tagBean.setTag(1);
                                                    tagBean.setBud_bhs(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_bh());
                                                    tagBean.setBud_name(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                                                    tagBeans.add(tagBean);
                                                }
                                                if ("1".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getSelect()) && "8".equalsIgnoreCase(firstIrriUnitBeanResponseIrriUnit.get(i).getPosition())) {
                                                    TagBean tagBean = new TagBean();
                                                    tagBean.setIndex(7);
                                                    tagBean.setTag(1);
                                                    tagBean.setBud_bhs(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_bh());
                                                    tagBean.setBud_name(firstIrriUnitBeanResponseIrriUnit.get(i).getBud_name());
                                                    tagBeans.add(tagBean);
                                                }
                                            }
                                            // With none selected, only the hint is set; unit_num 0
                                            // then blocks save and irrigate.
                                            if (select_num != 0) {
                                                tv_prelide_control_config_irrigate_nums.setText("" + select_num);
                                            } else {
                                                tv_prelide_control_config_irrigate_nums.setHint("请选择");
                                            }
                                            unit_num = select_num;
                                        }
                                    }
                                }
                                // Closes the fetch dialog after either branch, including when the
                                // response list is empty.
                                mpDialog1.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Shows the cursor on the unit-name field once it is touched (it starts hidden in initView);
     * returning false lets the touch proceed normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.tv_prelide_control_config_unit_names:
                tv_prelide_control_config_unit_names.setCursorVisible(true);
                break;
        }
        return false;
    }

    /**
     * Reports progress after a bulk send by posting user_bh, son_pj_bh and the stored curr_num
     * minus one. For example, a stored 5 is sent as "4" and the default 0 as "-1".
     */
    private void updateProjectinfo() {
        curr_num = (int) SharedPreferencesUtil.getData(PreludeControlConfigActivity.this, "curr_num", 0);
        ProjectinfoBean projectinfoBean = new ProjectinfoBean();
        projectinfoBean.setUser_bh(user_bh);
        projectinfoBean.setPj_bh("" + son_pj_bh);
        projectinfoBean.setCurr_num("" + (curr_num - 1));
        Gson gson = new Gson();
        JsonString = gson.toJson(projectinfoBean);
        postJson();
    }

    /**
     * Posts JsonString, which the caller must set first, on a new thread with a 10 s connect
     * timeout, and maps the reply to mHandler messages. Code 0 maps to 201 (failure), -2 to 505
     * (login lost), and anything else to 200, which opens the scan screen. Any exception,
     * including a body Gson cannot parse, maps to 404.
     */
    private void postJson() {
        if (!isFinishing())
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 分线程中 可以做一些耗时操作
                // 设置网络请求参数 url请求网址 参数为json
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder().url("http://server.example:8088/growers/rest/task/updateProjectinfo")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    // 通过okhttpClient和request 创建Call 类
                    Response response = okHttpClient.newCall(request).execute();
                    // Reads the whole body as text; only the message sent afterwards reaches the
                    // UI thread.
                    String resultInfo = response.body().string();
                    // 处理结果
                    Gson gson = new Gson();
                    projectinfoGetBean = gson.fromJson(resultInfo, ProjectinfoGetBean.class);
                    int code = projectinfoGetBean.getCode();
                    String msg = projectinfoGetBean.getMsg();
                    mpDialog.dismiss();
                    if (code == 0) {
                        Message message = new Message();
                        message.what = 201;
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
                            // Keeps the response list; the UI step needs only the message code.
                            projectinfo = projectinfoGetBean.getResponse();
                            Message message = new Message();
                            message.what = 200;
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog))
                        mpDialog.dismiss();
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();

    }

    /**
     * Builds the head-device config record from the server values, the device SN, both on-screen
     * counts and the intent coordinates, serializes it to JsonString and posts it with postJson1.
     * Integer.valueOf throws if either count field is empty or not a whole number.
     */
    private void addHeadDerviceConfig() {
        FirstIrriUnitBean.response response = new FirstIrriUnitBean.response();
        response.setPj_bh(pj_bh);
        response.setUser_bh(user_bh);
        response.setDev_sn(unitSN);
        response.setBud_bh(bud_bh);
        response.setBud_name(bud_name);
        response.setDep_bh(OrganizationControlSN);
        response.setDep_name(OrganizationControlName);
        response.setUp_bud_bh(FatherNodeControlSN);
        response.setUp_bud_name(FatherNodeControlName);
        response.setTotal_irri_unit(Integer.valueOf(tv_prelide_control_config_irrigate_nums.getText().toString().trim()));
        response.setTotal_value(Integer.valueOf(tv_prelide_control_config_value_controls.getText().toString().trim()));
        response.setCoor_x(longitude);
        response.setCoor_y(latitude);
        Gson gson = new Gson();
        JsonString = gson.toJson(response);
        postJson1();
    }

    /**
     * Same flow as postJson against a different endpoint. Code 0 (message 301) and other codes
     * apart from -2 (message 300) both only show the server message; -2 goes to 505 and exceptions
     * to 404.
     */
    private void postJson1() {
        if (!isFinishing())
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 分线程中 可以做一些耗时操作
                // 设置网络请求参数 url请求网址 参数为json
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder().url("http://server.example:8088/growers/rest/installatConfigManage/addHeadDerviceConfig")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    // 通过okhttpClient和request 创建Call 类
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    // 处理结果
                    Gson gson = new Gson();
                    projectinfoGetBean = gson.fromJson(resultInfo, ProjectinfoGetBean.class);
                    int code = projectinfoGetBean.getCode();
                    String msg = projectinfoGetBean.getMsg();
                    mpDialog.dismiss();
                    if (code == 0) {
                        Message message = new Message();
                        message.what = 301;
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
                            projectinfo = projectinfoGetBean.getResponse();
                            Message message = new Message();
                            message.what = 300;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog))
                        mpDialog.dismiss();
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();

    }

}
