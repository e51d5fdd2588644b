/*
 * Runs Main.main on a thread of its own and waits for its "Fullscreen?" dialog. It clicks the
 * chosen answer on the event thread, then finds the showing frame titled rendavo and checks its
 * size, position, decoration and content pane. waitFor and button are also used by demoimageTest.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MainTest {

	/**
	 * Polls up to 200 times with 50 ms sleeps, about ten seconds, and returns the first non-null
	 * result. It throws AssertionError when time runs out.
	 */
	static <T> T waitFor(java.util.function.Supplier<T> found) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			T t = found.get();
			if (t != null) return t;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Searches the component tree depth-first and returns the first button whose text equals text,
	 * or null. text must not be null, since equals is called on it.
	 */
	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Answers the "Fullscreen?" question with the button named answer, and returns the demo's frame once main returns. */
	static JFrame start(String answer, String... args) throws Exception {
		// Main.main runs off the test thread, so this thread stays free to find and click the
		// dialog.
		Thread main = new Thread(() -> Main.main(args));
		main.start();
		JDialog dialog = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && button(w, answer) != null) return (JDialog) w;
			return null;
		});
		// The click is made through invokeAndWait so the Swing button is touched only on the event
		// dispatch thread.
		SwingUtilities.invokeAndWait(() -> button(dialog, answer).doClick());
		// Waits at most 10 seconds. If main has not yet shown its frame by then, the search below
		// ends in "no frame".
		main.join(10000);
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && "rendavo".equals(f.getTitle())) return (JFrame) f;
		throw new AssertionError("no frame");
	}

	@Test
	void windowedStartShowsACentredFrameHoldingTheDemoPanel() throws Exception {
		JFrame frame = start("No", "-windowed", "-mute");
		try {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			assertEquals(new Dimension(640, 502), frame.getSize());
			// The frame is expected centred with integer halving. For example, a 1024x768 screen
			// gives x 192 and y 133.
			assertEquals((screen.width - 640) / 2, frame.getX());
			assertEquals((screen.height - 502) / 2, frame.getY());
			assertTrue(frame.getContentPane().getComponent(0) instanceof DemoPanel);
		} finally {
			frame.dispose();
		}
	}

	/** Runs where the display mode can't be changed, as under Xvfb, so that no real screen changes. */
	@Test
	void cancelKeepsTheFullscreenSwitchAndAFailedModeLeavesAnUndecoratedWindow() throws Exception {
		// Runs only where the display mode can't be changed, so a real monitor never switches
		// mode.
		assumeFalse(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().isDisplayChangeSupported());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, so every println reaches the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		JFrame frame;
		try {
			frame = start("Cancel", "-fullscreen", "-16bit", "-mute");
		} finally {
			System.setOut(out);
		}
		try {
			// Answering Cancel still leaves fullscreen true, as set by -fullscreen, and the failed
			// mode change prints its own line after the settings line.
			assertEquals("gfx settings: bitdepth:16 fullscreen:true\ngraffamoodi=fail\n", printed.toString());
			assertTrue(frame.isUndecorated());
			assertEquals(new Dimension(640, 480), frame.getSize());
		} finally {
			frame.dispose();
		}
	}
}
