/*
 * Singleton ThreadFactory: a() returns the one shared instance, and each newThread call hands
 * thread creation to d_2.access$600.
 */
package com.google.firebase.m;

import java.util.concurrent.ThreadFactory;

final class c_2 implements ThreadFactory {

    private static final c_2 b = new c_2();

    private c_2() {
    }

    public static ThreadFactory a() {
        return b;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return d_2.access$600(runnable);
    }
}
