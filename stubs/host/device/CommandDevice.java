/*
 * Device stand-in (see StandIn): the frame layer of the devices that take numbered commands
 * (head controller SmartGateWay, valve box BlueBox), on the 0003cdd*…0131 service. Request:
 *   FFFF 00 CMD 00 LEN(2) data CRC(low, high)
 * where LEN counts the data bytes. The reply is FFFF 00 CMD RESULT LEN(2) data CRC, with the
 * result 00 done or 01 failed. A subclass answers command(cmd, data) from its state.
 */
package device;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

public abstract class CommandDevice extends Device {

    @Override
    protected UUID[] uuids() {
        return GATEWAY_UUIDS;
    }

    /** The reply data to command `cmd`, its size as the device sends it, or null if it fails. */
    protected abstract byte[] command(int cmd, byte[] data);

    @Override
    protected int frameLength(byte[] bytes) {
        return bytes.length < 7 ? 0 : 7 + u16(bytes, 5) + 2;
    }

    @Override
    protected byte[] answer(byte[] frame) {
        int length = frame.length - 2;
        if (!crcOk(frame, length)) {
            return null;
        }
        byte[] data = command(frame[3] & 0xFF, Arrays.copyOfRange(frame, 7, length));
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(frame, 0, 4); // FFFF 00 CMD
        reply.write(data != null ? 0x00 : 0x01);
        if (data == null) {
            data = new byte[0];
        }
        reply.write(data.length >> 8);
        reply.write(data.length);
        reply.write(data, 0, data.length);
        return withCrc(reply.toByteArray());
    }
}
