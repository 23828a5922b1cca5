/*
 * Simulates the control panel of a fertilizer machine on screen. It has three operations that lock
 * each other out (fertilizing, circulation and rinse) and a manual mode in which an outlet valve,
 * an inlet valve, a feed valve and a pump can be toggled. Every control keeps an int state where 0
 * and 1 mean off and on and 100 means locked, and onClick acts only on 0 or 1. Starting an
 * operation therefore locks the other controls by writing 100, saving their previous values in the
 * matching _record fields, and ending it restores them. Fertilizing is started through
 * FerilizationDialog, whose listener sets a countdown in seconds that one Handler ticks once per
 * second. A second Handler blinks the icon of whichever operation isStart names every 500 ms, and
 * onDestroy removes both callbacks.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.view.FerilizationDialog;

/**
 * Each click branch sets the images of every affected control itself rather than deriving them
 * from the states in one place. Any change to what a state value means must be repeated in every
 * branch that draws that control.
 */
public class OperationDemoActivity extends BaseActivity implements View.OnClickListener {
    private TitleActivity titleActivity;
    //下拉刷新第一层布局
    private SwipeRefreshLayout swipe_of_the_fertilizer;
    /**
     * The three image_flicker_* views are overlays that runnableAn shows and hides in turn.
     * image_fertilizer_circulate and image_fertilizer_rinse are the tappable circulation and rinse
     * buttons.
     */
    private ImageView image_fertilizer_circulate, image_fertilizer_rinse, image_flicker_circulate, image_flicker_rinse;
    //冲洗，循环系统
    private int rinseState, circulateState, rinseState_record, circulateState_record;
    private ImageView image_fertilizer_movement, image_flicker_fertilizer;
    private TextView tv_fertilizer_movement;
    /*
    各状态取值：
            0     关闭
            1     开启
            100   锁定，不可点击
    isStart:
            当前闪烁的系统   1:施肥  2:循环系统  3:冲洗系统
     */
    private int fertilizerState, fertilizerState_record, movement, movement_record, isStart;
    //总时间
    private long time;
    //闪烁切换标记
    private int isTrue;
    //施肥机电磁阀相关参数    出水阀门      进水阀门
    private ImageView image_fertilizer_value_out, image_fertilizer_value_in, image_fertilizer_value_in_feed;
    private ImageView image_fertilizer_pump, image_fertilizer_start_or_end;
    /**
     * Valve and pump states use the same 0/1/100 scheme. They move off 100 only when manual mode
     * is confirmed, and leaving manual mode sets them back to 100.
     */
    private int outValueState, outValueState_record, inValueState, inValueState_record, inFeedState, inFeedState_record,
            pumpState, pumpState_record;
    //计数，压力，流速，液位
    private int scales, pressure, speed, liquid;
    /**
     * Configured in initView as a spinner that neither the back key nor an outside touch can
     * cancel. onKeyDown dismisses it before finishing.
     */
    private ProgressDialog mpDialog;
    /**
     * The four readouts are set to "0" in initView. The countdown view is written by runnable, by
     * the stop-fertilizing confirmation, and by listener.send when the entered duration works out
     * to zero seconds.
     */
    private TextView text_fertilizert_test_scales, text_fertilizer_speed, text_fertilizer_pressure,
            text_fertilizer_liquid, text_fertilizert_test_count_down;

    /**
     * 施肥弹出对话框并传过来对应的施肥参数
     */
    private FerilizationDialog.Listener listener = new FerilizationDialog.Listener() {

        // Called by FerilizationDialog with the two entered strings, and fertilizing_times is read
        // as a number of hours. Nothing changes until the user confirms the second dialog built
        // here, and choosing cancel leaves every state as it was.
        @Override
        public void send(final String fertilizings, final String fertilizing_times) {
            // This confirmation is separate from FerilizationDialog. It is not cancelable by back
            // or outside touch, so the user must pick one of the two buttons.
            AlertDialog.Builder builder = new AlertDialog.Builder(OperationDemoActivity.this);
            builder.setMessage("您确定要开始施肥吗？");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // fertilizerState 1 makes the next tap on the start button offer to stop.
                    // isStart 1 points the blinker at the fertilizer overlay.
                    fertilizerState = 1;
                    isStart=1;
                    // runnableAn reposts itself every 500 ms, so any pending chain is removed
                    // before a new one is posted. This keeps at most one blink chain running.
                    handlerAn.removeCallbacks(runnableAn);
                    handlerAn.postDelayed(runnableAn,500);
                    image_flicker_fertilizer.setVisibility(View.VISIBLE);
                    //设置总时间
                    time = (int)(Double.valueOf(fertilizing_times) * 60 * 60);
                    // Removing any pending tick first means starting again does not run two
                    // countdowns against the same time field.
                    handler.removeCallbacks(runnable);
                    // The first tick fires one second later and already shows time minus one, so a
                    // 5400-second run first appears as 01:29:59.
                    if (0 != time){
                        handler.postDelayed(runnable, 1 * 1000);        //延时1s执行
                    }else {
                        text_fertilizert_test_count_down.setText("00:00:00");
                    }
                    // The start button switches to its stop image. Circulation, rinse and the
                    // manual button take their "s" images, which this class uses for locked
                    // controls, and the manual label reads as locked.
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_end);
                    //循环系统，冲洗系统、手动操作不可点击
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_no);
                    tv_fertilizer_movement.setText("已锁定");
                    //原参数记录
                    rinseState_record = rinseState;
                    circulateState_record = circulateState;
                    movement_record = movement;
                    // Valve icons are drawn from the recorded values in their "s" variants. The
                    // live valve states are already 100 at this point, because the start button is
                    // locked while manual mode is on.
                    if (outValueState_record == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_networks);
                    }else {
                        image_fertilizer_value_out.setImageResource(R.drawable.containers);
                    }
                    if (inValueState_record == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_networks);
                    }else {
                        image_fertilizer_value_in.setImageResource(R.drawable.containers);
                    }
                    if (inFeedState_record == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_ons);
                    }else {
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_offs);
                    }
                    if (pumpState_record == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_ons);
                    }else {
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_offs);
                    }
                    // Writing 100 makes onClick ignore circulation, rinse, manual mode and all
                    // four valves until fertilizing is stopped.
                    rinseState = 100;
                    circulateState = 100;
                    movement = 100;
                    outValueState = 100;
                    inValueState = 100;
                    inFeedState = 100;
                    pumpState = 100;

                    // This confirms locally that the panel switched to fertilizing.
                    MToastUtils.showToast(OperationDemoActivity.this,"施肥机已开启！");
                }
            });

            // Cancel only closes this confirmation, and no state or timer is touched.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The dialog is shown on top of whatever FerilizationDialog left on screen.
            builder.create().show();

        }
    };

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Binds every view, makes this activity the click listener of each control, and saves the
     * starting states into the _record fields. It then sets the starting panel: the three
     * operations and manual mode at 0, and the valves and pump locked at 100.
     */
    @Override
    public void initView(View view) {

        // This activity is handed to the app's Application instance through addActivity.
        Application.getInstance().addActivity(this);

        // The title view is kept so doBusiness can set its text.
        titleActivity = (TitleActivity) $(R.id.title_fertilizer_test);

        text_fertilizert_test_count_down = (TextView)$(R.id.text_fertilizert_test_count_down);
        text_fertilizert_test_scales = (TextView)$(R.id.text_fertilizert_test_scales);
        // The four readouts are seeded with "0" so they show a number from the start.
        text_fertilizert_test_scales.setText("0");
        text_fertilizer_pressure = (TextView)$(R.id.text_fertilizer_pressure);
        text_fertilizer_pressure.setText("0");
        text_fertilizer_speed = (TextView)$(R.id.text_fertilizer_speed);
        text_fertilizer_speed.setText("0");
        text_fertilizer_liquid = (TextView)$(R.id.text_fertilizer_liquid);
        text_fertilizer_liquid.setText("0");

        text_fertilizert_test_count_down = (TextView)$(R.id.text_fertilizert_test_count_down);

        // Every control routes taps to onClick below, which dispatches on the view id. The flicker
        // overlays get no listener.
        image_fertilizer_value_out = (ImageView) $(R.id.image_fertilizer_value_out);
        image_fertilizer_value_out.setOnClickListener(this);
        image_fertilizer_value_in = (ImageView) $(R.id.image_fertilizer_value_in);
        image_fertilizer_value_in.setOnClickListener(this);
        image_fertilizer_value_in_feed = (ImageView) $(R.id.image_fertilizer_value_in_feed);
        image_fertilizer_value_in_feed.setOnClickListener(this);
        image_fertilizer_pump = (ImageView) $(R.id.image_fertilizer_pump);
        image_fertilizer_pump.setOnClickListener(this);
        image_fertilizer_start_or_end = (ImageView) $(R.id.image_fertilizer_start_or_end);
        image_fertilizer_start_or_end.setOnClickListener(this);
        image_fertilizer_circulate = (ImageView) $(R.id.image_fertilizer_circulate);
        image_fertilizer_circulate.setOnClickListener(this);
        image_fertilizer_rinse = (ImageView) $(R.id.image_fertilizer_rinse);
        image_fertilizer_rinse.setOnClickListener(this);
        image_fertilizer_movement = (ImageView) $(R.id.image_fertilizer_movement);
        image_fertilizer_movement.setOnClickListener(this);
        tv_fertilizer_movement = (TextView)$(R.id.tv_fertilizer_movement);

        image_flicker_fertilizer = (ImageView) $(R.id.image_flicker_fertilizer);
        image_flicker_circulate = (ImageView) $(R.id.image_flicker_circulate);
        image_flicker_rinse = (ImageView) $(R.id.image_flicker_rinse);

        // On a fresh instance every state field is still at Java's default of 0 here, so every
        // record starts at 0. This copy must come before the assignments below, or the valve
        // records would capture the 100 locks.
        fertilizerState_record = fertilizerState;
        circulateState_record = circulateState;
        rinseState_record = rinseState;
        movement_record = movement;
        outValueState_record = outValueState;
        inValueState_record = inValueState;
        inFeedState_record = inFeedState;
        pumpState_record = pumpState;

        //界面初始化操作参数
        fertilizerState = 0;
        // The operations and manual mode start unlocked at 0.
        circulateState = 0;
        rinseState = 0;
        movement = 0;
        // The valves and pump start locked. Only confirming manual mode unlocks them.
        outValueState = 100;
        inValueState = 100;
        inFeedState = 100;
        pumpState = 100;

        // These images match the states just set: the operation buttons are startable, the manual
        // button shows its enter label, and the valves use their "s" variants.
        image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_start);
        image_fertilizer_circulate.setImageResource(R.drawable.circulate_start);
        image_fertilizer_rinse.setImageResource(R.drawable.rinse_start);
        image_fertilizer_movement.setImageResource(R.drawable.movement_yes);
        tv_fertilizer_movement.setText("手动操作");
        image_fertilizer_value_out.setImageResource(R.drawable.pipe_networks);
        image_fertilizer_value_in.setImageResource(R.drawable.pipe_networks);
        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_ons);
        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_ons);

        // The dialog is built once here and reused. Its only other use in this class is the
        // dismiss in onKeyDown.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);

        // Pauses the calling thread for 200 ms before the refresh layout is set up. An interrupt
        // only prints its stack trace, and setup continues.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        swipe_of_the_fertilizer = (SwipeRefreshLayout) $(R.id.swipe_of_the_fertilizer);
        // The spinner travels from 0 to 24 dp below the top, converted to pixels for the current
        // screen density. At density 2.0 that is 48 px.
        swipe_of_the_fertilizer.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The refresh listener gives the pull gesture somewhere to land.
        swipe_of_the_fertilizer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Ends the refresh at once. Pulling down only shows and hides the spinner and
                // reloads nothing.
                swipe_of_the_fertilizer.setRefreshing(false);
            }
        });
    }

    /**
     * 将秒转换成时分秒的添加
     */
    public String formatLongToTimeStr(Long l) {
        // Splits a count of seconds into hours, minutes and seconds with integer division and
        // remainder, with no padding. For example, 5400 gives minute 90 and second 0 at the first
        // step, then hour 1 and minute 30, so "1：30：0".
        int hour = 0;
        int minute = 0;
        // Values under 60, including negatives, skip both divisions and come back with hour and
        // minute at 0.
        int second = l.intValue();

        if (second >= 60) {
            minute = second / 60;                   //取整
            second = second % 60;                   //取余
        }
        // Hours are not capped, so 90000 seconds gives hour 25.
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        // The parts are joined with the same full-width colon that runnable splits on. Changing
        // one separator without the other would leave a single unsplit part, and runnable would
        // then set no text.
        String strtime = hour + "：" + minute + "：" + second;
        return strtime;
    }

    /**
     * 施肥倒计时
     */
    Handler handler = new Handler();
    /**
     * One countdown tick decrements time, formats it, zero-pads it and displays it, then posts
     * itself again a second later while time is still positive. When time reaches 0 it shows
     * 00:00:00 and stops. handler.removeCallbacks(runnable) cancels it earlier.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            time--;
            // time was decremented just above, so this is the value after the tick.
            Long time2 = Long.valueOf(time);
            // The split gives three strings: hours, minutes and seconds.
            String[] times = formatLongToTimeStr(time2).split("：");        //将时间分割
            for (int i = 0; i < times.length; i++) {
                // Padding and display happen once, at the last index, when all three parts exist.
                // A part below 10 gets one leading zero, so 5 hours shows as 05, while 12 or 100
                // hours show unchanged.
                if (i == 2) {
                    //判断时、分、秒是否为个位数
                    if (Integer.valueOf(times[0]) < 10) {
                        times[0] = "0" + times[0];
                    }
                    if (Integer.valueOf(times[1]) < 10) {
                        times[1] = "0" + times[1];
                    }
                    if (Integer.valueOf(times[2]) < 10) {
                        times[2] = "0" + times[2];
                    }
                    // The string is rebuilt with plain colons, so "1：29：59" is displayed as
                    // 01:29:59.
                    text_fertilizert_test_count_down.setText("" + times[0] + ":" + times[1] + ":" + times[2]);
                }
            }

            // The self-repost ends at 0, so time does not go below zero through this runnable.
            if (time > 0) {
                handler.postDelayed(this, 1 * 1000);
                //handler自带方法实现本身循环
            }
        }
    };

    /**
     * 运行中系统的闪烁提示
     */
    private Handler handlerAn = new Handler();
    /**
     * Blinks the overlay of the operation named by isStart by flipping isTrue every 500 ms. It
     * reposts itself every time, so only handlerAn.removeCallbacks stops it. With isStart still at
     * 0 it keeps rescheduling without touching any view.
     */
    private Runnable runnableAn = new Runnable() {
        @Override
        public void run() {
            /*添加显示
             * isStart
             *      1： 施肥开启
             *      2： 循环系统开启
             *      3： 冲洗系统开启
             */
            if (1 == isStart){
                // isTrue is shared by all three overlays, so a new operation may start on either
                // phase. Each start branch makes its overlay visible straight away, so the first
                // 500 ms tick can hide it again.
                if (isTrue == 0){
                    isTrue = 1;
                    image_flicker_fertilizer.setVisibility(View.VISIBLE);
                }else {
                    isTrue = 0;
                    image_flicker_fertilizer.setVisibility(View.GONE);
                }
            }else if (2 == isStart){
                if (isTrue == 0){
                    isTrue = 1;
                    image_flicker_circulate.setVisibility(View.VISIBLE);
                }else {
                    isTrue = 0;
                    image_flicker_circulate.setVisibility(View.GONE);
                }
            }else if (3 == isStart){
                if (isTrue == 0){
                    isTrue = 1;
                    image_flicker_rinse.setVisibility(View.VISIBLE);
                }else {
                    isTrue = 0;
                    image_flicker_rinse.setVisibility(View.GONE);
                }
            }
            // The repost sits outside the if chain, so the chain keeps running whatever isStart
            // holds.
            handlerAn.postDelayed(this, 500);
        }
    };

    /**
     * Empty because the listeners are set in initView.
     */
    @Override
    public void setListener() {

    }



    /**
     * Empty because taps are handled in onClick below.
     */
    @Override
    public void widgetClick(View v) {

    }

    /**
     * The layout resource that holds every view id looked up in initView.
     */
    @Override
    public int bindLayout() { return R.layout.activity_fertilizer_test;}

    @Override
    public View bindView() {
        return null;
    }


    /**
     * Sets the text of the title view bound in initView.
     */
    @Override
    public void doBusiness(Context mContext) {
        titleActivity.setTitle("施肥机测试");
    }

    /**
     * Dispatches on the tapped view's id. Each branch acts only when its state is 0 or 1, so a
     * control locked at 100 ignores taps without any message.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The start/stop button. At 0 it opens the parameter dialog and the rest happens in
            // listener.send. At 1 it asks before stopping. At 100, while another operation or
            // manual mode runs, it does nothing.
            case R.id.image_fertilizer_start_or_end:
                /*
                参数预设值
                fertilizerState：施肥按钮
                            0     默认，施肥未进行
                            1     施肥开启中

                 */
                if (0 == fertilizerState) {
                    // The dialog reports back through listener, whose send method shows a second
                    // confirmation before anything starts.
                    FerilizationDialog ferilizationDialog = new FerilizationDialog(this, R.style.Dialog, listener);
                    ferilizationDialog.show();

                } else if (1 == fertilizerState){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("当前施肥机正处于施肥状态，您确定要停止施肥吗！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stopping cancels both the blink chain and the countdown, hides the
                            // overlay and resets the display to 00:00:00. It then gives the three
                            // locked operation controls their recorded values back.
                            fertilizerState = 0;
                            handlerAn.removeCallbacks(runnableAn);
                            image_flicker_fertilizer.setVisibility(View.GONE);
                            //关闭计时器
                            handler.removeCallbacks(runnable);
                            text_fertilizert_test_count_down.setText("00:00:00");
                            image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_start);
                            image_fertilizer_circulate.setImageResource(R.drawable.circulate_start);
                            image_fertilizer_rinse.setImageResource(R.drawable.rinse_start);
                            image_fertilizer_movement.setImageResource(R.drawable.movement_yes);
                            tv_fertilizer_movement.setText("手动操作");
                            //赋值记录值
                            circulateState = circulateState_record;
                            rinseState = rinseState_record;
                            movement = movement_record;
                            // Valve icons keep their "s" variants, drawn from the records as
                            // before.
                            if (outValueState_record == 0){
                                image_fertilizer_value_out.setImageResource(R.drawable.pipe_networks);
                            }else {
                                image_fertilizer_value_out.setImageResource(R.drawable.containers);
                            }
                            if (inValueState_record == 0){
                                image_fertilizer_value_in.setImageResource(R.drawable.pipe_networks);
                            }else {
                                image_fertilizer_value_in.setImageResource(R.drawable.containers);
                            }
                            if (inFeedState_record == 0){
                                image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_ons);
                            }else {
                                image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_offs);
                            }
                            if (pumpState_record == 0){
                                image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_ons);
                            }else {
                                image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_offs);
                            }

                            // The toast is shown before the dialog is dismissed.
                            MToastUtils.showToast(OperationDemoActivity.this,"施肥机已关闭！");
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

                break;
            // The circulation toggle. It follows the fertilizing start and stop, but needs no
            // dialog on either side and runs no countdown.
            case R.id.image_fertilizer_circulate:
                //参数为0   开启循环系统
                //为1       关闭循环系统
                if (0 == circulateState){

                    // isStart 2 moves the single blink chain to the circulation overlay.
                    circulateState = 1;
                    isStart=2;
                    handlerAn.removeCallbacks(runnableAn);
                    // The first blink comes 500 ms after the overlay is made visible below.
                    handlerAn.postDelayed(runnableAn,500);
                    image_flicker_circulate.setVisibility(View.VISIBLE);
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_end);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_no);
                    tv_fertilizer_movement.setText("已锁定");
                    //记录原有参数
                    fertilizerState_record = fertilizerState;
                    // fertilizerState, rinseState and movement are saved before they are locked.
                    // circulateState is not recorded, because its off branch sets it to 0.
                    rinseState_record = rinseState;
                    movement_record = movement;
                    // Valve icons are redrawn from their records in the "s" variants. The live
                    // valve states are already 100, because this button is locked while manual
                    // mode is on.
                    if (outValueState_record == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_networks);
                    }else {
                        image_fertilizer_value_out.setImageResource(R.drawable.containers);
                    }
                    if (inValueState_record == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_networks);
                    }else {
                        image_fertilizer_value_in.setImageResource(R.drawable.containers);
                    }
                    if (inFeedState_record == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_ons);
                    }else {
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_offs);
                    }
                    if (pumpState_record == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_ons);
                    }else {
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_offs);
                    }
                    //其它系统不可点击
                    fertilizerState = 100;
                    // Locking fertilizerState also disables the start button, so fertilizing
                    // cannot begin while circulation runs.
                    rinseState = 100;
                    movement = 100;
                    outValueState = 100;
                    inValueState = 100;
                    inFeedState = 100;
                    pumpState = 100;

                    // A confirmation that the circulation state changed.
                    MToastUtils.showToast(this,"循环系统已开启！");
                }else if (1 == circulateState){
                    // Turning off cancels the blink chain but leaves isStart at 2. Every start
                    // sets isStart before it posts the runnable, so the old value is never read.
                    circulateState = 0;
                    handlerAn.removeCallbacks(runnableAn);
                    image_flicker_circulate.setVisibility(View.GONE);
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_start);
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_start);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_start);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_yes);
                    tv_fertilizer_movement.setText("手动操作");
                    //赋值原有参数
                    fertilizerState = fertilizerState_record;
                    // Restores the three states saved at start. The valves stay at 100.
                    rinseState = rinseState_record;
                    movement = movement_record;
                    if (outValueState_record == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_networks);
                    }else {
                        image_fertilizer_value_out.setImageResource(R.drawable.containers);
                    }
                    if (inValueState_record == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_networks);
                    }else {
                        image_fertilizer_value_in.setImageResource(R.drawable.containers);
                    }
                    if (inFeedState_record == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_ons);
                    }else {
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_offs);
                    }
                    if (pumpState_record == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_ons);
                    }else {
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_offs);
                    }

                    // A confirmation that circulation ended.
                    MToastUtils.showToast(this,"循环系统已关闭！");
                }

                break;
            // The rinse toggle, following the same pattern as circulation with isStart 3 and the
            // rinse overlay.
            case R.id.image_fertilizer_rinse:
                //参数为0   开启冲洗系统
                //为1       关闭冲洗系统
                if (0 == rinseState){

                    // Setting rinseState to 1 means the next tap on this button takes the off
                    // branch.
                    rinseState = 1;
                    isStart=3;
                    handlerAn.removeCallbacks(runnableAn);
                    handlerAn.postDelayed(runnableAn,500);
                    image_flicker_rinse.setVisibility(View.VISIBLE);
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_end);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_no);
                    tv_fertilizer_movement.setText("已锁定");
                    //存储原有参数
                    fertilizerState_record = fertilizerState;
                    // Circulation, fertilizing and manual mode states are saved here, before the
                    // 100 locks below overwrite them.
                    circulateState_record = circulateState;
                    movement_record = movement;
                    if (outValueState_record == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_networks);
                    }else {
                        image_fertilizer_value_out.setImageResource(R.drawable.containers);
                    }
                    if (inValueState_record == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_networks);
                    }else {
                        image_fertilizer_value_in.setImageResource(R.drawable.containers);
                    }
                    if (inFeedState_record == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_ons);
                    }else {
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_offs);
                    }
                    if (pumpState_record == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_ons);
                    }else {
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_offs);
                    }
                    //其它系统不可点击
                    fertilizerState = 100;
                    // Locking circulateState keeps circulation from starting while rinse runs.
                    circulateState = 100;
                    movement = 100;
                    outValueState = 100;
                    inValueState = 100;
                    inFeedState = 100;
                    pumpState = 100;

                    // A confirmation that rinse started.
                    MToastUtils.showToast(this,"冲洗系统已开启！");
                }else if (1 == rinseState){
                    // Stopping cancels the blink chain, hides the rinse overlay and restores the
                    // saved states. The valves stay locked.
                    rinseState = 0;
                    handlerAn.removeCallbacks(runnableAn);
                    image_flicker_rinse.setVisibility(View.GONE);
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_start);
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_start);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_start);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_yes);
                    tv_fertilizer_movement.setText("手动操作");
                    //赋值原有参数
                    fertilizerState = fertilizerState_record;
                    circulateState = circulateState_record;
                    movement = movement_record;
                    if (outValueState_record == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_networks);
                    }else {
                        image_fertilizer_value_out.setImageResource(R.drawable.containers);
                    }
                    if (inValueState_record == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_networks);
                    }else {
                        image_fertilizer_value_in.setImageResource(R.drawable.containers);
                    }
                    if (inFeedState_record == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_ons);
                    }else {
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_offs);
                    }
                    if (pumpState_record == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_ons);
                    }else {
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_offs);
                    }

                    MToastUtils.showToast(this,"冲洗系统已关闭！");
                }


                break;
            // Manual mode. Entering it unlocks the valves and pump and locks the three operations,
            // and leaving it reverses that and resets the valves. Both directions wait for a
            // confirmation dialog, and cancel changes nothing.
            case R.id.image_fertilizer_movement:
            /*
                参数说明：
                    movement:
                            0     默认，未开启手动操作
                            1     开启手动操作
                  outValueState:
                           1      开启
                           0      关闭
                   inValueState:
                           1      开启
                           0      关闭
                   inFeedState:
                           1      开启
                           0      关闭
                   pumpState:
                           1      开启
                           0      关闭
             */
                if (0 == movement){
                    // A warning dialog with no way to dismiss it except its two buttons.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("手动操作有风险，请严谨操作，防止意外出现！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //开启手动操作
                            movement = 1;
                            // The operation buttons take their "s" images, and the manual button
                            // turns into the exit control with the matching label.
                            image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                            image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                            image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                            image_fertilizer_movement.setImageResource(R.drawable.movement_edit);
                            tv_fertilizer_movement.setText("退出操作");
                            //手动操作赋值原有数值
                            outValueState = outValueState_record;
                            // The valves take their recorded values. In the assignments shown
                            // these records are only ever 0, from initView on a fresh instance or
                            // from the exit branch, so manual mode starts with every valve and the
                            // pump at 0.
                            inValueState = inValueState_record;
                            inFeedState = inFeedState_record;
                            pumpState = pumpState_record;
                            // While manual mode is on, the plain drawables are used. Everywhere
                            // else the same controls get their "s" variants.
                            if(outValueState == 0){
                                image_fertilizer_value_out.setImageResource(R.drawable.pipe_network);
                            }else{
                                image_fertilizer_value_out.setImageResource(R.drawable.container);
                            }
                            if(inValueState == 0){
                                image_fertilizer_value_in.setImageResource(R.drawable.pipe_network);
                            }else{
                                image_fertilizer_value_in.setImageResource(R.drawable.container);
                            }
                            if(inFeedState == 0){
                                image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_on);
                            }else{
                                image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_off);
                            }
                            if(pumpState == 0){
                                image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_on);
                            }else{
                                image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_off);
                            }
                            //其它系统不可点击
                            rinseState = 100;
                            // The three operations are locked without being recorded first. The
                            // exit branch restores them from whatever their records already hold.
                            circulateState = 100;
                            fertilizerState = 100;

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
                }else if (1 == movement){
                    // The exit also waits for confirmation, and its message warns that the panel
                    // will return to its starting state.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("退出手动操作后，施肥机将恢复初始状态，是否确定退出手动操作！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //关闭手动操作
                            movement = 0;
                            // The exit puts every operation button and the manual button back to
                            // their startable images and label.
                            image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_start);
                            image_fertilizer_rinse.setImageResource(R.drawable.rinse_start);
                            image_fertilizer_circulate.setImageResource(R.drawable.circulate_start);
                            image_fertilizer_movement.setImageResource(R.drawable.movement_yes);
                            tv_fertilizer_movement.setText("手动操作");
                            //退出操作时赋值为原有数值
                            fertilizerState = fertilizerState_record;
                            // The operation states come back from their records, which unlocks
                            // them again.
                            circulateState = circulateState_record;
                            rinseState = rinseState_record;
                            // The valve records are zeroed so the next entry into manual mode
                            // starts with everything off. The toggles inside manual mode change
                            // only the live states and never write these records.
                            outValueState_record = 0;
                            inValueState_record = 0;
                            inFeedState_record = 0;
                            pumpState_record = 0;
                            // The records were just set to 0, so each of these checks takes its
                            // first branch and draws the "s" variant for state 0.
                            if(outValueState_record == 0){
                                image_fertilizer_value_out.setImageResource(R.drawable.pipe_networks);
                            }else{
                                image_fertilizer_value_out.setImageResource(R.drawable.containers);
                            }
                            if(inValueState_record == 0){
                                image_fertilizer_value_in.setImageResource(R.drawable.pipe_networks);
                            }else{
                                image_fertilizer_value_in.setImageResource(R.drawable.containers);
                            }
                            if(inFeedState_record == 0){
                                image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_ons);
                            }else{
                                image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_offs);
                            }
                            if(pumpState_record == 0){
                                image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_ons);
                            }else{
                                image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_offs);
                            }

                            // The valves are locked again only after their images are drawn from
                            // the records.
                            outValueState = 100;
                            inValueState = 100;
                            inFeedState = 100;
                            pumpState = 100;

                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Cancel leaves manual mode on with its current valve states.
                    builder.create().show();
                }
                break;
            // The pump toggle, reachable only in manual mode, since pumpState is 100 at every
            // other time. It flips between 0 and 1, redraws all four valve icons from the live
            // states in their plain variants, and reapplies the locked images of the operation
            // buttons.
            case R.id.image_fertilizer_pump:
            /*
            pumpState:
                        1    水泵开启
                        0    水泵关闭
             */
                if (0 == pumpState){
                    // Only the live state changes. pumpState_record keeps its value, and leaving
                    // manual mode zeroes it anyway.
                    pumpState = 1;
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_edit);
                    tv_fertilizer_movement.setText("退出操作");
                    // These four image blocks repeat in every valve branch. Each tap redraws the
                    // whole panel, so all copies must map the states to the same drawables.
                    if(outValueState == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_out.setImageResource(R.drawable.container);
                    }
                    if(inValueState == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_in.setImageResource(R.drawable.container);
                    }
                    if(inFeedState == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_on);
                    }else{
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_off);
                    }
                    if(pumpState == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_on);
                    }else{
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_off);
                    }

                    MToastUtils.showToast(this,"水泵已开启！");
                }else if (1 == pumpState){
                    // Turning off draws the same panel with the new value of 0.
                    pumpState = 0;
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_edit);
                    tv_fertilizer_movement.setText("退出操作");
                    if(outValueState == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_out.setImageResource(R.drawable.container);
                    }
                    if(inValueState == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_in.setImageResource(R.drawable.container);
                    }
                    if(inFeedState == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_on);
                    }else{
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_off);
                    }
                    if(pumpState == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_on);
                    }else{
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_off);
                    }

                    MToastUtils.showToast(this,"水泵已关闭！");
                }


                break;
            // The outlet valve toggle, shaped like the pump branch: it flips between 0 and 1,
            // redraws the panel and shows a toast.
            case R.id.image_fertilizer_value_out:
            /*
                outValueState:
                              1 出口阀开启
                              0 出口阀关闭
             */
                if (0 == outValueState){
                    // The new value is set before the redraw below, so the outlet icon already
                    // reflects it.
                    outValueState = 1;
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_edit);
                    tv_fertilizer_movement.setText("退出操作");
                    if(outValueState == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_out.setImageResource(R.drawable.container);
                    }
                    if(inValueState == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_in.setImageResource(R.drawable.container);
                    }
                    if(inFeedState == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_on);
                    }else{
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_off);
                    }
                    if(pumpState == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_on);
                    }else{
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_off);
                    }

                    MToastUtils.showToast(this,"泵出口阀已开启！");
                }else if (1 == outValueState){
                    // The off path repeats the redraw with outValueState at 0.
                    outValueState = 0;
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_edit);
                    tv_fertilizer_movement.setText("退出操作");
                    if(outValueState == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_out.setImageResource(R.drawable.container);
                    }
                    if(inValueState == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_in.setImageResource(R.drawable.container);
                    }
                    if(inFeedState == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_on);
                    }else{
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_off);
                    }
                    if(pumpState == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_on);
                    }else{
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_off);
                    }

                    MToastUtils.showToast(this,"泵出口阀已关闭！");
                }


                break;
            // The feed valve toggle, following the same pattern and driving
            // image_fertilizer_value_in_feed.
            case R.id.image_fertilizer_value_in_feed:
            /*
                inFeedState:
                              1 进料阀开启
                              0 进料阀关闭
             */
                if (0 == inFeedState){
                    // Only the live state is flipped here, and inFeedState_record is left alone.
                    inFeedState = 1;
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_edit);
                    tv_fertilizer_movement.setText("退出操作");
                    if(outValueState == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_out.setImageResource(R.drawable.container);
                    }
                    if(inValueState == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_in.setImageResource(R.drawable.container);
                    }
                    if(inFeedState == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_on);
                    }else{
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_off);
                    }
                    if(pumpState == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_on);
                    }else{
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_off);
                    }

                    MToastUtils.showToast(this,"进料阀已开启！");
                }else if (1 == inFeedState){
                    inFeedState = 0;
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_edit);
                    tv_fertilizer_movement.setText("退出操作");
                    if(outValueState == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_out.setImageResource(R.drawable.container);
                    }
                    if(inValueState == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_in.setImageResource(R.drawable.container);
                    }
                    if(inFeedState == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_on);
                    }else{
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_off);
                    }
                    if(pumpState == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_on);
                    }else{
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_off);
                    }

                    MToastUtils.showToast(this,"进料阀已关闭！");
                }


                break;

            // The inlet valve toggle, following the same pattern and driving
            // image_fertilizer_value_in.
            case R.id.image_fertilizer_value_in:
            /*
                inValueState:
                              1 泵入口阀开启
                              0 泵入口阀关闭
             */
                if (0 == inValueState){
                    // As with the other valves, the record is not updated, so leaving manual mode
                    // discards this value.
                    inValueState = 1;
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_edit);
                    tv_fertilizer_movement.setText("退出操作");
                    if(outValueState == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_out.setImageResource(R.drawable.container);
                    }
                    if(inValueState == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_in.setImageResource(R.drawable.container);
                    }
                    if(inFeedState == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_on);
                    }else{
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_off);
                    }
                    if(pumpState == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_on);
                    }else{
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_off);
                    }

                    MToastUtils.showToast(this,"泵入口阀已开启！");
                }else if (1 == inValueState){
                    inValueState = 0;
                    image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                    image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                    image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                    image_fertilizer_movement.setImageResource(R.drawable.movement_edit);
                    tv_fertilizer_movement.setText("退出操作");
                    if(outValueState == 0){
                        image_fertilizer_value_out.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_out.setImageResource(R.drawable.container);
                    }
                    if(inValueState == 0){
                        image_fertilizer_value_in.setImageResource(R.drawable.pipe_network);
                    }else{
                        image_fertilizer_value_in.setImageResource(R.drawable.container);
                    }
                    if(inFeedState == 0){
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_on);
                    }else{
                        image_fertilizer_value_in_feed.setImageResource(R.drawable.fertilizer_value_off);
                    }
                    if(pumpState == 0){
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_on);
                    }else{
                        image_fertilizer_pump.setImageResource(R.drawable.fertilizer_pump_off);
                    }

                    MToastUtils.showToast(this,"泵入口阀已关闭！");
                }


                break;
            // Taps on any other view id fall through here without effect.
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both runnables post themselves again through Handlers created with this activity. Removing
     * them here stops the countdown and the blinking from changing this activity's views after it
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        handlerAn.removeCallbacks(runnableAn);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Acts only on the back key: it dismisses the progress dialog when CheckUtil.IsEmpty does not
     * report it as empty, then finishes with the zoom transition. Other keys skip straight to the
     * return.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK )
        {
            if (!CheckUtil.IsEmpty(mpDialog)){
                mpDialog.dismiss();
            }
            // finish comes first, and the transition set right after it is used for this exit.
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        // Returns false for every key, including back after finish has run.
        return false;
    }
}
