/*
 * Loads numbered JPEG frames from a zip into 161x101 packed-RGB buffers and scales them up four
 * times with bilinear interpolation into a destination 640 pixels wide, optionally with film
 * grain. readframe turns a time in milliseconds into a frame number and loads that frame into src2
 * when the number changes. It then copies the frame into src, or when motionblur is set, first
 * averages it into src3 and copies src3 into src. sharpen, blur, glow and noise change src in
 * place before render reads it. initNoise must run before noise or the noisy render, because both
 * read noisemap. blur and glow write their first pass into src3, the same buffer that holds the
 * motion-blur average.
 */
package rendavo;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

public class porno
{
	double fps;
	int lastframe;
	String zip, name;
	/**
	 * Each buffer is one pixel wider and taller than the 160x100 grid that render draws, so every
	 * cell can read its right and lower neighbours.
	 */
	public int src4[] = new int[w*h];
	public int src3[] = new int[w*h];
	public int	src2[] = new int[w*h];
	public int	src[] = new int[w*h];
	int framecount, frameoffset, timeoffset;
	int noisemap[];
	static int w = 161, h = 101;
	public boolean motionblur = false;

	public porno(String videofile, double speed, int numberofframes, String videoname)
	{
		fps = speed;
		zip = videofile;
		framecount = numberofframes;
		name = videoname;
		frameoffset = 0;
		timeoffset = 0;
	}

	/**
	 * Opens the zip on every call, closing it again, and returns null if the zip, the entry or its
	 * image can't be read.
	 */
	public int[] loadVideoFrame(String file)
	{
		Image img;
		int[] pixels;
		try (ZipFile zippi = new ZipFile(zip))
		{
			ZipEntry zipentry = zippi.getEntry(file);
			if (zipentry == null) throw new IOException(file + " not found in " + zip);
	    	InputStream in = zippi.getInputStream(zipentry);
	    	img = ImageIO.read(in);
			if (img == null) throw new IOException(file + " is not an image");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return null;
		}
		// The array length follows the image, while readframe copies the whole array into src,
		// which holds w*h entries.
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		pixels = new int[width * height];
	 	PixelGrabber grab = new PixelGrabber(img, 0, 0, width, height, pixels, 0, width);
	 	// Any interruption or failure here is ignored, and the array is returned as filled so far.
	 	try { grab.grabPixels(); } catch(Exception e) {}
		return pixels;
	}

	/**
	 * Each of the 160x100 source cells becomes a 4x4 block in dest with a row stride of 640, so
	 * dest needs 640*400 entries.
	 */
	public void render(int[] dest)
	{
		for(int y=0;y<100;y++)
		{
			for(int x=0;x<160;x++)
			{
				// c4 and c6 are the cell's top-left and top-right pixels, and c3 and c5 are the
				// pixels below them.
				int c3 = src[x+(1+y)*w];
				int c4 = src[x+y*w];
				int c5 = src[1+x+(1+y)*w];
				int c6 = src[1+x+y*w];
				// Channels are 16.16 fixed point, and a difference shifted by 14 is a quarter
				// step. For example, red 0 above red 100 gives rows of 0, 25, 50 and 75.
				int rdif1 = (((c3>>16)&0xff)-((c4>>16)&0xff))<<14;
				int r1 = ((c4>>16)&0xff)<<16;
				int gdif1 = (((c3>>8)&0xff)-((c4>>8)&0xff))<<14;
				int g1 = ((c4>>8)&0xff)<<16;
				int bdif1 = ((c3&0xff)-(c4&0xff))<<14;
				int b1 = (c4&0xff)<<16;
				int rdif2 = (((c5>>16)&0xff)-((c6>>16)&0xff))<<14;
				int r2 = ((c6>>16)&0xff)<<16;
				int gdif2 = (((c5>>8)&0xff)-((c6>>8)&0xff))<<14;
				int g2 = ((c6>>8)&0xff)<<16;
				int bdif2 = ((c5&0xff)-(c6&0xff))<<14;
				int b2 = (c6&0xff)<<16;
				for(int j=((y<<2))*640+(x<<2);j<(4+(y<<2))*640+(x<<2);j+=640)
				{
					// The integer part of each channel is moved back to its byte: red is already
					// in bits 16-23, green shifts down by 8 and blue by 16.
					int c2 = (r1&0xff0000) | ((g1>>8)&0xff00) | (b1>>16);
					r1 += rdif1; g1 += gdif1; b1 += bdif1;
					int c1 = (r2&0xff0000) | ((g2>>8)&0xff00) | (b2>>16);
					r2 += rdif2; g2 += gdif2; b2 += bdif2;
					// Each output row is then interpolated across its four pixels, between the
					// interpolated left edge c2 and right edge c1.
					int rdif = (((c1>>16)&0xff)-((c2>>16)&0xff))<<14;
					int r = ((c2>>16)&0xff)<<16;
					int gdif = (((c1>>8)&0xff)-((c2>>8)&0xff))<<14;
					int g = ((c2>>8)&0xff)<<16;
					int bdif = ((c1&0xff)-(c2&0xff))<<14;
					int b = (c2&0xff)<<16;
					for(int i=j;i<j+4;i++)
					{
						dest[i]=(r&0xff0000)|((g>>8)&0xff00)|(b>>16);
						r+=rdif; g+=gdif; b+=bdif;
					}
				}
			}
		}
	}

	public void render(int noiseamount, int[] dest)
	{
		// Jitters the amount by -4..3 so the grain strength flickers, kept within 0..255.
		noiseamount += (int)(Math.random()*8-4);
		if (noiseamount > 255) noiseamount = 255;
		if (noiseamount < 0) noiseamount = 0;
		int p = noiseamount, p2 = 255 - noiseamount;
		// z is a random start point in noisemap, so the grain pattern moves on each call.
		int z = (((int)(Math.random()*65535))+(noiseamount*232151))&65535;

		for(int y=0;y<100;y++)
		{
			for(int x=0;x<160;x++)
			{
				int c3 = src[x+(1+y)*w];
				int c4 = src[x+y*w];
				int c5 = src[1+x+(1+y)*w];
				int c6 = src[1+x+y*w];
				int rdif1 = (((c3>>16)&0xff)-((c4>>16)&0xff))<<14;
				int r1 = ((c4>>16)&0xff)<<16;
				int gdif1 = (((c3>>8)&0xff)-((c4>>8)&0xff))<<14;
				int g1 = ((c4>>8)&0xff)<<16;
				int bdif1 = ((c3&0xff)-(c4&0xff))<<14;
				int b1 = (c4&0xff)<<16;
				int rdif2 = (((c5>>16)&0xff)-((c6>>16)&0xff))<<14;
				int r2 = ((c6>>16)&0xff)<<16;
				int gdif2 = (((c5>>8)&0xff)-((c6>>8)&0xff))<<14;
				int g2 = ((c6>>8)&0xff)<<16;
				int bdif2 = ((c5&0xff)-(c6&0xff))<<14;
				int b2 = (c6&0xff)<<16;
				for(int j=((y<<2))*640+(x<<2);j<(4+(y<<2))*640+(x<<2);j+=640)
				{
					int c2 = (r1&0xff0000) | ((g1>>8)&0xff00) | (b1>>16);
					r1 += rdif1; g1 += gdif1; b1 += bdif1;
					int c1 = (r2&0xff0000) | ((g2>>8)&0xff00) | (b2>>16);
					r2 += rdif2; g2 += gdif2; b2 += bdif2;
					int rdif = (((c1>>16)&0xff)-((c2>>16)&0xff))<<14;
					int r = ((c2>>16)&0xff)<<16;
					int gdif = (((c1>>8)&0xff)-((c2>>8)&0xff))<<14;
					int g = ((c2>>8)&0xff)<<16;
					int bdif = ((c1&0xff)-(c2&0xff))<<14;
					int b = (c2&0xff)<<16;
					for(int i=j;i<j+4;i++)
					{
						z++;
						int c7 = (r&0xff0000)|((g>>8)&0xff00)|(b>>16);
						int c8 = (p*noisemap[z&65535])>>8;
						// Because + binds tighter than |, each channel is scaled by p2/256 and the
						// same grain c8 is added to it, which gives grey grain. For example, p=64
						// and a channel of 200 gives 149, and a noise value of 128 adds 32, for
						// 181.
						dest[i]=(((p2*(c7&0xff00ff))>>8)&0xff00ff)+((c8<<16)|c8)|((((p2*(c7&0xff00))>>8))&0xff00)+(c8<<8);
						r+=rdif; g+=gdif; b+=bdif;
					}
				}
			}
		}
	}

	public void readframe(int time)
	{
		// Frames are numbered from 1. For example, time 2500, timeoffset 0, fps 25, frameoffset 0
		// and framecount 100 give 62.5, cast to 62, then 62%100+1 = 63.
		int frame = ((int)((double)(time-timeoffset)/1000*fps+frameoffset)%framecount)+1;
		// lastframe starts at 0, so the first call that gives frame 1 or higher loads a file.
		if (frame != lastframe)
		{
			// The frame number is padded with zeros to the digit count of framecount. With 100
			// frames, frame 7 becomes name+"007.jpg".
			String nollat = "";
			if(framecount>9&&framecount<100&&Integer.toString(frame).length()==1) nollat="0";
			if(framecount>99&framecount<1000)
			{
				if(Integer.toString(frame).length()==1) nollat="00";
				if(Integer.toString(frame).length()==2) nollat="0";
			}
			if(framecount>999)
			{
				if(Integer.toString(frame).length()==1) nollat="000";
				if(Integer.toString(frame).length()==2) nollat="00";
				if(Integer.toString(frame).length()==3) nollat="0";
			}
			lastframe = frame;
			// A frame that can't be read leaves the previous one in src2.
			int[] ladattu = loadVideoFrame(name + nollat + Integer.toString(frame) + ".jpg");
			if (ladattu != null) src2 = ladattu;
		}
		if (motionblur)
		{
			// Averaging into the running src3 halves the weight of every older frame on each call.
			blendAvg(src2,src3,src3);
			System.arraycopy(src3,0,src,0,src3.length);
		}
		else System.arraycopy(src2,0,src,0,src2.length);
	}

	public void jumptoframe(int time, int frame)
	{
		// This rebases the clock so that at this time readframe yields frame+1, since the elapsed
		// term becomes zero.
		timeoffset = time;
		frameoffset = frame;
	}

	public void blendAvg(int[] to, int[] from, int[] dest)
	{
		for(int i=0;i<dest.length;i++)
		{
			int c1 = from[i]; int c2 = to[i];
			// Each channel is halved and masked before adding, so a bit shifted out of red never
			// reaches green. The two halves add to at most 254, so nothing carries, and odd low
			// bits are lost.
			dest[i] = (((c1&0xff00ff)>>1)&0xff00ff)+(((c2&0xff00ff)>>1)&0xff00ff) | (((c1&0xff00)>>1)&0xff00)+(((c2&0xff00)>>1)&0xff00);
		}
	}

	/**
	 * Pixels are handled in pairs, and i also steps inside the body. Each pixel becomes twice
	 * itself minus the original pixel to its left, clamped to 0..255. The first pixel is simply
	 * doubled, rows are not separated, and with the odd length 16261 the last pixel is left as it
	 * is.
	 */
	public void sharpen()
	{
		int c, a1,a2,a3,r,g,b,r2=0,g2=0,b2=0;
		for(int i=0;i<src.length-1;i++)
		{
			c = src[i];
			r=(c>>16)&0xFF;
			g=(c>>8)&0xFF;
			b=c&0xFF;
			a1=(r<<1)-r2;a2=(g<<1)-g2;a3=(b<<1)-b2;
			if(a1>255)a1=255;if(a2>255)a2=255;if(a3>255)a3=255;
			if(a1<0)a1=0;if(a2<0)a2=0;if(a3<0)a3=0;
			src[i]=(a1<<16)|(a2<<8)|a3;
			i++;
			c = src[i];
			r2=(c>>16)&0xFF;
			g2=(c>>8)&0xFF;
			b2=c&0xFF;
			a1=(r2<<1)-r;a2=(g2<<1)-g;a3=(b2<<1)-b;
			if(a1>255)a1=255;if(a2>255)a2=255;if(a3>255)a3=255;
			if(a1<0)a1=0;if(a2<0)a2=0;if(a3<0)a3=0;
			src[i]=(a1<<16)|(a2<<8)|a3;
		}
	}

	public void blur(int s)
	{
		hblur(s,src,src3);
		vblur(s,src3,src);
	}

	public void glow(int s)
	{
		hblur(s,src,src3);
		vblur(s,src3,src4);
		blendAdd(src,src4,src);
	}

	public void hblur(int s, int src[], int dest[])
	{
		// osa is 65536/(2s), so multiplying by it and keeping the integer part divides the window
		// sum by 2s. For example, s=2 and four pixels of 200 give 800*16384>>16 = 200.
		int r = 0, g = 0, b = 0, osa = (int)((1/(double)(2*s))*65536);
		int c,c2,kohta;
		if (s>0)
		{
			for(int y=0;y<h;y++)
			{
				r=g=b=0;
				kohta=y*w;
				// The sum starts with pixels 0..s-1. Each output x then covers x-s+1..x+s, and
				// near the edges fewer pixels are summed but the result is still divided by 2s,
				// which darkens the edges.
				for(int x=0;x<s;x++)
				{
					c=src[kohta];
					r+=((c>>16)&255);
					g+=((c>>8)&255);
					b+=(c&255);
					kohta++;
				}
				kohta=y*w;
				for(int x=0;x<s;x++)
				{
					c=src[kohta+s];
					r+=((c>>16)&255);
					g+=((c>>8)&255);
					b+=(c&255);
					// The scaled red already lands in bits 16-23, so it only needs masking.
					dest[kohta]=(((r*osa)&0xff0000)|(((g*osa)>>8)&0xff00)|((b*osa)>>16));
					kohta++;
				}
				for(int x=s;x<w-s;x++)
				{
					c=src[kohta+s];
					c2=src[kohta-s];
					r+=((c>>16)&255);
					g+=((c>>8)&255);
					b+=(c&255);
					r-=((c2>>16)&255);
					g-=((c2>>8)&255);
					b-=(c2&255);
					dest[kohta]=(((r*osa)&0xff0000)|(((g*osa)>>8)&0xff00)|((b*osa)>>16));
					kohta++;
				}
				for(int x=w-s;x<w;x++)
				{
					c2=src[kohta-s];
					r-=((c2>>16)&255);
					g-=((c2>>8)&255);
					b-=(c2&255);
					dest[kohta]=(((r*osa)&0xff0000)|(((g*osa)>>8)&0xff00)|((b*osa)>>16));
					kohta++;
				}
			}
		}
	}

	public void vblur(int s, int src[], int dest[])
	{
		int r = 0, g = 0, b = 0, osa = (int)((1/(double)(2*s))*65536);
	 	// s2 is an offset of s whole rows, so this pass matches hblur but runs down the columns.
	 	// With s of zero or less, neither pass writes anything.
	 	int c,c2,kohta,s2=s*w;
 		if (s>0)
		{
			for(int x=0;x<w;x++)
			{
				r=g=b=0;
				kohta=x;
				for(int y=0;y<s;y++)
				{

					c=src[kohta];
					r+=((c>>16)&255);
					g+=((c>>8)&255);
					b+=(c&255);
					kohta+=w;
				}
				kohta=x;
				for(int y=0;y<s;y++)
				{

					c=src[kohta+s2];
					r+=((c>>16)&255);
					g+=((c>>8)&255);
					b+=(c&255);
					dest[kohta]=(((r*osa)&0xff0000)|(((g*osa)>>8)&0xff00)|((b*osa)>>16));
					kohta+=w;
				}
				for(int y=s;y<h-s;y++)
				{

					c=src[kohta+s2];
					c2=src[kohta-s2];
					r+=((c>>16)&255);
					g+=((c>>8)&255);
					b+=(c&255);
					r-=((c2>>16)&255);
					g-=((c2>>8)&255);
					b-=(c2&255);
					dest[kohta]=(((r*osa)&0xff0000)|(((g*osa)>>8)&0xff00)|((b*osa)>>16));
					kohta+=w;
				}
				for(int y=h-s;y<h;y++)
				{
					c2=src[kohta-s2];
					r-=((c2>>16)&255);
					g-=((c2>>8)&255);
					b-=(c2&255);
					dest[kohta]=(((r*osa)&0xff0000)|(((g*osa)>>8)&0xff00)|((b*osa)>>16));
					kohta+=w;
				}
			}
		}
	}

	public void initNoise()
	{
		int col=0;
		noisemap = new int[65536];
		for(int i=0;i<65536;i++)
		{
			// Each entry is the mean of the previous entry and a new random value from 0 to 255,
			// so nearby entries stay close and all of them stay within 0..255.
			col=(col+(int)(256*(Math.random())))>>1;
			noisemap[i]=col;
		}
	}

	public void noise(int noiseamount)
	{
		noiseamount += (int)(Math.random()*4-2);
		if (noiseamount > 255) noiseamount = 255;
		int c1, c2, p = noiseamount, p2 = 255 - noiseamount,
		r = (((int)(Math.random()*65535))+(noiseamount*232151))&65535; //noisetable
		// Only the upper bound is clamped above, so an amount of zero or less skips the pass here.
		if (noiseamount > 0 && noiseamount < 256)
		{
			for(int i=0;i<src.length;i++)
			{
				c1 = src[i];
				// Masking with 65535 wraps the 64K table, and r moves the pattern on each call.
				c2 = (p*noisemap[(i+r)&65535])>>8;
				src[i]=(((p2*(c1&0xff00ff))>>8)&0xff00ff)+((c2<<16)|c2)|((((p2*(c1&0xff00))>>8))&0xff00)+(c2<<8);
			}
		}
	}

	/**
	 * Channels are added and capped at 255, and the top byte of the result is always zero.
	 */
	public void blendAdd(int src1[], int src2[], int dest[])
	{
		for(int i=0;i<dest.length;i++)
		{
			int c1 = src1[i]; int c2 = src2[i];
			int r = ((c1>>16)&0xff)+((c2>>16)&0xff);
			int g = ((c1>>8)&0xff)+((c2>>8)&0xff);
			int b = (c1&0xff)+(c2&0xff);
			if (r > 255) r = 255;
			if (g > 255) g = 255;
			if (b > 255) b = 255;
			dest[i]=(r<<16)|(g<<8)|b;
		}
	}
}
