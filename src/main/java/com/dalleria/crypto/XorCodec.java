/*
 * Offers a digest through CryptoUtil.hash2 with selector 3, and a character-wise XOR over a
 * string.
 */
package com.dalleria.crypto;

import app.secure.SecureException;
import java.io.Serializable;

public final class XorCodec implements Serializable {
    public byte[] digestTriple(byte[] data) throws SecureException {
        return CryptoUtil.hash2(data, 3);
    }

    public static String xorString(String input) {
        int length = input.length();
        char[] xored = new char[length];
        // Working back from the last index, characters are XORed alternately with 38 and 100. A
        // 3-character string uses 38, 100 and 38 at indexes 2, 1 and 0.
        while (--length >= 0) {
            xored[length] = (char) (38 ^ input.charAt(length));
            if (--length < 0) break;
            xored[length] = (char) (100 ^ input.charAt(length));
        }
        return new String(xored);
    }
}
