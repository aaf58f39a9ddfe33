/*
 * Tests PacketCodec's framing and SEED decryption, and SocketConnection's reads, against data the
 * test builds itself. The first test creates a session and frames a request with its 40-byte
 * session key. It then builds a reply body encrypted with the session's SEEDKEY and SEEDIV and
 * reads it back through the codec's accessors. The second test runs a loopback server thread that
 * sends a 44-byte header in two writes and then a short body. It checks that read waits for the
 * whole header and that readFully fails at end of stream.
 */
package com.dalleria.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Hashtable;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The certificate relay's packet framing, session-key decryption and socket reads (the relay's side is played by the test). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowKSNative.class)
public class PacketCodecTest {
    private final PacketCodec codec = new PacketCodec();

    @Test
    public void framesRequestAndDecryptsRelayAnswer() throws Exception {
        Hashtable session = codec.createSessionTable();
        String number = (String) session.get("NUMBER");
        assertTrue(number.matches("[0-9]{12}"));
        byte[] sessionKey = codec.getStoredBytes(session);
        assertEquals(40, sessionKey.length);

        // The request is a 2-byte code, a 2-byte big-endian length, the 40-byte key, a 1-byte data
        // length and the data. The length field counts 40 + 1 + 5 = 46.
        byte[] request = codec.buildPacket("AN", sessionKey, "00000".getBytes());
        assertEquals("AN", codec.getHeaderCode(request));
        assertEquals(40 + 1 + 5, ((request[2] & 0xFF) << 8) | (request[3] & 0xFF));
        assertArrayEquals(sessionKey, Arrays.copyOfRange(request, 4, 44));
        // Byte 44 holds the data length, 5, and the data starts at byte 45.
        assertEquals("00000", new String(request, 45, request[44]));

        // the relay's answer: code, message, then CERT and KEY encrypted with the session's SEED key and IV
        byte[] cert = {0x30, 0x03, 0x02, 0x01, 0x07};
        byte[] key = {0x30, 0x02, 0x05, 0x00};
        // Each field is a 2-byte big-endian length followed by its bytes, so the 5-byte cert
        // becomes 7 bytes.
        byte[] fields = concat(field(cert), field(key));
        PaddedBufferedBlockCipher seed = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
        seed.init(true, new ParametersWithIV(new KeyParameter((byte[]) session.get("SEEDKEY")), (byte[]) session.get("SEEDIV")));
        byte[] enc = new byte[seed.getOutputSize(fields.length)];
        seed.doFinal(enc, seed.processBytes(fields, 0, fields.length, enc, 0));
        // The body is a one-byte length 5, the five-character result code, the length-prefixed
        // message and then the length-prefixed ciphertext.
        byte[] body = concat(new byte[] {5}, "SC201".getBytes(), field("OK".getBytes()), field(enc));
        // The header's length field counts 40 more than the body, so getPayloadLength must
        // subtract 40; a 30-byte body gives a field of 70 and a result of 30.
        byte[] header = new byte[44];
        header[0] = 'C';
        header[1] = 'T';
        header[2] = (byte) ((body.length + 40) >> 8);
        header[3] = (byte) (body.length + 40);

        assertEquals(body.length, codec.getPayloadLength(header));
        assertEquals("SC201", codec.getHeaderString(body));
        assertEquals("OK", codec.getTextBody(body));
        byte[] plain = codec.decryptPayload(body, (byte[]) session.get("SEEDIV"), (byte[]) session.get("SEEDKEY"));
        assertArrayEquals(cert, codec.getFirstField(plain));
        assertArrayEquals(key, codec.getSecondField(plain));
    }

    @Test
    public void theRelaysHeaderIsReadWholeAcrossTwoWritesAndABodyCutShortIsAnError() throws Exception {
        // Port 0 picks any free port, and the backlog is 1 on the loopback address.
        try (ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread peer = new Thread(() -> {
                try (Socket s = relay.accept()) {
                    byte[] ones = new byte[44];
                    Arrays.fill(ones, (byte) 1);
                    // The server sends 10 bytes, flushes, pauses 300 ms and then sends the other
                    // 34. A read that returned after the first write would leave the tail of the
                    // header unfilled.
                    s.getOutputStream().write(ones, 0, 10);
                    s.getOutputStream().flush();
                    Thread.sleep(300);
                    s.getOutputStream().write(ones, 10, 34);
                    // Only 5 body bytes follow before the socket closes, so reading 10 must hit
                    // end of stream.
                    s.getOutputStream().write(ones, 0, 5);
                } catch (Exception ignored) {
                }
            });
            peer.start();
            SocketConnection channel = new SocketConnection(relay.getInetAddress().getHostAddress(), relay.getLocalPort());
            byte[] header = new byte[44];
            channel.read(header);
            // Byte 43 arrives only in the second write, so a 1 here shows the read did not stop
            // after the first 10 bytes.
            assertEquals(1, header[43]);
            try {
                channel.readFully(new byte[10]);
                fail();
            } catch (EOFException expected) {
            }
            channel.close();
            peer.join();
        }
    }

    private static byte[] field(byte[] data) {
        // The length is written as two big-endian bytes ahead of the data.
        return concat(new byte[] {(byte) (data.length >> 8), (byte) data.length}, data);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
