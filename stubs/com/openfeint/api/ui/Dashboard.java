// Stand-in for the online leaderboard service's dashboard: not the real one. With no dashboard
// to show, it writes each board and its best score to the log.
package com.openfeint.api.ui;

import android.util.Log;

import com.openfeint.api.resource.Leaderboard;

import java.util.Map;

public class Dashboard {
	public static void openLeaderboards() {
		synchronized (Leaderboard.best) {
			Log.i("Dashboard", "Leaderboards: " + Leaderboard.best.size());
			for (Map.Entry<String, Long> e : Leaderboard.best.entrySet()) {
				Log.i("Dashboard", "Leaderboard " + e.getKey() + ": " + e.getValue());
			}
		}
	}
}
