/*
 * Builds one 640x400 tunnel in @BeforeAll and shares it across tests, so no test may change its
 * maps. The texture is solid 0x00FF8040 with a zero alpha byte.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class tunnelTest {

	static tunnel tunnel;
	static int[] texture = new int[512 * 512];

	@BeforeAll
	static void maps() {
		tunnel = new tunnel(640, 400);
		Arrays.fill(texture, 0x00FF8040);
	}

	@Test
	void constructorMapsDepthAngleAndClampedShade() {
		// Read with a stride of 1280, point (640,400) of xmap holds Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, tunnel.xmap[640 + 400 * 1280]);
		// The shademap entry at 320+400×640 is 0 and entry 0 is 255. Every entry must lie in
		// 0–255.
		assertEquals(0, tunnel.shademap[320 + 400 * 640]);
		assertEquals(255, tunnel.shademap[0]);
		for (int s : tunnel.shademap) assertTrue(s >= 0 && s <= 255);
		// distort repeats after 1024 entries, since index 1029 equals index 5.
		assertEquals(tunnel.distort[5], tunnel.distort[1029]);
	}

	@Test
	void bothTunnelsFillTheScreen() {
		int[] dest = new int[640 * 400], dest2 = new int[640 * 400];
		// Both buffers are prefilled with -1, so any pixel left unwritten fails the check. Every
		// written pixel must also carry a zero alpha byte.
		Arrays.fill(dest, -1);
		Arrays.fill(dest2, -1);
		tunnel.rendaaTunneli(1000, texture, dest);
		tunnel.rendaaTunneli2(1000, texture, dest2);
		for (int i = 0; i < dest.length; i++)
			assertTrue(dest[i] != -1 && (dest[i] & 0xFF000000) == 0 && dest2[i] != -1 && (dest2[i] & 0xFF000000) == 0, "pixel " + i);
	}

	@Test
	void gridsFill41x26WithTheSameVAndShadeAndDistortOnlyU() {
		int[] u = new int[1066], v = new int[1066], s = new int[1066];
		int[] du = new int[1066], dv = new int[1066], ds = new int[1066];
		// s is prefilled with -1, so unwritten entries fail the range check. A shade must be 16.16
		// with a zero fraction, at most 255<<16.
		Arrays.fill(s, -1);
		tunnel.rendaaTunneliGrid(0, u, v, s);
		tunnel.rendaaTunneliGridDist(0, du, dv, ds);
		for (int shade : s) assertTrue(shade >= 0 && shade <= 255 << 16 && (shade & 0xffff) == 0);
		// The distorted grid must share v and shade with the plain one and differ in u at one
		// entry or more.
		assertArrayEquals(v, dv);
		assertArrayEquals(s, ds);
		int differ = 0;
		for (int i = 0; i < 1066; i++) if (u[i] != du[i]) differ++;
		assertTrue(differ > 0);
	}
}
