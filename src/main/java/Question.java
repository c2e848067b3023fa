/**
 * The question bean.
 * 
 * 
 */
class Question {
	/** The question text. */
	String text;

	/** The answer. */
	String answer;

	/** The chosen answer. */
	String chosen;

	/** The points. */
	int points = 1;

	/** The choices. */
	String[] choices;

	/**
	 * Returns the correctness of the chosen answer.
	 * 
	 * @return true if the chosen is correct
	 */
	public boolean isCorrect() {
		// answer must not be null; callers check it first. The match is an exact, case-sensitive
		// string comparison.
		return answer.equals(chosen);
	}
}
