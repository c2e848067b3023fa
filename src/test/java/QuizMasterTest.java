import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The jobs of the running suite that need no quiz: start, scores, help, about, exit, pause and resume.
 */
public class QuizMasterTest {
	/** The emulated phone running the suite. */
	private Phone phone;

	/**
	 * Starts the suite afresh.
	 */
	@Before
	public void start() throws Exception {
		phone = new Phone();
	}

	/**
	 * The splash screens show in turn, then the category list read from the strings.
	 */
	@Test
	public void startShowsSplashesThenCategories() throws Exception {
		Displayable splash = phone.await(SplashScreen.class);
		while (phone.current() == splash) {
			Thread.sleep(50);
		}
		assertTrue(phone.current() instanceof SplashScreen);
		List categories = (List) phone.await(phone.field("categoryList"));
		assertEquals("QuizMaster", categories.getTitle());
		assertEquals(3, categories.size());
		assertEquals("IQ", categories.getString(0));
		assertEquals("Romance", categories.getString(1));
		assertEquals("Logic", categories.getString(2));
	}

	/**
	 * An empty board shows the no-scores text.
	 */
	@Test
	public void scoresOfEmptyBoard() throws Exception {
		phone.skipSplash();
		phone.press("Scores");
		assertEquals("No scores yet.", phone.alertText());
	}

	/**
	 * Help shows the help text.
	 */
	@Test
	public void help() throws Exception {
		phone.skipSplash();
		phone.press("Help");
		Alert help = (Alert) phone.await(Alert.class);
		assertEquals("Help", help.getTitle());
		assertTrue(help.getString().startsWith("Pick a category and a quiz with "));
	}

	/**
	 * About shows the title and the version from the suite's manifest.
	 */
	@Test
	public void about() throws Exception {
		phone.skipSplash();
		phone.press("About");
		String text = phone.alertText();
		assertTrue(text, text.startsWith("QuizMaster\nCopyright "));
		assertTrue(text, text.indexOf("\nversion 1.0.0\n") > 0);
	}

	/**
	 * Exit destroys the MIDlet and hands the phone back to the emulator's launcher.
	 */
	@Test
	public void exit() throws Exception {
		phone.skipSplash();
		phone.press("Exit");
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof QuizMaster);
	}

	/**
	 * Resuming after a pause shows the screen that was current at the pause, not the splash.
	 */
	@Test
	public void pauseAndResume() throws Exception {
		phone.skipSplash();
		phone.select(0);
		Displayable quizzes = phone.await(phone.field("subList"));
		MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
		Display.getDisplay(phone.midlet).setCurrent(new Form("Incoming call"));
		phone.await(Form.class);
		MIDletBridge.getMIDletAccess(phone.midlet).startApp();
		phone.await(quizzes);
	}
}
