/*
 * Builds a PEM-style text block. The given head plus five dashes forms both the first and the last
 * line. Between them the data is Base64-encoded in 48-byte chunks, one chunk per CRLF-terminated
 * line.
 */
package com.dalleria.crypto;

import app.secure.SecureException;

/**
 * PemEncoder 클래스.
 */
public final class PemEncoder {

	// =============================================
	// Public Methods
	// =============================================

	/**
	 * PEM 형식으로 변환한다.
	 * 
	 * @param head
	 *            문자열 PEM 종류
	 * @param bodyData
	 *            바이트 PEM 데이터
	 * @return 문자열 PEM 데이터
	 * @throws SecureException
	 */
	public static String encodePem(String head, byte[] bodyData) throws SecureException {
		if (bodyData == null) {
			throw new SecureException(CipherTransform.xorDecode(""));
		}

		if (head == null) {
			throw new SecureException(XorCodec.xorString(""));
		}

		byte[] tmpBuf = new byte[48];

		String tmp = "";
		tmp += head;
		tmp += "-----";
		tmp += "\r\n";
		int i = 0;
		// Each full 48-byte chunk becomes one line; e.g. 100 bytes give two full lines and a third
		// for the 4 leftover bytes.
		for (i = 0; i < bodyData.length / 48; ++i) {
			System.arraycopy(bodyData, i * 48, tmpBuf, 0, 48);
			byte[] enodeBuf = Base64.encode(tmpBuf);
			tmp += new String(enodeBuf);
			tmp += "\r\n";
		}
		if (bodyData.length % 48 > 0) {
			tmpBuf = null;
			tmpBuf = new byte[bodyData.length % 48];
			System.arraycopy(bodyData, i * 48, tmpBuf, 0, bodyData.length % 48);
			byte[] enodeBuf = Base64.encode(tmpBuf);
			tmp += new String(enodeBuf);
			tmp += "\r\n";
		}
		tmp += "";
		tmp += head;
		tmp += "-----";
		tmp += "\r\n";

		return tmp;
	}

}
