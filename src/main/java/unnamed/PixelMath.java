/*
 * Provides the per-channel modulo-256 arithmetic, the predictor modes and the color transforms
 * used by both the VP8L encoder and decoder, so both sides compute the same values. Each byte of
 * an ARGB int is a separate channel.
 */
package unnamed;

import javax.imageio.IIOException;

/// Implements 32-bit ARGB arithmetic used by VP8L predictors and transforms.
///
/// Channels are processed independently, without carries between them.
public final class PixelMath
{
  /// Adds two ARGB pixels without channel mixing.
  public static int addArgb( final int left, final int right )
  {
    // Red and blue are added in one int, and the mask drops each lane's carry; e.g. blue 0xff +
    // 0x01 wraps to 0. Alpha and green are shifted down and added the same way.
    final int redBlue = ( left & 0x00ff00ff ) + ( right & 0x00ff00ff ) & 0x00ff00ff;
    final int alphaGreen = ( left >>> 8 & 0x00ff00ff ) + ( right >>> 8 & 0x00ff00ff ) << 8 & 0xff00ff00;
    return alphaGreen | redBlue;
  }

  /// Subtracts ARGB channels independently with modulo 256 arithmetic.
  public static int subtractArgb( final int value, final int predictor )
  {
    int result = 0;
    for ( int shift = 0; shift < 32; shift += 8 )
    {
      // Negative differences wrap; e.g. 3 - 5 gives 254.
      final int channel = ( value >>> shift & 0xff ) - ( predictor >>> shift & 0xff ) & 0xff;
      result |= channel << shift;
    }
    return result;
  }

  private static int average( final int left, final int right )
  {
    // Gives the per-channel floor of the average without overflow: shared bits plus half of the
    // differing bits, with each byte's low bit cleared before the shift so it cannot spill into
    // the byte below; e.g. 3 and 6 give 2 + 2 = 4.
    return ( left & right ) + ( ( ( left ^ right ) & 0xfefefefe ) >>> 1 );
  }

  private static int predict( final int mode, final int left, final int top, final int topLeft, final int topRight ) throws IIOException
  {
    return switch( mode )
    {
      case 0 -> 0xff000000;
      case 1 -> left;
      case 2 -> top;
      case 3 -> topRight;
      case 4 -> topLeft;
      case 5 -> average( average( left, topRight ), top );
      case 6 -> average( left, topLeft );
      case 7 -> average( left, top );
      case 8 -> average( topLeft, top );
      case 9 -> average( top, topRight );
      case 10 -> average( average( left, topLeft ), average( top, topRight ) );
      case 11 ->
      {
        int differenceTop = 0;
        int differenceLeft = 0;
        for ( int shift = 0; shift < 32; shift += 8 )
        {
          differenceTop += Math.abs( ( top >>> shift & 0xff ) - ( topLeft >>> shift & 0xff ) );
          differenceLeft += Math.abs( ( left >>> shift & 0xff ) - ( topLeft >>> shift & 0xff ) );
        }
        // Picks left when top differs less from topLeft than left does, summed over all four
        // channels.
        yield differenceTop < differenceLeft ? left : top;
      }
      case 12, 13 ->
      {
        int result = 0;
        for ( int shift = 0; shift < 32; shift += 8 )
        {
          final int l = left >>> shift & 0xff;
          final int t = top >>> shift & 0xff;
          final int tl = topLeft >>> shift & 0xff;
          // Java division truncates toward zero, also for a negative base - tl; e.g. with l 10, t
          // 20, tl 30, mode 12 gives clamp(0) = 0 and mode 13 gives 15 + (-15 / 2) = 8.
          final int base = ( l + t ) / 2;
          final int channel = mode == 12
              ? l + t - tl
              : base + ( base - tl ) / 2;
          result |= clampByte( channel ) << shift;
        }
        yield result;
      }
      default -> throw new IIOException( "Invalid predictor mode: " + mode );
    };
  }

  public static int predictorValue( final int[] decoded, final int width, final int index, final int mode ) throws IIOException
  {
    // Border pixels ignore the mode; only interior pixels reach predict.
    if ( index == 0 )
      return 0xff000000; // Black, opaque top-left.
    if ( index < width )
      return decoded[ index - 1 ]; // Top row uses its left neighbor.
    final int x = index % width;
    if ( x == 0 )
      return decoded[ index - width ]; // Left column uses its top neighbor.
    final int left = decoded[ index - 1 ];
    final int top = decoded[ index - width ];
    final int topLeft = decoded[ index - width - 1 ];
    // In the last column this reads the first pixel of the current row, which is already decoded.
    final int topRight = decoded[ index - width + 1 ];
    return predict( mode, left, top, topLeft, topRight );
  }

  /// Applies the VP8L cross-color transform to one pixel and returns the result.
  ///
  /// With `add` the transform is undone (decoding), otherwise it is applied
  /// (encoding).
  public static int colorTransform( final int argb, final int element, final boolean add )
  {
    final int green = argb >>> 8 & 0xff;
    final int red = argb >>> 16 & 0xff;
    final int blue = argb & 0xff;
    // Multipliers and green are signed bytes, and the product carries 5 fraction bits, so 32
    // stands for 1.0; e.g. multiplier 32 with green 10 gives 10.
    final int redDelta = (byte) element * (byte) green >> 5;
    final int blueGreenDelta = (byte) ( element >>> 8 ) * (byte) green >> 5;
    // When decoding, the red-to-blue term uses the restored red, which equals the original red the
    // encoder used.
    final int blueRedDelta = (byte) ( element >>> 16 ) * (byte) ( add ? ( red + redDelta & 0xff ) : red ) >> 5;
    final int outRed = add ? ( red + redDelta & 0xff ) : ( red - redDelta & 0xff );
    final int outBlue = add ? blue + blueGreenDelta + blueRedDelta : blue - ( blueGreenDelta + blueRedDelta );
    // Alpha and green pass through unchanged.
    return argb & 0xff00ff00 | outRed << 16 | outBlue & 0xff;
  }

  /// Adds green to red and blue, or subtracts it when `add` is false.
  public static int greenToRedBlue( final int value, final boolean add )
  {
    final int green = value >>> 8 & 0xff;
    final int signedGreen = add ? green : -green;
    // This value still holds the alpha bits, which the & 0xff below removes.
    final int red = value >>> 16;
    final int blue = value & 0xff;
    return value & 0xff00ff00 | ( red + signedGreen & 0xff ) << 16 | blue + signedGreen & 0xff;
  }

  public static int clampByte( final int value )
  {
    return Math.max( 0, Math.min( 255, value ) );
  }
}
