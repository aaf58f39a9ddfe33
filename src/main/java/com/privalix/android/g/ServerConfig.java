/*
 * Holds the backend base URL, read from a system property with a built-in default, and derives the
 * login and UMS addresses by comparing that URL with the default.
 */
package com.privalix.android.g;

import java.util.Objects;

public final class ServerConfig {
    public static final ServerConfig INSTANCE = new ServerConfig();
    
    /**
     * Read once when the class is initialized, so setting the property after that has no effect.
     */
    private static String baseUrl = System.getProperty("privalix.baseUrl", "https://rest-api.automaker.example");

    public enum Location {
        LOC_INTRO("intro"),
        LOC_HOME("home"),
        LOC_EVENT("event"),
        LOC_MY_CAR("myCar");

        private final String code;

        Location(String code) {
            this.code = code;
        }

        public final String getCode() {
            return code;
        }
    }

    private ServerConfig() {}

    public final String getBaseUrl() {
        return baseUrl;
    }


    /**
     * Any base URL other than the default, including a custom one, selects the dev account
     * address.
     */
    public final String getLoginUrl() {
        return Objects.equals(baseUrl, "https://rest-api.automaker.example")
                ? "https://account.automaker.example/auth/1"
                : "https://account-dev.automaker.example/auth/1";
    }

    public final String getUmsUrl() {
        return Objects.equals(baseUrl, "https://rest-api.automaker.example")
                ? "https://ums.automaker.example/auth/nice/static"
                : "https://ums-dev.automaker.example/auth/nice/static";
    }
}
