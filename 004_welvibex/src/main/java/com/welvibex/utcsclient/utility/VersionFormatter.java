package com.welvibex.utcsclient.utility;

/**
 * Class with some version-utility code for formatting
 */
public final class VersionFormatter
{
    // Prohibit instantiation, utility class
    private VersionFormatter() { }

    /**
     * @param version The version in 8-format as an integer.
     * @return A display-ready string for the 8-format.
     */
    public static String formatVersion8(int version)
    {
        // Maps 1..8 to major 1, 9..16 to major 2, etc.; for example 10 gives major 2 and minor 2,
        // shown as "2.02".
        int major = (version-1)/8 + 1;
        int minor = (version-1) % 8 + 1;
        String result = major+".";
        // The minor is always at most 8 here, so it is always zero-padded to two digits.
        if (minor < 10)
            result = result + "0";
        result = result + minor;
        return result;
    }

    /**
     * @param version The version in 16-format as an integer.
     * @return A display-ready string for the 16-format,
     * on the following format x.yy
     */
    public static String formatVersion16(int version)
    {
        // special handling of minor version 9 and 10, we jump from 8 to 11
        int major = (version-1)/16 + 1;
        // For example 26 gives major 2 and minor 10, which the shift turns into 12, shown as
        // "2.12"; version 0 or below gives odd results from the integer division.
        int minor = (version-1) % 16 + 1;
        // Minors 9..16 become 11..18, so 9 and 10 are never shown.
        if (minor >= 9)
            minor += 2;

        // format as string
        String result = major+".";
        // Only minors 1..8 are padded, for example "1.08".
        if (minor < 10)
            result = result + "0";
        result = result + minor;
        return result;
    }
}
