/*
 * Round-trips a 3x2 ARGB image through demoimage's pixel extraction, loading by bare name from
 * ./data/, reading entries from a zip, and the failure dialog for a missing file.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class demoimageTest {

	@TempDir
	File dir;

	/**
	 * The alpha bytes 0xFF, 0x80, 0x00 and 0x01 must all come back exactly.
	 */
	static final int[] PIXELS = { 0xFF102030, 0x80405060, 0x00000000, 0xFFFFFFFF, 0x01020304, 0xFF000000 };

	static BufferedImage image() {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 3, 2, PIXELS, 0, 3);
		return image;
	}

	@Test
	void getPixelsStoresRowsBackToBack() {
		assertArrayEquals(PIXELS, demoimage.getPixels(image()));
	}

	@Test
	void loadPixelsRetriesANameUnderData() throws IOException {
		// The png is created inside ./data and only its bare name is passed, so loading succeeds
		// only through the retry under ./data/. It is deleted in finally.
		File file = File.createTempFile("demoimageTest", ".png", new File("data"));
		try {
			ImageIO.write(image(), "png", file);
			assertArrayEquals(PIXELS, demoimage.loadPixels(file.getName()));
			assertEquals(3, demoimage.loadImage(file.getName()).getWidth(null));
		} finally {
			file.delete();
		}
	}

	@Test
	void loadPixelsFromZipReadsAnEntryAndClosesTheZip() throws IOException {
		File zip = new File(dir, "images.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("kuva.png"));
			ImageIO.write(image(), "png", out);
			out.putNextEntry(new ZipEntry("teksti.png"));
			// teksti.png holds bytes that aren't an image, so reading it must give null.
			out.write("no image".getBytes());
		}
		assertArrayEquals(PIXELS, demoimage.loadPixelsFromZip(zip.getPath(), "kuva.png"));
		// held reads /proc/self/fd, so this check needs Linux. The zip must not stay open after a
		// read.
		assertFalse(pornoTest.held(zip));
		assertNull(demoimage.loadPixelsFromZip(zip.getPath(), "puuttuu.png"));
		assertNull(demoimage.loadPixelsFromZip(zip.getPath(), "teksti.png"));
	}

	@Test
	void aMissingFileShowsImageFileNotFound() throws Exception {
		// The load runs off the test thread, so this thread can find and close the dialog.
		CompletableFuture<Image> loaded = CompletableFuture.supplyAsync(() -> demoimage.loadImage("missing.png"));
		JDialog dialog = MainTest.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
			return null;
		});
		JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
		// The message names the retried path, ./data/missing.png, not the name as given.
		assertEquals("image file not found: ./data/missing.png", pane.getMessage());
		dialog.dispose();
		// The image returned after the failure reports width -1.
		assertEquals(-1, loaded.get().getWidth(null));
	}
}
