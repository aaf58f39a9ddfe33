package app.secure;

import android.content.Context;

/**
 * 저장소 기반 클래스
 *
 * 앱 컨텍스트와, CertificateData가 개인키 파일을 읽을 때 쓰는 키 파일 상태를 보관한다.
 */
public abstract class BaseStore
{
    static Context context = null;

    private static Status status = Status.DEFAULT;

    enum Status
    {
        // 기본 개인키 파일 (signPri.key), 변환 없음
        DEFAULT(0x6500, 0);

        private final int baseCode;
        private final int keyLength;

        Status(int baseCode, int keyLength)
        {
            this.baseCode = baseCode;
            this.keyLength = keyLength;
        }

        public int getBaseCode()
        {
            return this.baseCode;
        }
    }

    static Status getStatus()
    {
        return BaseStore.status;
    }

    // 기본이 아닌 코드는 다른 이름의 키 파일을 가리킨다
    static boolean hasFormatCode(int code)
    {
        return code != Status.DEFAULT.getBaseCode();
    }

    // 기본 코드보다 큰 코드의 키 파일은 네이티브 변환을 거친다
    static boolean isSecureCode(int code)
    {
        return code > Status.DEFAULT.getBaseCode();
    }

    static int getKeyLength(Status s)
    {
        return s.keyLength;
    }

    /**
     * 비밀번호로 개인키 복호화에 쓸 키 데이터를 만든다 (호출한 쪽이 사용 후 지운다)
     */
    byte[] buildKeyBlob(CertificateData certData, byte[] passwordData) throws SecureException
    {
        if (certData == null || passwordData == null)
        {
            throw new SecureException(-8501);
        }
        return passwordData.clone();
    }
}
