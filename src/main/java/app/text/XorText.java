package app.text;

/**
 * XOR text de-obfuscation helper.
 *
 * Keys 0x79 and 0x4E are applied alternately, starting from the last character.
 */
public final class XorText
{
    /**
     * Decode an XOR-obfuscated string.
     *
     * @param encoded The obfuscated string literal
     * @return decoded plain-text string
     */
    public static String xorDecode(final String encoded)
    {
        final int length = encoded.length();
        final char[] result = new char[length];

        // walk backwards: last char uses 0x79, the one before it 0x4E, and so on
        int i = length - 1;
        while (i >= 0)
        {
            result[i] = (char)(encoded.charAt(i) ^ 0x79);
            i--;
            if (i < 0)
            {
                break;
            }
            result[i] = (char)(encoded.charAt(i) ^ 0x4E);
            i--;
        }

        return new String(result);
    }
}
