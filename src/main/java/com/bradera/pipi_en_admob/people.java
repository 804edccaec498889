/*
 * Pairs a score with a player name.
 */
package com.bradera.pipi_en_admob;

class people {
	public people(long a,String b) {
		score = a;
        name=b;
	}

	long score;
	String name;
}
