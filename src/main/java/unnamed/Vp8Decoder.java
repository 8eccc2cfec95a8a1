/*
 * Decodes a VP8 key frame into ARGB pixels. After the frame header is parsed, macroblock rows are
 * processed top to bottom. Each row's modes come from the control partition and its coefficients
 * come from the token partition assigned to that row. Each macroblock is predicted from already
 * rebuilt neighbours and then gets its residual added. Filter levels gathered along the way feed
 * the loop filter, which runs once every macroblock is rebuilt. The padded YUV planes are then
 * converted to RGB at the visible size.
 */
package unnamed;

import java.util.Objects;

import javax.imageio.IIOException;

public final class Vp8Decoder {
	private final WebpLimits limits;
public Vp8Decoder(WebpLimits limits){this.limits=Objects.requireNonNull(limits,"limits");}
public final int[] decode(byte[] data,int outputWidth,int outputHeight,CancellationToken token) throws IIOException{
token.throwIfCancelled();
Vp8FrameHeader header=new Vp8FrameHeader(data,limits);
// The expected size comes from the caller's container, so a bitstream that claims a different size
// is rejected instead of cropped.
if(header.width!=outputWidth||header.height!=outputHeight)throw new IIOException("VP8 dimensions disagree with container");
// Planes are padded to whole macroblocks: a width of 100 gives 7 macroblocks, a luma stride of 112
// and a chroma stride of 56.
int yWidth=header.mbWidth<<4,yHeight=header.mbHeight<<4;
long pixels=(long)yWidth*yHeight;
MemoryBudget memory=new MemoryBudget(limits);
// Reports an estimated working size to the budget before any plane is allocated.
memory.consume(pixels*12L+((long)header.mbWidth<<10)+65536L);
int[] yPlane=new int[(int)pixels],uPlane=new int[(int)pixels/4],vPlane=new int[(int)pixels/4];
// above keeps four subblock-mode contexts per macroblock column across rows; coefficients and dc
// are reused by every macroblock.
int[] above=new int[header.mbWidth<<2],coefficients=new int[400],dc=new int[16];
byte[] filterInfo=new byte[header.mbWidth*header.mbHeight];
Vp8TokenDecoder tokens=new Vp8TokenDecoder(header);
for(int my=0;my<header.mbHeight;my++){
// A row's modes are read before its coefficients, and the token left context is cleared at the
// start of each row.
MacroblockInfo[] row=header.parseModes(above,token);tokens.resetLeft();
// Rows rotate through the token partitions: with four partitions, row 5 reads from partition 1.
Vp8BoolDecoder tokenPartition=header.tokenPartitions[my%header.tokenPartitions.length];
for(int mx=0;mx<header.mbWidth;mx++){
token.throwIfCancelled();
MacroblockInfo b=row[mx];
boolean nonZero=tokens.readCoefficients(tokenPartition,b,mx,coefficients);
int filterLevel;
if(header.filterLevel==0)filterLevel=0;
else{
int level=header.filterLevel;
// With absolute deltas the segment value replaces the frame level; otherwise it is added to it.
if(header.segmentation)level=(header.absoluteDeltas?0:level)+header.segmentFilter[b.segment];
if(header.useFilterDeltas){
level+=header.refDeltas[0];
// Split-mode macroblocks also get the first mode delta. For example, level 40 with reference delta
// 2 and mode delta 4 gives 46 before it is clamped to 0..63.
if(b.lumaMode==4)level+=header.modeDeltas[0];
}
filterLevel=Math.max(0,Math.min(63,level));
}
// The low six bits keep the level; bit 64 flags macroblocks that have non-zero coefficients or use
// split prediction.
filterInfo[my*header.mbWidth+mx]=(byte)(filterLevel|(nonZero||b.lumaMode==4?64:0));
int[] factors=SubblockContext.forSegment(header,b.segment);
boolean whole=b.lumaMode!=4;
if(whole){
// For whole-block luma, the second-order block at coefficient 384 supplies the sixteen
// per-subblock DC values in dc.
InverseTransform.inverseWalsh(coefficients,384,factors[2],factors[3],dc);
IntraPredictor.predictBlock(yPlane,yWidth,mx<<4,my<<4,16,b.lumaMode);
}
for(int block=0;block<16;block++){
int x=(mx<<4)+((block%4)<<2),y=(my<<4)+((block/4)<<2);
// Split mode predicts each 4x4 subblock just before its residual is added, so later subblocks see
// rebuilt neighbours.
if(!whole)IntraPredictor.predictSubblock(yPlane,yWidth,x,y,b.subblockModes[block]);
int base=block<<4;
InverseTransform.addResidual(coefficients,base,factors[0],factors[1],whole,dc[block],yPlane,yWidth,x,y);
}
for(int plane=0;plane<2;plane++){
int[]dst=plane==0?uPlane:vPlane;
IntraPredictor.predictBlock(dst,yWidth/2,mx<<3,my<<3,8,b.chromaMode);
// Shift binds looser than addition, so the offset is (16 + 4*plane + sub) * 16; V subblock 2
// starts at 352.
for(int sub=0;sub<4;sub++)InverseTransform.addResidual(coefficients,16+(plane<<2)+sub<<4,factors[4],factors[5],false,0,dst,yWidth/2,(mx<<3)+((sub%2)<<2),(my<<3)+((sub/2)<<2));
}
}}
// The chroma planes are filtered only when the normal filter is selected.
LoopFilter.filterFrame(yPlane,yWidth,header.mbWidth,header.mbHeight,16,filterInfo,header.simpleFilter,header.sharpness,token);
if(!header.simpleFilter){
LoopFilter.filterFrame(uPlane,yWidth/2,header.mbWidth,header.mbHeight,8,filterInfo,false,header.sharpness,token);
LoopFilter.filterFrame(vPlane,yWidth/2,header.mbWidth,header.mbHeight,8,filterInfo,false,header.sharpness,token);
}
return new YuvFrame(header.width,header.height,yWidth,yPlane,uPlane,vPlane).toRgb(token);
}
/**
 * Interpolates chroma at luma position (x, y) with weights 9, 3, 3 and 1. The weights apply to the
 * nearest chroma sample and its neighbours toward the pixel's side, clamped at the plane edges.
 * For x = 5 the columns are 2 and 3; for x = 4 they are 2 and 1. The weights sum to 16 and the +8
 * rounds.
 */
static int upsampleChroma(int[] plane,int stride,int chromaWidth,int chromaHeight,int x,int y){
int cx=x/2,cy=y/2,ox=cx+((x&1)==0?-1:1),oy=cy+((y&1)==0?-1:1);
ox=Math.max(0,Math.min(chromaWidth-1,ox));oy=Math.max(0,Math.min(chromaHeight-1,oy));
return(9*plane[cy*stride+cx]+3*plane[cy*stride+ox]+3*plane[oy*stride+cx]+plane[oy*stride+ox]+8)/16;
}
}
