package obvinia.manong.com.obvinia.activity;
import android.app.ProgressDialog;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.view.MainListDialog;

/**
 * Sends fertilizer commands to the characteristic named by serviceUUID and characterUUID. Each
 * frame is built as hex text, checksummed, split by splitPacketFor20Byte and written piece by
 * piece, then a progress dialog is shown and a 5 s timeout armed.
 */
public class FertilizerTestActivity extends BaseActivity implements View.OnClickListener{
    private String serviceUUID;
    private String characterUUID;

    private int inValueState;
    private int inFeedState;
    private int pumpState;
    private int outValueState;

    /**
     * Selects the code in setFertilizerControl: 1, 3 and 5 map to 05, 03 and 04; anything else
     * sends 00.
     */
    private int flag;
    /**
     * One char per switch: index 0 out value, 1 in value, 2 in feed, 3 pump. value_stateSet holds
     * the reversed copy that is sent.
     */
    private char[] value_state;
    private char[] value_stateSet;
    /**
     * Replaced with a new, empty builder each time a command is sent.
     */
    StringBuilder sb = new StringBuilder();

    private int getDatas; //0表示继续，1表示获取施肥控制状态
    private int tags;     //2表示设置阀值，3、4表示施肥控制

    private String  fertilizing;//施肥量
    private String fertilizing_time;//施肥时间

    private int Projects;
    private int ControlStates;//0表示继续，1表示施肥控制状态获取成功

    private  int communication;   //0:继续，1:通信失败
    private ProgressDialog mpDialog;

    private int Controls;//0表示继续，1表示阀值设置成功
    private int resets;
    private int isSuccessControl;//0表示继续，1表示施肥控制发送命令成功
    private int isSuccessControlValue;//0表示继续，1表示阀值发送命令成功
    private int isSuccessProject;//0表示继续，1表示施肥配置发送命令成功
    private int isSuccessControlState;//0表示继续，1表示施肥控制状态查询命令成功

    /**
     * timerOut holds the 5 s no-reply timeout; both timers are cancelled and nulled whenever a
     * command starts or the activity goes away.
     */
    public  Timer timer,timerOut;

    /**
     * Sends the control-state query (function 06, sub-command 0201) with no parameter bytes. There
     * is no try/catch here, unlike the setters, so a malformed UUID string or other exception
     * reaches the caller.
     */
    public void getFertilizerControlState() {
        // Both UUID strings must be present; otherwise nothing is sent and the disconnected toast
        // is shown.
        if (!CheckUtil.IsEmpty(serviceUUID) && (!CheckUtil.IsEmpty(characterUUID))) {
            // These markers and sb are set before the first write, so they already describe this
            // command when its reply or timeout is handled.
            getDatas = 1;
            ControlStates = 0;
            communication = 0;
            isSuccessControlState = 1;
            sb = new StringBuilder();
            StringBuilder commandStr = new StringBuilder();
            commandStr.append("FFFF");//包头
            // The data length grows by one per parameter byte: 000E with no parameter here, 000F
            // for the one-byte setters, 0014 for the six bytes in setFertilizerMsg.
            commandStr.append("000E");//数据区长度
            commandStr.append("0000");//校验值
            commandStr.append("0000");//预留
            commandStr.append("06");//功能码
            commandStr.append("00");//预留
            commandStr.append("0201");//子命令
            commandStr.append("0004");//参数值长度
            byte[] crcByteCurrent = DataUtil.HexString2Bytes(commandStr
                    .toString());
            // The checksum covers every byte appended so far, including the FFFF header and the
            // 0000 checksum placeholder, so changing any earlier field changes the CRC.
            String crcStringCurrent = CRC16.getCRC(crcByteCurrent);
            // The CRC is appended with its two bytes swapped, low byte first: "1A2B" goes out as
            // "2B1A". This needs getCRC to return at least four chars; a shorter result throws
            // here.
            commandStr.append(crcStringCurrent.substring(2, 4)
                    + crcStringCurrent.substring(0, 2));
            commandStr.append("0000");//包尾
            Queue<byte[]> packets = DataUtil.splitPacketFor20Byte(DataUtil
                    .hexStringToBytes(commandStr.toString()));
            for (byte[] packet : packets) {
                // The last argument differs per command type: 51 for this query, 52 for all four
                // threshold setters, 53 for the configuration, 54 for control.
                MainListDialog.bluetoothUtils.writeCharacteristic(
                        UUID.fromString(serviceUUID),
                        UUID.fromString(characterUUID), packet, 51);
                try {
                    // Each packet write is followed by a 50 ms pause on the calling thread. The
                    // timeout below is armed only after the last packet, so its 5 s count starts
                    // then.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The dialog is shown only while the activity is not finishing, since showing a dialog
            // on a closing window can fail.
            if (!FertilizerTestActivity.this.isFinishing()) {
                if (!mpDialog.isShowing()) {
                    mpDialog.show();
                }
            }
            // Both timers are cancelled before a new timeout is armed, so at most one what=1
            // message is pending and an earlier command's timeout cannot fire during this one.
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
     * Sends the full four-switch state (sub-command 0203) after updating position 0 from
     * outValueState. value_state must hold at least four chars; a null or shorter array throws and
     * the catch shows the data-error toast.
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
                // Adding 48 turns state 0 into '0' and 1 into '1'; any other state puts a
                // different digit into the bit string. Each setter changes one position but always
                // resends all of them.
                value_state[0] = (char) (outValueState + 48);
                value_stateSet = new char[value_state.length];
                // The chars are copied in reverse, so value_state[0] becomes the last,
                // lowest-order digit of the string sent. Example: {'1','0','1','0'} becomes
                // "0101".
                for (int i = value_state.length; i > 0; i--) {
                    value_stateSet[value_state.length - i] = value_state[i - 1];
                }
                StringBuilder sbs = new StringBuilder();
                for (int j = 0; j < value_stateSet.length; j++) {
                    sbs.append(value_stateSet[j]);
                }
                // Pads the converted value with leading zeros to two hex chars, one byte, matching
                // parameter length 0001. A result longer than two chars gets no padding and makes
                // the frame longer.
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
     * Same frame as setFertilizerValueOut, but position 1 is updated from inValueState.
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
     * Same frame as setFertilizerValueOut, but position 2 is updated from inFeedState.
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
     * Same frame as setFertilizerValueOut, but position 3 is updated from pumpState.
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
     * Sends fertilizing time and amount in one command (sub-command 0307). A null or non-numeric
     * fertilizing_time or fertilizing throws while parsing, before any packet is written, and the
     * catch shows the data-error toast.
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
            // The time text is multiplied by 60 and truncated to int: "1.5" gives 90, hex "5a",
            // padded to "0000005a" (four bytes).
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
     * Sends one control code under function 07, sub-command 0201, the same sub-command the state
     * query uses with function 06.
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
                // flag 1 sends code 05, 3 sends 03 and 5 sends 04. Every other flag sends 00 and
                // switches tags from 3 to 4.
                if (1 == flag) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Timers are cancelled and the dialog dismissed before finish(), so no timeout message
        // arrives after the screen closes and the dialog is not left on a finished window.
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
        // false is returned for every key, the back key included.
        return false;
    }

    @Override
    protected void onDestroy(){
        // Repeats the timer cleanup for ways the activity is destroyed other than the back key.
        if(!CheckUtil.IsEmpty(timer)){
            timer.cancel();
            timer = null;
        }
        if(!CheckUtil.IsEmpty(timerOut)){
            timerOut.cancel();
            timerOut = null;
        }
        super.onDestroy();
    }
}
