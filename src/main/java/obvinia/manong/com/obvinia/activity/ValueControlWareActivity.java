/*
 * Reads identity and status values from a device over a Bluetooth characteristic and shows them
 * with the phone's position and the sub-task progress fetched from an HTTP server. It also gates
 * the buttons that open the configuration and measurement screens. Each query method builds a hex
 * frame that ends in a byte-swapped CRC16, writes it in packets and arms a 5-second timeout. A
 * static handler then counts the reply packets into a StringBuilder, checks the CRC and reads
 * fields at fixed hex offsets. A 500 ms timer drives location polling through mHandler, and worker
 * threads report server results to mHandler as message codes.
 */
package obvinia.manong.com.obvinia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.math.BigDecimal;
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
import obvinia.manong.com.obvinia.bean.ProjectinfoBean;
import obvinia.manong.com.obvinia.bean.ProjectinfoGetBean;
import obvinia.manong.com.obvinia.bean.SonProjectinfoBean;
import obvinia.manong.com.obvinia.bean.SonProjectinfoGetBean;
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
import obvinia.manong.com.obvinia.view.MainTaskDialog;
import obvinia.manong.com.obvinia.view.SonTaskDialog;

import static android.content.ContentValues.TAG;

/**
 * Clicks reach onClick through the listeners that initView sets on the two image buttons. onTouch
 * only makes the cursor visible in the two range fields.
 */
public class ValueControlWareActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Public and static, so the Bluetooth side can post to them without an instance. The four
     * reply handlers read a byte array under the key "value" from messages whose what is 102011.
     * myHandlers takes 0 for a lost connection and 2 for a new one. All five are created in
     * initView and set to null in onDestroy.
     */
    public static Handler handlerParameter;
    public static Handler handlerState;
    public static Handler myHandler;
    public static Handler myHandler1;
    public static Handler myHandlers;

    private TitleActivity titleActivity;
    private TextView tv_value_control_ware_types;
    private TextView tv_value_control_ware_ids;
    private TextView tv_value_control_ware_communications;
    private TextView tv_value_control_ware_basic_meshs;
    private TextView tv_value_control_ware_voltages;
    private TextView tv_value_control_ware_temperatures;
    private TextView tv_value_control_ware_self_inspections;
    private TextView tv_value_control_ware_now_type;
    private TextView tv_value_control_ware_now_addresss;
    private TextView tv_value_control_ware_now_voltages;
    private TextView tv_value_control_ware_now_pressures;
    private EditText ed_value_control_ware_start;
    private EditText ed_value_control_ware_end;
    private TextView tv_value_control_ware_now_flows;
    private TextView tv_value_control_ware_addressE;
    private TextView tv_value_control_ware_addressN;
    private ImageView layout_value_control_ware_now_configurations;
    private ImageView layout_value_control_ware_now_measurement;

    /**
     * Set to 0 by each query method while it waits for a reply. It becomes 1 when the reply
     * timeout fires or the back key is pressed. Every reply handler skips packets while it is 1,
     * so a late reply to an abandoned query is never parsed.
     */
    private int communication;
    private String serviceUUID;
    private String characterUUID;
    /**
     * One-shot 5-second reply timeout shared by all four query methods. The handler that receives
     * the last expected packet cancels it. Otherwise it fires and posts message 0 or 1 to
     * mHandler.
     */
    private Timer timerOut;
    /**
     * Repeating 500 ms timer that posts message 188 to drive location polling. It stops once both
     * coordinates are nonzero, when no location provider is enabled, or when the activity is
     * destroyed.
     */
    private Timer timer;
    private SwipeRefreshLayout swipe_value_control_ware;
    /**
     * Non-null while a location prompt is on screen. The null checks before building one keep
     * repeated polls or results from stacking several dialogs. Each prompt's confirm button sets
     * it back to null.
     */
    private AlertDialog.Builder builder;
    /**
     * Spinner shown during each Bluetooth query and the progress update. The reply handlers, the
     * timeouts and the back key close it.
     */
    private ProgressDialog mpDialog;
    
    private int editStart;
    private int editEnd;

    /**
     * Read in onResume: when it is 1, the property query is sent again on returning to this
     * screen. onClick sets it to 0 before opening the configuration or measurement screen.
     */
    public static int flag = 0;

    private LocationManager locationManager;
    /**
     * Content type of both POST bodies, which are built from JsonString.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String provider;
    private Location location;
    /**
     * Both stay 0 until MyLocationListener reports a fix. Every check here treats 0 in either
     * coordinate as no position known.
     */
    private double latitude;
    private double longitude;
    /**
     * Body of the next server call. getSonProjectinfo and updateProjectinfo each set it just
     * before starting the worker thread that reads it.
     */
    private String JsonString;
    // number of GPS polls made since the last reset
    private int GpsNum;

    /**
     * Filled from the sub-task response when its code is neither 0 nor -2. Only entry 0 is read:
     * its start_num, stop_num and curr_num set the address range and progress used by onClick and
     * message 100.
     */
    private List<SonProjectinfoBean.response> sonProject;
    private SonProjectinfoBean sonProjectinfoBean;
 
    private List<ProjectinfoGetBean.response> projectinfo;
    private ProjectinfoGetBean projectinfoGetBean;

    // progress dialog for the server requests
    private ProgressDialog mpDialog1;
    
    /**
     * Local progress counter, reloaded from SharedPreferences under "curr_num" (default 0) each
     * time it is used. Message 100 compares it with the server's value.
     */
    private int curr_num;

    /**
     * size is the number of packets in the property reply (4, set in initView). sizes counts the
     * packets received since writeCharacteristic_property reset it to 0.
     */
    private int size;
    private int sizes;

    private boolean success = false;

    /**
     * Hex text of the reply being assembled for writeCharacteristic, writeCharacteristic_parameter
     * or writeCharacteristic_state. Each of those methods replaces it with an empty builder before
     * sending.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Hex text of the property reply only. Because it is separate from sb, the state query that
     * myHandler1 starts gets its own empty buffer.
     */
    private StringBuilder sb1 = new StringBuilder();
    private String valueControlSN;
    private String valueControlType;

    private int networkState;
    private int inspection;
    private int communications;
    private int type;
    private int address;
    private int voltages;
    private int value_control_voltages;
    private int temperature;
    private int value_control_pressure;
    private int value_control_flow;

    /**
     * Offsets in hex characters, shared by every parser; two characters make one byte. Each field
     * starts at the previous field's end.
     */
    private int start;
    private int end;
    private int isSuccess;
    private boolean success_state = false;

    /**
     * packState is the packet count of the reply to writeCharacteristic_parameter (4, set in
     * initView). packStates counts the packets that arrive, and handlerParameter compares the two.
     */
    private int packStates;
    private int packState;

    /**
     * packParameter is the packet count of the reply to writeCharacteristic_state (2, set in
     * initView). packParameters counts the packets that arrive, and handlerState compares the two.
     */
    private int packParameters;
    private int packParameter;

    /**
     * round is the packet count of the state reply (2, set in initView). rounds counts the packets
     * that arrive, and myHandler compares the two.
     */
    private int rounds;
    private int round;

    /**
     * Filled only by handlerParameter. None of these values is shown on screen by this class.
     */
    private String productionTime;
    private String hardwareVersion;
    private String softwareVersion;
    private Integer zebraTime;
    private Integer identifier;
    private Integer workPattern;
    private Integer deviceType;
    private Integer mailingAddress;

    private int valueIdentifier;

    private android.app.AlertDialog.Builder dialog;

    /**
     * Stored configurations for son_pj_bh, loaded once in initView. A configuration counts as
     * pending while its transferred value is "0".
     */
    private List<ValueControlConfig> valueControlConfigs;

    /**
     * One listener is used for every location request here, so the single removeUpdates call in
     * onDestroy clears all of them.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces any running polling timer and restarts the count. It then registers for
        // location again and reloads the UUIDs, which myHandlers clears after a disconnect.
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 188;
                mHandler.sendMessage(message);
            }
        }, 500, 500);
        GpsNum = 0;
        getLocationInfo();
        gps();
        serviceUUID = (String) SharedPreferencesUtil.getData(ValueControlWareActivity.this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(ValueControlWareActivity.this, "characterUUID", "");
        BluetoothUtils.tags = 2;
        // The property query is sent again only when flag is 1. onClick sets flag to 0 before
        // leaving, so coming back from those screens does not query.
        if (1==flag){
            writeCharacteristic_property();
        }
        
    }


    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Looks up the views, builds both spinners and asks for the sub-task when online. It then
     * sends the first property query, creates the static reply handlers and sets up the
     * swipe-to-refresh action.
     */
    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        titleActivity = $(R.id.value_control_ware_title);
        tv_value_control_ware_addressE = $(R.id.tv_value_control_ware_addressE);
        tv_value_control_ware_addressN = $(R.id.tv_value_control_ware_addressN);
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("\u63d0\u793a");
        mpDialog.setMessage("\u6b63\u5728\u8fde\u63a5");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        mpDialog1 = new ProgressDialog(this);
        mpDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog1.setTitle("\u63d0\u793a");
        mpDialog1.setMessage("\u6b63\u5728\u8fde\u63a5");
        mpDialog1.setCancelable(false);
        mpDialog1.setIndeterminate(false);
        mpDialog1.setCanceledOnTouchOutside(false);
        if (NetStatusUtil.isNetValid(this)) {
            // Sub-task info is requested only when son_pj_bh is non-empty and not "0". The swipe
            // refresh and onClick use the same test.
            if (!CheckUtil.IsEmpty(son_pj_bh) && !"0".equalsIgnoreCase(son_pj_bh)) {
                getSonProjectinfo();
            }
        } else {
            MToastUtils.showToast(ValueControlWareActivity.this, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff01");
        }
        // Only the GPS provider is checked here. If it is off, the system location settings open
        // with request code 0, which onActivityResult does not handle.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, "\u8bf7\u5f00\u542fGPS\u5bfc\u822a...", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
        }
        // Views and handlers are set up whether GPS was on or not: nothing handles the settings
        // screen's result, and onResume starts the location polling again on the way back.
        {
            tv_value_control_ware_types = $(R.id.tv_value_control_ware_types);
            tv_value_control_ware_types.setText("\u84dd\u76d2\u5b50");
            tv_value_control_ware_ids = $(R.id.tv_value_control_ware_ids);
            layout_value_control_ware_now_configurations = $(R.id.iv_value_control_ware_now_configurations);
            layout_value_control_ware_now_configurations.setOnClickListener(this);
            layout_value_control_ware_now_measurement = $(R.id.iv_value_control_ware_now_measurement);
            layout_value_control_ware_now_measurement.setOnClickListener(this);
            serviceUUID = (String) SharedPreferencesUtil.getData(this, "serviceUUID", "");
            characterUUID = (String) SharedPreferencesUtil.getData(this, "characterUUID", "");
            tv_value_control_ware_basic_meshs = $(R.id.tv_value_control_ware_basic_meshs);
            tv_value_control_ware_voltages = $(R.id.tv_value_control_ware_voltages);
            tv_value_control_ware_temperatures = $(R.id.tv_value_control_ware_temperatures);
            tv_value_control_ware_self_inspections = $(R.id.tv_value_control_ware_self_inspections);
            tv_value_control_ware_communications = $(R.id.tv_value_control_ware_communications);
            tv_value_control_ware_now_type = $(R.id.tv_value_control_ware_now_type);
            tv_value_control_ware_now_addresss = $(R.id.tv_value_control_ware_now_addresss);
            tv_value_control_ware_now_voltages = $(R.id.tv_value_control_ware_now_voltages);
            tv_value_control_ware_now_pressures = $(R.id.tv_value_control_ware_now_pressures);
            tv_value_control_ware_now_flows = $(R.id.tv_value_control_ware_now_flows);
            ed_value_control_ware_start = $(R.id.ed_value_control_ware_start);

            ed_value_control_ware_end = $(R.id.ed_value_control_ware_end);
            // Blocks the main thread for 200 ms before the first property query goes out.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // First property query. It resets sizes and sb1, the counter and buffer that
            // myHandler1 reads.
            writeCharacteristic_property();
            myHandlers = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // connection lost: clear the saved UUIDs and reconnect
                        case 0:
                            Log.i(TAG, "\u8bbe\u5907\u5df2\u65ad\u5f00\u8fde\u63a5");
                            if (!Utils.Frontdesk(ValueControlWareActivity.this)) {
                                MToastUtils.showToast(ValueControlWareActivity.this, "\u8bbe\u5907\u5df2\u65ad\u5f00\u8fde\u63a5,\u5c1d\u8bd5\u91cd\u65b0\u8fde\u63a5\uff01");
                            }
                            SharedPreferencesUtil.saveData(ValueControlWareActivity.this, "serviceUUID", "");
                            SharedPreferencesUtil.saveData(ValueControlWareActivity.this, "characterUUID", "");
                            serviceUUID = "";
                            characterUUID = "";
                            // Reconnects to the device held in MainListDialog's static field.
                            // Until onResume reloads saved UUIDs, every query method finds them
                            // empty and only shows its disconnected toast.
                            MainListDialog.bluetoothUtils.connect(MainListDialog.device);
                            if (!CheckUtil.IsEmpty(mpDialog)) {
                                mpDialog.dismiss();
                            }
                            break;
                        case 2:
                            if (!Utils.Frontdesk(ValueControlWareActivity.this)) {
                                MToastUtils.showToast(ValueControlWareActivity.this, "\u8bbe\u5907\u8fde\u63a5\u6210\u529f");
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            // Starts at 1 and is then incremented, so myHandler parses once rounds reaches 2.
            round = 0x01;
            round++;
            // collects the reply packets of the state query, checks the CRC and shows the values
            myHandler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 102011:
                            if (communication != 1) {
                                rounds++;
                                // Each notification increments the counter before anything else.
                                // The packet that makes rounds equal round completes the reply,
                                // and earlier packets are only appended. Packets past that count
                                // are appended but never parsed until writeCharacteristic resets
                                // the counter.
                                byte[] notify_value = (byte[]) msg.getData().get("value");
                                if (rounds == round) {
                                    // The timeout is cancelled before the CRC check, so a corrupt
                                    // reply shows only the checksum toast and not the timeout
                                    // toast as well.
                                    if (!CheckUtil.IsEmpty(timerOut)) {
                                        timerOut.cancel();
                                        timerOut = null;
                                    }
                                    success_state = true;
                                    sb.append(DataUtil.bytesToHexString(notify_value));
                                    // The last four hex characters are the CRC, recomputed here
                                    // over everything before them. The reply carries it low byte
                                    // first, so the computed string is swapped before comparing: a
                                    // computed "1A2B" must match a trailing "2B1A".
                                    byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                    String crc = CRC16.getCRC(crcs);
                                    if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                        start = 8;
                                        end = start + 2;
                                        // The byte at hex offset 8 is the status. A value of 1
                                        // means the device refused the query, and any other value
                                        // is parsed as data.
                                        isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                        if (1 == isSuccess) {
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(ValueControlWareActivity.this, "\u67e5\u8be2\u9600\u63a7\u5668\u72b6\u6001\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
                                            return;
                                        } else {
                                            // Fields start at hex offset 14, byte 7. The last
                                            // field ends at offset 46, so a complete reply with
                                            // its CRC is 50 hex characters, 25 bytes.
                                            start = 14;
                                            end = start + 2;
                                            networkState = Integer.parseInt(sb.substring(start, end), 16);
                                            if (networkState == 0) {
                                                tv_value_control_ware_basic_meshs.setText("\u826f\u597d");
                                            } else {
                                                tv_value_control_ware_basic_meshs.setText("\u6545\u969c");
                                            }
                                            start = end;
                                            end = start + 4;
                                            // Four hex characters in tenths: "00DC" is 220 and is
                                            // shown as 22.0 followed by the volt unit.
                                            voltages = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_value_control_ware_voltages.setText((Double.valueOf(voltages) / 10) + "V");
                                            start = end;
                                            end = start + 4;
                                            // Also in tenths: "00FA" is 250 and is shown as 25.0
                                            // followed by the temperature unit.
                                            temperature = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_value_control_ware_temperatures.setText((Double.valueOf(temperature) / 10) + "\u2103");
                                            start = end;
                                            end = start + 2;
                                            inspection = Integer.parseInt(sb.substring(start, end), 16);
                                            if (inspection == 0) {
                                                tv_value_control_ware_self_inspections.setText("\u901a\u8fc7");
                                            } else {
                                                tv_value_control_ware_self_inspections.setText("\u5f02\u5e38");
                                            }
                                            start = end;
                                            end = start + 2;
                                            communications = Integer.parseInt(sb.substring(start, end), 16);
                                            if (communications == 0) {
                                                tv_value_control_ware_communications.setText("\u6b63\u5e38");
                                            } else {
                                                tv_value_control_ware_communications.setText("\u6545\u969c");
                                            }
                                            start = end;
                                            end = start + 2;
                                            // Codes 0 to 5 each select a type label, and any other
                                            // code leaves the previous text. The field is kept
                                            // because onClick routes by it.
                                            type = Integer.parseInt(sb.substring(start, end), 16);
                                            if (type == 0) {
                                                tv_value_control_ware_now_type.setText("\u672a\u77e5\u9600\u63a7\u5668");
                                            }
                                            if (1 == type) {
                                                tv_value_control_ware_now_type.setText("\u6709\u7ebf\u9600\u63a7\u5668");
                                            }
                                            if (2 == type) {
                                                tv_value_control_ware_now_type.setText("\u65e0\u7ebf\u9600\u63a7\u5668");
                                            }
                                            if (3 == type) {
                                                tv_value_control_ware_now_type.setText("\u77ed\u4fe1\u9600\u63a7\u5668");
                                            }
                                            if (4 == type) {
                                                tv_value_control_ware_now_type.setText("Lora\u9600\u63a7\u5668");
                                            }
                                            if (5 == type) {
                                                tv_value_control_ware_now_type.setText("\u6760\u4e8c\u9600\u63a7\u5668");
                                            }
                                            start = end;
                                            end = start + 4;
                                            // Shown as a plain decimal, so "0010" appears as 16.
                                            // onClick compares this value with the sub-task range.
                                            address = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_value_control_ware_now_addresss.setText("" + address);
                                            start = end;
                                            end = start + 4;
                                            value_control_voltages = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_value_control_ware_now_voltages.setText((Double.valueOf(value_control_voltages) / 10) + "V");
                                            start = end;
                                            end = start + 4;
                                            // Pressure and flow are in hundredths: "0096" is 150
                                            // and is shown as 1.5 followed by its unit.
                                            value_control_pressure = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_value_control_ware_now_pressures.setText((Double.valueOf(value_control_pressure) / 100) + "MPa");
                                            start = end;
                                            end = start + 4;
                                            value_control_flow = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_value_control_ware_now_flows.setText((Double.valueOf(value_control_flow) / 100) + "m\u00b3/h");
                                            mpDialog.dismiss();
                                        }
                                    } else {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(ValueControlWareActivity.this, "\u6821\u9a8c\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
                                        return;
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
            // Starts at 3 and is then incremented, so myHandler1 parses once sizes reaches 4.
            size = 0x03;
            size++;
            // collects the reply packets of the property query; on success the state query follows
            myHandler1 = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 102011:
                            if (communication != 1) {
                                sizes++;
                                byte[] notify_value = (byte[]) msg.getData().get("value");
                                if (size == sizes) {
                                    if (!CheckUtil.IsEmpty(timerOut)) {
                                        timerOut.cancel();
                                        timerOut = null;
                                    }
                                    success = true;
                                    sb1.append(DataUtil.bytesToHexString(notify_value));
                                    byte[] crcs = DataUtil.HexString2Bytes(sb1.substring(0, sb1.length() - 4));
                                    String crc = CRC16.getCRC(crcs);
                                    if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb1.substring(sb1.length() - 4))) {
                                        start = 8;
                                        end = start + 2;
                                        // Same status byte as the state reply, at hex offset 8,
                                        // where 1 means failure.
                                        isSuccess = Integer.parseInt(sb1.substring(start, end), 16);
                                        if (1 == isSuccess) {
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(ValueControlWareActivity.this, "\u67e5\u8be2\u9600\u63a7\u5668\u5c5e\u6027\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
                                            return;
                                        } else {
                                            // The serial number is 28 hex characters (14 bytes)
                                            // from offset 14, turned into text. Then come 14 hex
                                            // characters (7 bytes) of type text. The reply
                                            // therefore needs 56 hex characters before its
                                            // 4-character CRC.
                                            start = 14;
                                            end = start + 28;
                                            valueControlSN = DataUtil.hexStringToString(sb1.substring(start, end));
                                            tv_value_control_ware_ids.setText("" + valueControlSN);
                                            start = end;
                                            end = start + 14;
                                            valueControlType = DataUtil.hexStringToString(sb1.substring(start, end));
                                            mpDialog.dismiss();
                                            // writeCharacteristic is called only here. The state
                                            // query therefore runs only after a property reply has
                                            // passed its CRC and status checks.
                                            writeCharacteristic();
                                        }
                                    } else {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(ValueControlWareActivity.this, "\u6821\u9a8c\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
                                        return;
                                    }
                                } else {
                                    sb1.append(DataUtil.bytesToHexString(notify_value));
                                }
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            // Starts at 3 and is then incremented, so handlerParameter parses once packStates
            // reaches 4.
            packState = 0x03;
            packState++;
            handlerParameter = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 102011:
                            if (communication != 1) {
                                packStates++;
                                byte[] notify_value = (byte[]) msg.getData().get("value");
                                if (packStates == packState) {
                                    if (!CheckUtil.IsEmpty(timerOut)) {
                                        timerOut.cancel();
                                        timerOut = null;
                                    }
                                    success = true;
                                    sb.append(DataUtil.bytesToHexString(notify_value));
                                    byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                    String crc = CRC16.getCRC(crcs);
                                    if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                        // This longer frame carries its status at hex offset 18,
                                        // byte 9. Both 1 and 2 count as failure.
                                        start = 18;
                                        end = start + 2;
                                        isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                        if (1 == isSuccess || 2 == isSuccess) {
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(ValueControlWareActivity.this, "\u67e5\u8be2\u9600\u63a7\u5668\u5c5e\u6027\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
                                            return;
                                        } else {
                                            // Fields start at hex offset 28. In order: serial text
                                            // 28 characters, type text 14, production time 12,
                                            // hardware and software versions 8 each, then numeric
                                            // fields. The last field ends at offset 144, so a full
                                            // reply with CRC is 148 hex characters.
                                            start = 28;
                                            end = start + 28;
                                            valueControlSN = DataUtil.hexStringToString(sb.substring(start, end));
                                            tv_value_control_ware_ids.setText(valueControlSN);
                                            start = end;
                                            end = start + 14;
                                            valueControlType = DataUtil.hexStringToString(sb.substring(start, end));
                                            start = end;
                                            end = start + 12;
                                            productionTime = DataUtil.hexStringToString(sb.substring(start, end));
                                            start = end;
                                            end = start + 8;
                                            hardwareVersion = DataUtil.hexStringToString(sb.substring(start, end));
                                            start = end;
                                            end = start + 8;
                                            softwareVersion = DataUtil.hexStringToString(sb.substring(start, end));
                                            start = end;
                                            end = start + 14;
                                            // Fourteen hex characters can exceed int range, so the
                                            // value is parsed as a long and then narrowed for the
                                            // Integer field. deviceType and mailingAddress below
                                            // are read the same way.
                                            zebraTime = (int) Long.parseLong(sb.substring(start, end), 16);
                                            start = end;
                                            end = start + 2;
                                            identifier = Integer.parseInt(sb.substring(start, end), 16);
                                            start = end;
                                            end = start + 2;
                                            workPattern = Integer.parseInt(sb.substring(start, end), 16);
                                            start = end;
                                            end = start + 14;
                                            deviceType = (int) Long.parseLong(sb.substring(start, end), 16);
                                            start = end;
                                            end = start + 14;
                                            mailingAddress = (int) Long.parseLong(sb.substring(start, end), 16);
                                            mpDialog.dismiss();
                                        }
                                    } else {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(ValueControlWareActivity.this, "\u6821\u9a8c\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
                                        return;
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
            // Starts at 1 and is then incremented, so handlerState parses once packParameters
            // reaches 2.
            packParameter = 0x01;
            packParameter++;
            handlerState = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 102011:
                            if (communication != 1) {
                                packParameters++;
                                byte[] notify_value = (byte[]) msg.getData().get("value");
                                if (packParameter == packParameters) {
                                    if (!CheckUtil.IsEmpty(timerOut)) {
                                        timerOut.cancel();
                                        timerOut = null;
                                    }
                                    success_state = true;
                                    sb.append(DataUtil.bytesToHexString(notify_value));
                                    byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                    String crc = CRC16.getCRC(crcs);
                                    if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                        // Status at hex offset 18, as in handlerParameter; 1 and 2
                                        // both end the parse with a toast.
                                        start = 18;
                                        end = start + 2;
                                        isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                        if (1 == isSuccess || 2 == isSuccess) {
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(ValueControlWareActivity.this, "\u67e5\u8be2\u9600\u63a7\u5668\u53c2\u6570\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
                                            return;
                                        } else {
                                            // Fields start at hex offset 28. Network state comes
                                            // after self-inspection and is not shown. A one-byte
                                            // identifier sits between type and address.
                                            start = 28;
                                            end = start + 4;
                                            voltages = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_value_control_ware_voltages.setText((Double.valueOf(voltages) / 10) + "V");
                                            start = end;
                                            end = start + 4;
                                            temperature = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_value_control_ware_temperatures.setText((Double.valueOf(temperature) / 10) + "\u2103");
                                            start = end;
                                            end = start + 2;
                                            inspection = Integer.parseInt(sb.substring(start, end), 16);
                                            if (inspection == 0) {
                                                tv_value_control_ware_self_inspections.setText("\u901a\u8fc7");
                                            } else if (1 == inspection) {
                                                tv_value_control_ware_self_inspections.setText("\u6545\u969c");
                                            }
                                            start = end;
                                            end = start + 2;
                                            networkState = Integer.parseInt(sb.substring(start, end), 16);
                                            start = end;
                                            end = start + 2;
                                            communications = Integer.parseInt(sb.substring(start, end), 16);
                                            if (communications == 0) {
                                                tv_value_control_ware_communications.setText("\u826f\u597d");
                                            } else if (1 == communications) {
                                                tv_value_control_ware_communications.setText("\u6545\u969c");
                                            }
                                            start = end;
                                            end = start + 2;
                                            type = Integer.parseInt(sb.substring(start, end), 16);
                                            if (type == 0) {
                                                tv_value_control_ware_now_type.setText("\u672a\u77e5\u9600\u63a7\u5668");
                                            }
                                            if (1 == type) {
                                                tv_value_control_ware_now_type.setText("\u6709\u7ebf\u9600\u63a7\u5668");
                                            }
                                            if (2 == type) {
                                                tv_value_control_ware_now_type.setText("\u65e0\u7ebf\u9600\u63a7\u5668");
                                            }
                                            if (3 == type) {
                                                tv_value_control_ware_now_type.setText("\u77ed\u4fe1\u9600\u63a7\u5668");
                                            }
                                            if (4 == type) {
                                                tv_value_control_ware_now_type.setText("Lora\u9600\u63a7\u5668");
                                            }
                                            if (5 == type) {
                                                tv_value_control_ware_now_type.setText("\u6760\u4e8c\u9600\u63a7\u5668");
                                            }
                                            start = end;
                                            end = start + 2;
                                            valueIdentifier = Integer.parseInt(sb.substring(start, end), 16);
                                            start = end;
                                            end = start + 4;
                                            address = Integer.parseInt(sb.substring(start, end), 16);
                                            start = end;
                                            end = start + 4;
                                            value_control_voltages = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_value_control_ware_now_voltages.setText((Double.valueOf(value_control_voltages) / 10) + "V");
                                            start = end;
                                            end = start + 4;
                                            value_control_pressure = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_value_control_ware_now_pressures.setText((value_control_pressure / 10) + "MPa");
                                            start = end;
                                            end = start + 4;
                                            value_control_flow = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_value_control_ware_now_flows.setText(value_control_flow + "m\u00b3/h");
                                            // start and end move past one more four-character
                                            // field that is not read.
                                            start = end;
                                            end = start + 4;
                                            mpDialog.dismiss();
                                        }
                                    } else {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(ValueControlWareActivity.this, "\u6821\u9a8c\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
                                        return;
                                    }
                                } else {
                                    sb.append(DataUtil.bytesToHexString(notify_value));
                                    Log.i("-----------", "" + notify_value.length);
                                }
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            swipe_value_control_ware = $(R.id.swipe_value_control_ware);
            swipe_value_control_ware.setProgressViewOffset(false, 0, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            // A refresh hides the spinner at once and sends the property query again. It also asks
            // for the sub-task again, under the same son_pj_bh test as initView.
            swipe_value_control_ware.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipe_value_control_ware.setRefreshing(false);
                    writeCharacteristic_property();
                    if (!"0".equalsIgnoreCase(son_pj_bh) && !CheckUtil.IsEmpty(son_pj_bh)) {
                        getSonProjectinfo();
                    }
                    // If a position is already known, one gps() call refreshes it. Otherwise the
                    // timer is replaced and GpsNum reset, so the count of five polls starts over.
                    if (0 != longitude && 0 != latitude) {
                        gps();
                    } else {
                        // no position yet: restart the GPS polling
                        if (!CheckUtil.IsEmpty(timer)) {
                            timer.cancel();
                            timer = null;
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 188;
                                    mHandler.sendMessage(message);
                                }
                            }, 500, 500);
                        } else {
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 188;
                                    mHandler.sendMessage(message);
                                }
                            }, 500, 500);
                        }
                        GpsNum = 0;
                        getLocationInfo();
                        gps();
                    }
                }
            });
            // Loaded after the handlers are set up. onClick and message 100 both read this same
            // list.
            valueControlConfigs = DbUtil.loadValue(son_pj_bh);
        }
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_value_control_ware;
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
        titleActivity.setTitle("\u8bbe\u5907\u4fe1\u606f");
    }


    /**
     * Both buttons first need saved service and characteristic UUIDs. The configuration button
     * also needs a main task (pj_bh), a nonzero type and an address from the state reply. It then
     * needs either a sub-task with known progress or the user's choice of one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_value_control_ware_now_configurations:
                if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
                    MToastUtils.showToast(this, "\u5f53\u524d\u8bbe\u5907\u5df2\u65ad\u5f00\u8fde\u63a5\uff01\u8bf7\u68c0\u67e5\u8bbe\u5907\u72b6\u6001\uff01");
                } else {
                    if (!CheckUtil.IsEmpty(pj_bh) && !"0".equalsIgnoreCase(pj_bh)) {
                        if (type == 0) {
                            MToastUtils.showToast(ValueControlWareActivity.this, "\u83b7\u53d6\u9600\u63a7\u5668\u7c7b\u578b\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5\uff01");
                        } else {
                            if (CheckUtil.IsEmpty(address)) {
                                MToastUtils.showToast(ValueControlWareActivity.this, "\u83b7\u53d6\u9600\u63a7\u5668\u5730\u5740\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5\uff01");
                            } else {
                                if (!CheckUtil.IsEmpty(son_pj_bh) && !"0".equalsIgnoreCase(son_pj_bh)) {
                                    // Example with start_num 1 and stop_num 10. curr_num 12 gives
                                    // 11 >= 10, so the address range check below applies. curr_num
                                    // 5 gives 4, and the screen opens after only the position
                                    // check.
                                    curr_num = (int) SharedPreferencesUtil.getData(ValueControlWareActivity.this, "curr_num", 0);
                                    if (!CheckUtil.IsEmpty(sonProject) && !CheckUtil.IsEmpty(sonProject.get(0).getStop_num())) {
                                        List<ValueControlConfig> valueControlConfigsNew = new ArrayList<>();
                                        if ((curr_num - 1) >= sonProject.get(0).getStop_num()) {
                                            // configurations stored for the start address of the sub-task
                                            for (int i = 0; i < valueControlConfigs.size(); i++) {
                                                // Stored ids are hex text, so "0A" matches a
                                                // start_num of 10.
                                                if (sonProject.get(0).getStart_num() == Integer.parseInt(valueControlConfigs.get(i).getValue_control_id(), 16)) {
                                                    valueControlConfigsNew.add(valueControlConfigs.get(i));
                                                }
                                            }
                                            // Set to 1 when any configuration stored for start_num
                                            // is still pending. The two branches below differ only
                                            // in the toast shown when the address is outside the
                                            // range.
                                            int isSuccess = 0;
                                            for (int i = 0; i < valueControlConfigsNew.size(); i++) {
                                                if ("0".equalsIgnoreCase(valueControlConfigsNew.get(i).getTransferred())) {
                                                    isSuccess = 1;
                                                    break;
                                                }
                                            }
                                            if (1 == isSuccess) {
                                                // Both ends are inclusive: with range 1..10, address
                                                // 10 opens the screen and address 11 shows the
                                                // toast.
                                                if (address >= sonProject.get(0).getStart_num() && address <= sonProject.get(0).getStop_num()) {
                                                    if (0 != longitude && 0 != latitude) {
                                                        flag = 0;
                                                        // The configuration screen gets the position and the
                                                        // sub-task range as extras.
                                                        Intent intent = new Intent(ValueControlWareActivity.this, ValueControlConfigurationActivity.class);
                                                        intent.putExtra("longitude", longitude);
                                                        intent.putExtra("latitude", latitude);
                                                        intent.putExtra("stop_num", sonProject.get(0).getStop_num());
                                                        intent.putExtra("start_num", sonProject.get(0).getStart_num());
                                                        startActivity(intent);
                                                    } else {
                                                        MToastUtils.showToast(ValueControlWareActivity.this, "\u5f53\u524d\u672a\u83b7\u53d6\u5230\u7ecf\u7eac\u5ea6\u4fe1\u606f\uff0c\u8bf7\u786e\u4fdd\u60a8\u6b63\u5904\u4e8e\u5bbd\u9614\u5730\u5e26\uff01");
                                                    }
                                                } else {
                                                    MToastUtils.showToast(ValueControlWareActivity.this, "\u60a8\u5f53\u524d\u7684\u5b50\u4efb\u52a1\u8fdb\u5ea6\u5df2\u7ecf\u8fbe\u5230\u7ed3\u675f\u8fdb\u5ea6\uff0c\u8bf7\u524d\u5f80\u9996\u90e8\u63a7\u5236\u5668\u626b\u63cf\u53d1\u9001\uff01");
                                                }
                                            } else {
                                                if (address >= sonProject.get(0).getStart_num() && address <= sonProject.get(0).getStop_num()) {
                                                    if (0 != longitude && 0 != latitude) {
                                                        flag = 0;
                                                        Intent intent = new Intent(ValueControlWareActivity.this, ValueControlConfigurationActivity.class);
                                                        intent.putExtra("longitude", longitude);
                                                        intent.putExtra("latitude", latitude);
                                                        intent.putExtra("stop_num", sonProject.get(0).getStop_num());
                                                        intent.putExtra("start_num", sonProject.get(0).getStart_num());
                                                        startActivity(intent);
                                                    } else {
                                                        MToastUtils.showToast(ValueControlWareActivity.this, "\u5f53\u524d\u672a\u83b7\u53d6\u5230\u7ecf\u7eac\u5ea6\u4fe1\u606f\uff0c\u8bf7\u786e\u4fdd\u60a8\u6b63\u5904\u4e8e\u5bbd\u9614\u5730\u5e26\uff01");
                                                    }
                                                } else {
                                                    MToastUtils.showToast(ValueControlWareActivity.this, "\u60a8\u5f53\u524d\u7684\u5b50\u4efb\u52a1\u5df2\u5b8c\u6210\uff0c\u5982\u9700\u8fdb\u884c\u5176\u4ed6\u914d\u7f6e \u8bf7\u91cd\u65b0\u63a5\u53d6\u4efb\u52a1\uff01");
                                                }
                                            }
                                        } else {
                                            // Progress is still below stop_num here, so no address
                                            // range check is made.
                                            if (0 != longitude && 0 != latitude) {
                                                flag = 0;
                                                Intent intent = new Intent(ValueControlWareActivity.this, ValueControlConfigurationActivity.class);
                                                intent.putExtra("longitude", longitude);
                                                intent.putExtra("latitude", latitude);
                                                intent.putExtra("stop_num", sonProject.get(0).getStop_num());
                                                intent.putExtra("start_num", sonProject.get(0).getStart_num());
                                                startActivity(intent);
                                            } else {
                                                MToastUtils.showToast(ValueControlWareActivity.this, "\u5f53\u524d\u672a\u83b7\u53d6\u5230\u7ecf\u7eac\u5ea6\u4fe1\u606f\uff0c\u8bf7\u786e\u4fdd\u60a8\u6b63\u5904\u4e8e\u5bbd\u9614\u5730\u5e26\uff01");
                                            }
                                        }
                                    } else {
                                        MToastUtils.showToast(ValueControlWareActivity.this, "\u5f53\u524d\u672a\u83b7\u53d6\u5230\u5b50\u4efb\u52a1\u8fdb\u5ea6\uff0c\u8bf7\u786e\u8ba4\u60a8\u7684\u7f51\u7edc\u73af\u5883\u5e76\u91cd\u8bd5\uff01");
                                    }
                                } else {
                                    // No sub-task has been chosen yet. Confirm opens SonTaskDialog
                                    // only when a position is known, and listener1 receives the
                                    // chosen range.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    String order = "\u60a8\u5f53\u524d\u5c1a\u672a\u9886\u53d6\u5730\u5740\u4efb\u52a1\uff0c\u8bf7\u9009\u62e9\u662f\u5426\u63a5\u53d7\u5730\u5740\u4efb\u52a1\uff0c\u5982\u82e5\u53d6\u6d88\uff0c\u5c06\u65e0\u6cd5\u8fdb\u884c\u9600\u63a7\u5668\u914d\u7f6e\uff01";
                                    builder.setMessage(order);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            if (0 != longitude && 0 != latitude) {
                                                SonTaskDialog sonTaskDialog = new SonTaskDialog(ValueControlWareActivity.this, R.style.Dialog, listener1);
                                                sonTaskDialog.setTitle("\u9600\u63a7\u5668\u4efb\u52a1\u5217\u8868");
                                                sonTaskDialog.show();
                                                dialog.dismiss();
                                            } else {
                                                MToastUtils.showToast(ValueControlWareActivity.this, "\u5f53\u524d\u672a\u83b7\u53d6\u5230\u7ecf\u7eac\u5ea6\u4fe1\u606f\uff0c\u8bf7\u786e\u4fdd\u60a8\u6b63\u5904\u4e8e\u5bbd\u9614\u5730\u5e26\uff01");
                                            }

                                        }
                                    });
                                    builder.setNegativeButton("\u53d6\u6d88",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.create().show();
                                }
                            }
                        }
                    } else {
                        // No main task has been taken yet. Confirm opens MainTaskDialog with the
                        // current position, again only when both coordinates are nonzero.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        String order = "\u60a8\u5f53\u524d\u5c1a\u672a\u9886\u53d6\u4e3b\u4efb\u52a1,\u8bf7\u9009\u62e9\u662f\u5426\u63a5\u53d7\u4e3b\u4efb\u52a1\uff0c\u5982\u82e5\u53d6\u6d88\uff0c\u5c06\u65e0\u6cd5\u8fdb\u884c\u6b64\u64cd\u4f5c\uff01";
                        builder.setMessage(order);
                        builder.setCancelable(false);
                        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (0 != longitude && 0 != latitude) {
                                    MainTaskDialog mainTaskDialog = new MainTaskDialog(ValueControlWareActivity.this, R.style.Dialog, longitude, latitude);
                                    mainTaskDialog.setTitle("\u4e3b\u4efb\u52a1\u5217\u8868");
                                    mainTaskDialog.show();
                                    dialog.dismiss();
                                } else {
                                    MToastUtils.showToast(ValueControlWareActivity.this, "\u5f53\u524d\u672a\u83b7\u53d6\u5230\u7ecf\u7eac\u5ea6\u4fe1\u606f\uff0c\u8bf7\u786e\u4fdd\u60a8\u6b63\u5904\u4e8e\u5bbd\u9614\u5730\u5e26\uff01");
                                }

                            }
                        });
                        builder.setNegativeButton("\u53d6\u6d88",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                }
                break;
            // Routes by the type code from the last state reply. 4 opens OfThePileActivity, 1 or 2
            // opens the measurement screen and 0 shows a toast. 3, 5 and other codes do nothing.
            case R.id.iv_value_control_ware_now_measurement:
                if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
                    MToastUtils.showToast(this, "\u5f53\u524d\u8bbe\u5907\u5df2\u65ad\u5f00\u8fde\u63a5\uff01\u8bf7\u68c0\u67e5\u8bbe\u5907\u72b6\u6001\uff01");
                } else {
                    flag = 0;
                    if (4 == type) {
                        Intent intent = new Intent(this, OfThePileActivity.class);
                        startActivity(intent);
                    } else if (1 == type || 2 == type) {
                        Intent intent = new Intent(this, ValueControlMeasurementActivity.class);
                        startActivity(intent);
                    } else if (type == 0) {
                        MToastUtils.showToast(ValueControlWareActivity.this, "\u83b7\u53d6\u9600\u63a7\u5668\u7c7b\u578b\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5\uff01");
                    }
                }
                break;
        }
    }

    /**
     * Receives the range chosen in SonTaskDialog, shows it in the two fields and then asks the
     * server for the sub-task again.
     */
    private SonTaskDialog.Listener listener1 = new SonTaskDialog.Listener() {
        @Override
        public void send(String s, String n) {
            ed_value_control_ware_start.setText(s);
            ed_value_control_ware_end.setText(n);
            getSonProjectinfo();
        }
    };


    // property query (command 04)
    public void writeCharacteristic_property() {
        // Frame: FFFF, then bytes 00 04 00 and two zero bytes, then the CRC of those 7 bytes low
        // byte first, 9 bytes in all. sizes, sb1 and communication are reset first, so myHandler1
        // starts from a clean count.
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(this, "\u5f53\u524d\u8bbe\u5907\u5df2\u65ad\u5f00\u8fde\u63a5\uff01\u8bf7\u68c0\u67e5\u8bbe\u5907\u72b6\u6001\uff01");
        } else {
            success = false;
            communication = 0;
            sizes = 0;
            sb1 = new StringBuilder();
            if (!ValueControlWareActivity.this.isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("00");
            builder.append("04");
            builder.append("00");
            builder.append("0000");
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            // The queued packets are written in order with a 50 ms pause after each, on the
            // calling thread. The last argument to writeCharacteristic differs for each query
            // method and is passed on unchanged.
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 13);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Any earlier timeout is cancelled before a new 5-second one is armed, so only the
            // latest query can time out. On expiry mHandler gets message 0.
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
        }
    }


    // state query (command 05)
    public void writeCharacteristic() {
        // Same 9-byte frame with command byte 05. It resets rounds, sb and communication for
        // myHandler, and its timeout posts message 1.
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(this, "\u5f53\u524d\u8bbe\u5907\u5df2\u65ad\u5f00\u8fde\u63a5\uff01\u8bf7\u68c0\u67e5\u8bbe\u5907\u72b6\u6001\uff01");
        } else {
            success_state = false;
            communication = 0;
            rounds = 0;
            sb = new StringBuilder();
            if (!ValueControlWareActivity.this.isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("00");
            builder.append("05");
            builder.append("00");
            builder.append("0000");
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 3);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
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
        }
    }


    /**
     * On back, cancels the reply timeout, closes both spinners and sets communication to 1 so late
     * packets are ignored. It then finishes with a zoom animation. Returns false for every key
     * without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
            }
            if (!CheckUtil.IsEmpty(mpDialog)) {
                mpDialog.dismiss();
            }
            if (!CheckUtil.IsEmpty(mpDialog1)) {
                mpDialog1.dismiss();
            }
            communication = 1;
            ValueControlWareActivity.this.finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        return false;
    }

    /**
     * On each touch-down, hides the soft keyboard if the touch lands outside the focused EditText.
     * The event still goes through normal dispatch afterwards.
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
     * True only when the focus is an EditText and the touch falls outside its rectangle in window
     * coordinates. The strict comparisons count a touch on the edge as outside. Any other focus
     * gives false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Does nothing for a null token. HIDE_NOT_ALWAYS hides the keyboard unless it was shown with
     * SHOW_FORCED.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Handles only request code 4, used by the location prompts, and reads the locationManager
     * that getLocationInfo stored. If neither GPS nor network location is on, polling stops and
     * the prompt appears again. Otherwise polling restarts from a zero count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4:
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    if (!CheckUtil.IsEmpty(timer)) {
                        timer.cancel();
                        timer = null;
                    }
                    if (CheckUtil.IsEmpty(builder)) {
                        builder = new AlertDialog.Builder(this);
                        builder.setMessage("\u82e5\u8981\u60f3\u4f7f\u7528\u6b64\u529f\u80fd\uff0c\u8bf7\u60a8\u6253\u5f00GPS\uff01");
                        builder.setCancelable(false);
                        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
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
                            message.what = 188;
                            mHandler.sendMessage(message);
                        }
                    }, 500, 500);
                    GpsNum = 0;
                    getLocationInfo();
                    gps();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers myListener for network updates every 1000 ms with no distance threshold, and for
     * GPS too only when a network provider exists. With a location permission it then picks an
     * enabled provider, GPS first, and stores that provider's last known fix.
     */
    @SuppressLint("MissingPermission")
    public void getLocationInfo() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, myListener);
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, myListener);
            }
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                // No provider is enabled: polling stops and the prompt is shown once. Its confirm
                // opens settings with request code 4 so onActivityResult can check again.
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                // no location provider enabled: ask the user to turn one on
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("\u82e5\u8981\u60f3\u4f7f\u7528\u6b64\u529f\u80fd\uff0c\u8bf7\u60a8\u6253\u5f00GPS\uff01");
                    builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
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
            location = locationManager.getLastKnownLocation(provider);
        }
    }

    /**
     * Makes the cursor of the touched range field visible. Returns false so the touch is still
     * handled normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ed_value_control_ware_start:
                ed_value_control_ware_start.setCursorVisible(true);
                break;
            case R.id.ed_value_control_ware_end:
                ed_value_control_ware_end.setCursorVisible(true);
                break;
        }
        return false;
    }


    /**
     * Asks for the best enabled provider for fine accuracy and low power, with cost allowed, and
     * registers myListener on it every 1000 ms. Returns without registering when neither location
     * permission is granted or no provider matches.
     */
    public void gps() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setSpeedRequired(false);
        String provider = locationManager.getBestProvider(criteria, true);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (provider != null) {
            locationManager.requestLocationUpdates(provider, 1000, 0, myListener);
        }
    }


    /**
     * Puts the user and son_pj_bh into JsonString and posts it from a worker thread. The result
     * reaches mHandler as message 100, 101, 404 or 505.
     */
    private void getSonProjectinfo() {
        SonProjectinfoGetBean.response serialNumberBean = new SonProjectinfoGetBean.response();
        serialNumberBean.setUser_bh(user_bh);
        serialNumberBean.setPj_bh("" + son_pj_bh);
        Gson gson = new Gson();
        JsonString = gson.toJson(serialNumberBean);
        postJson1();
    }

    /**
     * Runs on a new thread with a 10-second connect timeout and the Cookie header. Code 0 sends
     * 101, and -2 sends 505 with the server's message. Any other code stores the response list and
     * sends 100. Any exception, including a failed parse, sends 404.
     */
    private void postJson1() {
        if (!ValueControlWareActivity.this.isFinishing() && !mpDialog1.isShowing()) {
            mpDialog1.show();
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
                            .url("http://server.example:8088/growers/rest/task/getSonProjectinfo")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    sonProjectinfoBean = gson.fromJson(resultInfo, SonProjectinfoBean.class);
                    int code = sonProjectinfoBean.getCode();
                    String msg = sonProjectinfoBean.getMsg();
                    if (code == 0) {
                        Message message = new Message();
                        message.what = 101;
                        mHandler.sendMessage(message);
                    } else {
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle b = new Bundle();
                            b.putString("msg", msg);
                            message.setData(b);
                            mHandler.sendMessage(message);
                        } else {
                            sonProject = sonProjectinfoBean.getResponse();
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
                    Message Message1 = new Message();
                    Message1.what = 404;
                    mHandler.sendMessage(Message1);
                }
            }
        }).start();
    }


    /**
     * Sends curr_num minus one as the sub-task's progress, so a stored 11 goes out as "10".
     */
    private void updateProjectinfo() {
        curr_num = (int) SharedPreferencesUtil.getData(ValueControlWareActivity.this, "curr_num", 0);
        ProjectinfoBean projectinfoBean = new ProjectinfoBean();
        projectinfoBean.setUser_bh(user_bh);
        projectinfoBean.setPj_bh("" + son_pj_bh);
        projectinfoBean.setCurr_num("" + (curr_num - 1));
        Gson gson = new Gson();
        JsonString = gson.toJson(projectinfoBean);
        postJson();
    }

    /**
     * Same request pattern against the update endpoint. Code 0 sends 201, -2 sends 505, and any
     * other code stores the response list and sends 200. Exceptions send 404.
     */
    private void postJson() {
        if (!ValueControlWareActivity.this.isFinishing() && !mpDialog.isShowing()) {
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
                            .url("http://server.example:8088/growers/rest/task/updateProjectinfo")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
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
                            Bundle b = new Bundle();
                            b.putString("msg", msg);
                            message.setData(b);
                            mHandler.sendMessage(message);
                        } else {
                            projectinfo = projectinfoGetBean.getResponse();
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
                    Message Message1 = new Message();
                    Message1.what = 404;
                    mHandler.sendMessage(Message1);
                }
            }
        }).start();
    }


    /**
     * Frame: FFFF 000C 0000 0000 06 00 0000 000A, 14 bytes, plus the swapped CRC for 16 in all. It
     * resets packStates, sb and communication for handlerParameter, and its timeout posts message
     * 0.
     */
    public void writeCharacteristic_parameter() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(this, "\u5f53\u524d\u8bbe\u5907\u5df2\u65ad\u5f00\u8fde\u63a5\uff01\u8bf7\u68c0\u67e5\u8bbe\u5907\u72b6\u6001\uff01");
        } else {
            if (!ValueControlWareActivity.this.isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            packStates = 0;
            communication = 0;
            success = false;
            sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("000C");
            builder.append("0000");
            builder.append("0000");
            builder.append("06");
            builder.append("00");
            builder.append("0000");
            builder.append("000A");
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 40);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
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
        }
    }

    /**
     * Same frame as writeCharacteristic_parameter except for the fields 0200 and 000C. It resets
     * packParameters, sb and communication for handlerState, and its timeout posts message 1.
     */
    public void writeCharacteristic_state() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(this, "\u5f53\u524d\u8bbe\u5907\u5df2\u65ad\u5f00\u8fde\u63a5\uff01\u8bf7\u68c0\u67e5\u8bbe\u5907\u72b6\u6001\uff01");
        } else {
            if (!ValueControlWareActivity.this.isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            packParameters = 0;
            communication = 0;
            success_state= false;
            sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("000C");
            builder.append("0000");
            builder.append("0000");
            builder.append("06");
            builder.append("00");
            builder.append("0200");
            builder.append("000C");
                byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
                String crc = CRC16.getCRC(crcs);
                builder.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
                for (byte[] byte1 : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 41);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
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
            }
    }

    // 188: GPS polling, 0/1: Bluetooth reply timeout, 100/101: sub-task loaded / failed,
    // 200/201: progress update succeeded / failed, 404: request error, 505: session lost
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() are dropped, so a closing screen shows no dialog
            // or toast.
            if (!ValueControlWareActivity.this.isFinishing()) {
                if (msg.what == 188) {
                    // Ticks one to five each call gps() and raise GpsNum, so the sixth tick, about
                    // 3 s after the start, decides. With a position the timer stops. Otherwise the
                    // prompt is shown once, and later ticks find builder set and do nothing until
                    // confirm restarts polling.
                    if (GpsNum > 0x04) {
                        if ((0 != longitude && 0 != latitude)) {
                            if (!CheckUtil.IsEmpty(timer)) {
                                timer.cancel();
                                timer = null;
                            }
                            GpsNum = 0;
                        } else {
                            if (CheckUtil.IsEmpty(builder)) {
                                builder = new AlertDialog.Builder(ValueControlWareActivity.this);
                                String order = "\u5f53\u524d\u672a\u83b7\u53d6\u5230GPS\u5b9a\u4f4d\u4fe1\u606f,\u8bf7\u786e\u4fdd\u60a8\u5904\u4e8e\u5bbd\u9614\u5730\u5e26,\u65e0\u906e\u853d\u7269\u963b\u6321!";
                                builder.setMessage(order);
                                builder.setCancelable(false);
                                builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        builder = null;
                                        GpsNum = 0;
                                        if (!CheckUtil.IsEmpty(timer)) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                        timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 188;
                                                mHandler.sendMessage(message);
                                            }
                                        }, 500, 500);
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
                // Timeouts 0 and 1 are handled the same way: the spinner closes and communication
                // becomes 1, so packets from the abandoned reply are skipped.
                if (msg.what == 0) {
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    communication = 1;
                    MToastUtils.showToast(ValueControlWareActivity.this, "\u901a\u8baf\u5f02\u5e38,\u8bf7\u91cd\u8bd5!");
                }
                if (msg.what == 1) {
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    communication = 1;
                    MToastUtils.showToast(ValueControlWareActivity.this, "\u901a\u8baf\u5f02\u5e38,\u8bf7\u91cd\u8bd5!");
                }
                if (msg.what == 100) {
                    if (!CheckUtil.IsEmpty(sonProjectinfoBean) && (!CheckUtil.IsEmpty(sonProject) && sonProject.size() != 0)) {
                        if (!CheckUtil.IsEmpty(sonProject.get(0).getCurr_num())) {
                            // Single-digit range ends are zero-padded: a start_num of 7 is shown
                            // as "07".
                            if (sonProject.get(0).getStart_num() >= 10) {
                                ed_value_control_ware_start.setText("" + sonProject.get(0).getStart_num());
                            } else {
                                ed_value_control_ware_start.setText("0" + sonProject.get(0).getStart_num());
                            }
                            if (sonProject.get(0).getStop_num() >= 10) {
                                ed_value_control_ware_end.setText("" + sonProject.get(0).getStop_num());
                            } else {
                                ed_value_control_ware_end.setText("0" + sonProject.get(0).getStop_num());
                            }
                            curr_num = (int) SharedPreferencesUtil.getData(ValueControlWareActivity.this, "curr_num", 0);
                            // Runs when the local count is ahead of the server. Progress is pushed
                            // only if the server is not at stop_num, the local count is past
                            // stop_num and every stored configuration is transferred. Example:
                            // server 8, stop 10, local 11 sends 10. Otherwise the server value is
                            // saved.
                            if (curr_num > sonProject.get(0).getCurr_num()) {
                                if (sonProject.get(0).getCurr_num() != sonProject.get(0).getStop_num()) {
                                    if (curr_num > sonProject.get(0).getStop_num()) {
                                        // 2 when every stored configuration has been transferred
                                        int success = 0;
                                        for (int i = 0; i < valueControlConfigs.size(); i++) {
                                            if ("0".equalsIgnoreCase(valueControlConfigs.get(i).getTransferred())) {
                                                success = 1;
                                                break;
                                            } else {
                                                success = 2;
                                            }
                                        }
                                        if (2 == success) {
                                            updateProjectinfo();
                                        }
                                    }
                                }
                            } else {
                                curr_num = sonProject.get(0).getCurr_num();
                                SharedPreferencesUtil.saveData(ValueControlWareActivity.this, "curr_num", curr_num);
                            }
                        }
                    }
                    // mpDialog1 closes for every message 100, whether or not the response had
                    // entries.
                    mpDialog1.dismiss();
                }
                if (msg.what == 101) {
                    MToastUtils.showToast(ValueControlWareActivity.this, "\u670d\u52a1\u5668\u901a\u8baf\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    mpDialog1.dismiss();
                }
                if (msg.what == 200) {
                    MToastUtils.showToast(ValueControlWareActivity.this, "\u66f4\u65b0\u6210\u529f\uff01");
                }
                if (msg.what == 201) {
                    MToastUtils.showToast(ValueControlWareActivity.this, "\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                }
                if (msg.what == 404) {
                    MToastUtils.showToast(ValueControlWareActivity.this, "\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6\uff01");
                    mpDialog1.dismiss();
                }
                // Session lost: the server's message is passed to Application.loseActivity.
                if (msg.what == 505) {
                    mpDialog.dismiss();
                    String str = msg.getData().getString("msg");
                    Application.loseActivity(str);
                }
            }
        }
    };

    /**
     * Stops both timers, removes every location registration of myListener and disconnects
     * Bluetooth. After the superclass call it drops the static handler references; the anonymous
     * handlers hold this activity, so leaving them set would keep it reachable.
     */
    @Override
    protected void onDestroy() {
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        if (!CheckUtil.IsEmpty(timerOut)) {
            timerOut.cancel();
            timerOut = null;
        }
        locationManager.removeUpdates(myListener);
        MainListDialog.bluetoothUtils.disconnect();
        super.onDestroy();
        myHandler = null;
        myHandler1 = null;
        myHandlers = null;
        handlerParameter = null;
        handlerState = null;
    }


    /**
     * Copies each fix into the activity's latitude and longitude and stops polling once both are
     * nonzero. It then shows the coordinates, cut to ten decimals when longer.
     */
    private final class MyLocationListener implements LocationListener {


        @Override
        public void onLocationChanged(Location location) {

            latitude = location.getLatitude();

            longitude = location.getLongitude();
            if (0 != longitude && 0 != latitude) {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
            }
            String x = longitude+"";
            String y = latitude+"";
            // The result is the digits after the point plus two. "116.123456789012" has 12
            // decimals, so 16 - 3 + 1 = 14, which is above 10, and the value is cut to 10 decimals
            // with ROUND_DOWN. Eight or fewer decimals are shown as they are.
            int positionx = (x.length() - x.indexOf(".")+1);
            int positiony = (y.length() - y.indexOf(".")+1);
            if(positionx>10){
                BigDecimal bigDecimal= BigDecimal.valueOf(longitude);
                bigDecimal=bigDecimal.setScale(10,BigDecimal.ROUND_DOWN);
                tv_value_control_ware_addressE.setText("E:" + bigDecimal);
            }else{
              tv_value_control_ware_addressE.setText("E:" + longitude);
            }

            if(positiony>10){
                BigDecimal bigDecimal1= BigDecimal.valueOf(latitude);
                bigDecimal1=bigDecimal1.setScale(10,BigDecimal.ROUND_DOWN);
                tv_value_control_ware_addressN.setText("N:" + bigDecimal1);
            }else{
                tv_value_control_ware_addressN.setText("N:" + latitude);
            }

        }

        /**
         * Status and provider changes are ignored. Polling, getLocationInfo and onActivityResult
         * check provider state instead.
         */
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    }


}
