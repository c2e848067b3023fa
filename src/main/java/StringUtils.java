import javax.microedition.lcdui.Canvas;

/**
 * The utility class for common string operations.
 */
public final class StringUtils {
	/**
	 * Replaces all instances of <code>toReplace</code> string with <code>replaceWith</code> string.
	 * 
	 * @param input the input string
	 * @param toReplace the pattern to replace
	 * @param replaceWith the replacement
	 * @return the modified string
	 */
	public static String replaceAll(String input, String toReplace, String replaceWith) {
		// Any null argument returns input unchanged.
		if (input == null || toReplace == null || replaceWith == null)
			return input;
		int i = input.indexOf(toReplace);
		if (i == -1) {
			return input;
		}
		StringBuffer sb = new StringBuffer(input.length());
		for (;;) {
			// Replaces non-overlapping matches left to right and never rescans inserted text; "a.
			// b. c" with ". " to ".\n" gives "a.\nb.\nc".
			i = input.indexOf(toReplace);
			if (i == -1) {
				sb.append(input);
				break;
			}
			sb.append(input.substring(0, i));
			sb.append(replaceWith);
			input = input.substring(i + toReplace.length());
		}
		return sb.toString();
	}

	/**
	 * @param canvas the canvas used to look up the key name
	 * @return true if key code -14 is named Send or Enter
	 */
	public static boolean isSendOrEnterKey(Canvas canvas) {
		try {
			// If getKeyName throws for this code, the result is false.
			return "Send".equals(canvas.getKeyName(-14))
					|| "Enter".equals(canvas.getKeyName(-14));
		} catch (Throwable t) {
			return false;
		}
	}
}
