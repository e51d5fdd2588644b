/*
 * Draws blit.toImage() into a 2x2 RGB canvas to read back what it shows. A change to screen after
 * one toImage call must appear in the next, and the alpha byte 0xAA doesn't reach the shown
 * colour.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class blitTest {

	static int shown(blit blit, int x, int y) {
		BufferedImage canvas = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		canvas.getGraphics().drawImage(blit.toImage(), 0, 0, null);
		return canvas.getRGB(x, y) & 0xFFFFFF;
	}

	@Test
	void toImageShowsTheScreenAsItIsNow() {
		blit blit = new blit(new JPanel(), 2, 2);
		// Index 3 is pixel (1,1) in the 2-wide row-major screen.
		blit.screen[3] = 0xAA123456;
		assertEquals(0x123456, shown(blit, 1, 1));
		blit.screen[3] = 0x654321;
		assertEquals(0x654321, shown(blit, 1, 1));
	}
}
