/*
 * Reads DER tag-length-value items from a byte array at a given offset. Each reader checks the
 * expected tag byte, throws SecureException on a mismatch, calls readLength for the length header
 * and returns a new DerElement whose consumed field tells the caller how far to advance. The
 * string, OID, integer and bit-string readers also copy the content bytes; readSequence, readSet
 * and readContextTag stop after the header so the caller walks the content itself.
 */
package com.dalleria.crypto;

import app.secure.SecureException;
import java.io.Serializable;

public final class DerReader implements Serializable {

    public static String xorDecode(String str) {
        char[] result = new char[str.length()];
        for (int i = str.length() - 1; i >= 0; i--) {
            result[i] = (char) (str.charAt(i) ^ 0x18);
            if (--i < 0) break;
            result[i] = (char) (str.charAt(i) ^ 0x54);
        }
        return new String(result);
    }

    // ====== 바이트 비교 ======

    public static int compareRange(byte[] a, int offsetA, byte[] b, int offsetB, int length) {
        // Returns the 1-based position of the first differing byte, or 0 when all length bytes
        // match; length 0 returns 0.
        for (int i = 0; i < length; ++i) {
            if (a[offsetA + i] != b[offsetB + i]) {
                return i + 1;
            }
        }
        return 0;
    }

    public static int compareBytes(byte[] a, byte[] b) {
        // Arrays of different length return the length difference, negative when a is shorter,
        // before any content is compared; equal-length arrays give the 1-based first mismatch or
        // 0.
        if (a.length != b.length) {
            return a.length - b.length;
        }
        for (int i = 0; i < a.length; ++i) {
            if (a[i] != b[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    // ====== 타입 읽기 유틸 ======

    public static int unsigned(byte b) {
        // Masks off sign extension so a byte 0x80 reads as 128, not -128.
        return b & 0xFF;
    }

    // ====== 파싱 메서드 ======

    public static DerElement readBitString(byte[] buf, int offset) throws SecureException {
        DerElement result;
        int pos = offset;

        if (buf[pos++] != 0x03) {
            throw new SecureException(xorDecode(""));
        }

        result = readLength(buf, pos);
        pos += result.consumed;

        // The first content byte is the count of unused bits; it is kept in tag and the length is
        // decremented so data holds only the bits. Example: 03 04 00 AA BB CC gives tag 0, data AA
        // BB CC, consumed 6.
        result.tag = buf[pos++];
        --result.length;
        result.data = new byte[result.length];
        System.arraycopy(buf, pos, result.data, 0, result.length);
        pos += result.length;
        result.consumed = pos - offset;

        return result;
    }

    public static DerElement readBoolean(byte[] buf, int offset) throws SecureException {
        DerElement result = new DerElement();
        int pos = offset;

        if (buf[pos++] != 0x01) {
            throw new SecureException(xorDecode(""));
        }

        // The length byte must be exactly 1, so a successful read always consumes three bytes.
        if (buf[pos++] != 0x01) {
            throw new SecureException(xorDecode(""));
        }

        byte value = buf[pos++]; // 값 (0xFF: true, 0x00: false), 저장하지 않음
        result.consumed = pos - offset;

        return result;
    }

    public static DerElement readContextTag(byte[] buf, int offset) throws SecureException {
        DerElement result;
        int pos = offset;
        int firstByte = unsigned(buf[pos++]);

        if ((firstByte >>> 6) != 2) { // 클래스 2: 컨텍스트 특화
            throw new SecureException(xorDecode(""));
        }

        // 0x80 또는 0xA0을 빼서 컨텍스트 태그 번호 추출
        if ((firstByte >>> 5) == 4) {
            // Bits 7 to 5 equal to 100 mean a primitive tag in 0x80 to 0x9F; otherwise the
            // constructed bit is set and the tag lies in 0xA0 to 0xBF, so A3 gives contextTag 3.
            result = readLength(buf, pos);
            result.contextTag = firstByte - 0x80;
        } else {
            result = readLength(buf, pos);
            result.contextTag = firstByte - 0xA0;
        }

        // Adds the tag byte to the header size; the content is not included, so the caller reads
        // it next.
        ++result.consumed;

        return result;
    }

    public static DerElement readIa5String(byte[] buf, int offset) throws SecureException {
        DerElement result;
        int pos = offset;

        if (buf[pos++] != 0x16) {
            throw new SecureException(xorDecode(""));
        }

        result = readLength(buf, pos);
        pos += result.consumed;
        // A declared length past the end of buf makes arraycopy throw IndexOutOfBoundsException.
        result.data = new byte[result.length];
        System.arraycopy(buf, pos, result.data, 0, result.length);
        pos += result.length;
        result.consumed = pos - offset;

        return result;
    }

    public static DerElement readInteger(byte[] buf, int offset) throws SecureException {
        DerElement result;
        int pos = offset;

        if (buf[pos++] != 0x02) {
            throw new SecureException(xorDecode(""));
        }

        result = readLength(buf, pos);
        pos += result.consumed;
        result.data = new byte[result.length];
        System.arraycopy(buf, pos, result.data, 0, result.length);

        int value = 0;
        // Adds each content byte big-endian, the first byte shifted highest; 02 02 01 00 gives
        // intValue 256 and consumed 4.
        for (int i = 1; i <= result.length; ++i) {
            value += unsigned(buf[pos++]) << 8 * (result.length - i);
        }
        result.intValue = value;
        result.consumed = pos - offset;

        return result;
    }

    public static DerElement readOid(byte[] buf, int offset) throws SecureException {
        DerElement result;
        int pos = offset;

        if (buf[pos++] != 0x06) {
            throw new SecureException(xorDecode(""));
        }

        result = readLength(buf, pos);
        pos += result.consumed;
        result.data = new byte[result.length];
        System.arraycopy(buf, pos, result.data, 0, result.length);
        pos += result.length;
        result.consumed = pos - offset;

        return result;
    }

    public static DerElement readOctetString(byte[] buf, int offset) throws SecureException {
        DerElement result;
        int pos = offset;

        if (buf[pos++] != 0x04) {
            throw new SecureException(xorDecode(""));
        }

        result = readLength(buf, pos);
        pos += result.consumed;
        result.data = new byte[result.length];
        System.arraycopy(buf, pos, result.data, 0, result.length);
        pos += result.length;
        result.consumed = pos - offset;

        return result;
    }

    public static DerElement readSequence(byte[] buf, int offset) throws SecureException {
        DerElement result;
        int pos = offset;

        if (buf[pos++] != 0x30) {
            // pos has already moved past the tag, so the message reports the byte after it and
            // that position.
            throw new SecureException(xorDecode("") + buf[pos] + xorDecode("") + pos + xorDecode(""));
        }

        result = readLength(buf, pos);
        pos += result.consumed;
        // consumed covers only the tag and length bytes, leaving the caller at the first element
        // inside.
        result.consumed = pos - offset;

        return result;
    }

    public static DerElement readSet(byte[] buf, int offset) throws SecureException {
        DerElement result;
        int pos = offset;

        if (buf[pos++] != 0x31) {
            throw new SecureException(xorDecode(""));
        }

        result = readLength(buf, pos);
        pos += result.consumed;
        // As with readSequence, only the header is consumed.
        result.consumed = pos - offset;

        return result;
    }

    public static DerElement readUtf8String(byte[] buf, int offset) throws SecureException {
        DerElement result;
        int pos = offset;

        if (buf[pos++] != 0x0C) {
            throw new SecureException(xorDecode(""));
        }

        result = readLength(buf, pos);
        pos += result.consumed;
        result.data = new byte[result.length];
        System.arraycopy(buf, pos, result.data, 0, result.length);
        pos += result.length;
        result.consumed = pos - offset;

        return result;
    }

    // ====== 길이 읽기 ======

    public static DerElement readLength(byte[] buf, int offset) {
        DerElement result = new DerElement();
        int pos = offset;
        // Short form: a prefix below 128 is itself the length and consumed is 1. Long form: 81 C8
        // gives 200 with consumed 2, 82 01 F4 gives 500 with consumed 3, and any other prefix
        // reads four more bytes with consumed 5.
        int prefix = unsigned(buf[pos++]);

        // 비트7이 0: short form
        if (prefix < 128) {
            result.length = unsigned(buf[pos - 1]);
        } else {
            // long form: 0x81, 0x82, 0x83은 길이 바이트 수 1~3, 그 외는 4바이트로 처리
            if (prefix == 0x81) {
                result.length = unsigned(buf[pos++]);
            } else if (prefix == 0x82) {
                result.length = unsigned(buf[pos++]) * 256;
                result.length += unsigned(buf[pos++]);
            } else if (prefix == 0x83) {
                result.length = unsigned(buf[pos++]) * 256 * 256;
                result.length += unsigned(buf[pos++]) * 256;
                result.length += unsigned(buf[pos++]);
            } else {
                result.length = unsigned(buf[pos++]) * 256 * 256 * 256;
                // 첫 바이트 값은 길이에 반영되지 않음
                result.length = unsigned(buf[pos++]) * 256 * 256;
                result.length += unsigned(buf[pos++]) * 256;
                result.length += unsigned(buf[pos++]);
            }
        }

        result.consumed = pos - offset;
        return result;
    }
}
