/*
 * Restores a string by XOR on each char, walking from the end and switching between two keys, so
 * the last char always takes the first key; the two public methods differ only in the pair they
 * pass.
 */
package app.secure;

/**
 * 문자열 디코더 (다른 디코더처럼 끝에서부터 두 키를 번갈아 XOR)
 */
public class BaseSession
{
    public static String xorDecode(String str)
    {
        return apply(str, 0x45, 0x1B);
    }

    public static String decode(String str)
    {
        return apply(str, 0x2C, 0x5E);
    }

    private static String apply(String str, int last, int other)
    {
        char[] result = new char[str.length()];
        for (int i = str.length() - 1; i >= 0; i--)
        {
            result[i] = (char) (str.charAt(i) ^ last);
            if (--i < 0) break;
            result[i] = (char) (str.charAt(i) ^ other);
        }
        return new String(result);
    }
}
