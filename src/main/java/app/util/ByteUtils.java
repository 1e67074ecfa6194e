/*
 * Converts between ints and big-endian byte arrays, so 0x01020304 becomes bytes 01 02 03 04.
 */
package app.util;

/**
 * 整数与大端 4 字节数组的转换
 */
public final class ByteUtils {
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** 大端 2 字节无符号数 */
    public static int toShort(byte[] bytes) {
        // Reads only the first two bytes, masked so {0xFF, 0xFE} gives 65534 rather than a
        // negative value.
        return (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
    }

    /** 大端 2 字节 */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** 大端字节数组（2 或 4 字节）转整数 */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        // Each byte shifts the earlier ones left by 8; an empty array gives 0.
        for (byte b : bytes) value = value << 8 | (b & 0xFF);
        return value;
    }
}
