import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet for the QuizMaster game.
 * 
 * 
 */
public class QuizMaster extends MIDlet implements CommandListener, Runnable {
	/** The localized resource strings. */
	private static Strings strings;

	/** The displayable that was current when the MIDlet was paused. */
	private Displayable pausedDisplayable;

	/**
	 * startApp runs again on every resume after pauseApp, so this flag separates the first start
	 * from a resume.
	 */
	private boolean started = false;

	/** The answer command. */
	private Command answerCommand;

	/** The back command. */
	private Command backCommand;

	/** The quit command. */
	private Command quitCommand;

	/** The select command. */
	private Command selectCommand;

	/** The scores command. */
	private Command scoresCommand;

	/** The help command. */
	private Command helpCommand;

	/** The about command. */
	private Command aboutCommand;

	/** The exit command. */
	private Command exitCommand;

	/** The shared icon image. */
	private Image iconImage;

	/** The shared default image. */
	private Image defaultImage;

	/** The IQ image. */
	private Image iqImage;

	/** The Romance image. */
	private Image romanceImage;

	/** The category selector list. */
	private List categoryList = new List("", Choice.IMPLICIT);

	/** The list of quizzes in the selected category. */
	private List subList;

	/** The question form. */
	private Form questionForm;

	/** The picture item. */
	private ImageItem pictureItem;

	/** The question text item. */
	private StringItem questionText;

	/** The choices group. */
	private ChoiceGroup choiceGroup;

	/** The map of categories. */
	private Hashtable categories = new Hashtable(7);

	/** The question index. */
	private int currentIndex = -1;

	/** The questions being asked. */
	private Vector questions = new Vector(5);

	/** The score thresholds for the current question file. */
	private Vector scoreThresholds = new Vector(5);

	/** The duplicate score submission guard flag. */
	private boolean scoresSubmitted;

	/** The ready flag. */
	public boolean ready = false;

	/**
	 * Runs the initialization in a separate thread.
	 */
	public void run() {
		// Runs on the thread started in startApp while the splash screens show;
		// SplashScreen.dismiss polls ready until initialize finishes.
		initialize();
	}

	/**
	 * Initializes the MIDlet.
	 */
	private void initialize() {
		// This canvas is never shown; it exists only to read the screen height and key names. A
		// delay of -1 keeps it from starting a timer.
		Canvas canvas = new SplashScreen(null, null, null, null, -1, -1, null);
		/* Load the appropriate localized strings */
		strings = Strings.load("QuizMasterStrings", StringUtils.isSendOrEnterKey(canvas));
		/* Load the shared icon image */
		try {
			// A missing image is ignored and the field stays null; list entries, alerts and the
			// picture item then go without that image.
			iconImage = Image.createImage("/icon.png");
		} catch (Exception e) {}
		/* Load the default image */
		try {
			defaultImage = Image.createImage("/jay.png");
		} catch (Exception e) {}
		/* Load the IQ image */
		try {
			iqImage = Image.createImage("/iq.png");
		} catch (Exception e) {}
		/* Load the romance image */
		try {
			romanceImage = Image.createImage("/romance.png");
		} catch (Exception e) {}
		/* The immediate commands */
		answerCommand = new Command(strings.getString("menu.answer"), Command.SCREEN, 1);
		// Back and quit both lead to categoryList; commandAction treats them the same.
		backCommand = new Command(strings.getString("menu.back"), Command.BACK, 3);
		quitCommand = new Command(strings.getString("menu.quit"), Command.BACK, 4);
		/* The top-level commands */
		selectCommand = new Command(strings.getString("menu.select"), Command.SCREEN, 5);
		scoresCommand = new Command(strings.getString("menu.scores"), Command.SCREEN, 6);
		helpCommand = new Command(strings.getString("menu.help"), Command.SCREEN, 7);
		aboutCommand = new Command(strings.getString("menu.about"), Command.HELP, 8);
		exitCommand = new Command(strings.getString("menu.exit"), Command.EXIT, 9);
		/* The screen title text */
		categoryList.setTitle(strings.getString("title"));
		/* Level screens setup */
		categoryList.setCommandListener(this);
		categoryList.addCommand(selectCommand);
		categoryList.addCommand(scoresCommand);
		categoryList.addCommand(helpCommand);
		categoryList.addCommand(aboutCommand);
		categoryList.addCommand(exitCommand);
		/* Load categories */
		Tokenizer tokenizer = new Tokenizer();
		// Categories are read from category1, category2, ... and stop at the first missing key.
		// Each is "name|prefix|count"; for example "IQ|iq|3" lists "IQ 1" to "IQ 3", loaded from
		// "/iq1" to "/iq3".
		for (int c = 1;; c++) {
			String category = strings.getString("category" + c);
			if (category == null) {
				break;
			}
			tokenizer.setup(category, "|");
			String name = tokenizer.nextToken();
			String resourcePrefix = tokenizer.nextToken();
			int quizCount = Integer.parseInt(tokenizer.nextToken());
			// Keyed by the display name, which commandAction looks up from the list text. A
			// repeated name replaces the map entry but still adds a second list row.
			categories.put(name, new Category(resourcePrefix, quizCount));
			categoryList.append(name, iconImage);
		}
		tokenizer = null;
		/* Quiz screens */
		subList = new List(strings.getString("subList.title"), Choice.IMPLICIT);
		subList.setCommandListener(this);
		subList.addCommand(selectCommand);
		subList.addCommand(backCommand);
		questionForm = new Form(null);
		questionForm.setCommandListener(this);
		questionForm.addCommand(answerCommand);
		questionForm.addCommand(quitCommand);
		/* Picture */
		if (canvas.getHeight() > 140) {
			// The picture only appears on screens taller than 140 pixels; everywhere else
			// pictureItem stays null and must be checked before use.
			pictureItem = new ImageItem(null, defaultImage, ImageItem.LAYOUT_LEFT | ImageItem.LAYOUT_NEWLINE_BEFORE
					| ImageItem.LAYOUT_NEWLINE_AFTER, null);
			questionForm.append(pictureItem);
		}
		/* Question text */
		questionText = new StringItem(null, null);
		questionForm.append(questionText);
		/* Definition of the choice group with empty choice to reserve approximate size */
		choiceGroup = new ChoiceGroup(null, Choice.EXCLUSIVE, new String[] { "" }, null);
		// The choice group starts with one empty entry; showQuestion resizes it to each question's
		// choices.
		questionForm.append(choiceGroup);
		/* We're ready! */
		ready = true;
	}

	/**
	 * Starts the MIDlet.
	 */
	public void startApp() {
		// The first start shows the splash chain and starts initialization. Later calls restore
		// the screen saved in pauseApp.
		if (!started) {
			started = true;
			Image splash = null;
			Image splash2 = null;
			try {
				splash = Image.createImage(Display.getDisplay(this).isColor() ? "/splash_color.png" : "/splash_bw.png");
			} catch (Exception e) {}
			try {
				splash2 = Image.createImage("/splash2.png");
			} catch (Exception e) {}
			/* Splash background colors */
			int splash1ColorBG = Integer.parseInt(this.getAppProperty("Splash1-BG-Color") != null
					? this.getAppProperty("Splash1-BG-Color") : "6633ff", 16);
			// Colors are hexadecimal RGB application properties parsed in base 16. A missing
			// property uses the literal default; for example "ffffff" gives 0xFFFFFF.
			int splash1BwBG = Integer.parseInt(this.getAppProperty("Splash1-BG-BW") != null
					? this.getAppProperty("Splash1-BG-BW") : "0", 16);
			int splash2BG = Integer.parseInt(this.getAppProperty("Splash2-BG") != null ? this.getAppProperty("Splash2-BG")
					: "ffffff", 16);
			/* Splash screen sequence */
			SplashScreen top;
			// Splash screens are chained backwards, and the last one built is shown first. With
			// splash2 present, the order is splash, splash2, then categoryList.
			if (splash2 == null) {
				top = new SplashScreen(Display.getDisplay(this), categoryList, splash, null, 2500,
						Display.getDisplay(this).isColor() ? splash1ColorBG : splash1BwBG, this);
			} else {
				top = new SplashScreen(Display.getDisplay(this), categoryList, splash2, null, 2500, splash2BG, this);
				top = new SplashScreen(Display.getDisplay(this), top, splash, null, 2500,
						Display.getDisplay(this).isColor() ? splash1ColorBG : splash1BwBG, this);
			}
			// The splash appears before initialization starts, so loading happens while it is on
			// screen.
			Display.getDisplay(this).setCurrent(top);
			/* Start our initialization in a separate thread */
			new Thread(this).start();
		} else {
			// On resume, return to the screen that was current at pause, or to the category list
			// if none was saved.
			if (pausedDisplayable != null) {
				Display.getDisplay(this).setCurrent(pausedDisplayable);
			} else {
				Display.getDisplay(this).setCurrent(categoryList);
			}
			pausedDisplayable = null;
		}
	}

	/**
	 * Pauses the MIDlet.
	 */
	public void pauseApp() {
		pausedDisplayable = Display.getDisplay(this).getCurrent();
	}

	/**
	 * Destroys the MIDlet.
	 */
	public void destroyApp(boolean unconditional) {}

	/**
	 * Handles commands.
	 */
	public void commandAction(Command c, Displayable d) {
		/* Handle the selection from level list */
		if ((c == List.SELECT_COMMAND) || (c == selectCommand)) {
			/* Level first then question */
			if (d == categoryList) {
				// One subList serves every category, so it is emptied before refilling.
				while (subList.size() > 0) {
					subList.delete(0);
				}
				// The list text must match a key in categories; an unknown name leaves category
				// null.
				String name = categoryList.getString(categoryList.getSelectedIndex());
				Category category = (Category) categories.get(name);
				for (int i = 0; i < category.quizCount; i++) {
					subList.append(name + " " + (i + 1), iconImage);
				}
				Display.getDisplay(this).setCurrent(subList);
			} else if (d == subList) {
				// The category still comes from categoryList's selection, which stays set while
				// subList is shown.
				String name = categoryList.getString(categoryList.getSelectedIndex());
				Category category = (Category) categories.get(name);
				if (pictureItem != null) {
					// The picture is chosen by a substring of the category name; any other name
					// gets the default image.
					if (name.indexOf("IQ") > -1) {
						pictureItem.setImage(iqImage);
					} else if (name.indexOf("Romance") > -1) {
						pictureItem.setImage(romanceImage);
					} else {
						pictureItem.setImage(defaultImage);
					}
				}
				// The resource is "/" + prefix + 1-based entry number; for example, prefix "iq"
				// and the third entry give "/iq3".
				if (loadQuestions("/" + category.resourcePrefix + (subList.getSelectedIndex() + 1))) {
					questionForm.setTitle(subList.getString(subList.getSelectedIndex()));
					currentIndex = 0;
					showQuestion(currentIndex, null);
				}
			}
		}
		/* Handle answer actions */
		else if (c == answerCommand) {
			/* Test the answer */
			Question q = (Question) questions.elementAt(currentIndex);
			// The chosen text is stored, and isCorrect compares it by string with the answer.
			q.chosen = choiceGroup.getString(choiceGroup.getSelectedIndex());
			String note = null;
			// A question with no "T=" choice has no answer, so it gets no feedback note.
			// computeScore still counts its points.
			if (q.answer != null) {
				note = q.isCorrect() ? strings.getString("correctAlert.text") : StringUtils.replaceAll(strings
						.getString("incorrectAlert.text"), "{0}", q.answer);
			}
			/* Show the results or continue */
			if (currentIndex == questions.size() - 1) {
				// After the last question the game ends and returns to categoryList.
				showGameOver(categoryList, note);
			} else {
				// The pre-increment keeps currentIndex on the question now shown.
				showQuestion(++currentIndex, note);
			}
		}
		/* Handle quit */
		else if ((c == backCommand) || (c == quitCommand)) {
			Display.getDisplay(this).setCurrent(categoryList);
		}
		/* Handle help */
		else if (c == helpCommand) {
			showHelp();
		}
		/* Handle about */
		else if (c == aboutCommand) {
			showAbout();
		}
		/* Handle scores */
		else if (c == scoresCommand) {
			/* Show score records */
			showScores();
		}
		/* Handle exit */
		else if (c == exitCommand) {
			destroyApp(false);
			this.notifyDestroyed();
		}
	}

	/**
	 * Loads questions from the resource.
	 * 
	 * @return false if the resource could not be loaded and the error alert shows
	 */
	private boolean loadQuestions(String resource) {
		// Reset for each quiz so exactly one score can be submitted per game.
		scoresSubmitted = false;
		questions.removeAllElements();
		scoreThresholds.removeAllElements();
		LineReader reader = null;
		try {
			// A missing resource makes this construction throw; the catch shows an error alert and
			// the finally ignores the failed close on null.
			reader = new LineReader(new InputStreamReader(this.getClass().getResourceAsStream(resource)));
			String line = null;
			Question question;
			Tokenizer tokenizer = new Tokenizer();
			while ((line = reader.readLine()) != null) {
				/* Load the score thresholds */
				if (line.startsWith("g=")) {
					// The format is "g=points$label|points$label..." and the entries should run
					// from highest to lowest. showGameOver takes the first one the score reaches.
					// A threshold without '$' throws and ends loading with an error alert.
					tokenizer.setup(line.substring(2), "|");
					while (tokenizer.hasMoreTokens()) {
						String threshold = tokenizer.nextToken();
						int p = threshold.indexOf('$');
						scoreThresholds.addElement(new ScoreThreshold(Integer.parseInt(threshold.substring(0, p)),
								threshold.substring(p + 1)));
					}
					continue;
				}
				/* Initialize a new question */
				question = new Question();
				questions.addElement(question);
				// A question line is "text|choice|choice...". A choice may start with "points$"
				// and mark the correct answer with "T=", for example "2$T=Paris".
				tokenizer.setup(line, "|");
				question.text = tokenizer.nextToken();
				// In resources whose name contains "Logic", each ". " becomes a line break.
				if (resource.indexOf("Logic") > -1) {
					question.text = StringUtils.replaceAll(question.text, ". ", ".\n");
				}
				// The text token has already been read, so only the choices are counted.
				question.choices = new String[tokenizer.countTokens()];
				/* Load choices */
				for (int i = 0; i < question.choices.length; i++) {
					/* Load choices and parameters */
					String choice = tokenizer.nextToken();
					int p = choice.indexOf('$');
					if (p > -1) {
						try {
							// Any choice's points prefix sets the question's points, and the last
							// one wins. A non-numeric prefix keeps the earlier value, which starts
							// at 1.
							question.points = Integer.parseInt(choice.substring(0, p));
						} catch (Exception e) {}
						choice = choice.substring(p + 1);
					}
					// Tested after the points prefix is stripped, so the order must be
					// "points$T=answer". If several choices are marked, the last one is the
					// answer.
					if (choice.startsWith("T=")) {
						choice = choice.substring(2);
						question.answer = choice;
					}
					question.choices[i] = choice;
				}
			}
		} catch (Throwable t) {
			showAlert(strings.getString("error.title"), strings.getString("error.text") + ": " + t);
			return false;
		} finally {
			try {
				reader.close();
			} catch (Exception e) {}
			reader = null;
		}
		return true;
	}

	/**
	 * Shows the next question.
	 * 
	 * @param index the question index
	 * @param note optional last question stats
	 */
	private void showQuestion(int index, String note) {
		/* Display the question */
		Question question = (Question) questions.elementAt(index);
		while (questionForm.size() > 0) {
			questionForm.delete(0);
		}
		if (pictureItem != null) {
			questionForm.append(pictureItem);
		}
		questionForm.append(questionText);
		questionForm.append(choiceGroup);
		questionText.setText(question.text);
		/* Configure the choices */
		for (int i = 0; i < question.choices.length; i++) {
			// Existing entries are reused and surplus ones trimmed below, so the group ends with
			// exactly this question's choices.
			if (i < choiceGroup.size()) {
				choiceGroup.set(i, question.choices[i], null);
			} else {
				choiceGroup.append(question.choices[i], null);
			}
		}
		while (choiceGroup.size() > question.choices.length) {
			choiceGroup.delete(choiceGroup.size() - 1);
		}
		StringBuffer progress = new StringBuffer();
		if (note != null) {
			progress.append(note).append("\n\n");
		}
		// {0} is the 1-based question number and {1} the total; for example, the second of five
		// gives "2" and "5".
		progress
				.append(StringUtils.replaceAll(StringUtils.replaceAll(strings.getString("progress.message"), "{0}", Integer
						.toString(index + 1)), "{1}", Integer.toString(questions.size())));
		Alert a = new Alert(null, progress.toString(), defaultImage, AlertType.INFO);
		a.setTimeout(3000);
		// The progress alert shows for 3 seconds, then the question form appears.
		Display.getDisplay(this).setCurrent(a, questionForm);
		a = null;
	}

	/**
	 * Shows the help message.
	 */
	private void showHelp() {
		Alert a = new Alert(strings.getString("help.title"), strings.getString("help.text"), null, AlertType.INFO);
		a.setTimeout(Alert.FOREVER);
		Display.getDisplay(this).setCurrent(a);
	}

	/**
	 * Shows the about screen.
	 */
	private void showAbout() {
		Alert a = new Alert(strings.getString("about.title"), null, null, AlertType.INFO);
		a.setTimeout(Alert.FOREVER);
		StringBuffer text = new StringBuffer(50);
		/* Assembly the about text */
		text.append(strings.getString("title"));
		text.append("\nCopyright Example Quizware Co. 2003");
		text.append("\nwww.quizware.example");
		text.append("\ninfo@quizware.example");
		text.append("\nversion ").append(this.getAppProperty("MIDlet-Version"));
		text.append("\nlocale ").append(System.getProperty("microedition.locale"));
		a.setString(text.toString());
		Display.getDisplay(this).setCurrent(a);
	}

	/**
	 * Displays the alert.
	 * 
	 * @param title title text
	 * @param text message text
	 */
	private void showAlert(String title, String text) {
		Alert a = new Alert(title, text, defaultImage, AlertType.INFO);
		a.setTimeout(Alert.FOREVER);
		Display.getDisplay(this).setCurrent(a);
	}

	/**
	 * Computes the score for the current quiz.
	 */
	private int computeScore() {
		int score = 0;
		for (int i = 0; i < questions.size(); i++) {
			Question q = (Question) questions.elementAt(i);
			// Questions without an answer always add their points; answered ones add points only
			// when correct.
			if (q.answer != null) {
				if (q.isCorrect()) {
					score += q.points;
				}
			} else {
				score += q.points;
			}
		}
		return score;
	}

	/**
	 * Displays the game over alert.
	 * 
	 * @param d The displayable to come back to after the alert
	 * @param note optional last question stats
	 */
	private void showGameOver(Displayable d, String note) {
		int score = computeScore();
		/* Build the game-over message */
		StringBuffer text = new StringBuffer();
		if (note != null) {
			text.append(note).append('\n');
		}
		text.append(StringUtils.replaceAll(strings.getString("gameover.text"), "{0}", Integer.toString(score)));
		/* Attach the rank-specific comment */
		ScoreThreshold threshold = null;
		// Uses the first threshold the score reaches. threshold is reset on each miss, so it ends null
		// when none match.
		for (int i = 0; i < scoreThresholds.size(); i++) {
			threshold = (ScoreThreshold) scoreThresholds.elementAt(i);
			if (score >= threshold.points) {
				break;
			} else {
				threshold = null;
			}
		}
		if (threshold != null) {
			text.append('\n').append(threshold.label);
		}
		/* Check if the score qualifies for a contest */
		int rank = -1;
		try {
			// A zero or negative score never goes on the board.
			if (score > 0) {
				rank = ScoreBoard.rankOf(1, score);
			}
		} catch (Throwable t) {
			// An alert can't lead on to another alert, so the error alert carries the game-over text.
			Alert a = new Alert(strings.getString("error.title"), strings.getString("error.scoresAccess") + ": " + t + "\n"
					+ text, null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			Display.getDisplay(this).setCurrent(a, d);
			return;
		}
		/* Build the alert */
		Alert gameOver = new Alert(strings.getString("gameover.title"), text.toString(), defaultImage, AlertType.INFO);
		gameOver.setTimeout(Alert.FOREVER);
		/* We have a winning score, show the form */
		if (rank > -1) {
			// rankOf is zero-based, so the rank shown is rank + 1.
			Form nameForm = new ScoreBoard().buildNameForm(this, strings.getString("scores.title"), StringUtils
					.replaceAll(strings.getString("gameover.ranked"), "{0}", Integer.toString(rank + 1)), strings
					.getString("menu.done"), strings.getString("scores.anonymous"));
			// The name form replaces the game-over alert when the alert is dismissed.
			Display.getDisplay(this).setCurrent(gameOver, nameForm);
		}
		/* Not a winning score, just display the alert */
		else {
			Display.getDisplay(this).setCurrent(gameOver, d);
		}
		gameOver = null;
	}

	/**
	 * Submits the score.
	 * 
	 * @param name The player's name
	 */
	public void submitScore(String name) {
		// The name form's command can fire more than once; only the first submission per quiz is
		// stored.
		if (scoresSubmitted) {
			return;
		}
		scoresSubmitted = true;
		try {
			ScoreBoard.addScore(1, name, computeScore());
			showScores();
		} catch (Throwable t) {
			Alert a = new Alert(strings.getString("error.title"), strings.getString("error.scoresAccess") + ": " + t, null,
					AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			Display.getDisplay(this).setCurrent(a);
		}
	}

	/**
	 * Shows the high quiz scores.
	 */
	public void showScores() {
		try {
			ScoreRecord[] records = ScoreBoard.loadScores(1);
			StringBuffer text = new StringBuffer();
			for (int i = 0; i < records.length; i++) {
				if (records[i] == null) {
					// Slots after the first null are empty, because loadScores fills the array in
					// order.
					break;
				}
				text.append(i + 1).append(") ").append(records[i].name).append(" - ").append(records[i].points).append(
						'\n');
			}
			if (text.length() == 0) {
				text.append(strings.getString("scores.noScores"));
			}
			Alert a = new Alert(strings.getString("scores.title"), text.toString(), defaultImage, AlertType.INFO);
			a.setTimeout(Alert.FOREVER);
			Display.getDisplay(this).setCurrent(a, categoryList);
		} catch (Throwable t) {
			Alert a = new Alert(strings.getString("error.title"), strings.getString("error.scoresAccess") + ": " + t, null,
					AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			Display.getDisplay(this).setCurrent(a, categoryList);
		}
	}
}
