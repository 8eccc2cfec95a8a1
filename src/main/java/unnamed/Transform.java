package unnamed;

/// One transform read from the VP8L stream, later undone in reverse order.
final class Transform
{
  /**
   * Transform type as read from its 2-bit field.
   */
  final int type;
  /**
   * Width before this transform was applied.
   */
  final int xSize;
  int bits;
  int[] data;

  Transform( final int transformType, final int originalXSize )
  {
    type = transformType;
    xSize = originalXSize;
  }
}
