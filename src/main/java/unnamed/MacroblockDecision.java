/*
 * Holds the encoder's chosen modes, skip flag, subblock modes and coefficients for one macroblock.
 */
package unnamed;

final class MacroblockDecision {
int lumaMode, chromaMode;
boolean skip;
final int[]subblockModes=new int[16];
final int[]coefficients=new int[400];
}
