/*
 * Builds real zip files of solid-colour 161x101 JPEG frames. The tests check how porno picks a
 * frame from time, fps and offset, pads frame names, keeps a motion-blur average, loads and closes
 * the zip, and filters src. They also check how src is enlarged into a 640x400 buffer. zip, held
 * and grey are also used by RendavoTest, blendTest and demoimageTest.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class pornoTest {

	@TempDir
	File dir;

	/** Writes a zip of solid 161x101 JPEG frames, one for each name and colour, as porno reads it. */
	static String zip(File dir, String names, int... colours) throws IOException {
		// The file is always named video.rpza in dir, so a second call in one test replaces the
		// first.
		File file = new File(dir, "video.rpza");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			String[] entries = names.split(" ");
			for (int i = 0; i < entries.length; i++) {
				BufferedImage frame = new BufferedImage(161, 101, BufferedImage.TYPE_INT_RGB);
				for (int p = 0; p < 161 * 101; p++) frame.setRGB(p % 161, p / 161, colours[i]);
				zip.putNextEntry(new ZipEntry(entries[i]));
				ImageIO.write(frame, "jpg", zip);
			}
		}
		return file.getPath();
	}

	/** Whether this process still holds the file open, as /proc/self/fd shows. */
	static boolean held(File file) throws IOException {
		// Each descriptor link is made canonical and compared with the file. /proc/self/fd limits
		// this to Linux.
		for (File fd : new File("/proc/self/fd").listFiles())
			if (fd.getCanonicalFile().equals(file.getCanonicalFile())) return true;
		return false;
	}

	static boolean grey(int c) {
		// A pixel is grey when all three channels are equal.
		return (c >> 16 & 255) == (c & 255) && (c >> 8 & 255) == (c & 255);
	}

	@Test
	void readframePicksTheFrameByTimeFpsAndOffsetFromOneAndLoops() throws IOException {
		String names = "";
		int[] greys = new int[12];
		// Frames t01 to t12 are filled with grey 0x101010×k, so frame k has channel value 16k.
		for (int k = 1; k <= 12; k++) {
			names += String.format("t%02d.jpg ", k);
			greys[k - 1] = 0x101010 * k;
		}
		porno video = new porno(zip(dir, names, greys), 10, 12, "t");
		// At 10 fps from offset frame 3 at 1000 ms, 1500 ms gives 1+3+5=9 (0x909090). 2000 ms
		// gives 1+3+10=14, which wraps past 12 to frame 2 (0x202020).
		video.jumptoframe(1000, 3);
		video.readframe(1500);
		assertEquals(0x909090, video.src[0] & 0xffffff);
		video.readframe(2000);
		assertEquals(0x202020, video.src[0] & 0xffffff);
	}

	@Test
	void frameNamesArePaddedToTheDigitsOfFramecount() throws IOException {
		// At 1 fps, 6000 ms gives frame 7. Padded to the three digits of 250 that is a007, and
		// 41000 ms gives b0042 for 4973. With 5 frames, 4000 ms reads c5 unpadded.
		String file = zip(dir, "a007.jpg b0042.jpg c5.jpg", 0x303030, 0x404040, 0x505050);
		porno hundreds = new porno(file, 1, 250, "a");
		hundreds.readframe(6000);
		assertEquals(0x303030, hundreds.src[0] & 0xffffff);
		porno thousands = new porno(file, 1, 4973, "b");
		thousands.readframe(41000);
		assertEquals(0x404040, thousands.src[0] & 0xffffff);
		porno ones = new porno(file, 1, 5, "c");
		ones.readframe(4000);
		assertEquals(0x505050, ones.src[0] & 0xffffff);
	}

	@Test
	void motionblurKeepsARunningAverage() throws IOException {
		porno video = new porno(zip(dir, "m1.jpg", 0x808080), 1, 1, "m");
		video.motionblur = true;
		// The first read averages 0x80 with the zeroed src to give 0x40. The second averages 0x40
		// with 0x80 to give 0x60.
		video.readframe(0);
		assertEquals(0x404040, video.src[0]);
		video.readframe(0);
		assertEquals(0x606060, video.src[0]);
	}

	@Test
	void loadVideoFrameClosesTheZipAndGivesNullForAMissingZipEntryOrImage() throws IOException {
		// A zip file that doesn't exist gives null rather than throwing.
		assertNull(new porno(new File(dir, "none.rpza").getPath(), 1, 1, "x").loadVideoFrame("x1.jpg"));
		String file = zip(dir, "x1.jpg", 0x808080);
		porno video = new porno(file, 1, 1, "x");
		assertEquals(161 * 101, video.loadVideoFrame("x1.jpg").length);
		assertFalse(held(new File(file)));
		assertNull(video.loadVideoFrame("x2.jpg"));
		// Rewriting the zip with a non-image x1.jpg makes the same call give null.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("x1.jpg"));
			zip.write("no image".getBytes());
		}
		assertNull(video.loadVideoFrame("x1.jpg"));
	}

	@Test
	void renderEnlargesEachCellFourTimesInto640Wide() {
		// An empty zip name is enough here, since these tests touch only src and never read a
		// frame.
		porno video = new porno("", 1, 1, "");
		// src[161] is (0,1) with red 100 and src[1] is (1,0) with blue 100. Four times enlargement
		// ramps each of them 0, 25, 50, 75, 100 down column 0 and along row 0.
		video.src[161] = 100 << 16;
		video.src[1] = 100;
		int[] dest = new int[640 * 400];
		video.render(dest);
		for (int i = 0; i <= 4; i++) {
			assertEquals(i * 25, dest[i * 640] >> 16, "row " + i);
			assertEquals(i * 25, dest[i] & 255, "column " + i);
		}
	}

	@Test
	void renderWithNoiseMixesGreyGrain() {
		porno video = new porno("", 1, 1, "");
		java.util.Arrays.fill(video.src, 0x808080);
		video.initNoise();
		int[] dest = new int[640 * 400];
		// Grey 0x80 with noise amount 16 must stay grey and within 110–145, and must vary.
		video.render(16, dest);
		java.util.Set<Integer> seen = new java.util.HashSet<>();
		for (int c : dest) {
			assertTrue(grey(c) && (c & 255) >= 110 && (c & 255) <= 145, Integer.toHexString(c));
			seen.add(c);
		}
		assertTrue(seen.size() > 1);
		// An amount of 0 jitters below zero about every third call; it must still give plain pixels.
		for (int k = 0; k < 20; k++) {
			video.render(0, dest);
			for (int c : dest) assertTrue(grey(c) && (c & 255) >= 0x7e && (c & 255) <= 0x80, Integer.toHexString(c));
		}
	}

	@Test
	void sharpenDoublesAgainstTheUnsharpenedLeftNeighbourAndClamps() {
		porno video = new porno("", 1, 1, "");
		// Each pixel becomes 2p minus its original left neighbour, clamped to 0–255. Pixel 1:
		// 100−200 clamps to 0. Pixel 2: 120−50 gives 70, using the old 50, not the new 0. Pixel 3:
		// 120−60 gives 60.
		int[] values = { 200, 50, 60, 60 };
		for (int i = 0; i < 4; i++) video.src[i] = values[i] * 0x010101;
		video.sharpen();
		int[] expected = { 255, 0, 70, 60 };
		for (int i = 0; i < 4; i++) assertEquals(expected[i] * 0x010101, video.src[i], "pixel " + i);
	}

	@Test
	void glowAddsABlurredCopyAndSaturates() {
		porno video = new porno("", 1, 1, "");
		java.util.Arrays.fill(video.src, 0x404040);
		// A uniform 0x40 doubles to 0x80 at the centre. A uniform 0xC0 saturates to 0xFFFFFF.
		video.glow(4);
		assertEquals(0x808080, video.src[80 + 50 * 161]);
		java.util.Arrays.fill(video.src, 0xC0C0C0);
		video.glow(4);
		assertEquals(0xFFFFFF, video.src[80 + 50 * 161]);
	}

	@Test
	void blurSpreadsAPixelOverA2sSquareAndSZeroWritesNothing() {
		porno video = new porno("", 1, 1, "");
		// Blue 160 at (80,50) is blurred with s=2 into the 4x4 square x 78–81, y 48–51, each cell
		// holding 10.
		video.src[80 + 50 * 161] = 160;
		video.blur(2);
		for (int y = 47; y <= 52; y++)
			for (int x = 77; x <= 82; x++) {
				boolean inside = x >= 78 && x <= 81 && y >= 48 && y <= 51;
				assertEquals(inside ? 10 : 0, video.src[x + y * 161], x + "," + y);
			}
		int[] dest = { 7 };
		// With s=0 neither pass writes into dest.
		video.hblur(0, video.src, dest);
		video.vblur(0, video.src, dest);
		assertEquals(7, dest[0]);
	}

	@Test
	void noiseMixesGreyGrainScaledByAmount() {
		porno video = new porno("", 1, 1, "");
		video.initNoise();
		// Noise on a zero src must stay grey, with a maximum between 1 and 64.
		video.noise(64);
		int max = 0;
		for (int c : video.src) {
			assertTrue(grey(c));
			max = Math.max(max, c & 255);
		}
		assertTrue(max > 0 && max <= 64, "max " + max);
	}
}
