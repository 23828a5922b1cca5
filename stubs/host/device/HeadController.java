/*
 * Device stand-in (see StandIn) for the head controller (BLE name "SmartGateWay…"), answering
 * numbered commands (CommandDevice) from its own state (stubs/devices.json):
 *   04 identity: SN (14), model (7), reserved to 32 bytes;
 *   05 state: work mode, configuration state (0 none, 1 head written, 2 units written), power
 *      type, function, wired count, base mesh (0 good), battery 0.1 V (2), temperature 0.1 °C (2),
 *      self-test, comms (0 good), pumps, filters, fertilizer machines, sensors, valve controllers (2);
 *   06 position: latitude (14), longitude (15), altitude (9), as text (empty without a fix);
 *   0A / 09 read / write the head: head SN 16, name 64, organisation SN 16, name 64, upper node
 *      SN 16, name 64, unit count 1, valve total 2;
 *   21 the valve controllers attached to it: their count (2), then their addresses (2 each);
 *   41 read the configuration of the valve controller at an address (2): the 289-byte block last
 *      written for it, else the block of an attached controller's own identity (address, SN 14,
 *      type, state, element number, latitude 14, longitude 15, elevation 14, channel count, the
 *      rest zero); fails for an address it knows neither way;
 *   40 write one valve controller's configuration (289 bytes, its 2-byte address first), kept by
 *      address; the attached controller with the block's SN takes the block's address;
 *   20 the SNs of the pump, filter and fertilizer machine wired to each of the four units (14 each);
 *   23 / 22 read / write irrigation unit n: its number, then a 267-byte block kept as written.
 * Text fields are GBK, zero-padded on the left. command() dispatches on the command number, one
 * case per command.
 */
package device;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class HeadController extends CommandDevice {

    static final int UNIT_BLOCK = 267;
    static final int VALVE_BLOCK = 289;

    /** Identity, 14 and 7 characters. */
    public String sn;
    public String model;
    public int work_mode;
    public int power_type;
    public int function;
    public int wired;
    /** 0 good. */
    public int mesh;
    /** V. */
    public double voltage;
    /** °C. */
    public double temperature;
    /** 0 passed. */
    public int self_test;
    /** 0 good. */
    public int comms;
    public int sensors;
    /** Degrees and metres, null without a GPS fix. */
    public Double latitude;
    public Double longitude;
    public double altitude;

    /** The head as written by 09 ("" until then). */
    public String head_sn = "";
    public String head_name = "";
    public String org_sn = "";
    public String org_name = "";
    public String parent_sn = "";
    public String parent_name = "";
    public int unit_count;
    public int valve_total;

    /** The devices wired to units 1..4. */
    public List<Slot> slots = new ArrayList<Slot>();
    /** Units written by 22: unit number → its block, hex. */
    public Map<Integer, String> units = new TreeMap<Integer, String>();
    /** Valve controller configurations written by 40: address → the whole configuration, hex. */
    public Map<Integer, String> valves = new TreeMap<Integer, String>();

    /** The valve controllers on the gateway's bus, which 21 lists. */
    public List<Valve> attached = new ArrayList<Valve>();

    /** The SNs of one unit's pump, filter and fertilizer machine ("" none). */
    public static class Slot {
        public String pump = "";
        public String filter = "";
        public String fertilizer = "";
    }

    /** An attached valve controller's identity; type 0 unknown, 1 wired, 2 wireless, 3 SMS, 4 LoRa, 5 杠二. */
    public static class Valve {
        public int address;
        public String sn = "";
        public int type;
        public int state;
        public int element;
        public String latitude = "";
        public String longitude = "";
        public String elevation = "";
        public int channels;
    }

    @Override
    protected byte[] command(int cmd, byte[] data) {
        switch (cmd) {
            case 0x04:
                return ByteBuffer.allocate(32).put(text(sn, 14)).put(text(model, 7)).array();
            case 0x05:
                return state();
            case 0x06:
                return ByteBuffer.allocate(38)
                        .put(text(latitude == null ? "" : String.valueOf(latitude), 14))
                        .put(text(longitude == null ? "" : String.valueOf(longitude), 15))
                        .put(text(String.format(Locale.ROOT, "%.1f", altitude), 9)).array();
            case 0x0A:
                return head();
            case 0x09:
                return writeHead(data);
            case 0x21:
                ByteBuffer list = ByteBuffer.allocate(2 + 2 * attached.size()).putShort((short) attached.size());
                for (Valve valve : attached) {
                    list.putShort((short) valve.address);
                }
                return list.array();
            case 0x41:
                return readValve(data);
            case 0x40:
                return writeValve(data);
            case 0x20:
                return sns();
            case 0x23:
                return readUnit(data);
            case 0x22:
                return writeUnit(data);
            default:
                return null;
        }
    }

    private int configState() {
        return !units.isEmpty() ? 2 : head_sn.isEmpty() ? 0 : 1;
    }

    private byte[] state() {
        int pumps = 0, filters = 0, fertilizers = 0;
        for (Slot slot : slots) {
            pumps += slot.pump.isEmpty() ? 0 : 1;
            filters += slot.filter.isEmpty() ? 0 : 1;
            fertilizers += slot.fertilizer.isEmpty() ? 0 : 1;
        }
        return ByteBuffer.allocate(18)
                .put((byte) work_mode).put((byte) configState()).put((byte) power_type).put((byte) function)
                .put((byte) wired).put((byte) mesh)
                .putShort((short) Math.round(voltage * 10)).putShort((short) Math.round(temperature * 10))
                .put((byte) self_test).put((byte) comms)
                .put((byte) pumps).put((byte) filters).put((byte) fertilizers).put((byte) sensors)
                .putShort((short) valves.size())
                .array();
    }

    private byte[] head() {
        return ByteBuffer.allocate(243)
                .put(text(head_sn, 16)).put(text(head_name, 64)).put(text(org_sn, 16)).put(text(org_name, 64))
                .put(text(parent_sn, 16)).put(text(parent_name, 64)).put((byte) unit_count).putShort((short) valve_total)
                .array();
    }

    private byte[] writeHead(byte[] data) {
        if (data.length != 243) {
            return null;
        }
        head_sn = untext(data, 0, 16);
        head_name = untext(data, 16, 64);
        org_sn = untext(data, 80, 16);
        org_name = untext(data, 96, 64);
        parent_sn = untext(data, 160, 16);
        parent_name = untext(data, 176, 64);
        unit_count = data[240] & 0xFF;
        valve_total = u16(data, 241);
        return new byte[0];
    }

    private byte[] readValve(byte[] data) {
        if (data.length != 2) {
            return null;
        }
        int address = u16(data, 0);
        if (valves.containsKey(address)) {
            return hex(valves.get(address));
        }
        for (Valve valve : attached) {
            if (valve.address == address) {
                return ByteBuffer.allocate(VALVE_BLOCK).putShort((short) address).put(text(valve.sn, 14))
                        .put((byte) valve.type).put((byte) valve.state).put((byte) valve.element)
                        .put(text(valve.latitude, 14)).put(text(valve.longitude, 15)).put(text(valve.elevation, 14))
                        .put((byte) valve.channels).array();
            }
        }
        return null;
    }

    private byte[] writeValve(byte[] data) {
        if (data.length != VALVE_BLOCK) {
            return null;
        }
        int address = u16(data, 0);
        for (Valve valve : attached) {
            if (valve.sn.equals(untext(data, 2, 14)) && valve.address != address) {
                valves.remove(valve.address);
                valve.address = address;
            }
        }
        valves.put(address, hex(data));
        return new byte[0];
    }

    private byte[] sns() {
        ByteBuffer sns = ByteBuffer.allocate(12 * 14);
        for (int i = 0; i < 4; i++) {
            Slot slot = i < slots.size() ? slots.get(i) : new Slot();
            sns.put(text(slot.pump, 14)).put(text(slot.filter, 14)).put(text(slot.fertilizer, 14));
        }
        return sns.array();
    }

    private byte[] readUnit(byte[] data) {
        if (data.length != 1 || data[0] < 1 || data[0] > 4) {
            return null;
        }
        String block = units.get((int) data[0]);
        return ByteBuffer.allocate(1 + UNIT_BLOCK).put(data[0])
                .put(block == null ? new byte[UNIT_BLOCK] : hex(block)).array();
    }

    private byte[] writeUnit(byte[] data) {
        if (data.length != 1 + UNIT_BLOCK || data[0] < 1 || data[0] > 4) {
            return null;
        }
        units.put((int) data[0], hex(Arrays.copyOfRange(data, 1, data.length)));
        return new byte[0];
    }

    /** The text of a field of `width` bytes at `at`, its zero padding left out. */
    protected static String untext(byte[] bytes, int at, int width) {
        ByteArrayOutputStream kept = new ByteArrayOutputStream();
        for (int i = at; i < at + width; i++) {
            if (bytes[i] != 0) {
                kept.write(bytes[i]);
            }
        }
        return new String(kept.toByteArray(), Charset.forName("GBK"));
    }

    protected static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
