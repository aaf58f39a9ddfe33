/*
 * Confirm action for the second owner-status dialog on the consent path: it starts the consent
 * popup intent and leaves the calling activity open.
 */
package com.privalix.android.ui.login.branch;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StartActivityIntentAlt extends Lambda<Unit> implements Function0<Unit> {
    final Intent intent;
    final Activity activity;

    StartActivityIntentAlt(Intent intent, String userName, Activity activity) {
        super(0);
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        activity.startActivity(intent);
    }
}
