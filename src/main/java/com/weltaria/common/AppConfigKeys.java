package com.weltaria.common;

/**
 * Names of the build settings the app reads by key.
 */
public enum AppConfigKeys {
    /**
     * The constant's name is not the key: the setting is read through the name field, "APP_KEY".
     */
    appKey("APP_KEY");

    public final String name;

    AppConfigKeys(String name) {
        this.name = name;
    }
}
