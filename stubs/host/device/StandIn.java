/*
 * Stand-in for the field devices the app talks to over Bluetooth LE (head controller
 * "SmartGateWay", valve box "BlueBox", pile "SmartPile", fertilizer machine "fertilizer"), which
 * can't be had here. No device is rebuilt: this is a plain stand-in that lets the app's Bluetooth
 * code run under Robolectric, through Robolectric's Bluetooth shadows. It puts the devices of a
 * data file (stubs/devices.json) on the air: each one advertises its name to the app's LE scan
 * while nothing is connected to it; a connecting app finds the GATT service with the notify
 * (cdd1) and write (cdd2) characteristics; the chunks the app writes are gathered into request
 * frames, and each reply, computed by the device from its own state, comes back as 20-byte
 * notifications once the app has enabled them. Each data entry's "kind" names the class in this
 * package that answers its frames (FertilizerMachine, ...), built from the entry's fields.
 */
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class StandIn {

    public static final String DATA = "stubs/devices.json";
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final long ADVERTISE_MS = 500;
    static final long LATENCY_MS = 30;
    static final long NOTIFY_MS = 10;

    public final List<Device> devices = new ArrayList<Device>();
    private final BluetoothAdapter adapter;
    private final Handler air = new Handler(Looper.getMainLooper());

    /** The devices of stubs/devices.json on the air. */
    public static StandIn start() throws Exception {
        return start(DATA);
    }

    public static StandIn start(String dataFile) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        StandIn standIn = new StandIn();
        for (JsonElement entry : data.getAsJsonArray("devices")) {
            String kind = entry.getAsJsonObject().get("kind").getAsString();
            standIn.add((Device) new Gson().fromJson(entry, Class.forName("device." + kind)));
        }
        standIn.advertise();
        return standIn;
    }

    private StandIn() {
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    @SuppressWarnings("unchecked")
    public <T extends Device> T device(String name) {
        for (Device device : devices) {
            if (device.name.equals(name)) {
                return (T) device;
            }
        }
        throw new IllegalArgumentException("no device " + name);
    }

    public void add(final Device device) {
        device.bluetooth = adapter.getRemoteDevice(device.address);
        shadowOf(device.bluetooth).setName(device.name);
        shadowOf(device.bluetooth).setGattConnectionInterceptor(gatt -> new Link(device, gatt));
        devices.add(device);
    }

    /** Each device nothing is connected to advertises its name to every running LE scan. */
    private void advertise() {
        for (Device device : devices) {
            if (device.link == null || !device.link.up()) {
                byte[] name = device.name.getBytes(StandardCharsets.UTF_8);
                byte[] record = new byte[name.length + 2];
                record[0] = (byte) (name.length + 1);
                record[1] = 0x09; // complete local name
                System.arraycopy(name, 0, record, 2, name.length);
                for (BluetoothAdapter.LeScanCallback scan : new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(adapter).getLeScanCallbacks())) {
                    scan.onLeScan(device.bluetooth, device.rssi, record);
                }
            }
        }
        air.postDelayed(this::advertise, ADVERTISE_MS);
    }

    /** One app's GATT connection to a device: sees what the app writes, sends the device's replies. */
    final class Link extends BluetoothGattCallback {
        private final Device device;
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;
        private final BluetoothGattCharacteristic write;
        private boolean notifying;

        Link(Device device, BluetoothGatt gatt) {
            this.device = device;
            this.gatt = gatt;
            UUID[] uuids = device.uuids();
            BluetoothGattService service = new BluetoothGattService(uuids[0], BluetoothGattService.SERVICE_TYPE_PRIMARY);
            notify = new BluetoothGattCharacteristic(uuids[1], BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            write = new BluetoothGattCharacteristic(uuids[2], BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            service.addCharacteristic(notify);
            service.addCharacteristic(write);
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
            app = shadow.getGattCallback();
            shadow.setGattCallback(this);
            device.link = this;
            air.postDelayed(() -> shadow.notifyConnection(device.address), LATENCY_MS);
        }

        boolean up() {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            return device.link == this && !shadow.isClosed() && shadow.isConnected();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                notifying = false;
            }
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getCharacteristic() == notify && CLIENT_CONFIG.equals(descriptor.getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(gatt, characteristic, status);
            if (characteristic == write) {
                for (byte[] reply : device.receive(characteristic.getValue())) {
                    send(reply);
                }
            }
        }

        /** The reply as 20-byte notifications (the last one shorter). */
        private void send(byte[] reply) {
            for (int at = 0, n = 0; at < reply.length; at += 20, n++) {
                final byte[] chunk = Arrays.copyOfRange(reply, at, Math.min(reply.length, at + 20));
                air.postDelayed(() -> {
                    if (up() && notifying) {
                        notify.setValue(chunk);
                        app.onCharacteristicChanged(gatt, notify, chunk);
                    }
                }, LATENCY_MS + n * NOTIFY_MS);
            }
        }
    }
}
