/*
 * Checks zoom at 640x400, using textures whose texel values make the sampled position readable.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class zoomTest {

	zoom zoom = new zoom(640, 400);

	@Test
	void rotoZoomAtAngle0PutsTheTextureCentreAtPixel81AndRunsRowsDiagonally() {
		int[] texture = new int[512 * 512], dest = new int[640 * 400];
		for (int i = 0; i < texture.length; i++) texture[i] = i & 511;
		// With each texel equal to its column, dest[81]=256 puts the texture's middle column at
		// pixel 81. Every pixel must equal its down-right neighbour, so each row is the one above
		// shifted one pixel.
		zoom.rotoZoom(0, 1, texture, dest);
		assertEquals(256, dest[81]);
		for (int y = 0; y < 399; y++)
			for (int x = 0; x < 639; x += 7) assertEquals(dest[x + y * 640], dest[x + 1 + (y + 1) * 640]);
	}

	@Test
	void pilviZoomCrossFadesFourLayersWithoutCarry() {
		int[] texture = new int[512 * 512], dest = new int[640 * 400];
		Arrays.fill(texture, 0xFFFFFF);
		zoom.pilviZoom(100, texture, dest);
		// Each channel of white is expected to become 0xFC, which matches four layers of
		// 0xFF>>2=0x3F with no carry between channels.
		for (int c : dest) assertEquals(0xFCFCFC, c);
	}
}
