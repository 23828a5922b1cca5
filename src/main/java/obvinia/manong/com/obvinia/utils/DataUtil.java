/*
 * Converts Bluetooth frame data between bytes, hex text, GBK text and bit strings, and cuts
 * outgoing frames into 20-byte packets. hexStringToBytes is the core decoder: the text helpers
 * encode with GBK and then hex-encode, and hexStringToString reverses that. The bit-string and
 * coordinate helpers stand alone.
 */
package obvinia.manong.com.obvinia.utils;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.Queue;
import java.util.regex.Pattern;

/**
 * 蓝牙帧的十六进制、文本、二进制转换
 */
public class DataUtil {

    // 设备文本字段按GBK计字节
    private static final Charset GBK = Charset.forName("GBK");

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static byte[] HexString2Bytes(String hex) {
        return hexStringToBytes(hex);
    }

    public static byte[] hexStringToBytes(String hex) {
        // An odd-length string loses its last digit, because the length is floored when halved; a
        // non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * 按BLE一包20字节分包
     */
    public static Queue<byte[]> splitPacketFor20Byte(byte[] data) {
        Queue<byte[]> queue = new LinkedList<byte[]>();
        // Full 20-byte packets are taken first and the remainder goes last, so 45 bytes become
        // packets of 20, 20 and 5, offered in order; an empty array gives an empty queue.
        for (int i = 0; i < data.length; i += 20) {
            byte[] packet = new byte[Math.min(20, data.length - i)];
            System.arraycopy(data, i, packet, 0, packet.length);
            queue.offer(packet);
        }
        return queue;
    }

    public static String str2HexStr(String str) {
        // Under GBK each Chinese character takes two bytes, so it yields four hex digits, while
        // ASCII yields two per character.
        return bytesToHexString(str.getBytes(GBK));
    }

    /**
     * 十六进制转文本，补位的0x00不计
     */
    public static String hexStringToString(String hex) {
        byte[] bytes = hexStringToBytes(hex);
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Every zero byte is dropped, not just trailing padding; the kept hex pairs are
            // decoded again and read as GBK.
            if (bytes[i] != 0) {
                kept.append(hex.substring(2 * i, 2 * i + 2));
            }
        }
        return new String(hexStringToBytes(kept.toString()), GBK);
    }

    public static String cn2hexString(String str) {
        return str2HexStr(str);
    }

    /**
     * 度分（ddmm.mmmm）转十进制度
     */
    public static double convertToDecimal(double degree, double minute) {
        // Minutes are divided by 60, so 30 degrees and 30 minutes give 30.5.
        return degree + minute / 60;
    }

    public static String hexString2binaryString(String hex) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            String bits = Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 1), 16));
            // Each hex digit is left-padded to exactly four bits, so "A" becomes "1010" and "3"
            // becomes "0011".
            builder.append("0000".substring(bits.length())).append(bits);
        }
        return builder.toString();
    }

    public static String binaryString2hexString(String bits) {
        // The result is lowercase with no leading zeros, so "00001010" gives "a"; a value above
        // the int range throws NumberFormatException.
        return Integer.toHexString(Integer.parseInt(bits, 2));
    }

    public static boolean isLetterDigitOrChinese(String str) {
        // The + quantifier rejects the empty string, and any space or punctuation fails the whole
        // match.
        return Pattern.compile("^[a-zA-Z0-9\u4e00-\u9fa5]+$").matcher(str).matches();
    }
}
