/*
 * Device stand-in (see StandIn) for the pile valve SmartPile (BLE name "SmartPile…"): an inlet
 * and an outlet valve on a pipe, answering register reads and writes from its own state
 * (stubs/devices.json):
 *   0000 read: its UID: device type, model, serial (14 bytes);
 *   0100 read: its state (55 bytes): alarm bits (4), state bits (1: bit 0 self-test, 1 network),
 *        latitude "ddmm.mmmmmN" (11), longitude "dddmm.mmmmmE" (12), satellites, signal (1 each),
 *        battery and solar voltage 0.1 V (2 each), inlet and outlet [opening %, pressure 0.1 MPa,
 *        flow, total flow] (1+2+2+2 each), pipe direction (1), pipe pressure 0.1 MPa, flow, total (2 each);
 *   0201 / 0202 write: the inlet / outlet opening (1 byte, 0 closes).
 */
package device;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SmartPile extends RegisterDevice {

    static final String[] FAULTS = {"self_test", "network"};

    /** One valve of the pile. */
    public static class Channel {
        /** %, 0 closed. */
        public int opening;
        /** MPa. */
        public double pressure;
        /** m³/h. */
        public int flow;
        public int total;
    }

    /** 1 head controller, ..., 6 valve, 7 sensor, 8 vehicle. */
    public int type;
    public int model;
    /** 12 bytes, hex. */
    public String serial;
    /** Alarm bits set: 0 low voltage, 1 pipe pressure lost, 2 flow, 3 attitude, 4 displacement. */
    public List<Integer> alarms = new ArrayList<Integer>();
    /** Parts at fault, of FAULTS. */
    public List<String> faults = new ArrayList<String>();
    /** Degrees, null without a GPS fix. */
    public Double latitude;
    public Double longitude;
    public int satellites;
    public int signal;
    /** V. */
    public double voltage;
    public double solar;
    public Channel inlet = new Channel();
    public Channel outlet = new Channel();
    /** 0 none, 1 east-west, 2 north-south, 3-10 east, south-east, ... north-east. */
    public int direction;
    /** MPa. */
    public double pressure;
    public int flow;
    public int total;

    public byte[] uid() {
        return ByteBuffer.allocate(14).put((byte) type).put((byte) model).put(hex(serial)).array();
    }

    @Override
    protected byte[] read(int register, int count) {
        switch (register) {
            case 0x0000:
                return uid();
            case 0x0100:
                return state();
            default:
                return null;
        }
    }

    @Override
    protected boolean write(int register, byte[] values) {
        Channel channel = register == 0x0201 ? inlet : register == 0x0202 ? outlet : null;
        if (channel == null || values.length != 1) {
            return false;
        }
        channel.opening = values[0] & 0xFF;
        return true;
    }

    private byte[] state() {
        int alarmBits = 0;
        for (int alarm : alarms) {
            alarmBits |= 1 << alarm;
        }
        int faultBits = 0;
        for (int i = 0; i < FAULTS.length; i++) {
            faultBits |= faults.contains(FAULTS[i]) ? 1 << i : 0;
        }
        ByteBuffer state = ByteBuffer.allocate(55)
                .putInt(alarmBits)
                .put((byte) faultBits)
                .put(text(FertilizerMachine.nmea(latitude, 2, 'N', 'S'), 11))
                .put(text(FertilizerMachine.nmea(longitude, 3, 'E', 'W'), 12))
                .put((byte) satellites)
                .put((byte) signal)
                .putShort(tenths(voltage))
                .putShort(tenths(solar));
        put(state, inlet);
        put(state, outlet);
        return state.put((byte) direction)
                .putShort(tenths(pressure))
                .putShort((short) flow)
                .putShort((short) total)
                .array();
    }

    static void put(ByteBuffer state, Channel channel) {
        state.put((byte) channel.opening)
                .putShort(tenths(channel.pressure))
                .putShort((short) channel.flow)
                .putShort((short) channel.total);
    }

    static short tenths(double value) {
        return (short) Math.round(value * 10);
    }
}
