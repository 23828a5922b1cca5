/*
 * Wraps the device's Bluetooth LE adapter and one current GATT connection, and turns every
 * asynchronous stack callback into a Handler Message. The expected order is startScan, connect,
 * then discoverServices once connection state 2 arrives, then setNotify, and only then
 * writeCharacteristic. Routing depends on two static fields shared by every instance: tags is set
 * by the active screen, and tag/lastCode are set by each write. Because of this, a write with a
 * new code redirects all later notifications, whichever screen sent it.
 */
package obvinia.manong.com.obvinia.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import obvinia.manong.com.obvinia.activity.FertilizerActivity;
import obvinia.manong.com.obvinia.activity.FertilizerTestActivity;
import obvinia.manong.com.obvinia.activity.IrrigateParticularsServerActivity;
import obvinia.manong.com.obvinia.activity.OfThePileActivity;
import obvinia.manong.com.obvinia.activity.OfThePileNewActivity;
import obvinia.manong.com.obvinia.activity.PreludeControlActivity;
import obvinia.manong.com.obvinia.activity.PreludeControlConfigActivity;
import obvinia.manong.com.obvinia.activity.ScanValueControlActivity;
import obvinia.manong.com.obvinia.activity.ValueControlConfigurationActivity;
import obvinia.manong.com.obvinia.activity.ValueControlConfigurationNewActivity;
import obvinia.manong.com.obvinia.activity.ValueControlMeasurementActivity;
import obvinia.manong.com.obvinia.activity.ValueControlWareActivity;
import obvinia.manong.com.obvinia.view.MainListDialog;

/**
 * 蓝牙BLE工具：扫描、连接、发现服务、开启通知、写数据。
 * 结果都通过各界面的静态Handler送出：
 * 扫描到的设备 -> MainListDialog.myHandler (what 101010, Parcelable "new_device")；
 * 发现的服务 -> MainListDialog.setServices；
 * 连接断开/成功 (what 0/2) -> MainListDialog.myHandler 和 tags 所指界面的 myHandlers；
 * 每个通知包 (what 102011, byte[] "value") -> 最后一次写入的 code 所指的 Handler。
 */
@SuppressLint("MissingPermission")
public class BluetoothUtils {

    /**
     * 当前界面的标记，各界面在 onResume 里设置；决定连接状态送到哪个界面，以及 MainListDialog 连接后打开哪个界面
     */
    public static int tags;
    /**
     * 最后一次写入的 code，决定设备回复的通知包送到哪个 Handler
     */
    public static int tag;
    /**
     * tag 46（出地桩通知）和 tags 10 由两个出地桩界面共用，靠最后一次其它写入的 code 区分：22-24 为旧界面
     */
    private static int lastCode;

    /**
     * Standard Client Characteristic Configuration descriptor. setCharacteristicNotification only
     * enables local delivery; writing this descriptor is what makes the peripheral start or stop
     * sending.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * The live connection, or null before connect, after disconnect, or after an unexpected drop.
     * Methods copy it into a local before use.
     */
    private BluetoothGatt bluetoothGatt;
    // 本工具主动关闭的连接，它之后的状态变化不再回报
    private BluetoothGatt closedGatt;

    /**
     * If the system has no BluetoothManager, bluetoothAdapter stays null; then startScan returns
     * false and stopScan does nothing.
     */
    public BluetoothUtils(Context context) {
        this.context = context;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    /**
     * 开始扫描，serviceUuids 为 null 时不过滤
     */
    public boolean startScan(UUID[] serviceUuids) {
        if (bluetoothAdapter == null) {
            return false;
        }
        // Stopping first lets a repeated startScan restart with the same callback instead of
        // overlapping a running scan.
        bluetoothAdapter.stopLeScan(leScanCallback);
        if (serviceUuids == null) {
            return bluetoothAdapter.startLeScan(leScanCallback);
        }
        return bluetoothAdapter.startLeScan(serviceUuids, leScanCallback);
    }

    public void stopScan() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * 连接设备，之前的连接先关闭
     */
    public boolean connect(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        // The old connection is marked as closedGatt before close, so its late state callbacks are
        // ignored by gattCallback.
        if (bluetoothGatt != null) {
            closedGatt = bluetoothGatt;
            bluetoothGatt = null;
            closedGatt.close();
        }
        // autoConnect is false, so this is a single direct attempt. true only means a GATT client
        // was created; the outcome arrives later as state 2 or 0.
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
        return bluetoothGatt != null;
    }

    /**
     * 主动断开并关闭连接；主动断开不回报（只有意外断开才送 what 0）
     */
    public void disconnect() {
        if (bluetoothGatt != null) {
            closedGatt = bluetoothGatt;
            bluetoothGatt = null;
            closedGatt.disconnect();
            closedGatt.close();
        }
    }

    /**
     * Returns whether the request was queued; the services reach MainListDialog only through
     * onServicesDiscovered.
     */
    public boolean discoverServices() {
        BluetoothGatt gatt = bluetoothGatt;
        return gatt != null && gatt.discoverServices();
    }

    /**
     * 服务下的特征列表，服务不存在时为空列表
     */
    public List<BluetoothGattCharacteristic> discoverCharacteristic(UUID serviceUuid) {
        BluetoothGatt gatt = bluetoothGatt;
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(serviceUuid);
            if (service != null) {
                return service.getCharacteristics();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 开启或关闭特征的通知，并写入描述符 0x2902
     */
    public boolean setNotify(UUID serviceUuid, UUID characteristicUuid, boolean enable) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicUuid);
        BluetoothGatt gatt = bluetoothGatt;
        if (characteristic == null || gatt == null) {
            return false;
        }
        // Both steps must succeed for true; for example, local enable true and descriptor write
        // false gives false. With no 0x2902 descriptor, only the local result counts.
        boolean success = gatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // writeDescriptor is asynchronous, and the Android stack runs one GATT operation at a
            // time. A writeCharacteristic issued before this write completes can therefore return
            // false.
            success = gatt.writeDescriptor(descriptor) && success;
        }
        return success;
    }

    /**
     * 写一包数据（不超过20字节）；code 记为 tag，设备的回复送到它所指的 Handler
     */
    public boolean writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] value, int code) {
        // tag is updated even when the write below fails. Code 46 is kept out of lastCode, so
        // lastCode still shows which pile screen wrote last. For example, 22 then 46 leaves
        // lastCode 22, so the reply goes to the old screen; 102 then 46 sends it to the new one.
        tag = code;
        if (code != 46) {
            lastCode = code;
        }
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicUuid);
        BluetoothGatt gatt = bluetoothGatt;
        if (characteristic == null || gatt == null) {
            return false;
        }
        characteristic.setValue(value);
        // true only means the write was queued. No write-completion callback is handled; the
        // device's answer comes back as a notification through sendNotify.
        return gatt.writeCharacteristic(characteristic);
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGatt gatt = bluetoothGatt;
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            return null;
        }
        return service.getCharacteristic(characteristicUuid);
    }

    /**
     * Called for every advertisement received, so one device can be reported many times; the
     * dialog has to skip repeats.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // A fresh Message is built per callback, since a Message cannot be queued twice.
            Message message = new Message();
            message.what = 101010;
            Bundle bundle = new Bundle();
            bundle.putParcelable("new_device", device);
            message.setData(bundle);
            send(MainListDialog.myHandler, message);
        }
    };

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // closedGatt holds only the most recently closed connection. Its callbacks are
            // dropped, so a deliberate disconnect or replacement never sends state 0.
            if (gatt == closedGatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i("BluetoothUtils", "设备连接成功");
                sendConnection(2);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i("BluetoothUtils", "设备已断开连接");
                // Closing releases the GATT client. bluetoothGatt is cleared only if it still
                // refers to this connection, so a newer connection made meanwhile is kept.
                gatt.close();
                if (gatt == bluetoothGatt) {
                    bluetoothGatt = null;
                }
                sendConnection(0);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On failure nothing is sent, and MainListDialog keeps its previous service list.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                MainListDialog.setServices(gatt.getServices());
            }
        }

        // The stack calls only one of these overloads per packet, chosen by platform version.
        // Since both are overridden and neither calls the other, each packet is forwarded once.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            sendNotify(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            sendNotify(value);
        }
    };

    /**
     * what is 2 for connected and 0 for disconnected. It always goes to MainListDialog, and also
     * to the screen selected by tags, unless that is the dialog's own handler (tags 1), which
     * would otherwise get it twice.
     */
    private void sendConnection(int what) {
        Message message = new Message();
        message.what = what;
        send(MainListDialog.myHandler, message);
        Handler handler = connectionHandler(tags);
        if (handler != null && handler != MainListDialog.myHandler) {
            Message message1 = new Message();
            message1.what = what;
            send(handler, message1);
        }
    }

    private void sendNotify(byte[] value) {
        if (value == null) {
            return;
        }
        Message message = new Message();
        message.what = 102011;
        Bundle bundle = new Bundle();
        // The array is copied because the Handler reads it later on its own thread, and by then
        // the characteristic's buffer may already hold the next packet.
        bundle.putByteArray("value", value.clone());
        message.setData(bundle);
        // If the current tag has no mapping, or the target screen's handler is null, the packet is
        // dropped.
        send(replyHandler(tag), message);
    }

    private static void send(Handler handler, Message message) {
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Codes 22 to 24 are the writes that replyHandler routes to OfThePileActivity.
     */
    private static boolean isOldPile() {
        return lastCode >= 22 && lastCode <= 24;
    }

    /**
     * 界面标记 tags -> 该界面的连接状态 Handler
     */
    private static Handler connectionHandler(int tags) {
        switch (tags) {
            case 1:
                return MainListDialog.myHandler;
            case 2:
                return ValueControlWareActivity.myHandlers;
            case 3:
                return PreludeControlActivity.myHandlers;
            case 4:
                return PreludeControlConfigActivity.myHandlers;
            case 5:
                return ValueControlMeasurementActivity.myHandlers;
            case 6:
                return ValueControlConfigurationActivity.myHandlers;
            case 7:
                return ValueControlConfigurationNewActivity.myHandlers;
            case 8:
                return ScanValueControlActivity.myHandlers;
            case 10:
                // Both pile screens report tags 10, so lastCode decides which one receives
                // connection changes.
                return isOldPile() ? OfThePileActivity.myHandlers : OfThePileNewActivity.myHandlers;
            case 11:
                return IrrigateParticularsServerActivity.myHandlers;
            case 12:
                return FertilizerTestActivity.myHandlers;
            case 13:
                return FertilizerActivity.myHandlers;
            default:
                return null;
        }
    }

    /**
     * 写入 code -> 接收设备回复的 Handler
     */
    private static Handler replyHandler(int code) {
        // Codes not listed here, such as 5, 7, 15 or 20, return null, so their replies are
        // discarded. 0x19 equals 25.
        switch (code) {
            case 2:
                return ValueControlMeasurementActivity.myHandler;
            case 3:
                return ValueControlWareActivity.myHandler;
            case 4:
                return ValueControlMeasurementActivity.myHandler1;
            case 6:
                return ValueControlConfigurationNewActivity.myHandler;
            case 8:
                return PreludeControlActivity.myHandler1;
            case 9:
                return PreludeControlConfigActivity.myHandler1;
            case 10:
                return PreludeControlConfigActivity.myHandler2;
            case 11:
                return PreludeControlActivity.myHandler;
            case 12:
                return PreludeControlActivity.myHandler2;
            case 13:
                return ValueControlWareActivity.myHandler1;
            case 14:
                return IrrigateParticularsServerActivity.myHandler1;
            case 17:
                return PreludeControlConfigActivity.myHandler3;
            case 18:
                return ScanValueControlActivity.myHandler;
            case 19:
                return ScanValueControlActivity.myHandler1;
            case 21:
                return ValueControlConfigurationNewActivity.myHandler1;
            case 22:
                return OfThePileActivity.myHandler1;
            case 23:
                return OfThePileActivity.myHandler;
            case 24:
                return OfThePileActivity.myHandler2;
            case 0x19:
                return IrrigateParticularsServerActivity.myHandler;
            case 27:
                return IrrigateParticularsServerActivity.myHandler3;
            case 40:
                return ValueControlWareActivity.handlerParameter;
            case 41:
                return ValueControlWareActivity.handlerState;
            case 42:
                return ValueControlMeasurementActivity.handlerState;
            case 43:
                return ValueControlMeasurementActivity.handlerParameter;
            case 46:
                // Notifications after a 46 write follow the pile screen of the last non-46 write;
                // see isOldPile.
                return isOldPile() ? OfThePileActivity.handlerNotify : OfThePileNewActivity.handlerNotify;
            case 50:
                return FertilizerTestActivity.myHandlerState;
            case 51:
                return FertilizerTestActivity.myHandlerControlState;
            case 52:
                return FertilizerTestActivity.myHandlerControlValue;
            case 53:
                return FertilizerTestActivity.myHandlerProject;
            case 54:
                return FertilizerTestActivity.myHandlerControl;
            case 100:
                return FertilizerActivity.handlerUID;
            case 101:
                return FertilizerActivity.handlerState;
            case 102:
                return OfThePileNewActivity.handlerUID;
            case 103:
                return OfThePileNewActivity.handlerState;
            case 104:
            // These four codes share one handler, so the message itself does not show which of
            // them produced the reply.
            case 105:
            case 106:
            case 107:
                return OfThePileNewActivity.handlerControl;
            default:
                return null;
        }
    }
}
