import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The rules of the localized strings.
 */
public class StringsTest {
	/**
	 * An absent key gives null, which ends the category list.
	 */
	@Test
	public void absentKeyIsNull() {
		Strings strings = Strings.load("QuizMasterStrings", false);
		assertEquals("Logic|Logic|1", strings.getString("category3"));
		assertNull(strings.getString("category4"));
	}

	/**
	 * A "KEY.send" entry stands for KEY only where the device names a Send or Enter key.
	 */
	@Test
	public void sendEntriesOnlyWithTheFlag() {
		String help = Strings.load("QuizMasterStrings", false).getString("help.text");
		String sendHelp = Strings.load("QuizMasterStrings", true).getString("help.text");
		assertEquals("Pick a category and a quiz with Select. ", help.substring(0, 40));
		assertEquals("Pick a category and a quiz with the Send or Enter key. ", sendHelp.substring(0, 55));
		assertEquals("Help", Strings.load("QuizMasterStrings", true).getString("help.title"));
	}
}
