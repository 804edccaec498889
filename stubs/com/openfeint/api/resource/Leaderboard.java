// Stand-in for the online leaderboard service: not the real one. Boards live in memory only.
package com.openfeint.api.resource;

import java.util.LinkedHashMap;
import java.util.Map;

public class Leaderboard {
	/** Each board's best score so far, by board id. */
	public static final Map<String, Long> best = new LinkedHashMap<String, Long>();

	public final String resourceID;

	public Leaderboard(String id) {
		resourceID = id;
	}
}
