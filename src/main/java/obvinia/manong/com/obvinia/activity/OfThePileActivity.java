/*
 * Runs a Bluetooth LE test screen for one ground-pile device. It writes hex command frames through
 * MainListDialog.bluetoothUtils and rebuilds each reply from notification packets. Those packets
 * arrive at its public static handlers as message 102011, with a byte array under "value". At
 * startup it sends an info query; when the three-packet reply passes its CRC, it sends a status
 * query whose six-packet reply fills the labels and the bar, then starts a 2-second timer that
 * repeats both queries. Releasing the 0–200 seek bar opens OfThePileDialog, whose callback sends a
 * set frame answered by one packet, and every send arms a 5-second timeout. TimerTask threads only
 * post messages to mHandler, so parsing and UI updates run on the thread that created the
 * handlers.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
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
import obvinia.manong.com.obvinia.view.OfThePileDialog;
import obvinia.manong.com.obvinia.widget.MyProgressBar;

/**
 * The activity is its own seek bar listener. The bar spans 0 to 200: positions below 100 stand for
 * channel 000B, positions above 100 for channel 000E, and 100 means neither is open.
 */
public class OfThePileActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Parses single-packet notifications. It is public and static, so it can be reached without an
     * activity reference, and onDestroy sets it back to null.
     */
    public static Handler handlerNotify;
    /**
     * Parses the one-packet reply to any set command sent by writeCharacteristic2, 2s, 3 or 3s.
     */
    public static Handler myHandler;
    /**
     * Parses the three-packet reply to the info query sent by writeCharacteristic.
     */
    public static Handler myHandler1;
    /**
     * Parses the six-packet reply to the status query sent by writeCharacteristic1.
     */
    public static Handler myHandler2;
    /**
     * Handles connection events: message 0 for a lost link and message 2 for a link that was made.
     */
    public static Handler myHandlers;
    private TitleActivity titleActivity;
    private TextView tv_irrigate_control_config_ids,tv_of_the_pile_on_status,tv_of_the_pile_on_voltages
            ,  tv_of_the_pile_kedu,tv_of_the_pile_on_entranceS,tv_of_the_pile_on_entranceAs,tv_of_the_pile_directions,tv_of_the_pile_on_entranceBs,tv_of_the_pile_on_flows;

    private ImageView iv_of_the_pile;
    private MyProgressBar progress_of_the_pile;
    /**
     * Empty when no link is known. Every write method checks both UUIDs and refuses to send when
     * either is empty.
     */
    private String serviceUUID;
    private String characterUUID;
    /**
     * mpDialog covers query round trips and mpDialog1 covers set commands; each timeout path
     * dismisses the matching one.
     */
    private ProgressDialog mpDialog , mpDialog1;
    /**
     * address is the 4-hex-digit device number from the info reply. While it is null,
     * onStopTrackingTouch refuses every set command.
     */
    private String elevation,longitude,address,latitude;
    private int quantity,performance,inspection,network,system;
    private int status;
    /**
     * tag is 1 from the moment a set command is sent until a set reply or a notification arrives.
     * While it is 1, the back key finishes the activity without cancelling the timers or
     * dismissing mpDialog.
     */
    private  int tag ;
    private  int tags;
    private  int instant, instantA,instantB,instantC,instantD;
    private  int accumulative,accumulativeA,accumulativeB,accumulativeC,accumulativeD;
    private  int channel_aperture1,channel_aperture2,channel_aperture3,channel_aperture4;
    private  int entranceA,entranceB,entranceC,entranceD,direction,entranceS;
    private SwipeRefreshLayout swipe_irrigate_particulars;
    /**
     * start and end are a shared cursor of hex-character indices into a reply buffer. Two
     * characters make one byte, so index 18 is byte 9.
     */
    private  int start;
    private  int end;
    /**
     * type remembers which side of 100 the bar last left (1 below, 2 above). This lets a release
     * exactly on 100 still tell which channel to zero.
     */
    private int type;
    /**
     * isFirst is 0 until the first full status reply is parsed. While it is 0, each query shows
     * mpDialog; after that the 2-second polls run without it. Pull-to-refresh sets it back to 0.
     */
    private  int isFirst;
    /**
     * communication is 0 while a reply is awaited and becomes 1 once a timeout fires. The three
     * reply handlers drop packets while it is 1.
     */
    private int voltages,solar_voltages,temperature,supply,communication;
    private int channel_number1,duration1,channel_number2,duration2,channel_number3,duration3,channel_number4,duration4;
    /**
     * timer repeats every 2 seconds and re-sends the info query. timerOut is a single 5-second
     * timeout for the outstanding command.
     */
    public Timer timer;
    public Timer timerOut;
    /**
     * isSuccess is the reply byte at hex offset 18. The values 1 and 2 are treated as a failed
     * command; any other value counts as success.
     */
    private  int isSuccess;
    /**
     * flag records which of four dialog cases was opened: 1 below 100, 2 above, and 3 or 4 for a
     * release on 100 coming from below or above. listener1 reads it back.
     */
    private  int flag;
    /**
     * progresss is the bar position, 0 to 200, that a set command should reach. Failures and
     * set-command timeouts resync it to the bar's current position.
     */
    private  int progresss;
    private int value_state,chan_number;
    /**
     * rounds and lengths count the packets received for the info and status replies. round and
     * length are the counts that trigger parsing, set to 3 and 6 in initData.
     */
    private int lengths,length,rounds,round;
    /**
     * values counts set-reply packets against value, which initData sets to 1.
     */
    private int values,value;
    /**
     * notifys counts notification packets against notify, which initData also sets to 1.
     */
    private int  notifys,notify;
    /**
     * Each flag is cleared just before its command is sent. It is set when the last expected
     * packet arrives, before the CRC is checked.
     */
    private boolean success = false;
    private boolean success_state = false;
    private boolean success_change = false;
    /**
     * sb collects the hex text of the info reply, and after writeCharacteristic1 replaces it, of
     * the status reply. va collects set replies and no collects notifications.
     */
    StringBuilder sb = new StringBuilder();
    StringBuilder va=new StringBuilder();
    StringBuilder no=new StringBuilder();

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Binds the views, reads the stored UUIDs, builds both dialogs and sends the first info query.
     * It then installs the pull-to-refresh listener, creates the reply handlers in initData, and
     * centres the seek bar.
     */
    @Override
    public void initView(View view) {
        // Registers this activity with the app-wide Application instance.
        Application.getInstance().addActivity(this);
        titleActivity = $(R.id.title_of_the_pile);
        iv_of_the_pile = $(R.id.iv_of_the_piles);
        tv_of_the_pile_kedu=$(R.id.tv_of_the_pile_kedu);
        tv_irrigate_control_config_ids = $(R.id.tv_irrigate_control_config_ids);
        progress_of_the_pile = $(R.id.progress_of_the_pile);
        progress_of_the_pile.setOnSeekBarChangeListener(this);
        tv_of_the_pile_on_status = $(R.id.tv_of_the_pile_on_status);
        tv_of_the_pile_on_voltages = $(R.id.tv_of_the_pile_on_voltages);
        tv_of_the_pile_on_entranceS=$(R.id.tv_of_the_pile_on_entranceS);
        tv_of_the_pile_on_entranceAs=$(R.id.tv_of_the_pile_on_entranceAs);
        tv_of_the_pile_directions=$(R.id.tv_of_the_pile_directions);
        tv_of_the_pile_on_entranceBs=$(R.id.tv_of_the_pile_on_entranceBs);
        tv_of_the_pile_on_flows=$(R.id.tv_of_the_pile_on_flows);
        // Defaults to an empty string when nothing was saved. An empty value makes
        // writeCharacteristic show the disconnected toast instead of sending.
        serviceUUID = (String)SharedPreferencesUtil.getData(this,"serviceUUID","");
        characterUUID = (String)SharedPreferencesUtil.getData(this,"characterUUID","");
        // Matches the neutral bar position of 100 set at the end of this method.
        tv_of_the_pile_kedu.setText("0％");
        // Back presses and outside touches do not close this dialog. Code dismisses it when a
        // reply, a timeout or a disconnect arrives.
        mpDialog = new ProgressDialog(OfThePileActivity.this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        // The same spinner for set commands. writeCharacteristic2, 2s, 3 and 3s show it regardless
        // of isFirst.
        mpDialog1 = new ProgressDialog(OfThePileActivity.this);
        mpDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog1.setTitle("提示");
        mpDialog1.setMessage("正在连接");
        mpDialog1.setCancelable(false);
        mpDialog1.setIndeterminate(false);
        mpDialog1.setCanceledOnTouchOutside(false);
        // Blocks the main thread for 200 ms before the first write.
        try {
            //使程序停顿0.2s
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Starts the info-then-status query chain. With empty UUIDs it only shows a toast.
        writeCharacteristic();
        swipe_irrigate_particulars = $(R.id.swipe_of_the_pile);
        // Converts 24 dp to pixels for the resting offset of the refresh spinner.
        swipe_irrigate_particulars.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        //下拉刷新,进行向下滑时刷新的监听
        swipe_irrigate_particulars.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the refresh spinner at once. mpDialog shows the wait instead, because
                // isFirst is reset to 0 below.
                swipe_irrigate_particulars.setRefreshing(false);
                // Polling is cancelled so that a 2-second tick cannot send a second query on top
                // of this one. A successful status reply starts it again.
                if(!CheckUtil.IsEmpty(timer)){
                    timer.cancel();
                    timer=null;
                }
                isFirst=0;
                writeCharacteristic();
            }
        });
        initData();
        // Range 0 to 200 with 100 in the middle. The bar shows 100 minus the channel-1 opening, or
        // 100 plus the channel-2 opening.
        progress_of_the_pile.setMax(200);
        progress_of_the_pile.setProgress(100);
        swipe_irrigate_particulars.setEnabled(true);

    }

    /**
     * Creates the five handlers with no-argument Handler constructors, which binds them to the
     * looper of the calling thread, and sets each expected packet count. The packet counters are
     * fields, so each write method must reset its own counter before sending. Otherwise the next
     * reply never reaches the trigger count.
     */
    private void initData() {
        myHandlers = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:

                        // Lost link: stops the wait dialog and polling, forgets the UUIDs so no
                        // write goes out on a dead link, then reconnects to MainListDialog.device.
                        Log.i("ContentValues", "设备已断开连接");
                        // Shows the toast only when Utils.Frontdesk returns false for this
                        // activity.
                        if (!Utils.Frontdesk(OfThePileActivity.this)) {
                            MToastUtils.showToast(OfThePileActivity.this, "设备已断开连接,尝试重新连接！");
                        }
                        if(!CheckUtil.IsEmpty(mpDialog)){
                            mpDialog.dismiss();
                        }
                        if(!CheckUtil.IsEmpty(timer)){
                            timer.cancel();
                            timer = null;
                        }
                        // Clears the UUIDs in storage as well as in the fields, so onResume also
                        // reads them as empty until they are saved again.
                        SharedPreferencesUtil.saveData(OfThePileActivity.this,"serviceUUID","");
                        SharedPreferencesUtil.saveData(OfThePileActivity.this,"characterUUID","");
                        serviceUUID = "";
                        characterUUID = "";
                        // Reconnects through the shared bluetoothUtils. The fields stay empty here
                        // and are reread from SharedPreferences in onResume.
                        MainListDialog.bluetoothUtils.connect(MainListDialog.device);

                        break;
                    // Link made: this case only shows a toast and sends no query.
                    case 2:
                        if (!Utils.Frontdesk(OfThePileActivity.this)) {
                            MToastUtils.showToast(OfThePileActivity.this, "设备连接成功");
                        }

                        break;
                }

                super.handleMessage(msg);
            }
        };
        //命令返回值分包接收,收到第3包时解析值！
        {
            // round ends at 3, because the info reply arrives in three notification packets.
            round=2;
            round=round+1;
            myHandler1 = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 102011:
                            // After a timeout sets communication to 1, late packets are dropped
                            // without being counted. rounds then stays where it was until
                            // writeCharacteristic resets it.
                            if(communication==1){

                            }else{
                                rounds++;
                                // The raw bytes of each packet travel in the message bundle under
                                // the key "value".
                                byte[] notify_value = (byte[]) msg.getData().get("value");
                                // Only the third packet triggers parsing; earlier ones are
                                // appended in the else branch. If fewer than three packets arrive,
                                // rounds never equals round and the 5-second timeout reports the
                                // failure.
                                if (rounds == round) {
                                    // Cancelling the timeout first stops mHandler from reporting a
                                    // timeout for a reply that did arrive.
                                    if(!CheckUtil.IsEmpty(timerOut)){
                                        timerOut.cancel();
                                        timerOut = null;
                                    }
                                    success = true;
                                    sb.append(DataUtil.bytesToHexString(notify_value));
                                    // The last four hex characters are the frame's CRC. The CRC16
                                    // is computed over everything before them.
                                    byte[] crcs = DataUtil.HexString2Bytes((sb.substring(0,sb.length()-4)));
                                    String crc = CRC16.getCRC(crcs);
                                    // The frame carries the CRC low byte first, so the two halves
                                    // of the helper's four-digit result are swapped before
                                    // comparing. A result of "1A2B" must match a tail of "2B1A",
                                    // ignoring case.
                                    if(!CheckUtil.IsEmpty(crc) && (crc.substring(2,4)+crc.substring(0,2)).equalsIgnoreCase(sb.substring(sb.length()-4))){
                                        //截取返回结果
                                        start = 18;
                                        // Offset 18 is the result byte; the values 1 and 2 take
                                        // the failure branch.
                                        end = start+2;
                                        isSuccess=Integer.parseInt((sb.substring(start, end)), 16);
                                        if(1!=isSuccess&&2!=isSuccess){
                                            //解析出成功！
                                            start = 28;
                                            // Bytes 14 and 15 hold the device number, shown with a
                                            // leading zero when below 10. "0007" shows "07" and
                                            // "000C" shows "12".
                                            end = start+4;
                                            address=sb.substring(start, end);
                                            if(Integer.parseInt(address, 16) < 10){
                                                tv_irrigate_control_config_ids.setText("0"+Integer.parseInt(address, 16));
                                            }else{
                                                tv_irrigate_control_config_ids.setText(Integer.parseInt(address, 16)+"");
                                            }
                                            //截取控制通道1
                                            start = end;
                                            // Four fixed groups follow, each 12 hex characters
                                            // long: a channel byte, a status byte, then a 4-byte
                                            // value. The status byte is skipped by moving the
                                            // cursor only. The first group spans 32 to 44 and the
                                            // last ends at 80.
                                            end = start+2;
                                            channel_number1=Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取状态1
                                            start = end;
                                            end = start+2;
                                            //截取占空比1
                                            start = end;
                                            end = start+8;
                                            // Eight hex digits parse into an int only up to
                                            // 7FFFFFFF. Integer.parseInt throws
                                            // NumberFormatException for larger values.
                                            duration1=Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取控制通道2
                                            start = end;
                                            end = start+2;
                                            channel_number2=Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取状态2
                                            start = end;
                                            end = start+2;
                                            //截取占空比2
                                            start = end;
                                            end = start+8;
                                            duration2=Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取控制通道3
                                            start = end;
                                            end = start+2;
                                            channel_number3=Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取状态3
                                            start = end;
                                            end = start+2;
                                            //截取占空比3
                                            start = end;
                                            end = start+8;
                                            duration3=Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取控制通道4
                                            start = end;
                                            end = start+2;
                                            channel_number4=Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取状态4
                                            start = end;
                                            end = start+2;
                                            //截取占空比4
                                            start = end;
                                            end = start+8;
                                            duration4=Integer.parseInt((sb.substring(start, end)), 16);
                                            // Success chains straight into the status query. This
                                            // is the only place in the file that calls
                                            // writeCharacteristic1.
                                            swipe_irrigate_particulars.setEnabled(true);
                                            mpDialog.dismiss();
                                            writeCharacteristic1();
                                        }else{
                                            // A failure code clears the labels, shows fault and
                                            // nulls address. That blocks all seek-bar commands
                                            // until a later info reply succeeds.
                                            tv_irrigate_control_config_ids.setText("");
                                            tv_of_the_pile_on_voltages.setText("");
                                            tv_of_the_pile_on_status.setText("故障");
                                            address = null;
                                            swipe_irrigate_particulars.setEnabled(true);
                                            mpDialog.dismiss();
                                        }
                                    }else{
                                        // A CRC mismatch shows a toast and does not chain into the
                                        // status query.
                                        MToastUtils.showToast(OfThePileActivity.this, "校验失败,请重试!");
                                        swipe_irrigate_particulars.setEnabled(true);
                                        mpDialog.dismiss();
                                    }

                                } else {
                                    // Packets before the last one are only appended.
                                    sb.append(DataUtil.bytesToHexString(notify_value));
                                }
                            }
                            break;

                    }
                    super.handleMessage(msg);
                }
            };
        }
       //命令返回值分包接收,收到第6包时解析值！
        {
            // length ends at 6, because the status reply arrives in six notification packets.
            length=5;
            length=length+1;
            myHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {

                        case 102011:
                            if(communication==1){

                            }else {
                                // lengths counts only while communication is 0;
                                // writeCharacteristic1 resets it before each status query.
                                lengths++;
                                byte[] notify_value = (byte[]) msg.getData().get("value");
                                if (lengths == length) {
                                    if (!CheckUtil.IsEmpty(timerOut)) {
                                        timerOut.cancel();
                                        timerOut = null;
                                    }
                                    // Refresh is enabled before the setProgress calls below. When
                                    // those calls change the bar, onProgressChanged runs and
                                    // disables refresh again.
                                    success_state = true;
                                    swipe_irrigate_particulars.setEnabled(true);
                                    sb.append(DataUtil.bytesToHexString(notify_value));
                                    byte[] crcs = DataUtil.HexString2Bytes((sb.substring(0, sb.length() - 4)));
                                    String crc = CRC16.getCRC(crcs);
                                    if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                        //截取返回结果
                                        start = 18;
                                        // The result byte sits at the same offset 18 as in the
                                        // info reply, with the same failure values 1 and 2.
                                        end = start + 2;
                                        isSuccess = Integer.parseInt((sb.substring(start, end)), 16);
                                        if (1 != isSuccess && 2 != isSuccess) {
                                            //解析出成功！
                                            //截取纬度
                                            start = 28;
                                            // Latitude, longitude and elevation are text fields of
                                            // 14, 15 and 14 bytes, at hex 28–56, 56–86 and 86–114.
                                            // DataUtil.hexStringToString decodes them, and they
                                            // are only kept in fields.
                                            end = start + 28;
                                            latitude = DataUtil.hexStringToString(sb.substring(start, end));
                                            //截取经度
                                            start = end;
                                            end = start + 30;
                                            longitude = DataUtil.hexStringToString(sb.substring(start, end));
                                            //截取高度
                                            start = end;
                                            end = start + 28;
                                            elevation = DataUtil.hexStringToString(sb.substring(start, end));
                                            //截取星数
                                            start = end;
                                            end = start + 2;
                                            // Single-byte fields run from 114 to 118, then 2-byte
                                            // fields follow. The cursor must advance even past
                                            // values that are only stored, or every later offset
                                            // shifts.
                                            quantity = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取X轴的M/S²
                                            start = end;
                                            end = start + 2;
                                            performance = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取电池电压
                                            start = end;
                                            end = start + 4;
                                            voltages = Integer.parseInt((sb.substring(start, end)), 16);
                                            // Voltage is sent in tenths: 0x0078 = 120 shows
                                            // "12.0V".
                                            tv_of_the_pile_on_voltages.setText((Double.valueOf(voltages) / 10d) + "V");
                                            //截取太阳能电压
                                            start = end;
                                            end = start + 4;
                                            solar_voltages = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取温度
                                            start = end;
                                            end = start + 4;
                                            temperature = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取电源消耗
                                            start = end;
                                            end = start + 2;
                                            supply = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取查询时校验的结果
                                            start = end;
                                            end = start + 2;
                                            inspection = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取网络
                                            start = end;
                                            end = start + 2;
                                            network = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取状态码
                                            start = end;
                                            end = start + 2;
                                            status = Integer.parseInt((sb.substring(start, end)), 16);
                                            // Status 0 shows good and 1 shows fault; any other
                                            // code leaves the label as it was.
                                            if (status == 0) {
                                                tv_of_the_pile_on_status.setText("良好");
                                            } else if (1 == status) {
                                                tv_of_the_pile_on_status.setText("故障");
                                            }
                                            //截取传感器
                                            start = end;
                                            end = start + 2;
                                            system = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取入口压力
                                            start = end;
                                            end = start + 4;
                                            // Pressure is sent in tenths of a MPa: 0x0015 = 21
                                            // shows "2.1MPa". The instant flow that follows is
                                            // shown as a whole number.
                                            entranceS = Integer.parseInt((sb.substring(start, end)), 16);
                                            tv_of_the_pile_on_entranceS.setText((Double.valueOf(entranceS) / 10d) + "MPa");
                                            //截取瞬时流量
                                            start = end;
                                            end = start + 4;
                                            instant = Integer.parseInt((sb.substring(start, end)), 16);
                                            tv_of_the_pile_on_flows.setText(instant + "m³/h");
                                            //截取累计流量
                                            start = end;
                                            end = start + 4;
                                            accumulative = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取开度等级
                                            start = end;
                                            end = start + 2;
                                            // The channel-1 opening puts the bar left of centre:
                                            // an opening of 30 gives progress 70.
                                            channel_aperture1 = Integer.parseInt((sb.substring(start, end)), 16);
                                            if (!CheckUtil.IsEmpty(channel_aperture1) && channel_aperture1 != 0) {
                                                progress_of_the_pile.setProgress(100-channel_aperture1);
                                            }
                                            //截取A入口压力
                                            start = end;
                                            end = start + 4;
                                            entranceA = Integer.parseInt((sb.substring(start, end)), 16);
                                            tv_of_the_pile_on_entranceAs.setText((Double.valueOf(entranceA) / 10d) + "MPa");
                                            //截取瞬时流量
                                            start = end;
                                            end = start + 4;
                                            instantA = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取累计流量
                                            start = end;
                                            end = start + 4;
                                            accumulativeA = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取开度等级
                                            start = end;
                                            end = start + 2;
                                            // The channel-2 opening puts the bar right of centre:
                                            // 30 gives 130. When both openings are nonzero this
                                            // later call wins; when both are zero, the next check
                                            // returns the bar to 100.
                                            channel_aperture2 = Integer.parseInt((sb.substring(start, end)), 16);
                                            if (!CheckUtil.IsEmpty(channel_aperture2) && channel_aperture2 != 0) {
                                                progress_of_the_pile.setProgress(channel_aperture2+100);
                                            }
                                            if ((CheckUtil.IsEmpty(channel_aperture1) || channel_aperture1 == 0) && (CheckUtil.IsEmpty(channel_aperture2) || channel_aperture2 == 0)) {
                                                progress_of_the_pile.setProgress(100);
                                            }
                                            //截取B入口压力
                                            start = end;
                                            end = start + 4;
                                            // The B, C and D groups repeat pressure, instant flow
                                            // and accumulated flow, 4 hex characters each, with a
                                            // 1-byte opening after B and after C. Only B's
                                            // pressure reaches the screen.
                                            entranceB = Integer.parseInt((sb.substring(start, end)), 16);
                                            tv_of_the_pile_on_entranceBs.setText((Double.valueOf(entranceB) / 10d) + "MPa");
                                            //截取瞬时流量
                                            start = end;
                                            end = start + 4;
                                            instantB = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取累计流量
                                            start = end;
                                            end = start + 4;
                                            accumulativeB = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取开度等级
                                            start = end;
                                            end = start + 2;
                                            channel_aperture3 = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取C入口压力
                                            start = end;
                                            end = start + 4;
                                            entranceC = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取瞬时流量
                                            start = end;
                                            end = start + 4;
                                            instantC = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取累计流量
                                            start = end;
                                            end = start + 4;
                                            accumulativeC = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取开度等级
                                            start = end;
                                            end = start + 2;
                                            channel_aperture4 = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取D入口压力
                                            start = end;
                                            end = start + 4;
                                            entranceD = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取瞬时流量
                                            start = end;
                                            end = start + 4;
                                            instantD = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取累计流量
                                            start = end;
                                            end = start + 4;
                                            accumulativeD = Integer.parseInt((sb.substring(start, end)), 16);
                                            //截取流动方向
                                            start = end;
                                            end = start + 2;
                                            // Direction is the byte at hex 208 to 210. Codes 0 to
                                            // 10 map to a compass label; a larger code leaves the
                                            // label unchanged.
                                            direction = Integer.parseInt((sb.substring(start, end)), 16);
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
                                            // From here on, polls run without mpDialog. The timer
                                            // is created after every setProgress call above,
                                            // because onProgressChanged cancels timer whenever the
                                            // bar's value changes.
                                            isFirst = 1;
                                            // Either branch ends with one fresh timer. After a
                                            // 2-second delay and then every 2 seconds, it posts
                                            // message 0 so that mHandler re-sends the info query.
                                            // Any older timer is cancelled first so two never run
                                            // together.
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
                                                }, 2000, 2000);
                                            } else {
                                                timer = new Timer();
                                                timer.schedule(new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        Message message = new Message();
                                                        message.what = 0;
                                                        mHandler.sendMessage(message);
                                                    }
                                                }, 2000, 2000);
                                            }
                                        } else {
                                            // On a failure code the polling timer is not created
                                            // here.
                                            tv_irrigate_control_config_ids.setText("");
                                            tv_of_the_pile_on_voltages.setText("");
                                            tv_of_the_pile_on_status.setText("故障");
                                            address = null;
                                            mpDialog.dismiss();
                                        }
                                        // Dismissed after both the success and the failure-code
                                        // paths.
                                        mpDialog.dismiss();
                                    } else {
                                        // CRC mismatch on the status reply: shows a toast,
                                        // dismisses the dialog, and leaves the values shown from
                                        // the previous reply.
                                        MToastUtils.showToast(OfThePileActivity.this, "校验失败,请重试!");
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
        }
        //写状态值返回Handler轮询初始为0次,第1次解析值！
        {
            // value ends at 1, because a set reply is one packet.
            value=0;
            value=value+1;
            myHandler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 102011:
                            if(communication==1){

                            }else {
                                // Any set-reply packet clears tag, so the back key does its
                                // cleanup again.
                                tag = 0;
                                values++;
                                byte[] notify_value = (byte[]) msg.getData().get("value");
                                if (values == value) {
                                    if (!CheckUtil.IsEmpty(timerOut)) {
                                        timerOut.cancel();
                                        timerOut = null;
                                    }
                                    success_change = true;
                                    va.append(DataUtil.bytesToHexString(notify_value));
                                    // Applies the same trailing-CRC rule as the query replies, to
                                    // the va buffer.
                                    byte[] crcs = DataUtil.HexString2Bytes((va.substring(0, va.length() - 4)));
                                    String crc = CRC16.getCRC(crcs);
                                    if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(va.substring(va.length() - 4))) {
                                        //截取返回结果
                                        start = 18;
                                        end = start + 2;
                                        isSuccess=Integer.parseInt((va.substring(start, end)), 16);
                                        if(1!=isSuccess&&2!=isSuccess){
                                            //操作成功！
                                            start = 18;
                                            // value_state rereads byte 18, so inside this branch
                                            // it is never 1 or 2. chan_number is the channel
                                            // echoed back at hex 20 to 24.
                                            end = start + 2;
                                            value_state = Integer.parseInt((va.substring(start, end)), 16);
                                            start =20;
                                            end =start + 4;
                                            chan_number=Integer.parseInt((va.substring(start, end)), 16);
                                            // Channel 11 (0x000B) is channel 1. State 0 keeps the
                                            // requested position progresss; any other state
                                            // returns the bar to the last reported opening, so
                                            // aperture 25 gives 75.
                                            if(11==chan_number){
                                                if(value_state==0){
                                                    progress_of_the_pile.setProgress(progresss);
                                                    swipe_irrigate_particulars.setEnabled(true);
                                                }else{
                                                    progress_of_the_pile.setProgress(100-channel_aperture1);
                                                    swipe_irrigate_particulars.setEnabled(true);
                                                }
                                                // Polling restarts after each channel-11 reply,
                                                // replacing any timer already running.
                                                if(!CheckUtil.IsEmpty(timer)){
                                                    timer.cancel();
                                                    timer = null;
                                                    timer=new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message =new Message();
                                                            message.what=0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 2000,2000);
                                                }else {
                                                    timer=new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message =new Message();
                                                            message.what=0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 2000,2000);
                                                }
                                            }
                                            // Channel 14 (0x000E) is channel 2. Its fallback is
                                            // 100 plus the last reported channel-2 opening, and
                                            // polling restarts here too.
                                            if(14==chan_number){
                                                if(value_state==0){
                                                    progress_of_the_pile.setProgress(progresss);
                                                    swipe_irrigate_particulars.setEnabled(true);
                                                }else{
                                                    progress_of_the_pile.setProgress(channel_aperture2+100);
                                                    swipe_irrigate_particulars.setEnabled(true);
                                                }
                                                if(!CheckUtil.IsEmpty(timer)){
                                                    timer.cancel();
                                                    timer = null;
                                                    timer = new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message =new Message();
                                                            message.what=0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 2000,2000);
                                                }else {
                                                    timer = new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message =new Message();
                                                            message.what=0;
                                                            mHandler.sendMessage(message);
                                                        }
                                                    }, 2000,2000);
                                                }
                                            }
                                            // Dismissed for every reply that passes the result
                                            // check, even when the channel is neither 11 nor 14.
                                            mpDialog1.dismiss();
                                        }else{
                                            // A failure leaves the bar where the user released it
                                            // and records that position as the new target.
                                            progresss = progress_of_the_pile.getProgress();
                                            swipe_irrigate_particulars.setEnabled(true);
                                            MToastUtils.showToast(OfThePileActivity.this, "操作失败,请重试!");
                                            mpDialog1.dismiss();
                                        }
                                    } else {
                                        // A CRC mismatch is handled the same way as a failure
                                        // code.
                                        progresss = progress_of_the_pile.getProgress();
                                        swipe_irrigate_particulars.setEnabled(true);
                                        MToastUtils.showToast(OfThePileActivity.this, "校验失败,请重试!");
                                        mpDialog1.dismiss();
                                    }
                                } else {
                                    va.append(DataUtil.bytesToHexString(notify_value));
                                }
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
        //设置通知Handler
        {
            // notify is 1, so every notification is parsed as a single packet. Unlike the reply
            // handlers, this one resets its counter and buffer after each notification.
            notify=0;
            notify=notify+1;
            handlerNotify = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 102011:
                            notifys++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if(notifys==notify){
                                // A notification also cancels the pending timeout and clears tag.
                                if(!CheckUtil.IsEmpty(timerOut)){
                                    timerOut.cancel();
                                    timerOut=null;
                                }
                                tag=0;
                                no.append(DataUtil.bytesToHexString(notify_value));
                                byte[] crcs = DataUtil.HexString2Bytes((no.substring(0, no.length() - 4)));
                                String crc = CRC16.getCRC(crcs);
                                // Applies the same trailing-CRC rule, to the no buffer.
                                if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(no.substring(no.length() - 4))) {
                                    //截取查询指令是否成功
                                    start = 18;
                                    end = start + 2;
                                    // Here, state 0 at hex 18 means success.
                                    value_state = Integer.parseInt((no.substring(start, end)), 16);
                                    if (value_state == 0) {
                                        //开度等级
                                        start = 28;
                                        end = start + 28;
                                       // The channel at hex 20 to 24 picks the side. Hex 28 to 56
                                       // is parsed as one number, which Integer.parseInt accepts
                                       // only if it fits in an int, so its leading digits must be
                                       // zero. A field ending in 32 gives 50, which puts the bar
                                       // at 50 for 000B or 150 for 000E.
                                       if("000B".equalsIgnoreCase(no.substring(20,24))){
                                           progress_of_the_pile.setProgress(100-Integer.parseInt(no.substring(28, 56), 16));
                                       }else if("000E".equalsIgnoreCase(no.substring(20,24))){
                                           progress_of_the_pile.setProgress(Integer.parseInt(no.substring(28, 56), 16)+100);
                                       }
                                        swipe_irrigate_particulars.setEnabled(true);
                                    }else{
                                        // A failure state keeps the bar where it is and records
                                        // that position as progresss.
                                        progresss = progress_of_the_pile.getProgress();
                                        swipe_irrigate_particulars.setEnabled(true);
                                        MToastUtils.showToast(OfThePileActivity.this, "操作失败,请重试!");
                                    }
                                }else{
                                    // A CRC mismatch is handled like a failure, and mpDialog1 is
                                    // also dismissed.
                                    progresss = progress_of_the_pile.getProgress();
                                    swipe_irrigate_particulars.setEnabled(true);
                                    MToastUtils.showToast(OfThePileActivity.this, "校验失败,请重试!");
                                    mpDialog1.dismiss();
                                }
                                // Resets the counter and buffer so the next notification starts
                                // from zero in an empty buffer.
                                notifys=0;
                                no=new StringBuilder();
                            }else{
                                no.append(DataUtil.bytesToHexString(notify_value));
                            }
                            break;

                    }
                    super.handleMessage(msg);
                }
            };
        }
    }


    /**
     * Returning true reports every touch that reaches the activity itself as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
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
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        titleActivity.setTitle("出地桩测试");
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Runs for user drags, and also when the reply handlers call setProgress and the value
     * changes. The rotation is (progress - 100) * 90 / 100 degrees in integer math, so 40 gives
     * -54 and 150 gives 45. The pivot is the bottom centre of the image.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress < 100) {
            type = 1;
            // The start and end angles are equal and fillAfter keeps the result, so the image
            // jumps to the angle and stays there.
            RotateAnimation animation = new RotateAnimation(((progress - 100) * 90) / 100, ((progress - 100) * 90) / 100, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1.0F);
            animation.setDuration(500);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            iv_of_the_pile.startAnimation(animation);
            // The label shows the distance from centre: progress 40 shows 60%.
            tv_of_the_pile_kedu.setText((Math.abs(progress - 100))+"％");
            progresss =progress;
        } else if (progress > 100) {
            type = 2;
            RotateAnimation animation = new RotateAnimation(((progress - 100) * 90) / 100, ((progress - 100) * 90) / 100, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1.0F);
            animation.setDuration(500);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            iv_of_the_pile.startAnimation(animation);
            tv_of_the_pile_kedu.setText((progress-100)+"％");
            progresss =progress;
        } else {
            // At exactly 100, (progress - 100) / 100 is 0, so the rotation resets to zero.
            RotateAnimation animation = new RotateAnimation(((progress - 100) / 100), ((progress - 100) / 100), Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1.0F);
            animation.setDuration(500);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            iv_of_the_pile.startAnimation(animation);
            tv_of_the_pile_kedu.setText("0％");
            progresss =progress;
        }
        // Any bar movement stops polling and disables pull-to-refresh. A successful set reply for
        // channel 11 or 14 restarts polling.
        if(!CheckUtil.IsEmpty(timer)){
            timer.cancel();
            timer=null;
        }
        swipe_irrigate_particulars.setEnabled(false );
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * On release, opens OfThePileDialog for the side the bar rests on and lets listener1 send the
     * command. Without an address from a successful info reply, it only shows a toast.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(!CheckUtil.IsEmpty(timer)){
            timer.cancel();
            timer=null;
        }
        // Positions 0 to 99 mean channel 1 (flag 1), and the dialog is offered 100 minus the
        // position: a release at 70 offers 30.
        if (seekBar.getProgress() >= 0 && seekBar.getProgress() < 100) {
           if(CheckUtil.IsEmpty(address)){
               MToastUtils.showToast(OfThePileActivity.this, "未获取到阀门信息，无法进行此操作！");
           }else{
               flag = 1;
               OfThePileDialog ofThePileDialog = new OfThePileDialog(this, R.style.Dialog, listener1,Math.abs(progresss-100),flag);
               ofThePileDialog.show();
           }

        }
        // Positions 101 to 200 mean channel 2 (flag 2): a release at 145 offers 45.
        if (seekBar.getProgress() > 100 && seekBar.getProgress() <= 200) {
            if(CheckUtil.IsEmpty(address)){
                MToastUtils.showToast(OfThePileActivity.this, "未获取到阀门信息，无法进行此操作！");
            }else {
                flag = 2;
                OfThePileDialog ofThePileDialog = new OfThePileDialog(this, R.style.Dialog, listener1,Math.abs(progresss-100),flag);
                ofThePileDialog.show();
            }
        }
        // On 100 the side comes from type. If the bar never left 100, type is 0 and no dialog
        // opens.
        if(seekBar.getProgress() == 100){
            if(CheckUtil.IsEmpty(address)){
                MToastUtils.showToast(OfThePileActivity.this, "未获取到阀门信息，无法进行此操作！");
            }else {
                if (1 == type) {
                    flag = 3;
                    OfThePileDialog ofThePileDialog = new OfThePileDialog(this, R.style.Dialog, listener1,100,flag);
                    ofThePileDialog.show();
                } else if (2 == type) {
                    flag = 4;
                    OfThePileDialog ofThePileDialog = new OfThePileDialog(this, R.style.Dialog, listener1,100,flag);
                    ofThePileDialog.show();
                }
            }
        }
        // Re-enables refresh, although polling stays off until a command reply restarts it.
        swipe_irrigate_particulars.setEnabled(true );
    }
    //写入查询地桩信息的指令
    public void writeCharacteristic(){
        // Sends the info query and arms its timeout. A valid reply reaches myHandler1, which
        // chains into writeCharacteristic1.
        if(!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)){
            // Resets the packet counter, the timeout flag and the buffer before writing. This way
            // the packets of this reply count from zero and are read at the offsets myHandler1
            // expects.
            rounds=0;
            communication=0;
            success=false;
            sb=new StringBuilder();
            //标识符
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            //长度
            builder.append("000C");
            //帧序号
            builder.append("0000");
            //手机端的主机ID号
            builder.append("0000");
            //终端号
            builder.append("06");
            //阀门号
            builder.append("00");
            //控制通道
            builder.append("0009");
            //操作类型（查询或者设置）
            builder.append("000D");
            // The CRC covers the 14 frame bytes and is appended low byte first: a helper result of
            // "ABCD" is appended as "CDAB".
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            //CRC  先取第三第四个索引然后取第一第二个索引
            builder.append(crc.substring(2,4)+crc.substring(0,2));
            // The 16-byte frame goes through DataUtil.splitPacketFor20Byte. Each chunk is written
            // in order, with a 50 ms pause on the calling thread between writes.
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID),UUID.fromString(characterUUID), byte1, 22);
                try {
                    //使程序停顿0.05s
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // mpDialog appears only until the first status reply sets isFirst to 1.
            if(1 != isFirst){
                if (!isFinishing() && !mpDialog.isShowing()) {
                    mpDialog.show();
                }
            }
            // Both branches leave exactly one 5-second one-shot timeout that posts message 1. The
            // reply handler cancels it when the last packet arrives.
            if(!CheckUtil.IsEmpty(timerOut)){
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
            }else{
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
        }else{
            // Nothing is sent and no timeout is armed when either UUID is empty.
            MToastUtils.showToast(this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * Created on the activity's thread, so TimerTask threads hand their work back to it. Message 0
     * re-sends the info query, 1 ends a query wait, and 100 ends a set-command wait. The
     * isFinishing check skips all three once the activity is closing.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                if(msg.what==0){
                    writeCharacteristic();
                }
                // Query timeout: communication becomes 1 so late packets are dropped. The
                // repeating poll timer, if one exists, keeps running.
                if(msg.what==1){
                    mpDialog.dismiss();
                    communication=1;
                    swipe_irrigate_particulars.setEnabled(true);
                    MToastUtils.showToast(OfThePileActivity.this, "通讯超时,请重试!");
                }
                // Set-command timeout: on top of the same steps, it snaps progresss to the bar's
                // current position.
                if(msg.what==100){
                    mpDialog1.dismiss();
                    progresss = progress_of_the_pile.getProgress();
                    communication=1;
                    swipe_irrigate_particulars.setEnabled(true);
                    MToastUtils.showToast(OfThePileActivity.this, "通讯超时,请重试!");
                }
            }
        }
    };

   //写入查询地桩状态数据的指令
    public void writeCharacteristic1(){
        // Sends the status query for myHandler2. Clearing sb discards the info-reply text, which
        // myHandler1 has already parsed by the time it calls this method.
        if(!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)){
            // Resets lengths, communication, success_state and sb so the six packets of this reply
            // count from zero.
            lengths=0;
            communication=0;
            success_state=false;
            sb=new StringBuilder();
            //标识符
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            //长度
            builder.append("000C");
            //帧序号
            builder.append("0000");
            //手机端的主机ID号
            builder.append("0000");
            //终端号
            builder.append("06");
            //阀门号
            builder.append("00");
            //控制通道
            builder.append("0201");
            //操作类型（查询或者设置）
            builder.append("0021");
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            //CRC  先取第三第四个索引然后取第一第二个索引
            builder.append(crc.substring(2,4)+crc.substring(0,2));
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID),UUID.fromString(characterUUID), byte1, 24);
                try {
                    //使程序停顿0.05s
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // As in writeCharacteristic, the wait dialog shows only while isFirst is not 1, and
            // the timeout posts message 1.
            if(1 != isFirst){
                if (!isFinishing() && !mpDialog.isShowing()) {
                    mpDialog.show();
                }
            }
            if(!CheckUtil.IsEmpty(timerOut)){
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
            }else{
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
        }else{
            MToastUtils.showToast(this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    //设置通道1的开度
    public void writeCharacteristic2(){
        // Sends a set frame for channel 000B that carries the opening |progresss - 100| as one
        // byte; the answer arrives on myHandler. It always shows mpDialog1 and arms a 5-second
        // timeout that posts message 100.
        if(!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)){
            // Setting tag makes the back key skip its cleanup. Resetting values and va lets
            // myHandler parse the first packet of this reply.
            tag=1;
            tags=1;
            communication=0;
            success_change=false;
            values=0;
            va=new StringBuilder();
            //标识符
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            //长度
            builder.append("000D");
            //帧序号
            builder.append("0000");
            //手机端的主机ID号
            builder.append("0000");
            //终端号
            builder.append("07");
            //阀门号
            builder.append("00");
            //控制通道
            builder.append("000B");
            //状态码
            builder.append("0001");
            //具体数值,补足为一个字节
            String hexValue = Integer.toHexString(Math.abs(progresss-100));
            // progresss 70 gives 30, which is hex "1e". A single digit is padded, so 5 becomes
            // "05".
            builder.append((hexValue.length() < 2 ? "0" : "")+hexValue);
            if (CheckUtil.IsEmpty(builder)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                // The frame is 15 bytes including the value byte. The CRC over all 15 is appended
                // low byte first.
                byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
                String crc = CRC16.getCRC(crcs);
                //CRC  先取第三第四个索引然后取第一第二个索引
                builder.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
                for (byte[] byte1 : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 23);
                    try {
                        //使程序停顿0.05s
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Shown for every set command, whatever isFirst is.
            if(!isFinishing() && !mpDialog1.isShowing()){
                mpDialog1.show();
            }
            // The timeout posts 100 rather than 1, so mHandler also resyncs progresss.
            if(!CheckUtil.IsEmpty(timerOut)){
                timerOut.cancel();
                timerOut = null;
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }else{
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }
        }else{
            MToastUtils.showToast(this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    //通道1的开度归零
    public void writeCharacteristic2s(){
        // Sends the same frame as writeCharacteristic2 with the value fixed at 00, which zeroes
        // channel 000B. listener1 calls it when the dialog answers with anything other than 1.
        if(!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)){
            tag=1;
            tags=2;
            communication=0;
            success_change=false;
            values=0;
            va=new StringBuilder();
            //标识符
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            //长度
            builder.append("000D");
            //帧序号
            builder.append("0000");
            //手机端的主机ID号
            builder.append("0000");
            //终端号
            builder.append("07");
            //阀门号
            builder.append("00");
            //控制通道
            builder.append("000B");
            //状态码
            builder.append("0001");
            //具体数值
            builder.append("00");
            if (CheckUtil.IsEmpty(builder)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
                String crc = CRC16.getCRC(crcs);
                //CRC  先取第三第四个索引然后取第一第二个索引
                builder.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
                for (byte[] byte1 : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 23);
                    try {
                        //使程序停顿0.05s
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(!isFinishing() && !mpDialog1.isShowing()){
                mpDialog1.show();
            }
            if(!CheckUtil.IsEmpty(timerOut)){
                timerOut.cancel();
                timerOut = null;
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }else{
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }
        }else{
            MToastUtils.showToast(this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    //设置通道2的开度
    public void writeCharacteristic3(){
        // The channel 000E counterpart of writeCharacteristic2. It sends progresss - 100 without
        // abs, so 145 gives 45, which is hex "2d".
        if(!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)){
            tag=1;
            tags=3;
            communication=0;
            success_change=false;
            values=0;
            va=new StringBuilder();
            //标识符
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            //长度
            builder.append("000D");
            //帧序号
            builder.append("0000");
            //手机端的主机ID号
            builder.append("0000");
            //终端号
            builder.append("07");
            //阀门号
            builder.append("00");
            //控制通道
            builder.append("000E");
            //状态码
            builder.append("0001");
            //具体数值,补足为一个字节
            String hexValue = Integer.toHexString(progresss-100);
            // Needs progresss of at least 100: for a negative difference, toHexString returns
            // eight hex digits.
            builder.append((hexValue.length() < 2 ? "0" : "")+hexValue);
            if (CheckUtil.IsEmpty(builder)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
                String crc = CRC16.getCRC(crcs);
                //CRC  先取第三第四个索引然后取第一第二个索引
                builder.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
                for (byte[] byte1 : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 23);
                    try {
                        //使程序停顿0.05s
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(!isFinishing() && !mpDialog1.isShowing()){
                mpDialog1.show();
            }
            if(!CheckUtil.IsEmpty(timerOut)){
                timerOut.cancel();
                timerOut = null;
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }else{
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }
        }else{
            MToastUtils.showToast(this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    //通道2的开度归零
    public void writeCharacteristic3s(){
        // Zeroes channel 000E with the value 00, mirroring writeCharacteristic2s.
        if(!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)){
            tag=1;
            tags=4;
            communication=0;
            success_change=false;
            values=0;
            va=new StringBuilder();
            //标识符
            StringBuilder builder = new StringBuilder();
            builder.append("FFFF");
            //长度
            builder.append("000D");
            //帧序号
            builder.append("0000");
            //手机端的主机ID号
            builder.append("0000");
            //终端号
            builder.append("07");
            //阀门号
            builder.append("00");
            //控制通道
            builder.append("000E");
            //状态码
            builder.append("0001");
            //具体数值
            builder.append("00");
            if (CheckUtil.IsEmpty(builder)) {
                MToastUtils.showToast(this, "未获取到阀门信息，无法进行此操作！");
            } else {
                byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
                String crc = CRC16.getCRC(crcs);
                //CRC  先取第三第四个索引然后取第一第二个索引
                builder.append(crc.substring(2, 4) + crc.substring(0, 2));
                Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
                for (byte[] byte1 : bytes) {
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 23);
                    try {
                        //使程序停顿0.05s
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(!isFinishing() && !mpDialog1.isShowing()){
                mpDialog1.show();
            }
            if(!CheckUtil.IsEmpty(timerOut)){
                timerOut.cancel();
                timerOut = null;
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }else{
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }
        }else{
            MToastUtils.showToast(this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * Receives the dialog's answer. The field flag (the dialog case) picks the channel; the
     * parameter flag set to 1 sends progress as the opening, and any other value sends zero. Cases
     * 3 and 4 leave progresss unchanged, which after a release on 100 is 100, so the set methods
     * then send 0.
     */
    private OfThePileDialog.Listener listener1 = new OfThePileDialog.Listener() {

        @Override
        public void send( int progress,int flag) {
            if(1== OfThePileActivity.this.flag){
                if(1==flag){
                    // A dialog value of 30 gives progresss 70, which writeCharacteristic2 turns
                    // back into 30.
                    progresss = 100-progress;
                    writeCharacteristic2();
                }else{
                    // Zeroing sets the target to centre, so a successful reply moves the bar to
                    // 100.
                    progresss = 100;
                    writeCharacteristic2s();
                }
            }else if(2== OfThePileActivity.this.flag){
                if(1==flag){
                    // A dialog value of 45 gives progresss 145, which writeCharacteristic3 sends
                    // as 45.
                    progresss= progress+100;
                    writeCharacteristic3();
                }else{
                    progresss = 100;
                    writeCharacteristic3s();
                }
            }else if(3== OfThePileActivity.this.flag){
                if(1==flag){
                    writeCharacteristic2();
                }else{
                    writeCharacteristic2s();
                }
            }else if(4== OfThePileActivity.this.flag){
                if(1==flag){
                    writeCharacteristic3();
                }else{
                    writeCharacteristic3s();
                }
            }
        }

    };

    /**
     * 设置蓝牙工具的通知标记
     */
    public void Notify(){
        BluetoothUtils.tag=46;
    }
    /**
     * On back: unless a set command is waiting (tag 1), cancels both timers and dismisses
     * mpDialog. In every case it finishes with a zoom transition. The method returns false for
     * every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(1!=tag){
                if(!CheckUtil.IsEmpty(timer)){
                    timer.cancel();
                    timer=null;
                }
                if(!CheckUtil.IsEmpty(timerOut)){
                    timerOut.cancel();
                    timerOut=null;
                }
                if (!CheckUtil.IsEmpty(mpDialog)) {
                    mpDialog.dismiss();
                }
            }
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        return false;
    }

    /**
     * Rereads the UUIDs on every resume, so values saved while the activity was paused, or cleared
     * after a disconnect, take effect. It also sets BluetoothUtils.tags to 10.
     */
    @Override
    protected void onResume() {
        super.onResume();
        serviceUUID = (String)SharedPreferencesUtil.getData(this,"serviceUUID","");
        characterUUID = (String)SharedPreferencesUtil.getData(this,"characterUUID","");
        BluetoothUtils.tags=10;
    }

    /**
     * Cancels both timers so no TimerTask posts to mHandler afterwards, then disconnects the
     * shared Bluetooth link.
     */
    @Override
    protected void onDestroy() {
        if(!CheckUtil.IsEmpty(timer)){
            timer.cancel();
            timer=null;
        }
        if(!CheckUtil.IsEmpty(timerOut)){
            timerOut.cancel();
            timerOut=null;
        }
        MainListDialog.bluetoothUtils.disconnect();
        super.onDestroy();
        // Each static handler is an anonymous inner class that holds this activity. Nulling the
        // fields stops them keeping the destroyed activity reachable.
        handlerNotify = myHandler = myHandler1 = myHandler2 = myHandlers = null;
    }
}
