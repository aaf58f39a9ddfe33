/*
 * Maps byte identifiers, integer error codes and message strings to display text. The interface
 * exposes one shared DefaultMessageResolver as defaultInstance. That resolver compares byte arrays
 * in turn against EmptyBytes constants, maps error codes through nested switches and compares
 * strings against literals, returning text for the first match. The texts are either fixed Korean
 * names or the results of StringDecoder.decode and XorCodec.xorString.
 */
package com.dalleria.crypto;

public interface MessageResolver {
    /**
     * Interface fields are implicitly public static final, so this one instance is created when
     * the interface initialises and is shared by every caller.
     */
    MessageResolver defaultInstance = new DefaultMessageResolver();

    /**
     * Returns text for a byte identifier; the default implementation returns fallback text rather
     * than null when nothing matches.
     */
    String resolveMessage(byte[] msgType);

    /**
     * Returns text for a numeric code such as those KSNative and CmsSigner produce.
     */
    String errorMessage(int msgType);

    /**
     * Returns text for msg: either a fixed replacement or msg with a prefix.
     */
    String prefixMessage(String msg);

    final class DefaultMessageResolver implements MessageResolver {

        @Override
        public String resolveMessage(byte[] msgType) {
            // Null is handled first because every later check hands msgType straight to
            // compareBytes.
            if (msgType == null) {
                return XorCodec.xorString("");
            }
            // Checks run top to bottom, and the first constant whose compareBytes result is zero
            // decides the text, so reordering them can change results. Constants 23 to 27 share
            // the first fixed name.
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes23) == 0) {
                return "금융결제원";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes24) == 0) {
                return "금융결제원";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes25) == 0) {
                return "금융결제원";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes26) == 0) {
                return "금융결제원";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes27) == 0) {
                return "금융결제원";
            }
            // Constants 28 to 31 share a second fixed name.
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes28) == 0) {
                return "코스콤";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes29) == 0) {
                return "코스콤";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes30) == 0) {
                return "코스콤";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes31) == 0) {
                return "코스콤";
            }
            // Constants 32 to 36 share a third fixed name.
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes32) == 0) {
                return "한국정보인증";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes33) == 0) {
                return "한국정보인증";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes34) == 0) {
                return "한국정보인증";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes35) == 0) {
                return "한국정보인증";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes36) == 0) {
                return "한국정보인증";
            }
            // Constants 37 to 41 share a fourth fixed name.
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes37) == 0) {
                return "한국전자인증";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes38) == 0) {
                return "한국전자인증";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes39) == 0) {
                return "한국전자인증";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes40) == 0) {
                return "한국전자인증";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes41) == 0) {
                return "한국전자인증";
            }
            // Constants 42 to 46 share a fifth fixed name.
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes42) == 0) {
                return "한국무역정보통신";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes43) == 0) {
                return "한국무역정보통신";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes44) == 0) {
                return "한국무역정보통신";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes45) == 0) {
                return "한국무역정보통신";
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes46) == 0) {
                return "한국무역정보통신";
            }
            // From here on, each match returns decoded text, alternating between
            // StringDecoder.decode and XorCodec.xorString. Both return String, so new String makes
            // a fresh copy of the same characters.
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes47) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes48) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes49) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes50) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes51) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes52) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes53) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes54) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes55) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes56) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes57) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes67) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes69) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes70) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes71) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes72) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes73) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (DerReader.compareBytes(msgType, EmptyBytes.emptyBytes74) == 0) {
                return new String(XorCodec.xorString(""));
            }
            // An identifier that matches none of the constants gets this fallback text.
            return new String(StringDecoder.decode(""));
        }

        @Override
        public String errorMessage(int msgType) {
            // The nested switches act as one flat switch: each inner default only passes the code
            // to the next level, so a code reaches the last default only when no listed case
            // matches.
            switch (msgType) {
                // Codes -8915 through -8911 form one consecutive block.
                case -8915:
                    return (XorCodec.xorString(""));
                case -8914:
                    return (StringDecoder.decode(""));
                case -8913:
                    return (XorCodec.xorString(""));
                case -8912:
                    return (StringDecoder.decode(""));
                case -8911:
                    return (XorCodec.xorString(""));
                default:
                    switch (msgType) {
                        // Handles -8714 and the block -8506 through -8501.
                        case -8714:
                            return (XorCodec.xorString(""));
                        case -8506:
                            return (StringDecoder.decode(""));
                        case -8505:
                            return (StringDecoder.decode(""));
                        case -8504:
                            return (XorCodec.xorString(""));
                        case -8503:
                            return (StringDecoder.decode(""));
                        case -8502:
                            return (StringDecoder.decode(""));
                        case -8501:
                            return (XorCodec.xorString(""));
                        default:
                            switch (msgType) {
                                // -8351 is what KSNative.cmsSign returns for any negative native
                                // signing result.
                                case -8352:
                                    return (XorCodec.xorString(""));
                                case -8351:
                                    return (StringDecoder.decode(""));
                                default:
                                    switch (msgType) {
                                        // -8141 comes from KSNative.getKeyType, for an unmatched
                                        // algorithm name or a certificate parse error.
                                        case -8141:
                                            return (XorCodec.xorString(""));
                                        case -8053:
                                            return (StringDecoder.decode(""));
                                        case -8052:
                                            return (XorCodec.xorString(""));
                                        default:
                                            switch (msgType) {
                                                case -8009:
                                                    return (StringDecoder.decode(""));
                                                // -8008 is the result of KSNative.cmsSign when
                                                // signing throws an Exception.
                                                case -8008:
                                                    return (XorCodec.xorString(""));
                                                default:
                                                    switch (msgType) {
                                                        case -8000:
                                                            return (StringDecoder.decode(""));
                                                        // Codes with no case above get this generic text,
                                                        // for example -8002 from cmsSign and -8078 from
                                                        // CmsSigner.
                                                        default:
                                                            return (XorCodec.xorString(""));
                                                    }
                                            }
                                    }
                            }
                    }
            }
        }

        @Override
        public String prefixMessage(String msg) {
            // Comparisons run in order against string literals, and the first equal one picks the
            // returned text; "".equals(msg) returns false for a null msg rather than throwing.
            if ("".equals(msg)) {
                return (XorCodec.xorString(""));
            }
            if ("".equals(msg)) {
                return (StringDecoder.decode(""));
            }
            if ("".equals(msg)) {
                return (XorCodec.xorString(""));
            }
            if ("".equals(msg)) {
                return (StringDecoder.decode(""));
            }
            if ("".equals(msg)) {
                return (XorCodec.xorString(""));
            }
            if ("".equals(msg)) {
                return (StringDecoder.decode(""));
            }
            if ("".equals(msg)) {
                return (XorCodec.xorString(""));
            }
            if ("".equals(msg)) {
                return (StringDecoder.decode(""));
            }
            if ("".equals(msg)) {
                return (XorCodec.xorString(""));
            }
            if ("".equals(msg)) {
                return (StringDecoder.decode(""));
            }
            if ("".equals(msg)) {
                return (XorCodec.xorString(""));
            }
            if ("".equals(msg)) {
                return (StringDecoder.decode(""));
            }
            if ("".equals(msg)) {
                return (XorCodec.xorString(""));
            }
            if ("".equals(msg)) {
                return (StringDecoder.decode(""));
            }
            if ("".equals(msg)) {
                return (XorCodec.xorString(""));
            }
            if ("".equals(msg)) {
                return (StringDecoder.decode(""));
            }
            if ("".equals(msg)) {
                return (XorCodec.xorString(""));
            }
            if ("".equals(msg)) {
                return (StringDecoder.decode(""));
            }
            if ("".equals(msg)) {
                return (XorCodec.xorString(""));
            }
            if ("".equals(msg)) {
                return (StringDecoder.decode(""));
            }
            // Reached when no literal matches: a decoded prefix goes before msg, and a null msg is
            // appended as the text "null".
            StringBuilder sb = new StringBuilder();
            // Inserting at 0 into an empty builder and then appending gives the prefix followed by
            // msg.
            sb.insert(0, (XorCodec.xorString("")));
            sb.append(msg);
            return sb.toString();
        }
    }
}
