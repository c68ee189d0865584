/*
 * Three ints kept as one IntValue; copy and equality cover all three fields, while the visitor
 * receives the triple itself.
 */
package com.welvibex.time.values;

/**
 * Triple of 32 bit integers.
 */
public class IntTriple implements IntValue {

	int first = 0;
	int second = 0;
	int third = 0;

	public IntTriple(int first, int second, int third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	/**
	 * The IntValue view of a triple is its first field, so two triples differing only in second or
	 * third give the same getValue.
	 */
	public int getValue() {
		return first;
	}

	public int getThird() {
		return third;
	}

	public int getSecond() {
		return second;
	}

	public Value copy() {
		return new IntTriple(first, second, third);
	}

	public boolean isNull() {
		return false;
	}

	public void accept(ValueVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IntTriple) {
			IntTriple other = (IntTriple) obj;
			return (third == other.third) && (second == other.second) && (first == other.first);
		} else {
			return false;
		}
	}
}
