package com.privalix.backend;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the certificate relay (ApiSpec's domain, port 10500), not the real service: a TCP server on this
 * machine that speaks the packet format app.secure.SecureChannel reads. "AN" (handshake) answers SC200; "CT"
 * answers SC201 with the certificate and key exported under the phone's 12-digit number (SC203 with the KM pair
 * too), SEED-CBC encrypted with the session key, or PT115 while nothing is exported under it. The session key comes
 * from the number as the KSNative stand-in (stubs/com/dalleria/crypto/ShadowKSNative) derives it.
 * Run the app with -Dprivalix.ecommerceDomain=127.0.0.1 -Dprivalix.ecommercePort=PORT.
 */
public final class CertRelayStandIn {

    private final Map<String, String> numbers = new ConcurrentHashMap<>();
    private final Map<String, byte[][]> exports = new ConcurrentHashMap<>();
    private ServerSocket server;

    /** What the PC side does: the certificate and key (and the KM pair, if given) under the number the phone shows. */
    public void export(String number, byte[]... certAndKeys) {
        String digits = number.replace("-", "");
        String tag = Hex.toHexString(digest("SHA-1", digits));
        numbers.put(tag, digits);
        exports.put(tag, certAndKeys);
    }

    /** Starts on the port (0 = any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    answer(new DataInputStream(socket.getInputStream()), socket.getOutputStream());
                } catch (IOException e) {
                    // closed, or the app went away
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    // request: command(2), length(2), hex session key tag(40), default key length(1), default key
    private void answer(DataInputStream in, OutputStream out) throws IOException {
        byte[] head = new byte[4];
        in.readFully(head);
        byte[] rest = new byte[(head[2] & 0xFF) << 8 | head[3] & 0xFF];
        in.readFully(rest);
        String command = new String(head, 0, 2, StandardCharsets.US_ASCII);
        String tag = new String(rest, 0, 40, StandardCharsets.US_ASCII);
        byte[][] export = exports.get(tag);
        if (command.equals("AN")) {
            out.write(packet("AN", "SC200", "", null));
        } else if (command.equals("CT") && export != null) {
            out.write(packet("CT", export.length == 4 ? "SC203" : "SC201", "", encrypt(tag, export)));
        } else {
            out.write(packet("PT", "PT115", "export the certificate on the PC first", null));
        }
        out.flush();
    }

    // header: action(2), body length + 40 (2), 40 bytes; body: code (1-byte length), message and payload (2-byte lengths)
    private static byte[] packet(String action, String code, String message, byte[] payload) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(code.length());
        body.writeBytes(code.getBytes(StandardCharsets.US_ASCII));
        field(body, message.getBytes(StandardCharsets.UTF_8));
        if (payload != null) {
            field(body, payload);
        }
        byte[] header = Arrays.copyOf(action.getBytes(StandardCharsets.US_ASCII), 44);
        header[2] = (byte) ((body.size() + 40) >> 8);
        header[3] = (byte) (body.size() + 40);
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.writeBytes(header);
        packet.writeBytes(body.toByteArray());
        return packet.toByteArray();
    }

    // the fields with 2-byte lengths, SEED-CBC with PKCS #7 padding; key and IV are the halves of SHA-256(number)
    private byte[] encrypt(String tag, byte[][] fields) {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (byte[] f : fields) {
            field(plain, f);
        }
        byte[] keys = digest("SHA-256", numbers.get(tag));
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
        cipher.init(true, new ParametersWithIV(new KeyParameter(keys, 0, 16), keys, 16, 16));
        byte[] in = plain.toByteArray();
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        try {
            int n = cipher.processBytes(in, 0, in.length, out, 0);
            cipher.doFinal(out, n);
        } catch (org.bouncycastle.crypto.InvalidCipherTextException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void field(ByteArrayOutputStream out, byte[] data) {
        out.write(data.length >> 8);
        out.write(data.length);
        out.writeBytes(data);
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.US_ASCII));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
