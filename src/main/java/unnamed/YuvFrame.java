/*
 * Converts padded YUV planes to opaque ARGB pixels at the visible size, upsampling chroma for each
 * pixel.
 */
package unnamed;

final class YuvFrame{
private int width,height;
private int yStride;
private int[]y,u,v;
YuvFrame(int width,int height,int yStride,int[]y,int[]u,int[]v){this.width=width;this.height=height;this.yStride=yStride;this.y=y;this.u=u;this.v=v;}
final int[]toRgb(CancellationToken token)throws WebpCancelledException{
token.throwIfCancelled();
int width=this.width,height=this.height;
int yStride=this.yStride;int[] y=this.y,u=this.u,v=this.v;

int[] argb=new int[width*height];
for(int py=0;py<height;py++)for(int px=0;px<width;px++){
if((px&1023)==0)token.throwIfCancelled();
int yv=y[py*yStride+px];
// Chroma dimensions round up, so a width of 5 has 3 chroma columns for edge clamping.
int uv=Vp8Decoder.upsampleChroma(u,yStride/2,(width+1)/2,(height+1)/2,px,py);
int vv=Vp8Decoder.upsampleChroma(v,yStride/2,(width+1)/2,(height+1)/2,px,py);
// Fixed-point conversion with 16 fractional bits: luma 235 with neutral chroma yields 255 on each
// channel, and luma 16 yields 0.
int c=76309*(yv-16),d=uv-128,e=vv-128;
int r=IntraPredictor.clampPixel(c+104597*e+0x8000>>16),g=IntraPredictor.clampPixel(c-25675*d-53279*e+0x8000>>16),b=IntraPredictor.clampPixel(c+132201*d+0x8000>>16);
argb[py*width+px]=0xff000000|(r<<16)|(g<<8)|b;
}
return argb;}
}
