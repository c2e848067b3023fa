/**
 * The category bean.
 * 
 * 
 */
class Category {
	/** The question files prefix. */
	String resourcePrefix;

	/** The question count. */
	int questionCount;

	/**
	 * Creates a new category structure.
	 * 
	 * @param resourcePrefix the question files prefix
	 * @param questionCount the question count
	 */
	public Category(String resourcePrefix, int questionCount) {
		// questionCount is the number of quiz entries listed for the category, each loaded from
		// its own resource.
		super();
		this.resourcePrefix = resourcePrefix;
		this.questionCount = questionCount;
	}
}
