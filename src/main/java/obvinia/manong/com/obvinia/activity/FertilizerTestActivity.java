package obvinia.manong.com.obvinia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Timer;
import java.util.TimerTask;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.view.FerilizationDialog;

/**
 * Screen for testing the fertilizer machine. Each valve and the pump has its own blink handler and
 * toggle flag, so each blinks on its own schedule.
 */
public class FertilizerTestActivity extends BaseActivity implements View.OnClickListener {
    public static Handler myHandlerControl;
    public static Handler myHandlerControlState;
    public static Handler myHandlerControlValue;
    public static Handler myHandlerProject;
    public static Handler myHandlerState;
    public static Handler myHandlers;

    private ProgressDialog mpDialog;

    private ImageView image_fertilizer_start_or_end;
    private ImageView image_flicker_fertilizer;
    private ImageView image_fertilizer_circulate;
    private ImageView image_flicker_circulate;
    private ImageView image_fertilizer_rinse;
    private ImageView image_flicker_rinse;
    private SwipeRefreshLayout swipe_of_the_fertilizer;
    private TextView text_fertilizer_liquid;
    private TextView text_fertilizer_pressure;
    private TextView text_fertilizer_speed;
    private ImageView image_fertilizer_value_out;
    private ImageView image_flicker_value_out;
    private ImageView image_fertilizer_value_in;
    private ImageView image_flicker_value_in;
    private ImageView image_fertilizer_value_in_feed;
    private ImageView image_flicker_value_in_feed;
    private ImageView image_fertilizer_pump;
    private ImageView image_flicker_pump;
    private ImageView image_fertilizer_movement;
    private TextView tv_fertilizer_movement;

    private int isTrue;
    private int isStart;
    private int work_state;
    private int Project;
    private int Projects;
    private int project_state;
    private TitleActivity titleActivity;
    private int system_state;
    private int State;
    private int States;
    private int ControlState;
    private int ControlStates;
    private int Control;
    private int Controls;
    private AlertDialog.Builder errorBuilder;
    private int getDatas;
    private int pressure;
    private int speed;
    private int liquid;
    private int weight;
    private int fat_tank_pressure;
    private char[] states;
    private char[] state;
    private char[] value_states;
    private char[] value_state;
    private char[] value_stateSet;
    private char[] errors;
    private char[] error;
    private int errorGrade;
    private int isSuccess;
    private int isSuccessProject;
    private int isSuccessControlState;
    private int isSuccessControlValue;
    private int isSuccessControl;
    private int isOut;
    private int isIn;
    private int isInFeed;
    private int isPump;
    private int flag = 0;
    private int outFlag = 0;
    private int inFlag = 0;
    private int inFeedFlag = 0;
    private int pumpFlag = 0;
    private int outValueState;
    private int inValueState;
    private int inFeedState;
    private int pumpState;
    private int anmOut = 0;
    private int anmIn = 0;
    private int anmInFeed = 0;
    private int anmPump = 0;
    private int ble;
    private String serviceUUID;
    private String characterUUID;
    private int connectNum;
    private int communication;
    private int inspection;
    private int record;
    private int reset;
    private int resets;
    private int start;
    private int end;
    private int count_down;
    private long time;
    private Double[] longitudeArray;
    private Double[] latitudeArray;
    private TextView text_fertilizert_test_scales;
    private TextView text_fertilizert_test_count_down;
    private String latitude;
    private String latitude_direction;
    private String longitude;
    private String longitude_direction;
    private int network;
    private double head_control_x;
    private double head_control_y;
    private int fertilizerState = 0;
    private int fertilizerState_record;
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
    private int movement = 0;
    private int movement_record;
    private String fertilizing;
    private String fertilizing_time;
    private int tags = 0;
    //轮询
    public Timer timer;
    public Timer timerOut;

    private int isStop;
    private int stop_num;

    StringBuilder sb = new StringBuilder();

    private FerilizationDialog.Listener listener = new FerilizationDialog.Listener() {
        @Override
        public void send(final String fertilizings, final String fertilizing_times) {
            // Polling stops while the confirmation dialog is open. Only the cancel button restarts
            // it here, so confirming leaves polling off.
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
                    // flag is set before setFertilizerMsg() runs, so that call already sees the
                    // new value.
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
                    // The first poll fires after 10 seconds, not at once. It then repeats every 10
                    // seconds until the timer is cancelled.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the timer's own thread. Sending a message to
                            // mHandler moves getFertilizerState() onto the thread that owns the
                            // views.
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

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped, so late timer
            // ticks don't touch a closing screen.
            if (!isFinishing()) {
                if (msg.what == 0) {
                    getFertilizerState();
                }
                // communication timed out: restore the recorded states
                if (msg.what == 1) {
                    // This branch assumes mpDialog has already been created. A timeout arriving
                    // before that would throw a NullPointerException.
                    mpDialog.dismiss();
                    communication = 1;
                    if (1 == getDatas) {
                        isSuccess = 1;
                    }
                    // For tags 2, only the valves and pump whose is* flag is 0 get their recorded
                    // state back. The others keep their current value.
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
                    // For tags 3 or 4, all three process states and the movement get their
                    // recorded values back.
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

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity. Posted
     * runnables therefore run on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // time is decremented before it is shown, so the first tick already displays one
            // second less than the starting value.
            time--;
            // The split uses the full-width colon "：". If formatLongToTimeStr() returns fewer than
            // three parts, the i == 2 branch is never reached and the text is not updated.
            String[] split = formatLongToTimeStr(time).split("：");
            for (int i = 0; i < split.length; i++) {
                //倒计时显示（时、分、秒）
                if (i == 2) {
                    // Each part must parse as an integer, or Integer.valueOf throws
                    // NumberFormatException. For example, "1：5：9" is shown as "01:05:09".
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
            // Rescheduling stops once time reaches 0. For example, a start value of 3 shows
            // 00:00:02, 00:00:01 and then 00:00:00.
            if (0 < time) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private Handler handlerAn = new Handler();
    /**
     * Toggling every 500 ms gives a full blink cycle of one second. isStart picks the image: 1 is
     * fertilizing, 2 is circulating, 3 is rinsing. All three share isTrue, so switching isStart
     * keeps the current phase.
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
            // The runnable reposts itself whatever isStart is. It keeps running until its
            // callbacks are removed from handlerAn.
            handlerAn.postDelayed(this, 500);
        }
    };

    private Handler handlerOut = new Handler();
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
            // This reposts unconditionally, like the other blink runnables. Each one needs its own
            // removeCallbacks on its own handler to stop.
            handlerOut.postDelayed(this, 500);
        }
    };


    private Handler handlerIn = new Handler();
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

    @Override
    public void initParms(Bundle parms) {
    }
}
