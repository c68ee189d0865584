/*
 * Holds an enumeration resource value as three integers, a type id, a value and an index, and
 * never reports itself as null. Copies and equality cover all three integers, while toString shows
 * only the value.
 */
package com.welvibex.utcsif.domain.resourcevalue;

public class EnumValue implements ResourceValue {
    
    int typeId;
    int value;
    private int index;
    
    public EnumValue(int typeId, int value, int index) {
        this.typeId = typeId;
        this.value = value;
        this.index = index;
    }
    
    public int getTypeId() {
        return typeId;
    }
    
    public int getValue() {
        return value;
    }
    
    public int getIndex() {
        return index;
    }

    public boolean isNull() {
        return false;
    }
    
    /**
     * Equal only when type id, value and index all agree, so EnumValue(1, 5, 0) and EnumValue(1,
     * 5, 2) differ even though both print as "EnumValue: 5".
     */
    public boolean equals(Object obj) {
        if (obj instanceof EnumValue) {
            EnumValue enumValue = (EnumValue)obj;
            return typeId == enumValue.typeId && value == enumValue.value && index == enumValue.index;
        } else {
            return false;
        }
    }
    
    public ResourceValue copy() {
        return new EnumValue(typeId, value, index);
    }

    public void accept(ResourceValueVisitor visitor) {
        visitor.visit(this);
    }
    
    public String toString() {
        return "EnumValue: "+value;
    }
}
