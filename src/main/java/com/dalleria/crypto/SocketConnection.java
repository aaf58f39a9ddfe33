/*
 * Wraps one TCP socket with data streams for blocking byte-array reads and writes. The constructor
 * connects at once, so read, readFully and write work right after construction. close releases the
 * input stream, the output stream and the socket in that order. Connection and stream failures are
 * logged through DebugLog and rethrown as CryptoException.
 */
package com.dalleria.crypto;

import app.secure.DebugLog;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * SocketConnection 클래스.
 */
public final class SocketConnection {

	// =============================================
	// Constructors
	// =============================================

	/**
	 * SocketConnection 생성자
	 * 
	 * @param host
	 *            문자열
	 * @param port
	 *            정수형
	 */
	public SocketConnection(String host, int port) throws CryptoException {
		socket = null;
		output = null;
		input = null;
		// Resolution and connection failures are logged and rethrown as CryptoException carrying
		// only the original message.
		try {
			InetAddress serverAddr = InetAddress.getByName(host);
			socket = new Socket(serverAddr, port);
		} catch (UnknownHostException ue) { // UnknownHostException
			DebugLog.logException(ue);

			throw new CryptoException(ue.getMessage());
		} catch (IOException ie) { // InputOutput Exception
			DebugLog.logException(ie);

			throw new CryptoException(ie.getMessage());
		}

		try {
			output = new DataOutputStream(socket.getOutputStream());
		} catch (IOException ie) { // InputOutput Exception
			DebugLog.logException(ie);

			throw new CryptoException(ie.getMessage());
		}

		try {
			input = new DataInputStream(socket.getInputStream());
		} catch (IOException ie) { // InputOutput Exception
			DebugLog.logException(ie);

			throw new CryptoException(ie.getMessage());
		}
	}

	/**
	 * Rebuilds the string from the end: the last character is XORed with 0x3f, the one before with
	 * 6, alternating toward the start.
	 */
	public static String unscramble(String _Data) {
		int i = _Data.length();
		char ac[] = new char[i];
		do {
			if (--i < 0)
				break;
			ac[i] = (char) (_Data.charAt(i) ^ 0x3f);
			if (--i < 0)
				break;
			ac[i] = (char) (_Data.charAt(i) ^ 6);
		} while (true);
		return new String(ac);
	}

	// =============================================
	// Public Methods
	// =============================================

	/**
	 * 객체를 종료한다.
	 * 
	 * @throws CryptoException
	 */
	public void close() throws CryptoException {
		// Each resource is nulled after a successful close, so a repeated call skips it; a failure
		// is thrown at once and the remaining resources are left for a later call.
		if (input != null) {
			try {
				input.close();
				input = null;
			} catch (IOException ie) {
				throw new CryptoException(unscramble("") + ie.getMessage());
			}
		}

		if (output != null) {
			try {
				output.close();
				output = null;
			} catch (IOException ie) {
				throw new CryptoException(BigUnsigned.decodeString("") + ie.getMessage());
			}
		}

		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException ie) {
				throw new CryptoException(unscramble("") + ie.getMessage());
			}
		}
	}

	public void read(byte[] b) throws IOException {
		readFully(b);
	}

	public void readFully(byte[] buf) throws IOException {
		int pos = 0;
		int len = buf.length;
		int ret = 0;

		// InputStream.read may return fewer bytes than asked, so the loop runs until the buffer is
		// full; e.g. a 10-byte buffer may arrive as 6 then 4 bytes. End of stream before that
		// throws EOFException.
		while (len > 0) {
			ret = input.read(buf, pos, len);

			if (ret == -1)
				throw new EOFException();

			len -= ret;
			pos += ret;
		}
	}

	/**
	 * OutputStream으로 바이트 배열을 쓴다.
	 * 
	 * @param b
	 *            바이트 배열
	 * @exception IOException
	 *                입출력 에러.
	 */
	public void write(byte[] b) throws IOException {
		this.output.write(b);
	}

	// =============================================
	// Instance variables
	// =============================================

	/**
	 * 소켓
	 */
	protected Socket socket;

	/**
	 * 출력 스트림
	 */
	protected DataOutputStream output;

	/**
	 * 입력 스트림
	 */
	protected DataInputStream input;
}
