/*
 * Parses and builds length-prefixed binary packets and sets up session values for them.
 * buildPacket writes a two-byte code and a length at bytes 0–3, which getHeaderCode and
 * getPayloadLength read back. Incoming bodies are walked field by field: getLengthPrefixed reads a
 * one-byte-prefixed field, getBodyBytes reads the two-byte-prefixed field after it, and
 * decryptPayload reads the next one and hands it to decryptBlock. createSessionTable fills a
 * Hashtable whose "SESSIONKEY" entry getStoredBytes reads back. No instance state is kept, and
 * only createSessionTable reads the static Settings2 values.
 */
package com.dalleria.crypto;

import app.secure.SecureException;
import app.secure.Settings2;
import app.text.XorText;
import java.security.SecureRandom;
import java.util.Hashtable;

public class PacketCodec extends Settings2 {
	/**
	 * 전문 길이 추출
	 */
	protected int getPayloadLength(byte[] d) throws SecureException {
		// Bytes 2–3 hold a big-endian length; e.g. 0x01,0x00 gives 256, which passes the 40–8192
		// check and returns 216.
		int msgLen = d[2] & 0xFF;

		msgLen = msgLen * 256 + ((d[3] & 0xFF));

		if (msgLen <= 0 || msgLen > 8192 || msgLen < 40) {
			throw new SecureException("");
		}

		msgLen -= 40;

		return msgLen;
	}

	/**
	 * Decodes the field from getBodyBytes with the platform default charset, or returns an empty
	 * string when the body is empty or too short to hold a body length.
	 */
	protected String getTextBody(byte[] _Body) {
		byte[] data = getBodyBytes(_Body);
		if (data == null) {
			return "";
		}

		return new String(data);
	}

	/**
	 * 파라메터의 Hashtable에서 키에 해당하는 바이트 배열 값을 return
	 * 
	 * @param ht
	 *            Hashtable
	 * @return byte[]
	 */
	protected byte[] getStoredBytes(Hashtable ht) {
		// The cast fails with ClassCastException if the entry is not a byte array, and a missing
		// key gives null; createSessionTable stores the hex session key here as bytes.
		return (byte[]) ht.get("SESSIONKEY");
	}

	/**
	 * Walks past the first and second fields, each a two-byte big-endian length followed by its
	 * bytes, and returns the third.
	 */
	protected byte[] getThirdField(byte[] response) {

		int idx = 0;
		int fieldLen;

		idx += getFirstField(response).length;
		idx += 2;

		fieldLen = response[idx] & 0xFF;
		fieldLen *= 256;
		fieldLen += response[idx + 1] & 0xFF;

		idx += 2;
		idx += fieldLen;

		fieldLen = response[idx] & 0xFF;
		fieldLen *= 256;
		fieldLen += response[idx + 1] & 0xFF;

		byte[] fieldData = new byte[fieldLen];
		System.arraycopy(response, idx + 2, fieldData, 0, fieldLen);

		return fieldData;
	}

	/**
	 * An empty array makes getLengthPrefixed return null, so new String then throws
	 * NullPointerException.
	 */
	protected String getHeaderString(byte[] _HeaderBytes) {

		byte[] data = getLengthPrefixed(_HeaderBytes);
		return new String(data);
	}

	protected Hashtable createSessionTable() {
		byte encryptedSessionKey[] = new byte[20];
		byte serialNumberVID[] = new byte[16];
		byte specialName[] = new byte[16];
		byte randomBytes[] = null;
		Hashtable sessionMap = new Hashtable();
		String randomBytesString = "";

		try {
			randomBytes = CryptoUtil.randomBytes(12);
		} catch (SecureException e) {
			e.printStackTrace();
			// If CryptoUtil fails, SecureRandom still supplies the 12 bytes.
			randomBytes = new byte[12];
			new SecureRandom().nextBytes(randomBytes);
		}

		for (int i = 0; i < 12; ++i) {

			// Maps each byte to an ASCII digit; e.g. 0xFF is 255, 255 % 10 = 5, giving '5'. The
			// native call receives these digits, not the raw bytes.
			randomBytes[i] = (byte) (0x30 + ((randomBytes[i] & 0xFF) % 10));
		}

		randomBytesString = new String(randomBytes, 0, 12);

		// Settings2.lastError picks the native routine that gets the buffers; if it matches
		// neither value, no native call is made.
		if (Settings2.lastError == Settings2.modeValue) {
			KSNative.getInstance().icrpcore(encryptedSessionKey, specialName, serialNumberVID, randomBytes,
					randomBytes.length);
		} else if (Settings2.lastError == Settings2.defaultLevel) {
			KSNative.getInstance().icrpcore2(encryptedSessionKey, specialName, serialNumberVID, randomBytes,
					randomBytes.length);
		}

		String hexSessionKey = HexCodec.toHexLower(encryptedSessionKey);

		// SESSIONKEY holds the hex text of the 20-byte buffer as bytes, NUMBER the 12-digit
		// string, SEEDKEY and SEEDIV the 16-byte buffers themselves.
		sessionMap.put("SESSIONKEY", hexSessionKey.getBytes());
		sessionMap.put("NUMBER", randomBytesString);

		sessionMap.put("SEEDKEY", specialName);
		sessionMap.put("SEEDIV", serialNumberVID);

		return sessionMap;
	}

	/**
	 * Layout: bytes 0–1 command code, 2–3 big-endian length, key from byte 4, header length at 44
	 * (low 8 bits only), header from 45. The key is expected in bytes 4–43, and the command code
	 * needs at least two bytes.
	 */
	protected byte[] buildPacket(String _CommandCode, byte[] _encryptedOutputKey, byte[] _EncSessionKeyHeader_Bytes)
			throws SecureException {
		byte response[] = null;
		if (_encryptedOutputKey == null) {
			throw new SecureException("");
		}
		int resLen = 45 + (_EncSessionKeyHeader_Bytes.length);

		response = new byte[resLen];
		byte headerBytes[] = _CommandCode.getBytes();

		for (int i = 0; i < 2; ++i) {
			// Adding onto a fresh zero byte copies the code's first two bytes.
			response[i] += headerBytes[i];
		}

		// With a 40-byte key, subtracting 40 as getPayloadLength does leaves 1 + header length.
		int totalLenVal = _encryptedOutputKey.length + 1 + (_EncSessionKeyHeader_Bytes.length);

		response[2] = (byte) ((totalLenVal >>> 8) & 0xFF);
		response[3] = (byte) (totalLenVal & 0xFF);

		System.arraycopy(_encryptedOutputKey, 0, response, 4, (_encryptedOutputKey.length));

		response[44] = (byte) ((_EncSessionKeyHeader_Bytes.length) & 0xFF);

		System.arraycopy(_EncSessionKeyHeader_Bytes, 0, response, 45, (_EncSessionKeyHeader_Bytes.length));

		return response;
	}

	protected byte[] decryptPayload(byte[] _Body, byte[] _sessionKeyBytes, byte[] _initialVector)
			throws SecureException, SecureException {
		if (_Body == null) {
			throw new SecureException("");
		}

		if (_sessionKeyBytes == null) {
			throw new SecureException("");
		}

		if (_initialVector == null) {
			throw new SecureException("");
		}

		int idx = 0;
		int fieldLen;

		// Offset of the next field: prefix byte plus its data, then 2 length bytes plus the body;
		// e.g. prefix length 2 and body length 3 give idx 8.
		idx += getLengthPrefixed(_Body).length;
		idx += 1 + (getBodyBytes(_Body)).length;
		idx += 2;

		fieldLen = _Body[idx] & 0xFF;
		fieldLen *= 256;
		fieldLen += _Body[idx + 1] & 0xFF;

		byte encBytes[] = new byte[fieldLen];
		byte dataBytes[] = new byte[fieldLen];

		System.arraycopy(_Body, idx + 2, encBytes, 0, fieldLen);

		return decryptBlock(encBytes, _sessionKeyBytes, _initialVector);
	}

	/**
	 * Reads a two-byte big-endian length at offset 0 and copies that many bytes from offset 2.
	 */
	protected byte[] getFirstField(byte[] _Body) {
		int fieldLen = _Body[0] & 0xFF;
		fieldLen *= 256;
		fieldLen += _Body[1] & 0xFF;

		byte[] data = new byte[fieldLen];
		System.arraycopy(_Body, 2, data, 0, fieldLen);

		return data;
	}

	/**
	 * Same walk as getThirdField with one more skip, returning the fourth field.
	 */
	protected byte[] getFourthField(byte[] response) {

		int idx = 0;
		int fieldLen;

		idx += getFirstField(response).length;
		idx += 2;

		fieldLen = response[idx] & 0xFF;
		fieldLen *= 256;
		fieldLen += response[idx + 1] & 0xFF;

		idx += 2;
		idx += fieldLen;

		fieldLen = response[idx] & 0xFF;
		fieldLen *= 256;
		fieldLen += response[idx + 1] & 0xFF;

		idx += 2;
		idx += fieldLen;

		fieldLen = response[idx] & 0xFF;
		fieldLen *= 256;
		fieldLen += response[idx + 1] & 0xFF;

		byte[] fieldData = new byte[fieldLen];

		System.arraycopy(response, idx + 2, fieldData, 0, fieldLen);
		return fieldData;
	}

	protected byte[] decryptBlock(byte encBytes[], byte sesKeyBytes[], byte IVectorBytes[])
			throws SecureException, SecureException {
		if (encBytes == null) {
			throw new SecureException("");
		}
		if (sesKeyBytes == null) {
			throw new SecureException("");
		}
		if (IVectorBytes == null) {
			throw new SecureException("");
		}
		BlockDecryptor decoder = new BlockDecryptor();
		byte decodByte[] = decoder.decryptBlock(encBytes, sesKeyBytes, IVectorBytes);

		// The last decrypted byte gives how many trailing bytes to drop, at most 16; e.g. 32 bytes
		// ending in 0x04 return the first 28.
		int decoderLength = decodByte[decodByte.length - 1];
		if (decoderLength > 16) {
			throw new SecureException("");
		}

		byte decryptedByte[] = new byte[decodByte.length - decoderLength];
		System.arraycopy(decodByte, 0, decryptedByte, 0, decodByte.length - decoderLength);
		return decryptedByte;
	}

	/**
	 * Returns the two command-code bytes that buildPacket writes at offsets 0–1.
	 */
	protected String getHeaderCode(byte[] body) {
		byte[] rc = new byte[2];
		for (int i = 0; i < 2; i++) {
			rc[i] = body[i];
		}
		return new String(rc);
	}

	protected byte[] getBodyBytes(byte[] _Body) {

		if (_Body.length == 0) {
			return null;
		}

		int lengthFieldLen = (getLengthPrefixed(_Body)).length;

		// Needs room for the prefix byte, its data and the two body-length bytes.
		if (lengthFieldLen + 3 > _Body.length) {
			return null;
		}

		// e.g. 02 a b 00 01 z gives a body of z.
		int bodyLen = _Body[lengthFieldLen + 1] & 0xFF;
		bodyLen *= 256;
		bodyLen += _Body[lengthFieldLen + 2] & 0xFF;

		byte bodyData[] = new byte[bodyLen];
		System.arraycopy(_Body, lengthFieldLen + 3, bodyData, 0, bodyLen);

		return bodyData;
	}

	/**
	 * 배열 첫번쨰가 길이값
	 */
	protected byte[] getLengthPrefixed(byte[] _Body) {
		if (_Body.length == 0) {
			return null;
		}
		int len = _Body[0];
		byte[] data = new byte[len];
		System.arraycopy(_Body, 1, data, 0, len);
		return data;
	}

	/**
	 * Skips the first field and copies the second; e.g. 00 03 a b c 00 02 x y yields x y, read
	 * from index 5.
	 */
	protected byte[] getSecondField(byte[] response) {
		int idx = 0;
		int fieldLen;

		idx += getFirstField(response).length;
		idx += 2;

		fieldLen = response[idx] & 0xFF;
		fieldLen *= 256;
		fieldLen += response[idx + 1] & 0xFF;

		byte[] fieldData = new byte[fieldLen];

		System.arraycopy(response, idx + 2, fieldData, 0, fieldLen);

		return fieldData;
	}
}
