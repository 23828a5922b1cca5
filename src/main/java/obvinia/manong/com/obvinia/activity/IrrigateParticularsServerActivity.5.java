package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.FirstIrriUnitBean;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.bean.WaterFertilizerIDBean;
import obvinia.manong.com.obvinia.bean.WaterFilterIDBean;
import obvinia.manong.com.obvinia.bean.WaterPumpIDBean;
import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.view.MainListDialog;
import obvinia.manong.com.obvinia.view.WaterFertilizerListDialog;
import obvinia.manong.com.obvinia.view.WaterFilterListDialog;
import obvinia.manong.com.obvinia.view.WaterPumpListDialog;
import obvinia.manong.com.obvinia.view.WaterValueControlListDialog;

public class IrrigateParticularsServerActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private TitleActivity titleActivity;
    private ProgressDialog mpDialog;
    private StringBuilder builder;
    private String serviceUUID;
    private String characterUUID;
    private int index;
    private int indexs;
    private int isOk;
    private int code;
    private int size;
    private int rounds;
    private int communication;

    private StringBuilder sb = new StringBuilder();
    private boolean success = false;
    public Timer timerOut;
    private List<IrriGateParticularsBean.response> list;
    private IrriGateParticularsBean.value value;
    private IrriGateParticularsBean.waterPump waterPump;
    private IrriGateParticularsBean.filter filter;
    private IrriGateParticularsBean.fertilizer fertilizer;
    private List<FirstIrriUnitBean.staList> staLists;
    List<WaterPumpIDBean> waterPumpIDBeans;
    List<WaterFilterIDBean> filterIDBeans;
    List<WaterFertilizerIDBean> fertilizerIDBeans;

    private TextView tv_irrigate_particulars_accomplish;
    private TextView tv_irrigate_particulars_fertilizer_drills;
    private TextView tv_irrigate_particulars_filters;
    private EditText tv_irrigate_particulars_names;
    private TextView tv_irrigate_particulars_serial;
    private TextView tv_irrigate_particulars_serial1;
    private TextView tv_irrigate_particulars_serial2;
    private TextView tv_irrigate_particulars_serial3;
    private TextView tv_irrigate_particulars_value_controls;
    private TextView tv_irrigate_particulars_water_pumps;

    @Override
    public int bindLayout() {
        // 页面默认弹出软键盘方式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_irrigate_particulars;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        titleActivity.setTitle("灌溉系统详情");
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //串口号1
            case R.id.tv_irrigate_particulars_serial:
                // Each serial tab sets index to 1..4. This selects which entry of list the name
                // field and the device dialogs work on.
                index = 1;
                clearStatus();
                break;
            //串口号2
            case R.id.tv_irrigate_particulars_serial1:
                index = 2;
                clearStatus();
                break;
            //串口号3
            case R.id.tv_irrigate_particulars_serial2:
                index = 3;
                clearStatus();
                break;
            //串口号4
            case R.id.tv_irrigate_particulars_serial3:
                index = 4;
                clearStatus();
                break;
            //水泵
            case R.id.tv_irrigate_particulars_water_pumps:
                // index - 1 is the 0-based position in list of the serial port chosen with the
                // four serial tabs.
                WaterPumpListDialog mainListDialog = new WaterPumpListDialog(this, R.style.Dialog, listener, waterPump, index - 1, list, waterPumpIDBeans);
                mainListDialog.show();
                break;
            //过滤器
            case R.id.tv_irrigate_particulars_filters:
                WaterFilterListDialog filterListDialog = new WaterFilterListDialog(this, R.style.Dialog, listener1, filter, index - 1, list, filterIDBeans);
                filterListDialog.show();
                break;
            //施肥器
            case R.id.tv_irrigate_particulars_fertilizer_drills:
                WaterFertilizerListDialog fertilizerListDialog = new WaterFertilizerListDialog(this, R.style.Dialog, listener2, fertilizer, index - 1, list, fertilizerIDBeans, staLists);
                fertilizerListDialog.show();
                break;
            //阀控
            case R.id.tv_irrigate_particulars_value_controls:
                WaterValueControlListDialog valueControlListDialog = new WaterValueControlListDialog(this, R.style.Dialog, listener3, value, index - 1, list);
                valueControlListDialog.show();
                break;
            //完成录入
            case R.id.tv_irrigate_particulars_accomplish:
                // isOk 0 means the header data is missing and 1 means it can proceed. Any other
                // value does nothing.
                if (isOk == 0) {
                    MToastUtils.showToast(this, "未获取到首部信息，请刷新重试！");
                } else if (isOk == 1) {
                    if (code == 0) {
                        MToastUtils.showToast(this, "未获取到固定物节点编号，请刷新重试！");
                    } else {
                        // This collects the 1-based numbers of units with no name, each followed
                        // by "、".
                        StringBuilder builders = new StringBuilder();
                        for (int i = 0; i < list.size(); i++) {
                            if (CheckUtil.IsEmpty(list.get(i).getUnit_name())) {
                                builders.append((i + 1) + "、");
                            }
                        }
                        if (CheckUtil.IsEmpty(builders) || "".equalsIgnoreCase(builders.toString())) {
                            int isAll = 0;
                            // A single empty pump, filter, fertilizer or valve field in any unit
                            // is enough to ask for confirmation before uploading.
                            for (int i = 0; i < list.size(); i++) {
                                if (CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_type()) ||
                                        CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_power()) ||
                                        CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_flow()) ||
                                        CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_lift()) ||
                                        CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_time()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_rank()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_flow()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_wash()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_type()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_preinstall()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_time()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_type()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_speed()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_store()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_preparation()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFertilizer().getFilter_time()) ||
                                        CheckUtil.IsEmpty(list.get(i).getValue().getValue_num())) {
                                    isAll = 1;
                                    break;
                                }
                            }
                            if (1 == isAll) {
                                AlertDialog.Builder builder4 = new AlertDialog.Builder(IrrigateParticularsServerActivity.this);
                                builder4.setMessage("当前首部信息尚未完全，是否开始录入？");
                                builder4.setCancelable(false);
                                builder4.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // indexs restarts at 0 before every upload run.
                                        indexs = 0;
                                        addHeadDeviceConfigRecord();
                                        dialog.dismiss();
                                    }
                                });
                                builder4.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder4.create().show();
                            } else {
                                indexs = 0;
                                addHeadDeviceConfigRecord();
                            }
                        } else {
                            AlertDialog.Builder builder4 = new AlertDialog.Builder(IrrigateParticularsServerActivity.this);
                            // The substring drops the trailing "、". If units 1 and 3 are unnamed,
                            // the message shows "1、3".
                            builder4.setMessage("当前灌溉系统" + builders.substring(0, builders.length() - 1) + "名称尚未填写，请填写后再次执行此操作！");
                            builder4.setCancelable(false);
                            builder4.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder4.create().show();
                        }
                    }
                }
                break;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down outside the focused EditText the keyboard is hidden. Touches on the
        // field itself leave it open.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // A focus on anything other than an EditText never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds checks are strict, so a touch exactly on the field's edge counts as
            // outside and hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token means no focused window, so nothing is hidden or saved.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            tv_irrigate_particulars_names.setCursorVisible(false);
            // The typed name is saved into the selected unit here as well. index must therefore be
            // 1..4 when the keyboard is hidden.
            list.get(index - 1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
        }
    }

    // 监听软键盘完成事件
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isOK = true;
        switch (actionId) {
            // Only the Done action is consumed. Returning false for other actions leaves them to
            // the default editor handling.
            case EditorInfo.IME_ACTION_DONE:
                list.get(index - 1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
                //隐藏键盘
                hideKeyboard(v.getWindowToken());
                break;
            default:
                isOK = false;
                break;
        }
        return isOK;
    }

    /**
     * This sends a request for one serial port over the BLE characteristic and starts the 5-second
     * reply timeout.
     */
    public void writeCharacteristic(int index) {
        // Without both a service UUID and a characteristic UUID nothing is written and no timeout
        // starts. Only the disconnect toast appears.
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            // The reply state is reset before each request, so data left from an earlier exchange
            // is not mixed in.
            communication = 0;
            success = false;
            rounds = 0;
            sb = new StringBuilder();
            // 显示进度弹窗
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("00");
            builder.append("23");
            builder.append("00");
            builder.append("0001");
            // The port number must be 0..9. Only then is "0" + index exactly one byte (two hex
            // digits) and the frame keeps its fixed layout.
            builder.append("0" + index);

            // The CRC covers everything built so far, from FFFF through the port byte.
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());

            String crc = CRC16.getCRC(crcs);
            // The two CRC bytes are appended swapped, low byte first: a CRC string of 1A2B is sent
            // as 2B1A.
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            // This skips the first 12 hex characters and the 4 CRC characters, leaving "01" plus
            // the port byte. For index 2 it is "0102", so the logged length is 4.
            String string = builder.substring(12, builder.length() - 4);
            Log.i("+++++++++++++++++++", "" + string.length());
            // The whole frame is 10 bytes (20 hex characters), so it fits in one 20-byte packet.
            // Longer frames would be sent as several packets in order.
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 0x19);
                try {
                    // This blocks the calling thread for 50 ms after each packet, so the writes go
                    // out spaced apart.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Any earlier timeout is cancelled first, so only one is ever pending. Five seconds
            // after the last request, message 100 is posted to mHandler.
            if (!CheckUtil.IsEmpty(timerOut)) {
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
            } else {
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

        } else {
            MToastUtils.showToast(this, "当前设备已断开连接！请检查设备状态！");
        }
    }

}
