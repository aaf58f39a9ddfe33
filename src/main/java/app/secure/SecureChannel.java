/*
 * Runs a two-step client exchange with one server, building on PacketCodec's packet building,
 * header parsing and payload decryption. handshake runs first: it creates session material (key,
 * number, seed key and IV) and sends an AN packet. sign then reuses that session key in a CT
 * packet, and the reply can carry certificate and key bytes. Each step opens its own socket, reads
 * one response through readResponse and closes the socket. The result table stays in results for
 * the getters. The constructor fails unless the environment guard reports the signature flag.
 */
package app.secure;

import android.content.Context;

import com.dalleria.crypto.CryptoException;
import com.dalleria.crypto.PacketCodec;
import com.dalleria.crypto.SocketConnection;

import java.io.IOException;
import java.util.Hashtable;

public final class SecureChannel extends PacketCodec {

    /**
     * Set by handshake and passed as-is to buildPacket by sign, so sign depends on an earlier
     * handshake.
     */
    private byte[] sessionKey = null;
    public String sessionId = null;
    /**
     * iv and digest are replaced by the session's SEEDIV and SEEDKEY in handshake, and
     * readResponse uses them to decrypt certificate payloads.
     */
    private byte[] iv = new byte[16];
    private byte[] digest = new byte[16];
    /**
     * Packet key used when the constructor receives null or an empty array.
     */
    private byte[] defaultKey = {0x30, 0x30, 0x30, 0x30, 0x30}; // "00000"
    private Context appContext = null;
    private String serverAddress = null;
    private int port = 0;
    /**
     * handshake uses primaryChannel and sign uses secondaryChannel; closeChannels closes whichever
     * of the three are set.
     */
    SocketConnection primaryChannel = null;
    SocketConnection secondaryChannel = null;
    SocketConnection tertiaryChannel = null;
    /**
     * Last response table. getMessage reads it directly, so it must follow handshake or sign.
     */
    Hashtable results = null;

    public SecureChannel(Context context, String address, int port) throws SecureException {
        this(context, address, port, null);
    }

    /**
     * getInstance(null) only builds the guard if none exists yet. A negative guard status, or one
     * without flag 0x08 (which gives -8013), is thrown as this constructor's error code.
     */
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

    /**
     * Reads a fixed 44-byte header, checks that its two-letter action is AN, CT, NT or PT, then
     * reads exactly the payload length the header declares. Read errors map to NT300, a bad action
     * or length to PT100, and a decryption failure to PT102. Every table holds CODE and MESSAGE.
     */
    private Hashtable readResponse(SocketConnection channel) {
        byte[] buffer = new byte[44];
        Hashtable result = new Hashtable();

        try {
            channel.read(buffer);
        } catch (IOException e) {
            result.put("CODE", "NT300");
            result.put("MESSAGE", CryptoUtils.getProvider().prefixMessage("NT300"));
            return result;
        }

        String action = getHeaderCode(buffer);
        if (!action.equals("AN") && !action.equals("CT") &&
            !action.equals("NT") && !action.equals("PT")) {
            result.put("CODE", "PT100");
            result.put("MESSAGE", CryptoUtils.getProvider().prefixMessage("PT100"));
            return result;
        }

        int payloadLen;
        try {
            payloadLen = getPayloadLength(buffer);
        } catch (SecureException e) {
            result.put("CODE", "PT100");
            result.put("MESSAGE", CryptoUtils.getProvider().prefixMessage("PT100"));
            return result;
        }

        byte[] body = new byte[payloadLen];
        try {
            channel.readFully(body);
        } catch (IOException e) {
            result.put("CODE", "NT300");
            result.put("MESSAGE", CryptoUtils.getProvider().prefixMessage("NT300"));
            return result;
        }

        // Code and message come from the body before any decryption, so error replies need no
        // keys.
        String respCode = getHeaderString(body);
        String respMsg = getTextBody(body);
        result.put("CODE", respCode);
        result.put("MESSAGE", respMsg);

        // Only CT replies get decrypted fields: SC201 adds CERT and KEY, and SC203 also adds
        // KMCERT and KMKEY. Any other CT code returns just code and message.
        if (action.equals("CT")) {
            if (respCode.equals("SC201")) {
                byte[] decrypted;
                try {
                    decrypted = decryptPayload(body, this.iv, this.digest);
                } catch (SecureException e) {
                    result.put("CODE", "PT102");
                    result.put("MESSAGE", CryptoUtils.getProvider().prefixMessage("PT102"));
                    return result;
                }

                byte[] certData = getFirstField(decrypted);
                byte[] infoData = getSecondField(decrypted);
                result.put("CERT", certData);
                result.put("KEY", infoData);
            } else if (respCode.equals("SC203")) {
                byte[] decrypted;
                try {
                    decrypted = decryptPayload(body, this.iv, this.digest);
                } catch (SecureException e) {
                    result.put("CODE", "PT102");
                    result.put("MESSAGE", CryptoUtils.getProvider().prefixMessage("PT102"));
                    return result;
                }

                byte[] certData = getFirstField(decrypted);
                byte[] infoData = getSecondField(decrypted);
                byte[] otpData = getThirdField(decrypted);
                byte[] pwData = getFourthField(decrypted);
                result.put("CERT", certData);
                result.put("KEY", infoData);
                result.put("KMCERT", otpData);
                result.put("KMKEY", pwData);
            }
        }

        return result;
    }

    /**
     * MESSAGE is the provider's text for the same code, as in the inline error paths.
     */
    private Hashtable errorResult(String errorCode) {
        Hashtable result = new Hashtable();
        result.put("CODE", errorCode);
        result.put("MESSAGE", CryptoUtils.getProvider().prefixMessage(errorCode));
        return result;
    }

    /**
     * A CryptoException from any close ends the method and skips the channels after it.
     */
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
        return (String) this.results.get("MESSAGE");
    }

    /**
     * Session number from the last handshake; null before one runs.
     */
    public String generatedNumber() {
        return this.sessionId;
    }

    /**
     * Non-null only after a CT reply with SC201 or SC203 has filled CERT.
     */
    public byte[] getCert() {
        if (this.results == null) return null;
        return (byte[]) this.results.get("CERT");
    }

    public byte[] getKey() {
        if (this.results == null) return null;
        return (byte[]) this.results.get("KEY");
    }

    /**
     * Each call replaces the session key, number, seed key and IV, so a later sign uses the newest
     * session. Packet or connection failures return a fresh table from errorResult and leave
     * results empty, so getMessage then returns null.
     */
    public Hashtable handshake() {
        this.results = new Hashtable();
        Hashtable sessionInfo = createSessionTable();
        this.sessionKey = getStoredBytes(sessionInfo);
        this.sessionId = (String) sessionInfo.get("NUMBER");
        this.digest = (byte[]) sessionInfo.get("SEEDKEY");
        this.iv = (byte[]) sessionInfo.get("SEEDIV");

        byte[] request;
        try {
            request = buildPacket("AN", this.sessionKey, this.defaultKey);
        } catch (SecureException e) {
            return errorResult("PT103");
        }

        try {
            this.primaryChannel = new SocketConnection(this.serverAddress, this.port);
        } catch (CryptoException e) {
            return errorResult("NT300");
        }

        try {
            this.primaryChannel.write(request);
        } catch (IOException e) {
            this.results.put("CODE", "NT300");
            this.results.put("MESSAGE",
                CryptoUtils.getProvider().prefixMessage("NT300"));
            try {
                this.primaryChannel.close();
            } catch (CryptoException e2) {}
            return this.results;
        }

        // Success is any code starting with SC; only then is the session number added under
        // NUMBER. The socket is closed on both paths, and close errors are ignored.
        this.results = readResponse(this.primaryChannel);
        String resultCode = (String) this.results.get("CODE");
        String prefix = resultCode.substring(0, 2);

        if (!prefix.equals("SC")) {
            try {
                this.primaryChannel.close();
            } catch (CryptoException e) {}
            return this.results;
        }

        this.results.put("NUMBER", this.sessionId);
        try {
            this.primaryChannel.close();
        } catch (CryptoException e) {}
        return this.results;
    }

    /**
     * Unlike handshake, every failure here is stored in results, so getMessage and the getters
     * reflect it.
     */
    public Hashtable sign() {
        this.results = new Hashtable();
        byte[] signRequest;
        try {
            signRequest = buildPacket("CT", this.sessionKey, this.defaultKey);
        } catch (SecureException e) {
            this.results.put("CODE", "PT103");
            this.results.put("MESSAGE",
                CryptoUtils.getProvider().prefixMessage("PT103"));
            return this.results;
        }

        try {
            this.secondaryChannel = new SocketConnection(this.serverAddress, this.port);
        } catch (CryptoException e) {
            this.results.put("CODE", "NT300");
            this.results.put("MESSAGE",
                CryptoUtils.getProvider().prefixMessage("NT300"));
            return this.results;
        }

        try {
            this.secondaryChannel.write(signRequest);
        } catch (IOException e) {
            this.results.put("CODE", "NT300");
            this.results.put("MESSAGE",
                CryptoUtils.getProvider().prefixMessage("NT300"));
            try {
                this.secondaryChannel.close();
            } catch (CryptoException e2) {
                return this.results;
            }
            return this.results;
        }

        this.results = readResponse(this.secondaryChannel);
        String resultCode = (String) this.results.get("CODE");
        // Any code starting with S counts as success here, which is broader than the SC test in
        // handshake.
        String prefix = resultCode.substring(0, 1);

        if (!prefix.equals("S")) {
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
