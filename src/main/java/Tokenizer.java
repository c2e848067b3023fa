import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A reusable string tokenizer that splits a string on a set of delimiter characters.
 */
public final class Tokenizer implements Enumeration {
	/** The position. */
	private int position;

	/** The token pointer. */
	private int tokenStart;

	/** The string length. */
	private int length;

	/** The string for processing. */
	private String input;

	/** The delimiters. */
	private String delimiters;

	/** The flag whether to return delimiters. */
	private boolean returnDelims;

	/** The flag for peeking for a token. */
	private boolean peeked;

	/** The max delimiter. */
	private char maxDelim;

	/**
	 * Finds the max delimiter to help with acceleration.
	 */
	private void findMaxDelimiter() {
		// Any character above maxDelim cannot be a delimiter, so the scans skip indexOf for it.
		if (this.delimiters == null) {
			maxDelim = 0;
			return;
		}
		char m = 0;
		for (int i = 0; i < this.delimiters.length(); i++) {
			char c = this.delimiters.charAt(i);
			if (m < c) {
				m = c;
			}
		}
		this.maxDelim = m;
	}

	/**
	 * Sets up the tokenizer for a new string.
	 * 
	 * @param str The string to parse as tokens.
	 * @param delim The delimiters.
	 * @param returnDelims If true, delimiter characters are considered to be tokens.
	 */
	public void setup(String str, String delim, boolean returnDelims) {
		// Resets all state so one instance can be reused for many strings; str must not be null.
		this.position = 0;
		this.tokenStart = -1;
		this.peeked = false;
		this.input = str;
		this.length = str.length();
		this.delimiters = delim;
		this.returnDelims = returnDelims;
		findMaxDelimiter();
	}

	/**
	 * Sets up the tokenizer for a new string.
	 * 
	 * @param str The string to parse as tokens.
	 * @param delim The delimiters.
	 */
	public void setup(String str, String delim) {
		this.setup(str, delim, false);
	}

	/**
	 * Skips over the delimiters.
	 * 
	 * @param pos The position to start at
	 * @return The position after the delimiters
	 */
	private int skipDelimiters(int pos) {
		if (delimiters == null) {
			throw new NullPointerException();
		}
		// When delimiters are not returned, a run of them is skipped as one gap, so no empty
		// tokens appear: "a||b" yields "a" and "b". When they are returned, nothing is skipped
		// here.
		while (!returnDelims && pos < length) {
			char c = input.charAt(pos);
			if ((c > maxDelim) || (delimiters.indexOf(c) < 0)) {
				break;
			}
			pos++;
		}
		return pos;
	}

	/**
	 * Scans over the token and returns its end position.
	 * 
	 * @param startPos The position to start at
	 * @return The position after the token
	 */
	private int scanToken(int startPos) {
		int pos = startPos;
		while (pos < length) {
			char c = input.charAt(pos);
			if ((c <= maxDelim) && (delimiters.indexOf(c) >= 0)) {
				break;
			}
			pos++;
		}
		// In returnDelims mode, a token starting on a delimiter is that single character. Callers
		// only get here with startPos below length.
		if (returnDelims && startPos == pos) {
			char c = input.charAt(pos);
			if ((c <= maxDelim) && (delimiters.indexOf(c) >= 0))
				pos++;
		}
		return pos;
	}

	/**
	 * Returns false if there are no more tokens in the string.
	 * 
	 * @return true if there are more tokens in the string after the current position
	 */
	public boolean hasMoreTokens() {
		/* Check in advance for the next token and return the token boundaries */
		tokenStart = skipDelimiters(position);
		// Saves where the next token starts so nextToken can skip the delimiter scan.
		return (tokenStart < length);
	}

	/**
	 * Returns the next token.
	 * 
	 * @return The next token.
	 */
	public String nextToken() {
		/* Reset the position to where we already peek-skipped */
		position = (tokenStart >= 0 && !peeked) ? tokenStart : skipDelimiters(position);
		peeked = false;
		/* Tell peek that we are past the old current position */
		tokenStart = -1;
		/* Check if a token found beyond the delimiters */
		if (position >= length) {
			// Thrown when only delimiters or nothing remain, for example after the last token of
			// "a|".
			throw new NoSuchElementException();
		}
		int start = position;
		/* Update the new current position */
		position = scanToken(position);
		return input.substring(start, position);
	}

	/**
	 * Returns false if there are no more tokens in the string.
	 * 
	 * @return true if there are more tokens in the string after the current position
	 */
	public boolean hasMoreElements() {
		return hasMoreTokens();
	}

	/**
	 * Returns the next token as an object.
	 * 
	 * @return The next token.
	 */
	public Object nextElement() {
		return nextToken();
	}

	/**
	 * Returns the number of tokens remaining.
	 * 
	 * @return The number of tokens remaining.
	 */
	public int countTokens() {
		int count = 0;
		// Counts from the current position without moving it; "Q|A|B" after one nextToken gives 2.
		int pos = this.position;
		while (pos < length) {
			int start = skipDelimiters(pos);
			if (start >= length) {
				break;
			}
			pos = scanToken(start);
			count++;
		}
		return count;
	}
}
