package rendavo;

public class blend {

	int w,h;
	int[] noisemap;
	
	public blend (int width, int height){
		this.w = width;
		this.h = height;
	}
	
	public void fadeToBlack(int amount, int[] dest) {
		// Amounts of 0 and 255 or more leave dest unchanged. A channel times at most 255 fits in
		// 16 bits, so red and blue cannot carry into each other. 0x804020 at 128 becomes 0x402010,
		// and the alpha byte becomes zero.
		if (amount > 0 && amount < 255)
			for(int i = 0 ; i < dest.length ; i++) {
				// arvot maskattiin ja fadettiin paralleelist‰. pystyy k‰sitt‰m‰‰n 32bit -> 2x16bit.
				dest[i] = (amount*(dest[i] & 0xff00ff) >> 8) & 0xff00ff | (amount*(dest[i] & 0xff00) >> 8) & 0xff00;
			}
		
	}
	
	public void crossfade(int amount,int[] to,int[]from, int[] dest) {
		// fade values
		int p = amount;
		// p weights from and p2 weights to; amounts outside 1..255 leave dest unchanged.
		int p2 = 255-amount;
		
		if (amount > 0 && amount < 256)
			for(int i = 0 ; i < dest.length ; i++) {
				// Arvot maskattiin ja crossfadettiin paralleelist‰. pystyy k‰sitt‰m‰‰n 2 x 32bit -> 2x (16bit) -> 1x32bit.
				int c1 = from[i];
				int c2 = to[i];
				dest[i] = ((p*(c1 & 0xff00ff) >> 8) & 0xff00ff) + ((p2*(c2 & 0xff00ff) >> 8) & 0xff00ff) | (((c1 & 0xff00)*p >> 8) & 0xff00) + (((c2 & 0xff00)*p2 >> 8) & 0xff00);
			}
	}
	// AVGABLEND SAMAAN KLOKKIIN
	
	public void blendAvg(int[] to, int[] from, int[] dest){
		for(int i = 0 ; i < dest.length ; i++) {
			
	// arvot maskattiin ja blendattiin paralleelist‰. pystyy k‰sitt‰m‰‰n 2 x 32bit -> 2x (16bit) -> 1x32bit.
	
			
			int c1 = from[i];
			int c2 = to[i];
			
			// Each channel is halved before masking, so its low bit is dropped. Two halves sum to
			// at most 0xfe, which gives no carry.
			dest[i] = (((c1 & 0xff00ff)>>1) & 0xff00ff) + (((c2 & 0xff00ff)>>1) & 0xff00ff) | (((c1 & 0xff00)>>1) & 0xff00) + (((c2 & 0xff00)>>1) & 0xff00);
			
		}
		
	}
	// ADDBLEND SAMAAN KLOKKIIN
	
	public void blendAdd(int[] src1, int[] src2, int[] dest){
		for(int i = 0 ; i < dest.length ; i++) {
			int c1 = src1[i];
			int c2 = src2[i];
			
			// Adds with saturation at 255 per channel; the result alpha is zero.
			int r = ((c1>>16)&0xff)+((c2>>16)&0xff);
			int g = ((c1>>8)&0xff)+((c2>>8)&0xff);
			int b = ((c1)&0xff)+((c2)&0xff);
			if (r>255) r = 255;
			if (g>255) g = 255;
			if (b>255) b = 255;
			dest[i] = r<<16 | g<<8 | b;
		}
		
	}
	
	// SUBBLEND OGORO HIDAS HASTAS/NONPARALLEL
	
    public void blendSub(int[] src1, int[] src2, int[] dest){
    	// The loop runs over w*h, so all three arrays must hold at least that many pixels.
    	for(int i = 0 ; i < w*h; i++) {
            int c1 = src1[i];
            int c2 = src2[i];
            
            int r = ((c1>>16)&0xff)-((c2>>16)&0xff);
            int g = ((c1>>8)&0xff)-((c2>>8)&0xff);
            int b = ((c1)&0xff)-((c2)&0xff);
            if(r < 0)
            	r = 0;
            if(g < 0)
            	g = 0;
            if(b < 0)
            	b = 0;
            dest[i] = r<<16 | g<<8 | b;
           
    	}
    	
    }  
	public void krome(int[] dest){
    	for(int i = 0 ; i < dest.length; i++) {
            int r = dest[i] >> 16 & 0xff;
            int g = dest[i] >> 8 & 0xff;
            int b = dest[i] & 0xff;

            // Values above 127 fold back down (200 becomes 55, 255 becomes 0). The shifts then
            // double each channel, so 55 becomes 110; the maximum of 127 becomes 254 and fits its
            // byte.
            if (r > 127)
            	r =  128 - (r-127);
            if (g > 127)
            	g =  128 - (g-127);            	
            if (b > 127)
            	b =  128 - (b-127);
            
            dest[i] = r<<17 | g<<9 | b<<1;
           
    	}
		
	}
		//overlay by source alpha
	public void overlay(int[] src, int[] dest){	
		// Alpha 0 is skipped and 255 copies src including its alpha. Other values blend, and the
		// result alpha is zero.
		for(int i = 0 ; i < dest.length; i++) {
			int c1;
			int c2;
			// overlay parametri mukaan
			int p = src[i]>> 24 & 0xff;
			
			// nopeutuksena pois jos p‰‰see nolla
			if (p > 0){
				// jos alfa aivan 255, copataan source >ylikirjoitetaan<
				if (p > 254){
					dest[i] = src[i];
				}else{
					//muuten normalisoidaan ja arvot ja > toimitetaan normaalisti <
					int p2 = 255-p;
					c1 = src[i];
					c2 = dest[i];	
					dest[i] = (((p*(c1 & 0xff00ff) >> 8) & 0xff00ff) + ((p2*(c2 & 0xff00ff) >> 8) & 0xff00ff)) | ((((c1 & 0xff00)*p >> 8) & 0xff00) + (((c2 & 0xff00)*p2 >> 8) & 0xff00));
				}
			}
		}
	}
	/**
	 * opa scales the source alpha, so alpha 255 at opa 128 gives 127. A full copy needs the scaled
	 * alpha to reach 255.
	 */
	public void overlay(int opa,int[] src, int[] dest){	
		for(int i = 0 ; i < dest.length; i++) {
			int c1;
			int c2;
			// overlay parametri mukaan
			int p = src[i]>> 24 & 0xff;
			
			// nopeutuksena pois jos p‰‰see nolla
			if (p > 0){
				// opaciteetti mukaan
				p=p*opa>>8;
				// jos alfa aivan 255, copataan source >ylikirjoitetaan<
				if (p > 254){
					dest[i] = src[i];
				}else{
					//muuten normalisoidaan ja arvot ja > toimitetaan normaalisti <
					int p2 = 255-p;
					c1 = src[i];
					c2 = dest[i];	
					dest[i] = (((p*(c1 & 0xff00ff) >> 8) & 0xff00ff) + ((p2*(c2 & 0xff00ff) >> 8) & 0xff00ff)) | ((((c1 & 0xff00)*p >> 8) & 0xff00) + (((c2 & 0xff00)*p2 >> 8) & 0xff00));
				}
			}
		}
	}
	
	// NOISE ZE FUN
	
	public void initNoise() {
		int col = 0;
		
		// luodaan 65536 arvon noisemap v‰lill‰ 0-255
		noisemap = new int[65536];
		
		for(int i = 0 ; i < 65536; i ++) {
			// Averaging with the previous value smooths the noise while keeping it in 0..255.
			col = (col + (int)(Math.random()*256.0)) >> 1;
			noisemap[i] = col;
		}
	}
	
	// SAMEX NOISEZE
	
	public void noise(int baseAmount, int[] dest) {
		// The jitter is -1 to +1, and -2 only when random returns 0. A result of zero or less
		// skips the loop.
		int amount = baseAmount+(int)(Math.random()*4.0-2.0);
		if (amount > 255) amount = 255;
		
		// fade values
		int p = amount;
		int p2 = 255-amount;
		
		// random offset into the noisemap
		int r = ((int)(Math.random()*65535) + (amount*232151)) & 0xffff;
		
		if (amount > 0 && amount < 256)
			for(int i = 0 ; i < dest.length; i ++) {
				int c1 = dest[i];
				// Indexes wrap at 65536, so larger buffers repeat the noise. The grey noise is
				// added equally to all channels and stays below carry with the p2-scaled pixel.
				int c2 = (p*(noisemap[(i+r) & 0xffff])) >> 8;
				// MUTRI NONPARALLEL (segerii)
				dest[i] = ((p2*(c1 & 0xff00ff) >> 8) & 0xff00ff) + (c2 << 16 | c2)| (((((c1 & 0xff00)*p2) >> 8) & 0xff00) + (c2 << 8));			
			}
	}
	
}
