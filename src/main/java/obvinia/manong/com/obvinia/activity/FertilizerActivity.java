/*
 * Shows the live status of a fertilizer controller reached over Bluetooth and links that
 * controller to its configuration on a server. On resume or pull-to-refresh, a UID query frame is
 * written to the device. handlerUID joins the notified packets into the hex buffer sb, checks the
 * CRC and shows the device type and UID, then starts the state query. handlerState decodes that
 * reply into error flags, link health, coordinates and sensor readings. When both coordinates are
 * nonzero, getBasicConfig posts them with the UID on a worker thread, and mHandler applies the
 * reply, which decides where the configuration button leads. If the device reports no position, a
 * 500 ms timer and the phone's location providers fill in the coordinates.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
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
import obvinia.manong.com.obvinia.bean.FertilizerBean;
import obvinia.manong.com.obvinia.utils.BluetoothUtils;
import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.utils.Utils;
import obvinia.manong.com.obvinia.view.MainListDialog;

public class FertilizerActivity extends BaseActivity {
    private TitleActivity titleActivity;
    private TextView tv_fertilizer_types;
    private TextView tv_fertilizer_ids;
    private TextView tv_fertilizer_addressE;
    private TextView tv_fertilizer_addressN;
    private TextView tv_fertilizer_states;
    private TextView tv_fertilizer_inspection;
    private TextView tv_fertilizer_network;
    private TextView tv_fertilizer_ble;
    private TextView tv_fertilizer_weight;
    private TextView tv_fertilizer_pipeline_pressure;
    private TextView tv_fertilizer_speed;
    private TextView tv_fertilizer_liquid;
    private ImageView iv_fertilizer_configurations;
    private ImageView iv_fertilizer_measurement;

    private SwipeRefreshLayout swipe_fertilizer;

    /**
     * Public static, so other classes can post Bluetooth link events here. Going by the cases
     * below, what 0 means the link dropped and what 2 means it connected. onDestroy sets it to
     * null together with the two query handlers.
     */
    public static Handler myHandlers;
    /**
     * Receives notification packets for the UID query as messages carrying the bytes under the key
     * "value". Created in initView and cleared in onDestroy.
     */
    public static Handler handlerUID;
    /**
     * Receives notification packets for the state query, in the same message form as handlerUID.
     * Created in initView and cleared in onDestroy.
     */
    public static Handler handlerState;
    private LocationManager locationManager;
    /**
     * Shared by the UID and state queries. Each failed reply sends the query again while this is
     * below 3, and resets it to 0 on giving up, so one round makes at most four attempts: the
     * first plus three retries. Each successful parse also resets it to 0.
     */
    private int connectNum;//标记错误次数

    /**
     * Filled on the postJson worker thread from the server reply; mHandler reads only element 0.
     */
    private List<FertilizerBean.response> responses;
    private FertilizerBean fertilizerBean;

    /**
     * One spinner shared by both Bluetooth queries and the server request. The query methods and
     * postJson show it only when it is not already showing.
     */
    private ProgressDialog mpDialog;
    //通讯超时
    public Timer timerOut;
    //UUID
    private String serviceUUID;
    /**
     * Both UUIDs come from shared preferences and are emptied when the link drops. While either
     * one is empty, getFertilizerUID and getFertilizerState show a toast and write nothing.
     */
    private String characterUUID;

    /**
     * Set from the server reply. When it is null, empty or "0", the configuration button offers
     * the head-node collection screen instead of configuration.
     */
    private String isHardCollect;
    private String head_bud_name;
    private String head_bud_bh;
    /**
     * Checked only after isHardCollect passes. Null, empty or "0" leads to the irrigation-system
     * collection dialog.
     */
    private String isIrriSystemCollect;
    public String irri_system_default_name;
    private List<FertilizerBean.irri_system_list> irri_system_list;
    /**
     * "0" shows the device as not configured; any other non-empty value shows it as configured.
     */
    private String config_state;
    private List<FertilizerBean.fertilizer_stat_list> fertilizer_stat_list;

    //经度和纬度
    private double head_control_x;//经度
    /**
     * head_control_x and head_control_y hold the longitude and latitude. A value of 0 means
     * unknown. They are written from the device frame or by MyLocationListener, and both must be
     * nonzero before the server request is made or the configuration button proceeds.
     */
    private double head_control_y;//纬度
    private String longitude;//经度
    private String latitude;//纬度
    private String longitude_direction;//经度方向
    private String latitude_direction;//纬度方向
    /**
     * Index 0 holds the whole degrees read from the text, and index 1 holds the rest of the number
     * before the direction letter.
     */
    private Double[] longitudeArray;
    private Double[] latitudeArray;
    /**
     * Rounds converted coordinates to eight decimals before they are parsed back to a double.
     */
    private DecimalFormat df;

    /**
     * One builder shared by every prompt in this activity except the error warning. Each prompt is
     * created only while this is null, and every button sets it back to null, so at most one such
     * prompt exists at a time.
     */
    private AlertDialog.Builder builder;
    //已接收的UID数据包数与预期包数
    private int rounds;
    /**
     * Expected packet count for a UID reply; initView sets it to 2. rounds counts the packets
     * received so far.
     */
    private int round;

    //已接收的状态数据包数与预期包数
    private int roundStates;
    /**
     * Expected packet count for a state reply; initView sets it to 4.
     */
    private int roundState;

    /**
     * Status byte of the last UID reply. It is set to 1 before each send, and a parsed value of 1
     * or 2 triggers a retry.
     */
    private int isSuccess;
    private int isSuccessState;
    private int inspection;//自检结果
    private int network;//在线
    private int ble;//蓝牙
    private int type;//设备类型
    private int model;//设备型号
    private int fat_tank_pressure;//水肥池压力
    private int weight;//重量
    private int pressure;//管道压力
    private int speed;//速度
    private int liquid;//液位
    /**
     * start and end form one cursor shared by both parsers, counted in hex characters of sb. Each
     * field starts where the previous one ended, and the warning dialog's click handler resumes
     * from the end value left by the error-flag parse.
     */
    private int start;
    private int end;
    /**
     * Raw binary characters of the state byte; state holds the same characters in reverse order.
     */
    private char[] states;
    /**
     * Reversed copy of the error-flag binary string, so error[0] is its last character.
     */
    private char[] error;
    private char[] errors;
    private char[] state;
    private AlertDialog.Builder errorBuilder;
    /**
     * Set to 1 by the pressure, flow, weighing, inverter and valve flags. When it is 1, confirming
     * the warning closes the activity.
     */
    private int errorGrade;//错误等级
    //compute locations
    private int GpsNum;
    /**
     * Countdown read from the last field of the state frame, copied from count_down.
     */
    private long time;//倒计时
    private String UID;
    private int count_down;
    private Location location;//最后已知位置
    private String provider;
    /**
     * Passed unchanged to both collection screens.
     */
    private int isHardware = 1;

    /**
     * Written by getBasicConfig before postJson starts its worker, which reads it as the request
     * body.
     */
    private String JsonString;
    /**
     * Hex text of the reply being assembled. Each query replaces it with a new builder, so packets
     * of an earlier reply are dropped.
     */
    StringBuilder sb = new StringBuilder();

    //Timer进行刷新
    private Timer timer;
    /**
     * Content type for the JSON body posted by postJson.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Set to 1 by the timeout message in mHandler. Both query handlers then ignore packets until
     * the next query resets it to 0.
     */
    private int communication;//通讯
    //配置方式
    private int config_type = 0;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_fertilizer;
    }

    @Override
    public void initView(View view) {
        titleActivity = $(R.id.title_fertilizer);

        // The dialog is not cancelable by back or touch, so only code dismisses it: on success, on
        // giving up, on timeout, on a server reply or on the back key.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Loaded here for the first layout pass and loaded again in onResume before each query.
        serviceUUID = (String) SharedPreferencesUtil.getData(this,"serviceUUID","");
        characterUUID = (String)SharedPreferencesUtil.getData(this,"characterUUID","");
        // Pattern with eight fixed decimals. For example, 30.205760001 is formatted as
        // "30.20576000".
        df = new DecimalFormat("#.00000000");//经纬度格式
        tv_fertilizer_types = $(R.id.tv_fertilizer_types);
        tv_fertilizer_ids = $(R.id.tv_fertilizer_ids);
        tv_fertilizer_addressE = $(R.id.tv_fertilizer_addressE);
        tv_fertilizer_addressN = $(R.id.tv_fertilizer_addressN);
        tv_fertilizer_states = $(R.id.tv_fertilizer_states);
        tv_fertilizer_inspection = $(R.id.tv_fertilizer_inspection);
        tv_fertilizer_network = $(R.id.tv_fertilizer_network);
        tv_fertilizer_ble = $(R.id.tv_fertilizer_ble);
        tv_fertilizer_weight = $(R.id.tv_fertilizer_weight);
        tv_fertilizer_pipeline_pressure = $(R.id.tv_fertilizer_pipeline_pressure);
        tv_fertilizer_speed = $(R.id.tv_fertilizer_speed);
        tv_fertilizer_liquid = $(R.id.tv_fertilizer_liquid);
        iv_fertilizer_configurations = $(R.id.iv_fertilizer_configurations);
        // Both image buttons report their clicks to onClick in this activity.
        iv_fertilizer_configurations.setOnClickListener(this);
        iv_fertilizer_measurement = $(R.id.iv_fertilizer_measurement);
        iv_fertilizer_measurement.setOnClickListener(this);
        //设置刷新进度条位置

        swipe_fertilizer = $(R.id.swipe_fertilizer);
        // Places the refresh indicator 24 dp from the top, converted to pixels for the screen
        // density.
        swipe_fertilizer.setProgressViewOffset(false,0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        /*设置手动刷新监听事件*/
        swipe_fertilizer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is stopped at once; the progress dialog shown by
                // getFertilizerUID reports progress instead.
                swipe_fertilizer.setRefreshing(false);
                getFertilizerUID();
            }

        });
        /*蓝牙连接状态变化Handler*/
        myHandlers = new Handler(){
            public void handleMessage(android.os.Message msg) {
                switch (msg.what){
                    // The link has dropped. Stored state tied to the link is cleared, and a
                    // reconnect is started.
                    case 0://蓝牙已经断开连接
                        Log.i("ContentValues","设备已断开连接");
                        // The toast appears only when Utils.Frontdesk returns false for this
                        // activity.
                        if (!Utils.Frontdesk(FertilizerActivity.this)){
                            MToastUtils.showToast(FertilizerActivity.this,"设备已断开连接,尝试重新连接！");
                        }
                        if (!CheckUtil.IsEmpty(mpDialog)){
                            mpDialog.dismiss();
                        }
                        // Emptying the stored UUIDs makes both query methods refuse to write until
                        // new UUIDs are saved and read back, which onResume does.
                        SharedPreferencesUtil.saveData(FertilizerActivity.this,"serviceUUID","");
                        SharedPreferencesUtil.saveData(FertilizerActivity.this,"characterUUID","");
                        serviceUUID = "";
                        characterUUID = "";
                        // Coordinates are zeroed, so the configuration button and the server
                        // request wait until a new position is read.
                        head_control_x = 0;
                        head_control_y = 0;
                        tv_fertilizer_addressE.setText("");
                        tv_fertilizer_addressN.setText("");
                        // Stops the phone listener so it no longer writes into head_control_x and
                        // head_control_y.
                        locationManager.removeUpdates(myListener);
                        // Reconnects right away through the shared bluetoothUtils to the device
                        // kept by MainListDialog.
                        MainListDialog.bluetoothUtils.connect(MainListDialog.device);
                        break;
                    case 2://蓝牙连接成功
                        if (!Utils.Frontdesk(FertilizerActivity.this)) {
                            MToastUtils.showToast(FertilizerActivity.this, "设备连接成功");
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Ends as 2, so a UID reply is complete after two notifications.
        round = 1;//定义获取UID的数据包数
        round ++;
        /*获取UID的处理函数*/
        handlerUID = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Each message carries one notification packet in its data bundle under the
                    // key "value".
                    case 102011://获取数据
                        // Packets that arrive after the 5 s timeout fired are ignored until a new
                        // query resets communication.
                        if (communication != 1){
                            // Counted before the comparison. The first packet makes rounds 1 and
                            // is only appended; the second makes it 2, equal to round, and the
                            // whole frame is checked.
                            rounds = rounds + 1;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if (rounds == round){
                                // A complete frame arrived, so the pending timeout must not fire
                                // and report a timeout.
                                if (!CheckUtil.IsEmpty(timerOut)){
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                // The CRC covers every byte except the last two, which are the
                                // last four hex characters. Those are compared with the computed
                                // CRC after its two byte halves are swapped; for example, "A1B2"
                                // becomes "B2A1".
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                // An empty CRC result counts as a failed check and goes to the
                                // retry branch at the bottom.
                                if (!CheckUtil.IsEmpty(crc)) {
                                    crc = crc.substring(2, 4) + crc.substring(0, 2);//crc验证码
                                    if (crc.equalsIgnoreCase(sb.substring(sb.length() - 4))){
                                        // Hex characters 18 to 19 are byte 9 of the frame. A value
                                        // of 1 or 2 there sends the query again instead of reading
                                        // the payload.
                                        start = 18;
                                        end = start + 2;
                                        isSuccess = Integer.parseInt(sb.substring(start,end),16);
                                        if (1 == isSuccess || 2 == isSuccess){
                                            // Retries while connectNum is 0, 1 or 2. The fourth
                                            // failure resets the count and closes the spinner with
                                            // a toast.
                                            if (connectNum < 3){
                                                connectNum ++;
                                                getFertilizerUID();
                                            }else {
                                                connectNum = 0;
                                                mpDialog.dismiss();
                                                MToastUtils.showToast(FertilizerActivity.this,"查询失败,如多次查询失败请及时检查设备状态！");
                                            }
                                        }else {
                                            try {
                                                //设备类型0x1C处，长度为2
                                                //01代表首部控制器 02代表施肥控制器 03代表过滤控制器 04代表水泵控制器 05代表闸门控制器 06代表阀门控制器 07代表数据传感器 08代表车载监视器
                                                start = 28;
                                                end = start + 2;
                                                // Hex characters 28 to 29 give the type. For
                                                // example, "02" parses to 2 and shows the fertilizer
                                                // controller label. A value outside 1 to 8 leaves
                                                // the previous text in place.
                                                type = Integer.parseInt(sb.substring(start,end),16);
                                                if (1 ==  type){
                                                    tv_fertilizer_types.setText("首部控制器");
                                                }else if (2 == type){
                                                    tv_fertilizer_types.setText("施肥控制器");
                                                }else if (3 == type){
                                                    tv_fertilizer_types.setText("过滤控制器");
                                                }else if (4 == type){
                                                    tv_fertilizer_types.setText("水泵控制器");
                                                }else if (5 == type){
                                                    tv_fertilizer_types.setText("闸门控制器");
                                                }else if (6 == type){
                                                    tv_fertilizer_types.setText("阀门控制器");
                                                }else if (7 == type){
                                                    tv_fertilizer_types.setText("数据传感器");
                                                }else if (8 == type){
                                                    tv_fertilizer_types.setText("车载监视器");
                                                }
                                                //设备型号
                                                start = end;
                                                end = start + 2;
                                                // Hex characters 30 to 31; the model is kept in a
                                                // field but not displayed here.
                                                model = Integer.parseInt(sb.substring(start,end),16);
                                                //设备UID号
                                                start = 28;
                                                end = start + 28;
                                                // Twenty-eight hex characters from offset 28, that
                                                // is 14 bytes. The UID therefore begins with the
                                                // same type and model characters read just above.
                                                UID = sb.substring(start,end);
                                                tv_fertilizer_ids.setText(UID);
                                                connectNum = 0;
                                                // The state query runs only after a UID has been
                                                // read. It replaces sb, so the UID frame is no
                                                // longer available once this call returns.
                                                getFertilizerState();
                                            }catch (Exception e){
                                                // A frame shorter than expected throws from
                                                // substring, and non-hex text throws from parseInt.
                                                // Both are retried like a failed check.
                                                if (connectNum < 3){
                                                    connectNum ++;
                                                    getFertilizerUID();
                                                }else {
                                                    connectNum = 0;
                                                    mpDialog.dismiss();
                                                    MToastUtils.showToast(FertilizerActivity.this,"异常错误,请刷新重试!");
                                                }
                                            }
                                        }
                                    }else {
                                        // CRC mismatch: the same retry rule applies, with a
                                        // check-failed toast after the fourth failure.
                                        if (connectNum < 3){
                                            connectNum ++;
                                            getFertilizerUID();
                                        }else {
                                            connectNum = 0;
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(FertilizerActivity.this,"校验失败,请刷新重试!");
                                        }
                                    }
                                }else {
                                    if (connectNum < 3){
                                        connectNum ++;
                                        getFertilizerUID();
                                    }else {
                                        connectNum = 0;
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(FertilizerActivity.this,"校验失败,请刷新重试!");
                                    }
                                }
                            }else {
                                // Packets before the last one are appended without any check;
                                // validation waits for the complete frame.
                                sb.append(DataUtil.bytesToHexString(notify_value));
                            }
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };


        // Ends as 4, so a state reply is complete after four notifications.
        roundState = 3;//定义获取状态的数据包数
        roundState ++;
        /*获取状态的处理函数*/
        handlerState = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011://获取数据
                        if (communication != 1){
                            // Same counting as the UID handler: the fourth packet triggers the CRC
                            // check and the parse.
                            roundStates = roundStates + 1;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if (roundStates == roundState){
                                if (!CheckUtil.IsEmpty(timerOut)){
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (!CheckUtil.IsEmpty(crc)) {
                                    crc = crc.substring(2, 4) + crc.substring(0, 2);//crc验证码
                                    if (crc.equalsIgnoreCase(sb.substring(sb.length() - 4))){
                                        //1:表示应答成功 2:表示应答失败
                                        start = 18;
                                        end = start + 2;
                                        isSuccessState = Integer.parseInt(sb.substring(start,end),16);

                                        // A status of 1 or 2 repeats the state query, not the UID
                                        // query, using the shared connectNum limit.
                                        if (1 == isSuccessState || 2 == isSuccessState){
                                            if (connectNum < 3){
                                                connectNum ++;
                                                getFertilizerState();
                                            }else {
                                                connectNum = 0;
                                                mpDialog.dismiss();
                                                MToastUtils.showToast(FertilizerActivity.this,"查询失败,如多次查询失败请及时检查设备状态！");
                                            }
                                        }else {
                                            try {
                                                //错误状态0x1C处，长度为8
                                                start = 28;
                                                // Eight hex characters give 32 flag bits. The loop
                                                // below writes the binary string back to front; for
                                                // example, "…0101" becomes error[0] = '1', error[1]
                                                // = '0', error[2] = '1'.
                                                end = start + 8;
                                                errors = DataUtil.hexString2binaryString(sb.substring(start,end)).toCharArray();
                                                error = new char[errors.length];
                                                for (int i = errors.length; i > 0; i--) {
                                                    error[errors.length - i] = errors[i - 1];
                                                }
//                                                0：储肥罐空检测 1:存在 0:不存在
//                                                1 压力传感器1：状态 1:异常 0:正常
//                                                2 压力传感器2：状态 1:异常 0:正常
//                                                3 压力传感器3：状态 1:异常 0:正常
//                                                4 流量传感器：状态 1:异常 0:正常
//                                                5 秤重传感器1：状态 1:异常 0:正常
//                                                6 秤重传感器2：状态 1:异常 0:正常
//                                                7 秤重传感器3：状态 1:异常 0:正常
//                                                8 秤重传感器4：状态 1:异常 0:正常
//                                                9 变频器：故障 1:故障 0:正常
//                                                10 电动阀1：故障 1:故障 0:正常
//                                                11 电动阀2：故障 1:故障 0:正常
//                                                12 电动阀3：故障 1:故障 0:正常
//                                                13 GPS定位： 1:异常 0:正常
//                                                14 门禁检测： 1:异常 0:正常
                                                //有异常错误时进行错误提示!
                                                StringBuilder stringBuilder = new StringBuilder();
                                                // Subtracting 48, the code of '0', turns the flag
                                                // character into 0 or 1. The empty-tank flag adds
                                                // text but leaves errorGrade unchanged.
                                                if (1 == error[0] - 48){
                                                    // A full-width comma is added only when text is
                                                    // already present, so the messages join as "A，B"
                                                    // with no leading comma.
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("储肥罐空");
                                                    }else {
                                                        stringBuilder.append("储肥罐空");
                                                    }
                                                }
                                                // Bits 1 to 12 (pressure, flow, weighing, inverter
                                                // and valves) all set errorGrade to 1. Bits 0, 13
                                                // and 14 add text only.
                                                if (1 == error[1] - 48){
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("压力传感器1异常");
                                                    }else {
                                                        stringBuilder.append("压力传感器1异常");
                                                    }
                                                }
                                                if (1 == error[2] - 48){
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("压力传感器2异常");
                                                    }else {
                                                        stringBuilder.append("压力传感器2异常");
                                                    }
                                                }
                                                if (1 == error[3] - 48){
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("压力传感器3异常");
                                                    }else {
                                                        stringBuilder.append("压力传感器3异常");
                                                    }
                                                }
                                                if (1 == error[4] - 48){
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("流量传感器异常");
                                                    }else {
                                                        stringBuilder.append("流量传感器异常");
                                                    }
                                                }
                                                if (1 == error[5] - 48){
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("秤重传感器1异常");
                                                    }else {
                                                        stringBuilder.append("秤重传感器1异常");
                                                    }
                                                }
                                                if (1 == error[6] - 48){
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("秤重传感器2异常");
                                                    }else {
                                                        stringBuilder.append("秤重传感器2异常");
                                                    }
                                                }
                                                if (1 == error[7] - 48){
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("秤重传感器3异常");
                                                    }else {
                                                        stringBuilder.append("秤重传感器3异常");
                                                    }
                                                }
                                                if (1 == error[8] - 48){
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("秤重传感器4异常");
                                                    }else {
                                                        stringBuilder.append("秤重传感器4异常");
                                                    }
                                                }
                                                if (1 == error[9] - 48){
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("变频器故障");
                                                    }else {
                                                        stringBuilder.append("变频器故障");
                                                    }
                                                }
                                                if (1 == error[10] - 48){
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("电动阀1异常");
                                                    }else {
                                                        stringBuilder.append("电动阀1异常");
                                                    }
                                                }
                                                if (1 == error[11] - 48){
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("电动阀2异常");
                                                    }else {
                                                        stringBuilder.append("电动阀2异常");
                                                    }
                                                }
                                                if (1 == error[12] - 48){
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("电动阀3异常");
                                                    }else {
                                                        stringBuilder.append("电动阀3异常");
                                                    }
                                                }
                                                // The positioning flag and the door flag, like the
                                                // empty-tank flag, do not make confirming the
                                                // warning close the activity.
                                                if (1 == error[13] - 48){
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("定位异常");
                                                    }else {
                                                        stringBuilder.append("定位异常");
                                                    }
                                                }
                                                if (1 == error[14] - 48){
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("开门报警");
                                                    }else {
                                                        stringBuilder.append("开门报警");
                                                    }
                                                }
                                                //弹出错误
                                                if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())){
                                                    //在此区域，表明有错误，弹出错误警告
                                                    if (CheckUtil.IsEmpty(errorBuilder)){
                                                        // Created only while no warning is pending. If one
                                                        // is already open, the new text is dropped, but the
                                                        // return below still stops this pass.
                                                        errorBuilder = new AlertDialog.Builder(FertilizerActivity.this);
                                                        errorBuilder.setTitle("警告");
                                                        // The message lists every raised flag joined by
                                                        // commas, for example "压力传感器1异常，定位异常".
                                                        errorBuilder.setMessage(stringBuilder);
                                                        errorBuilder.setCancelable(false);
                                                        errorBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                // Clearing the builder lets a later state reply show
                                                                // a new warning.
                                                                errorBuilder = null;
                                                                try {
                                                                //如果是错误级别是1，直接关闭该Activity
                                                                if (1 == errorGrade){
                                                                    // Finishing here skips the rest of the frame, so no
                                                                    // readings or coordinates are shown and no server
                                                                    // request is made.
                                                                    finish();
                                                                }else {
                                                                    // Resumes at the end of the error field, hex
                                                                    // character 36. This depends on start, end and sb
                                                                    // being unchanged since the warning opened; a query
                                                                    // sent in between would replace sb.
                                                                    start = end;
                                                                    end = start + 2;
                                                                    states = DataUtil.hexString2binaryString(sb.substring(start,end)).toCharArray();
                                                                    state = new char[states.length];
                                                                    for (int i = states.length; i > 0; i--) {
                                                                        state[states.length - i] = states[i - 1];
                                                                    }

                                                                    //485状态：0 正常 1 故障
                                                                    inspection = state[0] - 48;
                                                                    if (inspection == 0){
                                                                        tv_fertilizer_inspection.setText("良好");
                                                                    }else {
                                                                        tv_fertilizer_inspection.setText("故障");
                                                                    }
                                                                    //无线络状态：0 正常 1 故障
                                                                    network = state[1] - 48;
                                                                    if (network == 0){
                                                                        tv_fertilizer_network.setText("良好");
                                                                    }else {
                                                                        tv_fertilizer_network.setText("故障");
                                                                    }
                                                                    //蓝牙络状态：0 正常 1 故障
                                                                    ble = state[2] - 48;
                                                                    if (ble == 0){
                                                                        tv_fertilizer_ble.setText("良好");
                                                                    }else {
                                                                        tv_fertilizer_ble.setText("故障");
                                                                    }

                                                                    //纬度北纬或南纬
                                                                    start = end;
                                                                    // Twenty-two hex characters are 11 bytes of text.
                                                                    // For example, "3012.34567N" yields 30 degrees,
                                                                    // 12.34567 and direction "N".
                                                                    end = start + 22;
                                                                    latitude = DataUtil.hexStringToString(sb.substring(start,end));
                                                                    latitudeArray = new Double[2];
                                                                    latitudeArray[0] = Double.valueOf(latitude.substring(0,2));
                                                                    latitudeArray[1] = Double.valueOf(latitude.substring(2,latitude.length() - 1));
                                                                    latitude_direction = latitude.substring(latitude.length() - 1,latitude.length());
                                                                    // Degrees and the remaining part go through
                                                                    // DataUtil.convertToDecimal. The result is rounded
                                                                    // to eight decimals by df and parsed back into a
                                                                    // double.
                                                                    head_control_y = Double.valueOf(df.format(DataUtil.convertToDecimal(latitudeArray[0], latitudeArray[1])));
                                                                    // Any last character other than N or S blanks the
                                                                    // label, but head_control_y keeps the parsed value.
                                                                    if ("N".equalsIgnoreCase(latitude_direction) || "S".equalsIgnoreCase(latitude_direction)){
                                                                        tv_fertilizer_addressN.setText(latitude_direction + ":" + head_control_y);
                                                                    }else {
                                                                        tv_fertilizer_addressN.setText("");
                                                                    }
                                                                    //经度，东经或西经
                                                                    start = end;
                                                                    // Twenty-four hex characters are 12 bytes of text
                                                                    // with three degree digits. For example,
                                                                    // "11623.45678E" yields 116, 23.45678 and "E".
                                                                    end = start + 24;
                                                                    longitude = DataUtil.hexStringToString(sb.substring(start,end));
                                                                    longitudeArray = new Double[2];
                                                                    longitudeArray[0] = Double.valueOf(longitude.substring(0,3));
                                                                    longitudeArray[1] = Double.valueOf(longitude.substring(3,longitude.length() - 1));
                                                                    longitude_direction = longitude.substring(longitude.length() - 1,longitude.length());
                                                                    head_control_x = Double.valueOf(df.format(DataUtil.convertToDecimal(longitudeArray[0], longitudeArray[1])));
                                                                    if ("E".equalsIgnoreCase(longitude_direction) || "W".equalsIgnoreCase(longitude_direction)){
                                                                        tv_fertilizer_addressE.setText(longitude_direction + ":" + head_control_x);
                                                                    }else {
                                                                        tv_fertilizer_addressE.setText("");
                                                                    }
                                                                    // A device with a position stops any polling and the
                                                                    // phone listener. Otherwise polling starts, so the
                                                                    // phone's position can fill the coordinates.
                                                                    if (0D != head_control_x && 0D != head_control_y){
                                                                        if (!CheckUtil.IsEmpty(timer)){
                                                                            timer.cancel();
                                                                            timer = null;
                                                                        }
                                                                        locationManager.removeUpdates(myListener);
                                                                    }else {
                                                                        if (!CheckUtil.IsEmpty(timer)){
                                                                            timer.cancel();
                                                                            timer = null;
                                                                        }
                                                                        timer = new Timer();
                                                                        //每隔500毫秒刷新,直到设备启动定位
                                                                        timer.schedule(new TimerTask() {
                                                                            @Override
                                                                            public void run() {
                                                                                Message message = new Message();
                                                                                message.what = 0;
                                                                                mHandler.sendMessage(message);
                                                                            }
                                                                        }, 500, 500);//500毫秒延迟后执行,每500毫秒执行一次
                                                                        //开启定时获取GPS
                                                                        GpsNum = 0;
                                                                        getLocationInfo();
                                                                        gps();
                                                                    }
                                                                }


                                                                //水肥池压力 4位
                                                                start = end;
                                                                end = start + 4;
                                                                // Four hex characters, parsed and kept but not
                                                                // displayed.
                                                                fat_tank_pressure = Integer.parseInt(sb.substring(start,end),16);
                                                                //重量FFFF   4位 范围：0-65535 步长：1 kg
                                                                start = end;
                                                                end = start + 4;
                                                                weight = Integer.parseInt(sb.substring(start,end),16);
                                                                // Whole kilograms; for example, "00C8" gives 200 kg.
                                                                tv_fertilizer_weight.setText(weight + "kg");
                                                                //管道压力FFFF 4位 范围：0-65535 步长：0.01 Mp
                                                                start = end;
                                                                end = start + 4;
                                                                pressure = Integer.parseInt(sb.substring(start,end),16);
                                                                // Hundredths of an Mp; for example, "0096" is 150,
                                                                // shown as 1.5Mp.
                                                                tv_fertilizer_pipeline_pressure.setText(pressure / 100.0  + "Mp");
                                                                //流量FFFF 4位 单位：kg/h
                                                                start = end;
                                                                end = start + 4;
                                                                speed = Integer.parseInt(sb.substring(start,end),16);
                                                                tv_fertilizer_speed.setText(speed + "kg/h");
                                                                //液位FFFF步长：0.1 CM
                                                                start = end;
                                                                end = start + 4;
                                                                liquid = Integer.parseInt(sb.substring(start,end),16);

                                                                // Tenths of a centimetre; for example, "01F4" is
                                                                // 500, shown as 50.0CM.
                                                                tv_fertilizer_liquid.setText(liquid / 10.0  + "CM");
                                                                //时间
                                                                start = end;
                                                                end = start + 8;
                                                                // Eight hex characters. Values above 7FFFFFFF do not
                                                                // fit an int, so parseInt throws and the catch below
                                                                // handles it.
                                                                count_down = Integer.parseInt(sb.substring(start,end),16);
                                                                time = count_down;
                                                                connectNum = 0;
                                                                mpDialog.dismiss();
                                                                //控制经纬度不为0时即获取到当前状态，进行服务器的请求
                                                                if (0D != head_control_x && !CheckUtil.IsEmpty(head_control_x) && 0D != head_control_y && !CheckUtil.IsEmpty(head_control_y)){
                                                                    if (NetStatusUtil.isNetValid(FertilizerActivity.this)){
                                                                        getBasicConfig();
                                                                    }else {
                                                                        MToastUtils.showToast(FertilizerActivity.this , "当前网络不可用！");
                                                                    }
                                                                }
                                                                } catch (Exception e) {
                                                                    // Unlike the direct parse, a failure after the
                                                                    // warning does not retry; it only closes the spinner
                                                                    // and shows a toast.
                                                                    mpDialog.dismiss();
                                                                    MToastUtils.showToast(FertilizerActivity.this,"异常错误,请刷新重试!");
                                                                }
                                                            }
                                                        });
                                                        errorBuilder.create().show();
                                                    }
                                                    // Any reply with a raised flag stops here. The
                                                    // remaining fields are read only in the click
                                                    // handler above, and only when errorGrade is not 1.
                                                    return;
                                                }

                                                // No flag is raised, so the same parse as in the
                                                // warning handler runs at once from hex character
                                                // 36.
                                                start = end;
                                                end = start + 2;
                                                states = DataUtil.hexString2binaryString(sb.substring(start,end)).toCharArray();
                                                state = new char[states.length];
                                                for (int i = states.length; i > 0; i--) {
                                                    state[states.length - i] = states[i - 1];
                                                }

                                                //485状态：0 正常 1 故障
                                                inspection = state[0] - 48;
                                                if (inspection == 0){
                                                    tv_fertilizer_inspection.setText("良好");
                                                }else {
                                                    tv_fertilizer_inspection.setText("故障");
                                                }
                                                //无线络状态：0 正常 1 故障
                                                network = state[1] - 48;
                                                if (network == 0){
                                                    tv_fertilizer_network.setText("良好");
                                                }else {
                                                    tv_fertilizer_network.setText("故障");
                                                }
                                                //蓝牙络状态：0 正常 1 故障
                                                ble = state[2] - 48;
                                                if (ble == 0){
                                                    tv_fertilizer_ble.setText("良好");
                                                }else {
                                                    tv_fertilizer_ble.setText("故障");
                                                }

                                                //latitude纬度北纬或南纬
                                                start = end;
                                                end = start + 22;
                                                // Same latitude layout as in the warning handler:
                                                // two degree digits, the remaining number, then the
                                                // direction letter.
                                                latitude = DataUtil.hexStringToString(sb.substring(start,end));
                                                latitudeArray = new Double[2];
                                                latitudeArray[0] = Double.valueOf(latitude.substring(0,2));
                                                latitudeArray[1] = Double.valueOf(latitude.substring(2,latitude.length() - 1));
                                                latitude_direction = latitude.substring(latitude.length() - 1,latitude.length());
                                                head_control_y = Double.valueOf(df.format(DataUtil.convertToDecimal(latitudeArray[0], latitudeArray[1])));
                                                if ("N".equalsIgnoreCase(latitude_direction) || "S".equalsIgnoreCase(latitude_direction)){
                                                    tv_fertilizer_addressN.setText(latitude_direction + ":" + head_control_y);
                                                }else {
                                                    tv_fertilizer_addressN.setText("");
                                                }
                                                //经度longitude，东经或西经
                                                start = end;
                                                end = start + 24;
                                                longitude = DataUtil.hexStringToString(sb.substring(start,end));
                                                longitudeArray = new Double[2];
                                                longitudeArray[0] = Double.valueOf(longitude.substring(0,3));
                                                longitudeArray[1] = Double.valueOf(longitude.substring(3,longitude.length() - 1));
                                                longitude_direction = longitude.substring(longitude.length() - 1,longitude.length());
                                                head_control_x = Double.valueOf(df.format(DataUtil.convertToDecimal(longitudeArray[0], longitudeArray[1])));
                                                if ("E".equalsIgnoreCase(longitude_direction) || "W".equalsIgnoreCase(longitude_direction)){
                                                    tv_fertilizer_addressE.setText(longitude_direction + ":" + head_control_x);
                                                }else {
                                                    tv_fertilizer_addressE.setText("");
                                                }
                                                // Both coordinates from the device are nonzero, so
                                                // phone-based locating is stopped.
                                                if (0D != head_control_x && 0D != head_control_y){
                                                    if (!CheckUtil.IsEmpty(timer)){
                                                        timer.cancel();
                                                        timer = null;
                                                    }
                                                    locationManager.removeUpdates(myListener);
                                                }else {
                                                    if (!CheckUtil.IsEmpty(timer)){
                                                        timer.cancel();
                                                        timer = null;
                                                    }
                                                    timer = new Timer();
                                                    //每隔500毫秒刷新,直到设备启动定位
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = 0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 500, 500);//500毫秒延迟后执行,每500毫秒执行一次
                                                    //开启定时获取GPS
                                                    GpsNum = 0;
                                                    // Phone location requests start, and mHandler checks
                                                    // the result after five ticks.
                                                    getLocationInfo();
                                                    gps();
                                                }



                                                //水肥池压力 4位
                                                start = end;
                                                end = start + 4;
                                                fat_tank_pressure = Integer.parseInt(sb.substring(start,end),16);
                                                //重量FFFF   4位 范围：0-65535 步长：1 kg
                                                start = end;
                                                end = start + 4;
                                                weight = Integer.parseInt(sb.substring(start,end),16);
                                                tv_fertilizer_weight.setText(weight + "kg");
                                                //管道压力FFFF 4位 范围：0-65535 步长：0.01 Mp
                                                start = end;
                                                end = start + 4;
                                                pressure = Integer.parseInt(sb.substring(start,end),16);
                                                tv_fertilizer_pipeline_pressure.setText(pressure / 100.0  + "Mp");
                                                //流量FFFF 4位 单位：kg/h
                                                start = end;
                                                end = start + 4;
                                                speed = Integer.parseInt(sb.substring(start,end),16);
                                                tv_fertilizer_speed.setText(speed + "kg/h");
                                                //液位FFFF步长：0.1 CM
                                                start = end;
                                                end = start + 4;
                                                liquid = Integer.parseInt(sb.substring(start,end),16);

                                                tv_fertilizer_liquid.setText(liquid / 10.0  + "CM");
                                                //时间
                                                start = end;
                                                end = start + 8;
                                                // The last field ends at hex character 112. A
                                                // shorter frame throws here and is retried by the
                                                // catch below.
                                                count_down = Integer.parseInt(sb.substring(start,end),16);
                                                time = count_down;
                                                connectNum = 0;
                                                mpDialog.dismiss();
                                                //经纬度不为0时即获取到当前状态，进行服务器的请求
                                                if (0D != head_control_x && !CheckUtil.IsEmpty(head_control_x) && 0D != head_control_y && !CheckUtil.IsEmpty(head_control_y)){
                                                    if (NetStatusUtil.isNetValid(FertilizerActivity.this)){
                                                        getBasicConfig();
                                                    }else {
                                                        MToastUtils.showToast(FertilizerActivity.this , "当前网络不可用！");
                                                    }
                                                }
                                            }catch (Exception e){
                                                // Parse errors in the state frame retry the state
                                                // query until connectNum reaches 3.
                                                if (connectNum < 3){
                                                    connectNum ++;
                                                    getFertilizerState();
                                                }else {
                                                    connectNum = 0;
                                                    mpDialog.dismiss();
                                                    MToastUtils.showToast(FertilizerActivity.this,"异常错误,请刷新重试!");
                                                }
                                            }
                                        }
                                    }else {
                                        // A CRC mismatch follows the same retry rule and ends with
                                        // a check-failed toast.
                                        if (connectNum < 3){
                                            connectNum ++;
                                            getFertilizerState();
                                        }else {
                                            connectNum = 0;
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(FertilizerActivity.this,"校验失败,请刷新重试!");
                                        }
                                    }
                                }else {
                                    if (connectNum < 3){
                                        connectNum ++;
                                        getFertilizerState();
                                    }else {
                                        connectNum = 0;
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(FertilizerActivity.this,"校验失败,请刷新重试!");
                                    }
                                }
                            }else {
                                // Packets 1 to 3 of a state reply are only appended.
                                sb.append(DataUtil.bytesToHexString(notify_value));
                            }
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // The title bar is filled once the activity's business setup runs.
        titleActivity.setTitle("设备信息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Three checks apply in order. Coordinates must be known, then head-node data must be
            // collected, then irrigation-system data. Only when all three pass does the
            // configuration screen open; otherwise a prompt leads to the missing step.
            case R.id.iv_fertilizer_configurations:
                //获取设备的经纬度，判断是否已获取到一次设备状态
                if (0D != head_control_x && !CheckUtil.IsEmpty(head_control_x) && 0D != head_control_y && !CheckUtil.IsEmpty(head_control_y)){
                    //表示当前基础信息已采集
                    if (!CheckUtil.IsEmpty(isHardCollect) && (!"0".equalsIgnoreCase(isHardCollect))){
                        //表示当前灌溉系统固定物信息已采集
                        if (!CheckUtil.IsEmpty(isIrriSystemCollect) && (!"0".equalsIgnoreCase(isIrriSystemCollect))){
                            // The configuration screen receives the UID, the head-node number,
                            // both server lists and both coordinates. The lists are passed as
                            // Serializable extras.
                            Intent intent = new Intent(FertilizerActivity.this,FertilizerConfigActivity.class);
                            intent.putExtra("dev_sn",UID);
                            intent.putExtra("head_bud_bh",head_bud_bh);
                            intent.putExtra("irri_system_list", (Serializable) irri_system_list);
                            intent.putExtra("fertilizer_stat_list",(Serializable) fertilizer_stat_list);
                            intent.putExtra("head_control_x",head_control_x);
                            intent.putExtra("head_control_y",head_control_y);
                            startActivity(intent);
                            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        }else {
                            //尚未采集灌溉系统固定物节点信息
                            if (CheckUtil.IsEmpty(builder)){
                                // The shared builder check prevents a second prompt when the
                                // button is tapped again while one is open.
                                builder = new AlertDialog.Builder(this);
                                builder.setMessage("当前地区尚未采集灌溉系统固定物节点信息，请立即前往灌溉系统固定物信息采集！");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        builder = null;
                                        //进入采集灌溉系统固定物节点信息界面BasicsInfoCollectIrrigationActivity
                                        Intent intent = new Intent(FertilizerActivity.this,BasicsInfoCollectIrrigationActivity.class);
                                        // Tag 2 goes with the irrigation collection screen here,
                                        // and tag 1 with the head-node screen below.
                                        intent.putExtra("tag",2);
                                        intent.putExtra("isHardware",isHardware);
                                        intent.putExtra("head_bud_bh",head_bud_bh);
                                        intent.putExtra("head_bud_name",head_bud_name);
                                        intent.putExtra("irri_system_default_name",irri_system_default_name);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        builder = null;
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    }else {
                        if (CheckUtil.IsEmpty(builder)){
                            // Shown when isHardCollect is empty or "0". Confirming opens head-node
                            // collection with the current coordinates.
                            builder = new AlertDialog.Builder(this);
                            builder.setMessage("当前地区尚未采集首部固定物节点信息，请立即前往首部固定物信息采集！");
                            builder.setCancelable(false);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    builder = null;
                                    //进入采集设备的首部节点基本信息采集BasicsInfoCollectPreludeActivity
                                    Intent intent = new Intent(FertilizerActivity.this,BasicsInfoCollectPreludeActivity.class);
                                    intent.putExtra("tag",1);
                                    intent.putExtra("isHardware",isHardware);
                                    intent.putExtra("head_control_x",head_control_x);
                                    intent.putExtra("head_control_y",head_control_y);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    builder = null;
                                }
                            });
                            builder.create().show();
                        }
                    }
                }else {
                    //设备的经纬度均不存在，请等待当前设备状态的获取！
                    MToastUtils.showToast(FertilizerActivity.this,"未获取到设备经纬度，请刷新重试！");
                }
                break;
            case R.id.iv_fertilizer_measurement:
                // Opens the test screen with no precondition on coordinates or server data.
                Intent intent = new Intent(FertilizerActivity.this,FertilizerTestActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                break;
        }
    }

    /**
     * Sends the UID query: it resets the reply state, writes one CRC-checked frame in chunks and
     * arms a 5 s timeout. The reply is parsed by handlerUID.
     */
    public void getFertilizerUID() {
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            // Resets the packet count, the timeout flag and the status, so a stale value from an
            // earlier reply cannot pass.
            rounds = 0;
            communication = 0;
            isSuccess = 1;
            // A new buffer drops any partial reply from an earlier attempt.
            sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("000E");//长度
            builder.append("0000");//during
            builder.append("0000");//target
            builder.append("06");//command
            builder.append("00");//index
            builder.append("0000");//subIndex
            builder.append("0001");//查询设备UID
            // The CRC is computed over every field from header to payload. Its two bytes are
            // appended in swapped order, matching the order checked in the reply handlers.
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));//crc验证码
            // The trailer follows the CRC and is not covered by it.
            builder.append("0000");//帧尾
            // The frame is split into a queue of byte arrays, written in order.
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                // Each chunk is written to the stored service and characteristic; 100 is passed as
                // the last argument for the UID query.
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID),
                        byte1,100);
                try {
                    //这里的睡眠是为了防止数据发送过快，接收的设备处理不过来。
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The spinner is shown only when the activity is not finishing and the spinner is not
            // already up.
            if (!isFinishing() && mpDialog.isShowing() != true) {
                mpDialog.show();
            }
            //如果定时器正在运行就取消了定时器并制空
            if (!CheckUtil.IsEmpty(timerOut)){
                timerOut.cancel();
                timerOut = null;
            }
            // A new timeout replaces any earlier one. After 5 s it posts what 1, which closes the
            // spinner and makes the handlers ignore later packets.
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }, 5*1000);
        }else {
            // Shown when the link UUIDs were cleared by a disconnect or never saved.
            MToastUtils.showToast(this,"当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * Same sequence as getFertilizerUID, but the subIndex is "0100", the last field is "000C" and
     * 101 is passed to each write. The reply is parsed by handlerState.
     */
    public void getFertilizerState() {
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            // Resets the state packet count and status, so the fourth new packet completes the
            // frame.
            roundStates = 0;
            communication = 0;
            isSuccessState = 1;
            // Replacing sb drops the UID frame that handlerUID just parsed.
            sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("000E");//长度
            builder.append("0000");//during
            builder.append("0000");//target
            builder.append("06");//command
            builder.append("00");//index
            builder.append("0100");//subIndex
            builder.append("000C");//查询传感器数据
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));//crc验证码
            builder.append("0000");//帧尾
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID),
                        byte1,101);
                try {
                    //这里的睡眠是为了防止数据发送过快，接收的设备处理不过来。
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!isFinishing() && mpDialog.isShowing() != true) {
                mpDialog.show();
            }
            //如果定时器正在运行就取消了定时器并制空
            if (!CheckUtil.IsEmpty(timerOut)){
                timerOut.cancel();
                timerOut = null;
            }
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }, 5*1000);
        }else {
            MToastUtils.showToast(this,"当前设备已断开连接！请检查设备状态！");
        }
    }

    private void getBasicConfig( ) {
        //初始化当前经纬度
        FertilizerBean.response response1 = new FertilizerBean.response();
        // The request carries user_bh, pj_bh and sw_bh, config_type (0 in this class), the UID and
        // both coordinates.
        response1.setUser_bh(user_bh);
        response1.setPj_bh(pj_bh);
        response1.setSw_bh(sw_bh);
        response1.setConfig_type(config_type);
        response1.setDev_sn(UID);
        response1.setCoor_x(head_control_x);
        response1.setCoor_y(head_control_y);
        //转化为json字符串传输到后台
        Gson gson = new Gson();
        // Stored in a field, since the worker thread in postJson reads it.
        JsonString = gson.toJson(response1);
        //接收返回值
        postJson();
    }

    /**
     * Posts JsonString on a new thread and reports through mHandler. Code 1 sends 100, code -2
     * sends 505, any other code sends 101, and any exception sends 404.
     */
    private void postJson() {
        if (!isFinishing() && mpDialog.isShowing() != true) {//判断窗口是否未销毁并且在未显示时
            mpDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new client is built per call, with a 10 s connect timeout.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://server.example:8088/growers/rest/installatConfigManage/fertilizerConfig/getBasicConfig")
                            .addHeader("Cookie",Cookie)
                            .post(requestBody)
                            .build();
                    // A blocking call, which is why it runs on the worker thread and not the main
                    // thread.
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    // A body that does not parse, or a null result, throws inside the try and is
                    // reported as 404.
                    fertilizerBean = gson.fromJson(resultInfo, FertilizerBean.class);
                    int code = fertilizerBean.getCode();
                    String msg = fertilizerBean.getMsg();
                    //获取返回信息
                    if (1 == code) {
                        //查询成功
                        responses = fertilizerBean.getResponse();
                        // responses is assigned before the message is sent, so the what 100 branch
                        // sees the new list.
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);

                    } else if (-2 == code){
                        // Code -2 leads to Application.loseActivity with the server message.
                        Message message = new Message();
                        message.what = 505;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        //查询失败
                        Message message = new Message();
                        // Other codes show the server's message as a toast.
                        message.what = 101;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                    System.out.print("resultInfo" + resultInfo);
                } catch (Exception e) {
                    // Network failures, timeouts and bad bodies all end here.
                    e.printStackTrace();
                    //关闭进度条
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    //设置主线程操作，在此停止进度条，并弹窗显示网络请求超时！
                    Message Message1 = new Message();
                    // A plain message with no bundle; mHandler shows a fixed timeout text.
                    Message1.what = 404;
                    mHandler.sendMessage(Message1);
                }
            }
        }).start();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels the pending timeout, so it cannot post after the activity closes,
        // then closes the spinner and finishes with the zoom animation.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
            }
            if (!CheckUtil.IsEmpty(mpDialog)){
                mpDialog.dismiss();
            }
            FertilizerActivity.this.finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        // Returns false for every key, including back, so the key is reported as not handled here.
        return false;
    }

    /**
     * Starts phone location updates and picks an enabled provider, preferring GPS over the network
     * provider. With none enabled, it stops polling and asks the user to open location settings.
     */
    @SuppressLint("MissingPermission")
    public void getLocationInfo() {
        // The manager is fetched again each time and stored in the field used by removeUpdates.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> list1 = locationManager.getAllProviders();
        // GPS updates are requested only inside this check, so they start only on devices that
        // also list the network provider.
        if (list1.contains(LocationManager.NETWORK_PROVIDER)){
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, myListener);
            if (list1.contains(LocationManager.GPS_PROVIDER)){
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, myListener);
            }
        }
        // Either fine or coarse permission is enough for provider selection and the last known
        // location.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            List<String> list = locationManager.getProviders(true);
            if (list.contains(LocationManager.GPS_PROVIDER)){
                //是否为GPS位置控制器
                provider = LocationManager.GPS_PROVIDER;
            } else if (list.contains(LocationManager.NETWORK_PROVIDER)){
                //是否为网络位置控制器
                provider = LocationManager.NETWORK_PROVIDER;
            }else {
                // With no enabled provider, polling stops so mHandler does not keep warning while
                // the settings prompt is up.
                if (!CheckUtil.IsEmpty(timer)){
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)){
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 4 is checked in onActivityResult to see whether a
                            // provider was enabled.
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
            // Stores the provider's last known location in the field.
            location = locationManager.getLastKnownLocation(provider);
        }
    }

    /**
     * Each resume reloads the link UUIDs and starts a new UID query, including on return from a
     * child screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Picks up UUIDs saved after a reconnect, since a disconnect empties both fields.
        serviceUUID = (String) SharedPreferencesUtil.getData(this,"serviceUUID","");
        characterUUID = (String)SharedPreferencesUtil.getData(this,"characterUUID","");
        // A shared static value in BluetoothUtils, set to 13 before this screen queries.
        BluetoothUtils.tags = 13;
        try {
            // Waits 200 ms on the main thread before the first write.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        getFertilizerUID();
    }

    /**
     * Handles the return from location settings. If neither provider is enabled, it asks again;
     * otherwise it restarts polling and location requests.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //4:打开GPS
        if (4 == requestCode) {
            // Both GPS and network disabled: polling stops and the same prompt appears, so the
            // user can open settings again.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 4);
                            builder = null;
                            arg0.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else {
                // A provider is now enabled, so a new 500 ms timer and a new tick count start.
                if (!CheckUtil.IsEmpty(timer)){
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                //每隔500毫秒刷新,直到设备启动定位
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }, 500, 500);//500毫秒延迟后执行,每500毫秒执行一次
                //开启定时获取GPS
                GpsNum = 0;
                getLocationInfo();
                gps();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread for timer ticks (what 0), the query timeout (what 1) and server
     * results (100, 101, 404, 505). Messages that arrive while the activity is finishing are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()){
                if (msg.what == 0) {
                    // The first tick comes at 500 ms. Ticks 1 to 5 request updates and raise
                    // GpsNum to 5, so the sixth tick, at about 3 s, checks the coordinates.
                    if (GpsNum > 4) {
                        // Both coordinates are known, so polling ends and the count is reset.
                        if (0D != head_control_x && 0D != head_control_y){
                            if (!CheckUtil.IsEmpty(timer)){
                                timer.cancel();
                                timer = null;
                            }
                            GpsNum = 0;
                        }else {
                            // No position after five ticks. While this prompt is open, later ticks
                            // find builder set and do nothing.
                            if (CheckUtil.IsEmpty(builder)){
                                builder = new AlertDialog.Builder(FertilizerActivity.this);
                                builder.setMessage("当前未获取到GPS定位信息,请确保您处于宽阔地带,无遮蔽物阻挡!");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming starts another round: a new timer, GpsNum
                                        // back to 0 and new location requests.
                                        dialog.dismiss();
                                        builder = null;
                                        if (!CheckUtil.IsEmpty(timer)){
                                            timer.cancel();
                                            timer = null;
                                        }
                                        timer = new Timer();
                                        //每隔500毫秒刷新
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 0;
                                                mHandler.sendMessage(message);
                                            }
                                        }, 500, 500);//500毫秒延迟后执行,每500毫秒执行一次
                                        GpsNum = 0;

                                        //开启定时获取GPS
                                        getLocationInfo();
                                        gps();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    }else {
                        // Each tick asks the best enabled provider for updates again through
                        // gps().
                        gps();
                        GpsNum = GpsNum + 1 ;
                    }
                }
                if (msg.what == 1){
                    mpDialog.dismiss();
                    // Marks the query as timed out, so the query handlers drop late packets until
                    // the next query.
                    communication = 1;
                    MToastUtils.showToast(FertilizerActivity.this,"通讯超时,请刷新重试!");
                }
                if (100 == msg.what) {
                    //设备类型节点的基本信息
                    if (!CheckUtil.IsEmpty(responses)){
                        if (!CheckUtil.IsEmpty(responses.get(0).getIsHardCollect())){
                            isHardCollect = responses.get(0).getIsHardCollect();
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getHead_bud_name())){
                            head_bud_name = responses.get(0).getHead_bud_name();
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getHead_bud_bh())){
                            head_bud_bh = responses.get(0).getHead_bud_bh();
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getIsIrriSystemCollect())){
                            isIrriSystemCollect = responses.get(0).getIsIrriSystemCollect();
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getIrri_system_default_name())){
                            irri_system_default_name = responses.get(0).getIrri_system_default_name();
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getIrri_system_list())){
                            irri_system_list = responses.get(0).getIrri_system_list();
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getFertilizer_stat_list())){
                            fertilizer_stat_list = responses.get(0).getFertilizer_stat_list();
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getConfig_state())){
                            config_state = responses.get(0).getConfig_state();
                            // "0" shows "未配置"; any other value shows "已配置".
                            if ("0".equalsIgnoreCase(config_state)){
                                tv_fertilizer_states.setText("未配置");
                            }else {
                                tv_fertilizer_states.setText("已配置");
                            }
                        }
                    }
                    mpDialog.dismiss();
                }
                if (101 == msg.what) {
                    // Shows the server's own message for a failed lookup.
                    MToastUtils.showToast(FertilizerActivity.this, msg.getData().getString("msg"));
                    mpDialog.dismiss();
                }
                if (404 == msg.what) {
                    MToastUtils.showToast(FertilizerActivity.this, "网络请求超时！");
                    mpDialog.dismiss();
                }
                //关闭界面
                if (msg.what == 505) {
                    //获取关闭当前activity的提示信息
                    mpDialog.dismiss();
                    // Passes the server message for code -2 to Application.loseActivity.
                    Application.loseActivity(msg.getData().getString("msg"));
                }
            }

        }
    };
    //定位监听器类
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Copies each phone position update into head_control_x and head_control_y and shows it. This
     * lets the coordinate checks pass when the device itself reported none.
     */
    private final class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // Overwrites any coordinates decoded from the device frame with the phone's position.
            head_control_x = location.getLongitude();
            head_control_y = location.getLatitude();
            // Polling stops only when both values are nonzero and a timer exists; location updates
            // keep coming until removeUpdates is called.
            if (0D != head_control_x && 0D != head_control_y && !CheckUtil.IsEmpty(timer)){
                timer.cancel();
                timer = null;
            }
            String x = head_control_x + "";
            String y = head_control_y + "";

            // This count is the number of decimal digits plus 2. For example, "116.123456789012"
            // has length 16 and the dot at 3, giving 14.
            int positionx = x.length() - x.indexOf(".") + 1;
            int positiony = y.length() - y.indexOf(".") + 1;

            // Above 10, the value is cut, not rounded, to ten decimals, for example
            // 116.1234567890. Shorter values are shown as they are.
            if (positionx > 10) {
                BigDecimal bd = BigDecimal.valueOf(head_control_x);
                BigDecimal bd2 = bd.setScale(10, BigDecimal.ROUND_DOWN);
                tv_fertilizer_addressE.setText("E:" + bd2);
            } else {
                // The label always says "E:" and "N:" whatever the sign, unlike the direction
                // letters taken from the device frame.
                tv_fertilizer_addressE.setText("E:" + head_control_x);
            }
            if (positiony > 10) {
                BigDecimal bd = BigDecimal.valueOf(head_control_y);
                BigDecimal bd2 = bd.setScale(10, BigDecimal.ROUND_DOWN);
                tv_fertilizer_addressN.setText("N:" + bd2);
            } else {
                tv_fertilizer_addressN.setText("N:" + head_control_y);
            }
        }

        /**
         * Provider status changes are not used; getLocationInfo and gps() choose providers each
         * time they run.
         */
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
     * Requests 1 s updates from the best enabled provider for fine accuracy, low power, with cost
     * allowed. It does nothing when no provider matches or neither location permission is granted.
     */
    public void gps(){
        //获取地理位置管理器
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //找到最合适的位置提供器
        Criteria criteria = new Criteria();
        //查询精度：高
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //是否查询海拨：否
        criteria.setAltitudeRequired(false);
        //是否查询方位角:否
        criteria.setBearingRequired(false);
        //是否允许花费:是
        criteria.setCostAllowed(true);
        //电量要求：低
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        //是否查询速度:否
        criteria.setSpeedRequired(false);

        // Passing true limits the choice to enabled providers; null means none matched.
        String providerName = locationManager.getBestProvider(criteria, true);
        //获取位置信息
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            if (providerName != null) {
                //监听状态(providerName,更新周期,间隔距离,listening)
                locationManager.requestLocationUpdates(providerName, 1000, 0, myListener);
            }
        }
    }

    //取消所有开启的定位
    @Override
    public void onDestroy() {
        // Both timers are cancelled first, so no tick or timeout posts to mHandler after the
        // activity is gone.
        if (!CheckUtil.IsEmpty(timer)){
            timer.cancel();
            timer = null;
        }
        if (!CheckUtil.IsEmpty(timerOut)) {
            timerOut.cancel();
            timerOut = null;
        }
        // Stops every update registered with myListener by getLocationInfo and gps().
        locationManager.removeUpdates(myListener);
        // Closes the shared Bluetooth link, so the next screen must connect again.
        MainListDialog.bluetoothUtils.disconnect();
        super.onDestroy();
        // The static handlers are cleared after super.onDestroy, so no other class can reach this
        // activity through them afterwards.
        myHandlers = handlerUID = handlerState = null;
    }
}
