package com.welvibex.format;

import com.welvibex.files.FileException;

import java.io.Serializable;

/**
 * A class that represents a resource id which identifies a resource.
 * A resource id is comprised of an integer value.
 * 
 */
public class ResourceId implements Serializable
{
    // This resource integer that identifies the resource.
    public int value;

    // Version constant of this class
    private static final long VERSION_ID = 7628168720115L;

    /**
     * Create a ResourceId with the given integer value
     * @param value the integer value
     */
    public ResourceId(int value)
    {
        // The value is the identity for equals and hashCode, and it is mutable, which changes
        // both.
        this.value = value;
    }

    /**
     * Create a ResourceId from a hexadecimal text following an 'x' (e.g. "0x1A")
     * @param text the String representation of the resource id.
     * @throws FileException if the text cannot be parsed
     */
    public ResourceId(String text) throws FileException
    {
        try
        {
            // Everything after the first 'x' is parsed; with no 'x', indexOf is -1 and the whole
            // text is parsed as hex.
            int index = text.indexOf('x');
            String ridText = text.substring(index + 1);
            // Values above 0x7FFFFFFF throw NumberFormatException, and a null text throws
            // NullPointerException, which is not wrapped.
            this.value = Integer.parseInt(ridText, 16);
        } catch (NumberFormatException e)
        {
            throw new FileException("text.invalidresourceparameters", e);
        }
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (obj instanceof ResourceId == false)
        {
            return false;
        }

        ResourceId rid = (ResourceId) obj;
        return rid.value == this.value;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Create hashcode based on the id's values.
        return this.value;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // The output has a leading space and upper-case hex: 26 gives " RID: 0x1A".
        return " RID: 0x" + Integer.toHexString(this.value).toUpperCase();
    }
}
