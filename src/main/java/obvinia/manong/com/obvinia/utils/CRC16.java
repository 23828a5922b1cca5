/*
 * Computes a CRC16 over a byte array and returns the 16-bit register as a four-digit uppercase hex
 * string; an empty array yields FFFF, the start value.
 */
package obvinia.manong.com.obvinia.utils;

/**
 * CRC16 Modbus：初值0xFFFF，多项式0xA001；返回4位十六进制，高字节在前
 */
public class CRC16 {

    public static String getCRC(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            // Masking with 0xFF stops negative bytes from sign-extending into the upper register
            // bits.
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                if ((crc & 1) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        return String.format("%04X", crc);
    }
}
