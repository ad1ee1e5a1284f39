package com.zenretor.bh4BodyComposition;

// Stand-in for an enum of the scale SDK's native body-composition library (no registry serves it).

/**
 * Result of getBodyComposition, as its ordinal: NONE, or the input that is out of range.
 */
public enum BhErrorType {
	NONE, AGE, HEIGHT, WEIGHT, SEX, PEOPLE_TYPE, IMPEDANCE_TWO_ARMS
}
