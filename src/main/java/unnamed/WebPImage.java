/*
 * Holds a parsed WebP image as unmodifiable views of the decoder's frame list and metadata map,
 * plus a memory estimate computed once in the constructor.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class WebPImage {
  public final int width, height, background, loopCount;
  private long fileSize;
  public final long estimatedSize;
  public final boolean animated;
  public final List<ImageFrame> frames;
  public final Map<String, byte[]> metadata;

  WebPImage(int w, int h, int bg, int loop, boolean anim, List<ImageFrame> frames, Map<String, byte[]> meta, long filesize) {
    width = w;
    height = h;
    background = bg;
    loopCount = loop;
    animated = anim;
    this.frames = Collections.unmodifiableList(frames);
    metadata = Collections.unmodifiableMap(meta);
    this.fileSize = filesize;
    // rough memory estimate: base overhead plus per-frame and per-metadata buffers
    long size = 4096 + 128L * frames.size();
    // The amounts match the decoder's budget charges: 128 per frame, 16 plus length per bitstream
    // or alpha copy, 144 plus length per metadata entry; one 1000-byte frame alone gives 4096 +
    // 128 + 16 + 1000 = 5240.
    for (var fr : frames) {
      size += 16L + fr.bitstream.length;
      if (fr.alpha != null) size += 16L + fr.alpha.length;
    }
    for (var entry : meta.values()) size += 144L + entry.length;
    estimatedSize = size;
  }
}
