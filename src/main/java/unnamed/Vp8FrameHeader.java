/*
 * Parses a VP8 key-frame header and keeps the control-partition decoder open so macroblock modes
 * can be read later. The constructor checks the frame tag, start code and sizes. It then reads
 * segmentation, loop-filter, quantizer and probability settings and splits the rest of the data
 * into token-partition decoders. parseModes must then be called once per macroblock row, top to
 * bottom, because it reads in sequence from that same decoder and updates the caller's above
 * context.
 */
package unnamed;

import java.util.Arrays;

import javax.imageio.IIOException;

final class Vp8FrameHeader {
final int width,height,mbWidth,mbHeight;
private int version;
private Vp8BoolDecoder controlDecoder;
final Vp8BoolDecoder[] tokenPartitions;
/**
 * Coefficient probabilities start from the defaults and are overwritten by any updates in the
 * header.
 */
final int[]probs=Vp8Tables.DEFAULT_PROBS.clone();
/**
 * Segment-map tree probabilities; any value not sent stays 255.
 */
private int[]segmentProbs={255,255,255};
final int[]segmentQuant=new int[4],segmentFilter=new int[4];
final int[]refDeltas=new int[4],modeDeltas=new int[4];
final int[]qDeltas=new int[5];
final boolean segmentation;
private boolean updateSegmentMap;
final boolean absoluteDeltas,simpleFilter;
final boolean useFilterDeltas;
private boolean hasSkipProb;
final int filterLevel,sharpness,quantIndex;
private int skipProb;

Vp8FrameHeader(byte[] data,WebpLimits limits)throws IIOException{
// Eleven bytes is the minimum: the ten-byte prefix plus a control partition of at least one byte.
if(data.length>limits.maxChunkBytes||data.length<11)throw new IIOException("Invalid VP8 input length");
// Tag bit 0 must be 0 for a key frame; bits 1-3 hold the version, bit 4 the show flag and bits 5
// up the first partition length.
int tag=readLittleEndian(data,0,3);if((tag&1)!=0)throw new IIOException("WebP requires a VP8 key frame");version=(tag>>>1)&7;if(version>3||(tag&16)==0)throw new IIOException("Unsupported VP8 version or invisible frame");
// Width and height keep their low 14 bits; the top two bits are dropped.
if(readLittleEndian(data,3,3)!=0x2A019D)throw new IIOException("Invalid VP8 start code");width=readLittleEndian(data,6,2)&0x3FFF;height=readLittleEndian(data,8,2)&0x3FFF;
// The control partition must fit after the ten-byte prefix.
limits.pixelCount(width,height);mbWidth=(width+15)/16;mbHeight=(height+15)/16;int firstLength=tag>>>5;if(firstLength<=0||firstLength>data.length-10)throw new IIOException("Invalid VP8 control partition length");
controlDecoder=new Vp8BoolDecoder(data,10,firstLength);
// Colour space must be 0; the clamping bit is read and ignored.
if(controlDecoder.readBool(128)!=0)throw new IIOException("Reserved VP8 color space");controlDecoder.readBool(128);
segmentation=readFlag();boolean updateMap=false,useAbsolute=false;
// When segment data is updated, four quantizer values and four filter values are read, and any
// absent value becomes 0.
if(segmentation){updateMap=readFlag();boolean update=readFlag();if(update){useAbsolute=readFlag();for(int i=0;i<4;i++)segmentQuant[i]=readOptionalSigned(7);for(int i=0;i<4;i++)segmentFilter[i]=readOptionalSigned(6);}
// Map probabilities are read only with a map update.
if(updateMap)for(int i=0;i<3;i++)segmentProbs[i]=readFlag()?controlDecoder.readLiteral(8):255;}
updateSegmentMap=updateMap;absoluteDeltas=useAbsolute;
simpleFilter=readFlag();filterLevel=controlDecoder.readLiteral(6);sharpness=controlDecoder.readLiteral(3);useFilterDeltas=readFlag();
// Deltas are read only when an update flag follows an enabled delta flag; otherwise they stay 0.
if(useFilterDeltas&&readFlag()){for(int i=0;i<4;i++)refDeltas[i]=readOptionalSigned(6);for(int i=0;i<4;i++)modeDeltas[i]=readOptionalSigned(6);}
// The partition count is 1, 2, 4 or 8; the trailing refresh flag is read and discarded.
int coefficientPartitions=1<<controlDecoder.readLiteral(2);quantIndex=controlDecoder.readLiteral(7);for(int i=0;i<5;i++)qDeltas[i]=readOptionalSigned(4);readFlag();
for(int i=0;i<probs.length;i++)if(controlDecoder.readBool(Vp8Tables.UPDATE_PROBS[i])!=0)probs[i]=controlDecoder.readLiteral(8);
// Without a skip probability, no macroblock is marked skipped.
hasSkipProb=readFlag();skipProb=hasSkipProb?controlDecoder.readLiteral(8):0;
// Sizes for all but the last token partition are 3-byte values right after the first partition, so
// four partitions use nine bytes.
tokenPartitions=new Vp8BoolDecoder[coefficientPartitions];int offset=10+firstLength,sizeOffset=offset;offset+=3*(coefficientPartitions-1);if(offset>data.length)throw new IIOException("Truncated VP8 token partition sizes");
// The last partition takes whatever bytes remain; an empty or overrunning partition is rejected.
for(int i=0;i<coefficientPartitions;i++){int length=i+1==coefficientPartitions?data.length-offset:readLittleEndian(data,sizeOffset+3*i,3);if(length<=0||length>data.length-offset)throw new IIOException("Invalid VP8 token partition length");tokenPartitions[i]=new Vp8BoolDecoder(data,offset,length);offset+=length;}}

/**
 * above needs four entries per macroblock column and carries subblock contexts between rows; left
 * starts at 0 for each row.
 */
final MacroblockInfo[]parseModes(int[]above,CancellationToken token)throws IIOException{
if(above.length!=mbWidth<<2)throw new IllegalArgumentException("Wrong mode context width");int[]left=new int[4];MacroblockInfo[]row=new MacroblockInfo[mbWidth];int[]back={0,2,3,1};
for(int mx=0;mx<mbWidth;mx++){token.throwIfCancelled();MacroblockInfo info=new MacroblockInfo();row[mx]=info;
// The first bit picks a segment pair and the second uses that pair's probability, so bits 1 then 0
// give segment 2. Without a map update the segment stays 0.
if(updateSegmentMap){int high=controlDecoder.readBool(segmentProbs[0]);info.segment=2*high+controlDecoder.readBool(segmentProbs[high+1]);}
info.skip=hasSkipProb&&controlDecoder.readBool(skipProb)!=0;
// A 0 with probability 145 means split mode 4; otherwise two bits pick modes 0-3, and their mapped
// subblock mode fills the contexts.
if(controlDecoder.readBool(145)==0)info.lumaMode=4;else{int bit=controlDecoder.readBool(156)!=0?2:0;info.lumaMode=bit+controlDecoder.readBool(bit==0?163:128);}
// The context index is (above*10 + left)*9, with nine probabilities per pair, so above 2 and left
// 3 gives 207.
if(info.lumaMode==4)for(int by=0;by<4;by++)for(int bx=0;bx<4;bx++){int context=(above[(mx<<2)+bx]*10+left[by])*9,mode;int[]p=Vp8Tables.MODE_PROBS;
if(controlDecoder.readBool(p[context])==0)mode=0;else if(controlDecoder.readBool(p[context+1])==0)mode=1;else if(controlDecoder.readBool(p[context+2])==0)mode=2;
else if(controlDecoder.readBool(p[context+3])==0)mode=controlDecoder.readBool(p[context+4])==0?3:5+controlDecoder.readBool(p[context+5]);
else if(controlDecoder.readBool(p[context+6])==0)mode=4;else if(controlDecoder.readBool(p[context+7])==0)mode=7;else mode=8+controlDecoder.readBool(p[context+8]);
info.subblockModes[(by<<2)+bx]=mode;above[(mx<<2)+bx]=mode;left[by]=mode;}
else{int mode=back[info.lumaMode];Arrays.fill(above,mx<<2,(mx<<2)+4,mode);Arrays.fill(left,mode);Arrays.fill(info.subblockModes,mode);}
if(controlDecoder.readBool(142)==0)info.chromaMode=0;else if(controlDecoder.readBool(114)==0)info.chromaMode=1;else{info.chromaMode=2+controlDecoder.readBool(183);}}return row;}

private boolean readFlag() throws IIOException{return controlDecoder.readBool(128)!=0;}
/**
 * Reads a presence flag, then a signed value of the given width; gives 0 when the value is absent.
 */
private int readOptionalSigned(int bits) throws IIOException{return readFlag()?controlDecoder.readSigned(bits):0;}
/**
 * Builds the value from bytes in low-byte-first order.
 */
private static int readLittleEndian(byte[]data,int offset,int bytes){int value=0;for(int i=0;i<bytes;i++)value|=(data[offset+i]&0xFF)<<(8*i);return value;}
}
