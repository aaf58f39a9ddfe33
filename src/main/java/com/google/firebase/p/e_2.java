/*
 * Returns the string form of f.b_2.f_4, or null when that class cannot be loaded at runtime.
 */
package com.google.firebase.p;

public final class e_2 {
    public static String a() {
        try {
            return f.b_2.f_4.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
