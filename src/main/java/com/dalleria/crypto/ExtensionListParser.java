/*
 * Parses an X.509 Extensions SEQUENCE and keeps the value of each recognised extension.
 * readExtensions loops over the sequence, and readExtension handles one entry. It compares the raw
 * bytes after the entry's header with known OID encodings, skips an optional BOOLEAN critical
 * flag, and stores the OCTET STRING content. The authority-name value is parsed further into a
 * DistinguishedNameParser, and unknown extensions are skipped. The constructor keeps the total
 * consumed size in extensionsLength for CertificateParser to advance past.
 */
package com.dalleria.crypto;

import app.secure.SecureException;

public final class ExtensionListParser
{
	/**
	 * Each array holds the OCTET STRING content of its extension, or null if absent; a repeated
	 * extension overwrites the earlier value.
	 */
	private byte subjectKeyIdentifier[];
	private byte authorityKeyIdentifier[];
	private byte keyUsage[];
	public byte certificatePolicies[];
	private byte subjectAltName[];
	private byte extendedKeyUsage[];
	private byte basicConstraints[];
	/**
	 * Full encoded size of the Extensions SEQUENCE, header included.
	 */
	public int extensionsLength;
	/**
	 * Set only when the authority-name extension appears.
	 */
	public DistinguishedNameParser oidEntry;
	
	public ExtensionListParser(byte der[], int index)
			throws SecureException
	{
		extensionsLength = readExtensions(der, index);
	}

	public int readExtension(byte bufferLong[], int offset) throws SecureException {
		int start = offset;
		DerElement object = DerReader.readSequence(bufferLong, offset);
		offset += object.consumed;
		byte bufferShort[] = OidConstants.SUBJECT_KEY_IDENTIFIER_OID;
		// OID constants are compared as raw bytes, and a match advances by the constant's length,
		// so the next byte is the critical flag or the OCTET STRING.
		if(DerReader.compareRange(bufferShort, 0, bufferLong, offset, bufferShort.length) == 0) {
		offset += bufferShort.length;
		// Unlike the later branches, the two key identifier branches read the OCTET STRING
		// directly, with no check for a critical flag.
		DerElement element = DerReader.readOctetString(bufferLong, offset);
		offset += element.consumed;
		int length = element.data.length;
		subjectKeyIdentifier = new byte[length];
		System.arraycopy(element.data, 0, subjectKeyIdentifier, 0, length);
		} else {
		bufferShort = OidConstants.AUTHORITY_KEY_IDENTIFIER_OID;
		if(DerReader.compareRange(bufferShort, 0, bufferLong, offset, bufferShort.length) == 0) {
		offset += bufferShort.length;
		DerElement object1 = DerReader.readOctetString(bufferLong, offset);
		offset += object1.consumed;
		int length = object1.data.length;
		authorityKeyIdentifier = new byte[length];
		System.arraycopy(object1.data, 0, authorityKeyIdentifier, 0, length);
		} else {
		bufferShort = OidConstants.KEY_USAGE_OID;
		if(DerReader.compareRange(bufferShort, 0, bufferLong, offset, bufferShort.length) == 0) {
		offset += bufferShort.length;
		byte booleanTag = (byte)1;
		// Tag 1 is BOOLEAN; when present, the critical flag is skipped and not stored.
		if(booleanTag == bufferLong[offset]) {
		DerElement object2 = DerReader.readBoolean(bufferLong, offset);
		offset += object2.consumed;
		}
		DerElement object3 = DerReader.readOctetString(bufferLong, offset);
		offset += object3.consumed;
		int length = object3.data.length;
		keyUsage = new byte[length];
		System.arraycopy(object3.data, 0, keyUsage, 0, length);
		} else {
		bufferShort = OidConstants.AUTHORITY_NAME_OID;
		if(DerReader.compareRange(bufferShort, 0, bufferLong, offset, bufferShort.length) == 0) {
		offset += bufferShort.length;
		byte booleanTag = (byte)1;
		if(booleanTag == bufferLong[offset]) {
		DerElement object4 = DerReader.readBoolean(bufferLong, offset);
		offset += object4.consumed;
		}
		DerElement object5 = DerReader.readOctetString(bufferLong, offset);
		offset += object5.consumed;
		// The value is parsed as a name at once, so a malformed one throws out of the whole parse.
		oidEntry = new DistinguishedNameParser(object5.data);
		} else {
		bufferShort = OidConstants.CERTIFICATE_POLICIES_OID;
		if(DerReader.compareRange(bufferShort, 0, bufferLong, offset, bufferShort.length) == 0) {
		offset += bufferShort.length;
		byte booleanTag = (byte)1;
		if(booleanTag == bufferLong[offset]) {
		DerElement object6 = DerReader.readBoolean(bufferLong, offset);
		offset += object6.consumed;
		}
		DerElement object7 = DerReader.readOctetString(bufferLong, offset);
		offset += object7.consumed;
		int length = object7.data.length;
		certificatePolicies = new byte[length];
		System.arraycopy(object7.data, 0, certificatePolicies, 0, length);
		} else {
		bufferShort = OidConstants.SUBJECT_ALT_NAME_OID;
		if(DerReader.compareRange(bufferShort, 0, bufferLong, offset, bufferShort.length) == 0) {
		offset += bufferShort.length;
		byte booleanTag = (byte)1;
		if(booleanTag == bufferLong[offset]) {
		DerElement object8 = DerReader.readBoolean(bufferLong, offset);
		offset += object8.consumed;
		}
		DerElement object9 = DerReader.readOctetString(bufferLong, offset);
		offset += object9.consumed;
		int length = object9.data.length;
		subjectAltName = new byte[length];
		System.arraycopy(object9.data, 0, subjectAltName, 0, length);
		} else {
		bufferShort = OidConstants.EXTENDED_KEY_USAGE_OID;
		if(DerReader.compareRange(bufferShort, 0, bufferLong, offset, bufferShort.length) == 0) {
		offset += bufferShort.length;
		byte booleanTag = (byte)1;
		if(booleanTag == bufferLong[offset]) {
		DerElement object10 = DerReader.readBoolean(bufferLong, offset);
		offset += object10.consumed;
		}
		DerElement object11 = DerReader.readOctetString(bufferLong, offset);
		offset += object11.consumed;
		int length = object11.data.length;
		extendedKeyUsage = new byte[length];
		System.arraycopy(object11.data, 0, extendedKeyUsage, 0, length);
		} else {
		bufferShort = OidConstants.BASIC_CONSTRAINTS_OID;
		if(DerReader.compareRange(bufferShort, 0, bufferLong, offset, bufferShort.length) == 0) {
		offset += bufferShort.length;
		byte booleanTag = (byte)1;
		if(booleanTag == bufferLong[offset]) {
		DerElement object12 = DerReader.readBoolean(bufferLong, offset);
		offset += object12.consumed;
		}
		DerElement object13 = DerReader.readOctetString(bufferLong, offset);
		offset += object13.consumed;
		int length = object13.data.length;
		basicConstraints = new byte[length];
		System.arraycopy(object13.data, 0, basicConstraints, 0, length);
		} else {
		// An unrecognised extension is skipped by its content length, since offset is already past
		// its header.
		offset += object.length;
		}
		}
		}
		}
		}
		}
		}
		}
		// The result is header plus content, provided a known extension holds nothing after its
		// OCTET STRING.
		return offset - start;
		}
	
	public int readExtensions(byte bufferLong[], int offset) throws SecureException {
		DerElement object = DerReader.readSequence(bufferLong, offset);
		int length = object.length;
		int pos = object.consumed + offset;
		int len;
		do {
		// Each entry's size is added until the consumed bytes reach the header plus content
		// length; a negative position throws.
		pos += readExtension(bufferLong, pos);
		if(pos < 0) {
		throw new SecureException(SocketConnection.unscramble(""));
		}
		len = pos - offset;
		} while(len < object.consumed + length);
		return len;
		}
		
}
