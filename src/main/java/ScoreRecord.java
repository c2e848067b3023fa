/**
 * A bean for scoring information.
 * 
 * 
 */
public class ScoreRecord {
	/** The id. */
	public int id;

	/** The name. */
	public String name;

	/** The points. */
	public int points;

	/**
	 * id is the record store id, which addScore uses to delete this entry.
	 */
	public ScoreRecord(int id, String name, int points) {
		super();
		this.id = id;
		this.name = name;
		this.points = points;
	}
}
