package app.secure;

/**
 * 전역 정적 설정 값
 */
public class Settings2
{
    public static int defaultLevel = 1;

    public static int modeValue = 0;

    public static int lastError = 0;
}
