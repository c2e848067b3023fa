/**
 * The category bean.
 * 
 * 
 */
class Category {
	/** The question files prefix. */
	String resourcePrefix;

	/** The quiz count. */
	int quizCount;

	/**
	 * Creates a new category structure.
	 * 
	 * @param resourcePrefix the question files prefix
	 * @param quizCount the quiz count
	 */
	public Category(String resourcePrefix, int quizCount) {
		// quizCount is the number of quiz entries listed for the category, each loaded from
		// its own resource.
		super();
		this.resourcePrefix = resourcePrefix;
		this.quizCount = quizCount;
	}
}
