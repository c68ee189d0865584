/*
 * Holds shared fixed values: a timeout of sixty seconds and the language, region and country code
 * strings for locale settings.
 */
package com.welvibex.utcsclient;

/**
 * Application-wide constants
 */
public final class AppConstants {

    public static final int TIMEOUT_SECONDS = 60;

    // Locale settings
    public static final String LOCALE_LANGUAGE = "en";
    public static final String LOCALE_REGION = "GB";
    public static final String LOCALE_COUNTRY = "LK";
}
