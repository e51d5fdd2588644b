/*
 * Fixed-point image filters over int arrays that hold three 8-bit channels in their low three
 * bytes, laid out row by row with the width w and height h given to the constructor. hblur,
 * hblurmod and vblur are sliding-window box blurs that read one array and write another.
 * radialBlur and crossBlur rewrite an image in place, blending each pixel with a sample taken
 * toward a centre point. They walk outward from that centre, so their changes build up into
 * streaks. genGlowMap ignores w and h and reduces a 640-wide source to a coarse, thresholded grid
 * that it averages into dest's previous contents.
 */
package rendavo;

public class blur {
 /**
  * Image size in pixels; every method except genGlowMap indexes pixels as y*w+x with these.
  */
 int w,h;
 public blur(int wi,int he){
  w=wi;
  h=he;
 }
/**
 * Each output is the sum of source pixels x-s+1 to x+s times osa, so only full windows of 2*s
 * pixels average exactly, and the first and last s outputs of a row come out darker. src and dest
 * must be different arrays, because the running sum subtracts src values that a shared array would
 * already have overwritten. 2*s must not exceed w, or the edge loops read into the neighbouring
 * row.
 */
public void hblur(int s,int src[],int dest[]){ //nopea horisontaali blurri
        int r=0;
        int g=0;
        int b=0;
        int c=0,x=0,y=0,xx=0,buffpos=0;
        // osa is a 16.16 reciprocal of 2*s. With s=2, osa=16384: a white full window gives
        // 1020*16384=0xFF0000, but at x=0 only three pixels are summed, 765*16384=0xBF4000, so the
        // channel is 0xBF. s=0 divides to infinity, but the s>0 check skips all work.
        int osa=(int)((1d/(2d*s))*65536d);
        if(s>0)
        for( y=0;y<h;y++){
        r=0;g=0;b=0;
        buffpos=y*w;
        // Preloads pixels 0..s-1, so the first output already covers s pixels before its
        // right-hand neighbours are added.
        for(x=0;x<s;x++){
          c=src[buffpos];
          r+=(c>>16)&255;
          g+=(c>>8)&255;
          b+=(c)&255;
          buffpos++;
        }
        buffpos=y*w;
        for(x=0;x<s;x++){
          c=src[buffpos+s];
          r+=(c>>16)&255;
          g+=(c>>8)&255;
          b+=(c)&255;
          // Each product places its channel's average directly: red lands in bits 16-23, green is
          // shifted down 8 and blue 16.
          dest[buffpos]=(r*osa&0xff0000)|((g*osa>>8)&0x00ff00)|(b*osa>>16);
          buffpos++;
        }
        // Steady state: the pixel at x+s enters and the one at x-s leaves, holding the window at
        // 2*s pixels.
        for(x=s;x<w-s;x++){
          c=src[buffpos+s];
          xx=src[buffpos-s];
          r+=(c>>16)&255;
          g+=(c>>8)&255;
          b+=(c)&255;
          r-=(xx>>16)&255;
          g-=(xx>>8)&255;
          b-=(xx)&255;
          dest[buffpos]=(r*osa&0xff0000)|(((g*osa)>>8)&0x00ff00)|(b*osa>>16);
          buffpos++;
        }
        for(x=w-s;x<w;x++){
          xx=src[buffpos-s];
          r-=(xx>>16)&255;
          g-=(xx>>8)&255;
          b-=(xx)&255;
          dest[buffpos]=(r*osa&0xff0000)|(((g*osa)>>8)&0x00ff00)|(b*osa>>16);
          buffpos++;
        }

        }//yloop
}

/**
 * Same sliding box as hblur, run down each column in steps of w, with s2=s*w as the vertical
 * offset; it needs 2*s <= h and separate arrays. Running hblur into one buffer, then vblur from it
 * into another, gives a 2s-by-2s box average away from the edges.
 */
public void vblur(int s,int src[],int dest[]){  //nopea vert blurri
        int r=0;
        int g=0;
        int b=0;
        int c=0,x=0,y=0,xx=0,buffpos=0;
        int osa=(int)((1d/(2d*s))*65536d);
        int s2=s*w;
        if(s>0)
        for( x=0;x<w;x++){
        r=0;g=0;b=0;
        buffpos=x;
        for(y=0;y<s;y++){
          c=src[buffpos];
          r+=(c>>16)&255;
          g+=(c>>8)&255;
          b+=(c)&255;
          buffpos+=w;
        }
        buffpos=x;
        for(y=0;y<s;y++){
          c=src[buffpos+s2];
          r+=(c>>16)&255;
          g+=(c>>8)&255;
          b+=(c)&255;
          dest[buffpos]=(r*osa&0xff0000)|((g*osa>>8)&0x00ff00)|(b*osa>>16);
          buffpos+=w;
        }
        for(y=s;y<h-s;y++){
          c=src[buffpos+s2];
          xx=src[buffpos-s2];
          r+=(c>>16)&255;
          g+=(c>>8)&255;
          b+=(c)&255;
          r-=(xx>>16)&255;
          g-=(xx>>8)&255;
          b-=(xx)&255;
          dest[buffpos]=(r*osa&0xff0000)|(((g*osa)>>8)&0x00ff00)|(b*osa>>16);
          buffpos+=w;
        }
        for(y=h-s;y<h;y++){
          xx=src[buffpos-s2];
          r-=(xx>>16)&255;
          g-=(xx>>8)&255;
          b-=(xx)&255;
          dest[buffpos]=(r*osa&0xff0000)|(((g*osa)>>8)&0x00ff00)|(b*osa>>16);
          buffpos+=w;
        }

        }//xloop
}

/**
 * The body matches hblur statement for statement, so it gives the same output for the same
 * arguments.
 */
public void hblurmod(int s,int src[],int dest[]){  //muunettu horis blur
        int r=0;
        int g=0;
        int b=0;
        int c=0,x=0,y=0,xx=0,buffpos=0;
        int osa=(int)((1d/(2d*s))*65536d);
        if(s>0)
        for( y=0;y<h;y++){
        r=0;g=0;b=0;
        buffpos=y*w;
        for(x=0;x<s;x++){
          c=src[buffpos];
          r+=(c>>16)&255;
          g+=(c>>8)&255;
          b+=(c)&255;
          buffpos++;
        }
        buffpos=y*w;
        for(x=0;x<s;x++){
          c=src[buffpos+s];
          r+=(c>>16)&255;
          g+=(c>>8)&255;
          b+=(c)&255;
          dest[buffpos]=(r*osa&0xff0000)|((g*osa>>8)&0x00ff00)|(b*osa>>16);
          buffpos++;
        }
        for(x=s;x<w-s;x++){
          c=src[buffpos+s];
          xx=src[buffpos-s];
          r+=(c>>16)&255;
          g+=(c>>8)&255;
          b+=(c)&255;
          r-=(xx>>16)&255;
          g-=(xx>>8)&255;
          b-=(xx)&255;
          dest[buffpos]=(r*osa&0xff0000)|(((g*osa)>>8)&0x00ff00)|(b*osa>>16);
          buffpos++;
        }
        for(x=w-s;x<w;x++){
          xx=src[buffpos-s];
          r-=(xx>>16)&255;
          g-=(xx>>8)&255;
          b-=(xx)&255;
          dest[buffpos]=(r*osa&0xff0000)|(((g*osa)>>8)&0x00ff00)|(b*osa>>16);
          buffpos++;
        }

        }//yloop
}



  public void radialBlur
         (int amount,int brightness,int cx,int cy,int[] kuva){
  int r=0,g=0,b=0,rb=0;
  int kohta1=0,kohta2=0,kohta3=0,c1=0;
  int bx=0,by=0;
  int o1=0,o2=0,o3=0,o4=0;
  // p weights the original pixel and amount the sample, both out of 256. amount=128 and
  // brightness=0 give p=127, about an even mix, while brightness=64 gives p=191 and brightens. p
  // is capped at 255.
  int p=255+brightness-amount;
  if(p>255) p=255;
	
	//shit loopeja yksinkertaiselle silmukalle
	
	//yläoikealle
 for(int y=cy;y>=0;y--){//y
  by=(y<<8)+(((cy<<8)-(y<<8))>>7);
  kohta3=(by>>8)*w;
  kohta1=y*w+cx;
  for(int x=cx;x<w;x++){//x
   c1=kuva[kohta1];
   // bx likewise pulls x toward cx. The integer parts pick the top-left of a 2x2 block at kohta2,
   // so kohta2+1, +w and +w+1 must all lie inside kuva.
   bx=(x<<8)-(((x<<8)-(cx<<8))>>7);
   kohta2=kohta3+(bx>>8);
   // Bilinear weights summing to 255. For fx=128 and fy=64: o4=8192, o2=96, o3=32, o4 becomes 32,
   // and o1=95.
   o4=(bx&255)*(by&255);
   o2=((bx&255)<<8)-o4>>8;
   o3=((by&255)<<8)-o4>>8;
   o4>>=8;
   o1=255-o2-o3-o4;
   // Red and blue are weighted together under mask 0xff00ff. Each product is at most 255*255,
   // below 65536, so the two channels cannot carry into each other before the >>8.
   rb=(((kuva[kohta2]&0xff00ff)*o1)+((kuva[kohta2+1]&0xff00ff)*o2)
              +((kuva[kohta2+w]&0xff00ff)*o3)
              +((kuva[kohta2+w+1]&0xff00ff)*o4))>>8&0xff00ff;
   g=(((kuva[kohta2]>>8&255)*o1)+((kuva[kohta2+1]>>8&255)*o2)
              +((kuva[kohta2+w]>>8&255)*o3)
              +((kuva[kohta2+w+1]>>8&255)*o4))>>8&255;
   // Blend, clamp each channel to 255 and repack into kuva. Later pixels in the same walk can
   // sample this written value, so the smear accumulates outward.
   r=(amount*(rb&255)+p*(c1&255))>>8;if(r>255)r=255;
   g=(amount*(g&255)+p*(c1>>8&255))>>8;if(g>255)g=255;
   b=(amount*(rb>>16&255)+p*(c1>>16&255))>>8;if(b>255)b=255;
   kuva[kohta1]=r|g<<8|b<<16;
   kohta1++;
  }
 }
//yläosaan
 for(int y=cy;y>=0;y--){//y
  by=(y<<8)+(((cy<<8)-(y<<8))>>7);
  kohta3=(by>>8)*w;
  kohta1=y*w+cx-1;
  for(int x=cx-1;x>=0;x--){//x
  c1=kuva[kohta1];
  bx=(x<<8)+(((cx<<8)-(x<<8))>>7);
  kohta2=kohta3+(bx>>8);
  o4=(bx&255)*(by&255);
  o2=((bx&255)<<8)-o4>>8;
  o3=((by&255)<<8)-o4>>8;
  o4>>=8;
  o1=255-o2-o3-o4;
  rb=(((kuva[kohta2]&0xff00ff)*o1)+((kuva[kohta2+1]&0xff00ff)*o2)
        +((kuva[kohta2+w]&0xff00ff)*o3)
        +((kuva[kohta2+w+1]&0xff00ff)*o4))>>8&0xff00ff;
  g=(((kuva[kohta2]>>8&255)*o1)+((kuva[kohta2+1]>>8&255)*o2)
        +((kuva[kohta2+w]>>8&255)*o3)
        +((kuva[kohta2+w+1]>>8&255)*o4))>>8&255;
  r=(amount*(rb&255)+p*(c1&255))>>8;if(r>255)r=255;
  g=(amount*(g&255)+p*(c1>>8&255))>>8;if(g>255)g=255;
  b=(amount*(rb>>16&255)+p*(c1>>16&255))>>8;if(b>255)b=255;
  kuva[kohta1]=r|g<<8|b<<16;
  kohta1--;
  }
 }
//vasen ala
 for(int y=cy+1;y<h;y++){//y
  by=(y<<8)-(((y<<8)-(cy<<8))>>7);
  kohta3=(by>>8)*w;
  kohta1=y*w+cx-1;
  for(int x=cx-1;x>=0;x--){//x
   c1=kuva[kohta1];
   bx=(x<<8)+(((cx<<8)-(x<<8))>>7);
   kohta2=kohta3+(bx>>8);
   o4=(bx&255)*(by&255);
   o2=((bx&255)<<8)-o4>>8;
   o3=((by&255)<<8)-o4>>8;
   o4>>=8;
   o1=255-o2-o3-o4;
   rb=(((kuva[kohta2]&0xff00ff)*o1)+((kuva[kohta2+1]&0xff00ff)*o2)
              +((kuva[kohta2+w]&0xff00ff)*o3)
              +((kuva[kohta2+w+1]&0xff00ff)*o4))>>8&0xff00ff;
   g=(((kuva[kohta2]>>8&255)*o1)+((kuva[kohta2+1]>>8&255)*o2)
              +((kuva[kohta2+w]>>8&255)*o3)
              +((kuva[kohta2+w+1]>>8&255)*o4))>>8&255;
   r=(amount*(rb&255)+p*(c1&255))>>8;if(r>255)r=255;
   g=(amount*(g&255)+p*(c1>>8&255))>>8;if(g>255)g=255;
   b=(amount*(rb>>16&255)+p*(c1>>16&255))>>8;if(b>255)b=255;
   kuva[kohta1]=r|g<<8|b<<16;
   kohta1--;
  }
 }
//alaosaan
 for(int y=cy+1;y<h;y++){//y
  by=(y<<8)-(((y<<8)-(cy<<8))>>7);
  kohta3=(by>>8)*w;
  kohta1=y*w+cx;
  for(int x=cx;x<w;x++){//x
   c1=kuva[kohta1];
   bx=(x<<8)-(((x<<8)-(cx<<8))>>7);
   kohta2=kohta3+(bx>>8);
   o4=(bx&255)*(by&255);
   o2=((bx&255)<<8)-o4>>8;
   o3=((by&255)<<8)-o4>>8;
   o4>>=8;
   o1=255-o2-o3-o4;
   rb=(((kuva[kohta2]&0xff00ff)*o1)+((kuva[kohta2+1]&0xff00ff)*o2)
              +((kuva[kohta2+w]&0xff00ff)*o3)
              +((kuva[kohta2+w+1]&0xff00ff)*o4))>>8&0xff00ff;
   g=(((kuva[kohta2]>>8&255)*o1)+((kuva[kohta2+1]>>8&255)*o2)
              +((kuva[kohta2+w]>>8&255)*o3)
              +((kuva[kohta2+w+1]>>8&255)*o4))>>8&255;
   r=(amount*(rb&255)+p*(c1&255))>>8;if(r>255)r=255;
   g=(amount*(g&255)+p*(c1>>8&255))>>8;if(g>255)g=255;
   b=(amount*(rb>>16&255)+p*(c1>>16&255))>>8;if(b>255)b=255;
   kuva[kohta1]=r|g<<8|b<<16;
   kohta1++;
  }
 }

  }
  
  /**
   * Assumes src rows of 640 pixels and at least 400 rows, read as a 40x25 grid of 16-pixel cells.
   * dest is indexed with a row stride of 41 and needs at least 1066 entries.
   */
  public void genGlowMap(int[] src,int[] dest){
   int kohta=0,kohta2=0;
   int c1=0,c2=0,c3=0,c4=0,r=0,g=0,b=0;
   for(int y=0;y<25;y++){//y
    kohta=y*41;
    kohta2=y<<4;
    kohta2=kohta2*640;
    for(int x=0;x<40;x++){//x
     c1=src[(x<<4)+kohta2];
     // The four samples per cell are its top-left, 8 down and 8 right (5128), 8 down (5120=8*640),
     // and 8 right.
     c2=src[(x<<4)+kohta2+5128];
     c3=src[(x<<4)+kohta2+5120];
     c4=src[(x<<4)+kohta2+8];
     // Average, subtract 128 and double, then clamp at zero. An average of 200 gives 144, anything
     // up to 128 gives 0, and the top is 254.
     r=(c1>>16&255)+(c2>>16&255)+(c3>>16&255)+(c4>>16&255);r=((r>>2)-128)<<1;
     g=(c1>>8&255)+(c2>>8&255)+(c3>>8&255)+(c4>>8&255);g=((g>>2)-128)<<1;
     b=(c1&255)+(c2&255)+(c3&255)+(c4&255);b=((b>>2)-128)<<1;
     if(r<0) r=0;if(g<0) g=0;if(b<0) b=0;
     c1=r<<16|g<<8|b;
     c2=dest[x+kohta];
     // Halving each channel with masks that drop bits shifted in from the channel above, then
     // adding, averages the new value with dest's old one. Each half is at most 127, so the sum
     // never carries, and old values fade over repeated calls.
     dest[x+kohta]=((((c1&0xff00ff)>>1)&0xff00ff)+(((c2&0xff00ff)>>1)&0xff00ff))
                  |((((c1&0xff00)>>1)&0xff00)+(((c2&0xff00)>>1)&0xff00));
    }
   }
   //jokainen arvo keskiarvoksi edellisen kanssa
   for(int i=1;i<1066;i++){
    // Each entry is averaged with the already smoothed entry before it. The smear therefore runs
    // forward, wrapping across row ends and into column 40, which the cell loop never writes.
    c1=dest[i];
    c2=dest[i-1];
    dest[i]=((((c1&0xff00ff)>>1)&0xff00ff)+(((c2&0xff00ff)>>1)&0xff00ff))
                  |((((c1&0xff00)>>1)&0xff00)+(((c2&0xff00)>>1)&0xff00));
   }
   //mustaks edellisen asti
   for(int i=0;i<41;i++){
    // Clears indices 1025 to 1065, the row after the 25 written ones, after the smoothing pass has
    // read it.
    dest[i+1025]=0;
   }
  }

  /**
   * First the row and column through (cx,cy) are walked outward, each pixel blending with its
   * neighbour toward the centre, which has already been rewritten, so brightness runs along the
   * line. Then each quadrant pixel blends with its diagonal neighbour toward the centre. The
   * centre pixel itself is never changed.
   */
  public void crossBlur
         (int amount,int brightness,int cx,int cy,int[] kuva){
  int r=0,g=0,b=0;
  int kohta1=0,c1=0,c2=0;
  // Same weighting as radialBlur: amount=200 and brightness=0 give p=55, so a black pixel next to
  // a 255 neighbour becomes 199.
  int p=255+brightness-amount;
  if(p>255) p=255;
	
	//shit loopeja yksinkertaiselle silmukalle
	
	//ylös
 for(int y=cy-1;y>=0;y--){//y
  kohta1=y*w+cx;
  c1=kuva[kohta1];
  c2=kuva[kohta1+w];
  r=(amount*(c2&255)+p*(c1&255))>>8;if(r>255)r=255;
  g=(amount*(c2>>8&255)+p*(c1>>8&255))>>8;if(g>255)g=255;
  b=(amount*(c2>>16&255)+p*(c1>>16&255))>>8;if(b>255)b=255;
  kuva[kohta1]=r|g<<8|b<<16;
 }
 
 //alas
 for(int y=cy+1;y<h;y++){//y
  kohta1=y*w+cx;
  c1=kuva[kohta1];
  c2=kuva[kohta1-w];
  r=(amount*(c2&255)+p*(c1&255))>>8;if(r>255)r=255;
  g=(amount*(c2>>8&255)+p*(c1>>8&255))>>8;if(g>255)g=255;
  b=(amount*(c2>>16&255)+p*(c1>>16&255))>>8;if(b>255)b=255;
  kuva[kohta1]=r|g<<8|b<<16;
 }
 
 //vasempaan
 for(int x=cx-1;x>=0;x--){//x
  kohta1=cy*w+x;
  c1=kuva[kohta1];
  c2=kuva[kohta1+1];
  r=(amount*(c2&255)+p*(c1&255))>>8;if(r>255)r=255;
  g=(amount*(c2>>8&255)+p*(c1>>8&255))>>8;if(g>255)g=255;
  b=(amount*(c2>>16&255)+p*(c1>>16&255))>>8;if(b>255)b=255;
  kuva[kohta1]=r|g<<8|b<<16;
 }
  
 //oikealle
 for(int x=cx+1;x<w;x++){//x
  kohta1=cy*w+x;
  c1=kuva[kohta1];
  c2=kuva[kohta1-1];
  r=(amount*(c2&255)+p*(c1&255))>>8;if(r>255)r=255;
  g=(amount*(c2>>8&255)+p*(c1>>8&255))>>8;if(g>255)g=255;
  b=(amount*(c2>>16&255)+p*(c1>>16&255))>>8;if(b>255)b=255;
  kuva[kohta1]=r|g<<8|b<<16;
 }
 
 //yläoikealle
 for(int y=cy-1;y>=0;y--){//y
  // The axis loops must run first, so that quadrant pixels beside row cy or column cx read
  // streaked values. The pixel at (cx+1,cy-1) reads the unchanged centre.
  for(int x=cx+1;x<w;x++){//x
   kohta1=y*w+x;
   c1=kuva[kohta1];
   c2=kuva[kohta1+w-1];
   r=(amount*(c2&255)+p*(c1&255))>>8;if(r>255)r=255;
   g=(amount*(c2>>8&255)+p*(c1>>8&255))>>8;if(g>255)g=255;
   b=(amount*(c2>>16&255)+p*(c1>>16&255))>>8;if(b>255)b=255;
   kuva[kohta1]=r|g<<8|b<<16;
  }
 }
 //yläosaan
 for(int y=cy-1;y>=0;y--){//y
  for(int x=cx-1;x>=0;x--){//x
   kohta1=y*w+x;
   c1=kuva[kohta1];
   c2=kuva[kohta1+w+1];
   r=(amount*(c2&255)+p*(c1&255))>>8;if(r>255)r=255;
   g=(amount*(c2>>8&255)+p*(c1>>8&255))>>8;if(g>255)g=255;
   b=(amount*(c2>>16&255)+p*(c1>>16&255))>>8;if(b>255)b=255;
   kuva[kohta1]=r|g<<8|b<<16;
  }
 }
 //alaosaan
 for(int y=cy+1;y<h;y++){//y
  for(int x=cx+1;x<w;x++){//x
   kohta1=y*w+x;
   c1=kuva[kohta1];
   // Rows and columns both increase here, so the up-left neighbour has already been updated.
   c2=kuva[kohta1-w-1];
   r=(amount*(c2&255)+p*(c1&255))>>8;if(r>255)r=255;
   g=(amount*(c2>>8&255)+p*(c1>>8&255))>>8;if(g>255)g=255;
   b=(amount*(c2>>16&255)+p*(c1>>16&255))>>8;if(b>255)b=255;
   kuva[kohta1]=r|g<<8|b<<16;
  }
 }
 
 //vasemmalle alas
 for(int y=cy+1;y<h;y++){//y
  for(int x=cx-1;x>=0;x--){//x
   kohta1=y*w+x;
   c1=kuva[kohta1];
   c2=kuva[kohta1-w+1];
   r=(amount*(c2&255)+p*(c1&255))>>8;if(r>255)r=255;
   g=(amount*(c2>>8&255)+p*(c1>>8&255))>>8;if(g>255)g=255;
   b=(amount*(c2>>16&255)+p*(c1>>16&255))>>8;if(b>255)b=255;
   kuva[kohta1]=r|g<<8|b<<16;
  }
 }
 
  }
  

}
