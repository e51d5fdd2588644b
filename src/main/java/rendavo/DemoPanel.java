package rendavo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

class DemoPanel extends JPanel {
		
		public Rendavo demo;

		MP3 mp3 = new MP3("tiga.mp3");
		
		Image latauskuva = demoimage.loadImage("buffering.png");
		
		boolean music;
		boolean initialized = false;
		boolean latausruutu = false;
		
		int anim = 0;
		
		public DemoPanel(boolean musicOnOff) {
			addMouseListener(new MouseHandler());
            music = musicOnOff;
		}
		
		public void paintComponent(Graphics g) {
			
			if (latausruutu){	
				// The Rendavo is built on the first frame after the loading screen, so the loading
				// screen is painted before its constructor's loading runs, and the music starts
				// together with the demo clock.
				if (!initialized){
					demo = new Rendavo(this,640,400);
					if (music) mp3.play();
					initialized = true;
				}
				
				demo.demota(g);
			}
						
			if (!latausruutu){	
				g.setFont(new Font("Arial", Font.PLAIN, 24));
				
				g.setColor(Color.GRAY);
				g.fillRect(0, 0, 640, 480);

				// The image centre moves 10 pixels per frame, from x = -320 at anim 0 to x = 320
				// at anim 64.
				g.drawImage(latauskuva,-320+anim*10-latauskuva.getWidth(null)/2,240-latauskuva.getHeight(null)/2,null);
				
				g.setColor(Color.BLACK);
				g.drawString("Loading...", 20, 26);
				g.setColor(Color.WHITE);
				g.drawString("Loading...", 18, 24);		
				anim++;
				// anim reaches 65 on the 65th loading frame, and the demo takes over on the next
				// paint.
				if (anim > 64) latausruutu = true;
			}
		
			// Asking for another paint from inside paint keeps the animation running frame after
			// frame.
			repaint();
			
		}
		
		private class MouseHandler extends MouseAdapter {

			public void mouseClicked(MouseEvent event) {
				System.exit(0);
			}
		}
		
	}
