/*
 * Drives a DemoPanel by calling paintComponent directly on an off-screen 640x480 canvas, so the
 * number of paint calls stands in for elapsed frames. The tests then read canvas pixels and the
 * panel's latauskuva, demo and mp3 fields to check the loading screen, the frame where the demo
 * takes over, and muting. A click is checked in a separate JVM, whose entry point is main, because
 * the click has to end the whole process.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class DemoPanelTest {

	BufferedImage canvas = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);

	void paint(DemoPanel panel, int times) {
		for (int i = 0; i < times; i++) panel.paintComponent(canvas.getGraphics());
	}

	/** Whether the text area at the top left holds any pixel of the colour. */
	boolean inLoadingText(int colour) {
		// Scans only the box from x 18 to 139 and y 4 to 31. The loading text is expected to
		// appear there in both white and black.
		for (int y = 4; y < 32; y++)
			for (int x = 18; x < 140; x++) if ((canvas.getRGB(x, y) & 0xFFFFFF) == colour) return true;
		return false;
	}

	@Test
	void loadingScreenSlidesTheImageThenTheDemoAndMusicStart() {
		DemoPanel panel = new DemoPanel(true);
		BufferedImage red = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = red.getGraphics();
		g.setColor(java.awt.Color.RED);
		g.fillRect(0, 0, 20, 20);
		panel.latauskuva = red;
		// After exactly 34 paints, row 240 shows red up to column 19 and grey from column 20. Any
		// change to frame pacing moves this edge and breaks the assertion.
		paint(panel, 34);
		assertEquals(0xFF0000, canvas.getRGB(19, 240) & 0xFFFFFF);
		assertEquals(0x808080, canvas.getRGB(20, 240) & 0xFFFFFF);
		assertEquals(0x808080, canvas.getRGB(600, 470) & 0xFFFFFF);
		assertTrue(inLoadingText(0xFFFFFF) && inLoadingText(0));
		// After 65 paints demo is still null and the music thread is unstarted. The 66th paint
		// builds the demo and starts mp3, so the switch happens on exactly that frame.
		paint(panel, 31);
		assertNull(panel.demo);
		assertEquals(Thread.State.NEW, panel.mp3.getState());
		paint(panel, 1);
		assertNotNull(panel.demo);
		assertEquals(640 * 400, panel.demo.blit.screen.length);
		// Row 0 is black because, as RendavoTest checks, the 400-line demo image is drawn between
		// black bars.
		assertEquals(0, canvas.getRGB(320, 0) & 0xFFFFFF);
		assertTrue(panel.mp3.getState() != Thread.State.NEW);
	}

	@Test
	void mutedTheMusicNeverStarts() {
		DemoPanel panel = new DemoPanel(false);
		// 70 paints pass the 66-frame switch, so demo exists, yet a panel built with false never
		// starts mp3.
		paint(panel, 70);
		assertNotNull(panel.demo);
		assertEquals(Thread.State.NEW, panel.mp3.getState());
	}

	/** Clicks a DemoPanel in a JVM of its own; the click must end it with status 0 before it exits with 2. */
	public static void main(String[] args) {
		DemoPanel panel = new DemoPanel(false);
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false));
		// This line is reached only if the click failed to end the JVM. Exit status 2 then lets
		// the parent test tell a hang-free failure apart from a quit with status 0.
		System.exit(2);
	}

	@Test
	void aClickQuits() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Starts the same java binary with the same classpath, running DemoPanelTest.main.
		// inheritIO puts the child's output in the test log.
		Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), DemoPanelTest.class.getName()).inheritIO().start();
		// A false result means the child was still running after 60 seconds.
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, child.exitValue());
	}
}
