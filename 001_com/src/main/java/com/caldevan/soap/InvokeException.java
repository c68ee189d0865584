/*
 * Plain checked exception with an optional detail message and no extra state.
 */
package com.caldevan.soap;

public class InvokeException extends Exception {

	public InvokeException() {

	}

	public InvokeException(String s) {
		super(s);
	}

}
