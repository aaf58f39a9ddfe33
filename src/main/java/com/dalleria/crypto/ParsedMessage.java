/*
 * Splits decrypted DER plaintext into signed bytes, an OCTET STRING payload and a 20-byte trailing
 * signature. Parsing runs once, in the constructor, and the getters return the stored arrays.
 */
package com.dalleria.crypto;

import app.secure.SecureException;

public final class ParsedMessage {
    private byte[] payload;
    private byte[] signature;
    private byte[] signedData;

    public ParsedMessage(byte[] der) throws SecureException {
        parse(der);
    }

    public void parse(byte[] der) throws SecureException {
        int offset = 0;
        DerElement outer = DerReader.readSequence(der, 0);
        offset += outer.consumed;
        DerElement version = DerReader.readInteger(der, offset);
        int versionVal = version.intValue;
        offset += version.consumed;
        DerElement payloadSeq = DerReader.readSequence(der, offset);
        // payloadLength covers both the header and the content of the inner sequence.
        int payloadLength = payloadSeq.consumed + payloadSeq.length;

        signedData = new byte[payloadLength];
        // Copies the first payloadLength bytes of der, starting from index 0.
        System.arraycopy(der, 0, signedData, 0, payloadLength);
        // Moves past the whole inner sequence so that the OCTET STRING is read next.
        offset += payloadLength;
        DerElement content = DerReader.readOctetString(der, offset);
        payload = content.data;
        int payloadSize = content.consumed;
        offset += payloadSize;
        // The last 20 bytes of the structure
        signature = new byte[20];
        // The signature is taken from the end of der whatever the parsed lengths are; an array
        // shorter than 20 bytes throws.
        System.arraycopy(der, der.length - 20, signature, 0, 20);
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] getSignature() {
        return signature;
    }
}
