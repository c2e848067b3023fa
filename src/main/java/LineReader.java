import java.io.IOException;
import java.io.Reader;

/**
 * Reads a character stream line by line.
 */
public final class LineReader {
	/** The wrapped reader. */
	private Reader reader;

	/**
	 * Creates a new line reader.
	 * 
	 * @param reader the reader to read lines from
	 */
	public LineReader(Reader reader) {
		super();
		this.reader = reader;
	}

	/**
	 * Reads the next line.
	 * 
	 * @return the line without its "\n" or "\r\n" terminator, or null at the end of the stream
	 * @throws IOException if reading fails
	 */
	public String readLine() throws IOException {
		StringBuffer line = new StringBuffer();
		int c;
		while ((c = reader.read()) != -1 && c != '\n') {
			line.append((char) c);
		}
		if (c == -1 && line.length() == 0) {
			return null;
		}
		int end = line.length();
		if (end > 0 && line.charAt(end - 1) == '\r') {
			line.setLength(end - 1);
		}
		return line.toString();
	}

	/**
	 * Closes the wrapped reader.
	 * 
	 * @throws IOException if closing fails
	 */
	public void close() throws IOException {
		reader.close();
	}
}
