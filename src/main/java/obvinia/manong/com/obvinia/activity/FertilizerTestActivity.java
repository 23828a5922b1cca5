/*
 * Runs a fertilizer machine over Bluetooth from one screen. It queries the machine's status and
 * control state, turns the hex replies into alarms, readings and valve or mode flags, and sends
 * valve, mode and fertilizing commands. Each exchange is a chain: a send method resets its own
 * fragment counter and the shared reply buffer sb, and the matching static handler appends
 * fragments until its expected count is reached, then checks the CRC and the status byte. A
 * command leads to a state query, the state reply leads to a control-state query, and that reply
 * re-arms a 10 s polling timer that starts the chain again. The cursor start/end, sb,
 * communication and the _record copies are shared by all reply handlers, and a state value of 100
 * locks its button.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import obvinia.manong.com.obvinia.view.FerilizationDialog;
import obvinia.manong.com.obvinia.view.MainListDialog;

/**
 * 施肥机测试
 * 传感器信息
 * Screen for testing the fertilizer machine. Each valve and the pump has its own blink handler and
 * toggle flag, so each blinks on its own schedule.
 * Sends fertilizer commands to the characteristic named by serviceUUID and characterUUID. Each
 * frame is built as hex text, checksummed, split by splitPacketFor20Byte and written piece by
 * piece, then a progress dialog is shown and a 5 s timeout armed.
 */
public class FertilizerTestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handles replies to setFertilizerControl, which resets its counter resets; the reply is
     * complete when resets equals reset. Like the other five handler fields it is public static so
     * other classes can post to it, and onDestroy sets it to null.
     */
    public static Handler myHandlerControl;
    /**
     * Handles replies to getFertilizerControlState: it decodes the work state and valve bits,
     * confirms or keeps pending the last command, redraws every button and restarts the polling
     * timer.
     */
    public static Handler myHandlerControlState;
    /**
     * Handles replies to the four valve commands; on acknowledgement it marks the clicked valve
     * pending and starts a state query that later confirms the change.
     */
    public static Handler myHandlerControlValue;
    /**
     * Handles replies to setFertilizerMsg; when the parameters are acknowledged it sets record and
     * sends the fertilizing start command.
     */
    public static Handler myHandlerProject;
    /**
     * Handles replies to getFertilizerState: it decodes alarms, position and readings, then starts
     * the control-state query.
     */
    public static Handler myHandlerState;
    /**
     * Connection-event handler assigned in initData; what 0 handles a lost connection and what 2 a
     * restored one.
     */
    public static Handler myHandlers;

    /**
     * Spinner that every send method shows while a reply is pending. It is not cancelable, so it
     * stays until a reply handler, the 5 s timeout in mHandler, the disconnect case in myHandlers
     * or onKeyDown dismisses it.
     */
    private ProgressDialog mpDialog;

    //启动/停止
    private ImageView image_fertilizer_start_or_end;
    /**
     * Overlay that runnableAn shows and hides while isStart is 1, which the control-state reply
     * sets for work_state 4.
     */
    private ImageView image_flicker_fertilizer;
    //大小循环
    private ImageView image_fertilizer_circulate;
    /**
     * Overlay blinked by runnableAn while isStart is 2, set for work_state 3.
     */
    private ImageView image_flicker_circulate;
    //冲洗
    private ImageView image_fertilizer_rinse;
    /**
     * Overlay blinked by runnableAn while isStart is 3, set for work_state 5.
     */
    private ImageView image_flicker_rinse;
    /**
     * Pull-to-refresh container; each pull sends a new state query.
     */
    private SwipeRefreshLayout swipe_of_the_fertilizer;
    /**
     * Shows liquid divided by 10, e.g. a raw 0x0064 = 100 is shown as 10.0.
     */
    private TextView text_fertilizer_liquid;
    /**
     * Shows pressure divided by 100, e.g. a raw 0x00FA = 250 is shown as 2.5.
     */
    private TextView text_fertilizer_pressure;
    /**
     * Shows speed as read, without scaling.
     */
    private TextView text_fertilizer_speed;
    //底肥出孔
    private ImageView image_fertilizer_value_out;
    /**
     * Overlay blinked by runnableOut while isOut marks an outlet command as acknowledged but not
     * yet seen in a control-state reply.
     */
    private ImageView image_flicker_value_out;
    //底肥进孔
    private ImageView image_fertilizer_value_in;
    /**
     * Overlay blinked by runnableIn while isIn is 1 in manual mode.
     */
    private ImageView image_flicker_value_in;
    //循环进孔
    private ImageView image_fertilizer_value_in_feed;
    /**
     * Overlay blinked by runnableInFeed while isInFeed is 1 in manual mode.
     */
    private ImageView image_flicker_value_in_feed;
    //液压泵
    private ImageView image_fertilizer_pump;
    /**
     * Overlay blinked by runnablePump while isPump is 1 in manual mode.
     */
    private ImageView image_flicker_pump;
    //手动操作
    private ImageView image_fertilizer_movement;
    //手动操作文字改变
    private TextView tv_fertilizer_movement;

    /**
     * Blink phase shared by the three mode overlays: 0 means the next tick of runnableAn shows the
     * overlay, 1 means it hides it.
     */
    private int isTrue;
    /**
     * Selects the overlay runnableAn blinks: 1 fertilizing, 2 circulation, 3 rinse. It starts at 0
     * and is set only by the control-state reply, and with any value outside 1–3 the runnable
     * keeps reposting without changing a view.
     */
    private int isStart;
    /**
     * Byte at hex characters 28–29 of the control-state reply: 0, 1 and 2 mean no mode runs, 3
     * circulation, 4 fertilizing and 5 rinse.
     */
    private int work_state;
    /**
     * Number of notification fragments expected for a parameter reply; initView sets it to 1.
     */
    private int Project;
    /**
     * Fragments received for the current parameter reply, reset to 0 by setFertilizerMsg.
     */
    private int Projects;
    private int project_state;
    //标题栏
    private TitleActivity titleActivity;
    private int system_state;
    /**
     * Number of notifications that make up a state reply; initView sets 3 and increments it to 4.
     */
    private int State;
    /**
     * Fragments received for the current state reply, reset by getFertilizerState. Parsing runs
     * only when this equals State, so a reply with another fragment count is never parsed and the
     * 5 s timeout fires instead.
     */
    private int States;
    /**
     * Expected fragment count for the control-state reply: 1 incremented to 2 in initView.
     */
    private int ControlState;
    //0表示继续，1表示施肥控制状态获取成功
    private int ControlStates;
    /**
     * Expected fragment count for a valve reply: 0 incremented to 1 in initView.
     */
    private int Control;
    //0表示继续，1表示阀值设置成功
    private int Controls;
    /**
     * Non-null while an alarm warning is open. A state reply arriving meanwhile opens no second
     * dialog, and the rest of that reply goes unparsed.
     */
    private AlertDialog.Builder errorBuilder;
    //是否获取数据
    //0表示继续，1表示获取施肥控制状态
    private int getDatas;
    /**
     * Raw unsigned 16-bit values from the state reply; pressure and liquid are scaled only for
     * display.
     */
    private int pressure;
    private int speed;
    private int liquid;
    private int weight;
    private int fat_tank_pressure;
    /**
     * Binary digits of the state byte as returned by DataUtil, and the same digits reversed so
     * that index 0 is the rightmost digit.
     */
    private char[] states;
    private char[] state;
    /**
     * Valve byte of the control-state reply as binary digits, and reversed so that index 0 is the
     * outlet bit. value_state stays null until the first control-state reply is parsed, and the
     * valve commands also use it as the template for the byte they send.
     */
    private char[] value_states;
    private char[] value_state;
    /**
     * value_state reversed back into the order of the binary string before it is sent.
     */
    private char[] value_stateSet;
    /**
     * Alarm field as binary digits, and reversed so error[i] is the i-th digit from the right.
     */
    private char[] errors;
    private char[] error;
    /**
     * Set to 1 by alarm bits 1 through 12; confirming a warning while it is 1 finishes the screen.
     */
    private int errorGrade;
    /**
     * Status of the last state query. onClick acts only when it is 0. getFertilizerState and a
     * query timeout set it to 1, and a state reply sets it to its status byte.
     */
    private int isSuccess;
    //0表示继续，1表示施肥配置发送命令成功
    private int isSuccessProject;
    //0表示继续，1表示施肥控制状态查询命令成功
    private int isSuccessControlState;
    //0表示继续，1表示阀值发送命令成功
    private int isSuccessControlValue;
    //0表示继续，1表示施肥控制发送命令成功
    private int isSuccessControl;
    /**
     * 1 while a valve command has been acknowledged but no control-state reply has yet shown the
     * valve changed. In manual mode the valve then blinks and is locked at 100.
     */
    private int isOut;
    private int isIn;
    private int isInFeed;
    private int isPump;
    //区分哪一种操作
    private int flag = 0;
    /**
     * Set to 1 by a click on the matching valve and cleared by the control-state check once the
     * change is confirmed or the retries run out.
     */
    private int outFlag = 0;
    private int inFlag = 0;
    private int inFeedFlag = 0;
    private int pumpFlag = 0;
    /**
     * Valve positions, 0 or 1, as last read or as just clicked. 100 locks the button, because
     * onClick toggles only 0 and 1.
     */
    private int outValueState;
    private int inValueState;
    private int inFeedState;
    private int pumpState;
    /**
     * Blink phases for the four valve overlays, flipped by their runnables.
     */
    private int anmOut = 0;
    private int anmIn = 0;
    private int anmInFeed = 0;
    private int anmPump = 0;
    /**
     * Bit 2 of the state byte.
     */
    private int ble;
    /**
     * Read from shared preferences in initView and onResume. While either is empty, every send
     * method shows the disconnected toast instead of writing, and the disconnect case in
     * myHandlers clears both.
     */
    private String serviceUUID;
    private String characterUUID;
    /**
     * Retry count shared by the state and control-state handlers. Below 3 a failure resends and
     * increments it; at 3 it goes back to 0 and a toast ends the attempt, so a query is tried at
     * most four times in a row.
     */
    private int connectNum;
    //0:继续，1:通信失败
    private int communication;
    /**
     * Bit 0 of the state byte; bit 1 goes to network.
     */
    private int inspection;
    /**
     * Set to 1 once a mode command or the parameters have been acknowledged. It makes the
     * control-state reply check whether the mode changed, and is cleared when that is confirmed or
     * given up.
     */
    private int record;
    /**
     * Expected fragment count for a mode-command reply (1); resets counts the fragments received.
     */
    private int reset;
    private int resets;
    /**
     * Cursor into the hex text in sb, shared by every parser; each parse sets start before reading
     * and advances start = end field by field.
     */
    private int start;
    private int end;
    /**
     * Remaining seconds from the state reply; time is the copy that runnable decrements once per
     * second.
     */
    private int count_down;
    private long time;
    /**
     * The two numbers split from the longitude and latitude text, passed to
     * DataUtil.convertToDecimal.
     */
    private Double[] longitudeArray;
    private Double[] latitudeArray;
    private TextView text_fertilizert_test_scales;
    private TextView text_fertilizert_test_count_down;
    private String latitude;
    private String latitude_direction;
    private String longitude;
    private String longitude_direction;
    private int network;
    /**
     * Coordinates computed by DataUtil.convertToDecimal: x from the longitude text, y from the
     * latitude text.
     */
    private double head_control_x;
    private double head_control_y;
    /**
     * Mode states: 0 means the mode can be started, 1 means it is running and can be stopped, 100
     * means its button is locked. circulateState and rinseState follow the same rule.
     */
    private int fertilizerState = 0;
    /**
     * Copies of the state fields kept when the display is refreshed. A failed or timed-out command
     * rolls back to them, and the control-state check compares new values against them.
     */
    private int fertilizerState_record;
    /**
     * Count of control-state replies that showed no change after a command; the fourth unchanged
     * reply drops the pending state without a success toast.
     */
    private int fertilizer_num;
    private int circulateState = 0;
    private int circulateState_record;
    private int circulate_num;
    private int rinseState = 0;
    private int rinseState_record;
    private int rinse_num;
    private int outValueState_record;
    private int out_num;
    private int inValueState_record;
    private int in_num;
    private int inFeedState_record;
    private int inFeed_num;
    private int pumpState_record;
    private int pump_num;
    /**
     * 0 means manual mode is off and can be entered, 1 means it is on, and 100 means the button is
     * locked while a mode runs.
     */
    private int movement = 0;
    private int movement_record;
    //施肥量
    private String fertilizing;
    //施肥时间
    private String fertilizing_time;
    /**
     * Chooses the check the control-state reply runs: 2 for valves, 3 for system start or stop, 4
     * for reset.
     */
    //2表示设置阀值，3、4表示施肥控制
    private int tags = 0;
    //轮询
    public Timer timer;
    /**
     * One-shot 5 s timer armed by every send method that posts what 1 to mHandler. The reply
     * handlers cancel it when the expected fragment count arrives.
     */
    public Timer timerOut;

    /**
     * Set to 1 when a stop or leaving manual mode is requested. While it is 1, the running mode's
     * state is kept at 100 so the stop cannot be sent twice; it is cleared together with record.
     */
    private int isStop;
    /**
     * Count of control-state replies that did not show every field at 0 after a tags 4 command.
     */
    private int stop_num;

    /**
     * Hex text of the reply being assembled; each send method replaces it with an empty builder,
     * dropping any partial reply.
     */
    StringBuilder sb = new StringBuilder();

    /**
     * Called by FerilizationDialog with the amount and time strings; asks for confirmation before
     * anything is sent.
     */
    private FerilizationDialog.Listener listener = new FerilizationDialog.Listener() {
        @Override
        public void send(final String fertilizings, final String fertilizing_times) {
            // Polling stops while the confirmation is open, so no state query runs while the user
            // decides.
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(FertilizerTestActivity.this);
            builder.setMessage("您确定要开始施肥吗？");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // flag 5 makes setFertilizerControl send mode 4 after myHandlerProject has had
                    // the parameters acknowledged by setFertilizerMsg.
                    flag = 5;
                    fertilizing = fertilizings;
                    fertilizing_time = fertilizing_times;
                    setFertilizerMsg();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (!CheckUtil.IsEmpty(timer)) {
                        timer.cancel();
                        timer = null;
                    }
                    // resume polling the fertilizer state every 10 seconds
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 0;
                            mHandler.sendMessage(message);
                        }
                    }, 10000, 10000);
                }
            });
            builder.create().show();
        }
    };

    /**
     * Handler bound to the looper of the thread that creates the activity; the Timer tasks run on
     * their own threads and only post here. what 0 from the polling timer sends a state query;
     * what 1 from a 5 s timeout ends the exchange as failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after finish() has been called are ignored.
            if (!isFinishing()) {
                if (msg.what == 0) {
                    getFertilizerState();
                }
                // communication timed out: restore the recorded states
                if (msg.what == 1) {
                    mpDialog.dismiss();
                    // Late fragments of the timed-out reply are now ignored by every reply handler
                    // until the next send resets communication.
                    communication = 1;
                    // Only a timed-out query marks isSuccess failed, which blocks every button in
                    // onClick until a later state reply reports status 0.
                    if (1 == getDatas) {
                        isSuccess = 1;
                    }
                    // Valve command timed out: only valves not yet marked pending by an
                    // acknowledgement roll back to their recorded positions.
                    if (2 == tags) {
                        if (isOut == 0) {
                            outValueState = outValueState_record;
                        }
                        if (isIn == 0) {
                            inValueState = inValueState_record;
                        }
                        if (isInFeed == 0) {
                            inFeedState = inFeedState_record;
                        }
                        if (isPump == 0) {
                            pumpState = pumpState_record;
                        }
                    }
                    // Mode command timed out: the three modes and movement roll back. The polling
                    // timer was cancelled when the request was sent and is not restarted here, so
                    // updates wait for a pull-to-refresh or another request.
                    if (3 == tags || 4 == tags) {
                        fertilizerState = fertilizerState_record;
                        circulateState = circulateState_record;
                        rinseState = rinseState_record;
                        movement = movement_record;
                    }
                    MToastUtils.showToast(FertilizerTestActivity.this, "通讯超时,请刷新重试!");
                }
            }
        }
    };

    Handler handler = new Handler();
    /**
     * Countdown tick: decrements time, shows it as hh:mm:ss with two-digit parts, and reposts
     * itself every second while time stays above 0.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The decrement comes first, so the first display, one second after posting, already
            // shows count_down − 1.
            time--;
            // Splits on the full-width colon that formatLongToTimeStr puts between the parts; the
            // text shown uses ASCII colons.
            String[] split = formatLongToTimeStr(time).split("：");
            // The body acts only at the last index, so the padding and setText run once per tick.
            // Each part below 10 gets a leading zero, e.g. 3725 gives '1：2：5' and then 01:02:05.
            for (int i = 0; i < split.length; i++) {
                //倒计时显示（时、分、秒）
                if (i == 2) {
                    if (Integer.valueOf(split[0]) < 10) {
                        split[0] = "0" + split[0];
                    }
                    if (Integer.valueOf(split[1]) < 10) {
                        split[1] = "0" + split[1];
                    }
                    if (Integer.valueOf(split[2]) < 10) {
                        split[2] = "0" + split[2];
                    }
                    text_fertilizert_test_count_down.setText((split[0] + ":" + split[1] + ":" + split[2]));
                }
            }
            // At 0 the chain stops, leaving 00:00:00 on screen; hours above 99 are shown with
            // three digits.
            if (0 < time) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private Handler handlerAn = new Handler();
    /**
     * Blinks the overlay of the running mode chosen by isStart, flipping its visibility every 500
     * ms, so a full on/off cycle takes one second.
     */
    private Runnable runnableAn = new Runnable() {
        @Override
        public void run() {
            if (1 == isStart) {
                if (isTrue == 0) {
                    isTrue = 1;
                    image_flicker_fertilizer.setVisibility(View.VISIBLE);
                } else {
                    isTrue = 0;
                    image_flicker_fertilizer.setVisibility(View.GONE);
                }
            } else if (2 == isStart) {
                if (isTrue == 0) {
                    isTrue = 1;
                    image_flicker_circulate.setVisibility(View.VISIBLE);
                } else {
                    isTrue = 0;
                    image_flicker_circulate.setVisibility(View.GONE);
                }
            } else if (3 == isStart) {
                if (isTrue == 0) {
                    isTrue = 1;
                    image_flicker_rinse.setVisibility(View.VISIBLE);
                } else {
                    isTrue = 0;
                    image_flicker_rinse.setVisibility(View.GONE);
                }
            }
            // Reposts even when isStart matches no branch, so only removeCallbacks in the
            // control-state handler or in onDestroy ends the chain.
            handlerAn.postDelayed(this, 500);
        }
    };

    private Handler handlerOut = new Handler();
    /**
     * Flips the outlet overlay every 500 ms. The manual-mode display starts it while isOut is 1
     * and removes it once the valve settles or another mode is shown.
     */
    private Runnable runnableOut = new Runnable() {
        @Override
        public void run() {
            if (anmOut == 0) {
                anmOut = 1;
                image_flicker_value_out.setVisibility(View.VISIBLE);
            } else {
                anmOut = 0;
                image_flicker_value_out.setVisibility(View.GONE);
            }
            handlerOut.postDelayed(this, 500);
        }
    };


    private Handler handlerIn = new Handler();
    /**
     * Inlet overlay blinker, started and stopped by the control-state display according to isIn.
     */
    private Runnable runnableIn = new Runnable() {
        @Override
        public void run() {
            if (anmIn == 0) {
                anmIn = 1;
                image_flicker_value_in.setVisibility(View.VISIBLE);
            } else {
                anmIn = 0;
                image_flicker_value_in.setVisibility(View.GONE);
            }
            handlerIn.postDelayed(this, 500);
        }
    };

    private Handler handlerInFeed = new Handler();
    /**
     * Feed-valve overlay blinker, driven by isInFeed in the same way.
     */
    private Runnable runnableInFeed = new Runnable() {
        @Override
        public void run() {
            if (anmInFeed == 0) {
                anmInFeed = 1;
                image_flicker_value_in_feed.setVisibility(View.VISIBLE);
            } else {
                anmInFeed = 0;
                image_flicker_value_in_feed.setVisibility(View.GONE);
            }
            handlerInFeed.postDelayed(this, 500);
        }
    };

    private Handler handlerPump = new Handler();
    /**
     * Pump overlay blinker, driven by isPump in the same way.
     */
    private Runnable runnablePump = new Runnable() {
        @Override
        public void run() {
            if (anmPump == 0) {
                anmPump = 1;
                image_flicker_pump.setVisibility(View.VISIBLE);
            } else {
                anmPump = 0;
                image_flicker_pump.setVisibility(View.GONE);
            }
            handlerPump.postDelayed(this, 500);
        }
    };

    /**
     * Reads nothing from the bundle.
     */
    @Override
    public void initParms(Bundle parms) {
    }

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    @Override
    public void initView(View savedInstanceState) {
        // Binds the views, builds the spinner, sends the first state query and assigns the five
        // reply handlers, plus myHandlers through initData. Each reply handler gets its expected
        // fragment count here: 4 for state, 2 for control state, and 1 for valve, parameter and
        // mode replies.
        Application.getInstance().addActivity(this);
        // The UUIDs must be loaded before the first query, because getFertilizerState writes only
        // when both are non-empty.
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
        // The eight control buttons share onClick; the overlay views bound below get no listener.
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
        // Pauses 200 ms on the calling thread before the first query is sent.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // First state query. mpDialog has to exist already, because the query shows it.
        getFertilizerState();
        swipe_of_the_fertilizer = (SwipeRefreshLayout)$(R.id.swipe_of_the_fertilizer);
        // The spinner ends 24 dp from the top, converted to pixels for the current density, e.g.
        // 48 px at density 2.0.
        swipe_of_the_fertilizer.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));
        swipe_of_the_fertilizer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; the query's own progress dialog shows the
                // wait.
                swipe_of_the_fertilizer.setRefreshing(false);
                getFertilizerState();
            }
        });
        // Assigns myHandlers before the message handlers below.
        initData();
        State = 3;
        State++;
        // Assembles and decodes the state reply. Each what 102011 message carries one notification
        // in its 'value' bytes, which is appended to sb as hex. Only the fourth fragment triggers
        // the timeout cancel, the CRC check and the parse. A good parse enables the buttons and
        // calls getFertilizerControlState; a failed status, CRC or parse retries
        // getFertilizerState while connectNum is below 3.
        myHandlerState = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 102011:
                        // Once the timeout has set communication to 1, fragments of the late reply
                        // are ignored.
                        if (1 != communication) {
                            States++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if (States == State) {
                                // The reply is complete, so the pending timeout is cancelled
                                // before parsing; any retry below arms a new one.
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                // The CRC covers every byte except the last two, which carry the
                                // received CRC; e.g. with 60 hex characters, characters 0–55 are
                                // checked against 56–59.
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (!CheckUtil.IsEmpty(crc)) {
                                    // The two CRC bytes are swapped before comparing, e.g. '1A2B'
                                    // becomes '2B1A', the same order the send methods append.
                                    crc = crc.substring(2, 4) + crc.substring(0, 2);
                                    if (crc.equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                        // Status byte at hex characters 18–19, the position right
                                        // after the 2-byte header, length, sequence and window
                                        // fields and the 1-byte type in the request layout. A
                                        // value of 1 or 2 counts as a failed query.
                                        start = 18;
                                        end = start + 2;
                                        isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                        if (1 == isSuccess || 2 == isSuccess) {
                                            // On the first three failures connectNum goes 0→1→2→3
                                            // with a resend each time; the fourth failure finds 3,
                                            // resets it, dismisses the spinner and shows the
                                            // toast.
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
                                                // Alarm field: 8 hex characters from 28, right after
                                                // the 4-character ID and 4-character data-length
                                                // positions of the request layout.
                                                end = start + 8;
                                                errors = DataUtil.hexString2binaryString(sb.substring(start, end)).toCharArray();
                                                // Reversing makes error[i] the i-th binary digit
                                                // from the right, so index 0 is the lowest-order
                                                // bit.
                                                error = new char[errors.length];
                                                // 颠倒
                                                for (int i = errors.length; i > 0; i--) {
                                                    error[errors.length - i] = errors[i - 1];
                                                }
                                                // Since '0' is character 48, error[i] − 48 turns '0'
                                                // or '1' into 0 or 1. Names are joined with a
                                                // full-width comma, added only when text already
                                                // precedes. Bit 0 adds its text without setting
                                                // errorGrade.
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
                                                    // Bits 1 through 12 set errorGrade to 1, so
                                                    // confirming the warning finishes the screen instead
                                                    // of continuing the parse.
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
                                                    // Bits 13 and 14, like bit 0, only add text, so
                                                    // after the warning is confirmed the parse goes on.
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
                                                // Any alarm text delays the rest of the parse until
                                                // the warning is confirmed; with no alarm bits the
                                                // else branch parses straight away.
                                                if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                    mpDialog.dismiss();
                                                    //创建错误提示的对话框
                                                    if (CheckUtil.IsEmpty(errorBuilder)) {
                                                        // Only one warning at a time: with errorBuilder
                                                        // non-null this reply shows nothing more and the
                                                        // control-state query is not sent.
                                                        errorBuilder = new AlertDialog.Builder(FertilizerTestActivity.this);
                                                        errorBuilder.setTitle("警告");
                                                        errorBuilder.setMessage(stringBuilder);
                                                        errorBuilder.setCancelable(false);
                                                        errorBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                //关闭提示接口
                                                                dialog.dismiss();
                                                                // Clearing the builder lets a later reply open a new
                                                                // warning.
                                                                errorBuilder = null;
                                                                try {
                                                                // errorGrade is only ever assigned 1 in this class,
                                                                // so after any of bits 1–12 has been seen once,
                                                                // confirming any later warning also finishes the
                                                                // screen.
                                                                if (1 == errorGrade) {
                                                                    finish();
                                                                } else {
                                                                    // Reads the state byte at 36–37, right after the
                                                                    // 8-character alarm field.
                                                                    start = end;
                                                                    end = start + 2;
                                                                    states = DataUtil.hexString2binaryString(sb.substring(start, end)).toCharArray();
                                                                    state = new char[states.length];
                                                                    //颠倒
                                                                    for (int i = states.length; i > 0; i--) {
                                                                        state[states.length - i] = states[i - 1];
                                                                    }
                                                                    // After reversal, bit 0 gives inspection, bit 1
                                                                    // network and bit 2 ble.
                                                                    inspection = state[0] - 48;
                                                                    network = state[1] - 48;
                                                                    ble = state[2] - 48;
                                                                    start = end;
                                                                    end = start + 22;
                                                                    // Latitude: 22 hex characters (11 bytes) turned into
                                                                    // text by hexStringToString. The first two
                                                                    // characters and the part up to the last character
                                                                    // go to convertToDecimal, and the last character is
                                                                    // kept as the direction, e.g. '3014.5N' gives 30.0,
                                                                    // 14.5 and 'N'. Empty text keeps the previous
                                                                    // values.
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
                                                                    // Longitude: 24 hex characters, split the same way
                                                                    // but with three leading characters, e.g.
                                                                    // '12030.25E' gives 120.0, 30.25 and 'E'.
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
                                                                    // From here on each reading is 4 hex characters (2
                                                                    // bytes, unsigned): fat_tank_pressure at 84–87,
                                                                    // weight at 88–91, pressure at 92–95, speed at 96–99
                                                                    // and liquid at 100–103.
                                                                    fat_tank_pressure = Integer.parseInt(sb.substring(start, end), 16);
                                                                    start = end;
                                                                    end = start + 4;
                                                                    weight = Integer.parseInt(sb.substring(start, end), 16);
                                                                    text_fertilizert_test_scales.setText(weight + "kg");
                                                                    start = end;
                                                                    end = start + 4;
                                                                    pressure = Integer.parseInt(sb.substring(start, end), 16);
                                                                    // Pressure is shown divided by 100, e.g. 250 is
                                                                    // shown as 2.5Mp.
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
                                                                    // Countdown seconds at 104–111 (8 hex characters),
                                                                    // e.g. '00000E10' = 3600 is shown as 00:59:59 after
                                                                    // the first tick.
                                                                    count_down = Integer.parseInt(sb.substring(start, end), 16);
                                                                    time = count_down;
                                                                    // Any running countdown is removed first so only one
                                                                    // chain of posts exists; a zero countdown shows
                                                                    // 00:00:00 without starting it.
                                                                    handler.removeCallbacks(runnable);
                                                                    if(0 != time) {
                                                                        handler.postDelayed(runnable, 1000);
                                                                    }else{
                                                                        text_fertilizert_test_count_down.setText("00:00:00");
                                                                    }
                                                                    // Enables all eight buttons, which the exception
                                                                    // path disables after its last retry.
                                                                    image_fertilizer_start_or_end.setEnabled(true);
                                                                    image_fertilizer_circulate.setEnabled(true);
                                                                    image_fertilizer_rinse.setEnabled(true);
                                                                    image_fertilizer_movement.setEnabled(true);
                                                                    image_fertilizer_pump.setEnabled(true);
                                                                    image_fertilizer_value_out.setEnabled(true);
                                                                    image_fertilizer_value_in_feed.setEnabled(true);
                                                                    image_fertilizer_value_in.setEnabled(true);
                                                                    // A good state reply clears the retry count before
                                                                    // the control-state query, which uses the same
                                                                    // counter.
                                                                    connectNum = 0;
                                                                    getFertilizerControlState();
                                                                }
                                                                } catch (Exception e) {
                                                                    //异常错误
                                                                    if (connectNum < 3) {
                                                                        connectNum++;
                                                                        getFertilizerState();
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
                                                                        MToastUtils.showToast(FertilizerTestActivity.this, "异常错误,请刷新重试!");
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        errorBuilder.create().show();
                                                    }
                                                } else {
                                                    // No alarms: the same layout is parsed at once,
                                                    // starting after the alarm field at end = 36.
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
                                                    text_fertilizert_test_scales.setText(weight + "");
                                                    start = end;
                                                    end = start + 4;
                                                    pressure = Integer.parseInt(sb.substring(start, end), 16);
                                                    text_fertilizer_pressure.setText(pressure / 100.0 + "");
                                                    start = end;
                                                    end = start + 4;
                                                    speed = Integer.parseInt(sb.substring(start, end), 16);
                                                    text_fertilizer_speed.setText(speed + "");
                                                    start = end;
                                                    end = start + 4;
                                                    liquid = Integer.parseInt(sb.substring(start, end), 16);
                                                    text_fertilizer_liquid.setText(liquid / 10.0 + "");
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
                                                    // Clears the retry count and continues the chain
                                                    // with the control-state query.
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
                                        // A CRC mismatch is retried the same way as a failed
                                        // status.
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
                                    // An empty CRC result is treated as a mismatch.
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
                                // Earlier fragments are only appended; the send method emptied the
                                // buffer before writing.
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
        // Assembles the two-fragment control-state reply and decodes work_state and the valve
        // byte. It confirms or keeps pending the last command according to tags, then redraws
        // every button for the current mode, enables the buttons and restarts 10 s polling. Each
        // state field ends at 0, 1 or 100 so onClick knows which buttons act.
        myHandlerControlState = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 102011:
                        if (1 != communication) {
                            ControlStates++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            // The second fragment completes the reply.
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
                                        // Failed status: retry or give up. Either way the spinner
                                        // is dismissed and the rest is skipped, so polling is not
                                        // restarted by this reply.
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
                                            // work_state at 28–29: 0, 1 and 2 clear all three
                                            // modes; 3 sets circulateState, 4 fertilizerState and
                                            // 5 rinseState to 1. Any other value leaves the fields
                                            // as they were and matches none of the display
                                            // branches below.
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
                                            // Byte at 30–31.
                                            start = end;
                                            end = start + 2;
                                            project_state = Integer.parseInt(sb.substring(start, end), 16);
                                            // Valve byte at 32–33, reversed so value_state[0] is
                                            // its lowest bit.
                                            start = end;
                                            end = start + 2;
                                            value_states = DataUtil.hexString2binaryString(sb.substring(start, end)).toCharArray();
                                            value_state = new char[value_states.length];
                                            //颠倒
                                            for (int i = value_states.length; i > 0; i--) {
                                                value_state[value_states.length - i] = value_states[i - 1];
                                            }
                                            // Bit 0 outlet, bit 1 inlet, bit 2 feed valve, bit 3
                                            // pump. Reading them overwrites any 100 lock, and the
                                            // display branches below apply the locks again.
                                            outValueState = value_state[0] - 48;
                                            inValueState = value_state[1] - 48;
                                            inFeedState = value_state[2] - 48;
                                            pumpState = value_state[3] - 48;
                                            // tags 2, after a valve command: a pending valve is
                                            // confirmed when the bit just read differs from its
                                            // _record copy, which still holds the bit from before
                                            // the click.
                                            if (2 == tags) {
                                                if (1 == outFlag) {
                                                    if (outValueState_record != outValueState) {
                                                        isOut = 0;
                                                        outFlag = 0;
                                                        out_num = 0;
                                                        MToastUtils.showToast(FertilizerTestActivity.this, "出口阀操作成功");
                                                    } else {
                                                        // No change yet: out_num counts unchanged replies,
                                                        // and the fourth, with out_num already 3, drops the
                                                        // pending state without a toast. With the first
                                                        // check right after the acknowledgement and 10 s
                                                        // polling after that, this takes about 30 s.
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
                                                // tags 3, after a start command acknowledged with
                                                // record set: flag picks which mode to compare with
                                                // its record. Only flags 1, 3 and 5 leave tags at 3.
                                                if (1 == record) {
                                                    if (1 == flag) {
                                                        // E.g. an idle rinse has rinseState_record 0; the
                                                        // click set rinseState to 1, and a reply with
                                                        // work_state 5 reads 1 again, so 1 ≠ 0 confirms the
                                                        // start.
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
                                                // tags 4, after stop, reset or leaving manual mode:
                                                // confirmed only when every valve and mode field
                                                // reads 0, with the same four-reply limit counted in
                                                // stop_num.
                                                if (1 == record) {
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
                                            // Idle machine: the mode overlays stop, and the
                                            // display depends on whether manual mode is on.
                                            if (0 == work_state || 1 == work_state || 2 == work_state) {
                                                handlerAn.removeCallbacks(runnableAn);
                                                image_flicker_fertilizer.setVisibility(View.GONE);
                                                image_flicker_circulate.setVisibility(View.GONE);
                                                image_flicker_rinse.setVisibility(View.GONE);
                                                // Manual mode: the valves show the drawables without
                                                // the trailing s and can be clicked unless a command
                                                // on them is pending.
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
                                                    // Pending valve: it keeps blinking and its state is
                                                    // set to 100 so a second click is ignored. Its
                                                    // _record copy keeps the bit from before the click
                                                    // for the check above.
                                                    if (1 == isOut) {
                                                        outValueState = 100;
                                                        handlerOut.removeCallbacks(runnableOut);
                                                        handlerOut.postDelayed(runnableOut, 500);
                                                        image_flicker_value_out.setVisibility(View.VISIBLE);
                                                    } else {
                                                        // Settled valve: the bit just read becomes both the
                                                        // clickable state and the new record.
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
                                                    // In manual mode the three mode buttons are locked
                                                    // at 100 after their read values are saved as
                                                    // records, and the countdown is stopped.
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
                                                    // The records keep the values from this reply so a
                                                    // failed or timed-out command can roll back to them.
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
                                                // The countdown started by the state reply keeps
                                                // running here, while the rinse and circulation
                                                // branches stop it and show 00:00:00.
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
                                            // A parsed reply enables all buttons and clears the
                                            // retry count; the locks live in the state fields, not
                                            // in enabled flags.
                                            image_fertilizer_start_or_end.setEnabled(true);
                                            image_fertilizer_circulate.setEnabled(true);
                                            image_fertilizer_rinse.setEnabled(true);
                                            image_fertilizer_movement.setEnabled(true);
                                            image_fertilizer_pump.setEnabled(true);
                                            image_fertilizer_value_out.setEnabled(true);
                                            image_fertilizer_value_in_feed.setEnabled(true);
                                            image_fertilizer_value_in.setEnabled(true);
                                            connectNum = 0;
                                            // Polling restarts after every good control-state
                                            // reply, with a 10 s first delay and period; each tick
                                            // posts what 0 so mHandler sends a new state query.
                                            // Besides here, only onClick's fertilize, stop and
                                            // manual paths and the fertilizing listener restart
                                            // it.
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
                                        // Reached after the parse or after the exception path; a
                                        // retry sent from the catch has its spinner hidden here
                                        // too.
                                        mpDialog.dismiss();
                                    } else {
                                        if (connectNum < 3) {
                                            connectNum++;
                                            getFertilizerControlState();
                                        } else {
                                            connectNum = 0;
                                            // Giving up after CRC failures also leaves
                                            // isSuccessControlState at 1.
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
        // Handles the one-fragment reply to a valve command. A failed status or bad CRC rolls all
        // four valve fields back to their records. Success marks the clicked valve pending and,
        // after a 1 s pause, starts the state and control-state chain that confirms the change.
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
                                        if (1 == isSuccessControlValue || 2 == isSuccessControlValue) {
                                            mpDialog.dismiss();
                                            outValueState = outValueState_record;
                                            inValueState = inValueState_record;
                                            pumpState = pumpState_record;
                                            inFeedState = inFeedState_record;
                                            MToastUtils.showToast(FertilizerTestActivity.this, "操作失败,如多次操作失败请及时检查设备状态！");
                                        } else {
                                            // Only the first set flag, in the order outlet, inlet,
                                            // feed valve, pump, is marked pending; the flags
                                            // themselves stay 1 until the control-state check
                                            // clears them.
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
                                                // Sleeps 1 s on the handler's thread before the
                                                // state query, and only then dismisses the spinner.
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            mpDialog.dismiss();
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
        // Handles the one-fragment reply to setFertilizerMsg. A failure only dismisses the spinner
        // and shows a toast; fertilizerState was not changed before sending, so nothing is rolled
        // back.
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
                                            // record = 1 prepares the control-state check, and
                                            // setFertilizerControl, with flag still 5, sends mode
                                            // 4.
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
        reset = 0;
        reset++;
        // Handles the one-fragment reply to setFertilizerControl. A failure restores movement and
        // the three mode fields from their records; success sets record so the next control-state
        // reply checks the result, pauses 1 s and starts a state query.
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

    //转换成时间格式
    public String formatLongToTimeStr(Long l) {
        // Splits whole seconds into hour, minute and second, joined by full-width colons without
        // padding, e.g. 3725 gives minute 62 and second 5, then hour 1 and minute 2, so '1：2：5'.
        // Values below 60 give '0：0：59' style text. The Long is narrowed with intValue, and
        // runnable splits on the same full-width colon.
        int hour = 0;
        int minute = 0;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = hour + "：" + minute + "：" + second;
        return strtime;
    }
    /**
     * Layout resource for this screen.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_fertilizer_test;
    }
    @Override
    public View bindView() {
        return null;
    }
    /**
     * Sets the title bar text on the view bound in initView.
     */
    @Override
    public void doBusiness(Context mContext) {
        titleActivity.setTitle("施肥机测试");
    }
    @Override
    public void setListener() {

    }
    @Override
    public void widgetClick(View v) {

    }
    /**
     * Builds myHandlers, the connection-event handler. A lost connection (what 0) stops polling,
     * dismisses the spinner, clears the stored UUIDs so every send method refuses until onResume
     * reads non-empty values, and calls connect on MainListDialog.device. A restored connection
     * (what 2) clears all pending flags and retry counters.
     */
    private void initData() {
        myHandlers = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0://设备断开
                        Log.i("ContentValues", "设备已断开连接");
                        // The toast in each case appears only when Utils.Frontdesk returns false;
                        // in case 2 the counter resets sit inside the same condition.
                        if (!Utils.Frontdesk(FertilizerTestActivity.this)) {
                            MToastUtils.showToast(FertilizerTestActivity.this, "设备已断开连接,尝试重新连接！");
                        }
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                        }
                        if (!CheckUtil.IsEmpty(timer)) {
                            timer.cancel();
                            timer = null;
                        }

                        // Cleared in preferences as well as in the fields, so onResume does not
                        // reload the old values.
                        SharedPreferencesUtil.saveData(FertilizerTestActivity.this, "serviceUUID", "");
                        SharedPreferencesUtil.saveData(FertilizerTestActivity.this, "characterUUID", "");
                        serviceUUID = "";
                        characterUUID = "";
                        MainListDialog.bluetoothUtils.connect(MainListDialog.device);
                        break;

                    case 2://连接成功
                        if (!Utils.Frontdesk(FertilizerTestActivity.this)) {
                            isOut = 0;
                            isIn = 0;
                            isInFeed = 0;
                            isPump = 0;
                            isStop = 0;
                            record = 0;
                            out_num = 0;
                            in_num = 0;
                            inFeed_num = 0;
                            pump_num = 0;
                            fertilizer_num = 0;
                            circulate_num = 0;
                            rinse_num = 0;
                            stop_num = 0;
                            MToastUtils.showToast(FertilizerTestActivity.this, "设备连接成功");
                        }
                        break;

                }
                super.handleMessage(msg);
            }
        };
    }
    /**
     * Every button first requires isSuccess 0, i.e. that the last state reply reported success.
     * Each toggle writes the new value into its state field before sending, while the _record copy
     * keeps the old value for rollback. Fields locked at 100 match none of the branches, so locked
     * buttons do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_fertilizer_value_out://底肥出孔
                if (isSuccess != 0) {
                    MToastUtils.showToast(this, "当前未获取到施肥机状态，无法进行此操作!");
                } else {
                    // E.g. outValueState 0 becomes 1 and setFertilizerValueOut sends the valve
                    // byte with bit 0 set; if the command fails, myHandlerControlValue restores 0
                    // from outValueState_record.
                    outFlag = 1;
                    if (outValueState == 0) {
                        outValueState = 1;
                        setFertilizerValueOut();
                    } else if (1 == outValueState) {
                        outValueState = 0;
                        setFertilizerValueOut();
                    }
                }

                break;
            case R.id.image_fertilizer_value_in://底肥进孔
                if (isSuccess != 0) {
                    MToastUtils.showToast(this, "当前未获取到施肥机状态，无法进行此操作!");
                } else {
                    // Inlet valve, bit 1 of the valve byte, handled the same way as the outlet.
                    inFlag = 1;
                    if (inValueState == 0) {
                        inValueState = 1;
                        setFertilizerValueIn();
                    } else if (1 == inValueState) {
                        inValueState = 0;
                        setFertilizerValueIn();
                    }
                }

                break;
            case R.id.image_fertilizer_value_in_feed://循环进孔
                if (isSuccess != 0) {
                    MToastUtils.showToast(this, "当前未获取到施肥机状态，无法进行此操作!");
                } else {
                    // Feed valve, bit 2 of the valve byte.
                    inFeedFlag = 1;
                    if (inFeedState == 0) {
                        inFeedState = 1;
                        setFertilizerValueInFeed();
                    } else if (1 == inFeedState) {
                        inFeedState = 0;
                        setFertilizerValueInFeed();
                    }
                }

                break;
            case R.id.image_fertilizer_pump://液压泵
                if (isSuccess != 0) {
                    MToastUtils.showToast(this, "当前未获取到施肥机状态，无法进行此操作!");
                } else {
                    // Pump, bit 3 of the valve byte.
                    pumpFlag = 1;
                    if (pumpState == 0) {
                        pumpState = 1;
                        setFertilizerValuePump();
                    } else if (1 == pumpState) {
                        pumpState = 0;
                        setFertilizerValuePump();
                    }
                }

                break;
            case R.id.image_fertilizer_start_or_end://启动
                if (isSuccess != 0) {
                    MToastUtils.showToast(this, "当前未获取到施肥机状态，无法进行此操作!");
                } else {
                    // fertilizerState 1 (running) asks to confirm a stop, 100 (locked) does
                    // nothing, and 0 opens FerilizationDialog for amount and time. Polling is
                    // cancelled while either dialog is open.
                    if (1 == fertilizerState || 100 == fertilizerState) {//停止或禁止
                        if (1 == fertilizerState) {
                            if (!CheckUtil.IsEmpty(timer)) {
                                timer.cancel();
                                timer = null;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(FertilizerTestActivity.this);
                            builder.setMessage("当前施肥机正处于施肥状态，您确定要停止施肥吗！");
                            builder.setCancelable(false);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // flag 6 makes setFertilizerControl send 0 with tags 4, and
                                    // isStop keeps the button locked until the reset is confirmed
                                    // or given up.
                                    flag = 6;
                                    isStop = 1;
                                    fertilizerState = 0;
                                    setFertilizerControl();
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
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
                                    }, 10 * 1000, 10 * 1000);
                                }
                            });
                            builder.create().show();
                        }
                    } else {
                        if (!CheckUtil.IsEmpty(timer)) {
                            timer.cancel();
                            timer = null;
                        }
                        // The dialog's send callback is the listener field; closing the dialog in
                        // any way restarts polling.
                        FerilizationDialog ferilizationDialog = new FerilizationDialog(FertilizerTestActivity.this, R.style.Dialog, listener);
                        ferilizationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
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
                                }, 10 * 1000, 10 * 1000);
                            }
                        });
                        ferilizationDialog.show();
                    }
                }

                break;
            case R.id.image_fertilizer_circulate://大小循环
                if (isSuccess != 0) {
                    MToastUtils.showToast(this, "当前未获取到施肥机状态，无法进行此操作!");
                } else {
                    // 0 sends mode 3 with flag 3; 1 sends 0 with flag 4 and sets isStop. The field
                    // changes before sending so a failure can restore it from
                    // circulateState_record.
                    if (circulateState == 0) {//开始
                        flag = 3;
                        circulateState = 1;
                        setFertilizerControl();
                    } else if (1 == circulateState) {//停止
                        flag = 4;
                        isStop = 1;
                        circulateState = 0;
                        setFertilizerControl();
                    }
                }

                break;
            case R.id.image_fertilizer_rinse://冲洗
                if (isSuccess != 0) {
                    MToastUtils.showToast(this, "当前未获取到施肥机状态，无法进行此操作!");
                } else {
                    // 0 sends mode 5 with flag 1; 1 sends 0 with flag 2 and sets isStop.
                    if (rinseState == 0) {//开始
                        flag = 1;
                        rinseState = 1;
                        setFertilizerControl();
                    } else if (1 == rinseState) {//停止
                        flag = 2;
                        isStop = 1;
                        rinseState = 0;
                        setFertilizerControl();
                    }
                }
                break;
            case R.id.image_fertilizer_movement://手动操作
                if (isSuccess != 0) {
                    MToastUtils.showToast(this, "当前未获取到施肥机状态，无法进行此操作!");
                } else {
                    // Entering manual mode needs confirmation, with polling paused while the
                    // question is open.
                    if (movement == 0) {
                        if (!CheckUtil.IsEmpty(timer)) {
                            timer.cancel();
                            timer = null;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(FertilizerTestActivity.this);
                        builder.setMessage("手动操作有风险，请严谨操作，防止意外出现！");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Entering manual mode sends nothing: it unlocks the valve fields
                                // from their records, locks the three modes at 100 and restarts
                                // polling, and the next control-state reply keeps this layout
                                // while movement is 1.
                                movement = 1;
                                image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                                image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                                image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                                image_fertilizer_movement.setImageResource(R.drawable.movement_edit);
                                tv_fertilizer_movement.setText("退出操作");
                                outValueState = outValueState_record;
                                inValueState = inValueState_record;
                                inFeedState = inFeedState_record;
                                pumpState = pumpState_record;
                                if (outValueState == 0) {
                                    image_fertilizer_value_out.setImageResource(R.drawable.pipe_network);
                                } else {
                                    image_fertilizer_value_out.setImageResource(R.drawable.container);
                                }
                                if (inValueState == 0) {
                                    image_fertilizer_value_in.setImageResource(R.drawable.pipe_network);
                                } else {
                                    image_fertilizer_value_in.setImageResource(R.drawable.container);
                                }
                                if (inFeedState == 0) {
                                    image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_on);
                                } else {
                                    image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_off);
                                }

                                if (pumpState == 0) {
                                    image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_on);
                                } else {
                                    image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_off);
                                }
                                rinseState = 100;
                                circulateState = 100;
                                fertilizerState = 100;
                                dialog.dismiss();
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
                                }, 10 * 1000, 10 * 1000);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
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
                                }, 10 * 1000, 10 * 1000);
                            }
                        });
                        builder.create().show();
                    } else if (1 == movement) {
                        if (!CheckUtil.IsEmpty(timer)) {
                            timer.cancel();
                            timer = null;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(FertilizerTestActivity.this);
                        builder.setMessage("退出手动操作后，施肥机将恢复初始状态，是否确定退出手动操作！");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // movement goes to 0 before sending; on failure myHandlerControl
                                // restores it from movement_record.
                                movement = 0;
                                flag = 7;
                                isStop = 1;
                                setFertilizerControl();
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
                        }, 10 * 1000, 10 * 1000);
                    }
                }

                break;
            default:
                break;
        }
    }
    /**
     * Rereads the UUIDs each time the screen resumes, so the send methods use the values currently
     * stored, and sets BluetoothUtils.tags to 12.
     */
    @Override
    protected void onResume() {
        super.onResume();
        serviceUUID = (String) SharedPreferencesUtil.getData(this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(this, "characterUUID", "");
        BluetoothUtils.tags = 12;//施肥机
    }
    //询问设备状态
    public void getFertilizerState() {
        // Status query: function 06, ID 0100, data length 000C and no parameters. It resets
        // States, communication and the reply buffer, and sets isSuccess to 1 so buttons stay
        // blocked until myHandlerState reads a 0 status. With empty UUIDs only the toast is shown
        // and no timeout is armed.
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            getDatas = 1;
            States = 0;
            communication = 0;
            isSuccess = 1;
            sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");

            builder.append("000E");//长度
            builder.append("0000");//序号
            builder.append("0000");//窗口
            builder.append("06");//信息类型
            builder.append("00");//读写
            builder.append("0100");//ID号
            builder.append("000C");//数据长度
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            // CRC of the frame so far with its bytes swapped, followed by the 0000 tail, which is
            // outside the CRC.
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            builder.append("0000");

            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                // Fragments go out 50 ms apart on the calling thread. The last argument differs
                // per request: 50 here, 51 for the control-state query, 52 for valves, 53 for
                // parameters and 54 for mode commands.
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 50);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The spinner is shown only if the activity is not finishing and not already showing
            // it.
            if (!isFinishing()) {
                if (!mpDialog.isShowing()) {
                    mpDialog.show();
                }
            }

            // Polling is cancelled for the whole exchange; a good control-state reply restarts it.
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            if (!CheckUtil.IsEmpty(timerOut)) {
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
            }, 5000);
        } else {
            MToastUtils.showToast(this, "当前设备已断开连接！请检查设备状态！");
        }

    }

    /**
     * Control-state query: function 06, subcommand 0201, parameter length 0004 and no parameters.
     * It follows the same steps as getFertilizerState but resets ControlStates and
     * isSuccessControlState. setFertilizerControl writes to the same subcommand with function 07.
     */
    public void getFertilizerControlState() {
        if (!CheckUtil.IsEmpty(serviceUUID) && (!CheckUtil.IsEmpty(characterUUID))) {
            getDatas = 1;
            ControlStates = 0;
            communication = 0;
            isSuccessControlState = 1;
            sb = new StringBuilder();
            StringBuilder commandStr = new StringBuilder();
            commandStr.append("FFFF");//包头
            commandStr.append("000E");//数据区长度
            commandStr.append("0000");//校验值
            commandStr.append("0000");//预留
            commandStr.append("06");//功能码
            commandStr.append("00");//预留
            commandStr.append("0201");//子命令
            commandStr.append("0004");//参数值长度
            byte[] crcByteCurrent = DataUtil.HexString2Bytes(commandStr
                    .toString());
            String crcStringCurrent = CRC16.getCRC(crcByteCurrent);
            commandStr.append(crcStringCurrent.substring(2, 4)
                    + crcStringCurrent.substring(0, 2));
            commandStr.append("0000");//包尾
            Queue<byte[]> packets = DataUtil.splitPacketFor20Byte(DataUtil
                    .hexStringToBytes(commandStr.toString()));
            for (byte[] packet : packets) {
                MainListDialog.bluetoothUtils.writeCharacteristic(
                        UUID.fromString(serviceUUID),
                        UUID.fromString(characterUUID), packet, 51);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!FertilizerTestActivity.this.isFinishing()) {
                if (!mpDialog.isShowing()) {
                    mpDialog.show();
                }
            }
            if(!CheckUtil.IsEmpty(timer)){
                timer.cancel();
                timer = null;
            }
            if(!CheckUtil.IsEmpty(timerOut)){
                timerOut.cancel();
                timerOut = null;
            }
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    FertilizerTestActivity.this.mHandler.sendMessage(message);
                }
            }, 5*1000); // 5秒后	判定为通信失败
        }else{
            MToastUtils.showToast(FertilizerTestActivity.this,"当前设备已断开连接！请检查设备状态！");
        }
    }
    /**
     * Outlet valve command: function 07, subcommand 0203, and one parameter byte holding all four
     * valve bits. value_state, the bits last read, is copied with bit 0 replaced by outValueState,
     * so the other valves keep their last read positions. tags 2 sends the later control-state
     * check to the valve branch.
     */
    public void setFertilizerValueOut() {
        try {
            if (!CheckUtil.IsEmpty(serviceUUID) && (!CheckUtil.IsEmpty(characterUUID))) {
                tags = 2;
                getDatas = 0;
                Controls = 0;
                communication = 0;
                isSuccessControlValue = 1;
                sb = new StringBuilder();
                StringBuilder commandStr = new StringBuilder();
                commandStr.append("FFFF");//包头
                commandStr.append("000F");//数据区长度
                commandStr.append("0000");//校验值
                commandStr.append("0000");//预留
                commandStr.append("07");//功能码
                commandStr.append("00");//预留
                commandStr.append("0203");//子命令
                commandStr.append("0001");//参数值长度
                // outValueState + 48 turns 0 or 1 into '0' or '1'. The array is shared with the
                // parser, so the change stays in value_state until the next control-state reply
                // replaces it.
                value_state[0] = (char) (outValueState + 48);
                value_stateSet = new char[value_state.length];
                // Reverses back to the order of the binary string as parsed, so index 0 returns to
                // the rightmost position.
                for (int i = value_state.length; i > 0; i--) {
                    value_stateSet[value_state.length - i] = value_state[i - 1];
                }
                StringBuilder sbs = new StringBuilder();
                for (int j = 0; j < value_stateSet.length; j++) {
                    sbs.append(value_stateSet[j]);
                }
                // Left-pads the hex text to two characters, e.g. a result of '9' gets one zero and
                // becomes '09'.
                for (int i = 0; i < 2 - DataUtil.binaryString2hexString(sbs.toString()).length(); i++) {
                    commandStr.append(0);
                }
                commandStr.append(DataUtil.binaryString2hexString(sbs.toString()));
                byte[] crcByteCurrent = DataUtil.HexString2Bytes(commandStr
                        .toString());
                String crcStringCurrent = CRC16.getCRC(crcByteCurrent);
                commandStr.append(crcStringCurrent.substring(2, 4)
                        + crcStringCurrent.substring(0, 2));
                commandStr.append("0000");//包尾
                Queue<byte[]> packets = DataUtil.splitPacketFor20Byte(DataUtil
                        .hexStringToBytes(commandStr.toString()));
                for (byte[] packet : packets) {
                MainListDialog.bluetoothUtils.writeCharacteristic(
                        UUID.fromString(serviceUUID),
                        UUID.fromString(characterUUID), packet, 52);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!FertilizerTestActivity.this.isFinishing()) {
                    if (!mpDialog.isShowing()) {
                        mpDialog.show();
                    }
                }
                if(!CheckUtil.IsEmpty(timer)){
                    timer.cancel();
                    timer = null;
                }
                if(!CheckUtil.IsEmpty(timerOut)){
                    timerOut.cancel();
                    timerOut = null;
                }
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        FertilizerTestActivity.this.mHandler.sendMessage(message);
                    }
                }, 5 * 1000); // 5秒后	判定为通信失败
            }else{
                MToastUtils.showToast(FertilizerTestActivity.this,"当前设备已断开连接！请检查设备状态！");
            }
        }catch (Exception e){
            MToastUtils.showToast(FertilizerTestActivity.this,"操作数据异常！请刷新重试！");
        }
    }
    /**
     * Inlet valve command: the same frame as the outlet command, with bit 1 of the copied valve
     * byte replaced by inValueState.
     */
    public void setFertilizerValueIn() {
        try {
            if (!CheckUtil.IsEmpty(serviceUUID) && (!CheckUtil.IsEmpty(characterUUID))) {
                tags = 2;
                getDatas = 0;
                Controls = 0;
                communication  = 0;
                isSuccessControlValue = 1;
                sb = new StringBuilder();
                StringBuilder commandStr = new StringBuilder();
                commandStr.append("FFFF");//包头
                commandStr.append("000F");//数据区长度
                commandStr.append("0000");//校验值
                commandStr.append("0000");//预留
                commandStr.append("07");//功能码
                commandStr.append("00");//预留
                commandStr.append("0203");//子命令
                commandStr.append("0001");//参数值长度
                // Only index 1 changes; the other three bits are sent as last read.
                value_state[1] = (char) (inValueState + 48);
                value_stateSet = new char[value_state.length];
                for (int i = value_state.length; i > 0; i--) {
                    value_stateSet[value_state.length - i] = value_state[i - 1];
                }
                StringBuilder sbs = new StringBuilder();
                for (int j = 0; j < value_stateSet.length; j++) {
                    sbs.append(value_stateSet[j]);
                }
                for (int i = 0; i < 2 - DataUtil.binaryString2hexString(sbs.toString()).length(); i++) {
                    commandStr.append(0);
                }
                commandStr.append(DataUtil.binaryString2hexString(sbs.toString()));
                byte[] crcByteCurrent = DataUtil.HexString2Bytes(commandStr.toString());
                String crcStringCurrent = CRC16.getCRC(crcByteCurrent);
                commandStr.append(crcStringCurrent.substring(2, 4) + crcStringCurrent.substring(0, 2));
                commandStr.append("0000");//包尾
                Queue<byte[]> packets = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(commandStr.toString()));
                for (byte[] packet : packets) {
                   MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID),
                            UUID.fromString(characterUUID), packet, 52);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!FertilizerTestActivity.this.isFinishing()) {
                    if (!mpDialog.isShowing()) {
                        mpDialog.show();
                    }
                }
                if(!CheckUtil.IsEmpty(timer)){
                    timer.cancel();
                    timer = null;
                }
                if(!CheckUtil.IsEmpty(timerOut)){
                    timerOut.cancel();
                    timerOut = null;
                }
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        FertilizerTestActivity.this.mHandler.sendMessage(message);
                    }
                }, 5 * 1000); // 5秒后	判定为通信失败

            } else {
                MToastUtils.showToast(FertilizerTestActivity.this, "当前设备已断开连接！请检查设备状态！");
            }
        }catch (Exception e){
            MToastUtils.showToast(FertilizerTestActivity.this, "操作数据异常！请刷新重试！");
        }
    }
    /**
     * Feed-valve command: the same frame, with bit 2 replaced by inFeedState.
     */
    public void setFertilizerValueInFeed() {

        try {
            if (!CheckUtil.IsEmpty(serviceUUID) && (!CheckUtil.IsEmpty(characterUUID))) {
                tags = 2;
                getDatas = 0;
                Controls = 0;
                communication  = 0;
                isSuccessControlValue = 1;
                sb = new StringBuilder();
                StringBuilder commandStr = new StringBuilder();
                commandStr.append("FFFF");//包头
                commandStr.append("000F");//数据区长度
                commandStr.append("0000");//校验值
                commandStr.append("0000");//预留
                commandStr.append("07");//功能码
                commandStr.append("00");//预留
                commandStr.append("0203");//子命令
                commandStr.append("0001");//参数值长度
                // Only index 2 changes; the other bits keep their last read values.
                value_state[2] = (char) (inFeedState + 48);
                value_stateSet = new char[value_state.length];
                for (int i = value_state.length; i > 0; i--) {
                    value_stateSet[value_state.length - i] = value_state[i - 1];
                }
                StringBuilder sbs = new StringBuilder();
                for (int j = 0; j < value_stateSet.length; j++) {
                    sbs.append(value_stateSet[j]);
                }
                for (int i = 0; i < 2 - DataUtil.binaryString2hexString(sbs.toString()).length(); i++) {
                    commandStr.append(0);
                }
                commandStr.append(DataUtil.binaryString2hexString(sbs.toString()));
                byte[] crcByteCurrent = DataUtil.HexString2Bytes(commandStr
                        .toString());
                String crcStringCurrent = CRC16.getCRC(crcByteCurrent);
                commandStr.append(crcStringCurrent.substring(2, 4)
                        + crcStringCurrent.substring(0, 2));
                commandStr.append("0000");//包尾
                Queue<byte[]> packets = DataUtil.splitPacketFor20Byte(DataUtil
                        .hexStringToBytes(commandStr.toString()));
                for (byte[] packet : packets) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID),
                            UUID.fromString(characterUUID), packet, 52);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!FertilizerTestActivity.this.isFinishing()) {
                    if (!mpDialog.isShowing()) {
                        mpDialog.show();
                    }
                }
                if(!CheckUtil.IsEmpty(timer)){
                    timer.cancel();
                    timer = null;
                }
                if(!CheckUtil.IsEmpty(timerOut)){
                    timerOut.cancel();
                    timerOut = null;
                }
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        FertilizerTestActivity.this.mHandler.sendMessage(message);
                    }
                }, 5 * 1000); // 5秒后	判定为通信失败
            } else {
                MToastUtils.showToast(FertilizerTestActivity.this, "当前设备已断开连接！请检查设备状态！");
            }

        }catch (Exception e){
            MToastUtils.showToast(FertilizerTestActivity.this, "操作数据异常！请刷新重试！");
        }

    }
    /**
     * Pump command: the same frame, with bit 3 replaced by pumpState.
     */
    public void setFertilizerValuePump() {
        try {
        if (!CheckUtil.IsEmpty(serviceUUID) && (!CheckUtil.IsEmpty(characterUUID))) {
            tags = 2;
            getDatas = 0;
            Controls = 0;
            communication  = 0;
            isSuccessControlValue = 1;
            sb = new StringBuilder();
            StringBuilder commandStr = new StringBuilder();
            commandStr.append("FFFF");//包头
            commandStr.append("000F");//数据区长度
            commandStr.append("0000");//校验值
            commandStr.append("0000");//预留
            commandStr.append("07");//功能码
            commandStr.append("00");//预留
            commandStr.append("0203");//子命令
            commandStr.append("0001");//参数值长度
            // Only index 3 changes; value_state must already hold a parsed reply, or the catch
            // shows the toast.
            value_state[3] = (char) (pumpState + 48);
            value_stateSet = new char[value_state.length];
            for (int i = value_state.length; i > 0; i--) {
                value_stateSet[value_state.length - i] = value_state[i - 1];
            }
            StringBuilder sbs = new StringBuilder();
            for (int j = 0; j < value_stateSet.length; j++) {
                sbs.append(value_stateSet[j]);
            }
            for (int i = 0; i < 2 - DataUtil.binaryString2hexString(sbs.toString()).length(); i++) {
                commandStr.append(0);
            }
            commandStr.append(DataUtil.binaryString2hexString(sbs.toString()));
            byte[] crcByteCurrent = DataUtil.HexString2Bytes(commandStr
                    .toString());
            String crcStringCurrent = CRC16.getCRC(crcByteCurrent);
            commandStr.append(crcStringCurrent.substring(2, 4)
                    + crcStringCurrent.substring(0, 2));
            commandStr.append("0000");//包尾
            Queue<byte[]> packets = DataUtil.splitPacketFor20Byte(DataUtil
                    .hexStringToBytes(commandStr.toString()));
            for (byte[] packet : packets) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID),
                        UUID.fromString(characterUUID), packet, 52);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!FertilizerTestActivity.this.isFinishing()) {
                if (!mpDialog.isShowing()) {
                    mpDialog.show();
                }
            }
            if(!CheckUtil.IsEmpty(timer)){
                timer.cancel();
                timer = null;
            }
            if(!CheckUtil.IsEmpty(timerOut)){
                timerOut.cancel();
                timerOut = null;
            }
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    FertilizerTestActivity.this.mHandler.sendMessage(message);
                }
            }, 5 * 1000); // 5秒后	判定为通信失败
        } else {
            MToastUtils.showToast(FertilizerTestActivity.this, "当前设备已断开连接！请检查设备状态！");
        }
        }catch (Exception e){
            MToastUtils.showToast(FertilizerTestActivity.this, "操作数据异常！请刷新重试！");
        }
    }
    /**
     * Sends the fertilizing parameters: function 07, subcommand 0307, then fertilizing_time × 60
     * as 8 hex characters and fertilizing as 4. E.g. time '1.5' and amount '100' give '0000005a'
     * and '0064', lowercase from Integer.toHexString. It resets Projects, and myHandlerProject
     * sends the start command after an acknowledgement.
     */
    public void setFertilizerMsg() {
        try {
        if (!CheckUtil.IsEmpty(serviceUUID) && (!CheckUtil.IsEmpty(characterUUID))) {
            getDatas = 0;
            Projects = 0;
            communication = 0;
            isSuccessProject = 1;
            sb = new StringBuilder();
            StringBuilder commandStr = new StringBuilder();
            commandStr.append("FFFF");//包头
            commandStr.append("0014");//数据区长度
            commandStr.append("0000");//校验值
            commandStr.append("0000");//预留
            commandStr.append("07");//功能码
            commandStr.append("00");//预留
            commandStr.append("0307");//子命令
            commandStr.append("0002");//参数值长度
            // This local time shadows the countdown field, which stays untouched. The product is
            // truncated to int, e.g. 0.99 × 60 = 59.4 gives 59.
            long time = (int) (Double.valueOf(fertilizing_time) * 60.0);
            //施肥时间
            for (int i = 0; i < 8 - Integer.toHexString((int) time).length(); i++) {
                commandStr.append(0);
            }
            commandStr.append(Integer.toHexString((int) (Double.valueOf(fertilizing_time) * 60)));
            //施肥量
            for (int i = 0; i < 4 - Integer.toHexString(Integer.valueOf(fertilizing)).length(); i++) {
                commandStr.append(0);
            }
            commandStr.append(Integer.toHexString(Integer.valueOf(fertilizing)));
            byte[] crcByteCurrent = DataUtil
                    .HexString2Bytes(commandStr.toString());
            String crcStringCurrent = CRC16.getCRC(crcByteCurrent);
            commandStr.append(crcStringCurrent.substring(2, 4)
                    + crcStringCurrent.substring(0, 2));
            commandStr.append("0000");//包尾
            Queue<byte[]> packets = DataUtil.splitPacketFor20Byte(DataUtil
                    .hexStringToBytes(commandStr.toString()));
            for (byte[] packet : packets) {
            MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID),
                        UUID.fromString(characterUUID), packet, 53);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!FertilizerTestActivity.this.isFinishing()) {
                if (!mpDialog.isShowing()) {
                    mpDialog.show();
                }
            }
            if(!CheckUtil.IsEmpty(timer)){
                timer.cancel();
                timer = null;
            }
            if(!CheckUtil.IsEmpty(timerOut)){
                timerOut.cancel();
                timerOut = null;
            }
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    FertilizerTestActivity.this.mHandler.sendMessage(message);
                }
            }, 5 * 1000); // 5秒后	判定为通信失败
        } else {
            MToastUtils.showToast(FertilizerTestActivity.this, "当前设备已断开连接！请检查设备状态！");
        }
        }catch (Exception e){
            MToastUtils.showToast(FertilizerTestActivity.this, "操作数据异常！请刷新重试！");
        }
    }
    /**
     * Mode command: function 07, subcommand 0201, and one byte chosen by flag: 5 for flag 1, 3 for
     * flag 3, 4 for flag 5. These match the work_state values the control-state reply gives for
     * rinse, circulation and fertilizing. Any other flag sends 0 and switches tags to 4, so the
     * check expects every field at 0. It resets resets for myHandlerControl.
     */
    public void setFertilizerControl() {
        try {
            if (!CheckUtil.IsEmpty(serviceUUID) && (!CheckUtil.IsEmpty(characterUUID))) {
                tags = 3;
                getDatas = 0;
                resets = 0;
                communication = 0;
                isSuccessControl = 1;
                sb = new StringBuilder();
                StringBuilder commandStr = new StringBuilder();
                commandStr.append("FFFF");//包头
                commandStr.append("000F");//数据区长度
                commandStr.append("0000");//校验值
                commandStr.append("0000");//预留
                commandStr.append("07");//功能码
                commandStr.append("00");//预留
                commandStr.append("0201");//子命令
                commandStr.append("0001");//参数值长度
                if (1 == flag) {
                    // Integer.toHexString(5) is '5', so one zero is prepended to give '05'.
                    for (int i = 0; i < 2 - Integer.toHexString(5).length(); i++) {
                        commandStr.append(0);
                    }
                    commandStr.append(Integer.toHexString(Integer.valueOf(5)));
                } else if (3 == flag) {
                    for (int i = 0; i < 2 - Integer.toHexString(3).length(); i++) {
                        commandStr.append(0);
                    }
                    commandStr.append(Integer.toHexString(Integer.valueOf(3)));
                } else if (5 == flag) {
                    for (int i = 0; i < 2 - Integer.toHexString(4).length(); i++) {
                        commandStr.append(0);
                    }
                    commandStr.append(Integer.toHexString(Integer.valueOf(4)));
                }else{
                    // Flags 2, 4, 6 and 7 all end up here.
                    tags = 4;
                    for (int i = 0; i < 2 - Integer.toHexString(0).length(); i++) {
                        commandStr.append(0);
                    }
                    commandStr.append(Integer.toHexString(Integer.valueOf(0)));
                }
                byte[] crcByteCurrent = DataUtil.HexString2Bytes(commandStr
                        .toString());
                String crcStringCurrent = CRC16.getCRC(crcByteCurrent);
                commandStr.append(crcStringCurrent.substring(2, 4)
                        + crcStringCurrent.substring(0, 2));
                commandStr.append("0000");//包尾
                Queue<byte[]> packets = DataUtil.splitPacketFor20Byte(DataUtil
                        .hexStringToBytes(commandStr.toString()));
                for (byte[] packet : packets) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID),
                            UUID.fromString(characterUUID), packet, 54);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!FertilizerTestActivity.this.isFinishing()) {
                    if (!mpDialog.isShowing()) {
                        mpDialog.show();
                    }
                }
                if(!CheckUtil.IsEmpty(timer)){
                    timer.cancel();
                    timer = null;
                }
                if(!CheckUtil.IsEmpty(timerOut)){
                    timerOut.cancel();
                    timerOut = null;
                }
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        FertilizerTestActivity.this.mHandler.sendMessage(message);
                    }
                }, 5 * 1000); // 5秒后	判定为通信失败
            } else {
                MToastUtils.showToast(FertilizerTestActivity.this, "当前设备已断开连接！请检查设备状态！");
            }
        }catch (Exception e){
            MToastUtils.showToast(FertilizerTestActivity.this, "操作数据异常！请刷新重试！");
        }
    }
    /**
     * Back cancels both timers, dismisses the spinner and finishes with the zoom animations. The
     * method returns false for every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!CheckUtil.IsEmpty(timer)){
                timer.cancel();
                timer = null;
            }
            if(!CheckUtil.IsEmpty(timerOut)){
                timerOut.cancel();
                timerOut = null;
            }
            if(!CheckUtil.IsEmpty(mpDialog)) {
                    mpDialog.dismiss();
            }
            FertilizerTestActivity.this.finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        return false;
    }
    /**
     * Stops both timers and removes all six self-reposting runnables so none runs after
     * destruction. The static handler fields are cleared last, so they no longer refer to this
     * activity's handlers.
     */
    @Override
    protected void onDestroy(){
        if(!CheckUtil.IsEmpty(timer)){
            timer.cancel();
            timer = null;
        }
        if(!CheckUtil.IsEmpty(timerOut)){
            timerOut.cancel();
            timerOut = null;
        }
        handler.removeCallbacks(runnable);
        handlerAn.removeCallbacks(runnableAn);
        handlerOut.removeCallbacks(runnableOut);
        handlerIn.removeCallbacks(runnableIn);
        handlerInFeed.removeCallbacks(runnableInFeed);
        handlerPump.removeCallbacks(runnablePump);
        super.onDestroy();
        myHandlerControl = myHandlerControlState = myHandlerControlValue = myHandlerProject = myHandlerState = myHandlers = null;
    }
}
