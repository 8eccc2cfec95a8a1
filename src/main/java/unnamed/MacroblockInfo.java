/*
 * Holds one macroblock's decoded segment, luma and chroma modes, skip flag and subblock modes.
 */
package unnamed;

final class MacroblockInfo {
int segment,lumaMode,chromaMode;boolean skip;
final int[]subblockModes=new int[16];
}
