/*
 * Drives a four-valve controller test screen over Bluetooth LE. Command frames are built as hex
 * strings, given a CRC16 with its two bytes swapped, split into packets of at most 20 bytes and
 * written to the service and characteristic UUIDs saved in SharedPreferences. Replies arrive as
 * Message objects (what 102011, byte array under the key "value") at one of four static handlers.
 * Each handler appends every notification's hex text to a shared buffer and counts notifications
 * up to a fixed total; on the last one it checks the CRC and reads fields at fixed character
 * offsets into the labels, valve icons and per-valve type flags. A one-shot 5-second timerOut
 * marks an unanswered request as failed through mHandler, and a repeating 10-second timer re-sends
 * the poll frame after each good reply.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import obvinia.manong.com.obvinia.view.MainListDialog;

/**
 * All protocol state lives in instance fields shared by the write methods and the handlers. Each
 * write method must reset the counter and receive buffer that its reply handler reads before it
 * sends, because the handlers keep no per-request state of their own.
 */
public class ValueControlMeasurementActivity extends BaseActivity {

    private TitleActivity titleActivity;//标题控制器

    /**
     * The four valve icons double as toggle buttons. onClick tells them apart by view id and uses
     * the matching type field to choose between the on and off command.
     */
    private ImageView iv_value_control_meas, iv_value_control_meas1, iv_value_control_meas2, iv_value_control_meas3;

    /**
     * The per-valve pressure and flow labels are filled only by the poll reply in myHandler1. The
     * id, voltage and communication labels show the node address, the supply voltage and the link
     * status from that same reply; a fault reply blanks the first two.
     */
    private TextView tv_value_control_meas_pressures, tv_value_control_meas_flows,
            tv_value_control_meas_pressures1, tv_value_control_meas_flows1,
            tv_value_control_meas_pressures2, tv_value_control_meas_flows2,
            tv_value_control_meas_pressures3, tv_value_control_meas_flows3,
            tv_value_control_meas_ids, tv_value_control_meas_voltages, tv_value_control_meas_communications;

    /**
     * These are re-read from SharedPreferences in initView and onResume and set to "" when
     * myHandlers sees a disconnect. Every write method checks both with CheckUtil.IsEmpty first
     * and shows a toast instead of sending if either is empty, so UUID.fromString is never reached
     * with an empty string.
     */
    private String serviceUUID, characterUUID;//连接地址
    /**
     * Holds valve 1's toggle mode. It is 0 when the last good poll or state reply read state 0
     * (off icon) and 1 for any other state (on icon). It becomes 3 after a switch or parameter
     * reply with result 0, until the next poll overwrites it. onClick sends only for 0 or 1, so a
     * value of 3 ignores taps on that valve.
     */
    private int type;
    /**
     * Same meaning as type, for valve 2. type2 and type3 below do the same for valves 3 and 4, and
     * are set by the same handlers at the matching offsets.
     */
    private int type1;
    private int type2;
    private int type3;

    /**
     * The repeating poll timer. Each schedule waits 10 000 ms before the first tick and then ticks
     * every 10 000 ms, posting what 0 to mHandler, which calls writeCharacteristic. Every switch
     * or parameter command cancels it, as do a disconnect, the back key and onDestroy. A good
     * reply reschedules it, always cancelling the old instance first so only one poll timer runs.
     */
    public Timer timer;//定时器
    /**
     * The one-shot reply deadline. Every request method re-arms it for 5000 ms, and the final
     * notification of a reply cancels it. If it fires, mHandler gets what 1: it closes the dialog,
     * sets communication to 1 and shows the communication-error toast.
     */
    public Timer timerOut;//超时控制

    /**
     * The receive buffer for poll replies (myHandler1) and state-table replies (handlerState);
     * both append hex text here. writeCharacteristic and writeCharacteristic_state replace it with
     * a new builder before sending. Inside those two methods a local variable of the same name
     * holds the outgoing frame instead.
     */
    StringBuilder sb = new StringBuilder();

    /**
     * Built once in initView and shown by each request method. It is dismissed on every outcome: a
     * parsed reply, a CRC mismatch, a fault result, the timeout, a disconnect, or the back key.
     */
    private ProgressDialog mpDialog;//进度条对象

    /**
     * Holds each valve's raw output state from the poll and state replies. myHandler and
     * handlerParameter reuse value_state for the result byte of a command reply, so its meaning
     * depends on which handler wrote it last.
     */
    private int value_state, value_state1, value_state2, value_state3;
    /**
     * These time, pressure, instantaneous, cumulative and group-number fields are filled only by
     * handlerState. This class displays none of them; only the matching value_state drives an
     * icon.
     */
    private int value_time, value_time1, value_time2, value_time3;
    private int value_pressure, value_pressure1, value_pressure2, value_pressure3;
    private int value_instant, value_instant1, value_instant2, value_instant3;
    private int value_total, value_total1, value_total2, value_total3;
    private int value_num, value_num1, value_num2, value_num3;

    /**
     * The channel number read from a switch reply at hex offset 18. A value from 1 to 4 selects
     * which valve icon myHandler updates; any other value updates no icon.
     */
    private int chan_number;
    /**
     * The result byte of the latest reply. The poll and switch replies put it at hex offset 8; the
     * state and parameter replies put it at offset 18. Value 1, or also 2 for the latter two, is
     * treated as failure.
     */
    private int isSuccess;
    /**
     * The node address, taken from the poll reply as four hex characters at offsets 14 to 17. For
     * example, "0012" is shown as 18 in the id label, and the same four characters are appended
     * unchanged to every valve switch frame. It is set to null after a fault reply, and onClick
     * refuses to send while it is null or empty.
     */
    private String address;

    /**
     * Set to 1 by mHandler when the 5-second timeout fires and back to 0 by every request method.
     * While it is 1, all four reply handlers drop notifications without counting them, so a late
     * reply cannot be parsed against a newer request.
     */
    private int communication;//1为通讯超时

    /**
     * The receive buffer for switch replies (myHandler) and parameter replies (handlerParameter).
     * Each switch and parameter method replaces it with an empty builder before sending.
     */
    StringBuilder va = new StringBuilder();

    /**
     * Shared cursors into the hex text. Each field is read as substring(start, end), and two hex
     * characters make one byte, so a 2-byte field advances end by 4. The handlers set start to a
     * fixed offset at the top of each section, so values left from an earlier parse do not matter.
     */
    private int start, end;

    /**
     * Records which request was sent last: 20 for the poll, and 1 to 8 for the valve commands in
     * the order valve 1 on, valve 1 off, valve 2 on and so on. The switch methods and the
     * parameter methods share the same numbers.
     */
    private int tag;

    /**
     * Pulling down on this layout re-sends the poll frame.
     */
    private SwipeRefreshLayout swipe_value_control_measurement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_value_control_measurement;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Sets up the whole screen in one pass. It finds the views, builds the progress dialog, loads
     * the UUIDs and sends the first poll. It then wires pull-to-refresh, creates the five handlers
     * and sets the notification count each reply handler waits for.
     */
    @Override
    public void initView(final View view) {
        Application.getInstance().addActivity(this);

        titleActivity = (TitleActivity) $(R.id.title_value_control_measurement);

        iv_value_control_meas = (ImageView) $(R.id.iv_value_control_meas);
        iv_value_control_meas1 = (ImageView) $(R.id.iv_value_control_meas1);
        iv_value_control_meas2 = (ImageView) $(R.id.iv_value_control_meas2);
        iv_value_control_meas3 = (ImageView) $(R.id.iv_value_control_meas3);

        // Registers the activity as the click listener for all four icons; onClick below picks the
        // valve by view id.
        iv_value_control_meas.setOnClickListener(this);
        iv_value_control_meas1.setOnClickListener(this);
        iv_value_control_meas2.setOnClickListener(this);
        iv_value_control_meas3.setOnClickListener(this);

        tv_value_control_meas_pressures = (TextView) $(R.id.tv_value_control_meas_pressures);
        tv_value_control_meas_flows = (TextView) $(R.id.tv_value_control_meas_flows);

        tv_value_control_meas_pressures1 = (TextView) $(R.id.tv_value_control_meas_pressures1);
        tv_value_control_meas_flows1 = (TextView) $(R.id.tv_value_control_meas_flows1);

        tv_value_control_meas_pressures2 = (TextView) $(R.id.tv_value_control_meas_pressures2);
        tv_value_control_meas_flows2 = (TextView) $(R.id.tv_value_control_meas_flows2);

        tv_value_control_meas_pressures3 = (TextView) $(R.id.tv_value_control_meas_pressures3);
        tv_value_control_meas_flows3 = (TextView) $(R.id.tv_value_control_meas_flows3);

        tv_value_control_meas_ids = (TextView) $(R.id.tv_value_control_meas_ids);
        tv_value_control_meas_voltages = (TextView) $(R.id.tv_value_control_meas_voltages);
        tv_value_control_meas_communications = (TextView) $(R.id.tv_value_control_meas_communications);

        mpDialog = new ProgressDialog(ValueControlMeasurementActivity.this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        // With back-cancel and outside-touch cancel turned off, the dialog stays up until a
        // handler, the timeout or the back key dismisses it, so the user cannot start a second
        // request while one is pending.
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);

        // The "" default means that, with nothing saved yet, every write method shows the
        // disconnected toast instead of sending.
        serviceUUID = (String) SharedPreferencesUtil.getData(ValueControlMeasurementActivity.this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(ValueControlMeasurementActivity.this, "characterUUID", "");
        try {
            // Blocks the UI thread for 200 ms before the first poll is written.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The first poll also shows the dialog and arms the 5-second timeout; its reply is parsed
        // by myHandler1.
        writeCharacteristic();//获取数据开始

        swipe_value_control_measurement = (SwipeRefreshLayout) $(R.id.swipe_value_control_measurement);
        // Converts 24 dp to pixels at the current screen density for the spinner's end offset; at
        // a density of 2.0 this gives 48 px.
        swipe_value_control_measurement.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        swipe_value_control_measurement.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Stops the swipe spinner at once, because the request's progress is shown
                        // by mpDialog instead; the re-poll goes through the same guards as any
                        // other poll.
                        swipe_value_control_measurement.setRefreshing(false);
                        writeCharacteristic();//获取数据开始
                    }
                });

        // Handles connection-state messages: what 0 means the link dropped and what 2 means it
        // connected. Any other code is ignored.
        myHandlers = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Log.i("ContentValues", "设备已断开连接");
                        //断开重连
                        if (!Utils.Frontdesk(ValueControlMeasurementActivity.this)) {
                            MToastUtils.showToast(ValueControlMeasurementActivity.this, "设备已断开连接,尝试重新连接！");
                        }
                        // Closes a dialog that may still be waiting for a reply on the dropped
                        // link.
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                        }
                        // Stops polling, so the 10-second timer does not keep calling
                        // writeCharacteristic on a link that is gone.
                        if (!CheckUtil.IsEmpty(timer)) {
                            timer.cancel();
                            timer = null;
                        }
                        // Clears the saved UUIDs in both SharedPreferences and the fields. Until
                        // they are stored again, every write method shows the disconnected toast
                        // and sends nothing, and onResume reloads whatever is then saved.
                        SharedPreferencesUtil.saveData(ValueControlMeasurementActivity.this, "serviceUUID", "");
                        SharedPreferencesUtil.saveData(ValueControlMeasurementActivity.this, "characterUUID", "");
                        serviceUUID = "";
                        characterUUID = "";
                        // Starts a reconnect through the shared BluetoothUtils instance held by
                        // MainListDialog, using the device also held there.
                        MainListDialog.bluetoothUtils.connect(MainListDialog.device);
                        break;
                    case 2:
                        if (!Utils.Frontdesk(ValueControlMeasurementActivity.this)) {
                            MToastUtils.showToast(ValueControlMeasurementActivity.this, "设备连接成功");
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // round ends at 3: the poll reply must arrive as exactly three notifications, and the
        // third one starts the parse.
        round = 2;
        round++;

        // Parses the poll reply into the id, voltage and communication labels and into each
        // valve's icon, type, pressure and flow. It then restarts the 10-second poll timer.
        myHandler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        // After a timeout this branch is skipped entirely, so rounds is not
                        // incremented and sb is not touched until the next writeCharacteristic
                        // resets both.
                        if (communication != 1) {
                            rounds++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            // Only the notification that brings rounds equal to round is treated
                            // as the last one. Earlier ones fall through to the append in the else
                            // branch. If a reply spans more than three notifications, the parse
                            // runs on partial text and the rest piles up in sb until the next poll
                            // resets it.
                            if (rounds == round) {
                                // The reply is complete, so the deadline is cancelled before
                                // parsing. Without this, mHandler would still set communication to
                                // 1 and show the error toast after a good reply.
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                success = true;
                                sb.append(DataUtil.bytesToHexString(notify_value));//上报实时数据
                                //校验CRC
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                // The result of getCRC is compared with its two bytes swapped. For
                                // example, if getCRC returns "ABCD", the reply must end in "CDAB"
                                // in either letter case. The substring calls also require getCRC
                                // to return at least four characters.
                                if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                    // The result byte is hex characters 8 and 9, the fifth byte of
                                    // the frame; a value of 1 takes the fault branch.
                                    start = 8;
                                    end = start + 2;
                                    isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                    if (1 == isSuccess) {
                                        tv_value_control_meas_ids.setText("");
                                        tv_value_control_meas_voltages.setText("");
                                        tv_value_control_meas_communications.setText("故障");
                                        // A null address makes onClick refuse every valve tap
                                        // until a later poll succeeds. This branch does not
                                        // reschedule the poll timer.
                                        address = null;
                                        mpDialog.dismiss();
                                    } else {
                                        // The node address is read from offsets 14 to 17 (bytes 8
                                        // and 9); the characters at offsets 10 to 13 are passed
                                        // over.
                                        start = 14;
                                        end = start + 4;
                                        address = sb.substring(start, end);
                                        tv_value_control_meas_ids.setText(Integer.parseInt(address, 16) + "");

                                        //获取电压
                                        start = end;
                                        end = start + 4;
                                        // Voltage is sent in tenths: for example, "00DC" parses to
                                        // 220, and 220.0 / 10 is shown as "22.0V".
                                        tv_value_control_meas_voltages.setText(Double.valueOf(Integer.parseInt(sb.substring(start, end), 16)) / 10 + "V");

                                        //获取通信
                                        start = end;
                                        end = start + 2;
                                        // Zero means the link is normal; any non-zero value shows
                                        // the fault text.
                                        int communications = Integer.parseInt(sb.substring(start, end), 16);
                                        if (communications == 0) {
                                            tv_value_control_meas_communications.setText("正常");
                                        } else {
                                            tv_value_control_meas_communications.setText("故障");
                                        }

                                        //阀1输出状态
                                        start = end;
                                        end = start + 2;
                                        // Each valve block is 18 hex characters: state (2), set
                                        // pressure (4), flow (4), then 8 characters that are
                                        // skipped. Valve 1 starts at offset 24, valve 2 at 42,
                                        // valve 3 at 60 and valve 4 at 78.
                                        value_state = Integer.parseInt(sb.substring(start, end), 16);
                                        if (value_state == 0) {
                                            iv_value_control_meas.setImageResource(R.drawable.value_control_off);
                                            // type follows the reported state, so the next tap on
                                            // an off valve sends the on command and the next tap
                                            // on an on valve sends the off command.
                                            type = 0;
                                        } else {
                                            iv_value_control_meas.setImageResource(R.drawable.value_control_on);
                                            type = 1;
                                        }

                                        //阀1设定压力
                                        start = end;
                                        end = start + 4;
                                        // Pressure and flow are shown as raw integers with a unit
                                        // suffix; unlike the voltage, they are not scaled.
                                        tv_value_control_meas_pressures.setText(Integer.parseInt(sb.substring(start, end), 16) + "MPa");

                                        //阀1流速脉冲
                                        start = end;
                                        end = start + 4;
                                        tv_value_control_meas_flows.setText(Integer.parseInt(sb.substring(start, end), 16) + "m³/h");

                                        //跳过8位
                                        start = end;
                                        // Moves end 8 characters on (from 34 to 42 for valve 1)
                                        // and then starts the next block there, so these 8
                                        // characters are never read.
                                        end = start + 8;
                                        start = end;
                                        end = start + 2;

                                        //阀2输出状态
                                        value_state1 = Integer.parseInt(sb.substring(start, end), 16);
                                        // Valve 2's state comes from offsets 42 and 43 and maps to
                                        // icon and type1 the same way as valve 1.
                                        if (value_state1 == 0) {
                                            iv_value_control_meas1.setImageResource(R.drawable.value_control_off);
                                            type1 = 0;
                                        } else {
                                            iv_value_control_meas1.setImageResource(R.drawable.value_control_on);
                                            type1 = 1;
                                        }

                                        //阀2设定压力
                                        start = end;
                                        end = start + 4;
                                        tv_value_control_meas_pressures1.setText(Integer.parseInt(sb.substring(start, end), 16) + "MPa");

                                        //阀2流速脉冲
                                        start = end;
                                        end = start + 4;
                                        tv_value_control_meas_flows1.setText(Integer.parseInt(sb.substring(start, end), 16) + "m³/h");

                                        //跳过8位
                                        start = end;
                                        end = start + 8;
                                        start = end;
                                        end = start + 2;

                                        //阀3输出状态
                                        value_state2 = Integer.parseInt(sb.substring(start, end), 16);
                                        // Valve 3's state, at offsets 60 and 61, sets type2.
                                        if (value_state2 == 0) {
                                            iv_value_control_meas2.setImageResource(R.drawable.value_control_off);
                                            type2 = 0;
                                        } else {
                                            iv_value_control_meas2.setImageResource(R.drawable.value_control_on);
                                            type2 = 1;
                                        }

                                        //阀3设定压力
                                        start = end;
                                        end = start + 4;
                                        tv_value_control_meas_pressures2.setText(Integer.parseInt(sb.substring(start, end), 16) + "MPa");

                                        //阀3流速脉冲
                                        start = end;
                                        end = start + 4;
                                        tv_value_control_meas_flows2.setText(Integer.parseInt(sb.substring(start, end), 16) + "m³/h");

                                        //跳过8位
                                        start = end;
                                        end = start + 8;
                                        start = end;
                                        end = start + 2;

                                        //阀4输出状态
                                        value_state3 = Integer.parseInt(sb.substring(start, end), 16);
                                        // Valve 4's state, at offsets 78 and 79, sets type3. Its
                                        // pressure and flow end at offset 88.
                                        if (value_state3 == 0) {
                                            iv_value_control_meas3.setImageResource(R.drawable.value_control_off);
                                            type3 = 0;
                                        } else {
                                            iv_value_control_meas3.setImageResource(R.drawable.value_control_on);
                                            type3 = 1;
                                        }

                                        //阀4设定压力
                                        start = end;
                                        end = start + 4;
                                        tv_value_control_meas_pressures3.setText(Integer.parseInt(sb.substring(start, end), 16) + "MPa");

                                        //阀4流速脉冲
                                        start = end;
                                        end = start + 4;
                                        tv_value_control_meas_flows3.setText(Integer.parseInt(sb.substring(start, end), 16) + "m³/h");

                                        //获取后八位
                                        start = end;
                                        // Only moves the cursor over the last eight characters
                                        // before the CRC (88 to 96); nothing is read from them. A
                                        // full poll reply is therefore 100 hex characters, or 50
                                        // bytes.
                                        end = start + 8;

                                        // Restarts polling after a good reply. Any running timer
                                        // is cancelled first, so only one periodic timer exists,
                                        // and both branches schedule the same 10-second task.
                                        if (!CheckUtil.IsEmpty(timer)) {
                                            timer.cancel();
                                            timer = null;
                                            timer = new Timer();
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Message message = new Message();
                                                    message.what = 0;
                                                    mHandler.sendMessage(message);
                                                }
                                            }, 10000, 10000);
                                        } else {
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

                                        // Closes the dialog only after every label and icon has
                                        // been updated.
                                        mpDialog.dismiss();
                                    }
                                } else {
                                    // On a CRC mismatch no field or label changes and the poll
                                    // timer is not rescheduled; only the dialog closes and the
                                    // retry toast appears.
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(ValueControlMeasurementActivity.this, "校验失败,请重试!");
                                }
                            } else {
                                // A notification that is not the last one is only appended; it is
                                // parsed once the final one arrives.
                                sb.append(DataUtil.bytesToHexString(notify_value));//上报实时数据
                            }
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // value ends at 1: a switch reply is expected in a single notification, so the first one
        // that arrives is parsed at once.
        value = 0;
        value++;
        // Handles the reply to a valve on or off command. It reads the result and channel bytes
        // from va and marks the addressed valve as pending, or restores its icon.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        if (communication != 1) {
                            values++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            // Because value is 1, this branch handles the first notification after
                            // a command; any further notifications only append to va.
                            if (values == value) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                success_change = true;
                                va.append(DataUtil.bytesToHexString(notify_value));//上报实时数据
                                //校验CRC
                                byte[] crcs = DataUtil.HexString2Bytes(va.substring(0, va.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(va.substring(va.length() - 4))) {
                                    start = 8;
                                    end = start + 2;
                                    isSuccess = Integer.parseInt(va.substring(start, end), 16);
                                    if (1 == isSuccess) {
                                        // On failure the icon and type stay as they were, and the
                                        // poll timer that the command cancelled is not restarted
                                        // here.
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(ValueControlMeasurementActivity.this, "操作失败,请重试!");
                                    } else {
                                        //获取通道数
                                        start = 18;
                                        end = start + 2;
                                        // The channel number is read from offsets 18 and 19 of the
                                        // reply and compared with the 01 to 04 channel byte that
                                        // the switch methods send.
                                        chan_number = Integer.parseInt(va.substring(start, end), 16);

                                        // Reads the same two characters as isSuccess, so inside
                                        // this else branch value_state is anything except 1. A
                                        // value of 0 marks the valve as pending; any other value
                                        // restores the icon from the stored type.
                                        start = 8;
                                        end = start + 2;
                                        value_state = Integer.parseInt(va.substring(start, end), 16);

                                        // For channel 1, a result of 0 shows the pending icon,
                                        // sets type to 3 so further taps do nothing, and restarts
                                        // the poll timer. The next good poll, after 10 seconds,
                                        // sets type and the icon back from the device's real
                                        // state.
                                        if (1 == chan_number) {
                                            if (value_state == 0) {
                                                iv_value_control_meas.setImageResource(R.drawable.value_is_state);
                                                type = 3;

                                                if (!CheckUtil.IsEmpty(timer)) {
                                                    timer.cancel();
                                                    timer = null;
                                                    timer = new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = 0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 10000, 10000);
                                                } else {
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

                                            } else {
                                                // A non-zero, non-1 result redraws the icon from
                                                // type without changing type, and the poll timer is
                                                // not restarted on this path.
                                                if (type == 0) {
                                                    iv_value_control_meas.setImageResource(R.drawable.value_control_off);
                                                } else {
                                                    iv_value_control_meas.setImageResource(R.drawable.value_control_on);
                                                }

                                            }
                                        }
                                        // Channel 2 applies the same rules to
                                        // iv_value_control_meas1 and type1.
                                        if (2 == chan_number) {
                                            if (value_state == 0) {
                                                iv_value_control_meas1.setImageResource(R.drawable.value_is_state);
                                                type1 = 3;

                                                if (!CheckUtil.IsEmpty(timer)) {
                                                    timer.cancel();
                                                    timer = null;
                                                    timer = new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = 0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 10000, 10000);
                                                } else {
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

                                            } else {
                                                if (type1 == 0) {
                                                    iv_value_control_meas1.setImageResource(R.drawable.value_control_off);
                                                } else {
                                                    iv_value_control_meas1.setImageResource(R.drawable.value_control_on);
                                                }
                                            }
                                        }
                                        // Channel 3 applies the same rules to
                                        // iv_value_control_meas2 and type2.
                                        if (3 == chan_number) {
                                            if (value_state == 0) {
                                                iv_value_control_meas2.setImageResource(R.drawable.value_is_state);
                                                type2 = 3;

                                                if (!CheckUtil.IsEmpty(timer)) {
                                                    timer.cancel();
                                                    timer = null;
                                                    timer = new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = 0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 10000, 10000);
                                                } else {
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

                                            } else {
                                                if (type2 == 0) {
                                                    iv_value_control_meas2.setImageResource(R.drawable.value_control_off);
                                                } else {
                                                    iv_value_control_meas2.setImageResource(R.drawable.value_control_on);
                                                }
                                            }
                                        }
                                        // Channel 4 applies the same rules to
                                        // iv_value_control_meas3 and type3. Channel numbers
                                        // outside 1 to 4 fall through all four tests, and only the
                                        // dialog is dismissed.
                                        if (4 == chan_number) {
                                            if (value_state == 0) {
                                                iv_value_control_meas3.setImageResource(R.drawable.value_is_state);
                                                type3 = 3;

                                                if (!CheckUtil.IsEmpty(timer)) {
                                                    timer.cancel();
                                                    timer = null;
                                                    timer = new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = 0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 10000, 10000);
                                                } else {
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

                                            } else {
                                                if (type3 == 0) {
                                                    iv_value_control_meas3.setImageResource(R.drawable.value_control_off);
                                                } else {
                                                    iv_value_control_meas3.setImageResource(R.drawable.value_control_on);
                                                }
                                            }
                                        }

                                        mpDialog.dismiss();
                                    }
                                } else {
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(ValueControlMeasurementActivity.this, "校验失败,请重试!");
                                }
                            } else {
                                // Only notifications after the first reach this branch; they are
                                // appended to va and their byte count is logged.
                                va.append(DataUtil.bytesToHexString(notify_value));//上报实时数据
                                Log.i("-----------", notify_value.length + "");
                            }
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        };

        // packState ends at 4: the state-table reply must arrive as exactly four notifications.
        packState = 3;
        packState++;

        // Parses the state-table reply into sb. It reads a 24-character block per valve, sets each
        // valve's icon and type from its output state, stores the other numbers in fields and
        // restarts polling.
        handlerState = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        if (communication != 1) {
                            packStates++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            // Same completion rule as the other parsers: the fourth notification
                            // is appended, the deadline is cancelled and the CRC is checked.
                            if (packStates == packState) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                success = true;
                                sb.append(DataUtil.bytesToHexString(notify_value));//上报实时数据
                                //校验CRC
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                    //执行结果
                                    start = 18;
                                    end = start + 2;
                                    // In this reply the result byte is at offset 18 (the tenth
                                    // byte), and both 1 and 2 count as failure.
                                    isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                    if (1 == isSuccess || 2 == isSuccess) {
                                        tv_value_control_meas_ids.setText("");
                                        tv_value_control_meas_voltages.setText("");
                                        tv_value_control_meas_communications.setText("故障");
                                        // Clearing the address blocks valve taps in onClick until
                                        // a later poll succeeds.
                                        address = null;
                                        mpDialog.dismiss();
                                    } else {
                                        //阀1输出状态
                                        start = 28;
                                        // Each valve block is 24 hex characters: group number (2),
                                        // state (2), time (8), pressure (4), instantaneous flow
                                        // (4) and cumulative flow (4). Valve 1 starts at offset
                                        // 28, valve 2 at 52, valve 3 at 76 and valve 4 at 100. The
                                        // last block ends at 124, so with the CRC the reply must
                                        // hold at least 128 hex characters.
                                        end = start + 2;
                                        value_num = Integer.parseInt(sb.substring(start, end), 16);//阀1参数组号
                                        start = end;
                                        end = start + 2;
                                        value_state = Integer.parseInt(sb.substring(start, end), 16);
                                        if (value_state == 0) {
                                            iv_value_control_meas.setImageResource(R.drawable.value_control_off);
                                            type = 0;
                                        } else {
                                            iv_value_control_meas.setImageResource(R.drawable.value_control_on);
                                            type = 1;
                                        }

                                        //阀1时间
                                        start = end;
                                        // The time field is 8 hex characters. Integer.parseInt
                                        // throws NumberFormatException for values from 80000000
                                        // upward, and that exception is not caught in this
                                        // handler.
                                        end = start + 8;
                                        value_time = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀1压力
                                        start = end;
                                        end = start + 4;
                                        // Pressure, then the instantaneous and cumulative flow,
                                        // each take 4 hex characters and fit an int without
                                        // overflow.
                                        value_pressure = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀1瞬时流量
                                        start = end;
                                        end = start + 4;
                                        value_instant = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀1累计流量
                                        start = end;
                                        end = start + 4;
                                        value_total = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀2参数组号及输出状态
                                        start = end;
                                        // Valve 2's block starts where valve 1's cumulative flow
                                        // ended, at offset 52, with its group number and then its
                                        // state.
                                        end = start + 2;
                                        value_num1 = Integer.parseInt(sb.substring(start, end), 16);
                                        start = end;
                                        end = start + 2;
                                        value_state1 = Integer.parseInt(sb.substring(start, end), 16);
                                        if (value_state1 == 0) {
                                            iv_value_control_meas1.setImageResource(R.drawable.value_control_off);
                                            type1 = 0;
                                        } else {
                                            iv_value_control_meas1.setImageResource(R.drawable.value_control_on);
                                            type1 = 1;
                                        }

                                        //阀2时间
                                        start = end;
                                        end = start + 8;
                                        value_time1 = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀2压力
                                        start = end;
                                        end = start + 4;
                                        value_pressure1 = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀2瞬时流量
                                        start = end;
                                        end = start + 4;
                                        value_instant1 = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀2累计流量
                                        start = end;
                                        end = start + 4;
                                        value_total1 = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀3参数组号及输出状态
                                        start = end;
                                        // Valve 3's block starts at offset 76.
                                        end = start + 2;
                                        value_num2 = Integer.parseInt(sb.substring(start, end), 16);
                                        start = end;
                                        end = start + 2;
                                        value_state2 = Integer.parseInt(sb.substring(start, end), 16);
                                        if (value_state2 == 0) {
                                            iv_value_control_meas2.setImageResource(R.drawable.value_control_off);
                                            type2 = 0;
                                        } else {
                                            iv_value_control_meas2.setImageResource(R.drawable.value_control_on);
                                            type2 = 1;
                                        }

                                        //阀3时间
                                        start = end;
                                        end = start + 8;
                                        value_time2 = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀3压力
                                        start = end;
                                        end = start + 4;
                                        value_pressure2 = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀3瞬时流量
                                        start = end;
                                        end = start + 4;
                                        value_instant2 = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀3累计流量
                                        start = end;
                                        end = start + 4;
                                        value_total2 = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀4参数组号及输出状态
                                        start = end;
                                        // Valve 4's block starts at offset 100, and its cumulative
                                        // flow ends at offset 124.
                                        end = start + 2;
                                        value_num3 = Integer.parseInt(sb.substring(start, end), 16);
                                        start = end;
                                        end = start + 2;
                                        value_state3 = Integer.parseInt(sb.substring(start, end), 16);
                                        if (value_state3 == 0) {
                                            iv_value_control_meas3.setImageResource(R.drawable.value_control_off);
                                            type3 = 0;
                                        } else {
                                            iv_value_control_meas3.setImageResource(R.drawable.value_control_on);
                                            type3 = 1;
                                        }

                                        //阀4时间
                                        start = end;
                                        end = start + 8;
                                        value_time3 = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀4压力
                                        start = end;
                                        end = start + 4;
                                        value_pressure3 = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀4瞬时流量
                                        start = end;
                                        end = start + 4;
                                        value_instant3 = Integer.parseInt(sb.substring(start, end), 16);

                                        //阀4累计流量
                                        start = end;
                                        end = start + 4;
                                        value_total3 = Integer.parseInt(sb.substring(start, end), 16);

                                        // A good state reply restarts the 10-second poll timer, as
                                        // the poll parser does.
                                        if (!CheckUtil.IsEmpty(timer)) {
                                            timer.cancel();
                                            timer = null;
                                            timer = new Timer();
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Message message = new Message();
                                                    message.what = 0;
                                                    mHandler.sendMessage(message);
                                                }
                                            }, 10000, 10000);
                                        } else {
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

                                        mpDialog.dismiss();
                                    }
                                } else {
                                    // On a CRC mismatch nothing is updated and polling is not
                                    // restarted.
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(ValueControlMeasurementActivity.this, "校验失败,请重试!");
                                }
                            } else {
                                sb.append(DataUtil.bytesToHexString(notify_value));//上报实时数据
                                Log.i("-----------", notify_value.length + "");
                            }
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // packParameter ends at 1: a parameter-write reply is expected in a single notification.
        packParameter = 0;
        packParameter++;
        // Handles the reply to a parameter write from writeCharacteristic01 to
        // writeCharacteristic04s. The parameter name echoed in the reply picks the valve, and the
        // result byte decides between the pending icon and restoring the icon from type.
        handlerParameter = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        if (communication != 1) {
                            packParameters++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            // Because packParameter is 1, the first notification after a parameter
                            // write is parsed at once.
                            if (packParameters == packParameter) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                success_change = true;
                                va.append(DataUtil.bytesToHexString(notify_value));//上报实时数据
                                //校验CRC
                                byte[] crcs = DataUtil.HexString2Bytes(va.substring(0, va.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(va.substring(va.length() - 4))) {
                                    //执行结果
                                    start = 18;
                                    end = start + 2;
                                    isSuccess = Integer.parseInt(va.substring(start, end), 16);
                                    // Results 1 and 2 are failures; the icon and type are left
                                    // unchanged and the poll timer is not restarted.
                                    if (1 == isSuccess || 2 == isSuccess) {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(ValueControlMeasurementActivity.this, "操作失败,请重试!");
                                    } else {
                                        start = 18;
                                        end = start + 2;
                                        // Reads the same offset 18 as isSuccess, so here
                                        // value_state is any value other than 1 or 2, and 0 is the
                                        // success case.
                                        value_state = Integer.parseInt(va.substring(start, end), 16);

                                        //获取参数名称
                                        start = 20;
                                        end = start + 4;
                                        // The name at offsets 20 to 23 echoes the name the write
                                        // method sent: 020D for valve 1, 0213 for valve 2, 0219
                                        // for valve 3 and 021F for valve 4, whose last bytes rise
                                        // by 6 each time. A name not in this list changes no icon.
                                        if ("020D".equalsIgnoreCase(va.substring(start, end))) {
                                            if (value_state == 0) {
                                                iv_value_control_meas.setImageResource(R.drawable.value_is_state);
                                                // Marks valve 1 as pending so onClick ignores it,
                                                // and restarts polling; the next poll restores type
                                                // from the reported state.
                                                type = 3;

                                                if (!CheckUtil.IsEmpty(timer)) {
                                                    timer.cancel();
                                                    timer = null;
                                                    timer = new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = 0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 10000, 10000);
                                                } else {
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
                                            } else {
                                                // Any other non-failing result redraws the icon from
                                                // the unchanged type, and polling stays stopped on
                                                // this path.
                                                if (type == 0) {
                                                    iv_value_control_meas.setImageResource(R.drawable.value_control_off);
                                                } else {
                                                    iv_value_control_meas.setImageResource(R.drawable.value_control_on);
                                                }
                                            }
                                        }
                                        // 0213 targets valve 2, with the same pending and redraw
                                        // rules applied to iv_value_control_meas1 and type1.
                                        if ("0213".equalsIgnoreCase(va.substring(start, end))) {
                                            if (value_state == 0) {
                                                iv_value_control_meas1.setImageResource(R.drawable.value_is_state);
                                                type1 = 3;

                                                if (!CheckUtil.IsEmpty(timer)) {
                                                    timer.cancel();
                                                    timer = null;
                                                    timer = new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = 0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 10000, 10000);
                                                } else {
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
                                            } else {
                                                if (type1 == 0) {
                                                    iv_value_control_meas1.setImageResource(R.drawable.value_control_off);
                                                } else {
                                                    iv_value_control_meas1.setImageResource(R.drawable.value_control_on);
                                                }
                                            }
                                        }
                                        // 0219 targets valve 3, through iv_value_control_meas2 and
                                        // type2.
                                        if ("0219".equalsIgnoreCase(va.substring(start, end))) {
                                            if (value_state == 0) {
                                                iv_value_control_meas2.setImageResource(R.drawable.value_is_state);
                                                type2 = 3;

                                                if (!CheckUtil.IsEmpty(timer)) {
                                                    timer.cancel();
                                                    timer = null;
                                                    timer = new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = 0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 10000, 10000);
                                                } else {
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
                                            } else {
                                                if (type2 == 0) {
                                                    iv_value_control_meas2.setImageResource(R.drawable.value_control_off);
                                                } else {
                                                    iv_value_control_meas2.setImageResource(R.drawable.value_control_on);
                                                }
                                            }
                                        }
                                        // 021F targets valve 4, through iv_value_control_meas3 and
                                        // type3.
                                        if ("021F".equalsIgnoreCase(va.substring(start, end))) {
                                            if (value_state == 0) {
                                                iv_value_control_meas3.setImageResource(R.drawable.value_is_state);
                                                type3 = 3;

                                                if (!CheckUtil.IsEmpty(timer)) {
                                                    timer.cancel();
                                                    timer = null;
                                                    timer = new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = 0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 10000, 10000);
                                                } else {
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
                                            } else {
                                                if (type3 == 0) {
                                                    iv_value_control_meas3.setImageResource(R.drawable.value_control_off);
                                                } else {
                                                    iv_value_control_meas3.setImageResource(R.drawable.value_control_on);
                                                }
                                            }
                                        }

                                        mpDialog.dismiss();
                                    }
                                } else {
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(ValueControlMeasurementActivity.this, "校验失败,请重试!");
                                }
                            } else {
                                // Notifications after the first are only appended and are never
                                // parsed.
                                va.append(DataUtil.bytesToHexString(notify_value));//上报实时数据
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
        titleActivity.setTitle("阀控器测试");
    }

    /**
     * Turns a tap on a valve icon into a switch command. It needs an address from a good poll;
     * then type decides whether the on frame or the off frame is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_value_control_meas:
                // The address is null or empty before the first good poll and after a fault reply,
                // so no frame is built without a node address.
                if (CheckUtil.IsEmpty(address)) {
                    MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备通讯故障，请重试！");
                } else {
                    // An off valve (type 0) gets the command carrying output state 01 and an on
                    // valve (type 1) gets the one carrying 00. A pending valve (type 3) gets
                    // nothing.
                    if (type == 0) {
                        writeCharacteristic1();
                    } else if (type == 1) {
                        writeCharacteristic1s();
                    }
                }
                break;
            // Valves 2, 3 and 4 follow the same rule with type1, type2 and type3 and their own
            // pair of write methods.
            case R.id.iv_value_control_meas1:
                if (CheckUtil.IsEmpty(address)) {
                    MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备通讯故障，请重试！");
                } else {
                    if (type1 == 0) {
                        writeCharacteristic2();
                    } else if (type1 == 1) {
                        writeCharacteristic2s();
                    }
                }
                break;
            case R.id.iv_value_control_meas2:
                if (CheckUtil.IsEmpty(address)) {
                    MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备通讯故障，请重试！");
                } else {
                    if (type2 == 0) {
                        writeCharacteristic3();
                    } else if (type2 == 1) {
                        writeCharacteristic3s();
                    }
                }
                break;
            case R.id.iv_value_control_meas3:
                if (CheckUtil.IsEmpty(address)) {
                    MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备通讯故障，请重试！");
                } else {
                    if (type3 == 0) {
                        writeCharacteristic4();
                    } else if (type3 == 1) {
                        writeCharacteristic4s();
                    }
                }
                break;
            default:
                break;
        }
    }

    //开始链接
    public void writeCharacteristic() {
        // Sends the poll frame whose reply myHandler1 parses. It does nothing except show a toast
        // while either UUID is empty, which is the case after a disconnect until they are saved
        // again.
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            // Resets what myHandler1 depends on: the notification counter, the timeout flag, and
            // the receive buffer below.
            rounds = 0;
            tag = 20;
            communication = 0;
            success = false;
            // The field sb is replaced with an empty receive buffer. The next line declares a
            // local with the same name, so every sb after it in this method is the outgoing frame
            // and the field stays empty for the reply.
            sb = new StringBuilder();
            StringBuilder sb = new StringBuilder();
            // The frame before the CRC is 14 hex characters (7 bytes); with the 2 CRC bytes it is
            // 9 bytes, so it goes out as a single packet.
            sb.append("FFFF");//帧头
            sb.append("00");//控制码
            sb.append("43");//节点类型
            sb.append("00");//连接码
            sb.append("0000");//节点号
            byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
            String crc = CRC16.getCRC(crcs);
            // Appends the CRC with its two bytes swapped, for example "ABCD" becomes "CDAB". This
            // is the same order the parsers expect at the end of a reply.
            sb.append(crc.substring(2, 4) + crc.substring(0, 2));
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
            for (byte[] packet : bytes) {
                // Each chunk is written to the saved service and characteristic; the last argument
                // is 4 for this frame, 2 for the switch frames, 42 for the state query and 43 for
                // the parameter writes.
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 4);
                try {
                    // Waits 50 ms between packets. This runs on the UI thread when called from
                    // initView, a click or a refresh, so the screen is blocked for that time.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The dialog is shown after the frame is sent, and not when the activity is finishing,
            // so a poll fired during shutdown does not attach a dialog to a closing window.
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            // Re-arms the 5-second deadline, cancelling any earlier one so only one is pending.
            // The poll timer is not touched here, so a running 10-second timer keeps ticking.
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
     * Sends the command that sets valve 1's output state to 01; onClick uses it when type is 0.
     * The reply goes through myHandler, which resets values and va here. The frame is 30 hex
     * characters (15 bytes) plus 2 CRC bytes, so it goes out as one packet.
     */
    public void writeCharacteristic1() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            // Sets tag to 1 and clears the counter, timeout flag and buffer that myHandler uses.
            tag = 1;
            values = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            // The dialog is shown before the frame is built, so it is already up while the packets
            // are written.
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("0044");//控制码
            sb.append("0000");//节点号
            sb.append("0A");//节点类型
            // Appends the four-character address from the poll reply unchanged; the frame length
            // above assumes exactly four characters.
            sb.append(address);//节点地址
            // Channel 01 comes back at reply offset 18 and is matched by chan_number == 1 in
            // myHandler.
            sb.append("01");//通道数
            sb.append("01");//输出状态
            sb.append("00000000");//保持时间
            byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 2);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Stops polling while the command is outstanding; myHandler restarts it only when
                // the reply reports result 0.
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                // Arms the same 5-second deadline as the poll.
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
    }

    /**
     * Sends valve 1's command with output state 00; onClick uses it when type is 1. The frame
     * layout and the reply handling match writeCharacteristic1, apart from the state byte and tag
     * 2.
     */
    public void writeCharacteristic1s() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 2;
            values = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("0044");//控制码
            sb.append("0000");//节点号
            sb.append("0A");//节点类型
            sb.append(address);//节点地址
            sb.append("01");//通道数
            // 00 is the only byte that differs from writeCharacteristic1's frame, so the CRC
            // appended below differs as well.
            sb.append("00");//输出状态
            sb.append("00000000");//保持时间
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 2);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Sends valve 2's command with output state 01 on channel 02, and tags it 3. onClick uses it
     * when type1 is 0, and myHandler updates iv_value_control_meas1 when chan_number is 2.
     */
    public void writeCharacteristic2() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 3;
            values = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("0044");//控制码
            sb.append("0000");//节点号
            sb.append("0A");//节点类型
            sb.append(address);//节点地址
            // The channel byte is the only thing that tells myHandler which valve the reply
            // concerns.
            sb.append("02");//通道数
            sb.append("01");//输出状态
            sb.append("00000000");//保持时间
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 2);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Sends valve 2's command with output state 00, tagged 4; onClick uses it when type1 is 1.
     */
    public void writeCharacteristic2s() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 4;
            values = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("0044");//控制码
            sb.append("0000");//节点号
            sb.append("0A");//节点类型
            sb.append(address);//节点地址
            sb.append("02");//通道数
            sb.append("00");//输出状态
            sb.append("00000000");//保持时间
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 2);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Sends valve 3's command with output state 01 on channel 03, tagged 5; onClick uses it when
     * type2 is 0.
     */
    public void writeCharacteristic3() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 5;
            values = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("0044");//控制码
            sb.append("0000");//节点号
            sb.append("0A");//节点类型
            sb.append(address);//节点地址
            sb.append("03");//通道数
            sb.append("01");//输出状态
            sb.append("00000000");//保持时间
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 2);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Sends valve 3's command with output state 00, tagged 6; onClick uses it when type2 is 1.
     */
    public void writeCharacteristic3s() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 6;
            values = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("0044");//控制码
            sb.append("0000");//节点号
            sb.append("0A");//节点类型
            sb.append(address);//节点地址
            sb.append("03");//通道数
            sb.append("00");//输出状态
            sb.append("00000000");//保持时间
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 2);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Sends valve 4's command with output state 01 on channel 04, tagged 7; onClick uses it when
     * type3 is 0. A reply with chan_number 4 updates iv_value_control_meas3.
     */
    public void writeCharacteristic4() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 7;
            values = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("0044");//控制码
            sb.append("0000");//节点号
            sb.append("0A");//节点类型
            sb.append(address);//节点地址
            sb.append("04");//通道数
            sb.append("01");//输出状态
            sb.append("00000000");//保持时间
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 2);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Sends valve 4's command with output state 00, tagged 8; onClick uses it when type3 is 1.
     */
    public void writeCharacteristic4s() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 8;
            values = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("0044");//控制码
            sb.append("0000");//节点号
            sb.append("0A");//节点类型
            sb.append(address);//节点地址
            sb.append("04");//通道数
            sb.append("00");//输出状态
            sb.append("00000000");//保持时间
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 2);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * On the back key, cancels both timers and closes the dialog before finishing, so no timer
     * tick or timeout reaches mHandler after the close starts. Returns false for every key,
     * including back, so no key is reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (!CheckUtil.IsEmpty(timerOut)) {
                    timerOut.cancel();
                    timerOut = null;
                }
                if (!CheckUtil.IsEmpty(mpDialog)) {
                    mpDialog.dismiss();
                }
                finish();
                // Plays the zoom animation pair in place of the default transition.
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the UUIDs every time the screen returns, so UUIDs saved while it was in the
        // background take effect on the next request.
        serviceUUID = (String) SharedPreferencesUtil.getData(ValueControlMeasurementActivity.this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(ValueControlMeasurementActivity.this, "characterUUID", "");
        // Sets BluetoothUtils' static tags field to 5 on every resume.
        BluetoothUtils.tags = 5;
    }

    @Override
    protected void onDestroy() {
        // The timers are cancelled before super.onDestroy, so neither can post to mHandler after
        // destruction begins.
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        if (!CheckUtil.IsEmpty(timerOut)) {
            timerOut.cancel();
            timerOut = null;
        }
        super.onDestroy();
        // Clears the static handler references so they no longer point at this instance's
        // handlers, which hold the destroyed activity through their anonymous classes.
        myHandler = null;
        myHandler1 = null;
        myHandlers = null;
        handlerParameter = null;
        handlerState = null;
    }

    /**
     * Sends the state-table query whose four-notification reply handlerState parses. It resets
     * packStates and the receive buffer sb that handlerState reads, but leaves tag unchanged. The
     * frame is 28 hex characters (14 bytes) plus 2 CRC bytes, so it is one packet.
     */
    public void writeCharacteristic_state() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            packStates = 0;
            communication = 0;
            success = false;
            // As in writeCharacteristic, the field sb becomes the empty receive buffer and the
            // local declared next holds the outgoing frame.
            sb = new StringBuilder();
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("000C");//帧域
            sb.append("0000");//本机号
            sb.append("0000");//设备号
            sb.append("06");//传感器
            sb.append("00");//通道号
            sb.append("020B");//参数名称
            sb.append("0018");
            byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
            String crc = CRC16.getCRC(crcs);
            sb.append(crc.substring(2, 4) + crc.substring(0, 2));
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
            for (byte[] packet : bytes) {
                // This frame is written with 42 as the last argument, unlike the poll and switch
                // frames.
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 42);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            // Arms the 5-second deadline; the poll timer keeps running, because this request does
            // not cancel it.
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
     * Sends valve 1's parameter write: name 020D, then 0001, then 0001 as the last word. The frame
     * is 32 hex characters (16 bytes) plus 2 CRC bytes, so it is one packet. handlerParameter
     * matches the reply by the echoed 020D and resets packParameters and va here.
     */
    public void writeCharacteristic01() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            // Shares tag 1 with writeCharacteristic1, so tag alone does not say whether the switch
            // frame or the parameter frame went out.
            tag = 1;
            packParameters = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("000D");//帧域
            sb.append("0000");//本机号
            sb.append("0000");//设备号
            sb.append("07");//传感器
            sb.append("00");//通道号
            sb.append("020D");//参数名称
            sb.append("0001");
            // The last word is 0001 here and 0000 in the matching s variant; this word is the only
            // difference between each pair.
            sb.append("0001");
            byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 43);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog was already shown before the frame was built; the isShowing guard
                // stops a second show.
                if (!isFinishing() && !mpDialog.isShowing()) {
                    mpDialog.show();
                }
                // Stops polling while the write is outstanding; handlerParameter restarts it only
                // when the result is 0.
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Same as writeCharacteristic01 for valve 1 but with last word 0000, tagged 2.
     */
    public void writeCharacteristic01s() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 2;
            packParameters = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("000D");//帧域
            sb.append("0000");//本机号
            sb.append("0000");//设备号
            sb.append("07");//传感器
            sb.append("00");//通道号
            sb.append("020D");//参数名称
            sb.append("0001");
            sb.append("0000");
            byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 43);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!isFinishing() && !mpDialog.isShowing()) {
                    mpDialog.show();
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Valve 2's parameter write, using name 0213 and last word 0001, tagged 3; handlerParameter
     * updates iv_value_control_meas1 when the reply echoes 0213.
     */
    public void writeCharacteristic02() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 3;
            packParameters = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("000D");//帧域
            sb.append("0000");//本机号
            sb.append("0000");//设备号
            sb.append("07");//传感器
            sb.append("00");//通道号
            sb.append("0213");//参数名称
            sb.append("0001");
            sb.append("0001");
            byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 43);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!isFinishing() && !mpDialog.isShowing()) {
                    mpDialog.show();
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Valve 2's parameter write with last word 0000, tagged 4.
     */
    public void writeCharacteristic02s() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 4;
            packParameters = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("000D");//帧域
            sb.append("0000");//本机号
            sb.append("0000");//设备号
            sb.append("07");//传感器
            sb.append("00");//通道号
            sb.append("0213");//参数名称
            sb.append("0001");
            sb.append("0000");
            byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 43);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!isFinishing() && !mpDialog.isShowing()) {
                    mpDialog.show();
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Valve 3's parameter write, using name 0219 and last word 0001, tagged 5; a reply echoing
     * 0219 updates iv_value_control_meas2.
     */
    public void writeCharacteristic03() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 5;
            packParameters = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("000D");//帧域
            sb.append("0000");//本机号
            sb.append("0000");//设备号
            sb.append("07");//传感器
            sb.append("00");//通道号
            sb.append("0219");//参数名称
            sb.append("0001");
            sb.append("0001");
            byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 43);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!isFinishing() && !mpDialog.isShowing()) {
                    mpDialog.show();
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Valve 3's parameter write with last word 0000, tagged 6.
     */
    public void writeCharacteristic03s() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 6;
            packParameters = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("000D");//帧域
            sb.append("0000");//本机号
            sb.append("0000");//设备号
            sb.append("07");//传感器
            sb.append("00");//通道号
            sb.append("0219");//参数名称
            sb.append("0001");
            sb.append("0000");
            byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 43);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!isFinishing() && !mpDialog.isShowing()) {
                    mpDialog.show();
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Valve 4's parameter write, using name 021F and last word 0001, tagged 7; a reply echoing
     * 021F updates iv_value_control_meas3.
     */
    public void writeCharacteristic04() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 7;
            packParameters = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("000D");//帧域
            sb.append("0000");//本机号
            sb.append("0000");//设备号
            sb.append("07");//传感器
            sb.append("00");//通道号
            sb.append("021F");//参数名称
            sb.append("0001");
            sb.append("0001");
            byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 43);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!isFinishing() && !mpDialog.isShowing()) {
                    mpDialog.show();
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * Valve 4's parameter write with last word 0000, tagged 8. It is the last of the eight
     * parameter methods, which differ only in name, last word and tag.
     */
    public void writeCharacteristic04s() {
        if (CheckUtil.IsEmpty(serviceUUID) || CheckUtil.IsEmpty(characterUUID)) {
            MToastUtils.showToast(ValueControlMeasurementActivity.this, "当前设备已断开连接！请检查设备状态！");
        } else {
            tag = 8;
            packParameters = 0;
            communication = 0;
            success_change = false;
            va = new StringBuilder();
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("FFFF");//帧头
            sb.append("000D");//帧域
            sb.append("0000");//本机号
            sb.append("0000");//设备号
            sb.append("07");//传感器
            sb.append("00");//通道号
            sb.append("021F");//参数名称
            sb.append("0001");
            sb.append("0000");
            byte[] crcs = DataUtil.HexString2Bytes(sb.toString());
            if (CheckUtil.IsEmpty(sb)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                String crc = CRC16.getCRC(crcs);
                sb.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(sb.toString()));
                for (byte[] packet : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), packet, 43);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!isFinishing() && !mpDialog.isShowing()) {
                    mpDialog.show();
                }
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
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
    }

    /**
     * round is the number of notifications a poll reply must have (3, set in initView), and rounds
     * counts them; writeCharacteristic resets rounds to 0.
     */
    private int round;
    private int rounds;

    /**
     * value is the expected count for a switch reply (1), and values counts them; each switch
     * method resets values to 0.
     */
    private int value;
    private int values;

    /**
     * Set to false when a request starts and to true when its final notification arrives; success
     * covers the poll and state replies, and success_change covers the switch and parameter
     * replies.
     */
    private boolean success = false;
    private boolean success_change = false;

    /**
     * packState is the expected count for a state-table reply (4), and packStates counts them;
     * writeCharacteristic_state resets packStates.
     */
    private int packState;
    private int packStates;

    /**
     * packParameter is the expected count for a parameter-write reply (1), and packParameters
     * counts them; each parameter method resets packParameters.
     */
    private int packParameter;
    private int packParameters;

    /**
     * Public static, so code outside this instance can post to them. initView assigns them and
     * onDestroy sets them to null, and a newer instance of this activity replaces them when its
     * initView runs.
     */
    public static Handler myHandler;
    public static Handler handlerState;
    public static Handler handlerParameter;
    public static Handler myHandlers;
    public static Handler myHandler1;

    /**
     * Receives the timer messages: what 0 re-polls and what 1 reports a timeout. It is created
     * during construction on the UI thread, so TimerTask callbacks, which run on each Timer's own
     * thread, are carried back to the UI thread before they touch views or fields.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks and timeouts that were already queued when the activity started finishing are
            // ignored.
            if (!ValueControlMeasurementActivity.this.isFinishing()) {
                if (msg.what == 0) {
                    // A poll tick sends the frame again; the periodic timer itself keeps running,
                    // since writeCharacteristic does not cancel it.
                    writeCharacteristic();//获取数据开始
                }
                if (msg.what == 1) {
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    // From now on all four reply handlers drop notifications until the next
                    // request method sets communication back to 0. The poll timer is left as it
                    // was.
                    communication = 1;
                    MToastUtils.showToast(ValueControlMeasurementActivity.this, "通讯异常,请重试!");
                }
            }
        }
    };

}
