/*
 * Runs a Bluetooth LE test screen for one device. It writes hex-encoded request frames,
 * reassembles the notification chunks that come back, checks their CRC16 and turns fixed-offset
 * fields into UI text and a 0–200 slider position. A query cycle starts with getOfThePileUID,
 * whose reply handler calls getOfThePileState; that handler then schedules a two-second timer that
 * posts to mHandler, which starts the next cycle. Dragging the slider opens OfThePileDialog, and
 * its listener sends one of four valve commands whose single-chunk reply handlerControl processes.
 * All requests and handlers share the sb buffer, the start/end cursor, the chunk counters,
 * connectNum and the two timers, and each request resets the buffer and its own counter, so a new
 * request discards any partial reply.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DecimalFormat;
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
import obvinia.manong.com.obvinia.view.OfThePileDialog;
import obvinia.manong.com.obvinia.widget.MyProgressBar;

/**
 * Implements SeekBar.OnSeekBarChangeListener so the activity receives the callbacks of
 * progress_of_the_pile. The slider runs from 0 to 200 and 100 means zero opening on both sides.
 * Below 100 the inlet (A) opening is 100 minus the position. Above 100 the outlet (B) opening is
 * the position minus 100.
 */
public class OfThePileNewActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {


    private TitleActivity titleActivity;
    private ImageView iv_of_the_pile;
    /**
     * These views show the UID, link status, battery voltage, direction, three pressures and a
     * flow rate taken from the status reply; tv_of_the_pile_kedu shows how far the slider is from
     * centre, as a percentage.
     */
    private TextView tv_of_the_pile_kedu, tv_irrigate_control_config_ids, tv_of_the_pile_on_status, tv_of_the_pile_on_voltages,
            tv_of_the_pile_directions, tv_of_the_pile_on_entranceS,tv_of_the_pile_on_entranceAs,tv_of_the_pile_on_entranceBs, tv_of_the_pile_on_flows;
    private MyProgressBar progress_of_the_pile;
    /**
     * Slider position to apply once a valve command succeeds. onProgressChanged sets it on every
     * position change, the dialog listener overwrites it with the requested target, and a notify
     * failure or the what-100 timeout reloads it from the slider.
     */
    private int progresss;
    /**
     * Set to 1 after the slider last moved below 100 and to 2 after it last moved above; it is
     * left unchanged at exactly 100, so onStopTrackingTouch can tell which side a release at
     * centre came from.
     */
    private int type;
    /**
     * mpDialog covers the UID, status and valve requests; mpDialog1 is dismissed only by
     * handlerNotify and by the what-100 branch of mHandler.
     */
    private ProgressDialog mpDialog, mpDialog1;

    /**
     * Repeating two-second poll that posts what 0 to mHandler. It is cancelled when the slider
     * moves, a command is sent, the alarm dialog opens or the screen closes, and it is recreated
     * after each successful status or control reply.
     */
    public Timer timer;
    /**
     * One-shot five-second timeout that posts what 1. Every request replaces it, and a reply
     * handler cancels it when the last expected chunk arrives.
     */
    public Timer timerOut;
    private SwipeRefreshLayout swipe_irrigate_particulars;

    private int flag;
    /**
     * Each holds the byte at hex offset 18 of its reply. The request methods preset it to 1 before
     * sending. Only a parsed value of 1 or 2 leads to a retry or a failure toast.
     */
    private int isSuccess, isSuccessState, isSuccessControl;
    /**
     * rounds, lengths, values and notifys count received chunks. They are compared with round,
     * length, value and notify, the number of chunks each reply is expected to span.
     */
    private int rounds, lengths, values, notify, notifys;
    private String name, UID, latitude, longitude, latitude_direction, longitude_direction;
    private int channel_aperture1, channel_aperture2;
    private int channel_number1, channel_number2, duration1, duration2;
    /**
     * Many of these values are parsed from the status reply and kept in fields without being
     * shown; only voltages, the pressures, instant and direction reach the views.
     */
    private int model, chan_number, quantity, performance, temperature, solar_voltages, entranceA, instantA, accumulativeA, entranceB;
    private int instantB, accumulativeB, direction;
    private int voltages, inspection, entranceS, instant, accumulative;
    private double head_control_x, head_control_y;
    /**
     * mHandler's timeout branches set this to 1 so that chunks arriving late are dropped by
     * handlerUID, handlerState and handlerControl. Every request sets it back to 0. handlerNotify
     * does not check it.
     */
    private int communication;
    private Double[] latitudeArray, longitudeArray;
    private Handler mHandler;
    /**
     * These are static so code outside this activity can post to them. Every handler except
     * myHandlers acts only on what 102011 and reads the chunk as a byte[] stored under "value" in
     * the message data.
     */
    public static Handler myHandlers, handlerUID, handlerState, handlerControl, handlerNotify;
    /**
     * Non-null while the alarm dialog is open, which stops later status replies from opening a
     * second dialog.
     */
    private AlertDialog.Builder errorBuilder;
    /**
     * errors is the binary string of the four alarm bytes; error holds it reversed, so index 0 is
     * its last character. states and state do the same for the single status byte.
     */
    private char[] errors;
    private char[] error;
    private char[] states;
    private char[] state;
    private int value;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        // Runs on the thread that created it. Each branch is skipped once the activity is
        // finishing, so no dialog or toast is touched after finish(). what 0 comes from the poll
        // timer, what 1 from a request timeout, and what 100 handles a timeout of the mpDialog1
        // exchange.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!isFinishing()) {
                    if (msg.what == 0) {
                        // A poll asks only for the UID; the UID reply handler then requests the
                        // status, so one tick produces both exchanges.
                        getOfThePileUID();
                    }
                    if (msg.what == 1) {
                        mpDialog.dismiss();
                        // Marks the exchange as dead so chunks arriving after the five seconds are
                        // ignored, and re-enables pull-to-refresh as the way to retry.
                        communication = 1;
                        swipe_irrigate_particulars.setEnabled(true);
                        MToastUtils.showToast(OfThePileNewActivity.this, "通讯超时,请重试!");
                    }
                    if (msg.what == 100) {
                        mpDialog1.dismiss();
                        // The outcome of the pending notify exchange is unknown, so the current
                        // slider position becomes the value to restore.
                        progresss = progress_of_the_pile.getProgress();
                        communication = 1;
                        swipe_irrigate_particulars.setEnabled(true);
                        MToastUtils.showToast(OfThePileNewActivity.this, "通讯超时,请重试!");
                    }
                }
            }
        };
        titleActivity= (TitleActivity) $(R.id.title_of_the_pile);
        iv_of_the_pile= (ImageView) $(R.id.iv_of_the_piles);
        tv_of_the_pile_kedu = (TextView) $(R.id.tv_of_the_pile_kedu);
        tv_irrigate_control_config_ids = (TextView) $(R.id.tv_irrigate_control_config_ids);
        progress_of_the_pile= (MyProgressBar) $(R.id.progress_of_the_pile);
        progress_of_the_pile.setOnSeekBarChangeListener(this);
        tv_of_the_pile_on_status = (TextView) $(R.id.tv_of_the_pile_on_status);
        tv_of_the_pile_on_voltages= (TextView) $(R.id.tv_of_the_pile_on_voltages);
        tv_of_the_pile_on_entranceS= (TextView) $(R.id.tv_of_the_pile_on_entranceS);
        tv_of_the_pile_on_entranceAs= (TextView) $(R.id.tv_of_the_pile_on_entranceAs);
        tv_of_the_pile_directions= (TextView) $(R.id.tv_of_the_pile_directions);
        tv_of_the_pile_on_entranceBs= (TextView) $(R.id.tv_of_the_pile_on_entranceBs);
        tv_of_the_pile_on_flows = (TextView) $(R.id.tv_of_the_pile_on_flows);
        // Both UUIDs come from preferences. Every request method checks that both are non-empty
        // before writing, and the disconnect branch of myHandlers clears them.
        serviceUUID = (String) SharedPreferencesUtil.getData(this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(this, "characterUUID", "");


        // Fixed at eight decimals. The converted latitude and longitude are formatted with it and
        // parsed back, which rounds them to eight places.
        df = new DecimalFormat("#.00000000");
        tv_of_the_pile_kedu.setText("0％");
        // Both spinners ignore Back and outside taps, so they close only through a reply handler,
        // a timeout branch or onKeyDown.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
        mpDialog.setTitle("提示");// 设置标题
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        mpDialog.setIndeterminate(false);// 设置进度条是否为不明确
        mpDialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失

        mpDialog1 = new ProgressDialog(this);
        mpDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
        mpDialog1.setTitle("提示");// 设置标题
        mpDialog1.setMessage("正在连接");
        mpDialog1.setCancelable(false);// 设置是否可以通过点击Back键取消
        mpDialog1.setIndeterminate(false);// 设置进度条是否为不明确
        mpDialog1.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失

        // Blocks the calling thread for 200 ms before the first UID request is written.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // First query, sent while isFirst is still 0 so the spinner is shown. The handlers that
        // parse its reply are assigned later in this method by initData.
        getOfThePileUID();

        //刷新
        swipe_irrigate_particulars = (SwipeRefreshLayout) $(R.id.swipe_of_the_pile);
        //第一个参数默认false,用于设置是否实现那种圆圈渐渐变大直到消失的动画
        //第二个和第三个参数就是下拉的时候转动的那个最小圆圈从出现到完全显现转动要走的距离距它初始化的位置走的距离
        swipe_irrigate_particulars.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        // A pull hides the indicator at once and cancels polling. It then resets isFirst so the
        // spinner shows again, and starts a fresh UID-then-status cycle.
        swipe_irrigate_particulars.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_irrigate_particulars.setRefreshing(false);
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                isFirst = 0;
                getOfThePileUID();
            }
        });
        // Creates the static handlers that reply chunks are delivered to and sets the expected
        // chunk counts.
        initData();
        // With a maximum of 200, the centre position 100 means zero opening on both sides. If the
        // position changes, setProgress fires onProgressChanged, which disables the swipe layout,
        // so the following line enables it again.
        progress_of_the_pile.setMax(200);
        // 设置默认进度条
        progress_of_the_pile.setProgress(100);
        //可刷新
        swipe_irrigate_particulars.setEnabled(true);
    }

    private void initData() {
        // Reacts to link changes. On what 0 (disconnect) it stops polling, clears the saved UUIDs
        // both in memory and in preferences so that requests are refused, and asks the shared
        // BluetoothUtils to reconnect to MainListDialog.device. On what 2 it only shows a toast.
        // Toasts appear only while Utils.Frontdesk returns false for this activity.
        myHandlers= new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //连接状态改变
                    case 0:
                        Log.i("ContentValues", "设备已断开连接");
                        if (!Utils.Frontdesk(OfThePileNewActivity.this)) {
                            MToastUtils.showToast(OfThePileNewActivity.this, "设备已断开连接,尝试重新连接！");
                        }
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                        }
                        if (!CheckUtil.IsEmpty(timer)) {
                            timer.cancel();
                            timer = null;
                        }
                        // Clearing the preferences as well as the fields keeps onResume from
                        // reloading the old UUIDs.
                        SharedPreferencesUtil.saveData(OfThePileNewActivity.this, "serviceUUID", "");
                        SharedPreferencesUtil.saveData(OfThePileNewActivity.this, "characterUUID", "");
                        serviceUUID = "";
                        characterUUID = "";
                        MainListDialog.bluetoothUtils.connect(MainListDialog.device);
                        break;
                    //设备已连接
                    case 2:
                        if (!Utils.Frontdesk(OfThePileNewActivity.this)) {
                            MToastUtils.showToast(OfThePileNewActivity.this, "设备连接成功");
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // A UID reply is expected in two chunks.
        round = 1 + 1;
        // Reassembles the UID reply. Each chunk is appended to sb as hex, and the second chunk
        // triggers the CRC check and parse. A CRC mismatch, a status of 1 or 2, or a parse
        // exception causes up to three retries, counted in connectNum; the fourth failure resets
        // connectNum, closes the spinner and shows a toast.
        handlerUID = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        if (communication != 1) {
                            rounds++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if(rounds == round) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                // The last chunk is appended before the check so the CRC covers
                                // both chunks.
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                // The last four hex characters (two bytes) are the received CRC,
                                // and everything before them is checked. The computed CRC string
                                // is compared with its two bytes swapped: if CRC16.getCRC returns
                                // "1A2B", the reply must end in "2B1A", ignoring case. An empty
                                // result counts as a mismatch.
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (CheckUtil.IsEmpty(crc) || !(crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                    if (connectNum < 3) {
                                        connectNum++;
                                        getOfThePileUID();
                                    } else {
                                        connectNum = 0;
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(OfThePileNewActivity.this, "校验失败,请刷新重试!");
                                    }
                                } else {
                                    // Offsets count hex characters, two per byte, so offset 18 is
                                    // the tenth byte of the reply.
                                    start = 18;
                                    end = start + 2;
                                    isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                    // A status of 1 or 2 in a reply that passed the CRC check is
                                    // retried the same way as a mismatch; return skips the parse
                                    // below.
                                    if (1 == isSuccess || 2 == isSuccess) {
                                        if (connectNum < 3) {
                                            connectNum++;
                                            getOfThePileUID();
                                        } else {
                                            connectNum = 0;
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(OfThePileNewActivity.this, "查询失败,如多次查询失败请及时检查设备状态！");
                                        }
                                        return;
                                    }
                                    try {
                                        //类型
                                        start = 28;
                                        end = start + 2;
                                        // The byte at hex offset 28 selects one of eight display
                                        // names; any other value leaves name unchanged. model is
                                        // the byte that follows.
                                        types = Integer.parseInt(sb.substring(start, end), 16);
                                        if (1 == types) {
                                            name = "首部控制器";
                                        } else if (2 == types) {
                                            name = "施肥控制器";
                                        } else if (3 == types) {
                                            name = "过滤控制器";
                                        } else if (4 == types) {
                                            name = "水泵控制器";
                                        } else if (5 == types) {
                                            name = "闸门控制器";
                                        } else if (6 == types) {
                                            name = "阀门控制器";
                                        } else if (7 == types) {
                                            name = "数据传感器";
                                        } else if (8 == types) {
                                            name = "车载监视器";
                                        }
                                        start = end;
                                        end = start + 2;
                                        model = Integer.parseInt(sb.substring(start, end), 16);
                                        //设备UID
                                        start = 28;
                                        end = start + 28;
                                        UID = sb.substring(start, end);
                                        tv_irrigate_control_config_ids.setText(UID);
                                        //蓝牙连接上之后 调用与设备状态相关的方法
                                        connectNum = 0;
                                        // connectNum was reset just above, so the status request
                                        // that follows gets its own three retries.
                                        getOfThePileState();
                                    } catch (Exception e) {
                                        // An exception from substring or parseInt, for example on
                                        // a reply too short for the offsets, is retried like a
                                        // failed check.
                                        if (connectNum < 3) {
                                            connectNum++;
                                            getOfThePileUID();
                                        } else {
                                            connectNum = 0;
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(OfThePileNewActivity.this, "异常错误,请刷新重试!");
                                        }
                                    }
                                }
                            } else {
                                // Not yet the last chunk, so it is buffered. Chunks beyond the
                                // expected count also land here until the next request resets
                                // rounds.
                                sb.append(DataUtil.bytesToHexString(notify_value));
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // A status reply is expected in four chunks.
        length = 3 + 1;
        // Parses the status reply using the same chunk counting, CRC check and three-retry rule as
        // handlerUID. After an alarm check it reads about twenty fields at fixed offsets, updates
        // the views and slider, and restarts the two-second poll.
        handlerState = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        if (communication != 1) {
                            lengths++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if(lengths == length) {
                                // Set as soon as the last chunk arrives, so later polls run
                                // without the spinner.
                                isFirst = 1;
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                // Pull-to-refresh comes back as soon as the whole reply is in,
                                // whatever the check below decides.
                                swipe_irrigate_particulars.setEnabled(true);
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (CheckUtil.IsEmpty(crc) || !(crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                    if (connectNum < 3) {
                                        connectNum++;
                                        getOfThePileState();
                                    } else {
                                        connectNum = 0;
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(OfThePileNewActivity.this, "校验失败,请刷新重试!");
                                    }
                                } else {
                                    //成功
                                    start = 18;
                                    end = start + 2;
                                    isSuccessState = Integer.parseInt(sb.substring(start, end), 16);
                                    if (1 == isSuccessState || 2 == isSuccessState) {
                                        if (connectNum < 3) {
                                            connectNum++;
                                            getOfThePileState();
                                        } else {
                                            connectNum = 0;
                                            // After the fourth failure the UID is cleared, so
                                            // onStopTrackingTouch refuses valve commands until a
                                            // later query succeeds.
                                            UID = "";
                                            tv_irrigate_control_config_ids.setText("");
                                            tv_of_the_pile_on_voltages.setText("");
                                            tv_of_the_pile_on_status.setText("故障");
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(OfThePileNewActivity.this, "查询失败,如多次查询失败请及时检查设备状态！");
                                        }
                                        return;
                                    }
                                    try {
                                        //获取错误信息
                                        start = 28;
                                        // Four alarm bytes (8 hex characters, offsets 28 to 36).
                                        // end stays at 36, so the status byte is read next.
                                        end = start + 8;
                                        errors = DataUtil.hexString2binaryString(sb.substring(start, end)).toCharArray();
                                        //将char[]数组进行重新排序
                                        error = new char[errors.length];
                                        // Reverses the binary string so that error[0] is its last
                                        // character. For example, if errors ends in "0001",
                                        // error[0] is '1' and only the low-voltage text is added.
                                        for (int i = errors.length; i > 0; i--) {
                                            error[errors.length - i] = errors[i - 1];
                                        }
                                        StringBuilder stringBuilder = new StringBuilder();
                                        //蓄电池电量
                                        if (1 == error[0] - '0') {
                                            errorGrade = 1;
                                            if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                stringBuilder.append("，");
                                                stringBuilder.append("低电压报警");
                                            } else {
                                                stringBuilder.append("低电压报警");
                                            }
                                        }
                                        //内部气压管道
                                        if (1 == error[1] - '0') {
                                            if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                stringBuilder.append("，");
                                                stringBuilder.append("管道失压报警");
                                            } else {
                                                stringBuilder.append("管道失压报警");
                                            }
                                        }
                                        //内部流量
                                        if (1 == error[2] - '0') {
                                            if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                stringBuilder.append("，");
                                                stringBuilder.append("流量异常");
                                            } else {
                                                stringBuilder.append("流量异常");
                                            }
                                        }
                                        //内部姿态
                                        if (1 == error[3] - '0') {
                                            if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                stringBuilder.append("，");
                                                stringBuilder.append("姿态异常");
                                            } else {
                                                stringBuilder.append("姿态异常");
                                            }
                                        }
                                        //外部移位
                                        if (1 == error[4] - '0') {
                                            if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                                stringBuilder.append("，");
                                                stringBuilder.append("位移报警");
                                            } else {
                                                stringBuilder.append("位移报警");
                                            }
                                        }
                                        // If any alarm was found, parsing of the remaining fields
                                        // waits for the dialog; if none was found, the else branch
                                        // parses them at once.
                                        if (!CheckUtil.IsEmpty(stringBuilder.toString().trim())) {
                                            if (CheckUtil.IsEmpty(errorBuilder)) {
                                                // Polling pauses while the warning is open so sb and
                                                // the cursor keep this reply; OK restarts the timer.
                                                if (!CheckUtil.IsEmpty(timer)) {
                                                    timer.cancel();
                                                    timer = null;
                                                }
                                                // Removes a poll tick that may already be queued.
                                                // That tick would call getOfThePileUID and replace
                                                // sb while the dialog is still open.
                                                mHandler.removeMessages(0);
                                                errorBuilder = new AlertDialog.Builder(OfThePileNewActivity.this);
                                                errorBuilder.setTitle("警告");
                                                errorBuilder.setMessage(stringBuilder);
                                                errorBuilder.setCancelable(false);
                                                errorBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        errorBuilder = null;
                                                        // When errorGrade is 1, OK closes the screen.
                                                        // Otherwise OK runs the same field sequence as the
                                                        // no-alarm branch below, starting from end as the
                                                        // alarm read left it.
                                                        if (1 == errorGrade) {
                                                            finish();
                                                        } else {
                                                            //设备状态
                                                            start = end;
                                                            end = start + 2;
                                                            states = DataUtil.hexString2binaryString(sb.substring(start, end)).toCharArray();
                                                            //将char[]数组进行重新排序
                                                            state = new char[states.length];
                                                            for (int i = states.length; i > 0; i--) {
                                                                state[states.length - i] = states[i - 1];
                                                            }
                                                            //模块自检
                                                            inspection = state[0] - '0';
                                                            network = state[1] - '0';
                                                            if (network == 0) {
                                                                tv_of_the_pile_on_status.setText("良好");
                                                            } else {
                                                                tv_of_the_pile_on_status.setText("故障");
                                                            }
                                                            //纬度
                                                            start = end;
                                                            end = start + 22;
                                                            // Eleven bytes of text decoded by
                                                            // DataUtil.hexStringToString and split below into
                                                            // degrees, minutes and a trailing direction
                                                            // character.
                                                            latitude = DataUtil.hexStringToString(sb.substring(start, end));
                                                            //经纬度转换
                                                            if (!CheckUtil.IsEmpty(latitude)) {
                                                                latitudeArray = new Double[2];
                                                                latitudeArray[0] = Double.valueOf(latitude.substring(0, 2));
                                                                latitudeArray[1] = Double.valueOf(latitude.substring(2, latitude.length() - 1));
                                                                latitude_direction = latitude.substring(latitude.length() - 1, latitude.length());
                                                                head_control_y = (Double.valueOf(df.format(DataUtil.convertToDecimal(latitudeArray[0], latitudeArray[1]))));
                                                            }
                                                            //经度
                                                            start = end;
                                                            end = start + 24;
                                                            longitude = DataUtil.hexStringToString(sb.substring(start, end));
                                                            //经纬度转换
                                                            if (!CheckUtil.IsEmpty(longitude)) {
                                                                longitudeArray = new Double[2];
                                                                longitudeArray[0] = Double.valueOf(longitude.substring(0, 3));
                                                                longitudeArray[1] = Double.valueOf(longitude.substring(3, longitude.length() - 1));
                                                                longitude_direction = longitude.substring(longitude.length() - 1, longitude.length());
                                                                head_control_x = (Double.valueOf(df.format(DataUtil.convertToDecimal(longitudeArray[0], longitudeArray[1]))));
                                                            }
                                                            //卫星数量
                                                            start = end;
                                                            end = start + 2;
                                                            quantity = Integer.parseInt(sb.substring(start, end), 16);
                                                            //信号强度
                                                            start = end;
                                                            end = start + 2;
                                                            performance = Integer.parseInt(sb.substring(start, end), 16);
                                                            //电池电压
                                                            start = end;
                                                            end = start + 4;
                                                            voltages = Integer.parseInt(sb.substring(start, end), 16);
                                                            // The battery voltage is in tenths of a volt, the
                                                            // same scaling as in the no-alarm branch.
                                                            tv_of_the_pile_on_voltages.setText((double) voltages / 10 + "V");
                                                            //太阳能电压
                                                            start = end;
                                                            end = start + 4;
                                                            solar_voltages = Integer.parseInt(sb.substring(start, end), 16);
                                                            //进水口开度
                                                            start = end;
                                                            end = start + 2;
                                                            channel_aperture1 = Integer.parseInt(sb.substring(start, end), 16);
                                                            if (!CheckUtil.IsEmpty(channel_aperture1) && channel_aperture1 != 0) {
                                                                // The slider mapping matches the no-alarm branch: a
                                                                // non-zero inlet opening N gives 100 − N.
                                                                progress_of_the_pile.setProgress(100 - channel_aperture1);
                                                            }
                                                            //进水口压力
                                                            start = end;
                                                            end = start + 4;
                                                            entranceA = Integer.parseInt(sb.substring(start, end), 16);
                                                            tv_of_the_pile_on_entranceAs.setText((double) entranceA / 10 + "MPa");
                                                            //通道A瞬时流量
                                                            start = end;
                                                            end = start + 4;
                                                            instantA = Integer.parseInt(sb.substring(start, end), 16);
                                                            //通道A累计流量
                                                            start = end;
                                                            end = start + 4;
                                                            accumulativeA = Integer.parseInt(sb.substring(start, end), 16);
                                                            start = end;
                                                            end = start + 2;
                                                            channel_aperture2 = Integer.parseInt(sb.substring(start, end), 16);
                                                            if (!CheckUtil.IsEmpty(channel_aperture2) && channel_aperture2 != 0) {
                                                                // A non-zero outlet opening gives 100 + N. This call
                                                                // comes after the inlet one, so it wins when both
                                                                // openings are set.
                                                                progress_of_the_pile.setProgress(channel_aperture2 + 100);
                                                            }
                                                            if ((CheckUtil.IsEmpty(channel_aperture1) || channel_aperture1 == 0) && (CheckUtil.IsEmpty(channel_aperture2) || channel_aperture2 == 0)) {
                                                                progress_of_the_pile.setProgress(100);
                                                            }
                                                            //出水口压力
                                                            start = end;
                                                            end = start + 4;
                                                            entranceB = Integer.parseInt(sb.substring(start, end), 16);
                                                            tv_of_the_pile_on_entranceBs.setText((double) entranceB / 10 + "MPa");
                                                            //通道B瞬时流量
                                                            start = end;
                                                            end = start + 4;
                                                            instantB = Integer.parseInt(sb.substring(start, end), 16);
                                                            //通道B累计流量
                                                            start = end;
                                                            end = start + 4;
                                                            accumulativeB = Integer.parseInt(sb.substring(start, end), 16);
                                                            //方向
                                                            start = end;
                                                            end = start + 2;
                                                            direction = Integer.parseInt(sb.substring(start, end), 16);
                                                            if (direction == 0) {
                                                                tv_of_the_pile_directions.setText("暂无");
                                                            } else if (1 == direction) {
                                                                tv_of_the_pile_directions.setText("东西向");
                                                            } else if (2 == direction) {
                                                                tv_of_the_pile_directions.setText("南北向");
                                                            } else if (3 == direction) {
                                                                tv_of_the_pile_directions.setText("东向");
                                                            } else if (4 == direction) {
                                                                tv_of_the_pile_directions.setText("东南向");
                                                            } else if (5 == direction) {
                                                                tv_of_the_pile_directions.setText("南向");
                                                            } else if (6 == direction) {
                                                                tv_of_the_pile_directions.setText("西南向");
                                                            } else if (7 == direction) {
                                                                tv_of_the_pile_directions.setText("西向");
                                                            } else if (8 == direction) {
                                                                tv_of_the_pile_directions.setText("西北向");
                                                            } else if (9 == direction) {
                                                                tv_of_the_pile_directions.setText("北向");
                                                            } else if (10 == direction) {
                                                                tv_of_the_pile_directions.setText("东北向");
                                                            }
                                                            //压力
                                                            start = end;
                                                            end = start + 4;
                                                            entranceS = Integer.parseInt(sb.substring(start, end), 16);
                                                            tv_of_the_pile_on_entranceS.setText((double) entranceS / 10 + "MPa");
                                                            //瞬时流量
                                                            start = end;
                                                            end = start + 4;
                                                            instant = Integer.parseInt(sb.substring(start, end), 16);
                                                            tv_of_the_pile_on_flows.setText(instant + "m³/h");
                                                            //累计流量
                                                            start = end;
                                                            end = start + 4;
                                                            accumulative = Integer.parseInt(sb.substring(start, end), 16);
                                                            connectNum = 0;
                                                            //每两秒就向设备请求一次数据
                                                            if (!CheckUtil.IsEmpty(timer)) {
                                                                // The poll restarts here only after OK. While the
                                                                // dialog was open the timer stayed cancelled.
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
                                                                }, 2000L, 2000L);
                                                            } else {
                                                                timer = new Timer();
                                                                timer.schedule(new TimerTask() {
                                                                    @Override
                                                                    public void run() {
                                                                        Message message = new Message();
                                                                        message.what = 0;
                                                                        mHandler.sendMessage(message);
                                                                    }
                                                                }, 2000L, 2000L);
                                                            }
                                                            // mpDialog has stayed up since the request and
                                                            // closes only once OK finishes parsing.
                                                            mpDialog.dismiss();
                                                        }
                                                    }
                                                });
                                                // If the dialog is already open, a new alarm reply
                                                // shows nothing further.
                                                errorBuilder.create().show();
                                            }
                                        } else {
                                            //设备状态
                                            start = end;
                                            // One status byte at offsets 36–38, reversed the same
                                            // way as the alarms.
                                            end = start + 2;
                                            states = DataUtil.hexString2binaryString(sb.substring(start, end)).toCharArray();
                                            //将char[]数组进行重新排序
                                            state = new char[states.length];
                                            for (int i = states.length; i > 0; i--) {
                                                state[states.length - i] = states[i - 1];
                                            }
                                            //模块自检
                                            inspection = state[0] - '0';
                                            // network 0 shows "良好" (good) and any other value
                                            // shows "故障" (fault); inspection is stored but not
                                            // displayed.
                                            network = state[1] - '0';
                                            if (network == 0) {
                                                tv_of_the_pile_on_status.setText("良好");
                                            } else {
                                                tv_of_the_pile_on_status.setText("故障");
                                            }
                                            //纬度
                                            start = end;
                                            end = start + 22;
                                            // Eleven bytes (22 hex characters, offsets 38–60). The
                                            // text is read as two-digit degrees, then minutes up
                                            // to the last character, then one direction character.
                                            // For example, "3015.5000" followed by one letter
                                            // gives degrees 30 and minutes 15.5.
                                            latitude = DataUtil.hexStringToString(sb.substring(start, end));
                                            //经纬度转换
                                            if (!CheckUtil.IsEmpty(latitude)) {
                                                latitudeArray = new Double[2];
                                                latitudeArray[0] = Double.valueOf(latitude.substring(0, 2));
                                                latitudeArray[1] = Double.valueOf(latitude.substring(2, latitude.length() - 1));
                                                latitude_direction = latitude.substring(latitude.length() - 1, latitude.length());
                                                // DataUtil.convertToDecimal receives degrees and
                                                // minutes separately, and df rounds its result to
                                                // eight places. An empty string skips this block and
                                                // keeps the earlier values.
                                                head_control_y = (Double.valueOf(df.format(DataUtil.convertToDecimal(latitudeArray[0], latitudeArray[1]))));
                                            }
                                            //经度
                                            start = end;
                                            end = start + 24;
                                            // Twelve bytes (24 hex characters, offsets 60–84) with
                                            // three-digit degrees. For example, "12030.0000"
                                            // followed by one letter gives degrees 120 and minutes
                                            // 30.0.
                                            longitude = DataUtil.hexStringToString(sb.substring(start, end));
                                            //经纬度转换
                                            if (!CheckUtil.IsEmpty(longitude)) {
                                                longitudeArray = new Double[2];
                                                longitudeArray[0] = Double.valueOf(longitude.substring(0, 3));
                                                longitudeArray[1] = Double.valueOf(longitude.substring(3, longitude.length() - 1));
                                                longitude_direction = longitude.substring(longitude.length() - 1, longitude.length());
                                                head_control_x = (Double.valueOf(df.format(DataUtil.convertToDecimal(longitudeArray[0], longitudeArray[1]))));
                                            }
                                            //卫星数量
                                            start = end;
                                            end = start + 2;
                                            // Satellite count (offset 84) and signal strength
                                            // (offset 86) are one byte each and are only stored.
                                            quantity = Integer.parseInt(sb.substring(start, end), 16);
                                            //信号强度
                                            start = end;
                                            end = start + 2;
                                            performance = Integer.parseInt(sb.substring(start, end), 16);
                                            //电池电压
                                            start = end;
                                            end = start + 4;
                                            // Two bytes in tenths of a volt. For example, hex
                                            // "007B" is 123 and is shown as "12.3V". The solar
                                            // voltage that follows uses the same width and is only
                                            // stored.
                                            voltages = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_of_the_pile_on_voltages.setText((double) voltages / 10 + "V");
                                            //太阳能电压
                                            start = end;
                                            end = start + 4;
                                            solar_voltages = Integer.parseInt(sb.substring(start, end), 16);
                                            //进水口开度
                                            start = end;
                                            end = start + 2;
                                            // Inlet opening at offset 96. A non-zero value N sets
                                            // the slider to 100 − N, so 30 gives 70.
                                            channel_aperture1 = Integer.parseInt(sb.substring(start, end), 16);
                                            if (!CheckUtil.IsEmpty(channel_aperture1) && channel_aperture1 != 0) {
                                                progress_of_the_pile.setProgress(100 - channel_aperture1);
                                            }
                                            //进水口压力
                                            start = end;
                                            end = start + 4;
                                            // Pressures are two bytes in tenths of an MPa. For
                                            // example, "0005" is shown as "0.5MPa".
                                            entranceA = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_of_the_pile_on_entranceAs.setText((double) entranceA / 10 + "MPa");
                                            //通道A瞬时流量
                                            start = end;
                                            end = start + 4;
                                            // Channel A instantaneous and cumulative flow (offsets
                                            // 102 and 106) are stored but not shown.
                                            instantA = Integer.parseInt(sb.substring(start, end), 16);
                                            //通道A累计流量
                                            start = end;
                                            end = start + 4;
                                            accumulativeA = Integer.parseInt(sb.substring(start, end), 16);
                                            start = end;
                                            end = start + 2;
                                            // Outlet opening at offset 110. A non-zero N sets the
                                            // slider to 100 + N, so 30 gives 130. When both
                                            // openings are non-zero, this later call decides the
                                            // position.
                                            channel_aperture2 = Integer.parseInt(sb.substring(start, end), 16);
                                            if (!CheckUtil.IsEmpty(channel_aperture2) && channel_aperture2 != 0) {
                                                progress_of_the_pile.setProgress(channel_aperture2 + 100);
                                            }
                                            // When both openings are zero, the slider returns to
                                            // centre.
                                            if ((CheckUtil.IsEmpty(channel_aperture1) || channel_aperture1 == 0) && (CheckUtil.IsEmpty(channel_aperture2) || channel_aperture2 == 0)) {
                                                progress_of_the_pile.setProgress(100);
                                            }
                                            //出水口压力
                                            start = end;
                                            end = start + 4;
                                            // Outlet pressure at offsets 112–116, with the same
                                            // tenths-of-MPa scaling.
                                            entranceB = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_of_the_pile_on_entranceBs.setText((double) entranceB / 10 + "MPa");
                                            //通道B瞬时流量
                                            start = end;
                                            end = start + 4;
                                            // Channel B instantaneous and cumulative flow (offsets
                                            // 116 and 120) are stored only.
                                            instantB = Integer.parseInt(sb.substring(start, end), 16);
                                            //通道B累计流量
                                            start = end;
                                            end = start + 4;
                                            accumulativeB = Integer.parseInt(sb.substring(start, end), 16);
                                            //方向
                                            start = end;
                                            end = start + 2;
                                            // The direction byte at offset 124 maps 0–10 to text;
                                            // any higher value leaves the previous text in place.
                                            direction = Integer.parseInt(sb.substring(start, end), 16);
                                            if (direction == 0) {
                                                tv_of_the_pile_directions.setText("暂无");
                                            } else if (1 == direction) {
                                                tv_of_the_pile_directions.setText("东西向");
                                            } else if (2 == direction) {
                                                tv_of_the_pile_directions.setText("南北向");
                                            } else if (3 == direction) {
                                                tv_of_the_pile_directions.setText("东向");
                                            } else if (4 == direction) {
                                                tv_of_the_pile_directions.setText("东南向");
                                            } else if (5 == direction) {
                                                tv_of_the_pile_directions.setText("南向");
                                            } else if (6 == direction) {
                                                tv_of_the_pile_directions.setText("西南向");
                                            } else if (7 == direction) {
                                                tv_of_the_pile_directions.setText("西向");
                                            } else if (8 == direction) {
                                                tv_of_the_pile_directions.setText("西北向");
                                            } else if (9 == direction) {
                                                tv_of_the_pile_directions.setText("北向");
                                            } else if (10 == direction) {
                                                tv_of_the_pile_directions.setText("东北向");
                                            }
                                            //压力
                                            start = end;
                                            end = start + 4;
                                            // Pressure at offsets 126–130, shown in tenths of an
                                            // MPa.
                                            entranceS = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_of_the_pile_on_entranceS.setText((double) entranceS / 10 + "MPa");
                                            //瞬时流量
                                            start = end;
                                            end = start + 4;
                                            // Instantaneous flow at offsets 130–134 is shown as
                                            // the raw integer with an m³/h unit, without scaling.
                                            instant = Integer.parseInt(sb.substring(start, end), 16);
                                            tv_of_the_pile_on_flows.setText(instant + "m³/h");
                                            //累计流量
                                            start = end;
                                            end = start + 4;
                                            // Cumulative flow at offsets 134–138 is the last
                                            // field. In a reply of exactly 71 bytes, the CRC then
                                            // fills characters 138–142.
                                            accumulative = Integer.parseInt(sb.substring(start, end), 16);
                                            connectNum = 0;
                                            //每两秒就向设备请求一次数据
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
                                                }, 2000L, 2000L);
                                            } else {
                                                timer = new Timer();
                                                timer.schedule(new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        Message message = new Message();
                                                        message.what = 0;
                                                        mHandler.sendMessage(message);
                                                    }
                                                }, 2000L, 2000L);
                                            }
                                            // The spinner closes only after every field has
                                            // parsed; an exception above goes to the catch and
                                            // retries instead.
                                            mpDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        // Parse exceptions count toward the same three retries as
                                        // CRC and status failures.
                                        if (connectNum < 3) {
                                            connectNum++;
                                            getOfThePileState();
                                        } else {
                                            connectNum = 0;
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(OfThePileNewActivity.this, "异常错误,请刷新重试!");
                                        }
                                    }
                                }
                            } else {
                                // Earlier chunks are buffered until the fourth arrives.
                                sb.append(DataUtil.bytesToHexString(notify_value));
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // A control reply arrives in a single chunk.
        value = 0 + 1;
        // Handles replies to the four valve commands, using tags to know which one was sent. On a
        // CRC mismatch or a status of 1 or 2, the slider returns to the aperture last reported by
        // the status reply. On success it moves to progresss, the dialog target, and polling
        // restarts. No retries are made, and failure leaves polling off until a refresh.
        handlerControl = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        if (communication != 1) {
                            values++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if(values == value) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                String crc = CRC16.getCRC(crcs);
                                if (CheckUtil.IsEmpty(crc) || !(crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                    if (1 == tags || 2 == tags) {
                                        // Tags 1 and 2 restore the inlet side. For example, if the
                                        // last status showed an inlet opening of 30, the slider
                                        // goes back to 70.
                                        progress_of_the_pile.setProgress(100 - channel_aperture1);
                                        // The setProgress above fires onProgressChanged when the
                                        // position changes, and that disables refresh, so it is
                                        // enabled again here.
                                        swipe_irrigate_particulars.setEnabled(true);
                                    }
                                    if (3 == tags || 4 == tags) {
                                        // Tags 3 and 4 restore the outlet side from the last
                                        // reported outlet opening.
                                        progress_of_the_pile.setProgress(channel_aperture2 + 100);
                                        swipe_irrigate_particulars.setEnabled(true);
                                    }
                                    MToastUtils.showToast(OfThePileNewActivity.this, "校验失败,请重试!");
                                    // No timer is recreated on this path, so polling stays stopped
                                    // after a failed command.
                                    mpDialog.dismiss();
                                } else {
                                    start = 18;
                                    end = start + 2;
                                    isSuccessControl = Integer.parseInt(sb.substring(start, end), 16);
                                    if (1 == isSuccessControl || 2 == isSuccessControl) {
                                        if (1 == tags || 2 == tags) {
                                            progress_of_the_pile.setProgress(100 - channel_aperture1);
                                            swipe_irrigate_particulars.setEnabled(true);
                                        }
                                        if (3 == tags || 4 == tags) {
                                            progress_of_the_pile.setProgress(channel_aperture2 + 100);
                                            swipe_irrigate_particulars.setEnabled(true);
                                        }
                                        MToastUtils.showToast(OfThePileNewActivity.this, "操作失败,请重试!");
                                        mpDialog.dismiss();
                                        return;
                                    }
                                    if (1 == tags || 2 == tags || 3 == tags || 4 == tags) {
                                        // progresss holds the dialog target. For example, after
                                        // opening the inlet 35% it is 65.
                                        progress_of_the_pile.setProgress(progresss);
                                        swipe_irrigate_particulars.setEnabled(true);
                                    }
                                    // setProgress has already run above, so restarting the timer
                                    // here keeps the cancel in onProgressChanged from leaving
                                    // polling off.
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
                                        }, 2000L, 2000L);
                                    } else {
                                        timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 0;
                                                mHandler.sendMessage(message);
                                            }
                                        }, 2000L, 2000L);
                                    }
                                    mpDialog.dismiss();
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
        // A notify reply arrives in a single chunk.
        notify = 0 + 1;
        // Completes a single-chunk reply tied to mpDialog1. Unlike the other handlers, it resets
        // its own counter on completion and ignores communication. On status 0, the characters at
        // hex 20–24 pick the mapping: "000B" applies the inlet mapping 100 − N and "000E" the
        // outlet mapping N + 100, with N parsed from offsets 28–56.
        handlerNotify = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        notifys++;
                        byte[] notify_value = (byte[]) msg.getData().get("value");
                        if(notifys == notify) {
                            notifys = 0;
                            if (!CheckUtil.IsEmpty(timerOut)) {
                                timerOut.cancel();
                                timerOut = null;
                            }
                            sb.append(DataUtil.bytesToHexString(notify_value));
                            byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                            String crc = CRC16.getCRC(crcs);
                            if (CheckUtil.IsEmpty(crc) || !(crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                // On a failed check the slider stays where it is, and its position
                                // is recorded as progresss.
                                progresss = progress_of_the_pile.getProgress();
                                swipe_irrigate_particulars.setEnabled(true);
                                MToastUtils.showToast(OfThePileNewActivity.this, "校验失败,请重试!");
                                mpDialog1.dismiss();
                            } else {
                                start = 18;
                                end = start + 2;
                                isNotify = Integer.parseInt(sb.substring(start, end), 16);
                                if (isNotify == 0) {
                                    start = 28;
                                    end = start + 28;
                                    if ("000B".equalsIgnoreCase(sb.substring(20, 24))) {
                                        progress_of_the_pile.setProgress(100 - Integer.parseInt(sb.substring(28, 56), 16));
                                    } else if ("000E".equalsIgnoreCase(sb.substring(20, 24))) {
                                        progress_of_the_pile.setProgress( Integer.parseInt(sb.substring(28, 56), 16) + 100);
                                    }
                                    swipe_irrigate_particulars.setEnabled(true);
                                } else {
                                    // A non-zero status keeps the current slider position as the
                                    // value to restore.
                                    progresss = progress_of_the_pile.getProgress();
                                    swipe_irrigate_particulars.setEnabled(true);
                                    MToastUtils.showToast(OfThePileNewActivity.this, "操作失败,请重试!");
                                }
                                // mpDialog1 closes whichever way status 0 or non-zero turned out;
                                // only the CRC-failure path closes it separately above.
                                mpDialog1.dismiss();
                            }
                        } else {
                            sb.append(DataUtil.bytesToHexString(notify_value));
                        }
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
        // Sets the title bar text to "出地桩测试".
        titleActivity.setTitle("出地桩测试");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_of_the_pile;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs for drags and for every setProgress call that changes the position, including those
     * from the reply handlers. Each branch turns the image to (progress − 100) × 90 / 100 degrees
     * in integer arithmetic, so position 40 gives −54° and 200 gives 90°. It also updates the
     * percentage text, records progresss, stops polling and disables pull-to-refresh.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        /**
         * 此方法在进度改变的时候会调用，progress就代表了当前的进度，取值范围在0-200之间。
         */
        if (progress < 100) {//左旋
            // The slider is on the inlet side.
            type = 1;
            //实例化RoteateAnimation对象，第一个参数：旋转开始的角度，第二个参数：旋转结束时的角度，第3和第四个参数：x轴上的旋转中心模式和数值，第五和第六个参数：y轴上的旋转中心模式和数值。
            //设置动画时长
            Animation animation = new RotateAnimation((progress - 100) * 90 / 100, (progress - 100) * 90 / 100, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, 1);
            // The start and end angles are equal, so the image jumps to the angle, and fill-after
            // holds it there. The pivot is the horizontal centre and bottom edge of the image.
            animation.setDuration(500);
            //设置动画重复次数
            animation.setRepeatCount(0);
            //设置动画结束停留在最后一帧的状态
            animation.setFillAfter(true);
            //开始执行
            iv_of_the_pile.startAnimation(animation);
            // Shows the distance from centre; for example, position 40 shows "60％".
            tv_of_the_pile_kedu.setText(Math.abs(progress - 100) + "％");
            progresss = progress;
        } else if (progress > 100) {//右旋
            // The slider is on the outlet side.
            type = 2;
            //实例化RoteateAnimation对象，第一个参数：旋转开始的角度，第二个参数：旋转结束时的角度，第3和第四个参数：x轴上的旋转中心模式和数值，第五和第六个参数：y轴上的旋转中心模式和数值。
            //设置动画时长
            Animation animation = new RotateAnimation((progress - 100) * 90 / 100, (progress - 100) * 90 / 100, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, 1);
            animation.setDuration(500);
            //设置动画重复次数
            animation.setRepeatCount(0);
            //设置动画结束停留在最后一帧的状态
            animation.setFillAfter(true);
            //开始执行
            iv_of_the_pile.startAnimation(animation);
            // For example, position 135 shows "35％".
            tv_of_the_pile_kedu.setText((progress - 100) + "％");
            progresss = progress;
        } else {
            //实例化RoteateAnimation对象，第一个参数：旋转开始的角度，第二个参数：旋转结束时的角度，第3和第四个参数：x轴上的旋转中心模式和数值，第五和第六个参数：y轴上的旋转中心模式和数值。
            //设置动画时长
            Animation animation = new RotateAnimation((progress - 100) / 100, (progress - 100) / 100, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, 1);
            animation.setDuration(500);
            //设置动画重复次数
            animation.setRepeatCount(0);
            //设置动画结束停留在最后一帧的状态
            animation.setFillAfter(true);
            //开始执行
            iv_of_the_pile.startAnimation(animation);
            // At exactly 100 the angle is 0, so the image returns upright. type is left as it was.
            tv_of_the_pile_kedu.setText("0％");
            progresss = progress;
        }
        // Stops polling on any position change. The status and control handlers call setProgress
        // before they create the new timer, so their own slider updates do not leave polling off.
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        //不可刷新
        swipe_irrigate_particulars.setEnabled(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        /**
         * 此方法在拖动进度条开始拖动的时候会被调用
         */

    }

    /**
     * On release, polling stops. If a UID is known, OfThePileDialog opens with the opening
     * percentage and a flag: 1 for a release on the inlet side, 2 for the outlet side, and 3 or 4
     * for a release at centre after last being on the inlet or outlet side. Without a UID a toast
     * is shown instead.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        /**
         * 此方法在拖动进度条结束拖动的时候会被调用
         */
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        // Positions 0–99 are the inlet side.
        if (seekBar.getProgress() >= 0 && seekBar.getProgress() < 100) {
            if (CheckUtil.IsEmpty(UID)) {
                MToastUtils.showToast(OfThePileNewActivity.this, "未获取到阀门信息，无法进行此操作！");
            } else {
                flag = 1;
                // The dialog receives abs(progresss − 100), so a release at 35 passes 65.
                OfThePileDialog ofThePileDialog = new OfThePileDialog(this, R.style.Dialog, listener1, Math.abs(progresss - 100), flag);
                ofThePileDialog.show();
            }
        }
        // Positions 101–200 are the outlet side; a release at 135 passes 35.
        if (seekBar.getProgress() > 100 && seekBar.getProgress() <= 200) {
            if (CheckUtil.IsEmpty(UID)) {
                MToastUtils.showToast(OfThePileNewActivity.this, "未获取到阀门信息，无法进行此操作！");
            } else {
                flag = 2;
                OfThePileDialog ofThePileDialog = new OfThePileDialog(this, R.style.Dialog, listener1, Math.abs(progresss - 100), flag);
                ofThePileDialog.show();
            }
        }
        // At centre, the dialog opens only when type is 1 or 2; while type is still 0, nothing
        // opens.
        if (seekBar.getProgress() == 100) {
            if (CheckUtil.IsEmpty(UID)) {
                MToastUtils.showToast(OfThePileNewActivity.this, "未获取到阀门信息，无法进行此操作！");
            } else if (1 == type) {
                flag = 3;
                // At centre the dialog receives a fixed 100.
                OfThePileDialog ofThePileDialog = new OfThePileDialog(this, R.style.Dialog, listener1, 100, flag);
                ofThePileDialog.show();
            } else if (2 == type) {
                flag = 4;
                OfThePileDialog ofThePileDialog = new OfThePileDialog(this, R.style.Dialog, listener1, 100, flag);
                ofThePileDialog.show();
            }
        }
        // Re-enables refresh, which onProgressChanged turned off during the drag.
        swipe_irrigate_particulars.setEnabled(true);
    }

    /**
     * Called by OfThePileDialog with a percentage and flag1. A flag1 of 1 means open and any other
     * value means close; the activity's flag, fixed when the dialog opened, selects inlet or
     * outlet. For flags 1 and 2, progresss is set to the slider target first: opening the inlet
     * 35% gives 65, opening the outlet 35% gives 135, and closing either gives 100. Flags 3 and 4
     * send without changing progresss.
     */
    private OfThePileDialog.Listener listener1 = new OfThePileDialog.Listener() {
        @Override
        public void send(int progress, int flag1) {
            if (1 == flag) {
                if (1 == flag1) {
                    //进水口开阀
                    progresss = (100 - progress);
                    setOfThePileOpenA();
                } else {
                    //进水口关阀
                    progresss = 100;
                    setOfThePileCloseA();
                }
            } else if (2 == flag) {
                if (1 == flag1) {
                    //出水口开阀
                    progresss = (progress + 100);
                    setOfThePileOpenB();
                } else {
                    //出水口关阀
                    progresss = 100;
                    setOfThePileCloseB();
                }
            } else if (3 == flag) {
                if (1 == flag1) {
                    //进水口开阀
                    setOfThePileOpenA();
                } else {
                    //进水口关阀
                    setOfThePileCloseA();
                }
            } else if (4 == flag) {
                if (1 == flag1) {
                    //出水口开阀
                    setOfThePileOpenB();
                } else {
                    //出水口关阀
                    setOfThePileCloseB();
                }
            }
        }
    };

    /**
     * Created in initView and used only to round the converted coordinates.
     */
    private DecimalFormat df;
    //接收数据缓存
    StringBuilder sb = new StringBuilder();
    /**
     * Set to 1 by the low-voltage alarm bit and checked when OK is pressed on the alarm dialog.
     */
    private int errorGrade;
    private String serviceUUID;
    private String characterUUID;
    private int channel_number;
    /**
     * Shared parse cursor in hex characters. Each field sets start to end and then moves end
     * forward by the field width, so fields must be read in the order they appear in the reply.
     */
    private int start, end;

    /**
     * Expected chunk counts, assigned in initData.
     */
    private int length;
    /**
     * Stays 0 until the first status reply completes, and while it is 0 the UID and status
     * requests show mpDialog. onRefresh sets it back to 0.
     */
    private int isFirst;
    private int round;
    private int types;
    /**
     * Retry count shared by the UID and status exchanges; each success resets it before the next
     * step.
     */
    private int connectNum;
    private int isNotify;
    private int network;

    /**
     * Builds a fixed read request as a hex string and appends its CRC16 with the bytes swapped
     * plus a "0000" trailer. It resets sb, rounds and communication first, so a partial reply from
     * an earlier exchange is discarded. It then writes the packets and arms a five-second timeout.
     * Without both UUIDs it only shows a disconnected toast.
     */
    public void getOfThePileUID() {
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            rounds = 0;
            communication = 0;
            // Preset so a failed parse never leaves a status of 0 from an earlier reply.
            isSuccess = 1;
            sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("000E");
            builder.append("0000");
            builder.append("0000");
            builder.append("06");
            builder.append("00");
            builder.append("0000");
            builder.append("0001");
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            // The CRC is written as characters 2–4 followed by 0–2, the same order the reply
            // handlers compare against.
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            builder.append("0000");
            // The frame is split by DataUtil.splitPacketFor20Byte. Each packet is written in queue
            // order with a 50 ms sleep between writes, which blocks the calling thread.
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));

            for (byte[] byte1 : bytes) {
                // Each request passes its own code as the last argument: 102 here and 103–107 for
                // the other requests.
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 102);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The spinner is shown only before the first completed status reply, so background
            // polls stay silent.
            if (1 != isFirst && !isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            //5秒后就说明通讯超时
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
            }, 5000L);
        } else {
            MToastUtils.showToast(OfThePileNewActivity.this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * 获取设备状态
     */
    public void getOfThePileState() {
        // Uses the same frame building, packet writes, spinner rule and timeout as
        // getOfThePileUID, with different request bytes and code 103. It resets lengths, and
        // handlerState processes the reply.
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            lengths = 0;
            communication = 0;
            isSuccessState = 1;
            sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("000E");
            builder.append("0000");
            builder.append("0000");
            builder.append("06");
            builder.append("00");
            builder.append("0100");
            builder.append("0014");
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            builder.append("0000");
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));

            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 103);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (1 != isFirst && !isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            //5秒后就说明通讯超时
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
            }, 5000L);
        } else {
            MToastUtils.showToast(OfThePileNewActivity.this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * Records which valve command was last sent: 1 inlet open, 2 inlet close, 3 outlet open, 4
     * outlet close. handlerControl uses it to choose the slider restore value.
     */
    private int tags;

    /**
     * 设置开启进水口阀门开度
     */
    public void setOfThePileOpenA() {
        // Sends the inlet command with a one-byte opening value, then shows the spinner whatever
        // isFirst is, stops polling and arms the five-second timeout. values is reset so
        // handlerControl completes on the first chunk.
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            tags = 1;
            values = 0;
            communication = 0;
            isSuccessControl = 1;
            // 进水口开阀
            sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("000F");
            builder.append("0000");
            builder.append("0000");
            builder.append("07");
            builder.append("00");
            builder.append("0201");
            builder.append("0001");
            // 开度占一个字节，补足两位十六进制
            builder.append(String.format("%02x", Math.abs(progresss - 100)));


            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            builder.append("0000");
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                // Code 104 marks the inlet-open write.
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 104);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            //停止定时请求数据
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
            }
            //5秒后就说明通讯超时
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }, 5000L);
        } else {
            MToastUtils.showToast(OfThePileNewActivity.this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * Works like setOfThePileOpenA but sends a fixed "00" opening and uses code 105. listener1 has
     * usually set progresss to 100 beforehand.
     */
    public void setOfThePileCloseA() {
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            tags = 2;
            values = 0;
            communication = 0;
            isSuccessControl = 1;
            // 进水口关阀
            sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("000F");
            builder.append("0000");
            builder.append("0000");
            builder.append("07");
            builder.append("00");
            builder.append("0201");
            builder.append("0001");
            builder.append("00");


            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            builder.append("0000");
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 105);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            //停止定时请求数据
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
            }
            //5秒后就说明通讯超时
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }, 5000L);
        } else {
            MToastUtils.showToast(OfThePileNewActivity.this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * 设置开启出水口阀门开度
     */
    public void setOfThePileOpenB() {
        // Outlet version of setOfThePileOpenA, with code 106 and tags 3.
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            tags = 3;
            values = 0;
            communication = 0;
            isSuccessControl = 1;
            // 出水口开阀
            sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("000F");
            builder.append("0000");
            builder.append("0000");
            builder.append("07");
            builder.append("00");
            builder.append("0202");
            builder.append("0001");
            // 开度占一个字节，补足两位十六进制
            builder.append(String.format("%02x", progresss - 100));


            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            builder.append("0000");
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 106);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            //停止定时请求数据
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
            }
            //5秒后就说明通讯超时
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }, 5000L);
        } else {
            MToastUtils.showToast(OfThePileNewActivity.this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * Outlet close: fixed "00" opening, code 107, tags 4.
     */
    public void setOfThePileCloseB() {
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            tags = 4;
            values = 0;
            communication = 0;
            isSuccessControl = 1;
            // 出水口关阀
            sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("000F");
            builder.append("0000");
            builder.append("0000");
            builder.append("07");
            builder.append("00");
            builder.append("0202");
            builder.append("0001");
            builder.append("00");


            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            builder.append("0000");
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 107);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            //停止定时请求数据
            if (!CheckUtil.IsEmpty(timer)) {
                timer.cancel();
                timer = null;
            }
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
            }
            //5秒后就说明通讯超时
            timerOut = new Timer();
            timerOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }, 5000L);
        } else {
            MToastUtils.showToast(OfThePileNewActivity.this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * Only assigns 46 to the static BluetoothUtils.tag.
     */
    public void Notify() {
        BluetoothUtils.tag = 46;
    }

    /**
     * Reports every touch that reaches the activity as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key both timers are cancelled before finish(), so no poll or
        // timeout posts afterwards. false is returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        return false;
    }

    /**
     * Reloads both UUIDs each time the screen returns, so values saved or cleared while it was in
     * the background take effect, then sets BluetoothUtils.tags to 10.
     */
    @Override
    protected void onResume() {
        super.onResume();
        serviceUUID = (String) SharedPreferencesUtil.getData(this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(this, "characterUUID", "");
        BluetoothUtils.tags = 10;
    }

    /**
     * Cancels both timers so no poll or timeout posts to this activity's handler after it is
     * destroyed, then disconnects the shared BluetoothUtils held by MainListDialog.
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
        MainListDialog.bluetoothUtils.disconnect();
        super.onDestroy();
    }
}
