/*
 * Parses a RIFF/WEBP container from an ImageInputStream into a WebPImage without decoding pixels.
 * decode checks the 12-byte header, reads the whole RIFF body into one array charged to a
 * MemoryBudget, then walks its top-level chunks with WebPChunkReader, using boolean flags to
 * enforce chunk order and uniqueness. Each ANMF payload gets a nested reader, and readDimensions
 * checks every VP8 or VP8L header against the declared sizes. After the loop, the VP8X flag bits
 * are cross-checked against the chunks actually seen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.IIOException;
import javax.imageio.stream.ImageInputStream;

public final class WebPDecoder {
  public static WebPImage decode(final ImageInputStream in, final WebpLimits lim) throws IOException {
    byte[] header = new byte[12];
    in.readFully(header);
    if (!readFourCc(header, 0).equals("RIFF") || !readFourCc(header, 8).equals("WEBP")) {
      throw new IIOException("Not a RIFF/WEBP file");
    }
    final long riffSize = readLE32(header, 4);
    // riffSize counts the WEBP tag plus all chunks, so it must be at least 4 and even; the body of
    // riffSize - 4 bytes must fit one int-sized array, and twice the body is tested against the
    // working-memory limit.
    if (riffSize < 4 || (riffSize & 1) != 0 || riffSize > 0xFFFF_FFF6L
        || riffSize + 8 > lim.maxChunkBytes || riffSize - 4 > Integer.MAX_VALUE - 8L
        || 2 * (riffSize - 4) > lim.maxWorkingMemory) {
      throw new IIOException("Invalid RIFF size or input exceeds configured limit");
    }
    final long available = in.length();
    // ImageInputStream.length() returns -1 when the length is unknown, which skips this check and
    // leaves truncation to an EOF from readFully.
    if (available >= 0 && riffSize - 4 > available - in.getStreamPosition()) {
      throw new IIOException("Truncated RIFF body");
    }

    MemoryBudget budget = new MemoryBudget(lim);
    budget.consume(riffSize - 4 + 4096L);
    // Example: riffSize 100 gives a 96-byte body whose index 0 is file byte 12; every chunk offset
    // below is relative to this array.
    byte[] data = new byte[(int) riffSize - 4];
    in.readFully(data);
    WebPChunkReader chunks = new WebPChunkReader(data, 0, data.length);

    int cw = 0;
    int ch = 0;
    int vp8xFlags = 0;
    int loop = 0;
    int bg = 0;
    boolean vp8x = false;
    boolean anim = false;
    boolean frame = false;
    boolean iccp = false;
    byte[] alph = null;
    long metaBytes = 0;
    List<ImageFrame> frames = new ArrayList<>();
    Map<String, byte[]> meta = new LinkedHashMap<>();

    // bit 0x02 of the VP8X flags marks an animated image
    while (chunks.hasMore()) {
      final WebPChunk chunk = chunks.nextChunk();
      switch (chunk.tag) {
        case "VP8X" -> {
          // A first chunk's payload starts at offset 8, right after its own header, so any other
          // offset means VP8X came later.
          if (vp8x || chunk.offset != 8) throw new IIOException("VP8X must be the first chunk");
          if (chunk.length < 10) throw new IIOException("Truncated VP8X");
          vp8x = true;
          vp8xFlags = data[chunk.offset] & 0xFF;
          // Canvas sizes are stored minus one in 24 bits after the flags byte and three reserved
          // bytes, giving 1 to 16777216.
          cw = readLE24(data, chunk.offset + 4) + 1;
          ch = readLE24(data, chunk.offset + 7) + 1;
          lim.pixelCount(cw, ch);
        }
        case "ICCP", "EXIF", "XMP " -> {
          if (chunk.tag.equals("ICCP")) {
            if (!vp8x || frame || anim || iccp) throw new IIOException("Misordered ICCP");
            iccp = true;
          }
          if (!vp8x) throw new IIOException("Metadata requires VP8X");
          // Duplicate EXIF or XMP chunks still count toward the metadata limit, but only the first
          // copy of each tag is kept.
          metaBytes += chunk.length;
          if (metaBytes > lim.maxMetadataBytes) throw new IIOException("Metadata limit exceeded");
          if (!meta.containsKey(chunk.tag)) {
            budget.consume(128);
            meta.put(chunk.tag, chunk.readData(data, budget));
          }
        }
        case "ANIM" -> {
          // Without the VP8X animation bit, ANIM is skipped silently; otherwise a 4-byte
          // background and 16-bit loop count are read.
          if ((vp8xFlags & 2) != 0) {
            if (anim || frame || chunk.length != 6) throw new IIOException("Invalid ANIM");
            anim = true;
            bg = (int) readLE32(data, chunk.offset);
            loop = (data[chunk.offset+4] & 0xFF) | ((data[chunk.offset+5] & 0xFF) << 8);
          }
        }
        case "ANMF" -> {
          if (!anim || (vp8xFlags & 2) == 0 || chunk.length < 16)
            throw new IIOException("Invalid ANMF order/header");
          if (frames.size() >= lim.maxFrames) throw new IIOException("Frame count limit exceeded");
          // Offsets are stored halved and sizes minus one, so raw x 5 means column 10 and raw
          // width 99 means 100 pixels; the canvas check uses long sums.
          int x = readLE24(data, chunk.offset) * 2;
          int y = readLE24(data, chunk.offset+3) * 2;
          int w = readLE24(data, chunk.offset+6) + 1;
          int h = readLE24(data, chunk.offset+9) + 1;
          int dur = readLE24(data, chunk.offset+12);
          int flags = data[chunk.offset+15] & 0xFF;
          lim.pixelCount(w, h);
          if (x + (long) w > cw || y + (long) h > ch) throw new IIOException("Frame outside canvas");
          budget.consume(128);
          // Sub-chunks start after the 16-byte frame header; an ALPH is accepted only before the
          // bitstream, and unknown sub-chunks are ignored.
          WebPChunkReader sub = new WebPChunkReader(data,
              chunk.offset+16, chunk.offset+chunk.length);
          byte[] a = null, b = null;
          boolean lossless = false;
          while (sub.hasMore()) {
            final WebPChunk sc = sub.nextChunk();
            if (sc.tag.equals("ALPH")) {
              if (a != null || b != null || sc.length <= 0)
                throw new IIOException("Invalid frame ALPH");
              a = sc.readData(data, budget);
            } else if (sc.tag.equals("VP8 ") || sc.tag.equals("VP8L")) {
              if (b != null) throw new IIOException("Multiple bitstreams in frame");
              lossless = sc.tag.equals("VP8L");
              b = sc.readData(data, budget);
              int[] d = readDimensions(b, lossless);
              lim.pixelCount(d[0], d[1]);
              if (d[0] != w || d[1] != h || (lossless && a != null))
                throw new IIOException("Invalid frame dimensions/alpha");
            }
          }
          if (b == null) throw new IIOException("Frame has no bitstream");
          // The two booleans come from ANMF flag bits 1 (true when clear) and 0 (true when set),
          // which WebP defines as the blending and disposal methods.
          frames.add(new ImageFrame(x, y, w, h, dur,
              (flags & 2) == 0, (flags & 1) != 0, lossless, b, a));
          frame = true;
        }
        case "ALPH" -> {
          if (!vp8x || (vp8xFlags & 2) != 0 || frame || alph != null || chunk.length <= 0)
            throw new IIOException("Misordered or duplicate ALPH");
          alph = chunk.readData(data, budget);
        }
        case "VP8L", "VP8 " -> {
          if ((vp8xFlags & 2) != 0 || frame)
            throw new IIOException("Unexpected image bitstream");
          budget.consume(128);
          byte[] bitstream = chunk.readData(data, budget);
          int[] d = readDimensions(bitstream, chunk.tag.equals("VP8L"));
          lim.pixelCount(d[0], d[1]);
          // With VP8X the bitstream must match the declared canvas; without it the bitstream alone
          // sets the canvas, and frame = true makes a second top-level bitstream fail above.
          if (vp8x && (cw != d[0] || ch != d[1]))
            throw new IIOException("Canvas/frame size mismatch");
          cw = d[0];
          ch = d[1];
          if (alph != null && chunk.tag.equals("VP8L"))
            throw new IIOException("ALPH with VP8L");
          frames.add(new ImageFrame(0, 0, cw, ch, 0, false, false,
              chunk.tag.equals("VP8L"), bitstream, alph));
          frame = true;
        }
        default -> {
        }
      }
    }
    // An animated file with frames but no ANIM chunk fails here, as does a file with no bitstream.
    if (!frame || ((vp8xFlags & 2) != 0 && !anim))
      throw new IIOException("Missing WebP image/animation");
    // Each flag must agree both ways: 0x20 with ICCP, 0x08 with EXIF, 0x04 with XMP; a set flag
    // without its chunk fails as well as the reverse.
    if (vp8x
        && ((((vp8xFlags & 0x20) != 0) != meta.containsKey("ICCP"))
            || (((vp8xFlags & 8) != 0) != meta.containsKey("EXIF"))
            || (((vp8xFlags & 4) != 0) != meta.containsKey("XMP ")))) {
      throw new IIOException("VP8X metadata flags disagree with chunks");
    }
    if (vp8x && alph != null && (vp8xFlags & 0x10) == 0)
      throw new IIOException("ALPH missing VP8X alpha flag");
    return new WebPImage(cw, ch, bg, loop, (vp8xFlags & 2) != 0,
        frames, meta, riffSize + 8);
  }

  private static int[] readDimensions(byte[] data, boolean lossless) throws IIOException {
    if (lossless) {
      Vp8lBitReader in = new Vp8lBitReader(data);
      // VP8L starts with byte 0x2F, then 14-bit width-1 and height-1, a discarded alpha hint bit,
      // and a 3-bit version that must be 0.
      if (in.readBits(8) != 0x2F) throw new IIOException("Invalid VP8L signature");
      int w = in.readBits(14) + 1, h = in.readBits(14) + 1;
      in.readBits(1);
      if (in.readBits(3) != 0) throw new IIOException("Unsupported VP8L version");
      return new int[] {w, h};
    }
    // A VP8 keyframe tag needs bit 0 clear, version at most 3 and the show bit set, followed by
    // start code 9D 01 2A.
    if (data.length < 10 || (data[0] & 1) != 0 || (data[0] & 0x10) == 0
        || ((data[0] >>> 1) & 7) > 3 || (data[3] & 0xFF) != 0x9D
        || data[4] != 1 || data[5] != 0x2A) {
      throw new IIOException("Invalid VP8 keyframe header");
    }
    final int partition = (data[0] & 0xFF) | ((data[1] & 0xFF) << 8)
        | ((data[2] & 0xFF) << 16);
    // Bits 5 and up of the 3-byte frame tag hold the first partition size, which must fit in the
    // bytes after the 10-byte header.
    if ((partition >>> 5) > data.length - 10)
      throw new IIOException("VP8 first partition exceeds chunk");
    int w = (data[6] & 0xFF) | ((data[7] & 0xFF) << 8);
    int h = (data[8] & 0xFF) | ((data[9] & 0xFF) << 8);
    // The top two bits of each field are a scaling code; masking leaves the 14-bit size, so 0x4280
    // gives 0x0280 = 640.
    w &= 0x3FFF;
    h &= 0x3FFF;
    if (w == 0 || h == 0)
      throw new IIOException("Zero VP8 dimensions");
    return new int[] {w, h};
  }

  /**
   * Returns long so all 32 bits stay unsigned: bytes FF FF FF FF give 4294967295, not -1.
   */
  public static long readLE32(byte[] data, int offset) {
    return (data[offset] & 0xFFL) | ((data[offset+1] & 0xFFL) << 8)
        | ((data[offset+2] & 0xFFL) << 16) | ((data[offset+3] & 0xFFL) << 24);
  }

  private static int readLE24(byte[] data, int offset) {
    return (data[offset] & 0xFF) | ((data[offset+1] & 0xFF) << 8) | ((data[offset+2] & 0xFF) << 16);
  }

  static String readFourCc(byte[] data, int offset) {
    return new String(data, offset, 4, StandardCharsets.US_ASCII);
  }
  public static void writeLE(ByteArrayOutputStream out, long v, int bytes) {
    for (int i = 0; i < bytes; i++) out.write((int) (v >>> (i * 8)) & 0xFF);
  }
}
