/*
 * Scans valve controllers over a Bluetooth characteristic in two stages and lists them.
 * writeCharacteristic sends an address query. myHandler reassembles the notification packets into
 * one hex string, checks its CRC and fills values with 2-byte addresses, then writeCharacteristics
 * asks for the status of the controller at index sign. myHandler1 reassembles that reply, reads
 * address, serial, type, state and element count, adds a list row through initData1 and sends the
 * query for the next address, so one status query is outstanding at a time. A 5 s timer per
 * request sets communication to 1 when no reply arrives, and both parsers drop packets while it is
 * 1.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.ScanValueControlAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.ScanValueControlBean;
import obvinia.manong.com.obvinia.utils.BluetoothUtils;
import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.utils.Utils;
import obvinia.manong.com.obvinia.view.MainListDialog;

/**
 * <p class="note">扫描阀控器</p>
 */

public class ScanValueControlActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private SwipeRefreshLayout swipe_scan_value_control;
    private TextView tv_scan_value_control_all;
    private ListView listView;
    private ScanValueControlAdapter adapter;
    private List<ScanValueControlBean.response> responses;
    private List<ScanValueControlBean.response> responses1;
    private TitleActivity titleActivity;
    private RelativeLayout layout_scan_value_control;
    /**
     * Screen size in pixels, read once in initView; width is the full length of the progress bar
     * when every expected element has been scanned.
     */
    private int width,height;
    /**
     * Total byte count of the address reply: its length field plus 9 bytes of header and CRC.
     */
    private int lenth;
    /**
     * Number of notification packets the address reply spans, which is lenth divided by 20 and
     * rounded up; tag counts packets received so far, and the frame is complete when the two
     * match.
     */
    private int tags;
    private int tag;
    /**
     * 0 until the first packet of the address reply has been read for its length;
     * writeCharacteristic resets it to 0.
     */
    private int isFirst;
    /**
     * Hex character offsets shared by every parse step; each field is read as substring(start,
     * end), so two hex characters make one byte.
     */
    private int start,end;
    /**
     * Reply timeout shared by both requests; each new request cancels and replaces it, and
     * arriving packets cancel it.
     */
    private Timer timerOut;
    /**
     * Zero-based count of rows added by initData1; each row shows i + 1 as its serial number.
     */
    private int i = 0;
    /**
     * Number of controllers whose status reply has been parsed; it is shown as is/value_num and
     * sets the progress bar width.
     */
    private int is = 0;
    private int iv = 0;
    private int isSuccess;
    /**
     * Controller addresses from the address reply, each as 4 hex characters, in reply order; list
     * rows and valueControlTypes are added in the same order.
     */
    private List<StringBuilder> values;
    /**
     * Hex text of the address reply, built up across packets.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Hex text of the current status reply, built up across packets.
     */
    StringBuilder sb1 = new StringBuilder();
    /**
     * Index into values of the controller whose status is being queried; it moves forward after
     * each parsed status reply.
     */
    private int sign;
    /**
     * Expected element count, read from preferences as text and parsed with Integer.valueOf
     * wherever it is shown, so a non-numeric value throws.
     */
    private String value_num;
    /**
     * Packets received for the current status reply, compared against round.
     */
    private int rounds;
    private int round;
    private boolean success = false;
    private String serviceUUID;
    private String characterUUID;
    /**
     * Set to 1 by a timeout or the back key. While it is 1, both reply handlers drop incoming
     * packets; each new request sets it back to 0.
     */
    private int communication;
    private int address;
    private String valueControlSN;
    private int valueControlType;
    /**
     * Type byte of each listed controller, kept parallel to responses1 so that a list position
     * finds its type.
     */
    private List<Integer> valueControlTypes = new ArrayList<>();
    private int state;
    private String elementNumber;
    private ProgressDialog mpDialog;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        titleActivity = $(R.id.title_scan_value_control);
        listView = $(R.id.list_scan_value_control);
        // Non-cancelable spinner shown while a request is pending; a parsed reply, an error, a
        // timeout or back dismisses it.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);

        //获取元素数量
        value_num =(String) SharedPreferencesUtil.getData(ScanValueControlActivity.this,"value_num","0");
        //获取传过来的UUID
        serviceUUID = (String) SharedPreferencesUtil.getData(ScanValueControlActivity.this,"serviceUUID","");
        characterUUID = (String) SharedPreferencesUtil.getData(ScanValueControlActivity.this,"characterUUID","");

        // Blocks the calling thread for 200 ms before the first write.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Starts the scan right away: it resets the reassembly state, shows the dialog and arms
        // the 5 s timeout.
        writeCharacteristic();

        WindowManager manager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;

        layout_scan_value_control = $(R.id.layout_scan_value_control);

        tv_scan_value_control_all = $(R.id.tv_scan_value_control_all);
        // Shows 0 out of the expected count before any reply has arrived.
        tv_scan_value_control_all.setText(is + "/" + Integer.valueOf(value_num));

        adapter = new ScanValueControlAdapter(ScanValueControlActivity.this);
        responses = new ArrayList<>();
        responses1 = new ArrayList<>();

        listView.setOnItemClickListener(this);

        initData();

        // Reacts to connection events: code 0 means the link dropped and code 2 means it
        // connected.
        myHandlers = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Log.i("ContentValues", "设备已断开连接");
                        if (!Utils.Frontdesk(ScanValueControlActivity.this)) {
                            MToastUtils.showToast(ScanValueControlActivity.this,"设备已断开连接,尝试重新连接！");
                        }
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                        }
                        // Clearing both the stored and the in-memory UUIDs makes both write
                        // methods show the disconnected toast until onResume reads the preferences
                        // again.
                        SharedPreferencesUtil.saveData(ScanValueControlActivity.this,"serviceUUID","");
                        SharedPreferencesUtil.saveData(ScanValueControlActivity.this,"characterUUID","");
                        serviceUUID = "";
                        characterUUID = "";
                        // Asks the shared Bluetooth helper to reconnect the device held by
                        // MainListDialog.
                        MainListDialog.bluetoothUtils.connect(MainListDialog.device);
                        break;
                    case 2:
                        if (!Utils.Frontdesk(ScanValueControlActivity.this)) {
                            MToastUtils.showToast(ScanValueControlActivity.this,"设备连接成功");
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Reassembles the address reply. Each notification (code 102011) cancels the timeout and
        // counts one packet. The first packet supplies the status byte and the length, and later
        // packets are appended until tag reaches tags.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    //收到蓝牙通信数据
                    case 102011:
                        // Packets that arrive after a timeout or a back press are dropped.
                        if(communication != 1) {
                            if(!CheckUtil.IsEmpty(timerOut)) {
                                timerOut.cancel();
                                timerOut = null;
                            }
                            tag ++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if(isFirst == 0) {
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                start = 8;
                                end = start + 2;
                                // Byte 4 of the frame is the status byte; 1 means the device
                                // reports failure, and parsing stops there.
                                isSuccess = Integer.parseInt(DataUtil.bytesToHexString(notify_value).substring(start,end), 16);
                                if (1 == isSuccess) {
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(ScanValueControlActivity.this,"查询阀控器地址失败,请重试!");
                                } else {
                                    start = 10;
                                    end = start + 4;
                                    // Bytes 5–6 hold the payload length, and adding 9 covers the 7
                                    // header bytes and 2 CRC bytes. A length of 0x0010 (16) gives
                                    // lenth 25, which needs 2 packets of 20 bytes; a length of 10
                                    // gives 19 bytes and one packet.
                                    lenth = Integer.parseInt(sb.substring(start, end), 16) + 9;
                                    tags = lenth / 20;
                                    if (lenth % 20 != 0) {
                                        tags ++;
                                    }
                                    isFirst ++;
                                    // A reply that fits in one packet is complete now; otherwise
                                    // the later branches finish it.
                                    if(tags == tag) {
                                        // The CRC covers everything except the last 2 bytes. The
                                        // received CRC comes low byte first, so the computed
                                        // 4-hex-character value is byte-swapped before the
                                        // case-insensitive compare.
                                        byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0,sb.length() - 4));
                                        //获取CRC校验码
                                        String crc = CRC16.getCRC(crcs);
                                        if(!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                            start = 14;
                                            end = start + 4;
                                            // Bytes 7–8 give the number of connected valve
                                            // controllers, followed by their 2-byte addresses.
                                            int size = Integer.parseInt(sb.substring(start,end),16);
                                            if(size > 0) {
                                                int i = 1;
                                                // Each address takes the next 4 hex characters after
                                                // the count, so address k starts at character 18 +
                                                // 4k.
                                                for (int j = 0; j < size; j ++) {
                                                    StringBuilder value = new StringBuilder();
                                                    start = end;
                                                    end = end + 4;
                                                    if(CheckUtil.IsEmpty(value) || "".equalsIgnoreCase(String.valueOf(value))) {
                                                        value.append(sb.substring(start, end));
                                                    }
                                                    values.add(value);
                                                    i ++;
                                                }

                                                // With the addresses collected, the status sweep
                                                // starts at index sign, which is 0 on the first scan
                                                // and after a pull to refresh.
                                                mpDialog.dismiss();
                                                //查询阀控器状态参数
                                                writeCharacteristics(sign);
                                            } else {
                                                mpDialog.dismiss();
                                                MToastUtils.showToast(ScanValueControlActivity.this,"未扫描到已接入阀控器！");
                                            }

                                        } else {
                                            mpDialog.dismiss();
                                            MToastUtils.showToast(ScanValueControlActivity.this,"校验失败,请重试!");
                                        }
                                    }
                                }
                            }else
                            if (tags == tag){
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0,sb.length() - 4));
                                //获取CRC校验码
                                String crc = CRC16.getCRC(crcs);
                                if(!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                    start = 14;
                                    end = start + 4;
                                    int size = Integer.parseInt(sb.substring(start,end),16);
                                    if(size > 0) {
                                        int i = 1;
                                        for (int j = 0; j < size; j ++) {
                                            StringBuilder value = new StringBuilder();
                                            start = end;
                                            end = end + 4;
                                            if(CheckUtil.IsEmpty(value) || "".equalsIgnoreCase(String.valueOf(value))) {
                                                value.append(sb.substring(start, end));
                                            }
                                            values.add(value);
                                            i ++;
                                        }
                                        mpDialog.dismiss();
                                        //查询阀控器状态参数
                                        writeCharacteristics(sign);
                                    } else {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(ScanValueControlActivity.this,"未扫描到已接入阀控器！");
                                    }
                                } else {
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(ScanValueControlActivity.this,"校验失败,请重试!");
                                }
                            }else {
                                // Middle packets are only appended, because the status and length
                                // were already read from the first one.
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                Log.i("-----------",notify_value.length + "");
                            }
                        }

                        break;
                }

                super.handleMessage(msg);
            }
        };

        // The status reply is treated as complete on its 15th packet.
        round = 14;
        round ++;

        // Reassembles one status reply. Packets are appended to sb1 until rounds reaches round;
        // then the CRC is checked and fields are read from fixed offsets.
        myHandler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //收到蓝牙通信数据
                    case 102011:
                        if((communication != 1) ) {
                            rounds ++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            // Here the timeout is cancelled only when the final packet arrives,
                            // while myHandler cancels it on every packet.
                            if(rounds == round) {
                                if(!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                success = true;
                                sb1.append(DataUtil.bytesToHexString(notify_value));
                                byte[] crcs = DataUtil.HexString2Bytes(sb1.substring(0,sb1.length() - 4));
                                //获取CRC校验码
                                String crc = CRC16.getCRC(crcs);
                                if(!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb1.substring(sb1.length() - 4))) {
                                    start = 8;
                                    end = start + 2;
                                    // The status byte sits at the same offset as in the address
                                    // reply; 1 means failure.
                                    isSuccess = Integer.parseInt(sb1.substring(start,end),16);
                                    if(1 == isSuccess) {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(ScanValueControlActivity.this,"查询阀控器地址失败,请重试!");
                                    } else {
                                        start = 14;
                                        end = start + 4;
                                        // Bytes 7–8 hold the controller's address as an integer.
                                        address = Integer.parseInt(sb1.substring(start,end),16);

                                        start = end;
                                        // The next 14 bytes (28 hex characters) are the serial,
                                        // decoded from hex into text.
                                        end = start + 28;
                                        valueControlSN = DataUtil.hexStringToString(sb1.substring(start,end));

                                        start = end;
                                        end = start + 2;
                                        // Then come one byte each for type, state and element
                                        // count. The element count is kept as its 2 hex characters
                                        // and not converted to a number.
                                        valueControlType = Integer.parseInt(sb1.substring(start,end),16);

                                        start = end;
                                        end = start + 2;
                                        state = Integer.parseInt(sb1.substring(start,end),16);

                                        start = end;
                                        end = start + 2;
                                        elementNumber = sb1.substring(start,end);

                                        mpDialog.dismiss();
                                        // Message 100 makes handler refresh the list and progress
                                        // bar. It is queued on the same thread, so it runs after
                                        // initData1 and the counter updates below.
                                        Message Message1 = new Message();
                                        Message1.what = 100;
                                        handler.sendMessage(Message1);
                                        initData1();
                                        is ++;
                                        sign ++;
                                        // Sends the next status query; when sign reaches
                                        // values.size() the sweep ends and no further request is
                                        // sent.
                                        if(sign < values.size()) {
                                            writeCharacteristics(sign);
                                        }
                                    }
                                } else {
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(ScanValueControlActivity.this,"校验失败,请重试!");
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

        // 刷新监听
        swipe_scan_value_control = $(R.id.swipe_scan_value_control);
        // Places the refresh spinner 24 dp from the top.
        swipe_scan_value_control.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));
        swipe_scan_value_control.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once; progress is shown by the dialog and the counter
                // instead.
                swipe_scan_value_control.setRefreshing(false);
                sign = 0;
                is = 0;
                iv = 0;
                i = 0;
                tv_scan_value_control_all.setText(is + "/" + Integer.valueOf(value_num));
                // With no addresses yet, the scan restarts from the address query; otherwise only
                // the status sweep is repeated over the existing addresses.
                if(CheckUtil.IsEmpty(values)) {
                    writeCharacteristic();
                } else {
                    writeCharacteristics(sign);
                }

                // Rows and types are cleared together so their positions stay aligned.
                responses1.clear();
                valueControlTypes.clear();

                adapter.addData(responses1, true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Redraws the list and the progress bar after each parsed status reply (code 100).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams)  layout_scan_value_control.getLayoutParams();
                    //进度条宽度按已扫描数量占比计算
                    linearParams.width =(int) ((Float.valueOf(is * width)) / Integer.valueOf(value_num));
                    // The bar height is fixed at 100 px.
                    linearParams.height = 100;
                    layout_scan_value_control.setLayoutParams(linearParams);
                    tv_scan_value_control_all.setText(is + "/" + Integer.valueOf(value_num));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initData() {

    }

    /**
     * Turns the fields parsed from the latest status reply into one list row.
     */
    private void initData1() {
        ScanValueControlBean.response scanValueControlBean = new ScanValueControlBean.response();
        // The serial number is 1-based from i. Rows and types are appended in step, so position k
        // in either list is the same controller.
        scanValueControlBean.setSerial_numbers(""+(i + 1));
        scanValueControlBean.setSerial_elements(elementNumber);
        scanValueControlBean.setSerial_ids(""+valueControlSN);
        scanValueControlBean.setSerial_states(""+state);

        responses1.add(scanValueControlBean);
        valueControlTypes.add(valueControlType);

        adapter.addData(responses1, true);

        i ++;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_scan_value_control;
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
        titleActivity.setTitle("扫描阀控器");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are added in the same order as the entries of values, so the list position indexes
        // values and the row's type directly.
        String address = values.get(position) + "";
        // Only controllers of type 4 open the configuration screen; tapping any other row does
        // nothing.
        if(4 == valueControlTypes.get(position)) {
            Intent intent = new Intent(ScanValueControlActivity.this, ValueControlConfigurationNewActivity.class);
            // The address is passed as its 4 hex characters, exactly as read from the reply.
            intent.putExtra("address",address);
            startActivity(intent);
        }
    }

    /**
     * Public static handlers that can be reached without an activity reference. myHandler parses
     * the address reply and myHandler1 the status reply, and both react to code 102011, so which
     * one parses a packet depends on which handler it is posted to.
     */
    public static Handler myHandler = null;
    public static Handler myHandler1 = null;

    public static Handler myHandlers = null;

    /**
     * Sends the address query. It resets the reassembly state, shows the dialog, writes the frame
     * in chunks and arms a 5 s timeout that posts code 0 to mHandler. If either UUID is empty, it
     * only shows a toast.
     */
    public void writeCharacteristic() {
        if(!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            communication = 0;
            values = new ArrayList<>();
            sb = new StringBuilder();
            tag = 0;
            tags = 0;
            lenth = 0;
            isFirst = 0;

            if(!isFinishing() && (!mpDialog.isShowing())) {
                mpDialog.show();
            }

            //帧头
            StringBuilder flash_base_info = new StringBuilder("FFFF");
            // The frame is the FFFF header, a 00 byte, command 21, a 00 byte and a 2-byte length
            // of 0000, because the query has no payload: 7 bytes before the CRC.
            flash_base_info.append("00");
            flash_base_info.append("21");
            flash_base_info.append("00");
            flash_base_info.append("0000");
            //算出CRC16
            byte[] flash_base_info_crc = DataUtil.HexString2Bytes(flash_base_info.toString());
            String flash_info_crc = CRC16.getCRC(flash_base_info_crc);
            // The CRC16 is appended low byte first, which makes a 9-byte frame.
            flash_base_info.append(flash_info_crc.substring(2, 4) + flash_info_crc.substring(0, 2));
            //字符串转bytes
            byte[] flash_base_start_bytes = DataUtil.hexStringToBytes(flash_base_info.toString());
            // DataUtil splits the frame into chunks, which are written in order.
            final Queue<byte[]> baoFlash_base_infolist = DataUtil.splitPacketFor20Byte(flash_base_start_bytes);
            //分包写蓝牙数据
            for (byte[] b : baoFlash_base_infolist) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), b, 18);
                try {
                    // Pauses 50 ms between chunks on the calling thread.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Any running timeout is replaced, so only the latest request can time out.
            if(!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            } else {
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }
        } else {
            MToastUtils.showToast(this,"当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * Sends the status query for values.get(i) when addresses exist. It first resets sb1, rounds
     * and communication so that a new reply starts from empty.
     */
    public void writeCharacteristics(int i) {
        if(!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            if(CheckUtil.IsEmpty(values)) {
                MToastUtils.showToast(this,"当前未获取到阀控器地址，请刷新重试！");
            } else {
                success = false;
                communication = 0;
                rounds = 0;
                sb1 = new StringBuilder();

                if(!isFinishing() && (!mpDialog.isShowing())) {
                    mpDialog.show();
                }

                //帧头
                StringBuilder flash_base_info = new StringBuilder("FFFF");
                flash_base_info.append("00");
                flash_base_info.append("41");
                flash_base_info.append("00");
                // The length 0002 matches the 2-byte address appended next, which gives 9 bytes
                // before the CRC and 11 with it.
                flash_base_info.append("0002");

                flash_base_info.append(values.get(i));

                //算出CRC16
                byte[] flash_base_info_crc = DataUtil.HexString2Bytes(flash_base_info.toString());
                String flash_info_crc = CRC16.getCRC(flash_base_info_crc);
                flash_base_info.append(flash_info_crc.substring(2, 4) + flash_info_crc.substring(0, 2));
                //字符串转bytes
                byte[] flash_base_start_bytes = DataUtil.hexStringToBytes(flash_base_info.toString());
                final Queue<byte[]> baoFlash_base_infolist = DataUtil.splitPacketFor20Byte(flash_base_start_bytes);
                //分包写蓝牙数据
                for (byte[] b : baoFlash_base_infolist) {
                    // Written the same way as the address query, with 19 as the last argument
                    // instead of 18.
                    MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), b, 19);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if(!CheckUtil.IsEmpty(timerOut)) {
                    timerOut.cancel();
                    timerOut = null;
                    timerOut = new Timer();
                    timerOut.schedule(new TimerTask() {
                        public void run() {
                            Message message = new Message();
                            // Code 1 marks a status-query timeout; mHandler handles it the same
                            // way as code 0.
                            message.what = 1;
                            mHandler.sendMessage(message);
                        }
                    }, 5000);
                } else {
                    timerOut = new Timer();
                    timerOut.schedule(new TimerTask() {
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        }
                    }, 5000);
                }
            }
        } else {
            MToastUtils.showToast(this,"当前设备已断开连接！请检查设备状态！");
        }
    }

    /**
     * Handles timeouts from both requests unless the activity is finishing. Setting communication
     * to 1 makes the handlers drop any later packets of the abandoned reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if(!isFinishing()) {
                if (msg.what == 0) {
                    mpDialog.dismiss();
                    communication = 1;
                    MToastUtils.showToast(ScanValueControlActivity.this,"通讯异常,请重试!");
                }
                if (msg.what == 1) {
                    mpDialog.dismiss();
                    communication = 1;
                    MToastUtils.showToast(ScanValueControlActivity.this,"通讯异常,请重试!");
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the timeout and sets communication to 1 before finishing, so neither the
        // timer nor a late packet acts on the closed screen.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
            }
            mpDialog.dismiss();
            communication = 1;
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }

        // Returns false for every key, including back after finishing.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the UUIDs, which the disconnect handler may have cleared.
        serviceUUID = (String) SharedPreferencesUtil.getData(ScanValueControlActivity.this,"serviceUUID","");
        characterUUID = (String) SharedPreferencesUtil.getData(ScanValueControlActivity.this,"characterUUID","");

        // Sets the shared BluetoothUtils.tags field to 8 each time the screen resumes.
        BluetoothUtils.tags = 8;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handlers drops their references to this activity's handlers once it
        // is destroyed.
        myHandler = null;
        myHandler1 = null;
        myHandlers = null;
    }
}
