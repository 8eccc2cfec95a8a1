/*
 * Fills square blocks and 4x4 sub-blocks of a pixel plane in place with values predicted from
 * already-decoded neighbours: the row just above, the column just left, and the corner pixel
 * between them. Both entry points read and write the same int array, addressed as y * stride + x,
 * so a block's neighbours must be final before it is predicted. getPixel substitutes fixed values
 * outside the plane, and the private helpers build rounded averages along the gathered edges.
 */
package unnamed;

/**
 * VP8 intra prediction for blocks and 4x4 sub-blocks.
 */
final class IntraPredictor {
    /**
     * Mode 0 averages the edges, 1 copies the row above, 2 copies the left column, and any other
     * value takes left + top - corner clamped to 0..255.
     */
    static void predictBlock(int[] modes, int stride, int x, int y, int size, int mode) {
        int dc;
        int sum = 0;
        int count = 0;

        // Only mode 0 gathers the sum, and an edge outside the plane (y or x equal to 0) is left
        // out of both sum and count. Example: size 4, a top row summing 400 and a left column
        // summing 440 give (840 + 4) / 8 = 105.
        if (mode == 0) {
            if (y != 0) {
                for (int j = 0; j < size; j++) {
                    sum += modes[(y - 1) * stride + x + j];
                    count++;
                }
            }
            if (x != 0) {
                for (int i = 0; i < size; i++) {
                    sum += modes[(y + i) * stride + x - 1];
                    count++;
                }
            }
        }

        // With no neighbours at all, as for the top-left block, the average falls back to 128.
        if (count == 0) {
            dc = 128;
        } else {
            dc = (sum + count / 2) / count;
        }

        // Read once per block; when y is 0 the y < 0 check in getPixel wins, so the corner is 127
        // even when x is also 0.
        int corner = getPixel(modes, stride, x - 1, y - 1);

        for (int j = 0; j < size; j++) {
            for (int i = 0; i < size; i++) {
                int top = getPixel(modes, stride, x + i, y - 1);
                int left = getPixel(modes, stride, x - 1, y + j);
                int value;

                switch (mode) {
                    case 0:
                        value = dc;
                        break;
                    case 1:
                        value = top;
                        break;
                    case 2:
                        value = left;
                        break;
                    default:
                        value = clampPixel(left + top - corner);
                        break;
                }

                modes[(y + j) * stride + x + i] = value;
            }
        }
    }

    /**
     * Gathers eight pixels above (four over the sub-block and four to its upper right) and four to
     * its left, then fills the 4x4 area by one of ten modes; a mode outside 0..9 throws.
     */
    static void predictSubblock(int[] modes, int stride, int x, int y, int mode) {
        int[] top = new int[8];
        int[] left = new int[4];

        // Rounding down to a multiple of 16 locates the enclosing 16x16 macroblock.
        int macroX = x & ~15;
        int macroY = y & ~15;
        for (int i = 0; i < 8; i++) {
            int px = x + i;
            int py = y - 1;
            // In the rightmost sub-block column the upper-right pixels come from the row above the
            // macroblock, just past its right edge, not from row y - 1. Example: x = 28, y = 20
            // reads top[4..7] from row 15, columns 32..35.
            if ((x & 15) == 12 && i >= 4) {
                px = macroX + 16 + i - 4;
                py = macroY - 1;
            }
            // Columns past the plane's right edge are clamped to the row's last column.
            top[i] = getPixel(modes, stride, Math.min(stride - 1, px), py);
        }

        // The DC sum covers only the four left and the first four top pixels, so (sum + 4) / 8 is
        // their rounded mean.
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            left[i] = getPixel(modes, stride, x - 1, y + i);
            sum += left[i] + top[i];
        }

        int corner = getPixel(modes, stride, x - 1, y - 1);
        for (int dy = 0; dy < 4; dy++) {
            for (int dx = 0; dx < 4; dx++) {
                int value;
                switch (mode) {
                    case 0:
                        value = (sum + 4) / 8;
                        break;
                    case 1:
                        value = clampPixel(left[dy] + top[dx] - corner);
                        break;
                    case 2:
                        // Each top pixel is smoothed with its two neighbours, the corner standing
                        // in left of top[0].
                        int l = dx == 0 ? corner : top[dx - 1];
                        value = avg3(l, top[dx], top[dx + 1]);
                        break;
                    case 3:
                        // The bottom row repeats left[3] as its lower neighbour.
                        int u = dy == 0 ? corner : left[dy - 1];
                        value = avg3(u, left[dy], left[Math.min(3, dy + 1)]);
                        break;
                    case 4:
                        // Index 7 is the last entry of top, so the third tap is clamped there for
                        // the bottom-right pixel, where dx + dy + 2 reaches 8.
                        value = avg3(top[dx + dy], top[dx + dy + 1], top[Math.min(7, dx + dy + 2)]);
                        break;
                    case 5: {
                        int d = dx - dy - 1;
                        // d runs along the down-right diagonal through the corner; at dx = dy = 0,
                        // d = -1 and the taps are left[0], corner and top[0].
                        value = avg3(getEdgePixel(top, left, corner, d - 1),
                                getEdgePixel(top, left, corner, d),
                                getEdgePixel(top, left, corner, d + 1));
                        break;
                    }
                    case 6: {
                        value = predictDiagonal(dx, dy, top, left, corner);
                        break;
                    }
                    case 7:
                        // The last column of the two lower rows averages upper-right pixels
                        // starting at index dy + 2.
                        if (dx == 3 && dy >= 2) {
                            value = avg3(top[dy + 2], top[dy + 3], top[dy + 4]);
                        } else {
                            value = averageEdge(dx, dy, top);
                        }
                        break;
                    case 8: {
                        value = predictDiagonal(dy, dx, left, top, corner);
                        break;
                    }
                    case 9:
                        value = averageEdge(dy, dx, left);
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid VP8 prediction mode");
                }
                modes[(y + dy) * stride + x + dx] = value;
            }
        }
    }

    /**
     * Maps a position to d = 2 * dx - dy on the joined edge read through getEdgePixel: negative d
     * gives a 1-2-1 average around d, even d a two-pixel rounded mean of entries d / 2 - 1 and d /
     * 2, odd d a 1-2-1 average centred on d / 2. Example: dx = dy = 0 gives (corner + top[0] + 1)
     * / 2; mode 8 swaps both coordinates and edges.
     */
    private static int predictDiagonal(int dx, int dy, int[] top, int[] left, int corner) {
        int d = 2 * dx - dy;
        if (d < 0) {
            return avg3(getEdgePixel(top, left, corner, d - 1),
                    getEdgePixel(top, left, corner, d),
                    getEdgePixel(top, left, corner, d + 1));
        }
        int index = d / 2;
        if ((d & 1) == 0) {
            return (getEdgePixel(top, left, corner, index - 1) + getEdgePixel(top, left, corner, index) + 1) / 2;
        }
        return avg3(getEdgePixel(top, left, corner, index - 1),
                getEdgePixel(top, left, corner, index),
                getEdgePixel(top, left, corner, index + 1));
    }

    /**
     * d = 2 * dx + dy picks a half-pixel position along one edge: even d averages edge[d / 2] with
     * the next entry, odd d takes a 1-2-1 average of three entries, and indexes past the end
     * repeat the last entry. Example: dx = 1, dy = 1 gives avg3(edge[1], edge[2], edge[3]).
     */
    private static int averageEdge(int dx, int dy, int[] edge) {
        int d = 2 * dx + dy;
        int index = d / 2;
        int a = edge[Math.min(index, edge.length - 1)];
        int b = edge[Math.min(index + 1, edge.length - 1)];
        if ((d & 1) == 0) {
            return (a + b + 1) / 2;
        }
        return avg3(a, b, edge[Math.min(index + 2, edge.length - 1)]);
    }

    /**
     * Treats top, corner and left as one line: index -1 is the corner, 0 and up run along top, and
     * -2, -3 and below run down left from left[0]; both ends are clamped to the last entry.
     */
    private static int getEdgePixel(int[] top, int[] left, int corner, int index) {
        if (index == -1) {
            return corner;
        }
        if (index >= 0) {
            return top[Math.min(index, top.length - 1)];
        }
        return left[Math.min(-index - 2, left.length - 1)];
    }

    /**
     * Reads outside the plane yield fixed values instead of failing: 127 above it, 129 to its
     * left, with the above case checked first.
     */
    private static int getPixel(int[] modes, int stride, int x, int y) {
        if (y < 0) {
            return 127;
        }
        if (x < 0) {
            return 129;
        }
        return modes[y * stride + x];
    }

    /**
     * Rounded 1-2-1 weighted mean; for 10, 20, 30 it gives (10 + 40 + 30 + 2) / 4 = 20.
     */
    private static int avg3(int a, int b, int c) {
        return (a + 2 * b + c + 2) / 4;
    }

    /**
     * Also used by the transform and loop filter to keep every written pixel in 0..255.
     */
    static int clampPixel(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
