/*
 * Represents an on/off resource value that has exactly two shared instances, TRUE and FALSE, which
 * fromBoolean hands out. The private constructor and readResolve keep deserialization from adding
 * more instances. getDisplayKey turns the flag into a text key, which toString also returns, and
 * accept passes the value to a DomainValueVisitor.
 */
package com.welvibex.utcsif.domain.resourcevalue;

import java.io.ObjectStreamException;

// Serializable
public final class BooleanValue implements ResourceValue{
    
    final boolean value ;


    public boolean isTimeBased(){
        return false;
    }


    public String getDisplayKey(){
        return value ? "gtext.on" : "gtext.off";
    }

    /**
     * Returns this instance itself, since value is final and nothing can change it.
     */
    public ResourceValue copy(){
        return this;
    }

    private BooleanValue(boolean value)
    {
        this.value = value;
    }

    public static final BooleanValue TRUE = new BooleanValue( true );
    public static final BooleanValue FALSE = new BooleanValue( false );

    public static BooleanValue fromBoolean(boolean b)
    {
        if( b == true )
            return TRUE ;
        else
            return FALSE ;
    }


    public boolean equals( Object o ) {
        if (this == o) {
            return true;
        }
        if (o instanceof BooleanValue) {
            return ((BooleanValue) o).value == value;
        }
        return false;
    }

    public String toString()
    {
        return getDisplayKey();
    }

    public boolean getValue() {
        return value;
    }


    public void accept( DomainValueVisitor visitor ) {
        visitor.visit( this );
    }

    /**
     * Swaps a freshly deserialized object for the matching shared constant, so only TRUE and FALSE
     * stay in circulation.
     */
    private Object readResolve() throws ObjectStreamException {
        return BooleanValue.fromBoolean( value );
    }



}
