package com.zenretor.bh1BodyComposition;

// Stand-in for an enum of the scale SDK's native body-composition library (no registry serves it).

/** The user's kind as the calculation takes it, by ordinal: NORMAL 0, ATHLETE 1. */
public enum BhPeopleType {
	NORMAL, ATHLETE
}
