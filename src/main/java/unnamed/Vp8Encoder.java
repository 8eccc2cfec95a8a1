/*
 * Encodes ARGB pixels as a lossy VP8 key frame. Pixels are edge-padded to whole macroblocks and
 * converted to YUV. Each macroblock is then analyzed to choose modes and coefficients, and
 * coefficient probabilities are tuned over all of those decisions. A first partition with the
 * frame header fields and all modes is written next, in the order Vp8FrameHeader reads them. A
 * single token partition of coefficients follows, and the frame tag and start code are placed in
 * front.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.IIOException;

public final class Vp8Encoder {
public static byte[] encode(int[]argb,int width,int height,float quality,int effort,WebpLimits limits,CancellationToken token)throws IIOException{
token.throwIfCancelled();int pixels=limits.pixelCount(width,height);
// 16383 is the largest value the 14-bit width and height fields can hold.
if(width>16383||height>16383||argb.length!=pixels||!Float.isFinite(quality)||quality<0||quality>1||effort<0||effort>6)throw new IllegalArgumentException("Invalid VP8 dimensions, pixels, quality or effort");
int mbWidth=(width+15)/16,mbHeight=(height+15)/16,paddedWidth=mbWidth<<4,paddedHeight=mbHeight<<4;long modeMemory=(long)paddedWidth*paddedHeight;
// Working memory is estimated at 32 bytes per padded pixel plus a fixed 4 MiB, and larger jobs are
// refused before allocation.
if(32L*modeMemory+0x400000L>limits.maxWorkingMemory)throw new IIOException("VP8 encoding working-memory limit exceeded");
// Quality 1 maps to quantizer index 0 and quality 0 maps to 127; quality 0.5 rounds 63.5 up to 64.
int qi=Math.round(127f*(1f-quality));int[][]source={new int[paddedWidth*paddedHeight],new int[paddedWidth*paddedHeight/4],new int[paddedWidth*paddedHeight/4]};
// Pixels outside the image repeat the last row or column. Luma uses fixed-point weights with 16
// fractional bits, so white gives 16 + 219 = 235.
for(int y=0;y<paddedHeight;y++)for(int x=0;x<paddedWidth;x++){if((x&1023)==0)token.throwIfCancelled();int p=argb[Math.min(y,height-1)*width+Math.min(x,width-1)],r=p>>>16&255,g=p>>>8&255,b=p&255;source[0][y*paddedWidth+x]=16+(16829*r+33039*g+6416*b+32768>>16);}
// Chroma is computed from the sum of each 2x2 block, so the shift is 18 instead of 16 and 131072
// rounds the result. Cancellation is checked every 1024 columns.
for(int y=0;y<paddedHeight;y+=2)for(int x=0;x<paddedWidth;x+=2){if((x&1023)==0)token.throwIfCancelled();int r=0,g=0,b=0;for(int yy=0;yy<2;yy++)for(int xx=0;xx<2;xx++){int p=argb[Math.min(y+yy,height-1)*width+Math.min(x+xx,width-1)];r+=p>>>16&255;g+=p>>>8&255;b+=p&255;}int idx=(y/2)*(paddedWidth/2)+x/2;source[1][idx]=128+(-9714*r-19071*g+28784*b+131072>>18);source[2][idx]=128+(28784*r-24103*g-4681*b+131072>>18);}
int[][]reconstructed={new int[(int)modeMemory],new int[(int)modeMemory/4],new int[(int)modeMemory/4]};MacroblockDecision[]decisions=new MacroblockDecision[mbWidth*mbHeight];MacroblockAnalyzer analyzer=new MacroblockAnalyzer(source,reconstructed,paddedWidth,qi,effort);
for(int my=0;my<mbHeight;my++)for(int mx=0;mx<mbWidth;mx++){token.throwIfCancelled();decisions[my*mbWidth+mx]=analyzer.analyze(mx,my);}
// The boolean passed is true from effort 2 up; the count of non-skipped macroblocks feeds the skip
// probability.
int[]probabilities=Vp8TokenEncoder.optimizeProbs(decisions,mbWidth,effort>=2,token);int notSkipped=0;for(MacroblockDecision decision:decisions)if(!decision.skip)notSkipped++;
// The skip probability is the share of non-skipped macroblocks scaled to 256 and clamped to
// 1..255, so 30 of 40 gives 192. Partition size is capped at both 2^28 - 1 and the chunk limit.
int skipProbability=Math.max(1,Math.min(255,(int)Math.round(256.0*notSkipped/decisions.length)));int maxPartitionBytes=(int)Math.min((1<<28)-1,limits.maxChunkBytes);
// The first partition's length must fit the frame tag's 19-bit field.
Vp8BoolEncoder control=new Vp8BoolEncoder(Math.min((1<<19)-1,maxPartitionBytes));
// Colour space and clamping type, both zero.
control.writeLiteral(0,2);control.writeLiteral(0,1);
// Writes segmentation off, the normal filter, a filter level of qi/6 (zero below 16) and sharpness
// 0.
control.writeLiteral(0,1);control.writeLiteral(qi<16?0:qi/6,6);control.writeLiteral(0,3);
// Writes no filter deltas, one token partition, the quantizer index, five absent quantizer deltas
// and the refresh-probabilities flag.
control.writeLiteral(0,1);control.writeLiteral(0,2);control.writeLiteral(qi,7);control.writeLiteral(0,5);control.writeLiteral(0,1);
// Only probabilities that differ from the defaults are sent, each after an update flag coded with
// its update probability.
for(int i=0;i<probabilities.length;i++){boolean update=probabilities[i]!=Vp8Tables.DEFAULT_PROBS[i];control.writeBool(update?1:0,Vp8Tables.UPDATE_PROBS[i]);if(update)control.writeLiteral(probabilities[i],8);}
control.writeLiteral(1,1);control.writeLiteral(skipProbability,8);
// modeBack maps whole-block luma modes to the subblock mode that neighbours see as context,
// matching the decoder.
int[]above=new int[mbWidth<<2],left=new int[4],modeBack={0,2,3,1};
// tree spells each subblock mode's code bits, and positions gives each bit's probability slot;
// mode 4 is 1,1,1,1,0 using slots 0, 1, 2, 3 and 6.
String[]tree={"0","10","110","11100","11110","111010","111011","111110","1111110","1111111"};int[][]positions={{0},{0,1},{0,1,2},{0,1,2,3,4},{0,1,2,3,6},{0,1,2,3,4,5},{0,1,2,3,4,5},{0,1,2,3,6,7},{0,1,2,3,6,7,8},{0,1,2,3,6,7,8}};
// The left context resets at each row start. Split luma (mode 4) is coded as a 0 with probability
// 145.
for(int i=0;i<decisions.length;i++){token.throwIfCancelled();int mx=i%mbWidth;if(mx==0)Arrays.fill(left,0);MacroblockDecision d=decisions[i];control.writeBool(d.skip?1:0,skipProbability);control.writeBool(d.lumaMode==4?0:1,145);
// Whole-block modes take two more bits and fill all four above and left context entries.
if(d.lumaMode!=4){control.writeBool(d.lumaMode/2,156);control.writeBool(d.lumaMode%2,d.lumaMode<2?163:128);Arrays.fill(above,mx<<2,(mx<<2)+4,modeBack[d.lumaMode]);Arrays.fill(left,modeBack[d.lumaMode]);}
else for(int by=0;by<4;by++)for(int bx=0;bx<4;bx++){int mode=d.subblockModes[(by<<2)+bx],context=(above[(mx<<2)+bx]*10+left[by])*9;for(int bit=0;bit<tree[mode].length();bit++)control.writeBool(tree[mode].charAt(bit)-'0',Vp8Tables.MODE_PROBS[context+positions[mode][bit]]);left[by]=mode;above[(mx<<2)+bx]=mode;}
// Chroma mode tree: a 0 bit gives mode 0, then 1, then 2 or 3.
control.writeBool(d.chromaMode==0?0:1,142);if(d.chromaMode!=0){control.writeBool(d.chromaMode==1?0:1,114);if(d.chromaMode>1)control.writeBool(d.chromaMode-2,183);}}
// The token partition uses the same tuned probabilities that were sent in the first partition.
byte[]firstPartition=control.finish();Vp8BoolEncoder tokenBytes=new Vp8BoolEncoder(maxPartitionBytes);Vp8TokenEncoder.encodeCoefficients(decisions,mbWidth,probabilities,tokenBytes,token);byte[]tokenPartition=tokenBytes.finish();
if(10L+firstPartition.length+tokenPartition.length>limits.maxChunkBytes)throw new IIOException("VP8 encoded output limit exceeded");
// Frame tag: key-frame bit 0, version 0, show-frame bit 16 and the first partition length shifted
// left by 5, so a 1000-byte partition gives 32016. The start code and 16-bit width and height
// follow.
ByteArrayOutputStream bytes=new ByteArrayOutputStream(10+firstPartition.length+tokenPartition.length);WebPDecoder.writeLE(bytes,16L+((long)firstPartition.length<<5),3);bytes.write(0x9D);bytes.write(1);bytes.write(0x2A);WebPDecoder.writeLE(bytes,width,2);WebPDecoder.writeLE(bytes,height,2);bytes.write(firstPartition,0,firstPartition.length);bytes.write(tokenPartition,0,tokenPartition.length);token.throwIfCancelled();return bytes.toByteArray();
}
/**
 * Adds the bit cost estimate of each of count values starting at offset.
 */
static double sumCost(int[]values,int offset,int count){double cost=0;for(int i=0;i<count;i++)cost+=Vp8Transform.bitCost(values[offset+i]);return cost;}
/**
 * Sum of squared differences over a size-by-size square at (x, y), accumulated in a long.
 */
static long sumSquaredError(int[]source,int[]reconstructed,int stride,int x,int y,int size){long error=0;for(int j=0;j<size;j++)for(int i=0;i<size;i++){int offset=(y+j)*stride+x+i;int delta=source[offset]-reconstructed[offset];error+=(long)delta*delta;}return error;}
/**
 * Copies a size-by-size square between a plane and a row-major block buffer; toPlane picks the
 * direction.
 */
private static void copyBlock(int[]plane,int stride,int x,int y,int size,int[]block,boolean toPlane){for(int row=0;row<size;row++){int source=(y+row)*stride+x;if(toPlane)System.arraycopy(block,row*size,plane,source,size);else System.arraycopy(plane,source,block,row*size,size);}}
}
