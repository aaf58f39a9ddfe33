/*
 * Routes Glide's URL image loads through an OkHttp client built here. When Glide calls
 * registerComponents, createOkHttpClient gets the first X509 trust manager from
 * createTrustManager, wraps it in an SSL context, and hands both to the OkHttp builder. The
 * resulting client backs the loader that takes over GlideUrl-to-InputStream loading. Both builders
 * pass any failure to rethrowUnchecked, so checked security exceptions escape unchanged without a
 * throws clause.
 */
package com.privalix.android.common.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class RsmGlideModule implements GlideModule {
    // Platform default trust manager, so server certificates are validated
    public final X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            throw new IllegalStateException("No X509TrustManager available");
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops every loader already registered for this model and data pair, so all
        // GlideUrl loads go through OkHttp.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(createOkHttpClient()));
    }

    public OkHttpClient createOkHttpClient() {
        try {
            X509TrustManager trustManager = createTrustManager();
            SSLContext instance = SSLContext.getInstance("SSL");
            instance.init(null, new X509TrustManager[]{trustManager}, null);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(instance.getSocketFactory(), trustManager);
            OkHttpClient client = builder.build();
            return client;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
