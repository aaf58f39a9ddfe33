package com.privalix.android.ecommerce.network;

import com.privalix.android.g.ServerConfig;

import f.k.b.f_2;

public final class ApiSpec {
    public static final ApiSpec INSTANCE = new ApiSpec();

    private ApiSpec() {

    }

    // Each endpoint picks its production host when the app talks to the production API server
    public final String getDomain() {
        return f_2.a(ServerConfig.INSTANCE.getBaseUrl(), "https://rest-api.automaker.example") ? "ecommerce-certf.automaker.example" : "ecommerce-certf-dev.automaker.example";
    }

    public final int getPort() {
        return 10500;
    }

    public final String getInstallUrl() {
        return f_2.a(ServerConfig.INSTANCE.getBaseUrl(), "https://rest-api.automaker.example") ? "https://ecommerce-certify.automaker.example/main/install" : "https://ecommerce-certify-dev.automaker.example/main/install";
    }

    public final String getWebUrl() {
        return f_2.a(ServerConfig.INSTANCE.getBaseUrl(), "https://rest-api.automaker.example") ? "https://ecommerce.automaker.example/e-Commerce" : "https://ecommerce-dev.automaker.example/e-Commerce";
    }
}
