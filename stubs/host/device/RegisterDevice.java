/*
 * Device stand-in (see StandIn): the frame layer of the devices that are read and written by
 * register (fertilizer machine, SmartPile), on the 0000cdd* service. Request:
 *   FFFF LEN(2) 0000 0000 FUNC(06 read / 07 write) 00 REG(2) COUNT(2) [values] CRC(low, high) 0000
 * where LEN counts the bytes before the CRC (the older layout of the LoRa pile: the bytes after
 * FFFF, and no 0000 after the CRC; see trailer()). The reply has the same header with the result in
 * byte 9 (00 done, 01 failed), the register block from byte 14, and ends with its CRC. A
 * subclass answers read(register) and write(register, values) from its state.
 */
package device;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

public abstract class RegisterDevice extends Device {

    @Override
    protected UUID[] uuids() {
        return PILE_UUIDS;
    }

    /** The register block read at `register`, its size as the device sends it, or null if it has none there. */
    protected abstract byte[] read(int register, int count);

    /** Stores the values written at `register`; false if the device takes none there. */
    protected boolean write(int register, byte[] values) {
        return false;
    }

    /** Bytes after the CRC of a request. */
    protected int trailer() {
        return 2;
    }

    @Override
    protected int frameLength(byte[] bytes) {
        return bytes.length < 4 ? 0 : u16(bytes, 2) + 4;
    }

    @Override
    protected byte[] answer(byte[] frame) {
        int length = frame.length - 2 - trailer();
        if (length < 14 || !crcOk(frame, length)) {
            return null;
        }
        int function = frame[8] & 0xFF;
        int register = u16(frame, 10);
        byte[] data = new byte[0];
        boolean done;
        if (function == 0x06) {
            byte[] block = read(register, u16(frame, 12));
            done = block != null;
            if (done) {
                data = block;
            }
        } else {
            done = function == 0x07 && write(register, Arrays.copyOfRange(frame, 14, length));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        int replyLength = 14 + data.length;
        reply.write(0xFF);
        reply.write(0xFF);
        reply.write(replyLength >> 8);
        reply.write(replyLength);
        reply.write(frame, 4, 5); // during, target, function
        reply.write(done ? 0x00 : 0x01);
        reply.write(frame, 10, 4); // register, count
        reply.write(data, 0, data.length);
        return withCrc(reply.toByteArray());
    }
}
