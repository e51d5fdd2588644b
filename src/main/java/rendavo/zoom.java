/*
 * Draws rotating, zooming views of a 512×512 texture into a w×h buffer by walking 16.16
 * fixed-point texture coordinates, stepping once per pixel along a row and once per row. Both
 * steps come from corner vectors at three angles. Lookups wrap with &511, so the texture tiles.
 * rotoZoom draws one such layer for a given angle and zoom. pilviZoom draws four layers with
 * time-driven angles and sawtooth zooms and blends them with weights that total 256 in every
 * phase.
 */
package rendavo;

/**
 * Roto-zoom-efektit 512x512-tekstuurille.
 */
public class zoom {
    
    /**
     * Every row is w pixels, and both step vectors are divided by w.
     */
    int w;
    int h;
    
    public zoom(int wi, int he) {
        
        w = wi;
        h = he;
    }
    
    /**
     * Renderöi roto-zoomia tekstuurin (kutienkin koko 512x512) päälle.
     * @param angle kulma
     * @param zoom zoomauskerroin
     * @param texture tekstuuri
     * @param dest määränpää
     */
    public void rotoZoom(double angle, double zoom, int[] texture, int[] dest) {
        
       int kohta,y,tokax,tokay,addx1,addy1,addx2,addy2;
       int kx, ky, rloppu,ekax,ekay;
       
       // Vector to one view corner in 16.16 texels, scaled by zoom; a larger zoom covers more
       // texture.
       kx = (int)(Math.sin(angle)*33553920 * zoom);//0-korner x
       ky = (int)(Math.cos(angle)*33553920 * zoom);
       // Per-pixel step along a row: from this corner toward the corner at angle+π/2, divided by
       // w.
       addx1 = (((int)(Math.sin(angle+1.5708)*33553920 * zoom)) - kx) / w;//0-<-1
       addy1 = (((int)(Math.cos(angle+1.5708)*33553920 * zoom)) - ky) / w;
       // Per-row step toward the corner at angle+3π/2, also divided by w, so both axes share one
       // scale.
       addx2 = ((int)(Math.sin(angle+4.7124)*33553920 * zoom) - kx) / w;//0-<-3
       addy2 = ((int)(Math.cos(angle+4.7124)*33553920 * zoom) - ky) / w;
       
       // Starts 80 row steps along, plus 16777216, i.e. 256 texels in 16.16; since the start is
       // advanced before each row, row 0 uses 81 steps.
       ekax = kx + (80 * addx2) + 16777216;
       ekay = ky + (80 * addy2) + 16777216;
       
       for (y = 0; y < h; y++) {
          
           rloppu = (y+1)*w;
           ekax+=addx2;
           ekay+=addy2;
            
           tokax = ekax;
           tokay = ekay;
           
           for (kohta = y*w; kohta < rloppu; kohta++) {
               
               // >>16 then &511 wraps both coordinates, negative ones included, into 0..511.
               dest[kohta] = texture[((tokax>>16) &511) + ((tokay>>16) &511) * 512];

               tokax += addx1;
               tokay += addy1;
           }
       }
    }
    
    /**
     * Renderöi neljä eri tahtiin pyörivää ja zoomaavaa kerrosta samasta
     * tekstuurista ja häivyttää niitä ristiin ajan mukaan.
     * @param aika animaation kierrosten määrä (nopeuden määräävä muuttuja)
     * @param texture tekstuuri
     * @param dest määränpää
     */
    public void pilviZoom(int aika, int[] texture, int[] dest) {
        
       int kohta,y,tokax,tokay,addx1,addy1,addx2,addy2;
       int kx, ky, rloppu,c1,c2,c3,c4,tokax2,tokay2,ekax2,ekay2,addx22,addy22,addx12,addy12,kx2,ky2;
       int tokax3,tokay3,ekax3,ekay3,addx23,addy23,addx13,addy13,kx3,ky3;
       int tokax4,tokay4,ekax4,ekay4,addx24,addy24,addx14,addy14,kx4,ky4;
       int ekax,ekay;
       int filter1 = 85;int filter2 = 85;int filter3 = 85;int filter4 = 85;
       
       
       // Time splits into four phases of 256 ticks. In each, one weight rises as (86·t)>>8 from 0
       // to 85, its partner gets 86 minus that, and the other two stay 85, so the weights always
       // total 256. For example, t = 128 gives 43, 43, 85, 85.
       int vaihe = aika>>8&3;
       
       switch(vaihe) {
           
           case 0:
               filter1 = (86*(aika & 255)>>8);
               filter2 = 86 - filter1;
             break;
           case 1:
               filter2 = (86*(aika & 255)>>8);
               filter3 = 86 - filter2;
             break;
           case 2:
               filter3 = (86*(aika & 255)>>8);
               filter4 = 86 - filter3;
             break;
           case 3:
               filter4 = (86*(aika & 255)>>8);
               filter1 = 86 - filter4;
             break;
           }
       double angle,zoom;
       // kerros 1
       angle = (-aika/1000.0);
       // Zoom is a sawtooth from 2 down toward 0 over 1024 ticks. Each later layer lags 256 ticks
       // and turns at its own speed.
       zoom = 2-((aika&1023)/512.0);
       
       kx = (int)(Math.sin(angle)*33553920 * zoom);
       ky = (int)(Math.cos(angle)*33553920 * zoom);
       addx1 = (((int)(Math.sin(angle+1.5708)*33553920 * zoom)) - kx) / w;
       addy1 = (((int)(Math.cos(angle+1.5708)*33553920 * zoom)) - ky) / w;
       addx2 = ((int)(Math.sin(angle+4.7124)*33553920 * zoom) - kx) / w;
       addy2 = ((int)(Math.cos(angle+4.7124)*33553920 * zoom) - ky) / w;
       
       // Unlike rotoZoom, no half-texture offset is added.
       ekax = kx + (80 * addx2);
       ekay = ky + (80 * addy2);
       // kerros 2
       angle = (-aika/800.0);
       zoom = 2-(((aika-256)&1023)/512.0);
       
       kx2 = (int)(Math.sin(angle)*33553920 * zoom);
       ky2 = (int)(Math.cos(angle)*33553920 * zoom);
       addx12 = (((int)(Math.sin(angle+1.5708)*33553920 * zoom)) - kx2) / w;
       addy12 = (((int)(Math.cos(angle+1.5708)*33553920 * zoom)) - ky2) / w;
       addx22 = ((int)(Math.sin(angle+4.7124)*33553920 * zoom) - kx2) / w;
       addy22 = ((int)(Math.cos(angle+4.7124)*33553920 * zoom) - ky2) / w;
       
       ekax2 = kx2 + (80 * addx22);
       ekay2 = ky2 + (80 * addy22);
       // kerros 3
       angle = (-aika/900.0);
       zoom = 2-(((aika-512)&1023)/512.0);
       
       kx3 = (int)(Math.sin(angle)*33553920 * zoom);
       ky3 = (int)(Math.cos(angle)*33553920 * zoom);
       addx13 = (((int)(Math.sin(angle+1.5708)*33553920 * zoom)) - kx3) / w;
       addy13 = (((int)(Math.cos(angle+1.5708)*33553920 * zoom)) - ky3) / w;
       addx23 = ((int)(Math.sin(angle+4.7124)*33553920 * zoom) - kx3) / w;
       addy23 = ((int)(Math.cos(angle+4.7124)*33553920 * zoom) - ky3) / w;
       
       ekax3 = kx3 + (80 * addx23);
       ekay3 = ky3 + (80 * addy23);
       // kerros 4
       angle = (-aika/700.0);
       zoom = 2-(((aika-768)&1023)/512.0);
       
       kx4 = (int)(Math.sin(angle)*33553920 * zoom);
       ky4 = (int)(Math.cos(angle)*33553920 * zoom);
       addx14 = (((int)(Math.sin(angle+1.5708)*33553920 * zoom)) - kx4) / w;
       addy14 = (((int)(Math.cos(angle+1.5708)*33553920 * zoom)) - ky4) / w;
       addx24 = ((int)(Math.sin(angle+4.7124)*33553920 * zoom) - kx4) / w;
       addy24 = ((int)(Math.cos(angle+4.7124)*33553920 * zoom) - ky4) / w;
       
       ekax4 = kx4 + (80 * addx24);
       ekay4 = ky4 + (80 * addy24);
       
       for (y = 0; y < h; y++) {
           rloppu = (y+1)*w;
           
            // Each layer advances its own row start by its own per-row step before the row is
            // drawn.
            ekax+=addx2;
            ekay+=addy2;
            tokax = ekax;
            tokay = ekay;
            // alue2
            ekax2+=addx22;
            ekay2+=addy22;
            tokax2 = ekax2;
            tokay2 = ekay2;
            // alue3
            ekax3+=addx23;
            ekay3+=addy23;
            tokax3 = ekax3;
            tokay3 = ekay3;
            // alue4
            ekax4+=addx24;
            ekay4+=addy24;
            tokax4 = ekax4;
            tokay4 = ekay4;
           for (kohta = y*w; kohta < rloppu; kohta++) {
               
            c1 = texture[((tokax>>16) &511) + ((tokay>>16) &511) * 512];
            c2 = texture[((tokax2>>16) &511) + ((tokay2>>16) &511) * 512];
            c3 = texture[((tokax3>>16) &511) + ((tokay3>>16) &511) * 512];
            c4 = texture[((tokax4>>16) &511) + ((tokay4>>16) &511) * 512];
            
            tokax += addx1;
            tokay += addy1;
            tokax2 += addx12;
            tokay2 += addy12;
            tokax3 += addx13;
            tokay3 += addy13;
            tokax4 += addx14;
            tokay4 += addy14;
            // Each layer is weighted per channel through masks 0xFF00FF and 0x00FF00 and the parts
            // are added. Since the weights total 256, every channel sum stays at most 255 and
            // never carries into its neighbour. The top byte ends up 0.
            dest[kohta] = (((filter1*(c1&16711935)>>8)&16711935) + ((filter2*(c2&16711935)>>8)&16711935) + ((filter3*(c3&16711935)>>8)&16711935) + ((filter4*(c4&16711935)>>8)&16711935)) | (((filter1*(c1&65280)>>8)&65280) + ((filter2*(c2&65280)>>8)&65280) + ((filter3*(c3&65280)>>8)&65280) + ((filter4*(c4&65280)>>8)&65280));
           
           }
       }
    }
}
