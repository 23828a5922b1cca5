/*
 * Device stand-in (see StandIn) for the valve box (BLE name "BlueBox…") and the valve controller
 * wired to it, answering the numbered commands from its own state (stubs/devices.json):
 *   04 property (58 bytes): SN (14), model (7), production date yyMMdd (6), hardware and software
 *      version (4 each), 23 bytes reserved;
 *   05 state (16 bytes): mesh, voltage 0.1 V (2), temperature 0.1 ℃ (2), self-test, link (0 good),
 *      valve type (0 unknown, 1 wired, 2 wireless, 3 SMS, 4 LoRa, 5 杠二), the controller's address,
 *      voltage 0.1 V, pressure 0.01 MPa and flow 0.01 m³/h (2 each);
 *   43 the controller (41 bytes): address, voltage 0.1 V (2 each), link, then per valve 1-4 its
 *      state (0 closed), pressure and flow (raw, 2 each) and 4 bytes reserved;
 *   44 switch (data: address (2), valve 1-4, 01 open / 00 close, hold time (4)): switches the
 *      valve and answers with the same data; fails for another address or valve.
 * With valve type 4 the box hands the frames that are not its commands (the older pile register
 * frames) on to the LoRa pile behind it ("pile" in its entry, see LoRaPile), which answers them.
 */
package device;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValveBox extends CommandDevice {

    /** Data bytes of a switch request, whatever its length field says (the app writes 0A). */
    static final int SWITCH_DATA = 8;
    /** The box's own commands. */
    static final List<Integer> COMMANDS = Arrays.asList(0x04, 0x05, 0x43, 0x44);

    public String serial;
    public String model;
    public String produced;
    public String hardware;
    public String software;
    /** 0 good. */
    public int mesh;
    /** V. */
    public double voltage;
    /** ℃. */
    public double temperature;
    /** 0 passed. */
    public int self_test;
    /** 0 normal. */
    public int link;
    public int valve_type;
    public int valve_address;
    /** V. */
    public double valve_voltage;
    /** MPa. */
    public double pressure;
    /** m³/h. */
    public double flow;
    public List<Valve> valves = new ArrayList<Valve>();
    /** The LoRa pile behind the box (valve type 4). */
    public LoRaPile pile;

    public static class Valve {
        public boolean open;
        public int pressure;
        public int flow;
    }

    @Override
    protected int frameLength(byte[] bytes) {
        if (bytes.length >= 4 && forPile(bytes)) {
            return pile.frameLength(bytes);
        }
        return bytes.length >= 4 && (bytes[3] & 0xFF) == 0x44 ? 7 + SWITCH_DATA + 2 : super.frameLength(bytes);
    }

    @Override
    protected byte[] answer(byte[] frame) {
        return forPile(frame) ? pile.answer(frame) : super.answer(frame);
    }

    private boolean forPile(byte[] frame) {
        return valve_type == 4 && pile != null && !COMMANDS.contains(frame[3] & 0xFF);
    }

    @Override
    protected byte[] command(int cmd, byte[] data) {
        switch (cmd) {
            case 0x04:
                return ByteBuffer.allocate(58).put(text(serial, 14)).put(text(model, 7)).put(text(produced, 6))
                        .put(text(hardware, 4)).put(text(software, 4)).array();
            case 0x05:
                return ByteBuffer.allocate(16).put((byte) mesh).putShort(tenths(voltage)).putShort(tenths(temperature))
                        .put((byte) self_test).put((byte) link).put((byte) valve_type).putShort((short) valve_address)
                        .putShort(tenths(valve_voltage)).putShort((short) Math.round(pressure * 100))
                        .putShort((short) Math.round(flow * 100)).array();
            case 0x43:
                ByteBuffer controller = ByteBuffer.allocate(5 + 9 * 4).putShort((short) valve_address)
                        .putShort(tenths(valve_voltage)).put((byte) link);
                for (int i = 0; i < 4; i++) {
                    Valve valve = i < valves.size() ? valves.get(i) : new Valve();
                    controller.put((byte) (valve.open ? 1 : 0)).putShort((short) valve.pressure).putShort((short) valve.flow).putInt(0);
                }
                return controller.array();
            case 0x44:
                if (data.length != SWITCH_DATA || u16(data, 0) != valve_address || data[2] < 1 || data[2] > valves.size()) {
                    return null;
                }
                valves.get(data[2] - 1).open = data[3] != 0;
                return data;
            default:
                return null;
        }
    }

    private static short tenths(double value) {
        return (short) Math.round(value * 10);
    }
}
