package com.privalix.android.ecommerce.holder;

import app.secure.CertificateData;

public final class GlobalHolder {
    private static CertificateData instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {

        }

        public Companion(f.k.b.d_2 marker) {
            this();
        }

        public final CertificateData getInstance() {
            return GlobalHolder.instance;
        }

        public final void setInstance(CertificateData value) {
            GlobalHolder.instance = value;
        }
    }
}
