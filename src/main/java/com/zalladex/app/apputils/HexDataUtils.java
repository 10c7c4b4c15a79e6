/*
 * Converts text to and from hexadecimal of its bytes in a named charset, two digits per byte.
 */
package com.zalladex.app.apputils;

import java.nio.charset.Charset;

/**
 * The preference file's storage encoding: text <-> upper-case hex of its bytes in a charset.
 */
public class HexDataUtils {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String stringToHexString(String str, String charset) {
        byte[] bytes = str.getBytes(Charset.forName(charset));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble, then the low one; the masks undo sign extension, so byte -1
            // (0xFF) gives "FF" instead of a negative index.
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Reads either case.
     */
    public static String hexStringToString(String hex, String charset) {
        // An odd-length input drops its last digit because the division rounds down: "41A" decodes
        // only "41".
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt can give up to 255, and the byte cast wraps 128..255 to negatives with the
            // same bits.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, Charset.forName(charset));
    }
}
