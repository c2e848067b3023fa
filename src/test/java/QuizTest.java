import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the running suite that play a quiz: pick, start, answer, game over, high score, load error.
 */
public class QuizTest {
	/** The emulated phone running the suite. */
	private Phone phone;

	/**
	 * Starts the suite afresh and waits for the category list.
	 */
	@Before
	public void start() throws Exception {
		phone = new Phone();
		phone.skipSplash();
	}

	/**
	 * Opens a quiz.
	 * 
	 * @param category the category's index in the category list
	 * @param quiz the quiz's index in the quiz list
	 * @return the text of the alert shown
	 */
	private String open(int category, int quiz) throws Exception {
		phone.select(category);
		phone.await(phone.field("subList"));
		phone.select(quiz);
		return phone.alertText();
	}

	/**
	 * Dismisses the alert shown and answers the question after it.
	 * 
	 * @param choice the index of the choice to answer with
	 * @return the text of the next alert
	 */
	private String answer(int choice) throws Exception {
		phone.press("OK");
		phone.await(phone.field("questionForm"));
		((ChoiceGroup) phone.field("choiceGroup")).setSelectedIndex(choice, true);
		phone.press("Answer");
		return phone.alertText();
	}

	/**
	 * Plays a quiz of three questions to its end.
	 * 
	 * @param category the category's index in the category list
	 * @param quiz the quiz's index in the quiz list
	 * @param choices the index of the choice to answer each question with
	 * @return the text of the game-over alert
	 */
	private String play(int category, int quiz, int[] choices) throws Exception {
		open(category, quiz);
		answer(choices[0]);
		answer(choices[1]);
		return answer(choices[2]);
	}

	/**
	 * Select on a category lists its quizzes, and a second pick replaces the first one's.
	 */
	@Test
	public void pickCategory() throws Exception {
		phone.select(0);
		List quizzes = (List) phone.await(phone.field("subList"));
		assertEquals(2, quizzes.size());
		assertEquals("IQ 1", quizzes.getString(0));
		assertEquals("IQ 2", quizzes.getString(1));
		phone.press("Back");
		phone.await(phone.field("categoryList"));
		phone.select(2);
		assertEquals(1, quizzes.size());
		assertEquals("Logic 1", quizzes.getString(0));
	}

	/**
	 * Select on a quiz shows the progress, then its first question; a Logic quiz breaks its sentences.
	 */
	@Test
	public void startQuiz() throws Exception {
		assertEquals("Question 1 of 3", open(2, 0));
		assertEquals("Logic 1", ((Form) phone.field("questionForm")).getTitle());
		assertEquals("Tom is older than Ann.\nAnn is older than Bob.\nWho is the youngest?", ((StringItem) phone
				.field("questionText")).getText());
		assertSame(phone.field("defaultImage"), ((ImageItem) phone.field("pictureItem")).getImage());
		phone.press("OK");
		phone.await(phone.field("questionForm"));
	}

	/**
	 * A right answer gets the correct note, a wrong one the note naming the right answer.
	 */
	@Test
	public void answer() throws Exception {
		open(0, 0);
		assertSame(phone.field("iqImage"), ((ImageItem) phone.field("pictureItem")).getImage());
		assertEquals("Correct!\n\nQuestion 2 of 3", answer(1));
		assertEquals("Wrong! The right answer is carrot.\n\nQuestion 3 of 3", answer(0));
	}

	/**
	 * After the last question the score shows with the first threshold it reaches.
	 */
	@Test
	public void gameOver() throws Exception {
		assertEquals("Correct!\nYour score is 2.\nBright", play(0, 0, new int[] { 0, 2, 1 }));
	}

	/**
	 * A score of zero shows no name form and goes back to the category list.
	 */
	@Test
	public void zeroScoreIsNotRanked() throws Exception {
		assertEquals("Wrong! The right answer is 1.\nYour score is 0.\nThink again", play(2, 0, new int[] { 0, 1, 1 }));
		phone.press("OK");
		phone.await(phone.field("categoryList"));
	}

	/**
	 * A ranking score asks for a name; a blank one is stored as the anonymous name and the board shows.
	 */
	@Test
	public void enterHighScore() throws Exception {
		assertEquals("Correct!\nYour score is 4.\nTrue romantic", play(1, 0, new int[] { 0, 1, 1 }));
		phone.press("OK");
		Form names = (Form) phone.await(Form.class);
		assertEquals("High scores", names.getTitle());
		assertEquals("You rank number 1. Enter your name:", ((StringItem) names.get(0)).getText());
		phone.press("Done");
		assertEquals("1) Anonymous - 4\n", phone.alertText());
		phone.press("OK");
		phone.await(phone.field("categoryList"));
	}

	/**
	 * A quiz whose resource does not exist shows the error alert.
	 */
	@Test
	public void quizThatCannotLoad() throws Exception {
		((Category) ((Hashtable) phone.field("categories")).get("IQ")).resourcePrefix = "missing";
		open(0, 0);
		Alert error = (Alert) phone.current();
		assertEquals("Error", error.getTitle());
		assertTrue(error.getString(), error.getString().startsWith("The quiz cannot be loaded: "));
	}
}
