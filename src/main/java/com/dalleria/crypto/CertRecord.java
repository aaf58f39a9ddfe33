package com.dalleria.crypto;

public final class CertRecord
{
    public byte subject[], issuerInfo[], policy[], serial[], extension[], publicKey[],
            notBefore[], notAfter[], signature[], algorithm[];
    public byte[][] entries;
    public int count;
    private int offset;

    public CertRecord(byte[] encoded, int off)
            throws app.secure.SecureException
    {
        entries = new byte[10][];
        DerElement element = DerReader.readSequence(encoded, off);
        int contentLength = element.length;
        int pos = element.consumed + off;
        int bodyLength = parseAll(encoded, pos, contentLength);
        pos += bodyLength;
        setOffset(pos - off);
        buildString();
    }

    public int parseField(byte[] encoded, int pos)
            throws app.secure.SecureException
    {
        int start = pos;
        DerElement element = DerReader.readSet(encoded, pos);
        pos += element.consumed;
        int contentLength = element.length;
        int end = pos + contentLength;
        element = DerReader.readSequence(encoded, pos);
        pos += element.consumed;
        byte[] tag;
        int length;

        tag = EmptyBytes.publicKeyTag;
        if (DerReader.compareRange(tag, 0, encoded, pos, tag.length) == 0) {
            pos += tag.length;
            publicKey = readBytes(encoded, pos);
            length = publicKey.length;
            pos += length + 2;
            return pos - start;
        }

        tag = EmptyBytes.policyTag;
        if (DerReader.compareRange(tag, 0,
                encoded, pos, tag.length) == 0) {
            pos += tag.length;
            policy = readBytes(encoded, pos);
            length = policy.length;
            pos += length + 2;
            return pos - start;
        }

        tag = EmptyBytes.entryTag;
        if (DerReader.compareRange(tag, 0,
                encoded, pos, tag.length) == 0) {
            pos += tag.length;
            entries[count] = readBytes(encoded, pos);
            length = entries[count].length;
            pos += length + 2;
            if (++count >= 10)
                throw new app.secure.SecureException(XorCodec.xorString(""));
            else
                return pos - start;
        }

        tag = EmptyBytes.signatureTag;
        if (DerReader.compareRange(tag, 0,
                encoded, pos, tag.length) == 0) {
            pos += tag.length;
            signature = readBytes(encoded, pos);
            length = signature.length;
            pos += length + 2;
            return pos - start;
        }

        tag = EmptyBytes.issuerInfoTag;
        if (DerReader.compareRange(tag, 0,
                encoded, pos, tag.length) == 0) {
            pos += tag.length;
            issuerInfo = readBytes(encoded, pos);
            length = issuerInfo.length;
            pos += length + 2;
            return pos - start;
        }

        tag = EmptyBytes.subjectTag;
        if (DerReader.compareRange(tag, 0,
                encoded, pos, tag.length) == 0) {
            pos += tag.length;
            subject = readBytes(encoded, pos);
            length = subject.length;
            pos += length + 2;
            return pos - start;
        }

        tag = EmptyBytes.notBeforeTag;
        if (DerReader.compareRange(tag, 0,
                encoded, pos, tag.length) == 0) {
            pos += tag.length;
            notBefore = readBytes(encoded, pos);
            length = notBefore.length;
            pos += length + 2;
            return pos - start;
        }

        tag = EmptyBytes.algorithmTag;
        if (DerReader.compareRange(tag, 0,
                encoded, pos, tag.length) == 0) {
            pos += tag.length;
            algorithm = readBytes(encoded, pos);
            length = algorithm.length;
            pos += length + 2;
            return pos - start;
        }

        tag = EmptyBytes.serialTag;
        if (DerReader.compareRange(tag, 0,
                encoded, pos, tag.length) == 0) {
            pos += tag.length;
            serial = readBytes(encoded, pos);
            length = serial.length;
            pos += length + 2;
            return pos - start;
        }

        tag = EmptyBytes.extensionTag;
        if (DerReader.compareRange(tag, 0,
                encoded, pos, tag.length) == 0) {
            pos += tag.length;
            extension = readBytes(encoded, pos);
            length = extension.length;
            pos += length + 2;
            return pos - start;
        }

        tag = EmptyBytes.notAfterTag;
        if (DerReader.compareRange(tag, 0,
                encoded, pos, tag.length) == 0) {
            pos += tag.length;
            notAfter = readBytes(encoded, pos);
            length = notAfter.length;
            pos += length + 2;
            return pos - start;
        } else {
            return end - start;
        }
    }

    public byte[] readBytes(byte[] encoded, int pos)
            throws app.secure.SecureException
    {
        if (pos < 0 || pos > encoded.length - 2)
            throw new app.secure.SecureException(SocketConnection.unscramble(""));
        byte tag = encoded[pos++];
        switch (tag) {
            default:
                throw new app.secure.SecureException(SocketConnection.unscramble(""));
            case 19: // '\023'
            case 12: // '\f'
            case 22: // '\026'
            case 20: // '\024'
                break;
        }
        int length = encoded[pos++];
        if (length < 0 || length > encoded.length - pos)
            throw new app.secure.SecureException(SocketConnection.unscramble(""));
        byte[] copy = new byte[length];
        System.arraycopy(encoded, pos, copy, 0, length);
        return copy;
    }

    public int parseAll(byte[] encoded, int offset, int total)
            throws app.secure.SecureException
    {
        int consumed = 0;
        do
            consumed += parseField(encoded, offset + consumed);
        while (consumed < total && consumed >= 0);
        return consumed;
    }

    public void buildString()
            throws app.secure.SecureException
    {
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append("");
            buffer.append(new String(signature));
            buffer.append(',');
            for (int j = 0; j < count; j++) {
                buffer.append("");
                buffer.append(new String(entries[j]));
                buffer.append(',');
            }

            buffer.append("");
            buffer.append(new String(policy));
            buffer.append(',');
            buffer.append("");
            buffer.append(new String(publicKey));
            String s = buffer.toString();
            byte[] bytes = s.getBytes();
        } catch (Exception e) {

        }
    }

    public byte[] getSignature()
    {
        return signature;
    }

    public int getOffset()
    {
        return offset;
    }

    public byte[] getPolicy()
    {
        return policy;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }
}
