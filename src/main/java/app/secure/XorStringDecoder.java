package app.secure;

public final class XorStringDecoder {
    // Walks the text from the end, alternating XOR keys 0x0c and 0x2a.
    public static String decodeString(String encryptedText) {
        int n = encryptedText.length();
        char[] result = new char[n];
        int idx = n - 1;
        while (idx >= 0) {
            char c = encryptedText.charAt(idx);
            int next = idx - 1;
            result[idx] = (char) (c ^ 0xc);
            if (next < 0) {
                break;
            }
            idx = next - 1;
            result[next] = (char) (encryptedText.charAt(next) ^ 0x2a);
        }
        return new String(result);
    }
}
