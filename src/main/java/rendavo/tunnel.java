/*
 * Builds lookup maps twice as wide and tall as the screen (a depth value that falls with distance
 * from the map centre, an angle value and a shade that is dark at the centre) once in the
 * constructor, then renders from them. Each render method reads one or two w×h windows of these
 * maps, placed by sines and cosines of the time value. It turns map values into texture
 * coordinates by adding a time-driven scroll. It then either samples a 512×512 texture and darkens
 * it by the shade, or writes only coordinates and shade on a coarse 41×26 grid. Subtracting the
 * values of two windows gives two independently moving tunnel centres in one picture.
 */
package rendavo;

/**
 * Tunneliefekti, joka käyttää valmiiksi laskettuja tekstuurikoordinaatti-
 * ja varjostuskarttoja.
 */
public class tunnel {
    
    int[] xmap;    // tn tecturen u/x-koordinaatit
    int[] ymap;    // tn tecturen v/y-koordinaatit
    /**
     * Has w columns and 2h rows, half the map width, so map column c of a row uses column c/2 and
     * renderers index it with (map index)>>1.
     */
    int[] shademap;  // värjäykset (maski)
    int[] distort;   // hieman vääristystä
    
    int mapsizex;
    int mapsizey;
    int w;
    int h;
    
    table table;
    
    /**
     * @param wi tunnelin leveys pikseleinä
     * @param he tunnelin korkeus pikseleinä
     */
    public tunnel(int wi, int he) {
        
        w = wi;
        h = he;
        
        // Twice the screen size, so a w×h window can start at any offset from 0 to w−1 and 0 to
        // h−1 and still fit.
        mapsizex = w*2;
        mapsizey = h*2;
        
        xmap = new int[mapsizex*mapsizey];
        ymap = new int[mapsizex*mapsizey];
        shademap = new int[w*mapsizey];
        distort = new int[2048];
        
        table = new table();

        // luodaan mapit
        int i,x,y;
        int kohta,ykohta;
        
        // distort
        for (i=0;i<2048;i++) {
            // Masking with 1023 repeats the 1024 sine entries twice across 2048 slots, so callers
            // can wrap an index with &2047.
            distort[i] = (table.sin[i&1023]>>8) << 5;
        }
  
        for (y = 0; y < mapsizey; y++) {
            ykohta = y*mapsizex;
            for (x = 0; x < mapsizex; x++) {
                kohta = x+ykohta;
                double filter = 60;
                
                // Depth falls as 1/distance from map centre (w,h): at distance 60 it is
                // 60·512·256/60 = 131072, texel 512, which wraps to 0. At distance 120 it is
                // 65536, texel 256, so the texture repeats ever faster toward the centre.
                xmap[kohta] = (int) ((filter * 512)/Math.sqrt((x-w)*(x-w)+(y-h)*(y-h)) * 256);
                // atan2 over π lies in −1..1 and is scaled to ±131072, i.e. ±512 texels after >>8,
                // so &511 wraps the texture twice around the circle.
                ymap[kohta] = (int) (Math.atan2(y-h, x-w) / 3.141592 * (512*256));
            }
        }
        
        for (y = 0; y < mapsizey; y++) {
            ykohta = y*w;
            for (x = 0; x < w; x++) {
                // w·0.0078125 is w/128, so at column 0 the horizontal term alone is 64² = 4096 and
                // clamps to 255, while (w/2, h), the map centre, gives 0.
                shademap[ykohta+x] = (int) (Math.pow(Math.abs(w/2-x)/(w * 0.0078125),2) + Math.pow(Math.abs(h-y)/(h * 0.02291666666666666666),2));
                if (shademap[ykohta+x] > 255) shademap[ykohta+x] = 255;
            }
        }
    }
    
    /**
     * Renderöi tunnelin kahden päällekkäisen, eri tahtiin liikkuvan kartan avulla.
     * @param aika animaation kierrosten määrä (nopeuden määräävä muuttuja)
     * @param texture tekstuuri
     * @param dest määränpää
     */
    public void rendaaTunneli(int aika,int[] texture,int[] dest) {
        
        int xkohta,ykohta,kohta,x,y,c16,c162;
        // After the later >>8 this scrolls depth by aika/8 texels, moving along the tunnel.
        int aica = aika<<5;
        
        // sin·319+320 lies in 1..639, so the offset runs from 0 to w−1; y2 does the same with h.
        int x2 = ((int)((Math.sin(aika/1120.0)*319+320)/640 * w));
        int y2 = ((int)((Math.cos(aika/1931.0)*239+240)/480 * h));
        int x3 = ((int)((Math.sin(aika/1827.0+2308.0)*319+320)/640 * w));
        int y3 = ((int)((Math.cos(aika/836.0+1256.0)*239+240)/480 * h));
        
        for (y = 0; y < h; y++) {
            
            kohta = y*w;
            xkohta = x2+(y+y2)*mapsizex;
            // The second window uses offsets counted back from w−1 and h−1.
            ykohta = (w-1-x3)+(y+(h-1-y3))*mapsizex;

            // Pixels go in pairs sharing one shade, so w needs to be even for x+1 to stay in the
            // row.
            for (x = 0; x < w; x += 2) {
                // u comes from the depth difference plus scroll and v from the angle difference,
                // each >>8 and &511; v is shifted by 9 as the row of a 512-wide texture, which
                // must hold 512·512 values.
                c162 = texture[((xmap[xkohta+x]+(128-xmap[ykohta+x])+aica)>>8 &511) + ((((ymap[xkohta+x]+(128-ymap[ykohta+x]))>>8) &511) << 9)];
                c16 = texture[((xmap[xkohta+x+1]+(128-xmap[ykohta+x+1])+aica)>>8 &511) + ((((ymap[xkohta+x+1]+(128-ymap[ykohta+x+1]))>>8) &511) << 9)];

                // (map index)>>1 lands on shademap row y+y2 at column (x2+x)/2.
                int shade1 = shademap[(xkohta+x)>>1];
                int shade2 = shademap[(ykohta+x)>>1];
                
                // The smaller, darker shade of the two windows is used.
                if (shade1<shade2) {
                    if (shade1 < 255) {
                        // Red and blue are scaled together through mask 0xFF00FF and green through
                        // 0x00FF00, giving value·shade/256 per channel with the top byte cleared.
                        // For example, 0x804020 at shade 128 becomes 0x402010.
                        dest[kohta+x] = (((c162&16711935)*(shade1))>>8)&16711935 | (((c162&65280)*(shade1))>>8)&65280;
                        dest[kohta+x+1] = (((c16&16711935)*(shade1))>>8)&16711935 | (((c16&65280)*(shade1))>>8)&65280;
                    } else {
                        // Shade 255 copies texels unchanged instead of scaling them by 255/256.
                        dest[kohta+x] = c162;
                        dest[kohta+x+1] = c16;
                     }    
                } else {
                    if (shade2 < 255) {
                        dest[kohta+x] = (((c162&16711935)*(shade2))>>8)&16711935 | (((c162&65280)*(shade2))>>8)&65280;
                        dest[kohta+x+1] = (((c16&16711935)*(shade2))>>8)&16711935 | (((c16&65280)*(shade2))>>8)&65280;
                    } else {
                        dest[kohta+x] = c162;
                        dest[kohta+x+1] = c16;
                     }   
                }
            }
        }
    }
    
    /**
     * Laskee tunnelin tekstuurikoordinaatit ja varjostuksen 41x26-ruudukkoon
     * ilman tekstuuria; u-koordinaattiin lisätään vääristys.
     * @param aika animaation kierrosten määrä (nopeuden määräävä muuttuja)
     * @param umap ruudukon u-koordinaatit
     * @param vmap ruudukon v-koordinaatit
     * @param smap ruudukon varjostus
     */
    public void rendaaTunneliGridDist(int aika,int[] umap, int[] vmap, int[] smap) {
        
        int xkohta,ykohta,kohta,x,y;
        // Depth scrolls aika/15 texels, in the maps' 8 fractional bits.
        int aica = (int)(aika/15.0*256);
        
        int x2 = ((int)((Math.sin(aika/1120.0)*319+320)/640 * w));
        int y2 = ((int)((Math.cos(aika/1931.0)*239+240)/480 * h));
        int x3 = ((int)((Math.sin(aika/1827.0+2308.0)*319+320)/640 * w));
        int y3 = ((int)((Math.cos(aika/836.0+1256.0)*239+240)/480 * h));
        
        for (y = 0; y < 26; y++) {
            kohta = y*41;
            // Sample points lie 16 map pixels apart, so the grid spans 640×400 map pixels from
            // each offset; that fits only when w ≥ 640 and h ≥ 400. The second window is not
            // counted back here.
            xkohta = x2+((y<<4)+y2)*mapsizex;
            ykohta = x3+((y<<4)+y3)*mapsizex;

            for (x = 0; x < 41; x++) {
                // <<8 turns the 8 fractional bits of the map values into 16.
                vmap[x+kohta] = (ymap[(x<<4)+xkohta] - ymap[(x<<4)+ykohta]) << 8;
                // Because + binds tighter than << and &, the wave is added before the shift and
                // the index sum is masked as a whole. The index moves with both v and time.
                umap[x+kohta] = (xmap[(x<<4)+xkohta]-xmap[(x<<4)+ykohta]+aica) +distort[(vmap[x+kohta]>>14)+(aica>>6)&2047] << 8;

                // Column x2/2 + 8x is the half-width column matching map column x2 + 16x.
                int shade1 = shademap[((x2>>1)+(x<<3))+((y<<4)+y2)*w];
                int shade2 = shademap[((x3>>1)+(x<<3))+((y<<4)+y3)*w];
                if (shade2 < shade1) shade1 = shade2;
                
                // 16 fractional bits, so shade 255 becomes 0xFF0000.
                smap[x+kohta] = shade1 << 16;
            }
        }
    }
    
    /**
     * Laskee tunnelin tekstuurikoordinaatit ja varjostuksen 41x26-ruudukkoon
     * ilman tekstuuria.
     * @param aika animaation kierrosten määrä (nopeuden määräävä muuttuja)
     * @param umap ruudukon u-koordinaatit
     * @param vmap ruudukon v-koordinaatit
     * @param smap ruudukon varjostus
     */
    public void rendaaTunneliGrid(int aika,int[] umap, int[] vmap, int[] smap) {
        
        int xkohta,ykohta,kohta,x,y;
        // Same as the distorted grid without the wave, and scrolling faster at aika/6 texels.
        int aica = (int)(aika/6.0*256);
        
        int x2 = ((int)((Math.sin(aika/1120.0)*319+320)/640 * w));
        int y2 = ((int)((Math.cos(aika/1931.0)*239+240)/480 * h));
        int x3 = ((int)((Math.sin(aika/1827.0+2308.0)*319+320)/640 * w));
        int y3 = ((int)((Math.cos(aika/836.0+1256.0)*239+240)/480 * h));
        
        for (y = 0; y < 26; y++) {
            kohta = y*41;
            xkohta = x2+((y<<4)+y2)*mapsizex;
            ykohta = x3+((y<<4)+y3)*mapsizex;

            for (x = 0; x < 41; x++) {
                vmap[x+kohta] = (ymap[(x<<4)+xkohta] - ymap[(x<<4)+ykohta]) << 8;
                umap[x+kohta] = (xmap[(x<<4)+xkohta]-xmap[(x<<4)+ykohta]+aica) << 8;

                int shade1 = shademap[((x2>>1)+(x<<3))+((y<<4)+y2)*w];
                int shade2 = shademap[((x3>>1)+(x<<3))+((y<<4)+y3)*w];
                if (shade2 < shade1) shade1 = shade2;
                
                smap[x+kohta] = shade1 << 16;
            }
        }
    }
    
    /**
     * Renderöi tunnelin yhden kartan avulla.
     * @param aika animaation kierrosten määrä (nopeuden määräävä muuttuja)
     * @param texture tekstuuri
     * @param dest määränpää
     */
    public void rendaaTunneli2(int aika,int[] texture,int[] dest) {
        
        int xkohta,kohta,x,y,c16,c162;
        int shade;
        // u scrolls aika/8 texels and v, the angle, aika·22/256 texels, so the tunnel both
        // advances and turns.
        int aica = aika<<5;
        int aica2 = aika*22;
        
        int x2 = ((int)((Math.sin(aika/1320.0)*319+320)/640 * w));
        int y2 = ((int)((Math.cos(aika/831.0)*239+240)/480 * h));
        
        for (y = 0; y < h; y++) {
            kohta = y*w;
            xkohta = x2+(y+y2)*mapsizex;

            for (x = 0; x < w; x += 2) {
                c162 = texture[((xmap[xkohta+x]+aica)>>8 &511) + ((((ymap[xkohta+x]+aica2)>>8) &511) << 9)];
                c16 = texture[((xmap[xkohta+x+1]+aica)>>8 &511) + ((((ymap[xkohta+x+1]+aica2)>>8) &511) << 9)];
                // Both pixels of the pair share this one shade.
                shade = shademap[(xkohta+x)>>1];

                if (shade < 255) {
                    dest[kohta+x] = (((c162&16711935)*(shade))>>8)&16711935 | (((c162&65280)*(shade))>>8)&65280;
                    dest[kohta+x+1] = (((c16&16711935)*(shade))>>8)&16711935 | (((c16&65280)*(shade))>>8)&65280;
                } else {
                    dest[kohta+x] = c162;
                    dest[kohta+x+1] = c16;
                    }
            }
        }
    }
}
