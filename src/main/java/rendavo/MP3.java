package rendavo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import javazoom.jl.player.Player;

/**
 * Plays an mp3 file with JLayer on a thread of its own, so play() returns at once.
 */
public class MP3 extends Thread {

	String filename;

	public MP3(String filename) {
		// A name that doesn't exist as given is retried under ./data/, as demoimage does.
		if(new File(filename).exists() == false)
			filename = "./data/" + filename;
		this.filename = filename;
	}

	public void play() {
		start();
	}

	public void run() {
		// A file that can't be opened or played is reported, and the demo goes on without music.
		try {
			new Player(new BufferedInputStream(new FileInputStream(filename))).play();
		} catch (Exception e) {
			System.out.println("Error playing mp3 (MP3.play): "+e);
		}
	}
}
