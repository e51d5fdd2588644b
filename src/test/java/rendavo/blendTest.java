/*
 * Checks blend's per-channel pixel operations on arrays of one to three pixels, with each expected
 * value worked out by hand from the inputs.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class blendTest {

	blend blend = new blend(1, 1);

	@Test
	void fadeToBlackScalesEachChannelAndLeaves0And255Unchanged() {
		int[] dest = { 0xFF804020 };
		// 128 halves each channel: 0x80 gives 0x40, 0x40 gives 0x20 and 0x20 gives 0x10. The 0xFF
		// alpha byte is dropped.
		blend.fadeToBlack(128, dest);
		assertArrayEquals(new int[] { 0x402010 }, dest);
		int[] white = { 0xFFFFFF };
		// Both 0 and 255 leave white unchanged, so amount 0 does not mean black.
		blend.fadeToBlack(0, white);
		blend.fadeToBlack(255, white);
		assertArrayEquals(new int[] { 0xFFFFFF }, white);
	}

	@Test
	void crossfadeWeightsFromByAmountAndToByTheRest() {
		int[] dest = { 1 };
		// Amount 0 leaves dest untouched at 1. At 128, red 0xC8 (200) gives 0x64 (100) and blue
		// 0x64 (100) gives 0x31 (49), one under half.
		blend.crossfade(0, new int[] { 0x000064 }, new int[] { 0xC80000 }, dest);
		assertArrayEquals(new int[] { 1 }, dest);
		blend.crossfade(128, new int[] { 0x000064 }, new int[] { 0xC80000 }, dest);
		assertArrayEquals(new int[] { 0x640031 }, dest);
	}

	@Test
	void blendAvgHalvesEachChannelWithoutCarry() {
		int[] dest = new int[1];
		// The expected 0x7F rather than 0x80 matches halving each input before adding: 0xFF>>1 is
		// 0x7F and 0x01>>1 is 0.
		blend.blendAvg(new int[] { 0xFFFFFF }, new int[] { 0x010101 }, dest);
		assertArrayEquals(new int[] { 0x7F7F7F }, dest);
	}

	@Test
	void blendAddSaturatesAndBlendSubClampsAtZero() {
		int[] dest = new int[1];
		// Add: red 200+100 saturates to 255, green 100+100 gives 0xC8, blue 50+255 saturates. Sub:
		// red 50−100 clamps to 0, and green and blue each give 0x32.
		blend.blendAdd(new int[] { 0xC86432 }, new int[] { 0x6464FF }, dest);
		assertArrayEquals(new int[] { 0xFFC8FF }, dest);
		blend.blendSub(new int[] { 0x326496 }, new int[] { 0x643264 }, dest);
		assertArrayEquals(new int[] { 0x003232 }, dest);
	}

	@Test
	void kromeFoldsValuesAbove127AndDoubles() {
		// Red 200 is above 127 and folds to 2×(255−200)=110 (0x6E). Green 255 folds to 0. Blue 100
		// doubles to 200 (0xC8).
		int[] dest = { 0xC8FF64 };
		blend.krome(dest);
		assertArrayEquals(new int[] { 0x6E00C8 }, dest);
	}

	@Test
	void overlaySkipsAlpha0CopiesAlpha255AndBlendsBetween() {
		int[] dest = { 0x123456, 0x123456, 0x000000 };
		// Alpha 0 leaves dest as it was. Alpha 0xFF copies the source with its alpha. Alpha 0x80
		// mixes red 200 with black to give 100 (0x64).
		blend.overlay(new int[] { 0x00FFFFFF, 0xFFC80000, 0x80C80000 }, dest);
		assertArrayEquals(new int[] { 0x123456, 0xFFC80000, 0x640000 }, dest);
	}

	@Test
	void overlayWithOpacityScalesTheSourceAlpha() {
		int[] dest = new int[3];
		// Opacity 128 on alpha 255 gives red 0x63 (99). Opacity 256 copies the whole pixel, alpha
		// included.
		blend.overlay(128, new int[] { 0xFFC80000, 0, 0 }, dest);
		assertArrayEquals(new int[] { 0x630000, 0, 0 }, dest);
		blend.overlay(256, new int[] { 0xFFC80000, 0, 0 }, dest);
		assertArrayEquals(new int[] { 0xFFC80000, 0, 0 }, dest);
	}

	@Test
	void noiseAddsGreyGrainScaledByAmount() {
		int[] dest = new int[1000];
		// noise is called only after initNoise, as in pornoTest.
		blend.initNoise();
		blend.noise(64, dest);
		int max = 0;
		for (int c : dest) {
			assertTrue(pornoTest.grey(c));
			max = Math.max(max, c & 255);
		}
		// All 1000 pixels stay grey, and the brightest lies between 1 and 64.
		assertTrue(max > 0 && max <= 64, "max " + max);
	}
}
