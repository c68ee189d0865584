/*
 * Holds three fixed locale string constants and has no behavior.
 */
package com.welvibex.utcsclient;

public final class LocaleSettings {
    public static final String languageCode = "LK"; 
    public static final String languageName = "en"; 
    public static final String countryCode = "GB"; 
}
