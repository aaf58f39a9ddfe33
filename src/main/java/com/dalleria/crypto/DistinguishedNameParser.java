/*
 * Walks a DER name structure, keeping the last type OID, attribute OID and attribute value seen.
 * The constructor starts readRdnSequence at offset 0, and it calls readRdn until the outer
 * sequence is used up. readRdn reads a header and an OID, then attributes through readAttribute,
 * which reads an OID and a value. Every method returns the bytes it consumed, and later entries
 * overwrite the fields.
 */
package com.dalleria.crypto;

import app.secure.SecureException;

public final class DistinguishedNameParser
{
	byte typeOid[];
	byte attributeValue[];
	byte attributeOid[];
	
	public int readTypeOid(byte bufferLong[], int offset) throws SecureException {
		DerElement object = DerReader.readOid(bufferLong, offset);
		int length = object.length;
		typeOid = new byte[length];
		System.arraycopy(object.data, 0, typeOid, 0, length);
		return object.consumed;
	}

	public DistinguishedNameParser(byte b[]) throws SecureException
	{
		readRdnSequence(b, 0);
	}

	public int readRdnSequence(byte buffer[], int offset)
	throws SecureException
	{
		DerElement tmp = DerReader.readSequence(buffer, offset);
		int length = tmp.length;
		int pos = tmp.consumed + offset;
		int len;
		// The loop ends once the consumed bytes reach the outer header plus content; a negative
		// position throws.
		do
		{
			pos += readRdn(buffer, pos);
			if(pos < 0)
				throw new SecureException(CipherTransform.xorDecode(""));
			len = pos - offset;
		} while(len < tmp.consumed + length);
		return len;
}

	public int readRdn(byte der[], int index)
	throws SecureException
	{
		DerElement set = DerReader.readSequence(der, index);
		int length = set.length;
		int pos = set.consumed + index;
		// An entry that ends right after its OID has no attributes and returns here.
		int next = pos + readTypeOid(der, pos);
		int len = next - index;
		if(len >= set.consumed + length)
			return len;
		DerElement inner = DerReader.readSequence(der, next);
		pos = next + inner.consumed;
		// The loop limit adds the inner header size to the outer entry's content length.
		do
		{
			pos += readAttribute(der, pos);
			if(pos < 0)
				throw new SecureException(DerReader.xorDecode(""));
			len = pos - index;
		} while(len < inner.consumed + length);
		return len;
	}

	public int readAttributeOid(byte bufferLong[], int offset) throws SecureException {
	DerElement object = DerReader.readOid(bufferLong, offset);
	int length = object.length;
	attributeOid = new byte[length];
	System.arraycopy(object.data, 0, attributeOid, 0, length);
	return object.consumed;
	}

	public int readAttribute(byte der[], int index)
	throws SecureException
	{
		DerElement element = DerReader.readSequence(der, index);
		int pos = element.consumed + index;
		pos += readAttributeOid(der, pos);
		pos += readAttributeValue(der, pos);
		return pos - index;
	}

	public int readAttributeValue(byte data[], int offset)
			throws SecureException {
		int len = 0;
		int p = offset;
		int n = 0;
		// Tag 22 is IA5String, whose content is kept; 48 is SEQUENCE, skipped whole without
		// storing; any other tag throws.
		int tag = DerReader.unsigned(data[offset]);
		switch(tag)
		{
		case 22: 
			DerElement element = DerReader.readIa5String(data, offset);
			n = element.length;
			p += element.consumed;
			attributeValue = new byte[n];
			System.arraycopy(element.data, 0, attributeValue, 0, n);
			len = p - offset;
			break;

		case 48: 
			DerElement strContent = DerReader.readSequence(data, offset);
			p += strContent.consumed;
			n = strContent.length;
			p += n;
			len = p - offset;
			break; 

		default:
			throw new SecureException(DerReader.xorDecode(""));
		}
		return len;
	}
		
}
