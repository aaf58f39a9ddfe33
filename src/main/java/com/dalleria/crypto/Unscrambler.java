/*
 * XORs characters from the end of the string, alternating 0x3f for the last and 0xb for the one
 * before.
 */
package com.dalleria.crypto;

public final class Unscrambler {
	public static String unscramble(String _Data) {
		int i = _Data.length();
		char ac[] = new char[i];
		do {
			if (--i < 0)
				break;
			ac[i] = (char) (_Data.charAt(i) ^ 0x3f);
			if (--i < 0)
				break;
			ac[i] = (char) (_Data.charAt(i) ^ 0xb);
		} while (true);
		return new String(ac);
	}

}
