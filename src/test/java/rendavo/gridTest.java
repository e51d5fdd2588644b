/*
 * Checks grid's expansion of 16.16 fixed-point grids into 640x400 pixels. The 1066-entry maps are
 * 41×26, that is 640/16+1 by 400/16+1.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class gridTest {

	int[] data = new int[640 * 400], texture = new int[512 * 512];
	int[] umap = new int[1066], vmap = new int[1066], smap = new int[1066];

	/** u runs 16 texels a grid column, so each pixel shows the texel of its own column, wrapped. */
	void columnTexture() {
		// u at grid column c is c×16 in 16.16, so across a 16-pixel cell u climbs one texel per
		// pixel. Each texel's value is its own column.
		for (int i = 0; i < 1066; i++) umap[i] = (i % 41 * 16) << 16;
		for (int i = 0; i < texture.length; i++) texture[i] = i & 511;
	}

	@Test
	void grid16xMapsTheTextureThroughTheGrid() {
		columnTexture();
		grid.grid16x(umap, vmap, data, texture);
		// Every seventh row must read x & 511, since u wraps at the 512-texel width.
		for (int y = 0; y < 400; y += 7)
			for (int x = 0; x < 640; x++) assertEquals(x & 511, data[x + y * 640]);
	}

	@Test
	void shadedGrid16xCopiesAtFullShadeAndScalesBelow() {
		Arrays.fill(texture, 0x00FF8040);
		// A shade of 255<<16 copies the colour. 128<<16 halves each channel: 0xFF becomes 0x7F,
		// 0x80 becomes 0x40, 0x40 becomes 0x20.
		Arrays.fill(smap, 255 << 16);
		grid.grid16x(umap, vmap, smap, data, texture);
		for (int c : data) assertEquals(0x00FF8040, c);
		Arrays.fill(smap, 128 << 16);
		grid.grid16x(umap, vmap, smap, data, texture);
		for (int c : data) assertEquals(0x007F4020, c);
	}

	@Test
	void grid16xWhiteTurnsShade0White() {
		Arrays.fill(texture, 0x00FF8040);
		// smap is left all zero, and a shade of 0 gives white.
		grid.grid16xWhite(umap, vmap, smap, data, texture);
		for (int c : data) assertEquals(0xFFFFFF, c);
	}

	@Test
	void scaleExpandsGridsBilinearly() {
		for (int f : new int[] { 4, 8, 16 }) {
			// For factor f the grid is (640/f+1)×(400/f+1); for example, f=8 gives 81×51. Each
			// entry packs x×f/4 high and y×f/4 low, so every factor must yield (x>>2)<<16 | y>>2
			// at pixel (x,y).
			int gw = 640 / f + 1, gh = 400 / f + 1;
			int[] small = new int[gw * gh];
			for (int i = 0; i < small.length; i++) small[i] = (i % gw * f / 4) << 16 | i / gw * f / 4;
			if (f == 4) grid.scale4x(small, data);
			if (f == 8) grid.scale8x(small, data);
			if (f == 16) grid.scale16x(small, data);
			for (int y = 0; y < 400; y += 3)
				for (int x = 0; x < 640; x++) assertEquals((x >> 2) << 16 | y >> 2, data[x + y * 640], f + "x at " + x + "," + y);
		}
	}

	@Test
	void scaleAddSaturatesAndSkipsBlackBlocks() {
		int[] small = new int[81 * 51];
		// Adding 0x010101 onto a zeroed data gives 0x010101 everywhere.
		Arrays.fill(small, 0x010101);
		grid.scale8xAdd(small, data);
		for (int c : data) assertEquals(0x010101, c);
		small = new int[41 * 26];
		Arrays.fill(small, 0xC80000);
		// Zeroing the four corners of the top-left cell makes that block black, so it is skipped
		// and data[0] keeps 0xFF640000. Elsewhere red 100+200 saturates to 0xFF, and the written
		// pixels lose the alpha byte.
		small[0] = small[1] = small[41] = small[42] = 0;
		Arrays.fill(data, 0xFF640000);
		grid.scale16xAdd(small, data);
		assertEquals(0xFF640000, data[0]);
		assertEquals(0xFF0000, data[640 * 400 - 1]);
		// An all-black 81x51 grid leaves data untouched.
		grid.scale8xAdd(new int[81 * 51], data);
		assertEquals(0xFF640000, data[0]);
	}
}
