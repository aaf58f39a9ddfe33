package com.dalleria.crypto;

import java.io.Serializable;

public final class IntArrays implements Serializable {

	// =============================================
	// Public Methods
	// =============================================

	/**
	 * int를 Byte 배열로 변환하는 함수.
	 * 
	 * @param data
	 *            정수형 정보
	 * @param dataLength
	 *            정수형 사이즈
	 */
	public static byte[] toBytes(int data[], int dataLength) {
		byte bytes[] = new byte[dataLength];

		for (int i = 0; i < dataLength; ++i) {
			bytes[dataLength - i - 1] = (byte) ((data[i >>> 2] >>> ((i & 3) << 3)) & 0xFF);
		}
		return bytes;
	}

	/**
	 * bytes배열을 int 배열로 변환하는 함수.
	 * 
	 * @param bytes
	 *            바이트 데이터
	 */
	public static int[] toInts(byte[] bytes) {
		int data[] = new int[(bytes.length + 3) / 4];

		for (int i = 0; i < bytes.length; ++i) {
			data[i >>> 2] ^= (bytes[bytes.length - i - 1] & 0xFF) << ((i & 3) * 8);
		}

		return data;
	}

	public static String flipChars(String _Data) {
		int i = _Data.length();
		char ac[] = new char[i];
		do {
			if (--i < 0)
				break;
			ac[i] = (char) (_Data.charAt(i) ^ 1);
			if (--i < 0)
				break;
			ac[i] = (char) (_Data.charAt(i) ^ 0x36);
		} while (true);
		return new String(ac);
	}
}
