/*
 * Device stand-in (see StandIn) for the fertilizer machine (BLE name "fertilizer…"), answering
 * register reads from its own state (stubs/devices.json):
 *   0000 its UID: device type, model, serial (14 bytes);
 *   0100 its state (48 bytes, the last 6 reserved): alarm bits (4), link faults (1: bit 0 RS485,
 *        1 wireless, 2 BLE), latitude "ddmm.mmmmmN" (11), longitude "dddmm.mmmmmE" (12), tank
 *        pressure, weight kg, pipe pressure 0.01 MPa, flow kg/h, liquid level 0.1 cm (2 each),
 *        countdown s (4);
 *   0201 its control state (16 bytes, the last 13 reserved): work state (0 idle, 3 circulating,
 *        4 fertilizing, 5 rinsing), project state, valve bits (0 outlet, 1 inlet, 2 feed valve,
 *        3 pump);
 * and register writes that change that state as a machine does:
 *   0203 the valve bits (1 byte);
 *   0307 the fertilizing plan: minutes (4), amount (2);
 *   0201 the control code: 05 rinse, 03 circulate, 04 fertilize by the plan (the countdown starts
 *        at its minutes), 00 stop (all valves closed, countdown 0).
 */
package device;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FertilizerMachine extends RegisterDevice {

    static final int STATE_BLOCK = 48;
    static final int CONTROL_BLOCK = 16;
    static final String[] LINKS = {"rs485", "wireless", "ble"};

    /** 1 head controller, 2 fertilizer controller, 3 filter, 4 pump, 5 gate, 6 valve, 7 sensor, 8 vehicle. */
    public int type;
    public int model;
    /** 12 bytes, hex. */
    public String serial;
    /** Alarm bits set: 0 tank empty, 1-3 pressure sensors, 4 flow sensor, 5-8 weighing cells, 9 inverter, 10-12 motor valves, 13 GPS, 14 door. */
    public List<Integer> alarms = new ArrayList<Integer>();
    /** Links at fault, of LINKS. */
    public List<String> faults = new ArrayList<String>();
    /** Degrees, null without a GPS fix. */
    public Double latitude;
    public Double longitude;
    /** Text sent in place of the latitude when set, as a receiver at fault may send it. */
    public String latitude_text;
    public int tank_pressure;
    public int weight;
    /** MPa. */
    public double pipe_pressure;
    /** kg/h. */
    public int flow;
    /** cm. */
    public double level;
    /** s. */
    public long countdown;
    /** 0-2 idle, 3 circulating, 4 fertilizing, 5 rinsing. */
    public int work_state;
    public int project_state;
    /** Bit 0 outlet valve, 1 inlet valve, 2 feed valve, 3 pump. */
    public int valves;
    /** The fertilizing plan last written: minutes and amount. */
    public int minutes;
    public int amount;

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
            case 0x0201:
                return ByteBuffer.allocate(CONTROL_BLOCK).put((byte) work_state).put((byte) project_state).put((byte) valves).array();
            default:
                return null;
        }
    }

    @Override
    protected boolean write(int register, byte[] values) {
        ByteBuffer in = ByteBuffer.wrap(values);
        if (register == 0x0203 && values.length == 1) {
            valves = values[0] & 0x0F;
        } else if (register == 0x0307 && values.length == 6) {
            minutes = in.getInt();
            amount = in.getShort() & 0xFFFF;
        } else if (register == 0x0201 && values.length == 1 && (values[0] == 0 || values[0] >= 3 && values[0] <= 5)) {
            work_state = values[0];
            if (work_state == 4) {
                countdown = minutes * 60L;
            } else if (work_state == 0) {
                valves = 0;
                countdown = 0;
            }
        } else {
            return false;
        }
        return true;
    }

    private byte[] state() {
        int alarmBits = 0;
        for (int alarm : alarms) {
            alarmBits |= 1 << alarm;
        }
        int faultBits = 0;
        for (int i = 0; i < LINKS.length; i++) {
            faultBits |= faults.contains(LINKS[i]) ? 1 << i : 0;
        }
        return ByteBuffer.allocate(STATE_BLOCK)
                .putInt(alarmBits)
                .put((byte) faultBits)
                .put(text(latitude_text != null ? latitude_text : nmea(latitude, 2, 'N', 'S'), 11))
                .put(text(nmea(longitude, 3, 'E', 'W'), 12))
                .putShort((short) tank_pressure)
                .putShort((short) weight)
                .putShort((short) Math.round(pipe_pressure * 100))
                .putShort((short) flow)
                .putShort((short) Math.round(level * 10))
                .putInt((int) countdown)
                .array();
    }

    /** Degrees and minutes with 5 decimals and the hemisphere; zeros without a fix. */
    static String nmea(Double degrees, int digits, char positive, char negative) {
        double value = degrees == null ? 0 : Math.abs(degrees);
        int whole = (int) value;
        return String.format(Locale.ROOT, "%0" + digits + "d%08.5f%c", whole, (value - whole) * 60,
                degrees != null && degrees < 0 ? negative : positive);
    }
}
