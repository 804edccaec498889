// Stand-in for the online leaderboard service's score: not the real one. Posting keeps the
// board's best in memory and answers at once.
package com.openfeint.api.resource;

public class Score {
	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public abstract void onFailure(String exceptionMessage);
	}

	public final long score;
	public final String displayText;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	public void submitTo(Leaderboard board, SubmitToCB cb) {
		boolean newHighScore;
		synchronized (Leaderboard.best) {
			Long old = Leaderboard.best.get(board.resourceID);
			newHighScore = old == null || score > old;
			if (newHighScore) {
				Leaderboard.best.put(board.resourceID, score);
			}
		}
		cb.onSuccess(newHighScore);
	}
}
