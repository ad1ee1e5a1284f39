package com.zenretor.bh4BodyComposition;

/** Sex as the calculation takes it, by ordinal: MALE 0, FEMALE 1. */
public enum BhSex {
	MALE, FEMALE
}
