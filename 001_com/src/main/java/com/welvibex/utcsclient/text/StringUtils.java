package com.welvibex.utcsclient.text;

public class StringUtils {

    // Empty checks
    //-----------------------------------------------------------------------

    /**
     * <p>Checks if a String is empty ("") or null.</p>
     *
     * @param str  the String to check, may be null
     * @return <code>true</code> if the String is empty or null
     */
    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

	/** Returned by an index search when nothing is found. */
	public static final int NOT_FOUND = -1;

    /**
     * <p>Find the number of times a String occurs within another String.</p>
     *
     * <p><code>null</code> references are interpreted as zero.</p>
     *
     * <pre>
     * StringUtils.countMatches(null, *)       = 0
     * StringUtils.countMatches(*, null)       = 0
     * StringUtils.countMatches("", "")        = 0
     * StringUtils.countMatches("abba", "a")   = 2
     * StringUtils.countMatches("abba", "ab")  = 1
     * StringUtils.countMatches("abba", "xxx") = 0
     * </pre>
     *
     * @param str  the CharSequence to check, may be null
     * @param sub  the substring to count, may be null
     * @return the number of occurrences, 0 if either CharSequence is <code>null</code>
     */
    public static int countMatches(CharSequence str, CharSequence sub) {
        // Empty sub returns 0 here; without this check indexOf would find "" at every position and
        // the loop would never advance.
        if (isEmpty(str) || isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        int idx = 0;
        // Each match resumes after its end, so matches never overlap: "aaaa" with "aa" counts 2,
        // not 3.
        while ((idx = indexOf(str, sub, idx)) != NOT_FOUND) {
            count++;
            idx += sub.length();
        }
        return count;
    }

	/**
	 * Converts both sequences to String on every call, so each search copies the text once.
	 */
	static int indexOf(CharSequence cs, CharSequence searchChar, int start) {
		return cs.toString().indexOf(searchChar.toString(), start);
	}

}
