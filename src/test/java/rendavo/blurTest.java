/*
 * Checks blur's box blurs on a 40x30 buffer, that hblurmod matches hblur, radialBlur and crossBlur
 * on single lit pixels, and genGlowMap's 41x26 output from 640x400 input.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;

class blurTest {

	blur blur = new blur(40, 30);

	@Test
	void hblurAndVblurAverageAWindowOf2sAndSZeroWritesNothing() {
		int[] src = new int[40 * 30], tmp = new int[40 * 30], dest = new int[40 * 30];
		// A single green value of 160 at (20,15).
		src[20 + 15 * 40] = 160 << 8;
		blur.hblur(2, src, tmp);
		blur.vblur(2, tmp, dest);
		// s=2 spreads it over a 4x4 square, x 18–21 and y 13–16, two to the left and above and one
		// to the right and below. Each cell holds 160/16=10.
		for (int y = 12; y <= 17; y++)
			for (int x = 17; x <= 22; x++) {
				boolean inside = x >= 18 && x <= 21 && y >= 13 && y <= 16;
				assertEquals(inside ? 10 << 8 : 0, dest[x + y * 40], x + "," + y);
			}
		Arrays.fill(dest, 7);
		// Both s=0 and negative s leave dest untouched.
		blur.hblur(0, src, dest);
		blur.vblur(-1, src, dest);
		assertEquals(7, dest[0]);
	}

	@Test
	void hblurmodMatchesHblurForEachWindowSize() {
		// Seed 1 keeps the random 24-bit colours the same on every run.
		int[] src = new Random(1).ints(40 * 30, 0, 0x1000000).toArray();
		for (int s : new int[] { 3, 10, 12 }) {
			int[] expected = new int[40 * 30], dest = new int[40 * 30];
			blur.hblur(s, src, expected);
			blur.hblurmod(s, src, dest);
			assertArrayEquals(expected, dest, "s " + s);
		}
	}

	@Test
	void radialBlurStreaksAPixelAwayFromTheCentre() {
		blur wide = new blur(400, 200);
		int[] kuva = new int[400 * 200];
		kuva[240 + 100 * 400] = 255;
		// The lit pixel sits at x 240. The test expects brightness above 128 carried out to x 250
		// and nothing at x 239, on the side toward x 100.
		wide.radialBlur(255, 255, 100, 100, kuva);
		assertEquals(0, kuva[239 + 100 * 400]);
		assertTrue(kuva[250 + 100 * 400] > 128, "streak " + kuva[250 + 100 * 400]);
	}

	@Test
	void crossBlurMixesOutwardFromAnUnchangedCentre() {
		int[] kuva = new int[40 * 30];
		kuva[20 + 15 * 40] = 200;
		// At 128 the centre keeps 200, and each step outward halves the value: 100 one pixel away,
		// 50 two pixels away.
		blur.crossBlur(128, 0, 20, 15, kuva);
		assertEquals(200, kuva[20 + 15 * 40]);
		assertEquals(100, kuva[20 + 14 * 40]);
		assertEquals(50, kuva[20 + 13 * 40]);
		assertEquals(100, kuva[21 + 15 * 40]);
	}

	@Test
	void genGlowMapStretchesContrastIntoA41x26Map() {
		// dest is 41×26=1066. At 0xC0 the first row reads 0x40 except its last column, index 40,
		// which reads 0x20. Index 41 starts row 1 at 0x30. Row 25, indices 1025–1065, stays 0.
		// Input 0x7F gives 0.
		int[] src = new int[640 * 400], dest = new int[1066];
		Arrays.fill(src, 0xC0C0C0);
		blur.genGlowMap(src, dest);
		assertEquals(0x404040, dest[0]);
		assertEquals(0x404040, dest[39]);
		assertEquals(0x202020, dest[40]);
		assertEquals(0x303030, dest[41]);
		for (int i = 1025; i < 1066; i++) assertEquals(0, dest[i]);
		Arrays.fill(src, 0x7F7F7F);
		Arrays.fill(dest, 0);
		blur.genGlowMap(src, dest);
		assertEquals(0, dest[0]);
	}
}
