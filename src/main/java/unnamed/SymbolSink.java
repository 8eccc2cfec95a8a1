package unnamed;

import javax.imageio.IIOException;

/**
 * Receives each symbol of the coefficient walk shared by
 * {@link Vp8TokenEncoder#optimizeProbs(MacroblockDecision[], int, boolean, CancellationToken)}
 * and {@link Vp8TokenEncoder#encodeCoefficients(MacroblockDecision[], int, int[], Vp8BoolEncoder, CancellationToken)}:
 * the first counts bits to optimize probabilities, the second writes the encoded bits.
 */
interface SymbolSink {
  /**
   * probIndex is an index into the token probabilities, or negative when fixedProbability must be
   * used instead; only non-negative indices are counted when optimizing.
   */
  void symbol(int bit, int probIndex, int fixedProbability) throws IIOException;
}
