/*
 * Builds a muted Rendavo over a 640x400 buffer and plays single frames by setting its clock fields
 * directly. It then checks blit.screen, the canvas it drew on, and timeline state such as the
 * current video, its offsets and glow2. Videos come from pornoTest.zip as one solid grey frame, so
 * the mean brightness of the screen is predictable.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RendavoTest {

	@TempDir
	File dir;

	Rendavo demo;
	BufferedImage canvas = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);

	@BeforeEach
	void build() {
		demo = new Rendavo(new DemoPanel(false), 640, 400);
	}

	/** Plays one frame with the clock at time, the previous frame having been at previous. */
	void frame(int previous, int time) {
		// starttime is set back by time ms, so a clock read as now minus starttime gives time.
		// Both vanhaaika and aika start at previous, so the frame sees a step from previous to
		// time.
		demo.firstrun = false;
		demo.vanhaaika = demo.aika = previous;
		demo.starttime = System.currentTimeMillis() - time;
		Graphics g = canvas.getGraphics();
		g.setColor(java.awt.Color.WHITE);
		// The canvas is filled white first, so any row the demo paints black stands out.
		g.fillRect(0, 0, 640, 480);
		demo.demota(g);
	}

	/** Plays a video whose every frame is the given grey. */
	void video(int grey) throws IOException {
		// A framecount of 1 with prefix "g" means every frame time reads g1.jpg, whatever the 12.5
		// fps gives.
		demo.video = new porno(pornoTest.zip(dir, "g1.jpg", grey), 12.5, 1, "g");
		demo.video.initNoise();
	}

	int mean() {
		// Averages only the low byte of each pixel. The videos are grey, so this is the
		// brightness.
		long sum = 0;
		for (int c : demo.blit.screen) sum += c & 255;
		return (int) (sum / demo.blit.screen.length);
	}

	@Test
	void atFiresOnceWhenAMarkIsPassedAndTheWindowExcludesItsEnds() {
		// at(mark) fires when the step from vanhaaika to aika passes mark. 22490 to 22510 passes
		// 22500, but the next step, 22510 to 22530, does not fire again.
		demo.vanhaaika = 22490;
		demo.aika = 22510;
		assertTrue(demo.at(22500));
		demo.vanhaaika = 22510;
		demo.aika = 22530;
		assertFalse(demo.at(22500));
		// at(start, end) is true only strictly inside the window: 7500 and 11100 give false and
		// 7501 gives true.
		demo.aika = 7500;
		assertFalse(demo.at(7500, 11100));
		demo.aika = 11100;
		assertFalse(demo.at(7500, 11100));
		demo.aika = 7501;
		assertTrue(demo.at(7500, 11100));
	}

	@Test
	void theImageIsDrawnAtY40BetweenBlackBars() throws IOException {
		video(0x202020);
		frame(2990, 3000);
		for (int y : new int[] { 0, 39, 440, 479 }) assertEquals(0, canvas.getRGB(320, y) & 0xFFFFFF, "row " + y);
		// Screen row 0 lands on canvas row 40 and row 399 on row 439, so the 400-line image sits
		// 40 pixels down.
		assertEquals(demo.blit.screen[320], canvas.getRGB(320, 40) & 0xFFFFFF);
		assertEquals(demo.blit.screen[320 + 399 * 640], canvas.getRGB(320, 439) & 0xFFFFFF);
	}

	@Test
	void theFirstTwoSecondsFadeIn() throws IOException {
		video(0x404040);
		frame(2990, 3000);
		int full = mean();
		// At 1000 ms the mean must lie between 30% and 70% of its value at 3000 ms.
		frame(990, 1000);
		assertTrue(mean() < full * 0.7 && mean() > full * 0.3, mean() + " against " + full);
	}

	@Test
	void theFirstLogoShowsFrom7500To11100() {
		demo.fagov1 = new int[640 * 400];
		Arrays.fill(demo.fagov1, 0xFFFF0000);
		frame(7990, 8000);
		assertEquals(0xFFFF0000, demo.blit.screen[1000]);
		frame(11190, 11200);
		// By 11200 the logo pixel has gone: its alpha byte reads 0.
		assertEquals(0, demo.blit.screen[1000] >>> 24);
	}

	@Test
	void aCutJumpsTheVideoToItsFrameAtTheMark() {
		// Stepping from 37400 to 37600 must set the video's frameoffset to 725 and its timeoffset
		// to the current aika.
		frame(37400, 37600);
		assertEquals(725, demo.video.frameoffset);
		assertEquals(demo.aika, demo.video.timeoffset);
	}

	@Test
	void kromeFoldsTheBrightImageFrom166To181500() throws IOException {
		video(0xFFFFFF);
		// A white video has a mean above 192 at 165000 and below 64 at 170000.
		frame(164900, 165000);
		assertTrue(mean() > 192, "before " + mean());
		frame(169900, 170000);
		assertTrue(mean() < 64, "during " + mean());
	}

	@Test
	void valoPlaysWithoutGlowFrom227000() {
		// Crossing into 227100 switches to data/valo.rpza at 24 fps with glow2 off.
		frame(226900, 227100);
		assertEquals("data/valo.rpza", demo.video.zip);
		assertEquals(24, demo.video.fps);
		assertFalse(demo.glow2);
	}
}
