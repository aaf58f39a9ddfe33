/*
 * Checks that the ciphertext, key and IV are each non-null and non-empty, throwing
 * SecureException(-8002) otherwise, then returns CryptoUtil.symmetricDecrypt with fixed selector
 * arguments 2, 2, 1.
 */
package com.dalleria.crypto;

import app.secure.SecureException;

public final class BlockDecryptor {
    public byte[] decryptBlock(byte[] ciphertext, byte[] key, byte[] iv) throws SecureException {
        if (ciphertext == null || ciphertext.length == 0) {
            throw new SecureException(-8002);
        }
        if (key == null || key.length == 0) {
            throw new SecureException(-8002);
        }
        if (iv == null || iv.length == 0) {
            throw new SecureException(-8002);
        }
        // The IV comes before the key in this call, which is the reverse of this method's own
        // parameter order.
        return CryptoUtil.symmetricDecrypt(ciphertext, iv, key, 2, 2, 1);
    }
}
