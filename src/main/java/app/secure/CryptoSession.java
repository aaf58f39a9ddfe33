/*
 * Builds a key-transport packet from caller data, a key and an application tag, using the wrapKey,
 * unwrapKey and getAppTag helpers it calls, with the certificate's decoded key hash as input. With
 * an extra key, the certificate's payload file and that key are joined and split into an IV and a
 * seed for unwrapKey. Without one, a random 32-byte key is wrapped and the wrap output is split
 * into the certKey and sessionKey fields. The packet is data, then the key, then the tag.
 */
package app.secure;

import android.content.Context;

import javax.crypto.spec.IvParameterSpec;

/**
 * 암호화 세션 클래스
 *
 * StartupSession을 상속하며, 인증서 기반 키 준비 및 패킷 조립을 담당한다.
 */
public final class CryptoSession extends StartupSession
{
    /**
     * Start as 32-byte buffers; each buildPacket call replaces or fills them, so they hold the key
     * material from the last call.
     */
    byte[] certKey = new byte[32];
    byte[] sessionKey = new byte[32];

    public CryptoSession(final Context context)
    {
        this.context = context;
    }

    /**
     * Joins key1 then key2. With a 32-byte key1 the joined bytes are split into output1 and then
     * output2, which needs at least output1.length + output2.length bytes or arraycopy throws
     * IndexOutOfBoundsException; buildPacket's 16-byte iv and 48-byte seed take exactly 64 bytes,
     * i.e. two 32-byte keys. Otherwise output1 is left untouched and output2 must hold the whole
     * join.
     */
    private void mixKeys(final byte[] key1, final byte[] key2, final byte[] output1, final byte[] output2)
    {
        final int totalLen = key1.length + key2.length;
        final byte[] combined = new byte[totalLen];

        if (key1.length == 32)
        {
            // 32바이트 키: 결합 결과를 두 출력 버퍼로 나눈다
            System.arraycopy(key1, 0, combined, 0, key1.length);
            System.arraycopy(key2, 0, combined, key1.length, key2.length);
            System.arraycopy(combined, 0, output1, 0, output1.length);
            System.arraycopy(combined, output1.length, output2, 0, output2.length);
        }
        else
        {
            System.arraycopy(key1, 0, combined, 0, key1.length);
            System.arraycopy(key2, 0, combined, key1.length, key2.length);
            System.arraycopy(combined, 0, output2, 0, totalLen);
        }
    }

    /**
     * 역순 키 결합
     *
     * @param key1    첫 번째 키
     * @param key2    두 번째 키, null이면 복사 모드
     * @param output1 첫 번째 출력 버퍼
     * @param output2 두 번째 출력 버퍼
     */
    private void mixKeysReversed(final byte[] key1, final byte[] key2, final byte[] output1, final byte[] output2)
    {
        // With key2 present its bytes come first, so the IV from buildPacket lands at the start of
        // certKey. With key2 null, key1 alone is split; buildPacket sizes the outputs as
        // key1.length - 32 and 32, so a 48-byte key1 gives 16 bytes and then the last 32.
        if (key2 != null)
        {
            // 두 개의 키를 역순으로 연결
            final byte[] combined = new byte[key1.length + key2.length];
            System.arraycopy(key2, 0, combined, 0, key2.length);
            System.arraycopy(key1, 0, combined, key2.length, key1.length);
            System.arraycopy(combined, 0, output1, 0, output1.length);
            System.arraycopy(combined, output1.length, output2, 0, output2.length);
        }
        else
        {
            // 단일 키 복사
            System.arraycopy(key1, 0, output1, 0, output1.length);
            System.arraycopy(key1, output1.length, output2, 0, output2.length);
        }
    }

    /**
     * 인증서 키로 키를 준비한 뒤 데이터, 키, 앱 태그를 결합한 패킷을 만든다.
     */
    public byte[] buildPacket(final byte[] data, final byte[] extraKey,
                              final CertificateData certData, final int algorithmId)
            throws SecureException
    {
        final byte[] iv = new byte[16];

        String keyHash = certData.getDecodedKey();
        byte[] wrappedKey = null;

        if (extraKey != null)
        {
            this.certKey = certData.readPayload(algorithmId);
            this.sessionKey = extraKey;

            if (this.certKey == null)
            {
                throw new SecureException(-8071);
            }

            // A 32-byte payload gets a fixed 48-byte seed because the first 16 of the 64 joined
            // bytes go to iv; any other length sends the whole join to seed and leaves iv as
            // allocated.
            final int totalLen = (this.certKey.length == 32 ? 48 : this.certKey.length + extraKey.length);
            byte[] seed = new byte[totalLen];

            mixKeys(this.certKey, extraKey, iv, seed);

            wrappedKey = unwrapKey(keyHash, iv, seed);

            if (wrappedKey == null)
            {
                throw new SecureException(-8074);
            }
        }
        else
        {
            wrappedKey = CryptoUtils.randomBytes(32);
            byte[] kekResult = wrapKey(keyHash, iv, wrappedKey);

            final IvParameterSpec ivSpec = StartupSession.ivSpec;
            if (ivSpec != null)
            {
                // Both buffers keep their current sizes, which on a first call are the initial 32
                // bytes each, so the wrap output plus the IV must supply at least 64 bytes.
                mixKeysReversed(kekResult, ivSpec.getIV(), this.certKey, this.sessionKey);
            }
            else
            {
                this.certKey = new byte[kekResult.length - 32];
                this.sessionKey = new byte[32];
                mixKeysReversed(kekResult, null, this.certKey, this.sessionKey);
            }
        }

        // 앱 태그
        byte[] tag = getAppTag(this.context);

        // 데이터 + 키 + 태그 결합
        byte[] packet = new byte[data.length + wrappedKey.length + tag.length];
        // Lengths add up directly: 100 data bytes, a 32-byte key and a 20-byte tag make a 152-byte
        // packet.
        System.arraycopy(data, 0, packet, 0, data.length);
        System.arraycopy(wrappedKey, 0, packet, data.length, wrappedKey.length);
        System.arraycopy(tag, 0, packet, data.length + wrappedKey.length, tag.length);

        // The copies into packet are made before the three arrays are handed to CryptoUtils.wipe,
        // and that includes the caller's data array.
        CryptoUtils.wipe(data);
        CryptoUtils.wipe(wrappedKey);
        CryptoUtils.wipe(tag);

        return packet;
    }

}
