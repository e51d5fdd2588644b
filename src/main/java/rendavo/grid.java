/*
 * Software rasterising helpers that fill a 640-pixel-wide int RGB buffer from coarse grids. The
 * grid16x family texture-maps a 41x26 grid of 16.16 u, v and optional shade values into 16x16
 * blocks. The scale methods bilinearly enlarge a grid of packed colours into 4x4, 8x8 or 16x16
 * blocks. Every method walks the grid cell by cell, steps the cell's left and right edge values
 * down each pixel row in fixed point, then steps across the row between those two values. The Add
 * variants sum into what the buffer already holds, and the methods share no state, so they can be
 * called in any order.
 */
package rendavo;

public class grid 
	{
	/**
	 * Texture-maps a 41x26 grid of 16.16 u, v and shade values into 40x25 blocks of 16x16 pixels.
	 * texture is 512x512; u and v are masked with &511, so the index never goes past 262143.
	 */
	public static void grid16x(int umap[],int vmap[],int smap[],int data[],int texture[])
		{
		int texel,kohta2,xy1,xy2,xy3,xy4;
		int u1,v1,s1,u2,v2,s2;
		int udif1,vdif1,sdif1,udif2,vdif2,sdif2;
		int u,v,s,udif,vdif,sdif,x;
		
		for(int j=0;j<=24;j++)
			{
			// kohta2 is the grid index of the cell's top-left corner; grid rows are 41 entries
			// wide because 40 cells need 41 corners.
			kohta2=j*(40+1);
			for(int i=0;i<=39;i++)
				{
				// xy2 is the top-left corner, xy1 the corner below it, xy4 the top-right and xy3
				// the bottom-right; with j at most 24, xy3 peaks at 984+39+42 = 1065, the last of
				// 41*26 = 1066 entries.
				xy1=i+kohta2+40+1;
				xy2=i+kohta2;
				xy3=i+kohta2+1*(40+1)+1;
				xy4=i+kohta2+1;
				
				// Left-edge per-row steps are the corner difference divided by 16 with an
				// arithmetic shift, so negative differences step downwards.
				udif1=(umap[xy1]-umap[xy2])>>4;
				u1=umap[xy2];
				vdif1=(vmap[xy1]-vmap[xy2])>>4;
				v1=vmap[xy2];
				sdif1=(smap[xy1]-smap[xy2])>>4;
				s1=smap[xy2];
				
				udif2=(umap[xy3]-umap[xy4])>>4;
				u2=umap[xy4];
				vdif2=(vmap[xy3]-vmap[xy4])>>4;
				v2=vmap[xy4];
				sdif2=(smap[xy3]-smap[xy4])>>4;
				s2=smap[xy4];
				
				//wrap v steps that jump across the texture seam
				if(vdif1>1966080)
					{vdif1=vdif1-4194304;}
				
				// 1966080 is 30<<16, so a larger step means the corners differ by over 480 texels;
				// 4194304 per step is 1024 texels over 16 rows, a multiple of 512, so the masked
				// end v is unchanged. Example: a difference of 500<<16 gives a step of 31.25
				// texels, which becomes -32.75.
				if(vdif2>1966080)
					{vdif2=vdif2-4194304;}
				
				if(vdif1<-1966080)
					{vdif1=vdif1+4194304;}
				
				if(vdif2<-1966080)
					{vdif2=vdif2+4194304;}
				
				// Shade bytes are masked to 0..255, so this holds only when all four corners are
				// exactly 255; those cells copy texels, because the multiply path would turn a
				// channel of 200 into 200*255>>8 = 199.
				if(((s1>>16)&0xff)>=255 && ((s2>>16)&0xff)>=255 && ((smap[xy1]>>16)&0xff)>=255 && ((smap[xy3]>>16)&0xff)>=255) {
				// Block (i, j) starts at 16*j*640+16*i in the 640-wide buffer and the loop covers
				// its 16 rows; 40x25 blocks fill 640x400 pixels.
				for(int y=16*j*640+16*i;y<16*(1+j)*640+16*i;y+=640)
					{
					// The edges advance before the row is drawn, so the first row samples one step
					// below the top corners and the last row lands on the bottom corners.
					u1+=udif1;u2+=udif2;
					v1+=vdif1;v2+=vdif2;
					// The across-row step is right minus left over 16 pixels, recomputed per row
					// because the two edges move independently.
					udif=(u2-u1)>>4;u=u1;
					vdif=(v2-v1)>>4;v=v1;
					for(x=y;x<y+16;x++)
						{
						// Masking with 511 also maps negative u and v into 0..511, so the index
						// always falls inside the 512x512 texture.
						data[x]=texture[(((u>>16)&511))+(((v>>16)&511))*512];
						u+=udif;
						v+=vdif;
						}
					}
				} else {
				
				for(int y=16*j*640+16*i;y<16*(1+j)*640+16*i;y+=640)
					{
					u1+=udif1;u2+=udif2;
					v1+=vdif1;v2+=vdif2;
					s1+=sdif1;s2+=sdif2;
					udif=(u2-u1)>>4;u=u1;
					vdif=(v2-v1)>>4;v=v1;
					sdif=(s2-s1)>>4;s=s1;
					for(x=y;x<y+16;x++)
						{
						texel=texture[(((u>>16)&511))+(((v>>16)&511))*512];
						// Red and blue are multiplied in one int: each product is at most 255*255
						// = 65025, which fits in 16 bits, so blue never carries into red; green is
						// done alone and alpha is dropped. Example: red 200 at shade 128 gives
						// 200*128>>8 = 100.
						data[x]=((((s>>16)&0xff)*(texel&0x00ff00ff))>>8&0x00ff00ff)|(((((s>>16)&0xff)*(texel&0x0000ff00)))>>8&0x0000ff00);
						u+=udif;
						v+=vdif;
						s+=sdif;
						}
					
					}
				
				}
				}
			}
		}
	
	/**
	 * Same cell walk and 640x400 output as the five-argument version, but with no shade map, so
	 * every texel is copied unchanged.
	 */
	public static void grid16x(int umap[],int vmap[],int data[],int texture[])
		{		
		int xy1,xy2,xy3,xy4;
		int u1,v1,u2,v2;
		int udif1,vdif1,udif2,vdif2;
		int u,v,udif,vdif,x;
		
		for(int j=0;j<=24;j++)
			{
			int kohta2=j*(41);
			for(int i=0;i<=39;i++)
				{				
				xy1=i+kohta2+40+1;
				xy2=i+kohta2;
				xy3=i+kohta2+1*(40+1)+1;
				xy4=i+kohta2+1;
				
				udif1=(umap[xy1]-umap[xy2])>>4;
				u1=umap[xy2];
				vdif1=(vmap[xy1]-vmap[xy2])>>4;
				v1=vmap[xy2];
				
				udif2=(umap[xy3]-umap[xy4])>>4;
				u2=umap[xy4];
				vdif2=(vmap[xy3]-vmap[xy4])>>4;
				v2=vmap[xy4];
				
				//wrap v steps that jump across the texture seam
				if(vdif1>1966080)
					{vdif1=vdif1-4194304;}
				
				if(vdif2>1966080)
					{vdif2=vdif2-4194304;}
				
				if(vdif1<-1966080)
					{vdif1=vdif1+4194304;}
				
				if(vdif2<-1966080)
					{vdif2=vdif2+4194304;}
				
				for(int y=16*j*640+16*i;y<16*(1+j)*640+16*i;y+=640)
					{
					u1+=udif1;u2+=udif2;
					v1+=vdif1;v2+=vdif2;
					udif=(u2-u1)>>4;u=u1;
					vdif=(v2-v1)>>4;v=v1;
					for(x=y;x<y+16;x++)
						{
						data[x]=texture[(((u>>16)&511))+(((v>>16)&511))*512];
						u+=udif;
						v+=vdif;
						}
					}
				}
			}
		}
	
	/**
	 * Same as the shaded grid16x, except that a shade below 255 blends toward white instead of
	 * black.
	 */
	public static void grid16xWhite(int umap[],int vmap[],int smap[],int data[],int texture[])
		{
		int texel,kohta2,xy1,xy2,xy3,xy4;
		int u1,v1,s1,u2,v2,s2;
		int udif1,vdif1,sdif1,udif2,vdif2,sdif2;
		int u,v,s,udif,vdif,sdif,x;
		
		for(int j=0;j<=24;j++)
			{
			kohta2=j*(40+1);
			for(int i=0;i<=39;i++)
				{
				xy1=i+kohta2+40+1;
				xy2=i+kohta2;
				xy3=i+kohta2+1*(40+1)+1;
				xy4=i+kohta2+1;
				
				udif1=(umap[xy1]-umap[xy2])>>4;
				u1=umap[xy2];
				vdif1=(vmap[xy1]-vmap[xy2])>>4;
				v1=vmap[xy2];
				sdif1=(smap[xy1]-smap[xy2])>>4;
				s1=smap[xy2];
				
				udif2=(umap[xy3]-umap[xy4])>>4;
				u2=umap[xy4];
				vdif2=(vmap[xy3]-vmap[xy4])>>4;
				v2=vmap[xy4];
				sdif2=(smap[xy3]-smap[xy4])>>4;
				s2=smap[xy4];
				
				//wrap v steps that jump across the texture seam
				if(vdif1>1966080)
					{vdif1=vdif1-4194304;}
				
				if(vdif2>1966080)
					{vdif2=vdif2-4194304;}
				
				if(vdif1<-1966080)
					{vdif1=vdif1+4194304;}
				
				if(vdif2<-1966080)
					{vdif2=vdif2+4194304;}
				
				int va;
				
				// Cells with full shade at all four corners copy texels unchanged, as in grid16x.
				if(((s1>>16)&0xff)>=255 && ((s2>>16)&0xff)>=255 && ((smap[xy1]>>16)&0xff)>=255 && ((smap[xy3]>>16)&0xff)>=255) {
				for(int y=16*j*640+16*i;y<16*(1+j)*640+16*i;y+=640)
					{
					u1+=udif1;u2+=udif2;
					v1+=vdif1;v2+=vdif2;
					udif=(u2-u1)>>4;u=u1;
					vdif=(v2-v1)>>4;v=v1;
					for(x=y;x<y+16;x++)
						{
						data[x]=texture[(((u>>16)&511))+(((v>>16)&511))*512];
						u+=udif;
						v+=vdif;
						}
					}
				} else {
				
				for(int y=16*j*640+16*i;y<16*(1+j)*640+16*i;y+=640)
					{
					u1+=udif1;u2+=udif2;
					v1+=vdif1;v2+=vdif2;
					s1+=sdif1;s2+=sdif2;
					udif=(u2-u1)>>4;u=u1;
					vdif=(v2-v1)>>4;v=v1;
					sdif=(s2-s1)>>4;s=s1;
					for(x=y;x<y+16;x++)
						{
						texel=texture[(((u>>16)&511))+(((v>>16)&511))*512];
						//blend toward white as the shade drops
						va=(255-(s>>16))&0xff;
						
						// Each channel becomes c*s>>8 plus 255-s; since c*s>>8 never exceeds s,
						// the sum stays at most 255 and no channel carries into the next. Example:
						// shade 0 gives white, and shade 128 on red 200 gives 100+127 = 227.
						data[x]=((
						((((s>>16)&0xff)*(texel&0x00ff00ff))>>8)
						+(va<<16)+va
						)&0x00ff00ff)|((
						((((s>>16)&0xff)*(texel&0x0000ff00))>>8)
						+(va<<8)
						)&0x0000ff00);
						u+=udif;
						v+=vdif;
						s+=sdif;
						}
					
					}
				
				}
				}
			}
		}
	
	
	/**
	 * Bilinearly enlarges an 81x51 grid of RGB colours (4131 entries) into 8x8 blocks of a 640x400
	 * buffer; the written pixels have a zero top byte.
	 */
	public static void scale8x(int data[],int data2[])
		{
		int x,y;
		int r1,g1,b1,rdif1,gdif1,bdif1;
		int r2,g2,b2,rdif2,gdif2,bdif2;
		int c1,c2,rdif,gdif,bdif,r,g,b;
		int c3,c4,c5,c6;
		
		
		for(int j=0;j<50;j++)
			{
			for(int i=0;i<80;i++)
				{
				// c4 is the top-left corner, c3 the one below it, c6 the top-right and c5 the
				// bottom-right.
				c3=data[i+(1+j)*81];
				c4=data[i+j*81];
				c5=data[1+i+(1+j)*81];
				c6=data[1+i+j*81];
				
				// A shift of 13 is the difference in 16.16 divided by 8, one step per output row.
				// Example: red 0 at top-left and 80 below gives a step of 10<<16, so rows get 0,
				// 10, ..., 70.
				rdif1=((c3>>16)&255)-((c4>>16)&255);rdif1=rdif1<<13;r1=(c4>>16)&255;r1=r1<<16;
				gdif1=((c3>>8)&255)-((c4>>8)&255);gdif1=gdif1<<13;g1=(c4>>8)&255;g1=g1<<16;
				bdif1=((c3)&255)-((c4)&255);bdif1=bdif1<<13;b1=(c4)&255;b1=b1<<16;
				
				rdif2=((c5>>16)&255)-((c6>>16)&255);rdif2=rdif2<<13;r2=(c6>>16)&255;r2=r2<<16;
				gdif2=((c5>>8)&255)-((c6>>8)&255);gdif2=gdif2<<13;g2=(c6>>8)&255;g2=g2<<16;
				bdif2=((c5)&255)-((c6)&255);bdif2=bdif2<<13;b2=(c6)&255;b2=b2<<16;
				
				
				for(y=8*j*640+8*i;y<8*(1+j)*640+8*i;y+=640)
					{
					
					// The edge colour is packed before stepping, so the first row is exactly the
					// top corners and the bottom corners are never drawn, since they start the
					// block below; packing also truncates the edge values to whole levels before
					// the horizontal interpolation.
					c1=((r1&0x00ff0000)|((g1>>8)&0x0000ff00)|((b1>>16)&0x000000ff))&0x00ffffff;r1+=rdif1;g1+=gdif1;b1+=bdif1;
					
					c2=((r2&0x00ff0000)|((g2>>8)&0x0000ff00)|((b2>>16)&0x000000ff))&0x00ffffff;r2+=rdif2;g2+=gdif2;b2+=bdif2;
					
					rdif=((c2>>16)&255)-((c1>>16)&255);
					rdif=rdif<<13;r=(c1>>16)&255;r=r<<16;
					
					gdif=((c2>>8)&255)-((c1>>8)&255);
					gdif=gdif<<13;g=(c1>>8)&255;g=g<<16;
					
					bdif=((c2)&255)-((c1)&255);
					bdif=bdif<<13;b=(c1)&255;b=b<<16;
					for(x=y;x<y+8;x++)
						{
						// Each channel keeps its integer level in bits 16..23, so masking, or
						// shifting by 8 or 16, moves it into its packed position.
						data2[x]=(r&0x00ff0000)|((g>>8)&0x0000ff00)|((b>>16)&0x000000ff);
						r+=rdif;g+=gdif;b+=bdif;
						}
					}
				}
			}
		}
	
	/**
	 * Same as scale8x for a 161x101 grid into 4x4 blocks; the shift of 14 divides each difference
	 * by 4.
	 */
	public static void scale4x(int data[],int data2[])
		{
		int x,y;
		int r1,g1,b1,rdif1,gdif1,bdif1;
		int r2,g2,b2,rdif2,gdif2,bdif2;
		int c1,c2,rdif,gdif,bdif,r,g,b;
		int c3,c4,c5,c6;
		
		
		for(int j=0;j<100;j++)
			{
			for(int i=0;i<160;i++)
				{
				c3=data[i+(1+j)*161];
				c4=data[i+j*161];
				c5=data[1+i+(1+j)*161];
				c6=data[1+i+j*161];
				
				rdif1=((c3>>16)&255)-((c4>>16)&255);rdif1=rdif1<<14;r1=(c4>>16)&255;r1=r1<<16;
				gdif1=((c3>>8)&255)-((c4>>8)&255);gdif1=gdif1<<14;g1=(c4>>8)&255;g1=g1<<16;
				bdif1=((c3)&255)-((c4)&255);bdif1=bdif1<<14;b1=(c4)&255;b1=b1<<16;
				
				rdif2=((c5>>16)&255)-((c6>>16)&255);rdif2=rdif2<<14;r2=(c6>>16)&255;r2=r2<<16;
				gdif2=((c5>>8)&255)-((c6>>8)&255);gdif2=gdif2<<14;g2=(c6>>8)&255;g2=g2<<16;
				bdif2=((c5)&255)-((c6)&255);bdif2=bdif2<<14;b2=(c6)&255;b2=b2<<16;
				
				
				for(y=4*j*640+4*i;y<4*(1+j)*640+4*i;y+=640)
					{
					
					c1=((r1&0x00ff0000)|((g1>>8)&0x0000ff00)|((b1>>16)&0x000000ff))&0x00ffffff;r1+=rdif1;g1+=gdif1;b1+=bdif1;
					
					c2=((r2&0x00ff0000)|((g2>>8)&0x0000ff00)|((b2>>16)&0x000000ff))&0x00ffffff;r2+=rdif2;g2+=gdif2;b2+=bdif2;
					
					rdif=((c2>>16)&255)-((c1>>16)&255);
					rdif=rdif<<14;r=(c1>>16)&255;r=r<<16;
					
					gdif=((c2>>8)&255)-((c1>>8)&255);
					gdif=gdif<<14;g=(c1>>8)&255;g=g<<16;
					
					bdif=((c2)&255)-((c1)&255);
					bdif=bdif<<14;b=(c1)&255;b=b<<16;
					for(x=y;x<y+4;x++)
						{
						data2[x]=(r&0x00ff0000)|((g>>8)&0x0000ff00)|((b>>16)&0x000000ff);
						r+=rdif;g+=gdif;b+=bdif;
						}
					}
				}
			}
		}
	
	/**
	 * Same as scale8x for a 41x26 grid into 16x16 blocks; the shift of 12 divides each difference
	 * by 16.
	 */
	public static void scale16x(int data[],int data2[])
		{
		int x,y;
		int r1,g1,b1,rdif1,gdif1,bdif1;
		int r2,g2,b2,rdif2,gdif2,bdif2;
		int c1,c2,rdif,gdif,bdif,r,g,b;
		int c3,c4,c5,c6;
		
		
		for(int j=0;j<25;j++)
			{
			for(int i=0;i<40;i++)
				{
				c3=data[i+(1+j)*41];
				c4=data[i+j*41];
				c5=data[1+i+(1+j)*41];
				c6=data[1+i+j*41];
				
				rdif1=((c3>>16)&255)-((c4>>16)&255);rdif1=rdif1<<12;r1=(c4>>16)&255;r1=r1<<16;
				gdif1=((c3>>8)&255)-((c4>>8)&255);gdif1=gdif1<<12;g1=(c4>>8)&255;g1=g1<<16;
				bdif1=((c3)&255)-((c4)&255);bdif1=bdif1<<12;b1=(c4)&255;b1=b1<<16;
				
				rdif2=((c5>>16)&255)-((c6>>16)&255);rdif2=rdif2<<12;r2=(c6>>16)&255;r2=r2<<16;
				gdif2=((c5>>8)&255)-((c6>>8)&255);gdif2=gdif2<<12;g2=(c6>>8)&255;g2=g2<<16;
				bdif2=((c5)&255)-((c6)&255);bdif2=bdif2<<12;b2=(c6)&255;b2=b2<<16;
				
				
				for(y=16*j*640+16*i;y<16*(1+j)*640+16*i;y+=640)
					{
					
					c1=((r1&0x00ff0000)|((g1>>8)&0x0000ff00)|((b1>>16)&0x000000ff))&0x00ffffff;r1+=rdif1;g1+=gdif1;b1+=bdif1;
					
					c2=((r2&0x00ff0000)|((g2>>8)&0x0000ff00)|((b2>>16)&0x000000ff))&0x00ffffff;r2+=rdif2;g2+=gdif2;b2+=bdif2;
					
					rdif=((c2>>16)&255)-((c1>>16)&255);
					rdif=rdif<<12;r=(c1>>16)&255;r=r<<16;
					
					gdif=((c2>>8)&255)-((c1>>8)&255);
					gdif=gdif<<12;g=(c1>>8)&255;g=g<<16;
					
					bdif=((c2)&255)-((c1)&255);
					bdif=bdif<<12;b=(c1)&255;b=b<<16;
					for(x=y;x<y+16;x++)
						{
						data2[x]=(r&0x00ff0000)|((g>>8)&0x0000ff00)|((b>>16)&0x000000ff);
						r+=rdif;g+=gdif;b+=bdif;
						}
					}
				}
			}
		}
	
	/**
	 * Same interpolation as scale8x, but each pixel is added per channel into data2 with
	 * saturation instead of overwriting it.
	 */
	public static void scale8xAdd(int data[],int data2[])
		{
		int x,y;
		int r1,g1,b1,rdif1,gdif1,bdif1;
		int r2,g2,b2,rdif2,gdif2,bdif2;
		int c1,c2,rdif,gdif,bdif,r,g,b;
		int c3,c4,c5,c6;
		
		int col1,col2,ar,ag,ab;
		
		for(int j=0;j<50;j++)
			{
			for(int i=0;i<80;i++)
				{
				c3=data[i+(1+j)*81];
				c4=data[i+j*81];
				c5=data[1+i+(1+j)*81];
				c6=data[1+i+j*81];
				
				// Cells whose four corners all have zero RGB are skipped, leaving data2 there
				// untouched, including its top byte.
				if((c3&0x00ffffff)>0 || (c4&0x00ffffff)>0 || (c5&0x00ffffff)>0 || (c6&0x00ffffff)>0)
					{
					rdif1=((c3>>16)&255)-((c4>>16)&255);rdif1=rdif1<<13;r1=(c4>>16)&255;r1=r1<<16;
					gdif1=((c3>>8)&255)-((c4>>8)&255);gdif1=gdif1<<13;g1=(c4>>8)&255;g1=g1<<16;
					bdif1=((c3)&255)-((c4)&255);bdif1=bdif1<<13;b1=(c4)&255;b1=b1<<16;
					
					rdif2=((c5>>16)&255)-((c6>>16)&255);rdif2=rdif2<<13;r2=(c6>>16)&255;r2=r2<<16;
					gdif2=((c5>>8)&255)-((c6>>8)&255);gdif2=gdif2<<13;g2=(c6>>8)&255;g2=g2<<16;
					bdif2=((c5)&255)-((c6)&255);bdif2=bdif2<<13;b2=(c6)&255;b2=b2<<16;
					
					for(y=8*j*640+8*i;y<8*(1+j)*640+8*i;y+=640)
						{
						c1=((r1&0x00ff0000)|((g1>>8)&0x0000ff00)|((b1>>16)&0x000000ff))&0x00ffffff;r1+=rdif1;g1+=gdif1;b1+=bdif1;
						
						c2=((r2&0x00ff0000)|((g2>>8)&0x0000ff00)|((b2>>16)&0x000000ff))&0x00ffffff;r2+=rdif2;g2+=gdif2;b2+=bdif2;
						
						rdif=((c2>>16)&255)-((c1>>16)&255);
						rdif=rdif<<13;r=(c1>>16)&255;r=r<<16;
						
						gdif=((c2>>8)&255)-((c1>>8)&255);
						gdif=gdif<<13;g=(c1>>8)&255;g=g<<16;
						
						bdif=((c2)&255)-((c1)&255);
						bdif=bdif<<13;b=(c1)&255;b=b<<16;
						for(x=y;x<y+8;x++)
							{
							col1=(r&0x00ff0000)|((g>>8)&0x0000ff00)|((b>>16)&0x000000ff);r+=rdif;g+=gdif;b+=bdif;
							col2=data2[x];
							// Sums are clamped per channel, so 200+100 gives 255, and the rebuilt
							// pixel has a zero top byte.
							ar=((col1>>16)&255)+((col2>>16)&255);
							ag=((col1>>8)&255)+((col2>>8)&255);
							ab=(col1&255)+(col2&255);
							if(ar>255)ar=255;
							if(ag>255)ag=255;
							if(ab>255)ab=255;
							data2[x]=(ar<<16)|(ag<<8)|ab;
							}
						}
					}
				}
			}
		}
	
	/**
	 * The 41x26 grid, 16x16 block variant of scale8xAdd, with a shift of 12 for one sixteenth per
	 * step.
	 */
	public static void scale16xAdd(int data[],int data2[])
		{
		int x,y;
		int r1,g1,b1,rdif1,gdif1,bdif1;
		int r2,g2,b2,rdif2,gdif2,bdif2;
		int c1,c2,rdif,gdif,bdif,r,g,b;
		int c3,c4,c5,c6;
		
		int col1,col2,ar,ag,ab;
		
		for(int j=0;j<25;j++)
			{
			for(int i=0;i<40;i++)
				{
				c3=data[i+(1+j)*41];
				c4=data[i+j*41];
				c5=data[1+i+(1+j)*41];
				c6=data[1+i+j*41];
				
				// As in scale8xAdd, an all-black cell adds nothing, so its block is left
				// unchanged.
				if((c3&0x00ffffff)>0 || (c4&0x00ffffff)>0 || (c5&0x00ffffff)>0 || (c6&0x00ffffff)>0)
					{
					rdif1=((c3>>16)&255)-((c4>>16)&255);rdif1=rdif1<<12;r1=(c4>>16)&255;r1=r1<<16;
					gdif1=((c3>>8)&255)-((c4>>8)&255);gdif1=gdif1<<12;g1=(c4>>8)&255;g1=g1<<16;
					bdif1=((c3)&255)-((c4)&255);bdif1=bdif1<<12;b1=(c4)&255;b1=b1<<16;
					
					rdif2=((c5>>16)&255)-((c6>>16)&255);rdif2=rdif2<<12;r2=(c6>>16)&255;r2=r2<<16;
					gdif2=((c5>>8)&255)-((c6>>8)&255);gdif2=gdif2<<12;g2=(c6>>8)&255;g2=g2<<16;
					bdif2=((c5)&255)-((c6)&255);bdif2=bdif2<<12;b2=(c6)&255;b2=b2<<16;
					
					for(y=16*j*640+16*i;y<16*(1+j)*640+16*i;y+=640)
						{
						c1=((r1&0x00ff0000)|((g1>>8)&0x0000ff00)|((b1>>16)&0x000000ff))&0x00ffffff;r1+=rdif1;g1+=gdif1;b1+=bdif1;
						
						c2=((r2&0x00ff0000)|((g2>>8)&0x0000ff00)|((b2>>16)&0x000000ff))&0x00ffffff;r2+=rdif2;g2+=gdif2;b2+=bdif2;
						
						rdif=((c2>>16)&255)-((c1>>16)&255);
						rdif=rdif<<12;r=(c1>>16)&255;r=r<<16;
						
						gdif=((c2>>8)&255)-((c1>>8)&255);
						gdif=gdif<<12;g=(c1>>8)&255;g=g<<16;
						
						bdif=((c2)&255)-((c1)&255);
						bdif=bdif<<12;b=(c1)&255;b=b<<16;
						for(x=y;x<y+16;x++)
							{
							col1=(r&0x00ff0000)|((g>>8)&0x0000ff00)|((b>>16)&0x000000ff);r+=rdif;g+=gdif;b+=bdif;
							col2=data2[x];
							ar=((col1>>16)&255)+((col2>>16)&255);
							ag=((col1>>8)&255)+((col2>>8)&255);
							ab=(col1&255)+(col2&255);
							if(ar>255)ar=255;
							if(ag>255)ag=255;
							if(ab>255)ab=255;
							data2[x]=(ar<<16)|(ag<<8)|ab;
							}
						}
					}
				}
			}
		}
	
	
	
	}
