import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules of the string replacement that fills the messages and breaks Logic questions.
 */
public class StringUtilsTest {
	/**
	 * Every match is replaced, and inserted text is not scanned again.
	 */
	@Test
	public void replaceAll() {
		assertEquals("a.\nb.\nc", StringUtils.replaceAll("a. b. c", ". ", ".\n"));
		assertEquals("x{0} of x{0}", StringUtils.replaceAll("{0} of {0}", "{0}", "x{0}"));
		assertEquals("none", StringUtils.replaceAll("none", "{0}", "1"));
	}
}
