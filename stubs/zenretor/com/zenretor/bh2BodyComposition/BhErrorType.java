package com.zenretor.bh2BodyComposition;

// Stand-in for an enum of the scale SDK's native body-composition library (no registry serves it).

/**
 * Result of getBodyComposition, as its ordinal: NONE, or the input that is out of range.
 */
public enum BhErrorType {
	NONE, AGE, HEIGHT, WEIGHT, SEX, PRODUCT, IMPEDANCE_TRUNK, IMPEDANCE_LEFT_ARM, IMPEDANCE_RIGHT_ARM,
	IMPEDANCE_LEFT_LEG, IMPEDANCE_RIGHT_LEG
}
