package app.secure;

/**
 * 인코딩 도우미: CryptoUtils.encodeToString과 같다 (3 = Base64, 2 = 16진수)
 */
public final class RSKSWUtils
{
    public static String encode(byte[] data, int mode) throws SecureException
    {
        return CryptoUtils.encodeToString(data, mode);
    }
}
