/*
 * Device stand-in (see StandIn): one field device on the air. Its name, address and state come
 * from the data file (stubs/devices.json); a subclass per device family answers the request
 * frames from that state. This base gathers the chunks the app writes into request frames and
 * holds the frame helpers (CRC-16/MODBUS, fixed-width fields) the families share.
 */
package device;

import android.bluetooth.BluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public abstract class Device {

    /** Service, notify and write characteristic of SmartPile and fertilizer devices. */
    public static final UUID[] PILE_UUIDS = {
            UUID.fromString("0000cdd0-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("0000cdd1-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("0000cdd2-0000-1000-8000-00805f9b34fb")};
    /** Service, notify and write characteristic of SmartGateWay and BlueBox devices. */
    public static final UUID[] GATEWAY_UUIDS = {
            UUID.fromString("0003cdd0-0000-1000-8000-00805f9b0131"),
            UUID.fromString("0003cdd1-0000-1000-8000-00805f9b0131"),
            UUID.fromString("0003cdd2-0000-1000-8000-00805f9b0131")};
    /** A request whose chunks stop for longer than this is dropped, as a device's receive timeout does. */
    static final long FRAME_GAP_MS = 1000;

    /** The class in this package that answers the device's frames. */
    public String kind;
    /** Advertised name; the app lists names starting with SmartGateWay, BlueBox, SmartPile or fertilizer. */
    public String name;
    public String address;
    public int rssi = -60;

    transient BluetoothDevice bluetooth;
    transient StandIn.Link link;
    private transient ByteArrayOutputStream received = new ByteArrayOutputStream();
    private transient long lastChunk;

    /** Service, notify and write characteristic UUIDs. */
    protected abstract UUID[] uuids();

    /** Bytes of the whole request frame at the start of `bytes`, or 0 while its length is not known yet. */
    protected abstract int frameLength(byte[] bytes);

    /** The reply to one whole request frame, CRC included, or null for none. */
    protected abstract byte[] answer(byte[] frame);

    /** Gathers a written chunk; the replies to the frames it completes. */
    List<byte[]> receive(byte[] chunk) {
        long now = System.nanoTime() / 1000000;
        if (now - lastChunk > FRAME_GAP_MS) {
            received.reset();
        }
        lastChunk = now;
        received.write(chunk, 0, chunk.length);
        List<byte[]> replies = new ArrayList<byte[]>();
        byte[] bytes = received.toByteArray();
        int start = 0;
        while (true) {
            while (start + 1 < bytes.length && !(bytes[start] == (byte) 0xFF && bytes[start + 1] == (byte) 0xFF)) {
                start++; // not the start of a frame
            }
            byte[] rest = Arrays.copyOfRange(bytes, start, bytes.length);
            int length = frameLength(rest);
            if (length == 0 || length > rest.length) {
                break;
            }
            byte[] reply = answer(Arrays.copyOf(rest, length));
            if (reply != null) {
                replies.add(reply);
            }
            start += length;
        }
        received.reset();
        received.write(bytes, start, bytes.length - start);
        return replies;
    }

    // ---- frame helpers ----

    public static int crc16(byte[] bytes, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }

    /** True if the two bytes after the first `length` hold their CRC, low byte first. */
    protected static boolean crcOk(byte[] frame, int length) {
        int crc = crc16(frame, length);
        return frame.length >= length + 2 && (frame[length] & 0xFF) == (crc & 0xFF) && (frame[length + 1] & 0xFF) == crc >> 8;
    }

    /** The body followed by its CRC, low byte first. */
    protected static byte[] withCrc(byte[] body) {
        int crc = crc16(body, body.length);
        byte[] frame = Arrays.copyOf(body, body.length + 2);
        frame[body.length] = (byte) crc;
        frame[body.length + 1] = (byte) (crc >> 8);
        return frame;
    }

    protected static int u16(byte[] bytes, int at) {
        return (bytes[at] & 0xFF) << 8 | bytes[at + 1] & 0xFF;
    }

    /** Text in a field of `width` bytes (GBK, as the app counts them), zero-padded on the left. */
    protected static byte[] text(String text, int width) {
        byte[] bytes = (text == null ? "" : text).getBytes(Charset.forName("GBK"));
        byte[] field = new byte[width];
        int n = Math.min(width, bytes.length);
        System.arraycopy(bytes, 0, field, width - n, n);
        return field;
    }

    protected static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
