/*
 * Wraps an integer resource ID, built from an int or parsed from hex text, and compares, hashes
 * and prints by that integer alone.
 */
package com.welvibex.utcsif.domain.resource;

import com.welvibex.common.utility.ChainedException;

import java.io.Serializable;

/**
 *
 * ResourceId is an instance-based, type-safe wrapper of a resource ID.
 *
 *
 */
public class ResourceId implements Serializable {


    public int value;

    private static final long serialVersionUID = 7628168720115L;

    public ResourceId(int value) {
        this.value = value;
    }

    // Parses the hexadecimal part after the first 'x'
    public ResourceId(String ridstr) throws ChainedException {
      try {
            // "0x1A" parses the text after index 1, "1A", to 26; with no 'x' indexOf is -1, so the
            // whole string is parsed. Bad hex becomes a ChainedException, while a null string
            // throws NullPointerException.
            this.value = Integer.parseInt(ridstr.substring(ridstr.indexOf('x') + 1), 16);
        }
        catch (NumberFormatException nfe) {
            throw new ChainedException("text.invalidresourceparameters", nfe);
        }
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ResourceId)) {
            return false;
        }
        return ((ResourceId) other).value == this.value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        // 26 prints as " RID: 0x1A", with a leading space and upper-case digits.
        return " RID: 0x" + Integer.toHexString(value).toUpperCase();
    }
}
