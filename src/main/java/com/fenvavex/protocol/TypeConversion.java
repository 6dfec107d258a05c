package com.fenvavex.protocol;

/**
 * Conversions between bytes and the upper-case hex and binary strings the frames are handled in.
 */
public class TypeConversion {

    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return bytes2HexString(bytes, bytes.length);
    }

    /** The first length bytes, two upper-case hex digits each, with no separators. */
    public static String bytes2HexString(byte[] bytes, int length) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexString2Bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Eight binary digits, most significant bit first. */
    public static String byteToBinary(byte b) {
        return String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0');
    }

    /** Four binary digits for each hex digit of hex, most significant first. */
    public static String stringTo2(String hex) {
        StringBuilder sb = new StringBuilder(hex.length() * 4);
        for (int i = 0; i < hex.length(); i++) {
            String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16));
            sb.append("0000".substring(bits.length())).append(bits);
        }
        return sb.toString();
    }

    /** The length bits of b from bit start upward (bit 0 is the least significant). */
    public static int getBits(byte b, int start, int length) {
        return ((b & 0xFF) >> start) & ((1 << length) - 1);
    }
}
