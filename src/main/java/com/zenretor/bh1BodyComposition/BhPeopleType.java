package com.zenretor.bh1BodyComposition;

/** The user's kind as the calculation takes it, by ordinal: NORMAL 0, ATHLETE 1. */
public enum BhPeopleType {
	NORMAL, ATHLETE
}
