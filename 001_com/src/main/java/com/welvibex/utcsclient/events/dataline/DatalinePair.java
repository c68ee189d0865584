/*
 * Serializable holder of two dataline values fixed at construction; either may be null, as nothing
 * checks them.
 */
package com.welvibex.utcsclient.events.dataline;

import com.welvibex.time.values.Value;

import java.io.Serializable;

public class DatalinePair implements Serializable {
	private Value first = null;
	private Value second = null;

	public DatalinePair(Value first, Value second) {
		this.first = first;
		this.second = second;
	}

	public Value getFirst() {
		return first;
	}

	public Value getSecond() {
		return second;
	}
}
