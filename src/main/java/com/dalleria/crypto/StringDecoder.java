package com.dalleria.crypto;

public final class StringDecoder {
    // 끝에서부터 0x7c, 0x02 키를 번갈아 XOR
    public static String decode(String str) {
        int i=str.length() - 1;
        char chars[] = new char[str.length()];
        do
        {
            if(i < 0)
                break;
            char c = str.charAt(i);
            chars[i--] = (char)(c ^ 0x7c);
            if(i < 0)
                break;
            char c1 = str.charAt(i);
            chars[i--] = (char)(c1 ^ 2);
        } while(true);
        return new String(chars);
	}
	
}
