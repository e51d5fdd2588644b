package rendavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MainTest {

	static <T> T waitFor(java.util.function.Supplier<T> found) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			T t = found.get();
			if (t != null) return t;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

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

	/** Answers the "Fullscreen?" question with the button named answer, and returns the demo's frame. */
	static JFrame start(String answer, String... args) throws Exception {
		new Thread(() -> Main.main(args)).start();
		JDialog dialog = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && button(w, answer) != null) return (JDialog) w;
			return null;
		});
		SwingUtilities.invokeAndWait(() -> button(dialog, answer).doClick());
		return waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && "rendavo".equals(f.getTitle())) return (JFrame) f;
			return null;
		});
	}

	@Test
	void windowedStartShowsACentredFrameHoldingTheDemoPanel() throws Exception {
		JFrame frame = start("No", "-windowed", "-mute");
		try {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			assertEquals(new Dimension(640, 502), frame.getSize());
			assertEquals((screen.width - 640) / 2, frame.getX());
			assertEquals((screen.height - 502) / 2, frame.getY());
			assertTrue(frame.getContentPane().getComponent(0) instanceof DemoPanel);
		} finally {
			frame.dispose();
		}
	}
}
