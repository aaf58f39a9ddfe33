/*
 * Delegates hashing to CryptoUtil.hash2 with the fixed selector 2.
 */
package com.dalleria.crypto;

import app.secure.SecureException;

public final class ShaDigest {
    public byte[] digest(byte[] data) throws SecureException {
        return CryptoUtil.hash2(data, 2);
    }
}
