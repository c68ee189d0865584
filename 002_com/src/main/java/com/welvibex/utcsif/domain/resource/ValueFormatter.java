/*
 * Declares one operation that turns a resource value into text for display.
 */
package com.welvibex.utcsif.domain.resource;

import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

public interface ValueFormatter {
    
    String toDisplayString(ResourceValue value);
    
}
