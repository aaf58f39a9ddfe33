/*
 * Checks its inputs, then passes a block-aligned ciphertext, key and IV to
 * CryptoUtil.symmetricDecrypt.
 */
package com.dalleria.crypto;

import app.secure.BaseSession;
import app.secure.SecureException;

public final class SymmetricCipher {
    public byte[] transform(byte[] enc_bytes, byte[] session_key, byte[] iv) throws SecureException {
        if (enc_bytes == null || session_key == null || iv == null) {
            throw new SecureException(HexCodec.xorDecode(""));
        }
        // Length must be a whole number of 16-byte blocks: 32 passes, 33 throws.
        if (enc_bytes.length % 16 != 0) {
            throw new SecureException(BaseSession.decode(""));
        }
        // CryptoUtil takes the IV before the key, the reverse of this method's parameter order.
        return CryptoUtil.symmetricDecrypt(enc_bytes, iv, session_key, 4, 2, 1);
    }
}
