package com.dortevo.renault.srploaderapp;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.agreement.srp.SRP6StandardGroups;
import org.bouncycastle.crypto.agreement.srp.SRP6Util;
import org.bouncycastle.crypto.agreement.srp.SRP6VerifierGenerator;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.params.SRP6GroupParameters;
import org.bouncycastle.util.encoders.Hex;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the SRP native library (libnative-lib), which can't be had: a Robolectric shadow that binds
 * SrpModuleAPI's native methods, unchanged, to SRP-6a (RFC 5054 2048-bit group, SHA-256) from BouncyCastle.
 * Registered for every run in src/test/resources/robolectric.properties.
 * Like the native library it keeps the client secret a between calls (A and the proof come from separate
 * SrpModuleAPI objects). Hex output: salt 20, verifier 512, A 512, proof 64 characters.
 * The proof is H(A | B | S | host); the car server's exact format can't be checked offline.
 */
@Implements(value = SrpModuleAPI.class, isInAndroidSdk = false)
public class ShadowSrpModuleAPI {
    private static final SRP6GroupParameters GROUP = SRP6StandardGroups.rfc5054_2048;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static BigInteger a;
    private static BigInteger A;

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded
    }

    @Implementation
    protected String[] SRPenrollJNI(String userName, String pin) {
        byte[] salt = new byte[10];
        RANDOM.nextBytes(salt);
        SRP6VerifierGenerator generator = new SRP6VerifierGenerator();
        generator.init(GROUP, new SHA256Digest());
        BigInteger v = generator.generateVerifier(salt, userName.getBytes(), pin.getBytes());
        return new String[] {Hex.toHexString(salt), hex(v)};
    }

    @Implementation
    protected String SRPgenAJNI() {
        a = SRP6Util.generatePrivateValue(new SHA256Digest(), GROUP.getN(), GROUP.getG(), RANDOM);
        A = GROUP.getG().modPow(a, GROUP.getN());
        return hex(A);
    }

    @Implementation
    protected String SRPgenProofJNI(String salt, String B, String host, String userName, String pin) {
        if (a == null) {
            return null;
        }
        try {
            BigInteger N = GROUP.getN();
            BigInteger g = GROUP.getG();
            BigInteger b = SRP6Util.validatePublicValue(N, new BigInteger(B, 16));
            Digest digest = new SHA256Digest();
            BigInteger x = SRP6Util.calculateX(digest, N, Hex.decode(salt), userName.getBytes(), pin.getBytes());
            BigInteger u = SRP6Util.calculateU(digest, N, A, b);
            BigInteger k = SRP6Util.calculateK(digest, N, g);
            BigInteger S = b.subtract(g.modPow(x, N).multiply(k).mod(N)).mod(N).modPow(u.multiply(x).add(a), N);
            byte[] out = new byte[digest.getDigestSize()];
            for (byte[] part : new byte[][] {pad(A), pad(b), pad(S), host.getBytes()}) {
                digest.update(part, 0, part.length);
            }
            digest.doFinal(out, 0);
            return Hex.toHexString(out);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] pad(BigInteger n) {
        return Hex.decode(hex(n));
    }

    private static String hex(BigInteger n) {
        String h = n.toString(16);
        return "0".repeat(512 - h.length()) + h;
    }
}
