/*
 * Represents one of five fixed scene actions as the shared instances ONE to FIVE, each tagged with
 * a private int type. Nothing can change an instance, so copy returns it and equality is identity.
 * readResolve maps a deserialized type back onto the shared instance.
 */
package com.welvibex.utcsif.domain.resourcevalue;

import java.io.ObjectStreamException;

// Serializable
public class SceneActionValue implements ResourceValue{
    
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;

    public static final SceneActionValue ONE = new SceneActionValue(TYPE_ONE);
    public static final SceneActionValue TWO = new SceneActionValue(TYPE_TWO);
    public static final SceneActionValue THREE = new SceneActionValue(TYPE_THREE);
    public static final SceneActionValue FOUR = new SceneActionValue(TYPE_FOUR);
    public static final SceneActionValue FIVE = new SceneActionValue(TYPE_FIVE);

    /**
     * Holds one of the TYPE_ constants 1..5; it is serialized and read back by readResolve.
     */
    private int type;



    private SceneActionValue( int type ) {
        this.type = type;
    }


    /**
     * Equal only to the same instance; only the five shared instances exist, so identity suffices.
     */
    public boolean equals( Object o ){
        return this == o;
    }


    public boolean isTimeBased(){
        return false;
    }


    public ResourceValue copy(){
        return this;
    }


    public void accept(DomainValueVisitor visitor){
        visitor.visit(this);
    }

    /**
     * Without this step, deserialization would create a new object that equals no shared instance,
     * since equals tests identity. An unrecognised type is reported on standard error and resolved
     * to FIVE.
     */
    private Object readResolve() throws ObjectStreamException {
        switch(type){
            case TYPE_ONE:
                return ONE;
            case TYPE_TWO:
                return TWO;
            case TYPE_THREE:
                return THREE;
            case TYPE_FOUR:
                return FOUR;
            case TYPE_FIVE:
                return FIVE;
            default:
                System.err.println("SceneActionValue: Received an unknown type when deserialising!");
                return SceneActionValue.FIVE;
        }

    }

}
