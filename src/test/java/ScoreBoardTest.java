import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the five-entry score board in the record store.
 */
public class ScoreBoardTest {
	/**
	 * Starts the suite afresh, with an empty memory record store.
	 */
	@Before
	public void start() throws Exception {
		new Phone();
	}

	/**
	 * Scores list highest first, and a tie ranks below the entry it ties.
	 */
	@Test
	public void orderAndTies() throws Exception {
		ScoreBoard.addScore(1, "low", 2);
		ScoreBoard.addScore(1, "high", 5);
		assertEquals(1, ScoreBoard.rankOf(1, 3));
		assertEquals(2, ScoreBoard.rankOf(1, 2));
		ScoreRecord[] records = ScoreBoard.loadScores(1);
		assertEquals("high", records[0].name);
		assertEquals("low", records[1].name);
		assertEquals(null, records[2]);
	}

	/**
	 * A full board places no score at or below its lowest, and drops its lowest for a better one.
	 */
	@Test
	public void fullBoardDropsItsLowest() throws Exception {
		for (int score = 1; score <= 5; score++) {
			ScoreBoard.addScore(1, "p" + score, score);
		}
		assertEquals(-1, ScoreBoard.rankOf(1, 1));
		assertEquals(4, ScoreBoard.rankOf(1, 2));
		ScoreBoard.addScore(1, "p6", 6);
		ScoreRecord[] records = ScoreBoard.loadScores(1);
		assertEquals(6, records[0].points);
		assertEquals(2, records[4].points);
	}
}
