/*
 * Holds the client's default language, country and region codes and a default timeout in seconds,
 * as static constants.
 */
package com.welvibex.utcsclient;

public final class AppConstants {
    public static final String DEFAULT_LANGUAGE = "en";
    public static final String DEFAULT_COUNTRY = "GB";
    public static final String DEFAULT_REGION = "LK";

    public static final int DEFAULT_TIMEOUT_SECONDS = 60;
}
