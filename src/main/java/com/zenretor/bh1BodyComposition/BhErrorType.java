package com.zenretor.bh1BodyComposition;

/**
 * Result of getBodyComposition, as its ordinal: NONE, or the input that is out of range.
 */
public enum BhErrorType {
	NONE, AGE, HEIGHT, WEIGHT, SEX, PEOPLE_TYPE, IMPEDANCE_TWO_LEGS
}
