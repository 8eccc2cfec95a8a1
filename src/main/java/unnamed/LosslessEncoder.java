/*
 * Encodes ARGB pixels as a VP8L bitstream by building several complete candidate bitstreams and
 * keeping the shortest. encodeBest checks the input and the working-memory estimate. It then calls
 * encodeWithTransform for the direct, subtract-green, predictor and cross-color variants and
 * encodePalette for a color-indexed variant, each gated by effort. Every candidate starts with
 * newHeader, writes its transforms with their side images, then writes the main image.
 * writeImageData codes each image in two passes: first it picks backward references, cache hits
 * and literals while counting symbols, then it writes prefix codes built from those counts
 * followed by the symbols.
 */
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.IIOException;

/// Encodes ARGB pixels as a VP8L bitstream.
///
/// Depending on the effort, `encode` tries direct ARGB coding, a palette when
/// the image contains 256 or fewer colors, and subtract-green, predictor and
/// cross-color variants, and returns whichever bitstream is smallest.
/// Backward references and a color cache reduce the size.
public final class LosslessEncoder
{
  public static byte[] encode( final int[] argb, final int width, final int height, final int effort, final WebpLimits params, final CancellationToken token ) throws IIOException
  {
    final byte[] encoded = encodeBest( argb, width, height, effort, params, token );
    // The size cap applies only to the chosen bitstream.
    if ( encoded.length > params.maxChunkBytes ) throw new IIOException( "Lossless encoded output limit exceeded" );
    return encoded;
  }

  static byte[] encodeBest( final int[] argb, final int width, final int height, final int effort, final WebpLimits params, final CancellationToken token ) throws IIOException
  {
    token.throwIfCancelled();
    final int pixelCount = params.pixelCount( width, height );
    // The header stores width - 1 and height - 1 in 14 bits each, so 16384 is the largest side;
    // effort must be 0..6.
    if ( width > 16384 || height > 16384 || argb.length != pixelCount || effort < 0 || effort > 6 )
      throw new IllegalArgumentException( "Invalid lossless input or effort" );
    // Estimates 60 bytes per pixel plus 4 MiB of fixed tables; e.g. a 1000x1000 image needs
    // 64194304 bytes of allowance.
    if ( 60L * pixelCount + 4194304L > params.maxWorkingMemory )
      throw new IIOException( "Encoding working-memory limit exceeded" );
    boolean transparent = false;
    // Stops at the first pixel whose alpha is not 255; the result only sets the header's alpha
    // bit.
    for ( int i = 0; i < argb.length; i++ )
    {
      if ( ( i & 0x3ff ) == 0 ) token.throwIfCancelled();
      if ( ( argb[ i ] >>> 24 ) != 255 )
      {
        transparent = true;
        break;
      }
    }
    // The direct candidate is always built; effort adds palette at 1, subtract-green at 2,
    // predictor at 3, subtract-green plus predictor at 4 and cross-color plus predictor at 5, and
    // ties keep the earlier candidate.
    byte[] best = encodeWithTransform( argb, width, height, effort, transparent, 0, token );
    if ( effort > 0 )
    {
      final byte[] palette = encodePalette( argb, width, height, effort, transparent, token );
      // A null palette means more than 256 distinct colors.
      if ( palette != null && palette.length < best.length ) best = palette;
    }
    if ( effort >= 2 )
    {
      final byte[] subtractGreen = encodeWithTransform( argb, width, height, effort, transparent, 1, token );
      if ( subtractGreen.length < best.length ) best = subtractGreen;
    }
    if ( effort >= 3 )
    {
      final byte[] predictor = encodeWithTransform( argb, width, height, effort, transparent, 2, token );
      if ( predictor.length < best.length ) best = predictor;
    }
    if ( effort >= 4 )
    {
      final byte[] subtractGreensdsf = encodeWithTransform( argb, width, height, effort, transparent, 3, token );
      if ( subtractGreensdsf.length < best.length ) best = subtractGreensdsf;
    }
    if ( effort >= 5 )
    {
      final byte[] crossColor = encodeWithTransform( argb, width, height, effort, transparent, 4, token );
      if ( crossColor.length < best.length ) best = crossColor;
    }
    token.throwIfCancelled();
    return best;
  }

  /// The 40-bit VP8L header shared by every candidate.
  private static BitWriter newHeader( final int width, final int height, final boolean alpha )
  {
    final BitWriter header = new BitWriter();
    header.writeBits( 47, 8 ); // VP8L signature.
    // Dimensions are stored minus one, so a 1x1 image writes two zero fields.
    header.writeBits( width - 1, 14 );
    header.writeBits( height - 1, 14 );
    header.writeBits( alpha ? 1 : 0, 1 );
    header.writeBits( 0, 3 ); // Version.
    return header;
  }

  /// Encodes one candidate.
  ///
  /// Mode 0 codes the pixels directly, 1 applies subtract-green, 2 the
  /// predictor, 3 subtract-green followed by the predictor and 4 cross-color
  /// followed by the predictor.
  private static byte[] encodeWithTransform( final int[] argb, final int width, final int height, final int effort, final boolean alpha, final int mode, final CancellationToken token ) throws IIOException
  {
    token.throwIfCancelled();
    final BitWriter header = newHeader( width, height, alpha );
    int[] transformed = argb;
    if ( mode == 1 || mode == 3 )
    {
      // Each transform is a present bit followed by its 2-bit type, as the decoder's loop reads
      // it.
      header.writeBits( 1, 1 );
      header.writeBits( 2, 2 ); // Subtract-green.
      // Cloned so that argb stays unchanged for the later candidates.
      transformed = argb.clone();
      for ( int i = 0; i < transformed.length; i++ )
      {
        if ( ( i & 0x3ff ) == 0 ) token.throwIfCancelled();
        transformed[ i ] = PixelMath.greenToRedBlue( transformed[ i ], false );
      }
    }
    if ( mode == 4 )
    {
      header.writeBits( 1, 1 );
      header.writeBits( 1, 2 ); // Cross-color.
      // Three means block bits 3 + 2 = 5, the 32x32 blocks used below.
      header.writeBits( 3, 3 );
      final int blocksX = LosslessImageReader.ceilShift( width, 5 ); // 32x32 blocks.
      final int blocksY = LosslessImageReader.ceilShift( height, 5 );
      final int holf[] = new int[ blocksX * blocksY ];
      transformed = argb.clone(); // Original image
      for ( int by = 0; by < blocksY; by++ )
      {
        for ( int bx = 0; bx < blocksX; bx++ )
        {
          token.throwIfCancelled();
          long green = 0;
          long red = 0;
          long blue = 0;
          // Blocks at the right and bottom edges are clipped to the image.
          for ( int y = by << 5; y < Math.min( height, ( by << 5 ) + 32 ); y++ )
          {
            for ( int x = bx << 5; x < Math.min( width, ( bx << 5 ) + 32 ); x++ )
            {
              final int pixel = argb[ y * width + x ];
              // Channels are read as signed bytes, so values above 127 count as negative.
              final byte g = (byte) ( pixel >>> 8 );
              green += g * g;
              red += g * (byte) ( pixel >>> 16 );
              blue += g * (byte) pixel;
            }
          }
          // Least-squares slope of red against green, scaled by 32 to match the >> 5 in
          // colorTransform, then rounded and clamped to a signed byte; e.g. a red sum of 64 over a
          // green sum of 128 gives 16, and a block with no green energy gets 0.
          final int red_to_green = green == 0 ? 0 : (int) Math.max( -128, Math.min( 127, Math.round( 32d * red / green ) ) );
          final int blue_to_green = green == 0 ? 0 : (int) Math.max( -128, Math.min( 127, Math.round( 32d * blue / green ) ) );
          // red_to_green goes in byte 0, which colorTransform uses for the green-to-red delta, and
          // blue_to_green goes in byte 1; byte 2, the red-to-blue multiplier, stays 0.
          holf[ by * blocksX + bx ] = 0xff000000 | ( blue_to_green & 0xff ) << 8 | ( red_to_green & 0xff );
        }
      }

      // The multiplier image follows its transform header as a side image, where the decoder reads
      // it.
      writeImageData( header, holf, blocksX, false, effort, 0, token );
      for ( int i = 0; i < transformed.length; i++ )
      {
        if ( ( i & 0x3ff ) == 0 )
        {
          token.throwIfCancelled();
        }
        final int h = holf[ ( i / width >> 5 ) * blocksX + ( i % width >> 5 ) ];
        // With add false the green-derived deltas are subtracted, and the decoder adds them back.
        transformed[ i ] = PixelMath.colorTransform( transformed[ i ], h, false );
      }

    }

    // Runs after the other transforms, so it predicts from their output; because it is written
    // last, the decoder undoes it first.
    if ( mode >= 2 )
    {
      header.writeBits( 1, 1 );
      header.writeBits( 0, 2 ); // Predictor.
      header.writeBits( 3, 3 ); // 32x32 blocks.
      final int blocksX = LosslessImageReader.ceilShift( width, 5 );
      final int blocksY = LosslessImageReader.ceilShift( height, 5 );
      final int[] modes = new int[ blocksX * blocksY ];
      final int[] residuals = new int[ transformed.length ];
      for ( int by = 0; by < blocksY; by++ )
      {
        for ( int bx = 0; bx < blocksX; bx++ )
        {
          long bestScore = Long.MAX_VALUE;
          int bestMode = 0;
          for ( int candidate = 0; candidate < 14; candidate++ )
          {
            token.throwIfCancelled();
            long score = 0;
            for ( int y = by << 5; y < Math.min( height, ( by << 5 ) + 32 ); y++ )
            {
              for ( int x = bx << 5; x < Math.min( width, ( bx << 5 ) + 32 ); x++ )
              {
                final int index = y * width + x;
                // Prediction reads the unmodified values in transformed, which are the pixels the
                // decoder will already have restored when it predicts.
                final int residual = PixelMath.subtractArgb( transformed[ index ], PixelMath.predictorValue( transformed, width, index, candidate ) );
                for ( int channel = 0; channel < 32; channel += 8 )
                {
                  final int value = residual >>> channel & 0xff;
                  // Scores each channel residual by its distance from zero modulo 256; e.g. 250
                  // and 6 both score 6.
                  score += Math.min( value, 256 - value );
                }
              }
            }
            // The strict comparison keeps the lowest mode number on ties.
            if ( score < bestScore )
            {
              bestScore = score;
              bestMode = candidate;
            }
          }
          // The mode goes in the green byte, where the decoder reads it.
          modes[ by * blocksX + bx ] = 0xff000000 | bestMode << 8;
        }
      }
      writeImageData( header, modes, blocksX, false, effort, 0, token );
      for ( int i = 0; i < transformed.length; i++ )
      {
        if ( ( i & 0x3ff ) == 0 )
        {
          token.throwIfCancelled();
        }
        final int predictor = modes[ ( i / width >> 5 ) * blocksX + ( i % width >> 5 ) ] >>> 8 & 0xff;
        residuals[ i ] = PixelMath.subtractArgb( transformed[ i ], PixelMath.predictorValue( transformed, width, i, predictor ) );
      }
      // residuals is a separate buffer because the predictions above had to see the unpredicted
      // neighbors.
      transformed = residuals;
    }
    header.writeBits( 0, 1 ); // No more transforms.
    // Only the main image uses a color cache: 64 entries (6 bits) from effort 2, none below.
    writeImageData( header, transformed, width, true, effort, effort >= 2 ? 6 : 0, token );
    return header.toByteArray();
  }

  private static byte[] encodePalette( final int[] argb, final int width, final int height, final int effort, final boolean alpha, final CancellationToken token ) throws IIOException
  {
    // Insertion order is kept, so each color's index is the order of its first appearance.
    final Map< Integer, Integer > paletteIndex = new LinkedHashMap<>();
    int counter = 0;
    for ( final int pixel : argb )
    {
      if ( ( counter++ & 0x3ff ) == 0 ) token.throwIfCancelled();
      if ( !paletteIndex.containsKey( pixel ) )
      {
        // Gives up as soon as a 257th color appears.
        if ( paletteIndex.size() == 256 ) return null;
        paletteIndex.put( pixel, paletteIndex.size() );
      }
    }
    final int count = paletteIndex.size();
    // Same packing choice as the decoder: up to 2 colors pack 8 per pixel, up to 4 pack 4, up to
    // 16 pack 2, and otherwise 1.
    final int bits = count <= 2 ? 3 : count <= 4 ? 2 : count <= 16 ? 1 : 0;
    final int xSize = LosslessImageReader.ceilShift( width, bits );
    int pixelsPerByte = 1 << bits;
    final int bitsPerIndex = 8 / pixelsPerByte;
    final int[] packed = new int[ xSize * height ];
    // Packed pixels are opaque black apart from the indices ORed into green.
    Arrays.fill( packed, 0xff000000 );
    for ( int y = 0; y < height; y++ )
    {
      for ( int x = 0; x < width; x++ )
      {
        if ( ( x & 0x3ff ) == 0 ) token.throwIfCancelled();
        // The shift is 8 plus the slot times the index width, because + binds tighter than <<;
        // e.g. with bits 2, x 6 goes to packed column 1 at shift 8 + 2 * 2 = 12.
        packed[ y * xSize + ( x >> bits ) ] |= paletteIndex.get( argb[ y * width + x ] ) << 8 + ( x & ( 1 << bits ) - 1 ) * bitsPerIndex;
      }
    }
    final int[] table = new int[ count ];
    int previous = 0, at = 0;
    for ( final int pixel : paletteIndex.keySet() )
    {
      // Each entry is the per-channel difference from the previous color, with the first taken
      // against 0, and the decoder undoes this by adding entries cumulatively.
      table[ at++ ] = PixelMath.subtractArgb( pixel, previous );
      previous = pixel;
    }
    final BitWriter header = newHeader( width, height, alpha );
    header.writeBits( 1, 1 );
    header.writeBits( 3, 2 ); // Color indexing.
    header.writeBits( count - 1, 8 );
    // The table is written as a count-by-1 image without a meta image or cache.
    writeImageData( header, table, count, false, effort, 0, token );
    header.writeBits( 0, 1 );
    writeImageData( header, packed, xSize, true, effort, 0, token );
    return header.toByteArray();
  }

  private static int hashPixelTriple( final int[] pixels, final int index )
  {
    // Mixes three consecutive pixels with multipliers and keeps 16 bits from the upper half,
    // indexing hashHead; callers keep index + 2 in range.
    final int hash = pixels[ index ] * 1663821227 ^ pixels[ index + 1 ] * -2062189835 ^ pixels[ index + 2 ] * 1492356589;
    return hash >>> 16 & 0xffff;
  }

  /// Writes one entropy-coded image: backward references found through a
  /// hash chain, color cache hits and literals, preceded by their prefix codes.
  private static void writeImageData( final BitWriter writer, final int[] pixels, final int xSize, final boolean green, final int effort, final int colorCacheBits, final CancellationToken token ) throws IIOException
  {
    token.throwIfCancelled();
    // Writes the cache flag and size, then for the main image a zero meta-image bit, in the order
    // the decoder reads them.
    writer.writeBits( colorCacheBits == 0 ? 0 : 1, 1 );
    if ( colorCacheBits != 0 ) writer.writeBits( colorCacheBits, 4 );
    if ( green ) writer.writeBits( 0, 1 ); // No metadata Huffman image.
    // Per start position, length > 0 with dist marks a backward reference, length < 0 marks a
    // cache hit as -(cache index + 1), and 0 marks a literal.
    final int[] dist = new int[ pixels.length ];
    final int[] length = new int[ pixels.length ];
    final int[] colorCache = colorCacheBits == 0 ? null : new int[ 1 << colorCacheBits ];
    // hashHead maps a triple hash to its latest position, and hashPrev, indexed by position modulo
    // 65536, links each position to the previous one with the same hash.
    final int[] hashHead = new int[ 1 << 16 ];
    final int[] hashPrev = new int[ 1 << 16 ];
    Arrays.fill( hashHead, -1 );
    Arrays.fill( hashPrev, -1 );
    final int[][] histogram = new int[][] {
      new int[ 280 + ( colorCache == null ? 0 : colorCache.length ) ], new int[ 256 ], new int[ 256 ], new int[ 256 ], new int[ 40 ]
    };
    // Chain steps per position are 2^effort, e.g. 64 at effort 6; effort 0 turns matching off.
    final int searchLimit = effort == 0 ? 0 : 1 << effort;
    int step = 1, counter = 0;
    for ( int i = 0; i < pixels.length; i += step )
    {
      if ( ( counter++ & 0x3f ) == 0 ) token.throwIfCancelled();
      int bestLength = 0;
      int bestDistance = 0;
      if ( searchLimit > 0 && i + 2 < pixels.length )
      {
        int candidate = hashHead[ hashPixelTriple( pixels, i ) ];
        int attempts = 0;
        // Matches are capped at 4096 pixels and at the end of the image.
        final int maxLength = Math.min( 4096, pixels.length - i );
        // The 65536-pixel window matches the hashPrev ring size, so links older than that are
        // never followed.
        while ( candidate >= 0 && candidate < i && i - candidate < 65536 && attempts++ < searchLimit )
        {
          if ( ( attempts & 0xf ) == 0 ) token.throwIfCancelled();
          if ( pixels[ candidate ] == pixels[ i ] && pixels[ candidate + 1 ] == pixels[ i + 1 ] && pixels[ candidate + 2 ] == pixels[ i + 2 ] )
          {
            int currentLength = 3;
            while ( currentLength < maxLength && pixels[ candidate + currentLength ] == pixels[ i + currentLength ] ) currentLength++;
            if ( currentLength > bestLength )
            {
              bestLength = currentLength;
              bestDistance = i - candidate;
            }
            if ( currentLength == maxLength ) break;
          }
          final int previous = hashPrev[ candidate & 0xffff ];
          // A link that does not point to an earlier position means a newer position has
          // overwritten the slot, so the chain ends.
          if ( previous >= candidate ) break;
          candidate = previous;
        }
      }
      step = 1;
      // Matches shorter than three pixels are coded as literals or cache hits.
      if ( bestLength >= 3 )
      {
        final int distanceCode = LzBackReference.distanceToCode( bestDistance, xSize );
        length[ i ] = bestLength;
        dist[ i ] = distanceCode;
        step = bestLength;
        // Length and distance symbols are counted by their prefix; their extra bits are written
        // raw later.
        histogram[ 0 ][ 256 + LzBackReference.prefixOf( bestLength ) ]++;
        histogram[ 4 ][ LzBackReference.prefixOf( distanceCode ) ]++;
      }
      else
      {
        final int pixel = pixels[ i ];
        final int cacheIndex = colorCache == null ? -1 : LosslessImageReader.hashIndex( pixel, colorCacheBits );
        // The cache is only checked where no backward reference was chosen.
        if ( colorCache != null && colorCache[ cacheIndex ] == pixel )
        {
          length[ i ] = -cacheIndex - 1;
          histogram[ 0 ][ cacheIndex + 280 ]++;
        }
        else
        {
          histogram[ 0 ][ pixel >>> 8 & 0xff ]++;
          histogram[ 1 ][ pixel >>> 16 & 0xff ]++;
          histogram[ 2 ][ pixel & 0xff ]++;
          histogram[ 3 ][ pixel >>> 24 ]++;
        }
      }
      // Every covered pixel, including those inside a reference, updates the cache and the hash
      // chain, so the cache stays equal to the decoder's.
      for ( int j = i; j < i + step; j++ )
      {
        if ( colorCache != null ) colorCache[ LosslessImageReader.hashIndex( pixels[ j ], colorCacheBits ) ] = pixels[ j ];
        if ( searchLimit > 0 && j + 2 < pixels.length )
        {
          final int hash = hashPixelTriple( pixels, j );
          hashPrev[ j & 0xffff ] = hashHead[ hash ];
          hashHead[ hash ] = j;
        }
      }
    }
    final PrefixCode[] code = new PrefixCode[ 5 ];
    for ( int i = 0; i < 5; i++ )
    {
      // Codes are built from the counts and written in the order the decoder reads them: green,
      // red, blue, alpha, distance.
      code[ i ] = PrefixCode.fromFrequencies( histogram[ i ] );
      code[ i ].writeTree( writer );
    }
    int index = 0;
    int counterd = 0;
    while ( index < pixels.length )
    {
      if ( ( counterd++ & 0xff ) == 0 ) token.throwIfCancelled();
      if ( length[ index ] > 0 )
      {
        code[ 0 ].writeSymbol( writer, 256 + LzBackReference.prefixOf( length[ index ] ) );
        LzBackReference.writeValue( writer, length[ index ] );
        final int distanceCode = dist[ index ];
        code[ 4 ].writeSymbol( writer, LzBackReference.prefixOf( distanceCode ) );
        LzBackReference.writeValue( writer, distanceCode );
        index += length[ index ];
      }
      else if ( length[ index ] < 0 )
      {
        // Turns -(cache index + 1) back into symbol 280 + cache index; e.g. length -6 gives symbol
        // 285 for index 5.
        code[ 0 ].writeSymbol( writer, 279 - length[ index ] );
        index++;
      }
      else
      {
        final int pixel = pixels[ index++ ];
        // Literal channels are written green, red, blue, alpha, the order the decoder reads them.
        code[ 0 ].writeSymbol( writer, pixel >>> 8 & 0xff );
        code[ 1 ].writeSymbol( writer, pixel >>> 16 & 0xff );
        code[ 2 ].writeSymbol( writer, pixel & 0xff );
        code[ 3 ].writeSymbol( writer, pixel >>> 24 );
      }
    }
  }

}
