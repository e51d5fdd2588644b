/*
 * Plays a timed video demo into a pixel buffer. The constructor sets up the effect helpers,
 * overlay images and video, and each demota call draws one frame. The at and interpolate helpers
 * turn the millisecond clock into one-off events, time windows and fades that drive video jumps,
 * overlays and effects.
 */
package rendavo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class Rendavo {
	
	boolean firstrun = true;
	boolean showfps = false;
	
	boolean glow2 = true;
	
	long starttime = 0;
	int aika = 0, vanhaaika = 0, edelaika = 0;
	double fps = 0;
	
	int frame;
	
	blit blit;
	blend blend;
	blur blur;
	
	tunnel tunnel;
	zoom zoom;
	table table;
	porno video;
	porno valo;	
	
	int[] plasmatxt;
	int[] kuva,pieni,pieni2,pieni3,texture,pallot,merkki,fagov1,fagov2,fagov3;
	int[] shade,umap,vmap,glow;	
	
	public Rendavo(Component con,int width, int height) {
		blit = new blit(con,width,height);
		blend = new blend(width,height);		
		blur = new blur(width,height);				
		table = new table();	
		zoom = new zoom(width, height);
		blend.initNoise();
		
		fagov1 = demoimage.loadPixels("fagov1.png");				
		fagov2 = demoimage.loadPixels("fagov2.png");			
		fagov3 = demoimage.loadPixels("fagov3.png");			

		video = new porno("data/hymypoeka.rpza", 12.5, 4973,"hymy");
		video.jumptoframe(0, 0);
		video.motionblur = true;
		video.initNoise();

		shade = new int[1066];
		umap = new int[1066];
		vmap = new int[1066];
		glow = new int[1066];
		
	}
	public void demota(Graphics g) {
		// The clock starts on the first drawn frame, not in the constructor, so loading time does
		// not eat into the timeline.
		if (firstrun) {
			starttime = System.currentTimeMillis();
			firstrun = false;
		}
		
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, 640, 40);
		g.fillRect(0, 440,640,40);		
		
		edelaika = aika;		
		aika = (int)(System.currentTimeMillis() - starttime);		
		// fps is the inverse of the time since the previous frame: a 20 ms gap gives 1000/20 = 50.
		fps = Math.round(1000.0/(aika-edelaika)+0.001);
		
		// At 227 s the video is replaced by another clip and the glow pass is switched off.
		if (at(227000)) {video = new porno("data/valo.rpza", 24, 232,"valo");video.initNoise();glow2 = false;}
		video.readframe(aika);

		// Fades in over the first two seconds: at aika 500, interpolate gives 500/2000*255 =
		// 63.75, which is cut to 63.
		if (at(0,2000)) blend.fadeToBlack((int)interpolate(0,2000,0,255),video.src);

		video.sharpen();
		if (glow2) video.glow(4);

		if(at(234000,240000)) blend.fadeToBlack((int)interpolate(234000,240000,255,0),video.src);
		if(at(240000)) System.exit(0);
		
		
		video.render(16, blit.screen);		
		
		
		if (at(7500,11100)) blend.overlay(fagov1, blit.screen);		
		if (at(11250,14800)) blend.overlay(fagov2, blit.screen);		
		if (at(15000,22000)) blend.overlay(fagov3, blit.screen);		
				
		if (at(22500)) {video.jumptoframe(22500, 350);}		
		if (at(37500)) {video.jumptoframe(aika, 725);}		
		if (at(52700)) {video.jumptoframe(aika, 2787);}		
		if (at(60500)) {video.jumptoframe(aika, 3750);}		
		if (at(68000)) {video.jumptoframe(aika, 4675);}		
		if (at(83000)) {video.jumptoframe(aika, 4287);}		
		if (at(90500)) {video.jumptoframe(aika, 1025);}		
		if (at(105500)) {video.jumptoframe(aika, 2225);}		
		if (at(121000)) {video.jumptoframe(aika, 3175);}		
		if (at(136000)) {video.jumptoframe(aika, 3450);}		
		if (at(151000)) {video.jumptoframe(aika, 4300);}		
		if (at(181500)) {video.jumptoframe(aika, 3625);}		
		
		
		if (at(166000,181500)) blend.krome(blit.screen);			

		// The buffer is drawn at y 40, between the two black bars painted above.
		g.drawImage(blit.toImage(),0,40,null);

		
		if (showfps) {
			g.setColor(Color.WHITE);
			g.drawString("fps "+fps,10,60);
		}
		// vanhaaika must be set last, so that the next frame's at(time) checks only the span since
		// this frame.
		vanhaaika = aika;
	}	
	/**
	 * True on the one frame whose span first reaches time: with vanhaaika 22490 and aika 22510,
	 * at(22500) holds, and on the next frame it no longer does.
	 */
	boolean at (int time) {
		if (time <= aika & time > vanhaaika) return true;
		else return false;
	}	
	
	/**
	 * Open interval: true only while aika is strictly between start and end.
	 */
	boolean at (int start, int end) {
		if (aika > start&aika < end) return true;
		else return false;
	}	
	
	double interpolate (int start, int end, double startvalue, double endvalue) {
		return (((double)(aika-start)/(end-start))*(endvalue-startvalue))+startvalue;
	}
	
}
