/*
 * Produces a CMS signature over msg. It reads the stored key through certData, decrypts it with
 * encKey, signs through KSNative, passes the decrypted key to wipe and returns the output trimmed
 * to the reported length.
 */
package com.dalleria.crypto;

import app.secure.CertificateData;
import app.secure.CryptoUtils;
import app.secure.SecureException;

public final class CmsSigner {
    public static byte[] sign(CertificateData certData, byte[] msg, byte[] encKey) throws SecureException {
        // The output buffer allows 4096 bytes beyond the message; msg must be non-null, or
        // msg.length throws.
        byte[] signedMsg = new byte[4096 + msg.length];
        SafeMessageDecryptor inspiDecryptor = new SafeMessageDecryptor();
        byte[] plainKey = certData.readFile();
        if (plainKey == null) {
            throw new SecureException(-8078);
        }
        byte[] plainKey2 = inspiDecryptor.decryptOrThrow(plainKey, encKey);
        int retLen = KSNative.getInstance().cmsSign(signedMsg, msg, certData.getRawBytes(), plainKey2);
        // Runs before the error check, so the decrypted key reaches wipe whether or not signing
        // succeeded.
        CryptoUtils.wipe(plainKey2);
        if (retLen < 0) {
            throw new SecureException(retLen);
        }
        byte[] retSignedMsg = new byte[retLen];
        System.arraycopy(signedMsg, 0, retSignedMsg, 0, retLen);
        return retSignedMsg;
    }
}
