/*
 * Turns the certificate fields held by the inherited parser into display strings: distinguished
 * names for subject and issuer, dashed dates from the notAfter bytes, and dotted object
 * identifiers from encoded extension bytes. The constructor lets the parent parse the DER input
 * first and then keeps its own copy of the array. The getters read state the parent set up
 * (issuerReader, subjectReader, notAfter, extensions, version), so they only make sense after
 * construction succeeded.
 */
package com.dalleria.crypto;

import app.secure.CryptoUtils;
import app.secure.SecureException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

public final class CertificateDecoder extends CertificateParser {
    private String separator = ",";
    private byte[] dataCopy = null;

    public CertificateDecoder(byte[] der) throws SecureException {
        super(der);

        dataCopy = new byte[der.length];
        System.arraycopy(der, 0, dataCopy, 0, der.length);
    }

    public String getCertOid() {
        // A certificate without an extension entry yields an empty string instead of a
        // NullPointerException.
        if (extensions == null || extensions.oidEntry == null) return "";

        return decodeOid(extensions.oidEntry.typeOid);
    }

    public String getAlgorithmName() {
        return algorithmName;
    }

    public String getFormattedName() {
        return formatStructure(subjectReader);
    }

    public String getPrefixedName() {
        return HexCodec.xorDecode("") + version;
    }

    /**
     * True only when the issuer's policy text equals one of four fixed comparison strings; an
     * encoding exception is swallowed and leaves the result false.
     */
    public boolean isPlaceholder() {
        boolean result = false;
        try {
            String v = getDecodedValue();
            if (StringDecoder.decode("").equals(v) || "".equals(v) ||
                HexCodec.xorDecode("").equals(v) || StringDecoder.decode("").equals(v)) {
                result = true;
            }
        } catch (UnsupportedEncodingException ignored) {}
        return result;
    }

    /**
     * Index 0 gives the raw notAfter text, indexes 1 to 3 give it as a dashed date through
     * groupDigits, and any other index gives an empty string.
     */
    public String formatPart(int idx) {
        if (idx == 0) return new String(notAfter);
        if (idx == 1) return groupDigits(new String(notAfter), HexCodec.xorDecode(""));
        if (idx == 2) return groupDigits(new String(notAfter), StringDecoder.decode(""));
        if (idx == 3) return groupDigits(new String(notAfter), HexCodec.xorDecode(""));
        return "";
    }

    /**
     * Order is cn, then the entries from last to first, then o and c, each followed by the
     * separator except c; subject and notBefore are appended only when present. Example: count 2
     * with entries A and B gives cn=X,ou=B,ou=A,o=Y,c=Z.
     */
    public String formatStructure(CertRecord parsed) {
        StringBuffer sb = new StringBuffer();

        sb.append("cn=" + new String(parsed.signature) + separator);

        for (int i = parsed.count - 1; i >= 0; --i) {
            sb.append("ou=" + new String(parsed.entries[i]) + separator);
        }

        sb.append("o=" + new String(parsed.policy) + separator);
        sb.append("c=" + new String(parsed.publicKey));

        if (parsed.subject != null) {
            sb.append(separator + HexCodec.xorDecode("") + new String(parsed.subject));
        }
        if (parsed.notBefore != null) {
            sb.append(separator + StringDecoder.decode("") + new String(parsed.notBefore));
        }

        return sb.toString();
    }

    /**
     * A 15-character input is read as a four-digit-year time, anything else as a two-digit year
     * with 20 prefixed; both 20301231235959Z and 301231235959Z give 2030-12-31. Inputs shorter
     * than six characters throw StringIndexOutOfBoundsException.
     */
    public String groupDigits(String raw, String sep) {
        String g1, g2, g3;

        if (raw.length() == 15) {
            g1 = raw.substring(0, 4);
            g2 = raw.substring(4, 6);
            g3 = raw.substring(6, 8);
        } else {
            g1 = "20" + raw.substring(0, 2);
            g2 = raw.substring(2, 4);
            g3 = raw.substring(4, 6);
        }

        return g1 + "-" + g2 + "-" + g3;
    }

    public String getFormattedValue() {
        return formatStructure(issuerReader);
    }

    public String getRawValue() {
        if (issuerReader.signature == null) return "";
        return new String(issuerReader.signature);
    }

    public String getDecodedValue() throws UnsupportedEncodingException {
        return getValueString(issuerReader);
    }

    /**
     * Reads base-128 arcs: each byte adds its low seven bits and a clear high bit ends the arc;
     * the first arc packs the first two components as X*40+Y. Example: 2A 86 48 gives 42, split
     * into 1 and 2, then 6*128+72 = 840, so the result is 1.2.840.
     */
    public String decodeOid(byte[] data) {
        StringBuffer oid = new StringBuffer();
        long value = 0L;
        BigInteger bigValue = null;
        boolean first = true;

        for (int i = 0; i != data.length; ++i) {
            int b = data[i] & 0xFF;

            // Below 2^55 one more seven-bit shift still fits in a long; past that the arc
            // continues in a BigInteger.
            if (value < 0x80000000000000L) {
                value = value * 128 + (b & 127);
                if ((b & 128) == 0) {
                    if (first) {
                        int n = (int) value / 40;

                        if (n == 0) {
                            oid.append('0');
                        } else if (n == 1) {
                            oid.append('1');
                            value -= 40L;
                        } else {
                            oid.append('2');
                            value -= 80L;
                        }
                        first = false;
                    }
                    oid.append('.');
                    oid.append(value);
                    value = 0L;
                }
            } else {
                if (bigValue == null) {
                    // Carries the bits already gathered in the long into the BigInteger before
                    // shifting.
                    bigValue = BigInteger.valueOf(value);
                }
                bigValue = bigValue.shiftLeft(7).or(BigInteger.valueOf(b & 0x7F));
                if ((b & 128) == 0) {
                    oid.append('.');
                    oid.append(bigValue);
                    bigValue = null;
                    value = 0L;
                }
            }
        }

        return oid.toString();
    }

    /**
     * Decodes with the platform default charset; the declared encoding exception is not raised by
     * this line.
     */
    public String getValueString(CertRecord parsed) throws UnsupportedEncodingException {
        return new String(parsed.policy);
    }

    /**
     * Passes the extension's OID bytes, or null when there is no extension entry, to the provider.
     */
    public String computeDigest() throws SecureException {
        byte[] der = null;
        if (extensions != null && extensions.oidEntry != null) {
            der = extensions.oidEntry.typeOid;
        }
        return CryptoUtils.getProvider().resolveMessage(der);
    }
}
