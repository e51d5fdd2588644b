/*
 * Wraps the screen int array as an animated AWT image, so effects write pixels straight into the
 * array.
 */
package rendavo;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;

public class blit {

	int[] screen,screen2;
	int i = 0;
	
	int w,h;
	
	MemoryImageSource screenImgSrc;
	Image  screenImg;
	
	Component component;
	
	public blit(Component con,int width, int height){

		w = width;
		h = height;
		
		component = con;
		
		screen = new int[w*h];
		screen2 = new int[w*h];
		
		
        DirectColorModel dcm = new DirectColorModel(32,0xff0000,0x00ff00,0x0000ff);
        screenImgSrc = new MemoryImageSource(w,h,dcm,screen,0,w);
		
        screenImgSrc.setAnimated(true);
        screenImgSrc.setFullBufferUpdates(true);
        
        
        screenImg = component.createImage(screenImgSrc);
	}
    
    public Image toImage(){
    	  // newPixels marks the whole array as changed, so the returned image shows this frame's
    	  // writes.
    	  screenImgSrc.newPixels();
    	  return screenImg;
    }
	
}
