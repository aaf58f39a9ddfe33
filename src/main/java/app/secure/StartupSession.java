/*
 * Wraps and unwraps a key with AES in CBC mode with PKCS5 padding. Both directions go through one
 * private method that derives the AES key from the SHA-256 digest of the key hash string, so
 * unwrapping needs the same hash and IV that wrapping used.
 */
package app.secure;

import android.content.Context;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 세션 기반 클래스
 *
 * 인증서 키 해시로 만든 키(KEK)로 세션 키를 감싸고 푼다 (AES-CBC).
 */
public abstract class StartupSession
{
    protected Context context = null;

    // 설정되면 감싼 결과 앞에 붙일 IV
    protected static IvParameterSpec ivSpec = null;

    protected byte[] wrapKey(String keyHash, byte[] iv, byte[] key) throws SecureException
    {
        return this.process(Cipher.ENCRYPT_MODE, keyHash, iv, key);
    }

    protected byte[] unwrapKey(String keyHash, byte[] iv, byte[] wrapped) throws SecureException
    {
        return this.process(Cipher.DECRYPT_MODE, keyHash, iv, wrapped);
    }

    protected byte[] getAppTag(Context context)
    {
        return context.getPackageName().getBytes();
    }

    private byte[] process(int mode, String keyHash, byte[] iv, byte[] data) throws SecureException
    {
        // A null hash or null data throws -8002. Any other failure returns null instead of
        // throwing, so callers must check for null; this includes a null IV, bad padding on unwrap
        // or a missing algorithm.
        if (keyHash == null || data == null)
        {
            throw new SecureException(-8002);
        }
        try
        {
            byte[] kek = MessageDigest.getInstance("SHA-256").digest(keyHash.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(kek, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
