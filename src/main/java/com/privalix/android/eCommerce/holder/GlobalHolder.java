package com.privalix.android.ecommerce.holder;

import app.secure.d_2;

public final class GlobalHolder {
    private static d_2 instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {

        }

        public Companion(f.k.b.d_2 marker) {
            this();
        }

        public final d_2 getInstance() {
            return GlobalHolder.instance;
        }

        public final void setInstance(d_2 value) {
            GlobalHolder.instance = value;
        }
    }
}
