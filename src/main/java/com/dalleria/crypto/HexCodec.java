/*
 * Converts between hexadecimal text and bytes and carries its own character unmasking helper.
 * Encoding walks the input in 16-byte chunks and joins them with no separator; decoding takes
 * pairs of ASCII hex characters.
 */
package com.dalleria.crypto;

import app.secure.CryptoUtils;

public final class HexCodec {

    /**
     * Masks from the end backwards: the last character with 0x4b, the one before with 0x2b, and so
     * on.
     */
    public static String xorDecode(String str) {
        char[] result = new char[str.length()];
        for (int i = str.length() - 1; i >= 0; i--) {
            result[i] = (char) (str.charAt(i) ^ 0x4b);
            if (--i < 0) break;
            result[i] = (char) (str.charAt(i) ^ 0x2b);
        }
        return new String(result);
    }

    public static byte[] hexStringToBytes(String hexStr) {
        if (hexStr == null) return null;
        // Text is converted with the platform default charset before decoding.
        return decodeHexBytes(hexStr.getBytes());
    }

    public static byte[] decodeHexBytes(byte[] hexData) {
        byte[] result = null;

        // Null, empty or odd-length input returns null.
        if (hexData != null && hexData.length > 0) {
            int len = hexData.length;

            if (len % 2 == 1) return null;

            int byteLen = len / 2;
            result = new byte[byteLen];

            for (int i = 0, outpos = 0; i < len; outpos++) {
                int msn = 0;

                // Each character is classified by value alone: at or above 'a' as lowercase, below
                // 'A' as a digit, otherwise uppercase; the two nibbles combine as high*16+low, so
                // 1aF0 gives 0x1A, 0xF0.
                if (hexData[i] >= 0x61) {
                    msn = (hexData[i++] - 0x61) + 0xA;
                } else if (hexData[i] < 0x41) {
                    msn = hexData[i++] - 0x30;
                } else { // upper case
                    msn = (hexData[i++] - 0x41) + 0xA;
                }

                if (hexData[i] >= 0x61) {
                    msn = msn * 16 + (hexData[i++] - 0x61) + 0xA;
                } else if (hexData[i] < 0x41) {
                    msn = msn * 16 + (hexData[i++] - 0x30);
                } else { // upper case
                    msn = msn * 16 + (hexData[i++] - 0x41) + 0xA;
                }

                result[outpos] = (byte) msn;
            }
        }

        return result;
    }

    public static String encodeHex(byte[] data, int flags, int offset) {
        // Null or empty input returns null, not an empty string.
        if (data == null || data.length <= 0) {
            return null;
        }

        final int HEX_LINE_LEN = 0x10;
        int len = data.length;
        int fullLines = len / HEX_LINE_LEN;
        StringBuffer outbuf = new StringBuffer(256);

        StringBuffer linebuf;

        // Runs fullLines+1 passes; when the length is a multiple of 16 the last pass has end 0 and
        // adds nothing.
        for (int i = 0; i <= fullLines; ++i) {
            linebuf = new StringBuffer(83);
            int offset2 = i * HEX_LINE_LEN;
            int end = Math.min(HEX_LINE_LEN, len - offset2);

            for (int j = 0; j < end; ++j) {
                int b = j + offset2;
                int upper = (data[b] >> 4) & 0x0F;
                int lower = data[b] & 0x0F;

                char hiDigit = CryptoUtils.digitForRadix(upper, 16);
                char loDigit = CryptoUtils.digitForRadix(lower, 16);

                // flags 0 gives lowercase digits, any other value uppercase; bytes 0A FF 10 encode
                // as 0aff10 or 0AFF10.
                if (flags == 0) {
                    linebuf.append(Character.toLowerCase(hiDigit));
                    linebuf.append(Character.toLowerCase(loDigit));
                } else {
                    linebuf.append(Character.toUpperCase(hiDigit));
                    linebuf.append(Character.toUpperCase(loDigit));
                }
            }
            outbuf.append(linebuf.toString());
        }

        return outbuf.toString();
    }

    public static String toHexLower(byte[] data) {
        return encodeHex(data, 0, 0);
    }

    public static String toHexUpper(byte[] data) {
        return encodeHex(data, 1, 0);
    }
}
