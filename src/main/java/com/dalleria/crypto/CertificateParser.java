/*
 * Parses a DER-encoded X.509 certificate in one forward pass and keeps its parts in fields for
 * later reads. The constructor rejects input that CryptoUtils does not accept as DER. parse then
 * walks the Certificate and TBSCertificate fields in their fixed order. Every read method takes
 * the buffer and a start offset and returns how many bytes it consumed, so the caller adds that to
 * its position before the next read. Validity times are rewritten by formatTime before being
 * stored, and extensions are handed to ExtensionListParser.
 */
package com.dalleria.crypto;

import app.secure.CryptoUtils;
import app.secure.SecureException;

public class CertificateParser
{
	/**
	 * Set to 1 when the explicit [0] version field is absent; otherwise it is the encoded integer
	 * plus one.
	 */
	protected int version;
	/**
	 * Holds the whole INTEGER encoding, tag and length included, not just its content bytes.
	 */
	protected byte[] serialNumber;
	protected String algorithmName = "";
	/**
	 * Raw DER bytes of the issuer name, measured by issuerReader; subject is filled the same way.
	 */
	protected byte[] issuer;
	protected CertRecord issuerReader;
	/**
	 * Holds times after formatTime has shifted them, not the bytes found in the certificate;
	 * notAfter is the same.
	 */
	protected byte[] notBefore;
	public byte[] notAfter;
	protected byte[] subject;
	public CertRecord subjectReader;
	/**
	 * Content bytes of the key algorithm OID, without tag or length.
	 */
	protected byte[] publicKeyAlgorithm;
	protected byte[] publicKey;
	private byte[] subjectUniqueId;
	/**
	 * Stays null unless a [3] optional field was found.
	 */
	protected ExtensionListParser extensions;
	private byte[] issuerUniqueId;
	private byte[] signatureValue;
	
	// Shifts the encoded time by nine hours and re-encodes it with a trailing 'Z'.
	private byte[] formatTime(byte[] cer) {
	// A 15-character text is read as GeneralizedTime YYYYMMDDhhmmssZ and anything else as UTCTime
	// YYMMDDhhmmssZ, whose two-digit year gets the prefix "20"; the trailing 'Z' is never parsed.
	String s = new String(cer);
	
	int year = 0;
	int month = 0;
	int day = 0;
	int hour = 0;
	int min = 0;
	int sec = 0;
	int max_day = 0;
	
	if(s.length() == 15) {
	year = Integer.parseInt(s.substring(0, 4));
	month = Integer.parseInt(s.substring(4, 6));
	day = Integer.parseInt(s.substring(6, 8));
	hour = Integer.parseInt(s.substring(8, 10));
	min = Integer.parseInt(s.substring(10, 12));
	sec = Integer.parseInt(s.substring(12, 14));
	} else {
	String ss = "20" + s.substring(0, 2);
	year = Integer.parseInt(ss); //년
	month = Integer.parseInt(s.substring(2, 4));
	day = Integer.parseInt(s.substring(4, 6)); //일
	hour = Integer.parseInt(s.substring(6, 8)); //시
	min = Integer.parseInt(s.substring(8, 10)); //분
	sec = Integer.parseInt(s.substring(10, 12)); //초
	}

	//9시간
	hour += 9;
	// At most one day can be added, since hour is at most 23 + 9 = 32.
	if(hour >= 24){
	hour -= 24;
	day += 1;
	}

	// max_day is the length of the original month, used to carry an overflowed day into the next
	// month.
	if(month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12)
	max_day = 31;
	else if(month == 2)
	{
	// Gregorian rule: years divisible by 400 get 29 days, other century years 28, other multiples
	// of 4 get 29, the rest 28.
	if((year%4) == 0 && ((year%100) == 0) && ((year%400) == 0))
	max_day = 29;
	else if(((year%400) != 0) && ((year%100) == 0))
	max_day = 28;
	else if((year%4) == 0)
	max_day = 29;
	else
	max_day = 28;
	}
	else
	max_day = 30;


	//day 처리
	int dayRemain = day - max_day;
	// Example: 231231200000Z gives hour 29, so hour 5 and day 32; December's 31 days leave
	// dayRemain 1, so day 1 and month 13, which the next step turns into month 1 of 2024.
	if(dayRemain > 0) {
	day = dayRemain;
	month += 1;
	}

	//month 처리
	int monthRemain = month - 12;
	if(monthRemain > 0) {
	month = 1;
	year += 1;
	}

	String timeValue;
	int duration;
	
	// The year keeps the input's width: four digits for GeneralizedTime, and year % 100 padded to
	// two for UTCTime, so the example above becomes 240101050000Z.
	if(s.length() == 15)
	timeValue = Integer.toString(year);
	else {
	timeValue = Integer.toString(year % 100);
	int i = timeValue.length();
	if(i == 1)
	timeValue = "0" + timeValue;
	}
	duration = month;
	String stringValue = Integer.toString(duration);
	if(stringValue.length() == 1)
	stringValue = "0" + stringValue;
	duration = day;
	String durationAsString = Integer.toString(duration);
	if(durationAsString.length() == 1)
	durationAsString = "0" + durationAsString;
	int numericValue = hour;
	String hourValue = Integer.toString(numericValue);
	if(hourValue.length() == 1)
	hourValue = "0" + hourValue;
	numericValue = min;
	String minuteValue = Integer.toString(numericValue);
	if(minuteValue.length() == 1)
	minuteValue = "0" + minuteValue;
	numericValue = sec;
	String secondValue = Integer.toString(numericValue);
	if(secondValue.length() == 1)
	secondValue = "0" + secondValue;
	// Every field is padded to two digits, so the output has the same length as a 13-character
	// input or a 15-character input with a four-digit year; readValidity relies on this to step
	// over the encoded time.
	s = new StringBuilder().insert(0, timeValue).append(stringValue).append(durationAsString).append(hourValue).append(minuteValue).append(secondValue).append('Z').toString();
	return s.getBytes();
	}

	/**
	 * Input that fails the DER check throws code -8041 before any field is set.
	 */
	public CertificateParser(byte cert[]) throws SecureException {
		if(!CryptoUtils.isDerEncoded(cert))
			throw new SecureException(-8041);

		parse(cert);
	}

	public void parse(byte cert[]) throws SecureException
	{
		int offset = 0;
		int len = 0;
		// Only the header of the outer Certificate SEQUENCE is consumed here; its content is read
		// field by field below.
		DerElement element = DerReader.readSequence(cert, offset);
		offset = offset + element.consumed;
		// Each read returns its consumed byte count, so the order TBSCertificate,
		// signatureAlgorithm, signatureValue must follow the encoding.
		len = len + readTbsCertificate(cert, offset);
		offset = offset + len;
		len = readSignatureAlgorithm(cert, offset);
		offset = offset + len;
		readSignatureValue(cert, offset);
	} 
	
	public byte[] readGeneralizedTime(byte data[], int offset)
			throws SecureException
		{
			byte GENERAL_TIME_TAG = (byte)24;
			// Tag 24 is the universal GeneralizedTime tag; readUtcTime checks 23 for UTCTime.
			if(data[offset] != GENERAL_TIME_TAG)
				throw new SecureException(SocketConnection.unscramble(""));
			// The length is the single byte after the tag (short form), and only the content bytes
			// are returned.
			int len = data[offset + 1];
			offset += 2;
			byte buf[] = new byte[len];
			System.arraycopy(data, offset, buf, 0, len);
			return buf;
		}

	public int readIssuer(byte der[], int index)
	throws SecureException
{
int pos = index;
// The getOffset result is used as the name's total encoded size, both for the copy and as the
// return value.
issuerReader = new CertRecord(der, index);
int len = issuerReader.getOffset();
issuer = new byte[len];
System.arraycopy(der, pos, issuer, 0, len);
len = issuerReader.getOffset();
return len;
}

	/**
	 * Stores the BIT STRING content and returns the element's full encoded size.
	 */
	public int readIssuerUniqueId(byte bufferLong[], int offset) throws SecureException {
		DerElement object = DerReader.readBitString(bufferLong, offset);
		int length = object.length;
		issuerUniqueId = new byte[length];
		System.arraycopy(object.data, 0, issuerUniqueId, 0, length);
		return object.consumed + offset - offset;
		}

	public int readOptionalFields(byte der[], int index)
	throws SecureException
{
	int ISSUER_UNIQUE_ID_TAG = 1;
	int SUBJECT_UNIQUE_ID_TAG = 2;
	int EXTENSIONS_TAG = 3;
	int len = 0;
	int pos = index;
	// Context tags [1], [2] and [3] select issuerUniqueID, subjectUniqueID or extensions, and any
	// other tag throws; the returned length includes the context tag header.
	DerElement derTagValue = DerReader.readContextTag(der, pos);
	pos += derTagValue.consumed;
	int tag = derTagValue.contextTag;
	if(tag == ISSUER_UNIQUE_ID_TAG)
	{
		len = readIssuerUniqueId(der, pos);
		pos += len;
	} else
	if(tag == SUBJECT_UNIQUE_ID_TAG)
	{
		len = readSubjectUniqueId(der, pos);
		pos += len;
	} else
	if(tag == EXTENSIONS_TAG)
	{
		// ExtensionListParser reads the Extensions SEQUENCE inside the [3] wrapper and reports its
		// full size through extensionsLength.
		extensions = new ExtensionListParser(der, pos);
		len = extensions.extensionsLength;
		pos += len;
	} else
	{
		throw new SecureException(HexCodec.xorDecode(""));
	}
	len = pos - index;
	return len;
	}

	public int readSerialNumber(byte der[], int index)
	throws SecureException
	{
	DerElement lengthDer = DerReader.readInteger(der, index);
	byte RSA_Num[] = lengthDer.data;
	int l = lengthDer.intValue;
	int len = lengthDer.consumed + index - index;
	// Copies consumed bytes starting at index, so the stored value begins with the INTEGER tag.
	serialNumber = new byte[len];
	System.arraycopy(der, index, serialNumber, 0, len);
	len = lengthDer.consumed + index - index;
	return len;
	}

	public int readTbsSignatureAlgorithm(byte der[], int index) throws SecureException {
		byte rsaHash[] = OidConstants.RSA_ID;
		byte rsaPss[] = OidConstants.RSA_SSA_PSS_ID;
		// Constants are matched as raw bytes at index, and a match consumes exactly the constant's
		// length.
		if(DerReader.compareRange(rsaHash, 0, der, index, rsaHash.length) == 0)
		{
			algorithmName = "";
			return rsaHash.length;
		}
		if(DerReader.compareRange(rsaPss, 0, der, index, rsaPss.length) == 0)
		{
			algorithmName = "";
			return rsaPss.length;
		}
		byte derRsaMd5[] = OidConstants.MD5_RSA_ID;
		if(DerReader.compareRange(derRsaMd5, 0, der, index, derRsaMd5.length) == 0)
		{
			algorithmName = "";
			return derRsaMd5.length;
		} else
		{
			algorithmName = "";
			// Any other algorithm is skipped whole, header plus content length.
			DerElement l = DerReader.readSequence(der, index);
			int len = l.consumed + l.length;
			return len;
		}
	}

	public int readSignatureAlgorithm(byte buffer[], int offset) throws SecureException {
		byte derRsaId[] = OidConstants.RSA_ID;
		// Only RSA_ID is recognised by its bytes; anything else is skipped as a whole SEQUENCE.
		int rsaIdCompare = DerReader.compareRange(derRsaId, 0, buffer, offset, derRsaId.length);
		if(rsaIdCompare == 0)
		return derRsaId.length;
	
		DerElement object = DerReader.readSequence(buffer, offset);
		int total = object.consumed + object.length;
		return total;
		}

	/**
	 * Stores the content of the final BIT STRING; nothing is read after it.
	 */
	public int readSignatureValue(byte bufferLong[], int offset) throws SecureException {
		DerElement object = DerReader.readBitString(bufferLong, offset);
		int length = object.length;
		signatureValue = new byte[length];
		System.arraycopy(object.data, 0, signatureValue, 0, length);
		return object.consumed + offset - offset;
		}

	public int readSubject(byte der[], int index)
	throws SecureException
{
int pos = index;
subjectReader = new CertRecord(der, index);
int len = subjectReader.getOffset();
subject = new byte[len];
System.arraycopy(der, pos, subject, 0, len);
len = subjectReader.getOffset();
return len;
}

	public int readPublicKeyInfo(byte buffer[], int offset)
	throws SecureException
{
	int start = offset;
	// tmp is the SubjectPublicKeyInfo header and element the AlgorithmIdentifier inside it.
	DerElement tmp = DerReader.readSequence(buffer, offset);
	offset += tmp.consumed;
	DerElement element = DerReader.readSequence(buffer, offset);
	offset += element.consumed;
	int limit = offset + element.length;
	DerElement element1 = DerReader.readOid(buffer, offset);
	int keyAlgorithmLength = element1.length;
	publicKeyAlgorithm = new byte[keyAlgorithmLength];
	System.arraycopy(element1.data, 0, publicKeyAlgorithm, 0, keyAlgorithmLength);
	// Jumping to limit skips any algorithm parameters after the OID, so the next element read is
	// the key BIT STRING.
	offset = limit;
	element1 = DerReader.readBitString(buffer, offset);
	int n = element1.length;
	publicKey = new byte[n];
	System.arraycopy(element1.data, 0, publicKey, 0, n);
	// The total covers both sequence headers, the AlgorithmIdentifier content and the whole BIT
	// STRING.
	offset = limit + element1.consumed;
	return offset - start;
}

	/**
	 * Same as readIssuerUniqueId, but fills subjectUniqueId.
	 */
	public int readSubjectUniqueId(byte bufferLong[], int offset) throws SecureException {
		DerElement object = DerReader.readBitString(bufferLong, offset);
		int length = object.length;
		subjectUniqueId = new byte[length];
		System.arraycopy(object.data, 0, subjectUniqueId, 0, length);
		return object.consumed + offset - offset;
		}

	public int readTbsCertificate(byte der[], int index)
			throws SecureException {
		byte VERSION_TAG = (byte)160;
		int len = 0;
		int pos = index;
		int l = 0;
		DerElement element = DerReader.readSequence(der, pos);
		pos += element.consumed;
		l = element.length;
		// (byte)160 is 0xA0, the context [0] constructed tag of the explicit version.
		if(der[pos] == VERSION_TAG)
		{
			len = readVersion(der, pos);
			pos += len;
		} else
		{
			version = 1;
		}
		// The mandatory fields are read in this order, each starting where the previous one
		// stopped.
		len = readSerialNumber(der, pos);
		pos += len;
		len = readTbsSignatureAlgorithm(der, pos);
		pos += len;
		len = readIssuer(der, pos);
		pos += len;
		len = readValidity(der, pos);
		pos += len;
		len = readSubject(der, pos);
		pos += len;
		len = readPublicKeyInfo(der, pos);
		pos += len;
		// Up to three optional fields are read, each only while pos - index, which includes the
		// sequence header, is below the content length l.
		int i = pos - index;
		if(i < l)
		{
			len = readOptionalFields(der, pos);
			pos += len;
		}
		i = pos - index;
		if(i < l)
		{
			len = readOptionalFields(der, pos);
			pos += len;
		}
		i = pos - index;
		if(i < l) {
			len = readOptionalFields(der, pos);
			pos += len;
		}
		len = pos - index;
		return len;
	}

	public byte[] readUtcTime(byte data[], int offset) throws SecureException {
		byte UTC_TIME_TAG = (byte)23;
		if(data[offset] != UTC_TIME_TAG)
			throw new SecureException(SocketConnection.unscramble(""));
		int len = data[offset + 1];
		offset += 2;
		byte r[] = new byte[len];
		System.arraycopy(data, offset, r, 0, len);
		return r;
	}

	public int readValidity(byte bufferLong[], int offset)
			throws SecureException {
		int start = offset;
		DerElement object = DerReader.readSequence(bufferLong, offset);
		offset += object.consumed;
		byte time[] = null;
		// Each of the two times may be UTCTime or GeneralizedTime on its own; any other tag
		// throws.
		if((byte)23 == bufferLong[offset])
		time = readUtcTime(bufferLong, offset);
		else
		if((byte)24 == bufferLong[offset])
		time = readGeneralizedTime(bufferLong, offset);
		else
		throw new SecureException(SocketConnection.unscramble(""));
		notBefore = formatTime(time);
		// Adds the tag byte and the one-byte length to the formatted length, which equals the
		// encoded content length as noted in formatTime.
		offset += notBefore.length + 2; 
	
		if((byte)23 == bufferLong[offset])
		time = readUtcTime(bufferLong, offset);
		else
		if((byte)24 == bufferLong[offset])
		time = readGeneralizedTime(bufferLong, offset);
		else
		throw new SecureException(HexCodec.xorDecode(""));
		notAfter = formatTime(time);
		offset += notAfter.length + 2;
		return offset - start;
		}

	public int readVersion(byte der[], int index)
			throws SecureException {
		int pos = index;
		DerElement l = DerReader.readContextTag(der, pos);
		// Only context tag [0] is accepted.
		if(l.contextTag != 0)
			throw new SecureException(SocketConnection.unscramble(""));
		pos += l.consumed;
		DerElement e = DerReader.readInteger(der, pos);
		// DER stores version 3 as 2, so one is added.
		version = e.intValue + 1;
		// The returned length covers the context header and the INTEGER.
		int len = pos + e.consumed - index;
		return len;
	}
}
