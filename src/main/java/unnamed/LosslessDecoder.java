/*
 * Decodes a VP8L lossless image: decodeImage reads the transform headers and their side images,
 * then the main entropy-coded image, and then undoes the transforms from last to first. Each
 * entropy-coded image, main or side, goes through readEntropyImage and then
 * decodeEntropyImageData. readEntropyImage reads the color-cache size. decodeEntropyImageData
 * reads an optional meta image, the prefix code groups and the stream of literal, back-reference
 * and cache symbols. One MemoryBudget is charged for every pixel buffer, cache and code group. The
 * cancellation token is polled inside the long loops.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOException;

/// Decodes a VP8L bitstream into ARGB pixels.
///
/// Pixel buffers, color caches and prefix codes are charged against
/// [MemoryBudget] before they are allocated.
final class LosslessDecoder
{
  private final WebpLimits params;
  /**
   * One budget per decoder, so charges from side images, caches and the main image all add up.
   */
  private final MemoryBudget memory;
  private final CancellationToken abortCheck;

  LosslessDecoder( final WebpLimits limits, final CancellationToken cancellation )
  {
    params = limits;
    abortCheck = cancellation;
    memory = new MemoryBudget( limits );
  }

  /// Charges the budget before the allocation.
  private int[] allocatePixels( final int xSize, final int ySize ) throws IIOException
  {
    abortCheck.throwIfCancelled();
    final int pixelCount = params.pixelCount( xSize, ySize );
    // Four bytes per int pixel; e.g. a 100x100 buffer charges 40000 bytes.
    memory.consume( 4L * pixelCount );
    return new int[ pixelCount ];
  }

  /// Reads the transforms and the main entropy-coded image from `reader` and
  /// returns the ARGB pixels after undoing the transforms.
  final int[] decodeImage( final Vp8lBitReader reader, final int width, final int height ) throws IIOException
  {
    params.pixelCount( width, height );
    // Capacity four, since the bitmask below allows at most one transform of each of the four
    // types.
    final List< Transform > transforms = new ArrayList<>( 4 );
    int seen = 0;
    int xSize = width;

    // At most four transforms, one each type.
    while ( reader.readBits( 1 ) == 1 )
    {
      final int type = reader.readBits( 2 );
      // seen keeps one bit per 2-bit type; e.g. a second color-indexing transform (type 3) finds
      // bit 8 already set.
      if ( ( seen & ( 1 << type ) ) != 0 )
        throw new IIOException( "Duplicate VP8L transform" );
      seen |= 1 << type;
      // The transform records xSize before any color-indexing narrowing below, so undoing it
      // restores that width.
      final Transform transform = new Transform( type, xSize );
      switch( type )
      {
        case 2 ->
        {
          // Subtract-green carries no transform data.
        }

        case 0, 1 -> // Predictor, cross-color.
        {
          // Three bits give a block exponent from 2 to 9, that is blocks from 4x4 to 512x512
          // pixels.
          transform.bits = reader.readBits( 3 ) + 2;
          final int blockXSize = LosslessImageReader.ceilShift( xSize, transform.bits );
          final int blockYSize = LosslessImageReader.ceilShift( height, transform.bits );
          // Side images are read with green false, so they cannot carry their own meta image.
          transform.data = readEntropyImage( reader, blockXSize, blockYSize, false );
          if ( type == 0 )
          {
            for ( final int mode : transform.data )
            {
              // The predictor mode sits in the green byte and must be one of the modes 0..13 that
              // PixelMath.predict handles.
              if ( ( mode >>> 8 & 0xff ) > 13 )
                throw new IIOException( "Invalid predictor mode" );
            }
          }
        }

        case 3 -> // Color indexing.
        {
          // Eight bits give 1 to 256 palette entries.
          final int count = reader.readBits( 8 ) + 1;
          transform.data = readEntropyImage( reader, count, 1, false );
          // Color table entries are delta-coded against the previous entry.
          for ( int i = 1; i < count; i++ )
          {
            // Runs in ascending order, so entry i - 1 is already absolute when it is added; the
            // per-channel wraparound undoes the encoder's subtractArgb deltas.
            transform.data[ i ] = PixelMath.addArgb( transform.data[ i ], transform.data[ i - 1 ] );
          }
          // Small palettes pack several indices into one pixel.
          transform.bits = count <= 2 ? 3 : count <= 4 ? 2 : count <= 16 ? 1 : 0;
          // Later transforms and the main image are read at the packed width; e.g. a 2-color
          // palette has bits 3, so eight pixels share one packed pixel.
          xSize = LosslessImageReader.ceilShift( xSize, transform.bits );
        }
      }
      transforms.add( transform );
    }

    // Transforms are undone in reverse order.
    int[] pixels = readEntropyImage( reader, xSize, height, true );
    for ( int t = transforms.size() - 1; t >= 0; t-- )
    {
      final Transform transform = transforms.get( t );
      if ( transform.type == 3 )
      {
        // Color indexing widens the image back to its width before packing, so it needs a new
        // buffer rather than working in place.
        final int[] restored = allocatePixels( transform.xSize, height );
        final int packedXSize = LosslessImageReader.ceilShift( transform.xSize, transform.bits );
        final int pixelsPerByte = 1 << transform.bits;
        // bits 3, 2, 1, 0 give 1, 2, 4, 8 bits per index and 8, 4, 2, 1 indices per packed pixel.
        final int bitsPerPixel = 8 >> transform.bits;
        final int mask = ( 1 << bitsPerPixel ) - 1;
        for ( int y = 0; y < height; y++ )
        {
          for ( int x = 0; x < transform.xSize; x++ )
          {
            if ( ( x & 0x3ff ) == 0 ) abortCheck.throwIfCancelled();
            final int packed = pixels[ y * packedXSize + ( x >> transform.bits ) ] >>> 8;
            // Indices come from the green byte, lowest bits first; e.g. with bits 2, pixel x 5
            // reads packed column 1, shifts by (5 & 3) * 2 = 2 and keeps 2 bits.
            final int index = packed >>> ( ( x & ( pixelsPerByte - 1 ) ) * bitsPerPixel ) & mask;
            // An index beyond the palette decodes as 0, transparent black, instead of failing.
            restored[ y * transform.xSize + x ] = index < transform.data.length ? transform.data[ index ] : 0;
          }
        }
        pixels = restored;
        continue;
      }
      // The other transforms work in place in raster order; the predictor needs this because its
      // left and top neighbors are already restored when pixel i is reached.
      for ( int i = 0; i < pixels.length; i++ )
      {
        if ( ( i & 0x3ff ) == 0 )
          abortCheck.throwIfCancelled();
        if ( transform.type == 2 )
        {
          pixels[ i ] = PixelMath.greenToRedBlue( pixels[ i ], true );
          continue;
        }
        final int blockX = i % transform.xSize;
        final int blockY = i / transform.xSize;
        final int blockIndex = ( blockY >> transform.bits ) * LosslessImageReader.ceilShift( transform.xSize, transform.bits ) + ( blockX >> transform.bits );
        final int value = transform.data[ blockIndex ];
        // Type 1 undoes cross-color with the block's multipliers; type 0 adds the prediction,
        // whose mode comes from the green byte, to the stored residual.
        pixels[ i ] = transform.type == 1
            ? PixelMath.colorTransform( pixels[ i ], value, true )
            : PixelMath.addArgb( pixels[ i ], PixelMath.predictorValue( pixels, transform.xSize, i, value >>> 8 & 0xff ) );
      }
    }
    return pixels;
  }

  /// A nested entropy image carries its own optional local color cache.
  private int[] readEntropyImage( final Vp8lBitReader reader, final int width, final int height, final boolean green ) throws IIOException
  {
    final boolean cacheEnabled = reader.readBits( 1 ) == 1;
    final int cacheBits = cacheEnabled ? reader.readBits( 4 ) : 0; // Cache sizes above 2048 are invalid.
    // Four bits allow 0..15, but an enabled cache accepts only 1..11, that is 2 to 2048 entries.
    if ( cacheBits > 11 || ( cacheEnabled && cacheBits == 0 ) ) throw new IIOException( "Invalid color cache size" );
    return decodeEntropyImageData( reader, width, height, green, cacheBits );
  }

  private int[] decodeEntropyImageData( final Vp8lBitReader reader, final int width, final int height, final boolean green, final int cacheBits ) throws IIOException
  {
    // Four bytes per cache entry; e.g. 11 bits charge 8192 bytes.
    if ( cacheBits != 0 )
      memory.consume( 4L << cacheBits );
    final int[] cache = cacheBits == 0 ? null : new int[ 1 << cacheBits ];
    int meta = 0;
    int metaXSize = 0;
    int groupCount = 1;
    int[] metaImage = null;
    if ( green && reader.readBits( 1 ) == 1 )
    {
      final int bits = reader.readBits( 3 ) + 2;
      metaXSize = LosslessImageReader.ceilShift( width, bits );
      final int metaYSize = LosslessImageReader.ceilShift( height, bits );
      // The meta image is itself an entropy image at block resolution, read recursively without a
      // meta image of its own.
      metaImage = readEntropyImage( reader, metaXSize, metaYSize, false );
      meta = bits;
      // Count the code groups referenced by the meta image.
      for ( final int group : metaImage )
      {
        // The group id is the 16 bits of red and green, and the largest id fixes how many code
        // groups follow; e.g. ids 0, 3 and 1 give four groups.
        final int id = group >>> 8 & 0xffff;
        groupCount = Math.max( groupCount, id + 1 );
      }
    }
    // Green carries literals, length prefixes and cache entries; red, blue and
    // alpha use 256 symbols each, distances 40.
    final int greenAlphabetSize = 280 + ( cache == null ? 0 : cache.length );
    // Charge the prefix codes of every group before reading them.
    memory.consume( ( (long) groupCount * ( greenAlphabetSize + 768 + 40 ) << 4 ) + 2048L * groupCount );
    // Each group holds five codes in stream order: green/length/cache, red, blue, alpha, distance.
    final PrefixCode[][] codes = new PrefixCode[ groupCount ][ 5 ];
    for ( final PrefixCode[] group : codes )
    {
      abortCheck.throwIfCancelled();
      group[ 0 ] = PrefixCode.readTree( reader, greenAlphabetSize );
      for ( int channel = 1; channel <= 3; channel++ )
        group[ channel ] = PrefixCode.readTree( reader, 256 );
      group[ 4 ] = PrefixCode.readTree( reader, 40 );
    }
    final int[] pixels = allocatePixels( width, height );
    int position = 0;
    int iterations = 0;
    while ( position < pixels.length )
    {
      if ( ( iterations++ & 0xff ) == 0 ) abortCheck.throwIfCancelled();
      // With a meta image, each pixel uses the group named by its block entry; e.g. meta bits 3
      // puts pixel (x, y) in block (x >> 3, y >> 3).
      final PrefixCode[] codeGroup = codes[ metaImage == null ? 0 : metaImage[ ( position / width >> meta ) * metaXSize + ( position % width >> meta ) ] >>> 8 & 0xffff ];
      final int greenOrCode = codeGroup[ 0 ].readSymbol( reader );
      final int start = position;
      if ( greenOrCode < 256 )
      {
        final int r = codeGroup[ 1 ].readSymbol( reader );
        final int b = codeGroup[ 2 ].readSymbol( reader );
        final int a = codeGroup[ 3 ].readSymbol( reader );
        pixels[ position++ ] = a << 24 | r << 16 | greenOrCode << 8 | b;
      }
      else if ( greenOrCode < 280 )
      {
        // Symbols 256..279 are length prefixes; readValue adds their extra bits to give the run
        // length.
        final int length = LzBackReference.readValue( reader, greenOrCode - 256 );
        final int distance = codeGroup[ 4 ].readSymbol( reader );
        // The distance symbol plus its extra bits form a distance code, which codeToDistance turns
        // into an offset back from position using the row width.
        final int mappedDistance = LzBackReference.codeToDistance( LzBackReference.readValue( reader, distance ), width );
        if ( mappedDistance > position || length > pixels.length - position )
        {
          throw new IIOException( "VP8L backward reference outside image" );
        }
        for ( int end = position + length; position < end; position++ )
        {
          if ( ( position & 0x3ff ) == 0 )
            abortCheck.throwIfCancelled();
          // Copying one pixel at a time lets a run overlap its own source; e.g. distance 1 and
          // length 5 repeat the previous pixel five times.
          pixels[ position ] = pixels[ position - mappedDistance ];
        }
      }
      else if ( cache != null && greenOrCode - 280 < cache.length )
      {
        // Symbols from 280 on index the color cache directly.
        pixels[ position++ ] = cache[ greenOrCode - 280 ];
      }
      else throw new IIOException( "Invalid cache index" );
      if ( cache != null )
      {
        // Every pixel this step produced, whether literal, copied or from the cache, is inserted,
        // in the same way as the encoder's cache updates, so both caches stay equal.
        for ( int i = start; i < position; i++ )
        {
          if ( ( i & 0x3ff ) == 0 ) abortCheck.throwIfCancelled();
          cache[ LosslessImageReader.hashIndex( pixels[ i ], cacheBits ) ] = pixels[ i ];
        }
      }
    }
    return pixels;
  }
}
