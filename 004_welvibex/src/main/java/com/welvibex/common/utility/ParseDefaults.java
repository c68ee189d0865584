/*
 * Parses strings into boolean, int and byte values, returning the caller's default on null or
 * unparsable input instead of throwing.
 */
package com.welvibex.common.utility;

public final class ParseDefaults {
	public static boolean parseBoolean(final String in, final boolean defaultValue) {
		try {
			if (in == null) {
				return defaultValue;
			}
			final String s = in.trim();
			if (s.equalsIgnoreCase("false")) {
				return false;
			}
			else if (s.equalsIgnoreCase("true")) {
				return true;
			}
			else if (s.equalsIgnoreCase("no")) {
				return false;
			}
			else if (s.equalsIgnoreCase("yes")) {
				return true;
			}
			else {
				// Any other text is read as an integer, so "3" gives true, "0" or "-1" give false,
				// and "maybe" gives the default.
				return (Integer.parseInt(s) > 0);
			}
		} catch (final NumberFormatException nfe) {
			return defaultValue;
		}
	}

	public static int parseInt(final String in, final int defaultValue) {
		try {
			if (in == null) {
				return defaultValue;
			}

			// The input is not trimmed here, so " 5" gives the default.
			return Integer.parseInt(in);
		} catch (final NumberFormatException nfe) {
			return defaultValue;
		}
	}

	public static byte parseByte(final String in, final byte defaultValue) {
		try {
			if (in == null) {
				return defaultValue;
			}

			// Values outside -128..127, such as "200", throw NumberFormatException and so give the
			// default.
			return Byte.parseByte(in);
		} catch (final NumberFormatException nfe) {
			return defaultValue;
		}
	}

}
