/*
 * Message-only SecureException subtype that SocketConnection throws when connecting, opening
 * streams or closing fails.
 */
package com.dalleria.crypto;

import app.secure.SecureException;

public final class CryptoException extends SecureException {

	// =============================================
	// Constructors
	// =============================================

	public CryptoException(String message) {
		super(message);
	}
}
