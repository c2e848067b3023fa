import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The rules of the tokenizer that reads categories, thresholds and question lines.
 */
public class TokenizerTest {
	/**
	 * A run of delimiters is one gap, so no token is empty.
	 */
	@Test
	public void delimiterRunsGiveNoEmptyToken() {
		Tokenizer tokenizer = new Tokenizer();
		tokenizer.setup("|a||b|", "|");
		assertEquals("a", tokenizer.nextToken());
		assertEquals("b", tokenizer.nextToken());
		assertFalse(tokenizer.hasMoreTokens());
	}

	/**
	 * countTokens counts what is left after a nextToken, without moving on.
	 */
	@Test
	public void countTokensAfterNextToken() {
		Tokenizer tokenizer = new Tokenizer();
		tokenizer.setup("Q?|A||2$T=B", "|");
		assertEquals("Q?", tokenizer.nextToken());
		assertEquals(2, tokenizer.countTokens());
		assertEquals("A", tokenizer.nextToken());
		assertEquals("2$T=B", tokenizer.nextToken());
	}
}
