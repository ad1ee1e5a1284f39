package com.zenretor.bh2BodyComposition;

// Stand-in for an enum of the scale SDK's native body-composition library (no registry serves it).

/** Sex as the calculation takes it, by ordinal: MALE 0, FEMALE 1. */
public enum BhSex {
	MALE, FEMALE
}
