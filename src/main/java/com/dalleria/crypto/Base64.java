/*
 * Encodes bytes into a padded Base64-style byte array. encode splits the input into 3-byte groups,
 * turns each group into four 6-bit indices looked up in encodeTable, and pads a 1- or 2-byte tail
 * with byte 61. A static block fills decodeTable from fixed byte ranges when the class loads;
 * encode reads only encodeTable.
 */
package com.dalleria.crypto;

public final class Base64 {

    /**
     * Indexed by a 6-bit value, so it needs exactly 64 entries, one output byte for each of 0..63.
     */
    public static final byte[] encodeTable = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
    /**
     * Sized 128 so any byte value below 128 can index it; entries the static block does not set
     * stay 0.
     */
    private static final byte[] decodeTable = new byte[128];

    static {
        // Three contiguous ranges map to 0-25, 26-51 and 52-61 in order, then two single bytes map
        // to 62 and 63, which mirrors the positions those same byte values hold in encodeTable.
        for (int i = 65; i <= 90; i++) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (int i = 97; i <= 122; i++) {
            decodeTable[i] = (byte) ((i - 97) + 26);
        }
        for (int i = 48; i <= 57; i++) {
            decodeTable[i] = (byte) ((i - 48) + 52);
        }
        byte[] table = decodeTable;
        table[43] = 62;
        table[47] = 63;
    }

    public static byte[] encode(byte[] b) {
        // Null or empty input yields null, not an empty array.
        if (b == null || b.length <= 0) {
            return null;
        }
        int remainder = b.length % 3;
        // Output holds four bytes per started 3-byte group: 5 input bytes give remainder 2 and
        // ((5/3)+1)*4 = 8, while 6 bytes give 6*4/3 = 8.
        byte[] result = new byte[(remainder == 0 ? (b.length * 4) / 3 : ((b.length / 3) + 1) * 4)];
        // Only whole groups go through the loop; a 1- or 2-byte tail is written into the last four
        // output slots below.
        int length = b.length - remainder;
        int i = 0;
        int j = 0;
        while (i < length) {
            int first = b[i] & 255;
            int second = b[i + 1] & 255;
            int third = b[i + 2] & 255;
            // Each group's 24 bits split high-to-low into four 6-bit indices; the &63 masks drop
            // bits shifted in from the neighbouring byte.
            result[j] = encodeTable[(first >>> 2) & 63];
            result[j + 1] = encodeTable[((second >>> 4) | (first << 4)) & 63];
            result[j + 2] = encodeTable[((second << 2) | (third >>> 6)) & 63];
            result[j + 3] = encodeTable[third & 63];
            i += 3;
            j += 4;
        }
        if (remainder == 1) {
            int last = b[b.length - 1] & 255;
            // One leftover byte supplies its top six bits, then its low two bits followed by four
            // zero bits, and then two pad bytes.
            result[result.length - 4] = encodeTable[(last >>> 2) & 63];
            result[result.length - 3] = encodeTable[(last << 4) & 63];
            result[result.length - 2] = 61;
            result[result.length - 1] = 61;
        } else if (remainder == 2) {
            int high = (b[b.length - 2] & 255) << 16;
            int low = (b[b.length - 1] & 255) << 8;
            int combined = high | low;
            result[result.length - 4] = encodeTable[(combined >>> 18) & 63];
            result[result.length - 3] = encodeTable[(combined >>> 12) & 63];
            // low>>>6 gives the same six bits as combined>>>6, because high lies entirely above
            // bit 15; two leftover bytes fill three indices and one pad byte.
            result[result.length - 2] = encodeTable[(low >>> 6) & 63];
            result[result.length - 1] = 61;
        }
        return result;
    }
}
