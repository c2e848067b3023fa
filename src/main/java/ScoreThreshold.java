/**
 * The score threshold bean.
 * 
 * 
 */
class ScoreThreshold {
	/** The points a score must reach. */
	int points;

	/** The label shown for a score that reaches the points. */
	String label;

	/**
	 * Creates a new score threshold.
	 * 
	 * @param points the points a score must reach
	 * @param label the label shown for a score that reaches the points
	 */
	public ScoreThreshold(int points, String label) {
		super();
		this.points = points;
		this.label = label;
	}
}
