package com.privalix.android.ui.main.home;

import f.Unit;

import f.k.a.Function1;

import f.k.b.Lambda;

final class MessageLogger extends Lambda implements Function1<String, Unit> {
	MessageLogger() {
		super(1);
	}

	@Override
	public Unit invoke(String msg) {
		this.logMessage(msg);
		return Unit.INSTANCE;
	}

	// Does nothing with the message.
	public final void logMessage(String msg) {
	}

	public static final MessageLogger INSTANCE;

	static {
		MessageLogger logger = new MessageLogger();
		INSTANCE = logger;
	}
}
