package com.dornenex.ppbase;

public final class R {

	private R() {

	}

}
