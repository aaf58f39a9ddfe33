/*
 * Carries a numeric error code and an optional detail text, and getMessage builds the text
 * reported for the code. A non-empty detail wins. Otherwise a listed set of codes takes its text
 * straight from the CryptoUtils provider, and any other code looks for a declared field of this
 * class whose name matches a decoded literal and whose int value equals the code, keeping the
 * provider text when none matches.
 */
package app.secure;

import com.dalleria.crypto.StringDecoder;
import com.dalleria.crypto.XorCodec;

import java.lang.reflect.Field;

/**
 * 보안 예외 클래스
 *
 * 오류 코드를 보관하고, 코드에 해당하는 오류 메시지를 제공한다.
 */
public class SecureException extends Exception
{
    public int code;
    private String detail = "";

    public SecureException()
    {
    }

    public SecureException(int code)
    {
        this.code = code;
    }

    /**
     * detail stays empty here, so getMessage ignores this message and builds the text from the
     * code instead.
     */
    public SecureException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public SecureException(String message)
    {
        super(message);
        this.detail = message;
    }

    @Override
    public String getMessage()
    {
        if (this.detail == null)
        {
            return super.getMessage();
        }

        if (this.detail.length() > 0)
        {
            return this.detail;
        }

        String errorMessage = "";
        switch (this.code)
        {
            // These codes skip the field search; both routes append the decoded separator, the
            // code and a decoded suffix, so -8501 yields the provider text, the separator, "-8501"
            // and then the suffix.
            case -8714:
            case -8506:
            case -8505:
            case -8504:
            case -8503:
            case -8502:
            case -8501:
            case -8352:
            case -8351:
            case -8141:
            case -8053:
            case -8052:
            case -8008:
            case -8000:
            case -8915:
            case -8914:
            case -8913:
            case -8912:
            case -8911:
                errorMessage = CryptoUtils.getProvider().errorMessage(this.code);
                return errorMessage + StringDecoder.decode("") + String.valueOf(this.code)
                        + XorCodec.xorString("");
        }

        String pre_define_name = CryptoUtils.getProvider().errorMessage(this.code);
        // Searches the fields this class declares; a field is used only if its name equals the
        // decoded literal and getInt on it returns code, and getInt on a non-int field throws
        // IllegalArgumentException, which is ignored.
        Field[] fields = SecureException.class.getDeclaredFields();
        for (Field f : fields)
        {
            if (f != null)
            {
                try
                {
                    if (XorCodec.xorString("").equals(f.getName()) && f.getInt(this) == this.code)
                    {
                        pre_define_name = f.getName();
                        break;
                    }
                }
                catch (IllegalArgumentException | IllegalAccessException e)
                {
                }
            }
        }
        errorMessage = pre_define_name;

        return errorMessage + StringDecoder.decode("") + String.valueOf(this.code)
                + XorCodec.xorString("");
    }

    /**
     * 에러 메시지 디코딩 (마지막 문자부터 0x6C, 0x09 키를 번갈아 적용)
     *
     * @param encoded 인코딩된 문자열
     * @return 디코딩된 문자열
     */
    public static String xorDecode(final String encoded)
    {
        // Because the walk starts at the end, the first character gets 0x6C when the length is odd
        // and 0x09 when it is even; for "ab", 'b' is XORed with 0x6C and 'a' with 0x09, an empty
        // string returns empty, and null throws NullPointerException.
        final int length = encoded.length();
        final char[] result = new char[length];

        int i = length - 1;
        while (i >= 0)
        {
            result[i] = (char) (encoded.charAt(i) ^ 0x6C);
            i--;
            if (i < 0)
            {
                break;
            }
            result[i] = (char) (encoded.charAt(i) ^ 0x09);
            i--;
        }

        return new String(result);
    }
}
