package com.dalleria.crypto;

public interface MessageResolver {
    MessageResolver defaultInstance = new DefaultMessageResolver();

    String resolveMessage(byte[] msgType);

    String errorMessage(int msgType);

    String prefixMessage(String msg);

    final class DefaultMessageResolver implements MessageResolver {

        @Override
        public String resolveMessage(byte[] msgType) {
            if (msgType == null) {
                return XorCodec.xorString("");
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes23) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes24) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes25) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes26) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes27) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes28) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes29) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes30) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes31) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes32) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes33) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes34) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes35) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes36) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes37) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes38) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes39) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes40) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes41) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes42) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes43) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes44) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes45) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes46) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes47) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes48) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes49) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes50) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes51) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes52) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes53) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes54) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes55) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes56) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes57) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes67) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes69) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes70) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes71) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes72) == 0) {
                return new String(XorCodec.xorString(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes73) == 0) {
                return new String(StringDecoder.decode(""));
            }
            if (ByteUtil.compareBytes(msgType, ConstantTable.emptyBytes74) == 0) {
                return new String(XorCodec.xorString(""));
            }
            return new String(StringDecoder.decode(""));
        }

        @Override
        public String errorMessage(int msgType) {
            switch (msgType) {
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
                                case -8352:
                                    return (XorCodec.xorString(""));
                                case -8351:
                                    return (StringDecoder.decode(""));
                                default:
                                    switch (msgType) {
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
                                                case -8008:
                                                    return (XorCodec.xorString(""));
                                                default:
                                                    switch (msgType) {
                                                        case -8000:
                                                            return (StringDecoder.decode(""));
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
            StringBuilder sb = new StringBuilder();
            sb.insert(0, (XorCodec.xorString("")));
            sb.append(msg);
            return sb.toString();
        }
    }
}
