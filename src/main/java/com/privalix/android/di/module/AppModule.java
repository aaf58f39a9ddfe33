/*
 * Hands the graph the Application stored in its public field, which must be assigned before the
 * first request for it.
 */
package com.privalix.android.di.module;

import android.app.Application;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class AppModule {
    public Application applicationInst;

    @Provides
    @Singleton
    public final Application provideApplication() {
        return applicationInst;
    }
}
