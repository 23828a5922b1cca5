/*
 * Device stand-in (see StandIn) for the older LoRa pile valve behind a valve box (BLE name
 * "BlueBox…", valve type 4; the "pile" of the box's entry in stubs/devices.json), which hands it
 * the pile test's frames: register frames of the older layout (no 0000 after the CRC) on the
 * valve box's service, answered from the pile's own state:
 *   0009 read: its address (2), then per channel 1-4: channel number (1), a spare byte, duty (4),
 *        the channel's opening;
 *   0201 read: its state (91 bytes): latitude (14), longitude (15), elevation (14) as text,
 *        satellites, signal (1 each), battery and solar voltage 0.1 V, temperature 0.1 °C (2 each),
 *        supply, self-test, network, status, system (1 each, 0 = good), pipe pressure 0.1 MPa,
 *        flow, total (2 each), per channel [opening %, pressure 0.1 MPa, flow, total] (1+2+2+2),
 *        pipe direction (1);
 *   000B, 000E, 0011, 0014 write: the opening of channel 1-4 (1 byte, 0 closes), its duty register.
 */
package device;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LoRaPile extends RegisterDevice {

    static final String[] FAULTS = {"self_test", "network", "status"};

    /** The valve address the box knows the pile by. */
    public int valve_address;
    /** Degrees and metres, as text. */
    public String latitude;
    public String longitude;
    public String elevation;
    public int satellites;
    public int signal;
    /** V. */
    public double voltage;
    public double solar;
    /** °C. */
    public double temperature;
    public int supply;
    public int system;
    /** Parts at fault, of FAULTS. */
    public List<String> faults = new ArrayList<String>();
    /** MPa. */
    public double pressure;
    public int flow;
    public int total;
    /** Channels 1-4. */
    public List<SmartPile.Channel> channels = new ArrayList<SmartPile.Channel>();
    /** 0 none, 1 east-west, 2 north-south, 3-10 east, south-east, ... north-east. */
    public int direction;

    @Override
    protected UUID[] uuids() {
        return GATEWAY_UUIDS;
    }

    @Override
    protected int trailer() {
        return 0;
    }

    @Override
    protected byte[] read(int register, int count) {
        if (register == 0x0009) {
            ByteBuffer block = ByteBuffer.allocate(26).putShort((short) valve_address);
            for (int i = 0; i < 4; i++) {
                block.put((byte) (i + 1)).put((byte) 0).putInt(channel(i).opening);
            }
            return block.array();
        }
        if (register == 0x0201) {
            ByteBuffer state = ByteBuffer.allocate(91)
                    .put(text(latitude, 14))
                    .put(text(longitude, 15))
                    .put(text(elevation, 14))
                    .put((byte) satellites)
                    .put((byte) signal)
                    .putShort(SmartPile.tenths(voltage))
                    .putShort(SmartPile.tenths(solar))
                    .putShort(SmartPile.tenths(temperature))
                    .put((byte) supply);
            for (String fault : FAULTS) {
                state.put((byte) (faults.contains(fault) ? 1 : 0));
            }
            state.put((byte) system)
                    .putShort(SmartPile.tenths(pressure))
                    .putShort((short) flow)
                    .putShort((short) total);
            for (int i = 0; i < 4; i++) {
                SmartPile.put(state, channel(i));
            }
            return state.put((byte) direction).array();
        }
        return null;
    }

    @Override
    protected boolean write(int register, byte[] values) {
        int channel = (register - 0x000B) / 3;
        if (register < 0x000B || (register - 0x000B) % 3 != 0 || channel >= 4 || values.length != 1) {
            return false;
        }
        channel(channel).opening = values[0] & 0xFF;
        return true;
    }

    private SmartPile.Channel channel(int i) {
        while (channels.size() <= i) {
            channels.add(new SmartPile.Channel());
        }
        return channels.get(i);
    }
}
