/*
 * Turns a password and salt into key material and uses it to decrypt a ciphertext and strip its
 * padding, with an integer mode choosing the scheme. The mode starts as 4 when key material is
 * supplied and 15 otherwise, and setMode can change it before a decrypt call. deriveKey hashes
 * password||salt with ShaDigest and also overwrites the key field, which the decrypt methods then
 * read. pbkdf2 chains CipherTransform calls, and prfExpand hashes a 64-byte diversifier block with
 * a 128-byte salt/password block. Both decrypt methods end with the same first-byte and
 * trailing-padding check.
 */
package com.dalleria.crypto;

import app.secure.BaseSession;
import app.secure.SecureException;
import java.util.Arrays;

public final class CipherEngine {
    /**
     * Picks the branch in deriveKey and the decrypt methods; the values handled here are 3, 4, 12,
     * 15 and 20.
     */
    private int mode;
    /**
     * Holds a copy of the constructor's key material, or nothing for the no-argument constructor;
     * deriveKey replaces it.
     */
    private byte[] key;

    public CipherEngine(byte[] keyMaterial) {
        this.mode = 4;
        this.key = new byte[keyMaterial.length];
        System.arraycopy(keyMaterial, 0, this.key, 0, keyMaterial.length);
    }

    public CipherEngine() {
        this.mode = 15;
    }

    public byte[] deriveKey(byte[] password, byte[] salt, int iterations, int outputLength) throws SecureException {
        byte[] material;
        // Output lengths above 20 are rejected for modes 4, 15 and 20, so the copy out of hash
        // below reads at most its first 20 bytes.
        if ((outputLength > 20 && this.mode == 4) || ((outputLength > 20 && this.mode == 15) || (outputLength > 20 && this.mode == 20))) {
            throw new SecureException(CipherTransform.xorDecode(""));
        }
        // Any other mode fails here, before any hashing is done.
        if (this.mode != 4 && this.mode != 15 && this.mode != 20) {
            throw new SecureException(BaseSession.xorDecode(""));
        }
        byte[] combined = new byte[password.length + salt.length];
        System.arraycopy(password, 0, combined, 0, password.length);
        System.arraycopy(salt, 0, combined, password.length, salt.length);
        ShaDigest digest = new ShaDigest();
        byte[] hash = digest.digest(combined);
        // iterations is the total number of digest rounds: a value of 1 or less gives a single
        // digest of password||salt, and 3 gives three chained digests.
        for (int i = 1; i < iterations; i++) {
            hash = digest.digest(hash);
        }
        byte[] result = new byte[outputLength];
        System.arraycopy(hash, 0, result, 0, outputLength);
        // Mode 4 sets the new key to the 16 ASCII bytes of the literal. Modes 15 and 20 digest
        // bytes 16 to 19 of the final hash and keep the first 16 bytes of that digest.
        if (this.mode == 4) {
            material = new byte[16];
            System.arraycopy("0123456789012345".getBytes(), 0, material, 0, 16);
        } else if (this.mode == 15 || this.mode == 20) {
            byte[] subset = new byte[4];
            System.arraycopy(hash, 16, subset, 0, 4);
            byte[] digestResult = digest.digest(subset);
            material = new byte[16];
            System.arraycopy(digestResult, 0, material, 0, 16);
        } else {
            throw new SecureException(BaseSession.xorDecode(""));
        }
        // This is a side effect that decryptAndUnpad relies on: it must call deriveKey before it
        // reads this.key.
        this.key = material;
        // Only the joined copy is zeroed; the caller's password and salt arrays are left
        // unchanged.
        for (int i = 0; i < combined.length; i++) {
            combined[i] = 0;
        }
        return result;
    }

    /**
     * Uses CipherTransform, keyed by the password, as a PRF with a 20-byte output. For each
     * 1-based block index, U1 = PRF(salt || big-endian index), each later U is the PRF of the
     * previous U, and uBuf holds the XOR of all of them. With dkLen 16 one block runs and 16 bytes
     * are kept; with dkLen 24 two blocks give 20 + 4 bytes.
     */
    public byte[] pbkdf2(byte[] password, byte[] salt, int iterations, int dkLen) throws SecureException {
        int clen = 20;
        byte[] derived = new byte[dkLen];
        byte[] blockBuf = new byte[4];
        byte[] uBuf = new byte[clen];
        int blockIndex = 1;
        int remaining = dkLen;
        int offset = 0;
        while (remaining > 0) {
            // Encodes the block index as 4 big-endian bytes, then post-increments it for the next
            // block.
            blockBuf[0] = (byte) (blockIndex >>> 24);
            blockBuf[1] = (byte) (blockIndex >>> 16);
            blockBuf[2] = (byte) (blockIndex >>> 8);
            blockBuf[3] = (byte) blockIndex++;
            CipherTransform prf = new CipherTransform();
            byte[] saltAndBlock = new byte[salt.length + blockBuf.length];
            System.arraycopy(salt, 0, saltAndBlock, 0, salt.length);
            System.arraycopy(blockBuf, 0, saltAndBlock, salt.length, blockBuf.length);
            byte[] u = prf.transform(saltAndBlock, password);
            // Resets uBuf to U1 for each block so that XORs from earlier blocks do not carry over.
            System.arraycopy(u, 0, uBuf, 0, clen);
            for (int i = 2; i <= iterations; i++) {
                prf = new CipherTransform();
                // Overwrites u in place with the first 20 bytes of the next PRF output, so the
                // following round chains from it.
                System.arraycopy(prf.transform(u, password), 0, u, 0, clen);
                for (int j = 0; j < clen; j++) {
                    int idx = j;
                    uBuf[idx] = (byte) (uBuf[idx] ^ u[j]);
                }
            }
            // Only the final block can be shorter than 20 bytes. For dkLen 24, the second pass
            // copies the remaining 4 bytes into offset 20.
            if (remaining < clen) {
                System.arraycopy(uBuf, 0, derived, offset, remaining);
                offset += remaining;
                remaining = 0;
            } else {
                System.arraycopy(uBuf, 0, derived, offset, clen);
                remaining -= clen;
                offset += clen;
            }
        }
        return derived;
    }

    /**
     * Reads both byte vectors as multi-word unsigned integers and adds them with BigUnsigned,
     * taking the incremented result when the addition reports a carry. It then clips that to
     * maxFieldSize/4 ints and converts it back to bytes using its bit length.
     */
    public byte[] computeIntVector(byte[] vectorA, byte[] vectorB, int maxFieldSize) throws SecureException {
        if (vectorA == null || vectorB == null) {
            throw new SecureException(CipherTransform.xorDecode(""));
        }
        int[] arrA = IntArrays.toInts(vectorA);
        int[] arrB = IntArrays.toInts(vectorB);
        BigUnsigned bigUnsigned = new BigUnsigned();
        int carry = bigUnsigned.add(arrA, arrA.length, arrB, arrB.length);
        int[] sum = null;
        if (carry != 0) {
            sum = bigUnsigned.increment(bigUnsigned.result);
        }
        int[] trimmed = sum;
        // maxFieldSize is in bytes, so prfExpand's value of 64 allows at most 16 ints.
        int limit = maxFieldSize / 4;
        if (trimmed.length > limit) {
            int[] clipped = new int[limit];
            System.arraycopy(trimmed, 0, clipped, 0, clipped.length);
            trimmed = clipped;
        }
        int trimBits = BigUnsigned.bitLength(trimmed, trimmed.length);
        return IntArrays.toBytes(trimmed, trimBits);
    }

    public byte[] decryptAndUnpad(byte[] ciphertext, byte[] password, byte[] salt, int keyIterations) throws SecureException {
        byte[] decrypted;
        // Modes 4 and 15 derive 16 bytes as the third decryptBlock argument, and deriveKey's side
        // effect supplies this.key as the key.
        if (this.mode == 4 || this.mode == 15) {
            byte[] symKey = deriveKey(password, salt, keyIterations, 16);
            BlockDecryptor decryptor = new BlockDecryptor();
            decrypted = decryptor.decryptBlock(ciphertext, this.key, symKey);
        } else if (this.mode == 12) {
            // Mode 12 derives two 16-byte values with diversifiers 1 and 2. Diversifier 2 becomes
            // the decryption key and diversifier 1 the third argument.
            byte[] symKey = prfExpand(password, (byte) 1, salt, keyIterations, 16);
            byte[] hmacKey = prfExpand(password, (byte) 2, salt, keyIterations, 16);
            BlockDecryptor decryptor = new BlockDecryptor();
            decrypted = decryptor.decryptBlock(ciphertext, hmacKey, symKey);
        } else {
            byte[] symKey = deriveKey(password, salt, keyIterations, 16);
            SymmetricCipher cipher = new SymmetricCipher();
            decrypted = cipher.transform(ciphertext, this.key, symKey);
        }
        // Despite its name, padByte holds the total plaintext length.
        int padByte = decrypted.length;
        // The last byte gives the padding count, read unsigned as 0 to 255.
        int paddingLength = decrypted[padByte - 1] & 255;
        // The plaintext must begin with 0x30, the DER SEQUENCE tag; otherwise the result is null
        // rather than an exception.
        if (decrypted[0] != 48) {
            return null;
        }
        // Each of the last paddingLength bytes must equal that count. For example, a plaintext
        // ending 03 03 03 loses 3 bytes, and any mismatch returns null.
        for (int i = 0; i < paddingLength; i++) {
            if (decrypted[(padByte - 1) - i] != ((byte) paddingLength)) {
                return null;
            }
        }
        byte[] unpadded = new byte[padByte - paddingLength];
        System.arraycopy(decrypted, 0, unpadded, 0, unpadded.length);
        return unpadded;
    }

    /**
     * Uses the key from the constructor and derives only the third argument with pbkdf2.
     * legacyParams serves as the salt and algorithmType as the iteration count. Modes 4 and 15 use
     * BlockDecryptor, mode 20 uses SymmetricCipher, and mode 3 uses TripleDesDecryptor with a
     * 24-byte derived value.
     */
    public byte[] decryptWithAlgorithm(byte[] input, byte[] password, byte[] legacyParams, int algorithmType) throws SecureException {
        byte[] decrypted;
        byte[] symKey;
        if (this.mode == 4 || this.mode == 15) {
            symKey = pbkdf2(password, legacyParams, algorithmType, 16);
            BlockDecryptor decryptor = new BlockDecryptor();
            decrypted = decryptor.decryptBlock(input, this.key, symKey);
        } else if (this.mode == 20) {
            symKey = pbkdf2(password, legacyParams, algorithmType, 16);
            SymmetricCipher cipher = new SymmetricCipher();
            decrypted = cipher.transform(input, this.key, symKey);
        } else if (this.mode == 3) {
            symKey = pbkdf2(password, legacyParams, algorithmType, 24);
            TripleDesDecryptor triple = new TripleDesDecryptor();
            decrypted = triple.decrypt(input, this.key, symKey);
        } else {
            decrypted = null;
        }
        int padByte = decrypted.length;
        int paddingLength = decrypted[padByte - 1] & 255;
        if (decrypted[0] != 48) {
            return null;
        }
        for (int i = 0; i < paddingLength; i++) {
            if (decrypted[(padByte - 1) - i] != ((byte) paddingLength)) {
                return null;
            }
        }
        byte[] unpadded = new byte[padByte - paddingLength];
        System.arraycopy(decrypted, 0, unpadded, 0, unpadded.length);
        return unpadded;
    }

    /**
     * Builds a 64-byte block filled with the diversifier byte, plus a 128-byte block made of salt
     * repeated over 64 bytes followed by the encoded password repeated over 64 bytes. It hashes
     * their concatenation iterations times. The hash is then added into each 64-byte half of the
     * second block, and the hash output forms the key bytes.
     */
    byte[] prfExpand(byte[] password, byte block, byte[] salt, int iterations, int keyLen) throws SecureException {
        if (password == null || salt == null) {
            throw new SecureException(BaseSession.xorDecode(""));
        }
        // keyLen above 16 is rejected, so only one hash block is ever needed.
        if (keyLen > 16 || keyLen > 16) {
            throw new SecureException(CipherTransform.xorDecode(""));
        }
        // Each password byte becomes 0x00 followed by that byte, with two zero bytes at the end.
        // For example, the two bytes "ab" become 00 61 00 62 00 00, six bytes in all.
        byte[] passwordUtf16 = new byte[(password.length * 2) + 2];
        int index = 0;
        int j = 0;
        while (j < password.length) {
            int idx = index;
            int index2 = idx + 1;
            passwordUtf16[idx] = 0;
            passwordUtf16[index2] = password[j];
            j++;
            index = index2 + 1;
        }
        passwordUtf16[index] = 0;
        passwordUtf16[index + 1] = 0;
        byte[] b1 = new byte[64];
        Arrays.fill(b1, block);
        int b2Len = 128;
        byte[] b2 = new byte[b2Len];
        // Copies the salt repeatedly and truncates the last copy. A 20-byte salt fills 20 + 20 +
        // 20 + 4 bytes.
        for (int i = 0; i < b1.length; i += salt.length) {
            int remaining = b1.length - i;
            int copies = salt.length;
            System.arraycopy(salt, 0, b2, i, remaining > copies ? copies : remaining);
        }
        for (int i2 = b1.length; i2 < b2Len; i2 += passwordUtf16.length) {
            int remaining2 = b2Len - i2;
            int copies2 = passwordUtf16.length;
            System.arraycopy(passwordUtf16, 0, b2, i2, remaining2 > copies2 ? copies2 : remaining2);
        }
        int total = keyLen;
        // With keyLen 16, this gives 16/20 + 1 = 1 block.
        int blocks = (total / 20) + 1;
        byte[] derived = new byte[total];
        ShaDigest hash = new ShaDigest();
        for (int i3 = 0; i3 < blocks; i3++) {
            byte[] input2 = new byte[b1.length + b2Len];
            System.arraycopy(b1, 0, input2, 0, b1.length);
            System.arraycopy(b2, 0, input2, b1.length, b2Len);
            byte[] ai = hash.digest(input2);
            for (int j2 = 1; j2 < iterations; j2++) {
                ai = hash.digest(ai);
            }
            // Repeats the 20-byte hash to fill 64 bytes: three full copies and then 4 bytes.
            byte[] cICi = new byte[64];
            for (int j3 = 0; j3 < 64; j3 += 20) {
                int remaining3 = 64 - j3;
                int copyLen = remaining3;
                if (copyLen > 20) {
                    copyLen = 20;
                }
                System.arraycopy(ai, 0, cICi, j3, copyLen);
            }
            byte[] chunk = new byte[64];
            // Each 64-byte half of b2 is replaced by its sum with the repeated hash, clipped to 64
            // bytes.
            for (int j4 = 0; j4 < b2Len; j4 += chunk.length) {
                System.arraycopy(b2, j4, chunk, 0, chunk.length);
                byte[] modified = computeIntVector(chunk, cICi, 64);
                System.arraycopy(modified, 0, b2, j4, modified.length);
            }
            // For the single block used with keyLen 16, this branch runs with copyLen 16, because
            // ai.length (20) is greater than total, and it copies to offset 0.
            if (i3 < blocks - 1) {
                System.arraycopy(ai, 0, derived, ai.length * i3, ai.length);
            } else {
                int remaining4 = ai.length * i3;
                int copyLen2 = ai.length > total ? total : total - ai.length;
                System.arraycopy(ai, 0, derived, remaining4, copyLen2);
            }
        }
        return derived;
    }

    /**
     * Replaces the constructor's mode; call it before deriving or decrypting so that the intended
     * branch runs.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
