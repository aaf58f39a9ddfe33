package app.secure;

import android.content.Context;

import com.dalleria.crypto.CryptoException;
import com.dalleria.crypto.PacketCodec;
import com.dalleria.crypto.SocketConnection;

import java.io.IOException;
import java.util.Hashtable;

public final class SecureChannel extends PacketCodec {

    private byte[] sessionKey = null;
    public String sessionId = null;
    private byte[] iv = new byte[16];
    private byte[] digest = new byte[16];
    private byte[] defaultKey = {0x30, 0x30, 0x30, 0x30, 0x30}; // "00000"
    private Context appContext = null;
    private String serverAddress = null;
    private int port = 0;
    SocketConnection primaryChannel = null;
    SocketConnection secondaryChannel = null;
    SocketConnection tertiaryChannel = null;
    Hashtable results = null;

    public SecureChannel(Context context, String address, int port) throws SecureException {
        this(context, address, port, null);
    }

    public SecureChannel(Context context, String address, int port, byte[] defaultKey) throws SecureException {
        EnvironmentGuard.getInstance(null);
        int mask = EnvironmentGuard.maskFlags(EnvironmentGuard.flagSignature);
        if (mask < 0) {
            throw new SecureException(mask);
        }

        this.appContext = context;
        this.serverAddress = address;
        this.port = port;
        if (defaultKey != null && defaultKey.length > 0) {
            this.defaultKey = defaultKey;
        }
    }

    private Hashtable readResponse(SocketConnection channel) {
        byte[] buffer = new byte[44];
        Hashtable result = new Hashtable();

        try {
            channel.read(buffer);
        } catch (IOException e) {
            result.put(BaseSession.decode(""), "");
            result.put(BaseSession.decode(""), CryptoUtils.getProvider().prefixMessage(""));
            return result;
        }

        String action = getHeaderCode(buffer);
        if (!action.equals(BaseSession.decode("")) && !action.equals(BaseSession.decode("")) &&
            !action.equals(BaseSession.decode("")) && !action.equals(BaseSession.decode(""))) {
            result.put(BaseSession.decode(""), "");
            result.put(BaseSession.decode(""), CryptoUtils.getProvider().prefixMessage(""));
            return result;
        }

        int payloadLen;
        try {
            payloadLen = getPayloadLength(buffer);
        } catch (SecureException e) {
            result.put(BaseSession.decode(""), "");
            result.put(BaseSession.decode(""), CryptoUtils.getProvider().prefixMessage(""));
            return result;
        }

        byte[] body = new byte[payloadLen];
        try {
            channel.readFully(body);
        } catch (IOException e) {
            result.put(BaseSession.decode(""), "");
            result.put(BaseSession.decode(""), CryptoUtils.getProvider().prefixMessage(""));
            return result;
        }

        String respCode = getHeaderString(body);
        String respMsg = getTextBody(body);
        result.put(BaseSession.decode(""), respCode);
        result.put(BaseSession.decode(""), respMsg);

        if (action.equals(BaseSession.decode(""))) {
            if (respCode.equals("")) {
                byte[] decrypted;
                try {
                    decrypted = decryptPayload(body, this.iv, this.digest);
                } catch (SecureException e) {
                    result.put(BaseSession.decode(""), "");
                    result.put(BaseSession.decode(""), CryptoUtils.getProvider().prefixMessage(""));
                    return result;
                }

                byte[] certData = getFirstField(decrypted);
                byte[] infoData = getSecondField(decrypted);
                result.put("", certData);
                result.put(BaseSession.decode(""), infoData);
            } else if (respCode.equals("")) {
                byte[] decrypted;
                try {
                    decrypted = decryptPayload(body, this.iv, this.digest);
                } catch (SecureException e) {
                    result.put(BaseSession.decode(""), "");
                    result.put(BaseSession.decode(""), CryptoUtils.getProvider().prefixMessage(""));
                    return result;
                }

                byte[] certData = getFirstField(decrypted);
                byte[] infoData = getSecondField(decrypted);
                byte[] otpData = getThirdField(decrypted);
                byte[] pwData = getFourthField(decrypted);
                result.put("", certData);
                result.put(BaseSession.decode(""), infoData);
                result.put(BaseSession.decode(""), otpData);
                result.put(BaseSession.decode(""), pwData);
            }
        }

        return result;
    }

    private Hashtable errorResult(String errorCode) {
        Hashtable result = new Hashtable();
        result.put(BaseSession.decode(""), errorCode);
        result.put(BaseSession.decode(""), CryptoUtils.getProvider().prefixMessage(errorCode));
        return result;
    }

    public void closeChannels() {
        try {
            if (this.primaryChannel != null) {
                this.primaryChannel.close();
            }
            if (this.secondaryChannel != null) {
                this.secondaryChannel.close();
            }
            if (this.tertiaryChannel != null) {
                this.tertiaryChannel.close();
            }
        } catch (CryptoException e) {}
    }

    public String getMessage() {
        return (String) this.results.get(BaseSession.decode(""));
    }

    public byte[] getCertificate() {
        if (this.results == null) return null;
        return (byte[]) this.results.get("");
    }

    public byte[] getHashBytes() {
        if (this.results == null) return null;
        return (byte[]) this.results.get(BaseSession.decode(""));
    }

    public Hashtable handshake() {
        this.results = new Hashtable();
        Hashtable sessionInfo = createSessionTable();
        this.sessionKey = getStoredBytes(sessionInfo);
        this.sessionId = (String) sessionInfo.get(BaseSession.decode(""));
        this.digest = (byte[]) sessionInfo.get(BaseSession.decode(""));
        this.iv = (byte[]) sessionInfo.get(BaseSession.decode(""));

        byte[] request;
        try {
            request = buildPacket(BaseSession.decode(""), this.sessionKey, this.defaultKey);
        } catch (SecureException e) {
            return errorResult("");
        }

        try {
            this.primaryChannel = new SocketConnection(this.serverAddress, this.port);
        } catch (CryptoException e) {
            return errorResult("");
        }

        try {
            this.primaryChannel.write(request);
        } catch (IOException e) {
            this.results.put(BaseSession.decode(""), "");
            this.results.put(BaseSession.decode(""),
                CryptoUtils.getProvider().prefixMessage(""));
            try {
                this.primaryChannel.close();
            } catch (CryptoException e2) {}
            return this.results;
        }

        this.results = readResponse(this.primaryChannel);
        String resultCode = (String) this.results.get(BaseSession.decode(""));
        String prefix = resultCode.substring(0, 2);

        if (!prefix.equals(BaseSession.decode(""))) {
            try {
                this.primaryChannel.close();
            } catch (CryptoException e) {}
            return this.results;
        }

        this.results.put(BaseSession.decode(""), this.sessionId);
        try {
            this.primaryChannel.close();
        } catch (CryptoException e) {}
        return this.results;
    }

    public Hashtable sign() {
        this.results = new Hashtable();
        byte[] signRequest;
        try {
            signRequest = buildPacket(BaseSession.decode(""), this.sessionKey, this.defaultKey);
        } catch (SecureException e) {
            this.results.put(BaseSession.decode(""), "");
            this.results.put(BaseSession.decode(""),
                CryptoUtils.getProvider().prefixMessage(""));
            return this.results;
        }

        try {
            this.secondaryChannel = new SocketConnection(this.serverAddress, this.port);
        } catch (CryptoException e) {
            this.results.put(BaseSession.decode(""), "");
            this.results.put(BaseSession.decode(""),
                CryptoUtils.getProvider().prefixMessage(""));
            return this.results;
        }

        try {
            this.secondaryChannel.write(signRequest);
        } catch (IOException e) {
            this.results.put(BaseSession.decode(""), "");
            this.results.put(BaseSession.decode(""),
                CryptoUtils.getProvider().prefixMessage(""));
            try {
                this.secondaryChannel.close();
            } catch (CryptoException e2) {
                return this.results;
            }
            return this.results;
        }

        this.results = readResponse(this.secondaryChannel);
        String resultCode = (String) this.results.get(BaseSession.decode(""));
        String prefix = resultCode.substring(0, 1);

        if (!prefix.equals(BaseSession.decode(""))) {
            try {
                this.secondaryChannel.close();
            } catch (CryptoException e) {}
            return this.results;
        }

        try {
            this.secondaryChannel.close();
        } catch (CryptoException e) {}
        return this.results;
    }
}
