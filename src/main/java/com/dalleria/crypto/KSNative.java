/*
 * Wraps a native signing and cipher library behind one lazily created instance. The static block
 * loads two native libraries. The Java helpers call the native methods with an output buffer first
 * and turn a negative return into an error code or a SecureException. Before calling CmsSignAll,
 * cmsSign picks the key type from the certificate through getKeyType.
 */
package com.dalleria.crypto;

import app.secure.SecureException;

public final class KSNative {

    private static KSNative _instance;

    static {
        // Loading happens when the class initialises; if either library cannot be found,
        // loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("KeySharpCryptoV1_3");
        System.loadLibrary("RSKSW_Android_Core");
    }

    private native int GetEncryptedPrivateKeyInfoByOid(byte[] output, byte[] privateKey, int privateKeyLength, int oid);

    /**
     * As cmsSign uses it, returns the number of bytes written into output, or a negative value on
     * failure.
     */
    public native int CmsSignAll(byte[] output, byte[] msg, int msgLength, byte[] cert, int certLength, byte[] privateKey, int privateKeyLength, byte[] extraCert, int extraCertLength, byte[] extraData, int extraDataLength, int keyType, boolean detached, byte[] attributes, int attributesLength);

    public native int TDESCBCdecrypt(byte[] output, byte[] input, int inputLength, byte[] key, int keyLength, byte[] iv, int ivLength);

    public native int getRandom(byte[] output, int length);

    public native int hash(byte[] output, byte[] input, int inputLength, int algorithm);

    public native int hmac(byte[] output, byte[] input, int inputLength, byte[] key, int keyLength, int algorithm);

    public native int icrpcore(byte[] output, byte[] input, byte[] key, byte[] iv, int mode);

    public native int icrpcore2(byte[] output, byte[] input, byte[] key, byte[] iv, int mode);

    public native int sym_decrypt(byte[] output, byte[] input, int inputLength, byte[] key, int keyLength, byte[] iv, int ivLength, int algorithm, int mode, int padding);

    private KSNative() {
    }

    public static KSNative getInstance() {
        if (_instance == null) {
            _instance = new KSNative();
        }
        return _instance;
    }

    public int cmsSign(byte[] signed_msg, byte[] msg, byte[] cert, byte[] priv_key) {
        // A missing certificate or key returns -8002 without reaching native code.
        if (cert == null || priv_key == null) {
            return -8002;
        }
        try {
            // No extra certificate, extra data or attributes are passed, and detached is false.
            int retLen = CmsSignAll(signed_msg, msg, msg.length, cert, cert.length, priv_key, priv_key.length, null, 0, null, 0, getKeyType(cert), false, null, 0);
            // Any negative native result collapses to -8351. Any Exception, including one thrown
            // while getKeyType parses the certificate, becomes -8008.
            return retLen < 0 ? -8351 : retLen;
        } catch (Exception e) {
            return -8008;
        }
    }

    public byte[] getEncryptedPrivateKeyInfo(byte[] priv_key, int pass) throws SecureException {
        // The result must fit in 2048 bytes; a negative length from native code is thrown as a
        // SecureException, otherwise the first len bytes are copied out.
        byte[] buf = new byte[2048];
        int len = GetEncryptedPrivateKeyInfoByOid(buf, priv_key, priv_key.length, pass);
        if (len < 0) {
            throw new SecureException(len);
        }
        byte[] encrypted = new byte[len];
        System.arraycopy(buf, 0, encrypted, 0, len);
        return encrypted;
    }

    public int getKeyType(byte[] cert) {
        int keyType;
        try {
            CertificateParser certInfo = new CertificateDecoder(cert);
            // When the public-key algorithm equals emptyBytes65, the key is read as a sequence,
            // then the integer at the offset readSequence reports as consumed; an integer 256 or
            // 257 bytes long gives 9, and any other length gives 6.
            if (DerReader.compareRange(certInfo.publicKeyAlgorithm, 0, EmptyBytes.emptyBytes65, 0, EmptyBytes.emptyBytes65.length) == 0) {
                int rsa_keysize = DerReader.readInteger(certInfo.publicKey, DerReader.readSequence(certInfo.publicKey, 0).consumed).length;
                if (rsa_keysize == 256 || rsa_keysize == 257) {
                    keyType = 9;
                } else {
                    keyType = 6;
                }
            } else if (certInfo.algorithmName.equals("")) {
                keyType = 2;
            } else if (!certInfo.algorithmName.equals("")) {
                keyType = -8141;
            } else {
                keyType = 20;
            }
        } catch (SecureException e) {
            // Parse failures reported as SecureException give -8141; other exceptions pass to the
            // caller.
            keyType = -8141;
        }
        return keyType;
    }
}
