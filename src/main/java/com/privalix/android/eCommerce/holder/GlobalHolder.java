/*
 * Process-wide holder for one CertificateData, read and written through static companion methods.
 * It is null until setInstance is called, and each set replaces the value for every reader.
 */
package com.privalix.android.eCommerce.holder;

import app.secure.CertificateData;

public final class GlobalHolder {
    private static CertificateData instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {

        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public static CertificateData getInstance() {
            return GlobalHolder.instance;
        }

        public static void setInstance(CertificateData value) {
            GlobalHolder.instance = value;
        }
    }
}
