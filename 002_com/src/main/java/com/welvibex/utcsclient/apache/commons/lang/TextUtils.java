package com.welvibex.utcsclient.apache.commons.lang;

/**
 * Subset of the Apache Commons Lang string API.
 */
public class TextUtils {

    public static final int INDEX_NOT_FOUND = -1;
    /**
     * <p>Checks if a CharSequence is empty ("") or null.</p>
     *
     * <pre>
     * TextUtils.isEmpty(null)      = true
     * TextUtils.isEmpty("")        = true
     * TextUtils.isEmpty(" ")       = false
     * TextUtils.isEmpty("bob")     = false
     * TextUtils.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param cs  the CharSequence to check, may be null
     * @return <code>true</code> if the CharSequence is empty or null
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }
    
    /**
     * <p>Counts how many times the substring appears in the larger String.</p>
     *
     * <p>A <code>null</code> or empty ("") String input returns <code>0</code>.</p>
     *
     * <pre>
     * TextUtils.countMatches(null, *)       = 0
     * TextUtils.countMatches("", *)         = 0
     * TextUtils.countMatches("abba", null)  = 0
     * TextUtils.countMatches("abba", "")    = 0
     * TextUtils.countMatches("abba", "a")   = 2
     * TextUtils.countMatches("abba", "ab")  = 1
     * TextUtils.countMatches("abba", "xxx") = 0
     * </pre>
     *
     * @param str  the CharSequence to check, may be null
     * @param sub  the substring to count, may be null
     * @return the number of occurrences, 0 if either CharSequence is <code>null</code>
     */
    public static int countMatches(CharSequence str, CharSequence sub) {
        // An empty sub must be rejected here; otherwise indexOf would match at every position and
        // idx would never advance, because sub.length() is 0.
        if (isEmpty(str) || isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        int idx = 0;
        // The search resumes after the whole match, so overlapping matches are not counted: "aaa"
        // with "aa" gives 1, not 2.
        while ((idx = indexOf(str, sub, idx)) != INDEX_NOT_FOUND) {
            count++;
            idx += sub.length();
        }
        return count;
    }

    /**
     * Both sequences are converted to String on each call; a start past the end gives -1.
     */
    static int indexOf(CharSequence cs, CharSequence searchChar, int start) {
        return cs.toString().indexOf(searchChar.toString(), start);
    }
}
