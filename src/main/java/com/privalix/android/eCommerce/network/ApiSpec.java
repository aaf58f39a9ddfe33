/*
 * Resolves e-commerce hosts and URLs by comparing the current ServerConfig base URL with one fixed
 * value on every call, so results follow a base URL change without any caching.
 */
package com.privalix.android.eCommerce.network;

import com.privalix.android.g.ServerConfig;

import java.util.Objects;

public final class ApiSpec {
    public static final ApiSpec INSTANCE = new ApiSpec();

    private ApiSpec() {

    }

    // Each endpoint picks its production host when the app talks to the production API server
    public static String getDomain() {
        // A set privalix.ecommerceDomain system property wins over both hosts. Objects.equals
        // treats a null base URL as no match.
        return System.getProperty("privalix.ecommerceDomain", Objects.equals(ServerConfig.INSTANCE.getBaseUrl(), "https://rest-api.automaker.example") ? "ecommerce-certf.automaker.example" : "ecommerce-certf-dev.automaker.example");
    }

    public static int getPort() {
        // Falls back to 10500 when the property is absent or is not a valid integer.
        return Integer.getInteger("privalix.ecommercePort", 10500);
    }

    public static String getInstallUrl() {
        return Objects.equals(ServerConfig.INSTANCE.getBaseUrl(), "https://rest-api.automaker.example") ? "https://ecommerce-certify.automaker.example/main/install" : "https://ecommerce-certify-dev.automaker.example/main/install";
    }

    public static String getWebUrl() {
        return Objects.equals(ServerConfig.INSTANCE.getBaseUrl(), "https://rest-api.automaker.example") ? "https://ecommerce.automaker.example/e-Commerce" : "https://ecommerce-dev.automaker.example/e-Commerce";
    }
}
