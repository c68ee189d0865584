/*
 * Holds an int value together with minimum and maximum bounds, which the converter carries to and
 * from the web-service form.
 */
package com.welvibex.utcsif.domain.resourcevalue;

// Serializable
public class IntegerResourceValue  implements ResourceValue{

    
	private int minimum;
	private int maximum;
    private int value;     
    
    /**
     * Stores the three numbers as given; nothing checks that value lies between min and max.
     */
    public IntegerResourceValue(int value, int min, int max){
        this.value = value;
        this.minimum = min;
        this.maximum = max;
    }
    
    /**
     * Without explicit bounds, the range spans the whole int type.
     */
    public IntegerResourceValue(int value){
        this(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public void setMaximum( int max ){
        maximum = max;
    }

    public void setMinimum( int min ){
        minimum = min;
    }

    public int getMinimum( ){
        return minimum;
    }

    public int getMaximum( ){
        return maximum;
    }

    public int getValue(){
        return value;
    }

    public ResourceValue copy(){
        return new IntegerResourceValue( value, minimum, maximum );
    }

    public boolean isTimeBased(){
        return false;
    }

    /**
     * Compares only value, so 5 with range 0..10 equals 5 with range 0..100.
     */
    public boolean equals( Object o ){
        if (o instanceof IntegerResourceValue) {
            return value == ((IntegerResourceValue) o).value;
        }
        return false;
    }

    public String toString() {
        return Integer.toString( value );
    }

    public void accept( DomainValueVisitor visitor ) {
        visitor.visit( this );
    }

}
