/*
 * A Robolectric shadow that gives KSNative's native methods Java bodies built on the JDK and
 * BouncyCastle. These cover random bytes, SHA-1 and SHA-256, HMAC-SHA1, and CBC decryption with
 * SEED, ARIA or triple DES. They also cover CMS signing with SHA256withRSA and key material for
 * the two relay calls. Results go into the caller's output arrays; the return value is a byte
 * count, 0, or a negative code when an algorithm, mode or input is refused.
 */
package com.dalleria.crypto;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.RSAPrivateCrtKeySpec;

/**
 * Stand-in for RaonSecure's native KeySharpCrypto / RSKSW core (libKeySharpCryptoV1_3, libRSKSW_Android_Core),
 * which can't be had: a Robolectric shadow that binds KSNative's native methods, unchanged, to BouncyCastle.
 * Registered for every run in src/test/resources/robolectric.properties.
 * icrpcore/icrpcore2 (the certificate relay's session key, proprietary) derive the key from the 12-digit number
 * with SHA-1/SHA-256 here, so only a relay built the same way can talk to it.
 */
@Implements(value = KSNative.class, isInAndroidSdk = false)
public class ShadowKSNative {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Implementation
    protected static void __staticInitializer__() {
        // the vendor libraries are not loaded
    }

    @Implementation
    protected int getRandom(byte[] output, int length) {
        byte[] r = new byte[length];
        RANDOM.nextBytes(r);
        System.arraycopy(r, 0, output, 0, length);
        return length;
    }

    // algorithm 2 = SHA-1, 3 = SHA-256
    @Implementation
    protected int hash(byte[] output, byte[] input, int inputLength, int algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm == 2 ? "SHA-1" : algorithm == 3 ? "SHA-256" : "?");
            md.update(input, 0, inputLength);
            return copy(md.digest(), output);
        } catch (Exception e) {
            return -8000;
        }
    }

    // 0x102 = HMAC-SHA1
    @Implementation
    protected int hmac(byte[] output, byte[] input, int inputLength, byte[] key, int keyLength, int algorithm) {
        if (algorithm != 0x102) {
            return -8000;
        }
        HMac mac = new HMac(new SHA1Digest());
        mac.init(new KeyParameter(key, 0, keyLength));
        mac.update(input, 0, inputLength);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return copy(out, output);
    }

    // algorithm 2 = SEED, 4 = ARIA; mode 2 = CBC. The padding is left for the caller to check and strip.
    @Implementation
    protected int sym_decrypt(byte[] output, byte[] input, int inputLength, byte[] key, int keyLength, byte[] iv, int ivLength,
                              int algorithm, int mode, int padding) {
        if (mode != 2 || (algorithm != 2 && algorithm != 4)) {
            return -2501;
        }
        return cbcDecrypt(algorithm == 2 ? new SEEDEngine() : new ARIAEngine(), output, input, inputLength, key, keyLength, iv, ivLength);
    }

    @Implementation
    protected int TDESCBCdecrypt(byte[] output, byte[] input, int inputLength, byte[] key, int keyLength, byte[] iv, int ivLength) {
        return cbcDecrypt(new DESedeEngine(), output, input, inputLength, key, keyLength, iv, ivLength);
    }

    // PKCS #7 SignedData over msg (content attached unless detached) with the RSAPrivateKey (PKCS #1) and its certificate.
    @Implementation
    protected int CmsSignAll(byte[] output, byte[] msg, int msgLength, byte[] cert, int certLength, byte[] privateKey, int privateKeyLength,
                             byte[] extraCert, int extraCertLength, byte[] extraData, int extraDataLength, int keyType, boolean detached,
                             byte[] attributes, int attributesLength) {
        if (keyType < 0) {
            return keyType;
        }
        try {
            X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(cert, 0, certLength));
            RSAPrivateKey k = RSAPrivateKey.getInstance(java.util.Arrays.copyOf(privateKey, privateKeyLength));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateCrtKeySpec(k.getModulus(), k.getPublicExponent(),
                    k.getPrivateExponent(), k.getPrime1(), k.getPrime2(), k.getExponent1(), k.getExponent2(), k.getCoefficient()));
            CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
            gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(new BouncyCastleProvider()).build(key), x509));
            gen.addCertificates(new JcaCertStore(Collections.singletonList(x509)));
            byte[] signed = gen.generate(new CMSProcessableByteArray(java.util.Arrays.copyOf(msg, msgLength)), !detached).getEncoded();
            if (signed.length > output.length) {
                return -8351;
            }
            return copy(signed, output);
        } catch (Exception e) {
            return -8351;
        }
    }

    @Implementation
    protected int icrpcore(byte[] output, byte[] input, byte[] key, byte[] iv, int mode) {
        return relayKeys(output, input, key, iv, mode);
    }

    @Implementation
    protected int icrpcore2(byte[] output, byte[] input, byte[] key, byte[] iv, int mode) {
        return relayKeys(output, input, key, iv, mode);
    }

    // From the number: a 20-byte key tag for the relay, and the 16-byte SEED key and IV of the session.
    private static int relayKeys(byte[] keyTag, byte[] seedKey, byte[] seedIv, byte[] number, int numberLength) {
        try {
            byte[] n = java.util.Arrays.copyOf(number, numberLength);
            System.arraycopy(MessageDigest.getInstance("SHA-1").digest(n), 0, keyTag, 0, 20);
            byte[] d = MessageDigest.getInstance("SHA-256").digest(n);
            System.arraycopy(d, 0, seedKey, 0, 16);
            System.arraycopy(d, 16, seedIv, 0, 16);
            return 0;
        } catch (Exception e) {
            return -8000;
        }
    }

    private static int cbcDecrypt(BlockCipher engine, byte[] output, byte[] input, int inputLength, byte[] key, int keyLength, byte[] iv, int ivLength) {
        int size = engine.getBlockSize();
        if (inputLength % size != 0 || ivLength < size) {
            return -2511;
        }
        try {
            CBCBlockCipher cbc = new CBCBlockCipher(engine);
            cbc.init(false, new ParametersWithIV(new KeyParameter(key, 0, keyLength), iv, 0, size));
            for (int i = 0; i < inputLength; i += size) {
                cbc.processBlock(input, i, output, i);
            }
            return inputLength;
        } catch (IllegalArgumentException e) {
            return -2511;
        }
    }

    private static int copy(byte[] from, byte[] to) {
        System.arraycopy(from, 0, to, 0, from.length);
        return from.length;
    }
}
