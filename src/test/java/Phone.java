import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the QuizMaster suite in-process in MicroEmulator's Headless and drives it as the host does.
 */
final class Phone {
	/** The running MIDlet. */
	final QuizMaster midlet;

	/**
	 * Starts a fresh MIDlet with an empty memory record store and the suite's manifest.
	 * 
	 * @throws Exception if the emulator does not start it
	 */
	Phone() throws Exception {
		Headless.main(new String[] { "--rms", "memory", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF",
				"--appclassloader", "system", "--quiet", "QuizMaster" });
		midlet = (QuizMaster) MIDletBridge.getCurrentMIDlet();
	}

	/**
	 * Returns the current screen.
	 * 
	 * @return the displayable the MIDlet's display shows
	 */
	Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/**
	 * Waits until the display shows a screen of the given class, or the given screen.
	 * 
	 * @param screen a Class, or the displayable itself
	 * @return the screen shown
	 * @throws Exception if it does not show within ten seconds
	 */
	Displayable await(Object screen) throws Exception {
		for (int i = 0; i < 200; i++) {
			Displayable d = current();
			if (d == screen || (screen instanceof Class && ((Class) screen).isInstance(d))) {
				return d;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("not shown: " + screen + ", current: " + current());
	}

	/**
	 * Returns a field of the MIDlet.
	 * 
	 * @param name the field name
	 * @return its value
	 * @throws Exception if there is no such field
	 */
	Object field(String name) throws Exception {
		Field f = QuizMaster.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(midlet);
	}

	/**
	 * Skips the splash screens with a key press each and waits for the category list.
	 * 
	 * @return the category list
	 * @throws Exception if it does not show
	 */
	Displayable skipSplash() throws Exception {
		Object categoryList = field("categoryList");
		for (int i = 0; i < 200 && current() != categoryList; i++) {
			if (current() instanceof SplashScreen) {
				access().keyPressed(0);
			}
			Thread.sleep(50);
		}
		return await(categoryList);
	}

	/**
	 * Presses the command with the given label on the current screen, as the device's soft key does.
	 * 
	 * @param label the command's label
	 */
	void press(String label) {
		Vector commands = access().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command command = ((CommandUI) commands.elementAt(i)).getCommand();
			if (command.getLabel().equals(label)) {
				access().commandAction(command, current());
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + current());
	}

	/**
	 * Selects an entry of the current list with its Select command.
	 * 
	 * @param index the entry's index
	 */
	void select(int index) {
		((List) current()).setSelectedIndex(index, true);
		press("Select");
	}

	/**
	 * Waits for an alert and returns its text.
	 * 
	 * @return the alert's text
	 * @throws Exception if no alert shows
	 */
	String alertText() throws Exception {
		return ((Alert) await(Alert.class)).getString();
	}

	/**
	 * Returns the host's access to the MIDlet's display.
	 * 
	 * @return the display access
	 */
	DisplayAccess access() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}
}
