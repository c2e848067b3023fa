import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A splash screen canvas - displays a background followed by the image in the middle.
 */
public final class SplashScreen extends Canvas implements Runnable {
	/** The display. */
	private Display display;

	/** The next displayable. */
	private Displayable next;

	/** The image. */
	private Image image;

	/** The show-for period in milliseconds. */
	private int delay = -1;

	/** The background color. */
	private int background;

	/** The owner MIDlet (optional). */
	private QuizMaster owner;

	/**
	 * Creates a new splash screen.
	 * 
	 * @param display the display
	 * @param next the next displayable
	 * @param image the image to display
	 * @param commands button labels (currently not used)
	 * @param delay the number of milliseconds to sleep (in milliseconds, -1 for no delay)
	 * @param background the background color
	 * @param owner the owner MIDlet (optional)
	 */
	public SplashScreen(Display display, Displayable next, Image image, String[] commands, int delay, int background,
			QuizMaster owner) {
		super();
		this.display = display;
		this.next = next;
		this.image = image;
		this.delay = delay;
		this.background = background;
		this.owner = owner;
	}

	/**
	 * Paints the canvas.
	 */
	protected void paint(Graphics g) {
		g.setColor(background);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		// The anchor centers the image on the screen's midpoint.
		g.drawImage(image, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Start the timer.
	 */
	protected void showNotify() {
		/* Start the timer */
		if (delay > 0) {
			// A timer thread starts each time the screen is shown with a positive delay; the
			// measuring canvas uses -1 and never starts one.
			new Thread(this).start();
		}
	}

	/**
	 * Dismisses the splash screen.
	 */
	private void dismiss() {
		// delay -1 marks the screen as dismissed, so a key press and the timer cannot both switch
		// screens. It also keeps a null owner from being used.
		if (delay == -1)
			return;
		delay = -1;
		// Blocks the calling thread, checking every 250 ms until initialize has built next's
		// contents.
		while (!owner.ready) {
			try {
				Thread.sleep(250);
			} catch (Throwable t) {}
		}
		display.setCurrent(next);
	}

	/**
	 * Dismisses the splash screen.
	 */
	protected void keyPressed(int keyCode) {
		dismiss();
	}

	/**
	 * Dismisses the splash screen.
	 */
	protected void pointerPressed(int x, int y) {
		dismiss();
	}

	/**
	 * Runs the timer to display for the specified period.
	 */
	public void run() {
		if (delay > 0) {
			try {
				Thread.sleep(delay);
			} catch (Exception e) {}
			// Checked again after sleeping because a key or pointer press may already have
			// dismissed the screen.
			if (delay > 0) {
				dismiss();
			}
		}
	}
}
