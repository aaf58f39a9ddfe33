/*
 * Decrypts cipherText with a session key and IV through KSNative's TDESCBCdecrypt and returns only
 * the bytes it reports writing.
 */
package com.dalleria.crypto;

import app.secure.SecureException;

public final class TripleDesDecryptor {
    public byte[] decrypt(byte[] cipherText, byte[] iv, byte[] sessionKey) throws SecureException {
        // Output is sized to the ciphertext, so the native length must not exceed
        // cipherText.length; null arguments throw NullPointerException at .length.
        byte[] ret = new byte[cipherText.length];
        int retLen = KSNative.getInstance().TDESCBCdecrypt(ret, cipherText, cipherText.length, sessionKey, sessionKey.length, iv, iv.length);
        // A negative return is a native error code and becomes the SecureException's code.
        if (retLen < 0) {
            throw new SecureException(retLen);
        }
        byte[] retData = new byte[retLen];
        System.arraycopy(ret, 0, retData, 0, retLen);
        return retData;
    }
}
