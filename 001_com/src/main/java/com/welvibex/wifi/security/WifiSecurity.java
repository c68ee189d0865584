package com.welvibex.wifi.security;

/**
 * Various static methods that related to Wifi security and encryption.
 */
public class WifiSecurity
{
    /**
     * The security mode for no security.
     */
    public static final String NONE = "NONE";
    /**
     * The security mode for WEP security.
     */
    public static final String WEP = "WEP";
    /**
     * The security mode for WPA-PSK security.
     */
    public static final String WPA_PSK = "WPA-PSK";
    /**
     * The security mode for WPA2-PSK security.
     */
    public static final String WPA2_PSK = "WPA2-PSK";
    /**
     * An unknown and unsupported security type.
     */
    public static final String UNSUPPORTED = "Unsupported";

    /**
     * The order here is the order callers receive from getSecurityTypes; UNSUPPORTED is
     * deliberately not part of it.
     */
    public static final String[] SECURITY_TYPES = new String[] {
            NONE, WEP, WPA_PSK, WPA2_PSK };

    public static final String IEEE_8021X = "802.1x";
    public static final String PSK_KEY = "PSK";

    /**
     * The encryption mode for ASCII encryption.
     */
    public static final String ASCII = "Ascii";
    /**
     * The encryption mode for HEX encryption.
     */
    public static final String HEX = "Hex";
    /**
     * The encryption mode for TKIP encryption.
     */
    public static final String TKIP = "TKIP";
    /**
     * The encryption mode for CCMP encryption.
     */
    public static final String CCMP = "CCMP";

    /**
     * @return all the various security types this implementation supports.
     */
    public static String[] getSecurityTypes()
    {
        // Returns the shared array itself, so a caller that writes into it changes the result for
        // every later caller.
        return SECURITY_TYPES;
    }

    /**
     * Retrieves the encrypted types supported by the given security type.
     * @param securityType the security type to retrieve the encryption types
     * for
     * @return the encryption types supported by the given security type
     */
    public static String[] getEncryptionTypes(final String securityType)
    {
        if (WEP.equals(securityType))
        {
            return new String[] { ASCII, HEX };
        }
        else if (WPA_PSK.equals(securityType) || WPA2_PSK.equals(securityType))
        {
            return new String[] { TKIP, CCMP };
        }
        // Any other type, including NONE, UNSUPPORTED and null, yields an empty array rather than
        // null.
        return new String[0];
    }

    /**
     * Normalizes the given security type to one of the security types
     * supported by this implementation.
     * @param securityType the security type to normalize
     * @return the security type normalize to a supported security type
     */
    public static String normalizeSecurity(final String securityType)
    {
        // Null and empty input are passed back unchanged instead of being mapped to UNSUPPORTED.
        if (securityType == null || securityType.length() == 0)
        {
            return securityType;
        }

        String upper = securityType.toUpperCase();
        // WPA2 must be tested before WPA, because every string containing "WPA2" also contains
        // "WPA".
        if (upper.indexOf("WPA2") >= 0)
        {
            return WPA2_PSK;
        }

        if (upper.indexOf("WPA") >= 0)
        {
            return WPA_PSK;
        }

        if (upper.indexOf("WEP") >= 0)
        {
            return WEP;
        }

        return UNSUPPORTED;
    }

    /**
     * Normalizes the given encryption type to one of the encryption types
     * supported by this implementation.
     * @param encryptionType the encryption type to normalize
     * @return the encryption type normalize to a supported encryption type
     */
    public static String normalizeEncryption(final String encryptionType)
    {
        if (encryptionType == null || encryptionType.length() == 0)
        {
            return encryptionType;
        }

        String upper = encryptionType.toUpperCase();
        // The checks run in this order, so a value mentioning both PSK and TKIP, such as "WPA-PSK
        // TKIP", yields PSK_KEY.
        if (upper.indexOf(PSK_KEY) >= 0)
        {
            return PSK_KEY;
        }

        // An 802.1x match is also reported as PSK_KEY, not as IEEE_8021X.
        if (upper.indexOf(IEEE_8021X.toUpperCase()) >= 0)
        {
            return PSK_KEY;
        }

        if (upper.indexOf(TKIP) >= 0)
        {
            return TKIP;
        }

        if (upper.indexOf(CCMP) >= 0)
        {
            return CCMP;
        }

        return UNSUPPORTED;
    }
}
