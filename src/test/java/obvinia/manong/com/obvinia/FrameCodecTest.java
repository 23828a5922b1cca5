/*
 * Plain JUnit checks, with no Android runner, of the conversions in CRC16 and DataUtil. Each test
 * compares exact outputs for known inputs, so any change in letter case, padding or byte order
 * fails here.
 */
package obvinia.manong.com.obvinia;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.DataUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The conversions the Bluetooth frames rest on: CRC-16/MODBUS and DataUtil's hex, text and bits. */
public class FrameCodecTest {

    @Test
    public void crcIsModbusAsFourHexDigitsHighByteFirst() {
        // 123456789 is the usual check input, and 4B37 is CRC-16/MODBUS's check value for it.
        assertEquals("4B37", CRC16.getCRC("123456789".getBytes()));
        // requests whose CRC the frames carry low byte first: ...0130, ...2EF1
        assertEquals("3001", CRC16.getCRC(DataUtil.HexString2Bytes("FFFF0004000000")));
        assertEquals("F12E", CRC16.getCRC(DataUtil.HexString2Bytes("FFFF000C0000000006000009000D")));
        // the fertilizer machine's UID and state requests
        assertEquals("4EF5", CRC16.getCRC(DataUtil.HexString2Bytes("FFFF000E00000000060000000001")));
        assertEquals("7735", CRC16.getCRC(DataUtil.HexString2Bytes("FFFF000E0000000006000100000C")));
        // zero-padded: callers cut the result into two bytes
        assertEquals("0040", CRC16.getCRC(DataUtil.HexString2Bytes("00bf")));
    }

    @Test
    public void hexConversionsTakeEitherCaseAndSplitInto20ByteChunks() {
        // Upper- and lower-case hex parse alike, with each pair becoming one byte in order.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x0A, (byte) 0xBC}, DataUtil.hexStringToBytes("FFff0aBc"));
        assertEquals("FFFF0ABC", DataUtil.bytesToHexString(DataUtil.HexString2Bytes("ffff0abc")));

        // Each byte holds its own index, so 58 bytes split as 20 + 20 + 18 and the third chunk
        // starts with the value 40.
        byte[] frame = new byte[58];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) i;
        }
        List<byte[]> chunks = new ArrayList<byte[]>(DataUtil.splitPacketFor20Byte(frame));
        assertEquals(3, chunks.size());
        assertEquals(20, chunks.get(1).length);
        assertEquals(18, chunks.get(2).length);
        assertEquals(40, chunks.get(2)[0]);
    }

    @Test
    public void textFieldsAreGbkAndDropTheirZeroPadding() {
        // GBK takes two bytes per Chinese character and one for ASCII: 施 CAA9, 肥 B7CA, 站 D5BE, A
        // 41.
        assertEquals("CAA9B7CAD5BE41", DataUtil.str2HexStr("施肥站A"));
        assertEquals("", DataUtil.str2HexStr(""));
        // Leading 00 bytes are padding and are dropped, and an all-zero input gives an empty
        // string.
        assertEquals("施肥站A", DataUtil.hexStringToString("000000CAA9B7CAD5BE41"));
        assertEquals("3954.54720N", DataUtil.hexStringToString("33393534" + "2E3534373230" + "4E"));
        assertEquals("", DataUtil.hexStringToString("00000000"));
        // Degrees plus minutes over 60: 30 + 30.1234 / 60 = 30.50205667.
        assertEquals(30.50205667, DataUtil.convertToDecimal(30, 30.1234), 1e-8);
    }

    @Test
    public void bitStringsHaveFourBitsPerHexDigit() {
        // Each hex digit becomes four bits with its leading zeros kept (4 → 0100, 2 → 0010), so 8
        // digits give 32 bits.
        assertEquals("00000000000000000100000000000010", DataUtil.hexString2binaryString("00004002"));
        // 00001010 gives a single digit a, not 0a; toLowerCase makes the check independent of the
        // output's case.
        assertEquals("a", DataUtil.binaryString2hexString("00001010").toLowerCase());
        assertEquals("ff", DataUtil.binaryString2hexString("11111111").toLowerCase());
    }
}
