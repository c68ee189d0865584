/*
 * Common contract for resource values: serializable, comparable by equals, copyable, and open to a
 * DomainValueVisitor through accept.
 */
package com.welvibex.utcsif.domain.resourcevalue;

import java.io.Serializable;

//Serializable
public interface ResourceValue extends Serializable {

    public abstract boolean equals( Object o );

    public abstract boolean isTimeBased();

    public abstract ResourceValue copy();
    
    public abstract void accept(DomainValueVisitor visitor);

}
