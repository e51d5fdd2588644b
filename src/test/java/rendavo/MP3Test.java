/*
 * Plays tiga.mp3 by its bare name, so it can only be found through MP3's retry under ./data/. The
 * test then checks that the thread ends within ten seconds and that nothing was printed.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MP3Test {

	/** Runs with ALSA_CONFIG_PATH at stubs/asound.conf, which surefire sets. */
	@Test
	void tunePlaysToItsEndFromData() throws Exception {
		MP3 mp3 = new MP3("tiga.mp3");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is captured because MP3.run reports failure by printing, not by throwing. It
		// is restored in finally so later tests keep the console.
		System.setOut(new PrintStream(printed));
		try {
			mp3.play();
			mp3.join(10000);
		} finally {
			System.setOut(out);
		}
		assertFalse(mp3.isAlive());
		assertEquals("", printed.toString());
	}
}
