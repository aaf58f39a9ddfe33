/*
 * Returns count bytes from CryptoUtil.randomBytes and adds nothing of its own.
 */
package com.dalleria.crypto;

import app.secure.SecureException;

public final class RandomBytesGenerator {
    public byte[] generateRandomBytes(int count) throws SecureException {
        return CryptoUtil.randomBytes(count);
    }
}
