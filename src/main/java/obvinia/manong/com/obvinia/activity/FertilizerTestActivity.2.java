package obvinia.manong.com.obvinia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Timer;
import java.util.TimerTask;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

/**
 * 传感器信息
 */
public class FertilizerTestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are public and static, so they are reachable without an instance. Each one is replaced
     * every time initView runs.
     */
    public static Handler myHandlerControl;
    public static Handler myHandlerControlState;
    public static Handler myHandlerControlValue;
    public static Handler myHandlerProject;
    public static Handler myHandlerState;
    private TitleActivity titleActivity;
    private SwipeRefreshLayout swipe_of_the_fertilizer;
    /**
     * Retry counter shared by the state and control-state queries. It stays between 0 and 3.
     */
    private int connectNum;
    private int communication;
    private int flag;
    private String serviceUUID;
    private String characterUUID;
    /**
     * Offsets into sb in hex characters, two per byte. They are shared by all handlers and by the
     * warning dialog's OK handler.
     */
    private int start;
    private int end;
    private int isSuccess;
    private int isSuccessControlState;
    private int isSuccessControlValue;
    private int isSuccessProject;
    private int isSuccessControl;
    private int inspection;
    private int network;
    private int ble;
    private TextView text_fertilizert_test_count_down;
    private String latitude;
    private Double[] latitudeArray;
    private String latitude_direction;
    private double head_control_y;
    private String longitude;
    private Double[] longitudeArray;
    private String longitude_direction;
    private double head_control_x;
    private int fat_tank_pressure;
    private int weight;
    private TextView text_fertilizert_test_scales;
    private int pressure;
    private TextView text_fertilizer_pressure;
    private int speed;
    private TextView text_fertilizer_speed;
    private int liquid;
    private TextView text_fertilizer_liquid;
    private int count_down;
    private long time;
    private ImageView image_fertilizer_value_out;
    private ImageView image_fertilizer_value_in;
    private ImageView image_fertilizer_value_in_feed;
    private ImageView image_fertilizer_pump;
    private ImageView image_fertilizer_start_or_end;
    private ImageView image_fertilizer_circulate;
    private ImageView image_fertilizer_rinse;
    private ImageView image_fertilizer_movement;
    private ImageView image_flicker_fertilizer;
    private ImageView image_flicker_circulate;
    private ImageView image_flicker_rinse;
    private ImageView image_flicker_pump;
    private ImageView image_flicker_value_out;
    private ImageView image_flicker_value_in_feed;
    private ImageView image_flicker_value_in;
    private TextView tv_fertilizer_movement;
    private int work_state;
    private int project_state;
    private int outValueState;
    private int inValueState;
    private int inFeedState;
    private int pumpState;
    private char[] value_states;
    private char[] value_state;
    private int fertilizerState;
    private int circulateState;
    private int rinseState;
    /**
     * 1 means manual mode, 0 means manual mode was left, and 100 means a system is running.
     */
    private int movement;
    private int movement_record;
    /**
     * Chooses the check the control-state reply runs: 2 for valves, 3 for system start or stop, 4
     * for reset.
     */
    private int tags;
    private int Controls;
    private int ControlStates;
    private int Projects;
    private int resets;
    private int isOut;
    private int isIn;
    private int isInFeed;
    private int isPump;
    private int record;
    private int outFlag;
    private int inFlag;
    private int inFeedFlag;
    private int pumpFlag;
    /**
     * Count the unchanged replies after a valve command, from 0 to 3.
     */
    private int out_num;
    private int in_num;
    private int inFeed_num;
    private int pump_num;
    private int stop_num;
    private int outValueState_record;
    private int inValueState_record;
    private int inFeedState_record;
    private int pumpState_record;
    private int fertilizerState_record;
    private int circulateState_record;
    private int rinseState_record;
    private int rinse_num;
    private int circulate_num;
    private int fertilizer_num;
    private int isStart;
    private int isStop;
    private ProgressDialog mpDialog;
    private AlertDialog.Builder errorBuilder;
    private char[] errors;
    private char[] error;
    private int errorGrade;
    private char[] states;
    private char[] state;
    /**
     * The expected chunk count for each reply type. The plural fields count the chunks received so
     * far.
     */
    private int State;
    private int States;
    private int Control;
    private int ControlState;
    private int Project;
    private int reset;
    /**
     * timer is the 10-second poll, restarted after each parsed control-state reply. timerOut is
     * cancelled as soon as the last chunk of any reply arrives.
     */
    public Timer timer;
    public Timer timerOut;
    /**
     * sb holds the hex text of the reply being assembled. All five handlers append to it and none
     * clears it, so it must be emptied before each request is sent. Otherwise the CRC check and
     * every offset below would include the previous frame.
     */
    StringBuilder sb = new StringBuilder();
    Handler handler = new Handler();
    private Handler handlerAn = new Handler();
    private Handler handlerOut = new Handler();
    private Handler handlerIn = new Handler();
    private Handler handlerInFeed = new Handler();
    private Handler handlerPump = new Handler();

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    @Override
    public void initView(View savedInstanceState) {
        // Wires the views, builds the progress dialog, sends the first state query and installs
        // the five static reply handlers. Each handler keeps its own chunk counter, but all of
        // them share sb, start, end, connectNum and timerOut.
        Application.getInstance().addActivity(this);
        // Both fall back to an empty string when nothing is stored.
        serviceUUID = (String) SharedPreferencesUtil.getData(this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(this, "characterUUID", "");
        titleActivity = (TitleActivity)$(R.id.title_fertilizer_test);
        text_fertilizert_test_count_down = (TextView)$(R.id.text_fertilizert_test_count_down);
        text_fertilizert_test_scales = (TextView)$(R.id.text_fertilizert_test_scales);
        text_fertilizer_pressure = (TextView)$(R.id.text_fertilizer_pressure);
        text_fertilizer_speed = (TextView)$(R.id.text_fertilizer_speed);
        text_fertilizer_liquid = (TextView)$(R.id.text_fertilizer_liquid);
        text_fertilizert_test_count_down = (TextView)$(R.id.text_fertilizert_test_count_down);
        image_fertilizer_value_out = (ImageView)$(R.id.image_fertilizer_value_out);
        image_fertilizer_value_out.setOnClickListener(this);
        image_fertilizer_value_in = (ImageView)$(R.id.image_fertilizer_value_in);
        image_fertilizer_value_in.setOnClickListener(this);
        image_fertilizer_value_in_feed = (ImageView)$(R.id.image_fertilizer_value_in_feed);
        image_fertilizer_value_in_feed.setOnClickListener(this);
        image_fertilizer_pump = (ImageView)$(R.id.image_fertilizer_pump);
        image_fertilizer_pump.setOnClickListener(this);
        image_fertilizer_start_or_end = (ImageView)$(R.id.image_fertilizer_start_or_end);
        image_fertilizer_start_or_end.setOnClickListener(this);
        image_fertilizer_circulate = (ImageView)$(R.id.image_fertilizer_circulate);
        image_fertilizer_circulate.setOnClickListener(this);
        image_fertilizer_rinse = (ImageView)$(R.id.image_fertilizer_rinse);
        image_fertilizer_rinse.setOnClickListener(this);
        image_fertilizer_movement = (ImageView)$(R.id.image_fertilizer_movement);
        image_fertilizer_movement.setOnClickListener(this);
        image_flicker_fertilizer = (ImageView)$(R.id.image_flicker_fertilizer);
        image_flicker_circulate = (ImageView)$(R.id.image_flicker_circulate);
        image_flicker_rinse = (ImageView)$(R.id.image_flicker_rinse);
        image_flicker_pump = (ImageView)$(R.id.image_flicker_pump);
        image_flicker_value_out = (ImageView)$(R.id.image_flicker_value_out);
        image_flicker_value_in_feed = (ImageView)$(R.id.image_flicker_value_in_feed);
        image_flicker_value_in = (ImageView)$(R.id.image_flicker_value_in);
        tv_fertilizer_movement = (TextView)$(R.id.tv_fertilizer_movement);

        //创建显示提示的对话框
        mpDialog=new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        //不可以取消
        mpDialog.setCancelable(false);
        //设置是否显示进度
        mpDialog.setIndeterminate(false);
        //外部点击不能取消
        mpDialog.setCanceledOnTouchOutside(false);
        // Delays the first query by 200 ms on the thread running initView.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The first state query goes out before myHandlerState is assigned further down in this
        // method.
        getFertilizerState();
        swipe_of_the_fertilizer = (SwipeRefreshLayout)$(R.id.swipe_of_the_fertilizer);
        // Moves the refresh spinner 24 dp down, converted to pixels for the current display.
        swipe_of_the_fertilizer.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));
        swipe_of_the_fertilizer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, because the query's result arrives
                // asynchronously through myHandlerState.
                swipe_of_the_fertilizer.setRefreshing(false);
                getFertilizerState();
            }
        });
        initData();
        // State ends up as 4: the state reply is expected in four chunks.
        State = 3;
        State++;
        // Reassembles the reply to the sensor-state query. Each notification carries one chunk as
        // a byte array under the bundle key "value". Chunks are appended to sb as hex until the
        // State-th one arrives, and only then is the frame checked and parsed. Every offset below
        // counts hex characters, two per byte.
        myHandlerState = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 102011:
                        // While communication is 1, every notification is ignored, including by
                        // the chunk counter.
                        if (1 != communication) {
                            // States must be reset to 0 before each state query is sent. Once it
                            // passes State it never equals it again, and every later chunk is only
                            // appended.
                            States++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            // State is 4, so the frame is parsed on the fourth chunk. Chunks one
                            // to three only reach the append in the else branch at the end.
                            if (States == State) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                // The last four hex characters are the checksum, so the CRC is
                                // computed over everything before them. sb must hold at least four
                                // characters here, because this line sits outside the try block
                                // and its exception is not caught.
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (!CheckUtil.IsEmpty(crc)) {
                                    // The computed CRC is byte-swapped before the comparison. A
                                    // result of "A1B2" must match a frame ending in "B2A1", so the
                                    // frame carries the low byte first.
                                    crc = crc.substring(2, 4) + crc.substring(0, 2);
                                    if (crc.equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                        start = 18;
                                        end = start + 2;
                                        // Hex characters 18 and 19 are the tenth byte of the
                                        // frame, the status byte. Both 1 and 2 count as failure,
                                        // and any other value lets parsing continue.
                                        isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                        if (1 == isSuccess || 2 == isSuccess) {
                                            // connectNum allows three re-queries after the first
                                            // failure. On the fourth failure it goes back to 0 and
                                            // the user is told, so the next manual refresh starts
                                            // with a full budget.
                                            if (connectNum < 3) {
                                                connectNum++;
                                                getFertilizerState();
                                            }else {
                                                connectNum = 0;
                                                mpDialog.dismiss();
                                                MToastUtils.showToast(FertilizerTestActivity.this,"查询失败,如多次查询失败请及时检查设备状态！");
                                                return ;
                                            }
                                        }else{
                                            try {
                                                //bug跳闸
                                                start = 28;
                                                end = start + 8;
                                                // The binary string is reversed below, so error[0]
                                                // holds its last digit and flags are read from the
                                                // least significant end. Only the first 15 positions
                                                // are used.
                                                errors = DataUtil.hexString2binaryString(sb.substring(start, end)).toCharArray();
                                                error = new char[errors.length];
                                                // 颠倒
                                                for (int i = errors.length; i > 0; i--) {
                                                    // For example, a binary string ending in "...011"
                                                    // gives error[0] = '1', error[1] = '1' and error[2]
                                                    // = '0'.
                                                    error[errors.length - i] = errors[i - 1];
                                                }
                                                // Collects the text for every set flag. The
                                                // full-width comma is added only once the builder is
                                                // non-empty, so with flags 0 and 1 set the message
                                                // reads "储肥罐空，压力传感器1异常".
                                                StringBuilder stringBuilder = new StringBuilder();
                                                //bug1 储肥罐空
                                                if (1 == error[0] - 48) {
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("储肥罐空");
                                                    } else {
                                                        stringBuilder.append("储肥罐空");
                                                    }
                                                }

                                                //bug2 压力传感器1异常
                                                if (1 == error[1] - 48) {
                                                    // Flags 1 to 12 set errorGrade to 1, which makes the
                                                    // dialog's OK button close the activity. Flags 0, 13
                                                    // and 14 only add text and leave errorGrade
                                                    // unchanged, so after OK the rest of the frame is
                                                    // parsed.
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("压力传感器1异常");
                                                    } else {
                                                        stringBuilder.append("压力传感器1异常");
                                                    }
                                                }

                                                //bug3 压力传感器2异常
                                                if (1 == error[2] - 48) {
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("压力传感器2异常");
                                                    } else {
                                                        stringBuilder.append("压力传感器2异常");
                                                    }
                                                }

                                                //bug4 压力传感器3异常
                                                if (1 == error[3] - 48) {
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("压力传感器3异常");
                                                    } else {
                                                        stringBuilder.append("压力传感器3异常");
                                                    }
                                                }

                                                //bug5 流量传感器异常
                                                if (1 == error[4] - 48) {
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("流量传感器异常");
                                                    } else {
                                                        stringBuilder.append("流量传感器异常");
                                                    }
                                                }

                                                //bug6 称重传感器1异常
                                                if (1 == error[5] - 48) {
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("称重传感器1异常");
                                                    } else {
                                                        stringBuilder.append("称重传感器1异常");
                                                    }
                                                }

                                                //bug7 称重传感器2异常
                                                if (1 == error[6] - 48) {
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("称重传感器2异常");
                                                    } else {
                                                        stringBuilder.append("称重传感器2异常");
                                                    }
                                                }

                                                //bug8 称重传感器3异常
                                                if (1 == error[7] - 48) {
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("称重传感器3异常");
                                                    } else {
                                                        stringBuilder.append("称重传感器3异常");
                                                    }
                                                }

                                                //bug9 称重传感器4异常
                                                if (1 == error[8] - 48) {
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("称重传感器4异常");
                                                    } else {
                                                        stringBuilder.append("称重传感器4异常");
                                                    }
                                                }

                                                //bug10 变频器故障
                                                if (1 == error[9] - 48) {
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("变频器故障");
                                                    } else {
                                                        stringBuilder.append("变频器故障");
                                                    }
                                                }

                                                //bug11 电动阀1异常
                                                if (1 == error[10] - 48) {
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("电动阀1异常");
                                                    } else {
                                                        stringBuilder.append("电动阀1异常");
                                                    }
                                                }

                                                //bug12 电动阀2异常
                                                if (1 == error[11] - 48) {
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("电动阀2异常");
                                                    } else {
                                                        stringBuilder.append("电动阀2异常");
                                                    }
                                                }

                                                //bug13 电动阀3异常
                                                if (1 == error[12] - 48) {
                                                    errorGrade = 1;
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("电动阀3异常");
                                                    } else {
                                                        stringBuilder.append("电动阀3异常");
                                                    }
                                                }

                                                //bug14 定位异常
                                                if (1 == error[13] - 48) {
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("定位异常");
                                                    } else {
                                                        stringBuilder.append("定位异常");
                                                    }
                                                }

                                                //bug15 开门报警
                                                if (1 == error[14] - 48) {
                                                    if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                        stringBuilder.append("，");
                                                        stringBuilder.append("开门报警");
                                                    } else {
                                                        stringBuilder.append("开门报警");
                                                    }
                                                }
                                                // Any set flag opens a blocking warning, and the
                                                // rest of the parse waits for its OK button. With no
                                                // flags set, the same parse runs at once in the else
                                                // branch.
                                                if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                    mpDialog.dismiss();
                                                    //创建错误提示的对话框
                                                    if (CheckUtil.IsEmpty(errorBuilder)) {
                                                        errorBuilder = new AlertDialog.Builder(FertilizerTestActivity.this);
                                                        errorBuilder.setTitle("警告");
                                                        errorBuilder.setMessage(stringBuilder);
                                                        errorBuilder.setCancelable(false);
                                                        errorBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                //关闭提示接口
                                                                dialog.dismiss();
                                                                // Cleared so the next error frame can open a new
                                                                // dialog.
                                                                errorBuilder = null;
                                                                if (1 == errorGrade) {
                                                                    finish();
                                                                } else {
                                                                    // Parsing resumes from the shared end field, which
                                                                    // must still hold 36, the end of the error field,
                                                                    // when OK is tapped. Any other reply parsed while
                                                                    // the dialog is open moves start and end and shifts
                                                                    // every field read below.
                                                                    start = end;
                                                                    end = start + 2;
                                                                    states = DataUtil.hexString2binaryString(sb.substring(start, end)).toCharArray();
                                                                    state = new char[states.length];
                                                                    //颠倒
                                                                    for (int i = states.length; i > 0; i--) {
                                                                        state[states.length - i] = states[i - 1];
                                                                    }
                                                                    inspection = state[0] - 48;
                                                                    network = state[1] - 48;
                                                                    ble = state[2] - 48;
                                                                    start = end;
                                                                    end = start + 22;
                                                                    latitude = DataUtil.hexStringToString(sb.substring(start, end));
                                                                    if (!CheckUtil.IsEmpty(latitude)) {
                                                                        latitudeArray = new Double[2];
                                                                        latitudeArray[0] = Double.valueOf(latitude.substring(0, 2));
                                                                        latitudeArray[1] = Double.valueOf(latitude.substring(2, latitude.length() - 1));
                                                                        latitude_direction = latitude.substring(latitude.length() - 1, latitude.length());
                                                                        head_control_y = DataUtil.convertToDecimal(latitudeArray[0], latitudeArray[1]);
                                                                    }
                                                                    start = end;
                                                                    end = start + 24;
                                                                    longitude = DataUtil.hexStringToString(sb.substring(start, end));
                                                                    if (!CheckUtil.IsEmpty(longitude)) {
                                                                        longitudeArray = new Double[2];
                                                                        longitudeArray[0] = Double.valueOf(longitude.substring(0, 3));
                                                                        longitudeArray[1] = Double.valueOf(longitude.substring(3, longitude.length() - 1));
                                                                        longitude_direction = longitude.substring(longitude.length() - 1, longitude.length());
                                                                        head_control_x = DataUtil.convertToDecimal(longitudeArray[0], longitudeArray[1]);
                                                                    }
                                                                    start = end;
                                                                    end = start + 4;
                                                                    fat_tank_pressure = Integer.parseInt(sb.substring(start, end), 16);
                                                                    start = end;
                                                                    end = start + 4;
                                                                    weight = Integer.parseInt(sb.substring(start, end), 16);
                                                                    // This copy of the parse adds units to the readings.
                                                                    // The no-error copy below shows the bare numbers.
                                                                    text_fertilizert_test_scales.setText(weight + "kg");
                                                                    start = end;
                                                                    end = start + 4;
                                                                    pressure = Integer.parseInt(sb.substring(start, end), 16);
                                                                    text_fertilizer_pressure.setText(pressure / 100.0 + "Mp");
                                                                    start = end;
                                                                    end = start + 4;
                                                                    speed = Integer.parseInt(sb.substring(start, end), 16);
                                                                    text_fertilizer_speed.setText(speed + "kg/h");
                                                                    start = end;
                                                                    end = start + 4;
                                                                    liquid = Integer.parseInt(sb.substring(start, end), 16);
                                                                    text_fertilizer_liquid.setText(liquid / 10.0 + "CM");
                                                                    start = end;
                                                                    end = start + 8;
                                                                    count_down = Integer.parseInt(sb.substring(start, end), 16);
                                                                    time = count_down;
                                                                    handler.removeCallbacks(runnable);
                                                                    if(0 != time) {
                                                                        handler.postDelayed(runnable, 1000);
                                                                    }else{
                                                                        text_fertilizert_test_count_down.setText("00:00:00");
                                                                    }
                                                                    image_fertilizer_start_or_end.setEnabled(true);
                                                                    image_fertilizer_circulate.setEnabled(true);
                                                                    image_fertilizer_rinse.setEnabled(true);
                                                                    image_fertilizer_movement.setEnabled(true);
                                                                    image_fertilizer_pump.setEnabled(true);
                                                                    image_fertilizer_value_out.setEnabled(true);
                                                                    image_fertilizer_value_in_feed.setEnabled(true);
                                                                    image_fertilizer_value_in.setEnabled(true);
                                                                    connectNum = 0;
                                                                    getFertilizerControlState();
                                                                }
                                                            }
                                                        });
                                                        errorBuilder.create().show();
                                                    }
                                                } else {
                                                    // Same field layout as in the warning dialog's OK
                                                    // handler above. Both copies must be changed
                                                    // together.
                                                    start = end;
                                                    end = start + 2;
                                                    // One state byte at hex 36 to 38, reversed like the
                                                    // error field: bit 0 is inspection, bit 1 network,
                                                    // bit 2 ble.
                                                    states = DataUtil.hexString2binaryString(sb.substring(start, end)).toCharArray();
                                                    state = new char[states.length];
                                                    //颠倒
                                                    for (int i = states.length; i > 0; i--) {
                                                        state[states.length - i] = states[i - 1];
                                                    }
                                                    inspection = state[0] - 48;
                                                    network = state[1] - 48;
                                                    ble = state[2] - 48;
                                                    start = end;
                                                    // Latitude takes 22 hex characters, 11 bytes,
                                                    // decoded as text. If that text is "3015.12345N",
                                                    // the degrees are "30", the minutes "15.12345" and
                                                    // the direction "N". An empty result skips the
                                                    // update and keeps the previous head_control_y.
                                                    end = start + 22;
                                                    latitude = DataUtil.hexStringToString(sb.substring(start, end));
                                                    if (!CheckUtil.IsEmpty(latitude)) {
                                                        latitudeArray = new Double[2];
                                                        // Non-numeric text throws NumberFormatException
                                                        // here. The catch below counts that as a failed
                                                        // read.
                                                        latitudeArray[0] = Double.valueOf(latitude.substring(0, 2));
                                                        latitudeArray[1] = Double.valueOf(latitude.substring(2, latitude.length() - 1));
                                                        latitude_direction = latitude.substring(latitude.length() - 1, latitude.length());
                                                        head_control_y = DataUtil.convertToDecimal(latitudeArray[0], latitudeArray[1]);
                                                    }
                                                    start = end;
                                                    // Longitude takes 24 hex characters, 12 bytes, with
                                                    // three degree digits. "12030.12345E" gives 120,
                                                    // "30.12345" and "E".
                                                    end = start + 24;
                                                    longitude = DataUtil.hexStringToString(sb.substring(start, end));
                                                    if (!CheckUtil.IsEmpty(longitude)) {
                                                        longitudeArray = new Double[2];
                                                        longitudeArray[0] = Double.valueOf(longitude.substring(0, 3));
                                                        longitudeArray[1] = Double.valueOf(longitude.substring(3, longitude.length() - 1));
                                                        longitude_direction = longitude.substring(longitude.length() - 1, longitude.length());
                                                        head_control_x = DataUtil.convertToDecimal(longitudeArray[0], longitudeArray[1]);
                                                    }
                                                    // Five unsigned 2-byte fields follow, each 4 hex
                                                    // characters: tank pressure, weight, pressure, speed
                                                    // and liquid level.
                                                    start = end;
                                                    end = start + 4;
                                                    fat_tank_pressure = Integer.parseInt(sb.substring(start, end), 16);
                                                    start = end;
                                                    end = start + 4;
                                                    weight = Integer.parseInt(sb.substring(start, end), 16);
                                                    text_fertilizert_test_scales.setText(weight + "");
                                                    start = end;
                                                    end = start + 4;
                                                    // Pressure is sent in hundredths. Hex "0096" is 150
                                                    // and shows as 1.5.
                                                    pressure = Integer.parseInt(sb.substring(start, end), 16);
                                                    text_fertilizer_pressure.setText(pressure / 100.0 + "");
                                                    start = end;
                                                    end = start + 4;
                                                    speed = Integer.parseInt(sb.substring(start, end), 16);
                                                    text_fertilizer_speed.setText(speed + "");
                                                    start = end;
                                                    end = start + 4;
                                                    // Liquid level is sent in tenths. Hex "007B" is 123
                                                    // and shows as 12.3.
                                                    liquid = Integer.parseInt(sb.substring(start, end), 16);
                                                    text_fertilizer_liquid.setText(liquid / 10.0 + "");
                                                    start = end;
                                                    end = start + 8;
                                                    // The countdown is 4 bytes. Values from hex 80000000
                                                    // up do not fit Integer.parseInt and throw, which
                                                    // the catch below counts as a failed read.
                                                    count_down = Integer.parseInt(sb.substring(start, end), 16);
                                                    time = count_down;
                                                    // Any countdown runnable left from an earlier reply
                                                    // is removed first, so only one ticks. A value of 0
                                                    // shows 00:00:00 without starting it.
                                                    handler.removeCallbacks(runnable);
                                                    if(0 != time) {
                                                        handler.postDelayed(runnable, 1000);
                                                    }else{
                                                        text_fertilizert_test_count_down.setText("00:00:00");
                                                    }
                                                    // The controls are enabled only after a frame has
                                                    // parsed completely. They are disabled again after
                                                    // three re-reads in a row have thrown.
                                                    image_fertilizer_start_or_end.setEnabled(true);
                                                    image_fertilizer_circulate.setEnabled(true);
                                                    image_fertilizer_rinse.setEnabled(true);
                                                    image_fertilizer_movement.setEnabled(true);
                                                    image_fertilizer_pump.setEnabled(true);
                                                    image_fertilizer_value_out.setEnabled(true);
                                                    image_fertilizer_value_in_feed.setEnabled(true);
                                                    image_fertilizer_value_in.setEnabled(true);
                                                    // The state query has succeeded, so the retry budget
                                                    // is reset before the control-state query starts to
                                                    // use it.
                                                    connectNum = 0;
                                                    getFertilizerControlState();
                                                }
                                            }catch (Exception e){
                                                //异常错误
                                                if (connectNum < 3) {
                                                    connectNum++;
                                                    getFertilizerState();
                                                }else{
                                                    connectNum = 0;
                                                    image_fertilizer_start_or_end.setEnabled(false);
                                                    image_fertilizer_circulate.setEnabled(false);
                                                    image_fertilizer_rinse.setEnabled(false);
                                                    image_fertilizer_movement.setEnabled(false);
                                                    image_fertilizer_pump.setEnabled(false);
                                                    image_fertilizer_value_out.setEnabled(false);
                                                    image_fertilizer_value_in_feed.setEnabled(false);
                                                    image_fertilizer_value_in.setEnabled(false);
                                                    mpDialog.dismiss();
                                                    MToastUtils.showToast(FertilizerTestActivity.this,"异常错误,请刷新重试!");
                                                }

                                            }
                                        }
                                    } else {
                                        // A CRC mismatch follows the same retry rule as a failed
                                        // status byte.
                                        if (connectNum < 3) {
                                            connectNum++;
                                            getFertilizerState();
                                        } else {
                                            connectNum = 0;
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(FertilizerTestActivity.this, "校验失败,请刷新重试!");
                                        }
                                    }
                                } else {
                                    // An empty CRC result is treated like a mismatch.
                                    if (connectNum < 3) {
                                        connectNum++;
                                        getFertilizerState();
                                    } else {
                                        connectNum = 0;
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(FertilizerTestActivity.this, "校验失败,请刷新重试!");
                                    }
                                }
                            } else {
                                // Not the last chunk yet, so the chunk is only accumulated.
                                sb.append(DataUtil.bytesToHexString(notify_value));
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        //获取设备信息__运动状态
        ControlState = 1;
        ControlState++;
        // Reassembles and parses the control-state reply, which arrives in two chunks because
        // ControlState is 2. It applies the work state and valve bits to the buttons, checks
        // whether a pending command took effect, and restarts the 10-second poll timer.
        myHandlerControlState = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 102011:
                        if (1 != communication) {
                            // ControlStates must be reset to 0 before each control-state query,
                            // for the same reason as States.
                            ControlStates++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if (ControlStates == ControlState) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (!CheckUtil.IsEmpty(crc)) {
                                    crc = crc.substring(2, 4) + crc.substring(0, 2);
                                    if (crc.equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                        start = 18;
                                        end = start + 2;
                                        isSuccessControlState = Integer.parseInt(sb.substring(start, end), 16);
                                        // The dialog is dismissed and the method returns in both
                                        // cases: after a retry has been sent and after giving up.
                                        if (1 == isSuccessControlState || 2 == isSuccessControlState) {
                                            if (connectNum < 3) {
                                                connectNum++;
                                                getFertilizerControlState();
                                            } else {
                                                connectNum = 0;
                                                mpDialog.dismiss();
                                                MToastUtils.showToast(FertilizerTestActivity.this, "查询失败,如多次查询失败请及时检查设备状态！");
                                            }
                                            mpDialog.dismiss();
                                            return;
                                        }
                                        try {
                                            //运行状态
                                            start = 28;
                                            end = start + 2;
                                            work_state = Integer.parseInt(sb.substring(start, end), 16);
                                            if (0 == work_state || 1 == work_state || 2 == work_state) {
                                                fertilizerState = 0;
                                                circulateState = 0;
                                                rinseState = 0;
                                            } else if (3 == work_state) {
                                                fertilizerState = 0;
                                                circulateState = 1;
                                                rinseState = 0;
                                            } else if (4 == work_state) {
                                                fertilizerState = 1;
                                                circulateState = 0;
                                                rinseState = 0;
                                            } else if (5 == work_state) {
                                                fertilizerState = 0;
                                                circulateState = 0;
                                                rinseState = 1;
                                            }
                                            start = end;
                                            end = start + 2;
                                            // project_state is read at hex 30 but not used further
                                            // in this handler.
                                            project_state = Integer.parseInt(sb.substring(start, end), 16);
                                            start = end;
                                            end = start + 2;
                                            // The valve byte is at hex 32, reversed like the other
                                            // bit fields: bit 0 is the outlet valve, 1 the inlet
                                            // valve, 2 the feed valve and 3 the pump.
                                            value_states = DataUtil.hexString2binaryString(sb.substring(start, end)).toCharArray();
                                            value_state = new char[value_states.length];
                                            //颠倒
                                            for (int i = value_states.length; i > 0; i--) {
                                                value_state[value_states.length - i] = value_states[i - 1];
                                            }
                                            outValueState = value_state[0] - 48;
                                            inValueState = value_state[1] - 48;
                                            inFeedState = value_state[2] - 48;
                                            pumpState = value_state[3] - 48;
                                            // tags chooses what a pending command is checked
                                            // against: 2 for valve switches, 3 for starting or
                                            // stopping the system chosen by flag, 4 for the full
                                            // reset. This check must run before the display code
                                            // below, which overwrites the *_record fields with
                                            // this reply's values.
                                            if (2 == tags) {
                                                if (1 == outFlag) {
                                                    // A command counts as successful on any change from
                                                    // the value recorded before it was sent. out_num
                                                    // counts unchanged replies, and the fourth unchanged
                                                    // reply drops the pending state without a toast.
                                                    if (outValueState_record != outValueState) {
                                                        isOut = 0;
                                                        outFlag = 0;
                                                        out_num = 0;
                                                        MToastUtils.showToast(FertilizerTestActivity.this, "出口阀操作成功");
                                                    } else {
                                                        if (out_num < 3) {
                                                            out_num++;
                                                        } else {
                                                            isOut = 0;
                                                            outFlag = 0;
                                                            out_num = 0;
                                                        }
                                                    }
                                                }
                                                if (1 == inFlag) {
                                                    if (inValueState_record != inValueState) {
                                                        isIn = 0;
                                                        inFlag = 0;
                                                        in_num = 0;
                                                        MToastUtils.showToast(FertilizerTestActivity.this, "进口阀操作成功");
                                                    } else {
                                                        if (in_num < 3) {
                                                            in_num++;
                                                        } else {
                                                            isIn = 0;
                                                            inFlag = 0;
                                                            in_num = 0;
                                                        }
                                                    }
                                                }
                                                if (1 == inFeedFlag) {
                                                    if (inFeedState_record != inFeedState) {
                                                        isInFeed = 0;
                                                        inFeedFlag = 0;
                                                        inFeed_num = 0;
                                                        MToastUtils.showToast(FertilizerTestActivity.this, "进料阀操作成功");
                                                    } else {
                                                        if (inFeed_num < 3) {
                                                            inFeed_num++;
                                                        } else {
                                                            isInFeed = 0;
                                                            inFeedFlag = 0;
                                                            inFeed_num = 0;
                                                        }
                                                    }
                                                }
                                                if (1 == pumpFlag) {
                                                    if (pumpState_record != pumpState) {
                                                        isPump = 0;
                                                        pumpFlag = 0;
                                                        pump_num = 0;
                                                        MToastUtils.showToast(FertilizerTestActivity.this, "水泵操作成功");
                                                    } else {
                                                        if (pump_num < 3) {
                                                            pump_num++;
                                                        } else {
                                                            isPump = 0;
                                                            pumpFlag = 0;
                                                            pump_num = 0;
                                                        }
                                                    }
                                                }
                                            } else if (3 == tags) {
                                                // record is set to 1 by the project and control
                                                // handlers after an accepted command, so this check
                                                // runs only on the replies that follow one.
                                                if (1 == record) {
                                                    // A flag of 1 checks rinse, 3 checks circulate and 5
                                                    // checks fertilizer, each against the state recorded
                                                    // before the command.
                                                    if (1 == flag) {
                                                        if (rinseState_record != rinseState) {
                                                            isOut = 0;
                                                            isIn = 0;
                                                            isInFeed = 0;
                                                            isPump = 0;
                                                            record = 0;
                                                            isStop = 0;
                                                            rinse_num = 0;
                                                            MToastUtils.showToast(FertilizerTestActivity.this, "清洗系统操作成功");
                                                        } else {
                                                            if (rinse_num < 3) {
                                                                rinse_num++;
                                                            } else {
                                                                isOut = 0;
                                                                isIn = 0;
                                                                isInFeed = 0;
                                                                isPump = 0;
                                                                record = 0;
                                                                isStop = 0;
                                                                rinse_num = 0;
                                                            }
                                                        }
                                                    } else if (3 == flag) {
                                                        if (circulateState_record != circulateState) {
                                                            isOut = 0;
                                                            isIn = 0;
                                                            isInFeed = 0;
                                                            isPump = 0;
                                                            record = 0;
                                                            isStop = 0;
                                                            circulate_num = 0;
                                                            MToastUtils.showToast(FertilizerTestActivity.this, "循环系统操作成功");
                                                        } else {
                                                            if (circulate_num < 3) {
                                                                circulate_num++;
                                                            } else {
                                                                isOut = 0;
                                                                isIn = 0;
                                                                isInFeed = 0;
                                                                isPump = 0;
                                                                record = 0;
                                                                isStop = 0;
                                                                circulate_num = 0;
                                                            }
                                                        }
                                                    } else if (5 == flag) {
                                                        // For flag 5 the pending state is cleared before the
                                                        // comparison, so the first reply after the command
                                                        // ends the wait whether or not the fertilizer state
                                                        // changed.
                                                        isOut = 0;
                                                        isIn = 0;
                                                        isInFeed = 0;
                                                        isPump = 0;
                                                        record = 0;
                                                        isStop = 0;
                                                        fertilizer_num = 0;
                                                        if (fertilizerState_record != fertilizerState) {
                                                            MToastUtils.showToast(FertilizerTestActivity.this, "施肥系统操作成功");
                                                        } else {
                                                            if (fertilizer_num < 3) {
                                                                fertilizer_num++;
                                                            } else {
                                                                isOut = 0;
                                                                isIn = 0;
                                                                isInFeed = 0;
                                                                isPump = 0;
                                                                record = 0;
                                                                isStop = 0;
                                                                fertilizer_num = 0;
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (4 == tags) {
                                                if (1 == record) {
                                                    // The reset counts as done only when every valve,
                                                    // the pump and all three systems read 0.
                                                    if (outValueState == 0 && inValueState == 0 && pumpState == 0 && inFeedState == 0 && fertilizerState == 0 && circulateState == 0 && rinseState == 0) {
                                                        isOut = 0;
                                                        isIn = 0;
                                                        isInFeed = 0;
                                                        isPump = 0;
                                                        record = 0;
                                                        isStop = 0;
                                                        stop_num = 0;
                                                        MToastUtils.showToast(FertilizerTestActivity.this, "系统恢复成功");
                                                    } else {
                                                        if (stop_num < 3) {
                                                            stop_num++;
                                                        } else {
                                                            isOut = 0;
                                                            isIn = 0;
                                                            isInFeed = 0;
                                                            isPump = 0;
                                                            record = 0;
                                                            isStop = 0;
                                                            stop_num = 0;
                                                        }
                                                    }
                                                }
                                            }
                                            // The display follows the work state. In the idle
                                            // states the system flicker is stopped, and what the
                                            // valves show depends on whether manual mode, movement
                                            // 1, is on.
                                            if (0 == work_state || 1 == work_state || 2 == work_state) {
                                                handlerAn.removeCallbacks(runnableAn);
                                                image_flicker_fertilizer.setVisibility(View.GONE);
                                                image_flicker_circulate.setVisibility(View.GONE);
                                                image_flicker_rinse.setVisibility(View.GONE);
                                                // In manual mode the valve images come from the
                                                // active set. Each valve with a command in flight
                                                // blinks through its own handler every 500 ms until
                                                // its pending flag clears.
                                                if (1 == movement) {
                                                    if (value_state[0] - 48 == 0) {
                                                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_network);
                                                    } else {
                                                        image_fertilizer_value_out.setImageResource(R.drawable.container);
                                                    }
                                                    if (value_state[1] - 48 == 0) {
                                                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_network);
                                                    } else {
                                                        image_fertilizer_value_in.setImageResource(R.drawable.container);
                                                    }
                                                    if (value_state[2] - 48 == 0) {
                                                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_on);
                                                    } else {
                                                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_off);
                                                    }
                                                    if (value_state[3] - 48 == 0) {
                                                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_on);
                                                    } else {
                                                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_off);
                                                    }
                                                    if (1 == isOut) {
                                                        // While a valve command is in flight, its state is
                                                        // held at 100, outside the 0 and 1 the device
                                                        // reports. Its record keeps the value from before
                                                        // the command for the comparison above.
                                                        outValueState = 100;
                                                        handlerOut.removeCallbacks(runnableOut);
                                                        handlerOut.postDelayed(runnableOut, 500);
                                                        image_flicker_value_out.setVisibility(View.VISIBLE);
                                                    } else {
                                                        outValueState = value_state[0] - 48;
                                                        outValueState_record = outValueState;
                                                        handlerOut.removeCallbacks(runnableOut);
                                                        image_flicker_value_out.setVisibility(View.GONE);
                                                    }
                                                    if (1 == isIn) {
                                                        inValueState = 100;
                                                        handlerIn.removeCallbacks(runnableIn);
                                                        handlerIn.postDelayed(runnableIn, 500);
                                                        image_flicker_value_in.setVisibility(View.VISIBLE);
                                                    } else {
                                                        inValueState = value_state[1] - 48;
                                                        inValueState_record = inValueState;
                                                        handlerIn.removeCallbacks(runnableIn);
                                                        image_flicker_value_in.setVisibility(View.GONE);
                                                    }
                                                    if (1 == isInFeed) {
                                                        inFeedState = 100;
                                                        handlerInFeed.removeCallbacks(runnableInFeed);
                                                        handlerInFeed.postDelayed(runnableInFeed, 500);
                                                        image_flicker_value_in_feed.setVisibility(View.VISIBLE);
                                                    } else {
                                                        inFeedState = value_state[2] - 48;
                                                        inFeedState_record = inFeedState;
                                                        handlerInFeed.removeCallbacks(runnableInFeed);
                                                        image_flicker_value_in_feed.setVisibility(View.GONE);
                                                    }
                                                    if (1 == isPump) {
                                                        pumpState = 100;
                                                        handlerPump.removeCallbacks(runnablePump);
                                                        handlerPump.postDelayed(runnablePump, 500);
                                                        image_flicker_pump.setVisibility(View.VISIBLE);
                                                    } else {
                                                        pumpState = value_state[3] - 48;
                                                        pumpState_record = pumpState;
                                                        handlerPump.removeCallbacks(runnablePump);
                                                        image_flicker_pump.setVisibility(View.GONE);
                                                    }
                                                    // The three system states are recorded and then set
                                                    // to 100, outside the 0/1 range, while manual mode
                                                    // is on.
                                                    fertilizerState_record = fertilizerState;
                                                    circulateState_record = circulateState;
                                                    rinseState_record = rinseState;
                                                    fertilizerState = 100;
                                                    circulateState = 100;
                                                    rinseState = 100;
                                                    handler.removeCallbacks(runnable);
                                                    text_fertilizert_test_count_down.setText("00:00:00");
                                                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                                                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                                                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                                                    image_fertilizer_movement.setImageResource(R.drawable.movement_edit);
                                                    tv_fertilizer_movement.setText("退出操作");
                                                } else {
                                                    handlerOut.removeCallbacks(runnableOut);
                                                    image_flicker_value_out.setVisibility(View.GONE);
                                                    handlerIn.removeCallbacks(runnableIn);
                                                    image_flicker_value_in.setVisibility(View.GONE);
                                                    handlerInFeed.removeCallbacks(runnableInFeed);
                                                    image_flicker_value_in_feed.setVisibility(View.GONE);
                                                    handlerPump.removeCallbacks(runnablePump);
                                                    image_flicker_pump.setVisibility(View.GONE);
                                                    if (value_state[0] - 48 == 0) {
                                                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_networks);
                                                    } else {
                                                        image_fertilizer_value_out.setImageResource(R.drawable.containers);
                                                    }
                                                    if (value_state[1] - 48 == 0) {
                                                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_networks);
                                                    } else {
                                                        image_fertilizer_value_in.setImageResource(R.drawable.containers);
                                                    }
                                                    if (value_state[2] - 48 == 0) {
                                                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_ons);
                                                    } else {
                                                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_offs);
                                                    }
                                                    if (value_state[3] - 48 == 0) {
                                                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_ons);
                                                    } else {
                                                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_offs);
                                                    }
                                                    outValueState_record = outValueState;
                                                    inValueState_record = inValueState;
                                                    inFeedState_record = inFeedState;
                                                    pumpState_record = pumpState;
                                                    fertilizerState_record = fertilizerState;
                                                    circulateState_record = circulateState;
                                                    rinseState_record = rinseState;
                                                    fertilizerState = 0;
                                                    circulateState = 0;
                                                    rinseState = 0;
                                                    movement = 0;
                                                    outValueState = 100;
                                                    inValueState = 100;
                                                    inFeedState = 100;
                                                    pumpState = 100;
                                                    handler.removeCallbacks(runnable);
                                                    text_fertilizert_test_count_down.setText("00:00:00");
                                                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_start);
                                                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_start);
                                                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_start);
                                                    image_fertilizer_movement.setImageResource(R.drawable.movement_yes);
                                                    tv_fertilizer_movement.setText("手动操作");
                                                }
                                            } else if (4 == work_state) {
                                                outValueState_record = outValueState;
                                                inValueState_record = inValueState;
                                                inFeedState_record = inFeedState;
                                                pumpState_record = pumpState;
                                                fertilizerState_record = fertilizerState;
                                                circulateState_record = circulateState;
                                                rinseState_record = rinseState;
                                                if (1 == isStop) {
                                                    fertilizerState = 100;
                                                } else {
                                                    fertilizerState = 1;
                                                }
                                                circulateState = 100;
                                                rinseState = 100;
                                                movement = 100;
                                                outValueState = 100;
                                                inValueState = 100;
                                                inFeedState = 100;
                                                pumpState = 100;
                                                // isStart records which system is running: 1
                                                // fertilizer, 2 circulate, 3 rinse, as set in these
                                                // three branches.
                                                isStart = 1;
                                                handlerAn.removeCallbacks(runnableAn);
                                                handlerAn.postDelayed(runnableAn, 500);
                                                image_flicker_fertilizer.setVisibility(View.VISIBLE);
                                                handlerOut.removeCallbacks(runnableOut);
                                                image_flicker_value_out.setVisibility(View.GONE);
                                                handlerIn.removeCallbacks(runnableIn);
                                                image_flicker_value_in.setVisibility(View.GONE);
                                                handlerInFeed.removeCallbacks(runnableInFeed);
                                                image_flicker_value_in_feed.setVisibility(View.GONE);
                                                handlerPump.removeCallbacks(runnablePump);
                                                image_flicker_pump.setVisibility(View.GONE);
                                                if (value_state[0] - 48 == 0) {
                                                    image_fertilizer_value_out.setImageResource(R.drawable.pipe_networks);
                                                } else {
                                                    image_fertilizer_value_out.setImageResource(R.drawable.containers);
                                                }
                                                if (value_state[1] - 48 == 0) {
                                                    image_fertilizer_value_in.setImageResource(R.drawable.pipe_networks);
                                                } else {
                                                    image_fertilizer_value_in.setImageResource(R.drawable.containers);
                                                }
                                                if (value_state[2] - 48 == 0) {
                                                    image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_ons);
                                                } else {
                                                    image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_offs);
                                                }
                                                if (value_state[3] - 48 == 0) {
                                                    image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_ons);
                                                } else {
                                                    image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_offs);
                                                }
                                                image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_end);
                                                image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                                                image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                                                image_fertilizer_movement.setImageResource(R.drawable.movement_no);
                                                tv_fertilizer_movement.setText("已锁定");
                                            } else if (5 == work_state) {
                                                outValueState_record = outValueState;
                                                inValueState_record = inValueState;
                                                inFeedState_record = inFeedState;
                                                pumpState_record = pumpState;
                                                fertilizerState_record = fertilizerState;
                                                circulateState_record = circulateState;
                                                rinseState_record = rinseState;
                                                fertilizerState = 100;
                                                circulateState = 100;
                                                if (1 == isStop) {
                                                    rinseState = 100;
                                                } else {
                                                    rinseState = 1;
                                                }
                                                movement = 100;
                                                outValueState = 100;
                                                inValueState = 100;
                                                inFeedState = 100;
                                                pumpState = 100;
                                                isStart = 3;
                                                handlerAn.removeCallbacks(runnableAn);
                                                handlerAn.postDelayed(runnableAn, 500);
                                                image_flicker_rinse.setVisibility(View.VISIBLE);
                                                handlerOut.removeCallbacks(runnableOut);
                                                image_flicker_value_out.setVisibility(View.GONE);
                                                handlerIn.removeCallbacks(runnableIn);
                                                image_flicker_value_in.setVisibility(View.GONE);
                                                handlerInFeed.removeCallbacks(runnableInFeed);
                                                image_flicker_value_in_feed.setVisibility(View.GONE);
                                                handlerPump.removeCallbacks(runnablePump);
                                                image_flicker_pump.setVisibility(View.GONE);
                                                if (value_state[0] - 48 == 0) {
                                                    image_fertilizer_value_out.setImageResource(R.drawable.pipe_networks);
                                                } else {
                                                    image_fertilizer_value_out.setImageResource(R.drawable.containers);
                                                }
                                                if (value_state[1] - 48 == 0) {
                                                    image_fertilizer_value_in.setImageResource(R.drawable.pipe_networks);
                                                } else {
                                                    image_fertilizer_value_in.setImageResource(R.drawable.containers);
                                                }
                                                if (value_state[2] - 48 == 0) {
                                                    image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_ons);
                                                } else {
                                                    image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_offs);
                                                }
                                                if (value_state[3] - 48 == 0) {
                                                    image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_ons);
                                                } else {
                                                    image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_offs);
                                                }
                                                handler.removeCallbacks(runnable);
                                                text_fertilizert_test_count_down.setText("00:00:00");
                                                image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                                                image_fertilizer_rinse.setImageResource(R.drawable.rinse_end);
                                                image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                                                image_fertilizer_movement.setImageResource(R.drawable.movement_no);
                                                tv_fertilizer_movement.setText("已锁定");
                                            } else if (3 == work_state) {
                                                outValueState_record = outValueState;
                                                inValueState_record = inValueState;
                                                inFeedState_record = inFeedState;
                                                pumpState_record = pumpState;
                                                fertilizerState_record = fertilizerState;
                                                circulateState_record = circulateState;
                                                rinseState_record = rinseState;
                                                fertilizerState = 100;
                                                if (1 == isStop) {
                                                    circulateState = 100;
                                                } else {
                                                    circulateState = 1;
                                                }
                                                rinseState = 100;
                                                movement = 100;
                                                outValueState = 100;
                                                inValueState = 100;
                                                inFeedState = 100;
                                                pumpState = 100;
                                                isStart = 2;
                                                handlerAn.removeCallbacks(runnableAn);
                                                handlerAn.postDelayed(runnableAn, 500);
                                                image_flicker_circulate.setVisibility(View.VISIBLE);
                                                handlerOut.removeCallbacks(runnableOut);
                                                image_flicker_value_out.setVisibility(View.GONE);
                                                handlerIn.removeCallbacks(runnableIn);
                                                image_flicker_value_in.setVisibility(View.GONE);
                                                handlerInFeed.removeCallbacks(runnableInFeed);
                                                image_flicker_value_in_feed.setVisibility(View.GONE);
                                                handlerPump.removeCallbacks(runnablePump);
                                                image_flicker_pump.setVisibility(View.GONE);
                                                if (value_state[0] - 48 == 0) {
                                                    image_fertilizer_value_out.setImageResource(R.drawable.pipe_networks);
                                                } else {
                                                    image_fertilizer_value_out.setImageResource(R.drawable.containers);
                                                }
                                                if (value_state[1] - 48 == 0) {
                                                    image_fertilizer_value_in.setImageResource(R.drawable.pipe_networks);
                                                } else {
                                                    image_fertilizer_value_in.setImageResource(R.drawable.containers);
                                                }
                                                if (value_state[2] - 48 == 0) {
                                                    image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_ons);
                                                } else {
                                                    image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_offs);
                                                }
                                                if (value_state[3] - 48 == 0) {
                                                    image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_ons);
                                                } else {
                                                    image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_offs);
                                                }
                                                handler.removeCallbacks(runnable);
                                                text_fertilizert_test_count_down.setText("00:00:00");
                                                image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                                                image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                                                image_fertilizer_circulate.setImageResource(R.drawable.circulate_end);
                                                image_fertilizer_movement.setImageResource(R.drawable.movement_no);
                                                tv_fertilizer_movement.setText("已锁定");
                                            }
                                            image_fertilizer_start_or_end.setEnabled(true);
                                            image_fertilizer_circulate.setEnabled(true);
                                            image_fertilizer_rinse.setEnabled(true);
                                            image_fertilizer_movement.setEnabled(true);
                                            image_fertilizer_pump.setEnabled(true);
                                            image_fertilizer_value_out.setEnabled(true);
                                            image_fertilizer_value_in_feed.setEnabled(true);
                                            image_fertilizer_value_in.setEnabled(true);
                                            connectNum = 0;
                                            // Any older timer is cancelled first, so only one poll
                                            // runs at a time.
                                            if (!CheckUtil.IsEmpty(timer)) {
                                                timer.cancel();
                                                timer = null;
                                            }
                                            timer = new Timer();
                                            // The first message goes out 10 s after this reply and
                                            // then every 10 s. The TimerTask runs on the timer's
                                            // own thread, so it only posts a message with what 0
                                            // to mHandler and never touches views.
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Message message = new Message();
                                                    message.what = 0;
                                                    mHandler.sendMessage(message);
                                                }
                                            }, 10000, 10000);
                                        } catch (Exception e) {
                                            //异常错误
                                            if (connectNum < 3) {
                                                connectNum++;
                                                getFertilizerControlState();
                                            } else {
                                                connectNum = 0;
                                                image_fertilizer_start_or_end.setEnabled(false);
                                                image_fertilizer_circulate.setEnabled(false);
                                                image_fertilizer_rinse.setEnabled(false);
                                                image_fertilizer_movement.setEnabled(false);
                                                image_fertilizer_pump.setEnabled(false);
                                                image_fertilizer_value_out.setEnabled(false);
                                                image_fertilizer_value_in_feed.setEnabled(false);
                                                image_fertilizer_value_in.setEnabled(false);
                                                mpDialog.dismiss();
                                                MToastUtils.showToast(FertilizerTestActivity.this, "异常错误,请刷新重试!");
                                            }
                                        }
                                        // Dismissed whether the parse succeeded or threw.
                                        mpDialog.dismiss();
                                    } else {
                                        if (connectNum < 3) {
                                            connectNum++;
                                            getFertilizerControlState();
                                        } else {
                                            connectNum = 0;
                                            isSuccessControlState = 1;
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(FertilizerTestActivity.this, "校验失败,请刷新重试!");
                                        }
                                    }
                                } else {
                                    if (connectNum < 3) {
                                        connectNum++;
                                        getFertilizerControlState();
                                    } else {
                                        connectNum = 0;
                                        isSuccessControlState = 1;
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(FertilizerTestActivity.this, "校验失败,请刷新重试!");
                                    }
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
        //控制设备信息
        Control = 0;
        Control++;
        // Handles the single-chunk reply to a valve or pump command, since Control is 1.
        myHandlerControlValue = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 102011:
                        if (1 != communication) {
                            Controls++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if (Controls == Control) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (!CheckUtil.IsEmpty(crc)) {
                                    crc = crc.substring(2, 4) + crc.substring(0, 2);
                                    if (crc.equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                        start = 18;
                                        end = start + 2;
                                        isSuccessControlValue = Integer.parseInt(sb.substring(start, end), 16);
                                        // On failure the four valve states roll back to the values
                                        // recorded before the command.
                                        if (1 == isSuccessControlValue || 2 == isSuccessControlValue) {
                                            mpDialog.dismiss();
                                            outValueState = outValueState_record;
                                            inValueState = inValueState_record;
                                            pumpState = pumpState_record;
                                            inFeedState = inFeedState_record;
                                            MToastUtils.showToast(FertilizerTestActivity.this, "操作失败,如多次操作失败请及时检查设备状态！");
                                        } else {
                                            // Marks the commanded valve as pending. Only the first
                                            // set flag counts, in the order outlet, inlet, feed,
                                            // pump.
                                            if (1 == outFlag) {
                                                isOut = 1;
                                            } else if (1 == inFlag) {
                                                isIn = 1;
                                            } else if (1 == inFeedFlag) {
                                                isInFeed = 1;
                                            } else if (1 == pumpFlag) {
                                                isPump = 1;
                                            }
                                            try {
                                                // Blocks this handler's thread for one second, so
                                                // the follow-up state query goes out a second after
                                                // the acknowledgement.
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            mpDialog.dismiss();
                                            // Re-reads the full state. The control-state reply
                                            // then compares the valve bits with the recorded
                                            // values under tags 2.
                                            getFertilizerState();
                                        }
                                    } else {
                                        mpDialog.dismiss();
                                        outValueState = outValueState_record;
                                        inValueState = inValueState_record;
                                        pumpState = pumpState_record;
                                        inFeedState = inFeedState_record;
                                        MToastUtils.showToast(FertilizerTestActivity.this, "校验失败,请重试!");
                                    }
                                } else {
                                    mpDialog.dismiss();
                                    outValueState = outValueState_record;
                                    inValueState = inValueState_record;
                                    pumpState = pumpState_record;
                                    inFeedState = inFeedState_record;
                                    MToastUtils.showToast(FertilizerTestActivity.this, "校验失败,请重试!");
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
        //项目操作
        Project = 0;
        Project++;
        // Handles the single-chunk reply to a project command. On success it waits a second, sets
        // record and chains into setFertilizerControl. On failure nothing is rolled back.
        myHandlerProject = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 102011:
                        if (1 != communication) {
                            Projects++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if (Projects == Project) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (!CheckUtil.IsEmpty(crc)) {
                                    crc = crc.substring(2, 4) + crc.substring(0, 2);
                                    if (crc.equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                        start = 18;
                                        end = start + 2;
                                        isSuccessProject = Integer.parseInt(sb.substring(start, end), 16);
                                        if (1 == isSuccessProject || 2 == isSuccessProject) {
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(FertilizerTestActivity.this, "操作失败,如多次操作失败请及时检查设备状态！");
                                        } else {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            // record = 1 arms the outcome check in the
                                            // control-state handler.
                                            record = 1;
                                            setFertilizerControl();
                                        }
                                    } else {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(FertilizerTestActivity.this, "校验失败,请重试!");
                                    }
                                } else {
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(FertilizerTestActivity.this, "校验失败,请重试!");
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
        // reset ends up as 1: the control reply is a single chunk.
        reset = 0;
        reset++;
        // Handles the single-chunk reply to a system control command, since reset is 1. Failure
        // restores movement and the three system states from their records. Success waits a
        // second, arms the check with record = 1 and re-reads the state.
        myHandlerControl = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 102011:
                        if (1 != communication) {
                            resets++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if (resets == reset) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (!CheckUtil.IsEmpty(crc)) {
                                    crc = crc.substring(2, 4) + crc.substring(0, 2);
                                    if (crc.equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                        start = 18;
                                        end = start + 2;
                                        isSuccessControl = Integer.parseInt(sb.substring(start, end), 16);
                                        if (1 == isSuccessControl || 2 == isSuccessControl) {
                                            mpDialog.dismiss();
                                            // Restores the values recorded before the command, so
                                            // the display matches the device again.
                                            movement = movement_record;
                                            fertilizerState = fertilizerState_record;
                                            circulateState = circulateState_record;
                                            rinseState = rinseState_record;
                                            MToastUtils.showToast(FertilizerTestActivity.this, "操作失败,如多次操作失败请及时检查设备状态！");
                                        } else {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            record = 1;
                                            mpDialog.dismiss();
                                            getFertilizerState();
                                        }
                                    } else {
                                        mpDialog.dismiss();
                                        movement = movement_record;
                                        fertilizerState = fertilizerState_record;
                                        circulateState = circulateState_record;
                                        rinseState = rinseState_record;
                                        MToastUtils.showToast(FertilizerTestActivity.this, "校验失败,请重试!");
                                    }
                                } else {
                                    mpDialog.dismiss();
                                    movement = movement_record;
                                    fertilizerState = fertilizerState_record;
                                    circulateState = circulateState_record;
                                    rinseState = rinseState_record;
                                    MToastUtils.showToast(FertilizerTestActivity.this, "校验失败,请重试!");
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
    }
}
