/*
 * Provides a character unmasking helper and a byte transform that delegates to CryptoUtil.hmac2
 * with a fixed selector.
 */
package com.dalleria.crypto;

import app.secure.SecureException;

public final class CipherTransform {

    /**
     * Works from the last character back, alternating masks 0x30 and 0x3F.
     */
    public static String xorDecode(String str) {
        char[] result = new char[str.length()];
        for (int i = str.length() - 1; i >= 0; i--) {
            result[i] = (char) (str.charAt(i) ^ 0x30);
            if (--i < 0) break;
            result[i] = (char) (str.charAt(i) ^ 0x3F);
        }
        return new String(result);
    }

    public byte[] transform(byte[] server, byte[] nonce) throws SecureException {
        return CryptoUtil.hmac2(server, nonce, 0x102);
    }
}
