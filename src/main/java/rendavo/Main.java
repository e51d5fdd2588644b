/*
 * Starts the demo by reading command-line switches and asking by dialog whether to go fullscreen.
 * It then shows a DemoPanel in a JFrame, either centred as a window or as the screen's fullscreen
 * window, trying a 640x480 mode at the chosen bit depth.
 */
package rendavo;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Main {

	public static void main(String[] args) {
		boolean fullscreen = false;
        boolean musicOnOff = true;
		boolean askconfig = true;
		int bitdepth = 32;
		////////////////////
		// commandline switches
		//
		for (int i = 0 ; i<args.length ; i++){
			// Switches are checked in order, so the later one wins: "-fullscreen -windowed" ends
			// windowed, and -mute and -nosound both only turn the music off.
			if ( args[i].equalsIgnoreCase("-nofullscreen") )fullscreen = false;
			if ( args[i].equalsIgnoreCase("-windowed") )fullscreen = false;
			if ( args[i].equalsIgnoreCase("-fullscreen") )fullscreen = true;
			if ( args[i].equalsIgnoreCase("-24bit") )bitdepth = 24;
			if ( args[i].equalsIgnoreCase("-16bit") )bitdepth = 16;
			if ( args[i].equalsIgnoreCase("-8bit") )bitdepth = 8;
            if ( args[i].equalsIgnoreCase("-mute") ) musicOnOff = false;
            if ( args[i].equalsIgnoreCase("-nosound") ) musicOnOff = false;
		}
		
		////////////////////
		// configurointi joptionilla
		//
		if (askconfig){
			// askconfig is always true here, so the dialog's Yes or No overrides the fullscreen
			// switch, while Cancel matches neither and keeps the switch's value.
			int question = JOptionPane.showConfirmDialog(null, "Fullscreen?");
			if (question == JOptionPane.YES_OPTION) fullscreen = true;
			if (question == JOptionPane.NO_OPTION) fullscreen = false;
		}
		
		System.out.println("gfx settings: bitdepth:"+bitdepth+" fullscreen:"+fullscreen);
		
		JFrame frame = new JFrame();
		frame.setTitle("rendavo");
		frame.setResizable(false);

		DemoPanel panel = new DemoPanel(musicOnOff);
		frame.getContentPane().add(panel);

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		////////////////////////
		// Windowed settings
		//
		if (fullscreen == false){
			frame.setSize(640, 502);
			
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			
			int w = frame.getSize().width;
			int h = frame.getSize().height;
			// Centres the frame: on a 1920x1080 screen, x = (1920-640)/2 = 640 and y =
			// (1080-502)/2 = 289.
			int x = (dim.width-w)/2;
			int y = (dim.height-h)/2;
			frame.setLocation(x, y);
		
		}
		
		////////////////////////
		// fullscreen settings
		//
		if (fullscreen == true){
			
			frame.setUndecorated(true);
			frame.setSize(640, 480);			
			
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		    GraphicsDevice gs = ge.getDefaultScreenDevice();
		    gs.setFullScreenWindow(frame);
		    
		    // full screen exclusive mode settings
		    DisplayMode displayMode = gs.getDisplayMode();
		    
		    // Keeps the current refresh rate and only swaps in 640x480 and the chosen bit depth.
		    displayMode = new DisplayMode (640, 480, bitdepth, displayMode.getRefreshRate());
		    
	
		    try{ // testataan onnistuuko moodin sekoittelu
			    gs.setDisplayMode(displayMode);
		    }catch(Exception e){
		    	// If the mode change throws, the window leaves fullscreen mode and the demo goes
		    	// on at the desktop's resolution.
		    	gs.setFullScreenWindow(null);
		    	System.out.println("graffamoodi=fail");
		    }
		}
					

		frame.setVisible(true);
	}

}
