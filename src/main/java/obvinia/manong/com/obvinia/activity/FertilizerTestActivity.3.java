package obvinia.manong.com.obvinia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import obvinia.manong.com.obvinia.R;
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
 */
public class FertilizerTestActivity extends BaseActivity implements View.OnClickListener {

    private int States;
    private int circulateState;
    private int movement;
    private int rinseState;
    private int fertilizerState;
    private TitleActivity titleActivity;//标题栏
    private ImageView image_fertilizer_start_or_end;//启动/停止
    private ImageView image_fertilizer_rinse;//冲洗
    private ImageView image_fertilizer_circulate;//大小循环
    private ImageView image_fertilizer_value_out;//底肥出孔
    private ImageView image_fertilizer_value_in;//底肥进孔
    private ImageView image_fertilizer_movement;//手动操作
    private ImageView image_fertilizer_value_in_feed;//循环进孔
    private ImageView image_fertilizer_pump;//液压泵

    private int outValueState;
    private int inValueState;
    private int inFeedState;
    private int pumpState;
    private int outValueState_record;
    private int inValueState_record;
    private int inFeedState_record;
    private int pumpState_record;
    private TextView tv_fertilizer_movement;//手动操作文字改变
    private String serviceUUID;
    private String characterUUID;
    private int flag;//区分哪一种操作
    private ProgressDialog mpDialog;
    private int communication;
    private int isSuccess;
    //是否获取数据
    private int getDatas;
    private int outFlag;
    private int inFlag;
    private int inFeedFlag;
    private int pumpFlag;
    public Timer timer;
    public Timer timerOut;

    private int isOut;
    private int isIn;
    private int isInFeed;
    private int isPump;
    private int isStop;
    private int record;

    private int out_num;
    private int in_num;
    private int inFeed_num;
    private int pump_num;
    private int fertilizer_num;
    private int circulate_num;
    private int rinse_num;
    private int stop_num;
    StringBuilder sb = new StringBuilder();

    //转换成时间格式
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        // intValue keeps only the low 32 bits, so the input must fit an int. A null argument
        // throws. A negative value skips both splits and comes back as "0：0：-n".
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

    @Override
    public int bindLayout() {
        return R.layout.activity_fertilizer_test;
    }

    @Override
    public View bindView() {
        return null;
    }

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

    private void initData() {
        // Replaces the static handler each time this runs; the field is shared by every instance
        // of this activity.
        myHandlers = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Disconnect: polling stops, both UUIDs are cleared in memory and in
                    // preferences, and a new connect to the last device is started at once.
                    case 0://设备断开
                        Log.i("ContentValues", "设备已断开连接");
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

                        SharedPreferencesUtil.saveData(FertilizerTestActivity.this, "serviceUUID", "");
                        SharedPreferencesUtil.saveData(FertilizerTestActivity.this, "characterUUID", "");
                        serviceUUID = "";
                        characterUUID = "";
                        MainListDialog.bluetoothUtils.connect(MainListDialog.device);
                        break;

                    case 2://连接成功
                        // The counters and is* flags are reset only when Utils.Frontdesk returns
                        // false; otherwise a successful connection changes nothing here.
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
                // Messages other than 0 and 2 fall through to the default handling only.
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_fertilizer_value_out://底肥出孔
                if (isSuccess != 0) {
                    MToastUtils.showToast(this, "当前未获取到施肥机状态，无法进行此操作!");
                } else {
                    outFlag = 1;
                    // The state is flipped before the send, so setFertilizerValueOut sees the new
                    // target state. Any value other than 0 or 1 leaves the state unchanged, but
                    // outFlag is still set.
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
                    // 100 is the manual-mode value, so in manual mode this button does nothing.
                    // Only state 1 asks for a stop; any other value opens the start dialog.
                    if (1 == fertilizerState || 100 == fertilizerState) {//停止或禁止
                        if (1 == fertilizerState) {
                            // Polling is paused while the confirm dialog is open. Cancel restarts
                            // it; confirm does not.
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
                                    // flag values used in this class: 1/2 start/stop rinse, 3/4
                                    // start/stop circulation, 6 stop fertilizing, 7 leave manual
                                    // mode. isStop is set to 1 for every stop request.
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
                                    // Every poll timer has the same shape: first what=0 message to
                                    // mHandler after 10 s, then one every 10 s. The old timer is
                                    // always cancelled first, so only one runs.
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
                        FerilizationDialog ferilizationDialog = new FerilizationDialog(FertilizerTestActivity.this, R.style.Dialog, listener);
                        // Polling restarts on any dismissal of the fertilizing dialog, whether the
                        // user started or cancelled.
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
                    // A value of 100, set on entering manual mode, matches neither branch, so
                    // circulation is inert there. The same holds for rinse below.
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
                                movement = 1;
                                image_fertilizer_start_or_end.setImageResource(R.drawable.fertilizer_starts);
                                image_fertilizer_rinse.setImageResource(R.drawable.rinse_starts);
                                image_fertilizer_circulate.setImageResource(R.drawable.circulate_starts);
                                image_fertilizer_movement.setImageResource(R.drawable.movement_edit);
                                tv_fertilizer_movement.setText("退出操作");
                                // Entering manual mode restores the last recorded valve and pump
                                // states from the *_record fields rather than keeping the current
                                // ones.
                                outValueState = outValueState_record;
                                inValueState = inValueState_record;
                                inFeedState = inFeedState_record;
                                pumpState = pumpState_record;
                                // For each valve, state 0 shows pipe_network and any other value
                                // shows container. The feed valve and pump use the on image for 0
                                // and the off image otherwise.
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
                                // 100 disables the rinse, circulation and start buttons until
                                // manual mode is left.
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
                                // movement drops to 0 before the exit request is sent, so the
                                // manual button is back in its entry state even if the send fails.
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

                        // show() does not block, so polling restarts right away while this dialog
                        // is still open, whatever the user picks.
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

    @Override
    protected void onResume() {
        super.onResume();
        // The UUIDs are re-read on every resume, so values saved or cleared while the activity was
        // hidden take effect here.
        serviceUUID = (String) SharedPreferencesUtil.getData(this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(this, "characterUUID", "");
        BluetoothUtils.tags = 12;//施肥机
    }

    //询问设备状态
    public void getFertilizerState() {
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            getDatas = 1;
            States = 0;
            communication = 0;
            // isSuccess becomes 1 on every query, and each control in onClick refuses to act while
            // it is not 0. Controls stay locked until it is set back to 0.
            isSuccess = 1;
            // A fresh empty sb on every query, together with the reset flags above, means nothing
            // from an earlier query carries over.
            sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");

            // 000E is 14, the byte count of FFFF through 000C: 2+2+2+2+1+1+2+2. The finished frame
            // is 18 bytes, adding 2 CRC bytes and 2 trailing bytes.
            builder.append("000E");//长度
            builder.append("0000");//序号
            builder.append("0000");//窗口
            builder.append("06");//信息类型
            builder.append("00");//读写
            builder.append("0100");//ID号
            builder.append("000C");//数据长度
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            // The CRC string is written with its two bytes swapped, so "ABCD" goes out as "CDAB".
            // It covers only the 14 header bytes before it, not the trailing "0000".
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            builder.append("0000");

            // The frame is sent in pieces with a 50 ms pause after each write. This blocks the
            // calling thread for that long per piece.
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 50);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!isFinishing()) {
                // mpDialog must already exist here; a null dialog throws before any timeout is
                // scheduled.
                if (!mpDialog.isShowing()) {
                    mpDialog.show();
                }
            }

            // The 10 s poll timer is stopped while a query is outstanding, and nothing in this
            // method restarts it.
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
            }
            // One-shot timeout: if nothing cancels it, a what=1 message goes to mHandler after
            // 5000 ms. Any earlier timeout is cancelled first, so only one is pending.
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
     * Static, so it outlives any single activity instance until initData assigns a new one.
     */
    public static Handler myHandlers;

}
