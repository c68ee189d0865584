/*
 * A Value that can also be read as a single int.
 */
package com.welvibex.time.values;

public interface IntValue extends Value {
	
	public int getValue();

}
