/*
 * Single shared String callback that BannerErrorConsumer passes to handleServerError. invoke hands
 * the message to logMessage and returns Unit. INSTANCE is created once, in the static initializer.
 */
package com.privalix.android.ui.main.home;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class MessageLogger extends Lambda<Unit> implements Function1<String, Unit> {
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
