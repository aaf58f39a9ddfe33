/*
 * Thin wrappers around the KSNative singleton for random bytes, hashing, HMAC and symmetric
 * decryption. Each checks its arguments, lets the native call write into a buffer it allocated,
 * and treats the returned value as a length or a negative status. The valid bytes are copied into
 * an exactly sized array, and failures become SecureException carrying the status and a message
 * from describeError.
 */
package com.dalleria.crypto;

import app.secure.SecureException;

public final class CryptoUtil
{

	/**
	 * Builds the failure text from fixed fragments, errorMessage(code) and the numeric code.
	 */
	private static String describeError(int code) {
		return new StringBuilder().insert(0, HexCodec.xorDecode("")).append(errorMessage(code)).append(StringDecoder.decode("")).append(code).append(HexCodec.xorDecode("")).toString();
		}

	public static byte[] randomBytes(int byteCount) throws SecureException {
		// Zero or negative counts fail with -8002 before the native call.
		if(byteCount <= 0)
		throw new SecureException(-8002);
		byte buffer[] = new byte[byteCount];
		// A negative status means failure; otherwise the whole buffer is returned.
		int status = KSNative.getInstance().getRandom(buffer, byteCount);
		if(status < 0)
		throw new SecureException(status, new StringBuilder().insert(0, StringDecoder.decode("")).append(describeError(status)).toString());
		else
		return buffer;
		}

	public static String errorMessage(int code)
	{
		// default sits between cases, but Java still matches the listed codes to their own cases;
		// all other codes get the default text.
		switch(code)
		{
		case -6114: 
			return HexCodec.xorDecode("");

		default:
			return StringDecoder.decode("");

		case -6069: 
		case -6066: 
		case -2501: 
			return StringDecoder.decode("");

		case -6062: 
		case -2511: 
			return HexCodec.xorDecode("");
		}
	}

	public static byte[] hash2(byte data[], int algorithm) throws SecureException
	{
		if(data == null || data.length == 0)
			throw new SecureException(-8002);
		// The digest is written into a fixed 1024-byte buffer; a return of zero or below is an
		// error, and a positive value is the length to copy.
		byte result[] = new byte[1024];
		int len = -1;
		len = KSNative.getInstance().hash(result, data, data.length, algorithm);
		if(len <= 0)
		{
			throw new SecureException(len, new StringBuilder().insert(0, HexCodec.xorDecode("")).append(describeError(len)).toString());
		} else
		{
			byte realResult[] = new byte[len];
			System.arraycopy(result, 0, realResult, 0, len);
			return realResult;
		}
	}

	public static byte[] hmac2(byte key[], byte data[], int algorithm)
	throws SecureException
{
	// Null or empty key or data fails with -8002; the result is handled like hash2's.
	if(key == null || key.length == 0 || data == null || data.length == 0)
		throw new SecureException(-8002);
	byte result[] = new byte[1024];
	int len = -1;
	len = KSNative.getInstance().hmac(result, key, key.length, data, data.length, algorithm);
	if(len <= 0)
	{
		throw new SecureException(len, new StringBuilder().insert(0, StringDecoder.decode("")).append(describeError(len)).toString());
	} else
	{
		byte realResult[] = new byte[len];
		System.arraycopy(result, 0, realResult, 0, len);
		return realResult;
	}
}

	public static byte[] symmetricDecrypt(byte data[], byte key[], byte iv[], int algorithm, int mode, int padding)
			throws SecureException
	{
			if(data == null || data.length == 0 || key == null || key.length == 0 || iv == null || iv.length == 0)
				throw new SecureException(-8002);
			// Output room is the input length plus 256 bytes, and only the returned length is
			// copied out.
			byte result[] = new byte[data.length + 256];
			int len = -1;
			len = KSNative.getInstance().sym_decrypt(result, data, data.length, key, key.length, iv, iv.length, algorithm, mode, padding);
			if(len <= 0)
			{
				throw new SecureException(len, new StringBuilder().insert(0, StringDecoder.decode("")).append(describeError(len)).toString());
			} else
			{
				byte realResult[] = new byte[len];
				System.arraycopy(result, 0, realResult, 0, len);
				return realResult;
			}
		}
}
