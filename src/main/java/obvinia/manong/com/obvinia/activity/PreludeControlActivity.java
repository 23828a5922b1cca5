/*
 * Reads and shows the properties, status and position of a header controller over Bluetooth, using
 * three queries chained in that order. Each query builds a short hex frame that ends in a CRC16
 * with the low byte first, writes it to the saved service and characteristic UUIDs, and arms a
 * shared five-second timeout. Packets arriving as message 102011 on the matching static handler
 * are appended as hex to that query's buffer until the expected packet count is reached. The whole
 * reply is then CRC-checked and sliced at fixed hex offsets into the views. A good property reply
 * starts the status query and a good status reply starts the position query, while a device error,
 * CRC mismatch, timeout or back press ends the chain. The two image buttons open configuration or
 * fertilizer measurement only after the serial number, and for configuration a non-zero position,
 * have been read.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.utils.BluetoothUtils;
import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.utils.Utils;
import obvinia.manong.com.obvinia.view.MainListDialog;
import obvinia.manong.com.obvinia.view.MainTaskDialog;

/**
 * 首部控制器信息页面
 */
public class PreludeControlActivity extends BaseActivity {
    /**
     * Title bar; its text is set in doBusiness.
     */
    private TitleActivity titleActivity;
    private TextView tv_prelude_control_ids;
    private TextView tv_prelude_control_types;
    private TextView tv_prelude_control_addressE;
    private TextView tv_prelude_control_addressN;
    private TextView tv_prelude_control_states;
    private TextView tv_prelude_control_basic_meshs;
    private TextView tv_prelude_control_voltages;
    private TextView tv_prelude_control_temperatures;
    private TextView tv_prelude_control_self_inspections;
    private TextView tv_prelude_control_communications;
    private TextView tv_prelude_control_now_water_pumps;
    private TextView tv_prelude_control_now_filters;
    private TextView tv_prelude_control_now_fertilizer_drills;
    private TextView tv_prelude_control_now_sensors;
    private TextView tv_prelude_control_now_value_controls;
    /**
     * These image views act as the configuration and measurement buttons and are dispatched in
     * onClick.
     */
    private ImageView layout_prelude_control_now_configurations;
    private ImageView layout_prelude_control_now_measurement;

    /**
     * Frame under construction for the most recent query; each write method replaces it with a new
     * builder before appending.
     */
    private StringBuilder builder;

    /**
     * UUID strings read from SharedPreferences. If either is empty, every query and the
     * configuration button stop with the disconnected toast, and a disconnect message on
     * myHandlers empties both.
     */
    private String serviceUUID;
    private String characterUUID;


    /**
     * Number of notification packets a property reply must reach; initView sets it to 3.
     */
    private int round;
    /**
     * Packets counted since the last property query; writeCharacteristic_property resets it to 0.
     */
    private int rounds;
    /**
     * end and start form one hex-character cursor shared by all three reply parsers; each parser
     * sets start itself before reading, so no value carries over between replies.
     */
    private int end;
    private int start;
    /**
     * Result byte read from hex characters 8 to 10 of the current reply. A value of 1 means the
     * device reports the query failed, and any other value lets parsing go on.
     */
    private int isSuccess;
    /**
     * Status fields, decoded in the order they appear in the status reply.
     */
    private int workPattern;
    private int configurationState;
    private int powerSupplyType;
    private int performance;
    private int quantity;
    private int meshs;
    private int voltages;
    private int temperature;
    private int inspections;
    private int communications;
    private int waterPump;
    private int filter;
    private int fertilizer;
    private int sensor;
    private int joinUpValveControlNum;
    /**
     * Values decoded from the property reply. unitSN gates both image buttons and is passed on to
     * the configuration screen.
     */
    private String unitSN;
    private String unitType;

    /**
     * Position text decoded from the position reply; it is set to null whenever a new position
     * query starts. Both values must parse as non-zero doubles before configuration or the main
     * task dialog can open.
     */
    private String latitude;
    private String longitude;

    /**
     * size is the packet count a position reply must reach (3 after initView), and sizes counts
     * the packets received since the last position query.
     */
    private int size;
    private int sizes;


    private SwipeRefreshLayout swipe_prelude_control_ware;
    /**
     * Modal spinner shown while a query runs. The user can't cancel it, so it stays up until a
     * reply, a failed check, a timeout, a disconnect message or the back key dismisses it.
     */
    private ProgressDialog mpDialog;
    private int config_status;
    /**
     * These are static, so they can be reached without a reference to this activity, and each
     * initView replaces them. myHandlers takes connection events, while myHandler1, myHandler and
     * myHandler2 take reply packets for the property, status and position queries.
     */
    public static Handler myHandler1;
    public static Handler myHandler;
    public static Handler myHandlers;
    public static Handler myHandler2;

    /**
     * pakge is the packet count a status reply must reach (2 after initView), and pakges counts
     * the packets received since the last status query.
     */
    private int pakge;
    private int pakges;

    /**
     * Hex text of the status reply collected so far; writeCharacteristic_staut replaces it with an
     * empty builder.
     */
    private StringBuilder sb = new StringBuilder();
    private boolean success = false;

    /**
     * Hex text of the property reply collected so far; writeCharacteristic_property replaces it
     * before each query.
     */
    private StringBuilder sb1 = new StringBuilder();
    private boolean success_state = false;

    /**
     * Hex text of the position reply collected so far; writeCharacteristic_longitude replaces it
     * before each query.
     */
    private StringBuilder sb2 = new StringBuilder();
    private boolean success_JW = false;
    /**
     * One timer is shared by the three queries, which run one after another. Each write cancels
     * and replaces it, the final packet of a reply cancels it, and the back key and onDestroy
     * cancel it as well.
     */
    private Timer timerOut;
    /**
     * Set to 1 by a timeout or the back key, which makes all three packet handlers drop further
     * packets without counting them. Each new query sets it back to 0.
     */
    private int communication;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is set again in onResume, so it is 3 each time this screen resumes and not
        // only when it is created.
        BluetoothUtils.tags = 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从 SharedPreferencesUtil中获取保存数据
        serviceUUID = (String) SharedPreferencesUtil.getData(PreludeControlActivity.this, "serviceUUID", "");
        // The UUIDs are reread on each resume, so values saved while this screen was in the
        // background are picked up.
        characterUUID = (String) SharedPreferencesUtil.getData(PreludeControlActivity.this, "characterUUID", "");
        BluetoothUtils.tags = 3;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_prelude_control;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        titleActivity = $(R.id.prelude_control_title);
        tv_prelude_control_ids = $(R.id.tv_prelude_control_ids);
        tv_prelude_control_types = $(R.id.tv_prelude_control_types);
        // The type label is a fixed string here; the parsers don't overwrite it.
        tv_prelude_control_types.setText("首部控制器");
        tv_prelude_control_addressE = $(R.id.tv_prelude_control_addressE);
        tv_prelude_control_addressN = $(R.id.tv_prelude_control_addressN);
        tv_prelude_control_states = $(R.id.tv_prelude_control_states);
        tv_prelude_control_basic_meshs = $(R.id.tv_prelude_control_basic_meshs);
        tv_prelude_control_voltages = $(R.id.tv_prelude_control_voltages);
        tv_prelude_control_temperatures = $(R.id.tv_prelude_control_temperatures);
        tv_prelude_control_self_inspections = $(R.id.tv_prelude_control_self_inspections);
        tv_prelude_control_communications = $(R.id.tv_prelude_control_communications);
        tv_prelude_control_now_water_pumps = $(R.id.tv_prelude_control_now_water_pumps);
        tv_prelude_control_now_filters = $(R.id.tv_prelude_control_now_filters);
        tv_prelude_control_now_fertilizer_drills = $(R.id.tv_prelude_control_now_fertilizer_drills);
        tv_prelude_control_now_sensors = $(R.id.tv_prelude_control_now_sensors);
        tv_prelude_control_now_value_controls = $(R.id.tv_prelude_control_now_value_controls);
        layout_prelude_control_now_configurations = $(R.id.iv_prelude_control_now_configurations);
        layout_prelude_control_now_measurement = $(R.id.iv_prelude_control_now_measurement);
        // Both image views send their clicks to onClick, which tells them apart by view id.
        layout_prelude_control_now_configurations.setOnClickListener(this);
        layout_prelude_control_now_measurement.setOnClickListener(this);
        tv_prelude_control_voltages = $(R.id.tv_prelude_control_voltages);
        tv_prelude_control_temperatures = $(R.id.tv_prelude_control_temperatures);
        swipe_prelude_control_ware = $(R.id.swipe_prelude_control_ware);
        // The refresh indicator is placed 24 dp from the top, converted to pixels for the screen;
        // for example, a density of 3 gives 72 px.
        swipe_prelude_control_ware.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        swipe_prelude_control_ware.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once and the query's progress dialog takes its place.
                // The refresh then restarts the whole chain from the property query, so status and
                // position are also read again.
                swipe_prelude_control_ware.setRefreshing(false);
                //重新查询首部基础属性
                writeCharacteristic_property();
            }
        });
        //蒙版
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置为圆形的
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        // With back-key cancel and outside-touch cancel both off, only code can dismiss this
        // dialog.
        mpDialog.setCancelable(false);//用户不能点击“返回键”取消
        mpDialog.setIndeterminate(false);//设置进度条是否为不明确
        mpDialog.setCanceledOnTouchOutside(false);
        //从 SharedPreferencesUtil中获取保存数据
        serviceUUID = (String) SharedPreferencesUtil.getData(PreludeControlActivity.this, "serviceUUID", "");
        // The first query, at the end of this method, needs these values.
        characterUUID = (String) SharedPreferencesUtil.getData(PreludeControlActivity.this, "characterUUID", "");

        // Connection events: 0 is handled as a lost link and 2 as a completed connection, and
        // other codes fall through.
        myHandlers = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case 0:
                        Log.i("ContentValues", "设备已断开连接");
                        // The reconnect toast is shown only when Utils.Frontdesk returns false for
                        // this activity.
                        if (!Utils.Frontdesk(PreludeControlActivity.this)) {
                            String bb = "设备已断开连接,尝试重新连接！";
                            MToastUtils.showToast(PreludeControlActivity.this, bb);
                        }
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                        }
                        // Clearing both saved UUIDs makes every later query and the configuration
                        // button report a lost connection until new values are saved and read
                        // again in onResume.
                        SharedPreferencesUtil.saveData(PreludeControlActivity.this, "serviceUUID", "");
                        SharedPreferencesUtil.saveData(PreludeControlActivity.this, "characterUUID", "");
                        serviceUUID = "";
                        characterUUID = "";
                        // Reconnecting to the device held by MainListDialog starts right away,
                        // through the same shared BluetoothUtils instance used for writes.
                        MainListDialog.bluetoothUtils.connect(MainListDialog.device);
                        break;
                    case 2:
                        // As in case 0, the toast is skipped whenever Utils.Frontdesk returns
                        // true.
                        if (Utils.Frontdesk(PreludeControlActivity.this)) {
                            break;
                        }
                        String b = "设备连接成功";
                        MToastUtils.showToast(PreludeControlActivity.this, b);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // The property reply is expected as three notification packets, so round ends at 3.
        round = 2;
        round++;
        // Collects and parses the property reply. A good result stores the serial number and type
        // and then calls writeCharacteristic_staut, which is the second step of the chain.
        myHandler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        // After a timeout or the back key, late packets are neither counted nor
                        // appended, so the buffer keeps its contents.
                        if (communication == 1) {
                            break;
                        }
                        //需要接收到的包数累加
                        rounds++;
                        // The packet bytes come from the message's data bundle under the key
                        // "value".
                        byte[] notify_value = (byte[]) msg.getData().get("value");
                        // Parsing runs only on the exact third packet. Earlier packets go to the
                        // else branch and are appended, and any packet beyond the count is also
                        // only appended, so one query is never parsed twice.
                        if (rounds == round) {
                            // The reply is complete, so the pending timeout is cancelled before it
                            // can post its message.
                            if (!CheckUtil.IsEmpty(timerOut)) {
                                timerOut.cancel();
                                timerOut = null;
                            }
                            success = true;
                            sb1.append(DataUtil.bytesToHexString(notify_value));
                            // The last 4 hex characters are the received CRC, and the CRC is
                            // recomputed over everything before them.
                            String crc = sb1.substring(0, sb1.length() - 4);
                            byte[] crcs = DataUtil.HexString2Bytes(crc);
                            //CRC校验
                            String CRC = CRC16.getCRC(crcs);
                            // The 4-character result of getCRC is swapped to low byte first,
                            // matching the order used when sending, and then compared without
                            // regard to case. For example, a computed "A1B2" must match a trailer
                            // of "B2A1".
                            if (!CheckUtil.IsEmpty(CRC)
                                    && (CRC.substring(2, 4) + CRC.substring(0, 2)).equalsIgnoreCase(sb1.substring(sb1.length() - 4))) {
                                // Offsets count hex characters, two per byte, so characters 8 to
                                // 10 are the fifth byte of the reply.
                                start = 8;
                                end = start + 2;

                                isSuccess = Integer.parseInt(sb1.substring(start, end), 16);
                                // A result byte of 1 ends the chain with a failure toast, and
                                // status and position are not queried.
                                if (1 == isSuccess) {
                                    mpDialog.dismiss();
                                    String a = "查询首部属性失败,请重试!";
                                    MToastUtils.showToast(PreludeControlActivity.this, a);
                                } else {
                                    //单位sn号；16
                                    start = 14;
                                    // The serial number spans hex characters 14 to 42, which is 14
                                    // bytes starting at the eighth byte, and
                                    // DataUtil.hexStringToString turns it into text.
                                    end = start + 28;
                                    unitSN = DataUtil.hexStringToString(sb1.substring(start, end));
                                    tv_prelude_control_ids.setText("" + unitSN);
                                    //单位型号
                                    start = end;
                                    // The type follows directly: 14 hex characters, or 7 bytes,
                                    // ending at character 56.
                                    end = start + 14;
                                    unitType = DataUtil.hexStringToString(sb1.substring(start, end));
                                    // The dialog is dismissed here, and the status query shows it
                                    // again straight away if the connection check passes.
                                    mpDialog.dismiss();
                                    //查询首部状态属性
                                    writeCharacteristic_staut();
                                }
                            } else {
                                // A CRC mismatch ends the chain at this step; a swipe restarts it
                                // from the property query.
                                mpDialog.dismiss();
                                //CRC校验失败
                                String a = "校验失败,请重试!";
                                MToastUtils.showToast(PreludeControlActivity.this, a);
                            }
                        } else {
                            // Not yet the last expected packet, so its hex is appended and the
                            // handler waits for the next one.
                            sb1.append(DataUtil.bytesToHexString(notify_value));
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // The status reply is expected as two packets, so pakge ends at 2.
        pakge = 1;
        pakge++;
        // Parses the status reply using the same counting, timeout cancel and CRC rule as the
        // property handler, but with sb and pakges. A good result fills the status views and calls
        // writeCharacteristic_longitude, which is the third step.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        if (communication == 1) {
                            break;
                        }
                        //需要接收到的包数累加
                        pakges++;
                        byte[] notify_value = (byte[]) msg.getData().get("value");
                        // The second packet completes the status reply.
                        if (pakges == pakge) {
                            if (!CheckUtil.IsEmpty(timerOut)) {
                                timerOut.cancel();
                                timerOut = null;
                            }
                            success_state = true;
                            sb.append(DataUtil.bytesToHexString(notify_value));
                            String crc = sb.substring(0, sb.length() - 4);
                            byte[] crcs = DataUtil.HexString2Bytes(crc);
                            //CRC校验
                            String CRC = CRC16.getCRC(crcs);
                            if (!CheckUtil.IsEmpty(CRC)
                                    && (CRC.substring(2, 4) + CRC.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                start = 8;
                                end = start + 2;

                                isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                // A result byte of 1 stops the chain before the position query.
                                if (1 == isSuccess) {
                                    mpDialog.dismiss();
                                    String a = "查询首部状态失败,请重试!";
                                    MToastUtils.showToast(PreludeControlActivity.this, a);
                                } else {
                                    //工作模式
                                    start = 14;
                                    // Status fields start at hex offset 14, and each one-byte
                                    // field takes two hex characters; workPattern comes from
                                    // characters 14 to 16.
                                    end = start + 2;
                                    workPattern = Integer.parseInt(sb.substring(start, end), 16);
                                    //配置状态
                                    start = end;
                                    end = start + 2;
                                    // configurationState comes from characters 16 to 18. Only 0, 1
                                    // and 2 change the label, so any other value leaves the
                                    // previous text in place.
                                    configurationState = Integer.parseInt(sb.substring(start, end), 16);
                                    if (configurationState == 0) {
                                        tv_prelude_control_states.setText("未配置");
                                    }
                                    if (1 == configurationState) {
                                        tv_prelude_control_states.setText("配置中");
                                    }
                                    if (2 == configurationState) {
                                        tv_prelude_control_states.setText("已配置");
                                    }
                                    //供电形式
                                    start = end;
                                    end = start + 2;
                                    // The power supply form (characters 18 to 20), functionality
                                    // (20 to 22) and wired count (22 to 24) are read into fields
                                    // in that order.
                                    powerSupplyType = Integer.parseInt(sb.substring(start, end), 16);
                                    //功能性
                                    start = end;
                                    end = start + 2;
                                    performance = Integer.parseInt(sb.substring(start, end), 16);
                                    //数量有线
                                    start = end;
                                    end = start + 2;
                                    quantity = Integer.parseInt(sb.substring(start, end), 16);
                                    //基础配
                                    start = end;
                                    end = start + 2;
                                    // The basic configuration byte is at characters 24 to 26; 0
                                    // shows as good and any other value as fault.
                                    meshs = Integer.parseInt(sb.substring(start, end), 16);
                                    if (meshs == 0) {
                                        tv_prelude_control_basic_meshs.setText("良好");
                                    } else {
                                        tv_prelude_control_basic_meshs.setText("故障");
                                    }
                                    //电池电压
                                    start = end;
                                    // Battery voltage is a two-byte field at characters 26 to 30.
                                    // It is shown divided by 10 with integer division, so "007D" =
                                    // 125 shows as "12V" and the tenths are dropped.
                                    end = start + 4;
                                    voltages = Integer.parseInt(sb.substring(start, end), 16);
                                    tv_prelude_control_voltages.setText(voltages / 10 + "V");
                                    //机内温度
                                    start = end;
                                    end = start + 4;
                                    // Temperature is two bytes at characters 30 to 34, read as a
                                    // value from 0 to 65535 and divided by 10 the same way, so
                                    // "00FA" = 250 shows as "25℃".
                                    temperature = Integer.parseInt(sb.substring(start, end), 16);
                                    tv_prelude_control_temperatures.setText(temperature / 10 + "℃");
                                    //自检状态
                                    start = end;
                                    end = start + 2;
                                    // The self-check byte is at characters 34 to 36 and
                                    // communication status at 36 to 38; for both, 0 means OK and
                                    // any other value shows as fault.
                                    inspections = Integer.parseInt(sb.substring(start, end), 16);
                                    if (inspections == 0) {
                                        tv_prelude_control_self_inspections.setText("通过");
                                    } else {
                                        tv_prelude_control_self_inspections.setText("故障");
                                    }
                                    //通讯状态
                                    start = end;
                                    end = start + 2;
                                    communications = Integer.parseInt(sb.substring(start, end), 16);
                                    if (communications == 0) {
                                        tv_prelude_control_communications.setText("正常");
                                    } else {
                                        tv_prelude_control_communications.setText("故障");
                                    }
                                    //当前水泵数
                                    start = end;
                                    end = start + 2;
                                    // The pump, filter, fertilizer and sensor counts are one byte
                                    // each, at 38–40, 40–42, 42–44 and 44–46, so each ranges from
                                    // 0 to 255.
                                    waterPump = Integer.parseInt(sb.substring(start, end), 16);
                                    tv_prelude_control_now_water_pumps.setText(waterPump + "台");
                                    //当前过滤器数
                                    start = end;
                                    end = start + 2;
                                    filter = Integer.parseInt(sb.substring(start, end), 16);
                                    tv_prelude_control_now_filters.setText(filter + "台");
                                    //当前施肥设备数
                                    start = end;
                                    end = start + 2;
                                    fertilizer = Integer.parseInt(sb.substring(start, end), 16);
                                    tv_prelude_control_now_fertilizer_drills.setText(fertilizer + "台");
                                    //当前传感器数
                                    start = end;
                                    end = start + 2;
                                    sensor = Integer.parseInt(sb.substring(start, end), 16);
                                    tv_prelude_control_now_sensors.setText(sensor + "个");
                                    //当前阀门控制单元数
                                    start = end;
                                    end = start + 4;
                                    // The valve control unit count is two bytes at characters 46
                                    // to 50, ranging from 0 to 65535; onClick passes it to the
                                    // configuration screen.
                                    joinUpValveControlNum = Integer.parseInt(sb.substring(start, end), 16);
                                    tv_prelude_control_now_value_controls.setText(joinUpValveControlNum + "个");
                                    // The dismissal is followed at once by the position query,
                                    // which shows the dialog again.
                                    mpDialog.dismiss();
                                    //查询首部经纬度信息
                                    writeCharacteristic_longitude();
                                }
                            } else {
                                mpDialog.dismiss();
                                //CRC校验失败
                                String a = "校验失败,请重试!";
                                MToastUtils.showToast(PreludeControlActivity.this, a);
                            }
                        } else {
                            sb.append(DataUtil.bytesToHexString(notify_value));
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // The position reply is expected as three packets, so size ends at 3.
        size = 2;
        size++;
        // Parses the position reply with the same counting and CRC rules, using sb2 and sizes. It
        // is the last step and starts no further query.
        myHandler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        if (communication == 1) {
                            break;
                        }
                        //需要接收到的包数累加
                        sizes++;
                        byte[] notify_value = (byte[]) msg.getData().get("value");
                        if (sizes == size) {
                            if (!CheckUtil.IsEmpty(timerOut)) {
                                timerOut.cancel();
                                timerOut = null;
                            }
                            success_JW = true;
                            sb2.append(DataUtil.bytesToHexString(notify_value));
                            String crc = sb2.substring(0, sb2.length() - 4);
                            byte[] crcs = DataUtil.HexString2Bytes(crc);
                            //CRC校验
                            String CRC = CRC16.getCRC(crcs);
                            if (!CheckUtil.IsEmpty(CRC)
                                    && (CRC.substring(2, 4) + CRC.substring(0, 2)).equalsIgnoreCase(sb2.substring(sb2.length() - 4))) {
                                start = 8;
                                end = start + 2;

                                isSuccess = Integer.parseInt(sb2.substring(start, end), 16);
                                if (1 == isSuccess) {
                                    mpDialog.dismiss();
                                    String a = "查询首部经纬度失败,请重试!";
                                    MToastUtils.showToast(PreludeControlActivity.this, a);
                                } else {
                                    //纬度
                                    start = 14;
                                    // Latitude text comes from hex characters 14 to 42, which is
                                    // 14 bytes.
                                    end = start + 28;
                                    latitude = DataUtil.hexStringToString(sb2.substring(start, end));

                                    //经度
                                    start = end;
                                    // Longitude follows at characters 42 to 72, which is 15 bytes,
                                    // one byte longer than latitude.
                                    end = start + 30;
                                    longitude = DataUtil.hexStringToString(sb2.substring(start, end));
                                    // Empty text gives a blank label rather than a bare "N:"
                                    // prefix, and longitude is handled the same way below.
                                    if (CheckUtil.IsEmpty(latitude)) {
                                        tv_prelude_control_addressN.setText("");
                                    } else {
                                        tv_prelude_control_addressN.setText("N:" + latitude);
                                    }
                                    if (CheckUtil.IsEmpty(longitude)) {
                                        tv_prelude_control_addressE.setText("");
                                    } else {
                                        tv_prelude_control_addressE.setText("E:" + longitude);
                                    }
                                    // A reply that passes the CRC but decodes to an empty
                                    // coordinate still gets the failure toast.
                                    if (CheckUtil.IsEmpty(latitude) || CheckUtil.IsEmpty(longitude)) {
                                        String a = "查询首部经纬度失败,请重试!";
                                        MToastUtils.showToast(PreludeControlActivity.this, a);
                                    }
                                    mpDialog.dismiss();
                                }
                            } else {
                                mpDialog.dismiss();
                                //CRC校验失败
                                String a = "校验失败,请重试!";
                                MToastUtils.showToast(PreludeControlActivity.this, a);
                            }
                        } else {
                            sb2.append(DataUtil.bytesToHexString(notify_value));
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // The calling thread is blocked for 200 ms before the first query frame is written.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //查询首部基本属性 第一步 ---> 之后查询状态信息 第二步 ---> 经纬度信息 第三步
        writeCharacteristic_property();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // The title is set here rather than in initView.
        titleActivity.setTitle("设备信息");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_prelude_control_now_configurations://首部配置
                //判断设备是否存在连接关系
                if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
                    String a = "当前设备已断开连接！请检查设备状态！";
                    MToastUtils.showToast(PreludeControlActivity.this, a);
                    break;
                }
                // When BaseActivity.pj_bh is empty or "0", the user is asked to accept a main task
                // instead, and the click goes no further than that dialog.
                if (CheckUtil.IsEmpty(BaseActivity.pj_bh) || "0".equalsIgnoreCase(BaseActivity.pj_bh)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PreludeControlActivity.this);
                    builder.setMessage("请选择是否接受主任务，如若取消，将无法进行此操作！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Empty or blank coordinate text counts as "0", so a missing position
                            // and a position of exactly 0 are both refused. Text that is not a
                            // number throws inside Double.valueOf and ends in the catch with the
                            // same toast.
                            try {
                                //判断是否获取到经纬度，如若没有获取到经纬度则提示
                                if (0 == Double.valueOf((null != longitude && !longitude.trim().isEmpty()) ? longitude : "0")
                                        || 0 == Double.valueOf((null != latitude && !latitude.trim().isEmpty()) ? latitude : "0")) {
                                    String a = "当前未获取到经纬度信息，请确认首部控制器状态！";
                                    MToastUtils.showToast(PreludeControlActivity.this, a);
                                } else {
                                    // The main task list opens with the longitude and latitude
                                    // parsed as doubles, in that order.
                                    MainTaskDialog mainTaskDialog = new MainTaskDialog(PreludeControlActivity.this, R.style.Dialog,
                                            Double.valueOf(longitude), Double.valueOf(latitude));
                                    mainTaskDialog.setTitle("主任务列表");
                                    mainTaskDialog.show();
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                String a = "当前未获取到经纬度信息，请确认首部控制器状态！";
                                MToastUtils.showToast(PreludeControlActivity.this, a);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    break;
                }
                //判断是否获取到设备sn码，如若没有获取到SN码则返回提示
                if (CheckUtil.IsEmpty(unitSN)) {
                    // This serial number check runs only when BaseActivity.pj_bh holds a value
                    // other than "0".
                    String a = "当前未获取到设备串号，请刷新重试，如多次获取失败请确认设备状态！";
                    MToastUtils.showToast(PreludeControlActivity.this, a);
                    break;
                }
                //判断是否获取到经纬度，如若没有获取到经纬度则提示
                if (0 == Double.valueOf((null != longitude && !longitude.trim().isEmpty()) ? longitude : "0")
                        || 0 == Double.valueOf((null != latitude && !latitude.trim().isEmpty()) ? latitude : "0")) {
                    // The same rule applies as in the confirm dialog: empty text counts as 0, and
                    // a zero longitude or latitude is refused.
                    String a = "当前未获取到经纬度信息，请确认首部控制器状态！";
                    MToastUtils.showToast(PreludeControlActivity.this, a);
                    break;
                }
                Intent intentConfig = new Intent(PreludeControlActivity.this, PreludeControlConfigActivity.class);
                // A count that CheckUtil reports as empty is sent as 0.
                if (CheckUtil.IsEmpty(joinUpValveControlNum)) {
                    joinUpValveControlNum = 0;
                }
                // The extras carry the valve unit count as an int, both coordinates parsed to
                // doubles, and the serial number.
                intentConfig.putExtra("joinUpValveControlNum", joinUpValveControlNum);
                intentConfig.putExtra("longitude", Double.valueOf(longitude));
                intentConfig.putExtra("latitude", Double.valueOf(latitude));
                intentConfig.putExtra("unitSN", unitSN);
                startActivity(intentConfig);
                break;
            case R.id.iv_prelude_control_now_measurement://肥料测定
                //判断是否获取到设备sn码，如若没有获取到SN码则返回提示
                if (CheckUtil.IsEmpty(unitSN)) {
                    // Measurement needs only the serial number, not the connection or position
                    // checks.
                    String a = "当前未获取到设备串号，请刷新重试，如多次获取失败请确认设备状态！";
                    MToastUtils.showToast(PreludeControlActivity.this, a);
                    break;
                }
                // No extras are passed to the measurement screen.
                Intent intent = new Intent(PreludeControlActivity.this, FertilizerTestActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 查询首部基础属性方法
     */
    public void writeCharacteristic_property() {
        //判断设备是否存在连接关系
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            // The early return leaves the buffers, counters and timer as they were, and no spinner
            // is shown.
            String a = "当前设备已断开连接！请检查设备状态！";
            MToastUtils.showToast(PreludeControlActivity.this, a);
            return;
        }
        // Resets this query's state (flag, drop switch back to 0, packet count and a fresh buffer)
        // so packets from an earlier run don't mix in.
        success = false;
        communication = 0;
        rounds = 0;
        sb1 = new StringBuilder();
        // The spinner is shown only if the activity isn't finishing and the spinner isn't already
        // up.
        if (!this.isFinishing() && !mpDialog.isShowing()) {
            mpDialog.show();
        }
        builder = new StringBuilder();
        // Before the CRC, the frame is 7 bytes: header FFFF, type 00, command 04, a 00 byte and
        // two reserved bytes. The status and position queries differ only in the command byte.
        builder.append("FFFF");//帧头
        builder.append("00");//机构码类型
        builder.append("04");//查询首部属性
        builder.append("00");
        builder.append("0000");//预留
        byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
        // The CRC covers those 7 bytes, and its two bytes are appended low first by swapping the
        // character pairs of the 4-character getCRC result.
        String crc = CRC16.getCRC(crcs);
        //CRC校验【需要转换为低位在前】
        builder.append(crc.substring(2, 4) + crc.substring(0, 2));
        // The frame is 18 hex characters, so this takes characters 12 to 14 and the logged length
        // is 2; the value is only logged.
        String s1 = builder.substring(12, builder.length() - 4);//真正的有效包
        Log.i("+++++++++++++++++++", "" + s1.length());
        // The frame is converted to bytes, split by DataUtil.splitPacketFor20Byte and written
        // piece by piece in queue order, with a 50 ms pause on the calling thread after each
        // piece. The last writeCharacteristic argument is 8 here, 11 for status and 12 for
        // position.
        Queue<byte[]> queue = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
        for (byte[] bytes : queue) {
            MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), bytes, 8);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //倒计时5秒方案，如若5秒后仍未接收到数据，则认为设备未返回数据
        if (!CheckUtil.IsEmpty(timerOut)) {
            timerOut.cancel();
            timerOut = null;
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }

            }, 5000);
        } else {
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }

            }, 5000);
        }
    }

    /**
     * 查询首部状态属性方法
     */
    public void writeCharacteristic_staut() {
        //判断设备是否存在连接关系
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            String a = "当前设备已断开连接！请检查设备状态！";
            MToastUtils.showToast(PreludeControlActivity.this, a);
            return;
        }
        // Resets the status query's flag, drop switch, packet count and buffer, in the same way as
        // the property query.
        success_state = false;
        communication = 0;
        pakges = 0;
        sb = new StringBuilder();
        if (!this.isFinishing() && !mpDialog.isShowing()) {
            mpDialog.show();
        }
        builder = new StringBuilder();
        builder.append("FFFF");//帧头
        builder.append("00");//机构码类型
        // Command 05 requests the status block parsed by myHandler.
        builder.append("05");//查询首部状态
        builder.append("00");
        builder.append("0000");//预留
        byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
        String crc = CRC16.getCRC(crcs);
        //CRC校验【需要转换为低位在前】
        builder.append(crc.substring(2, 4) + crc.substring(0, 2));
        String s1 = builder.substring(12, builder.length() - 4);//真正的有效包
        Log.i("+++++++++++++++++++", "" + s1.length());
        Queue<byte[]> queue = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
        for (byte[] bytes : queue) {
            // The status pieces are written with 11 as the last argument, with the same 50 ms
            // spacing.
            MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), bytes, 11);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //倒计时5秒方案，如若5秒后仍未接收到数据，则认为设备未返回数据
        if (!CheckUtil.IsEmpty(timerOut)) {
            timerOut.cancel();
            timerOut = null;
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }, 5000);
        } else {
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }, 5000);
        }
    }

    /**
     * 查询首部经纬度方法
     */
    public void writeCharacteristic_longitude() {
        //判断设备是否存在连接关系
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            String a = "当前设备已断开连接！请检查设备状态！";
            MToastUtils.showToast(PreludeControlActivity.this, a);
            return;
        }
        // Resets the position query's flag, drop switch, packet count and buffer.
        success_JW = false;
        communication = 0;
        sizes = 0;
        sb2 = new StringBuilder();
        // The previous position is cleared, so a failed, rejected or timed-out query leaves null
        // text that both button checks refuse.
        longitude = null;
        latitude = null;
        if (!this.isFinishing() && !mpDialog.isShowing()) {
            mpDialog.show();
        }
        builder = new StringBuilder();
        builder.append("FFFF");//帧头
        builder.append("00");//机构码类型
        // Command 06 requests the position block parsed by myHandler2.
        builder.append("06");//查询首部经纬度
        builder.append("00");
        builder.append("0000");//预留
        byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
        String crc = CRC16.getCRC(crcs);
        //CRC校验【需要转换为低位在前】
        builder.append(crc.substring(2, 4) + crc.substring(0, 2));
        String s1 = builder.substring(12, builder.length() - 4);//真正的有效包
        Log.i("+++++++++++++++++++", "" + s1.length());
        Queue<byte[]> queue = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
        for (byte[] bytes : queue) {
            // The position pieces are written with 12 as the last argument, with the same 50 ms
            // spacing.
            MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), bytes, 12);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //倒计时5秒方案，如若5秒后仍未接收到数据，则认为设备未返回数据
        if (!CheckUtil.IsEmpty(timerOut)) {
            // The same replace-and-arm pattern is used, posting what 2 after 5000 ms.
            timerOut.cancel();
            timerOut = null;
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }

            }, 5000);
        } else {
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }

            }, 5000);
        }
    }

    /**
     * Handles the timeout messages posted by the three Timer tasks. It is created with the
     * activity, so it runs on the thread that built the activity rather than on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Once the activity is finishing, timeout messages are ignored, and communication is
            // not changed.
            if (!PreludeControlActivity.this.isFinishing()) {
                if (msg.what == 0) {
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    // Each timeout sets communication to 1, so packets from the late reply are
                    // dropped by all three parsers until the next query resets it.
                    communication = 1;
                    MToastUtils.showToast(PreludeControlActivity.this, "通讯超时,请重试!");
                }
                if (msg.what == 1) {
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    communication = 1;
                    MToastUtils.showToast(PreludeControlActivity.this, "通讯超时,请重试!");
                }
                if (msg.what == 2) {
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    communication = 1;
                    MToastUtils.showToast(PreludeControlActivity.this, "通讯超时,请重试!");
                }
            }
        }
    };

    /**
     * 监听手机返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels the timer, dismisses the spinner and blocks late packets before
        // finishing with the zoom animation.
        if (keyCode == event.KEYCODE_BACK) {
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
            }
            if (!CheckUtil.IsEmpty(mpDialog)) {
                mpDialog.dismiss();
            }
            communication = 1;
            // Finishing here also leads to onDestroy, which closes the Bluetooth link.
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        // false is returned for every key, and the superclass handler is not called.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops a pending timeout task from posting once the activity is
        // gone.
        if (!CheckUtil.IsEmpty(timerOut)) {
            timerOut.cancel();
            timerOut = null;
        }
        // This disconnects the BluetoothUtils instance shared through MainListDialog, so leaving
        // this screen ends the device link used by the queries.
        MainListDialog.bluetoothUtils.disconnect();
        super.onDestroy();
    }
}
