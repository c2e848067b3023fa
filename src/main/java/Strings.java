import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The localized resource strings, read from a resource of "key=value" lines.
 */
public final class Strings {
	/** The suffix of an entry that stands for its key where the device names a Send or Enter key. */
	private static final String SEND_SUFFIX = ".send";

	/** The values by key, as read. */
	private Hashtable values = new Hashtable();

	/** The flag whether "KEY.send" entries stand for KEY. */
	private boolean sendKey;

	/**
	 * Loads the strings from a resource.
	 * 
	 * @param name the resource name, without the leading "/"
	 * @param sendKey true if "KEY.send" entries stand for KEY; false to ignore them
	 * @return the strings
	 */
	public static Strings load(String name, boolean sendKey) {
		Strings strings = new Strings();
		strings.sendKey = sendKey;
		LineReader reader = null;
		try {
			reader = new LineReader(new InputStreamReader(Strings.class.getResourceAsStream("/" + name)));
			String line;
			while ((line = reader.readLine()) != null) {
				int p = line.indexOf('=');
				if (p > 0) {
					strings.values.put(line.substring(0, p), line.substring(p + 1));
				}
			}
		} catch (Exception e) {
			// A missing or unreadable resource leaves the strings read so far.
		} finally {
			try {
				reader.close();
			} catch (Exception e) {}
		}
		return strings;
	}

	/**
	 * Returns a string.
	 * 
	 * @param key the key
	 * @return the value, or null if the key is absent
	 */
	public String getString(String key) {
		Object value = sendKey ? values.get(key + SEND_SUFFIX) : null;
		return (String) (value != null ? value : values.get(key));
	}
}
