import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Implements the score board with high scores being persisted into the record store.
 * 
 * 
 */
public class ScoreBoard implements RecordComparator, CommandListener {
	/** The shared instance used as the record comparator. */
	private static ScoreBoard instance = new ScoreBoard();

	/** The owner MIDlet. */
	private QuizMaster owner;

	/** The default player's name. */
	private String defaultName;

	/** The name field. */
	private TextField nameField;

	/**
	 * Returns the zero-based rank of a certain score in the board or -1 if there is no such score.
	 * 
	 * @param level the level number
	 * @param score the score
	 * @return the rank of the score or -1
	 */
	public static int rankOf(int level, int score) throws Exception {
		// Returns the first slot that is empty or holds a lower score, so a tie never ranks above
		// an existing entry.
		ScoreRecord[] scores = loadScores(level);
		for (int rank = 0; rank < scores.length; rank++) {
			if (scores[rank] == null || (score > scores[rank].points)) {
				return rank;
			}
		}
		return -1;
	}

	/**
	 * Adds the new score to the score board.
	 * 
	 * @param level the level number
	 * @param playerName the player's name
	 * @param score the score
	 * @throws Exception if the score access fails for any reason
	 */
	public static void addScore(int level, String playerName, int score) throws Exception {
		RecordStore rs = null;
		try {
			/* The five-contests operational range */
			// Read before opening: loadScores closes the store, and a host that keeps no open
			// count would close this one with it.
			ScoreRecord[] records = loadScores(level);
			/* Open the record store */
			rs = RecordStore.openRecordStore("scores" + level, true);
			/* Make room for the new record - deleting the last if needed */
			if (records[4] != null) {
				// The board holds five records. When it is full, the fifth in ranked order (the
				// lowest) is removed before adding; the caller relies on rankOf to decide whether
				// the new score belongs.
				rs.deleteRecord(records[4].id);
			}
			/* Add a new record */
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			// The record layout is a UTF name followed by an int score; loadScores and compare
			// read it in the same order.
			dos.writeUTF(playerName);
			dos.writeInt(score);
			dos.close();
			byte[] rec = bos.toByteArray();
			rs.addRecord(rec, 0, rec.length);
		} finally {
			try {
				// rs is null if opening failed; this exception is swallowed so the original one
				// propagates.
				rs.closeRecordStore();
			} catch (Throwable t) {}
		}
	}

	/**
	 * Loads score records for a certain level.
	 * 
	 * @param level the level number
	 * @return the five-record score board
	 * @throws Exception if the score access fails for any reason
	 */
	public static ScoreRecord[] loadScores(int level) throws Exception {
		RecordStore rs = null;
		// Always five slots, with unused ones left null; callers stop at the first null.
		ScoreRecord[] records = new ScoreRecord[5];
		try {
			/* Open the record store */
			rs = RecordStore.openRecordStore("scores" + level, true);
			/* Enumerate in ranked order */
			RecordEnumeration re = null;
			try {
				// The shared instance's compare orders the records from highest score to lowest.
				re = rs.enumerateRecords(null, instance, false);
			} catch (Throwable t) {}
			/* No records yet */
			if (re == null) {
				// re is null only when enumerateRecords threw.
				return records;
			}
			/* The five-record operational range */
			int recordNo = 0;
			while (re.hasNextElement()) {
				int id = re.nextRecordId();
				ByteArrayInputStream bis = new ByteArrayInputStream(rs.getRecord(id));
				DataInputStream dis = new DataInputStream(bis);
				// Relies on the store holding at most five records, which addScore maintains by
				// deleting the fifth before adding.
				records[recordNo++] = new ScoreRecord(id, dis.readUTF(), dis.readInt());
				dis.close();
			}
			re.destroy();
			return records;
		} finally {
			try {
				rs.closeRecordStore();
			} catch (Throwable t) {}
		}
	}

	/**
	 * Creates the name input form.
	 * 
	 * @param owner the MIDlet
	 * @param title the title
	 * @param text the prompt text
	 * @param commandText the commit command label
	 * @param defaultName the default name
	 * @return the form
	 */
	public Form buildNameForm(QuizMaster owner, String title, String text, String commandText, String defaultName) {
		this.owner = owner;
		this.defaultName = defaultName;
		Form form = new Form(title);
		form.append(text);
		// Names are limited to 25 characters.
		nameField = new TextField(null, null, 25, TextField.ANY);
		form.append(nameField);
		form.addCommand(new Command(commandText, Command.SCREEN, 1));
		form.setCommandListener(this);
		return form;
	}

	/**
	 * Commits the entered score.
	 */
	public void commandAction(Command c, Displayable d) {
		String playerName = nameField.getString();
		// A blank or whitespace-only name falls back to the default name.
		if (playerName.trim().length() == 0) {
			playerName = defaultName;
		}
		owner.submitScore(playerName);
	}

	/**
	 * Compares the serialized scores for order.
	 * 
	 * @param rec1 the first record
	 * @param rec2 the second record
	 * @return the result
	 */
	public int compare(byte[] rec1, byte[] rec2) {
		try {
			/* Load the first score */
			ByteArrayInputStream bis = new ByteArrayInputStream(rec1);
			DataInputStream dis = new DataInputStream(bis);
			dis.readUTF();
			int score1 = dis.readInt();
			dis.close();
			/* Load the other score */
			bis = new ByteArrayInputStream(rec2);
			dis = new DataInputStream(bis);
			dis.readUTF();
			int score2 = dis.readInt();
			dis.close();
			// Reversed so that higher scores come first. A record that cannot be read counts as
			// equal.
			if (score1 > score2)
				return -1;
			else if (score1 < score2)
				return 1;
			else
				return 0;
		} catch (Throwable t) {
			/* If we can't compare - assume that they are equal */
			return 0;
		}
	}
}
