/*
 * Wraps decryptToMessage with two error policies. decryptOrThrow logs any SecureException and
 * replaces it, or a null result, with SecureException(-8501), then returns the payload.
 * decryptOrNull swallows every exception and returns null; on success it returns the signature
 * bytes, not the payload.
 */
package com.dalleria.crypto;

import app.secure.DebugLog;
import app.secure.SecureException;
import app.secure.XorStringDecoder;

public final class SafeMessageDecryptor extends CryptoMessageParser {
    public byte[] decryptOrThrow(byte[] ciphertext, byte[] passKey) throws SecureException {
        ParsedMessage parsed;
        try {
            parsed = this.decryptToMessage(ciphertext, passKey);
        } catch (SecureException e) {
            DebugLog.logException(e);
            throw new SecureException(-8501);
        }
        if (parsed == null) {
            throw new SecureException(-8501);
        }
        return parsed.getPayload();
    }

    public byte[] decryptOrNull(byte[] ciphertext, byte[] passKey) {
        try {
            ParsedMessage parsed = this.decryptToMessage(ciphertext, passKey);
            return parsed == null ? null : parsed.getSignature();
        } catch (Exception e) {
            return null;
        }
    }

    static {
        String xorTag = "java.vm.name";
        System.getProperty(xorTag);
    }
}
