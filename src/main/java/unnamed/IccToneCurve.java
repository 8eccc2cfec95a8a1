/*
 * Parses an ICC tone curve tag and evaluates it in both directions; the tag is either a table of
 * 16-bit samples or a parametric function with one to seven fixed-point parameters. parse checks
 * the tag bytes and passes them to the constructor. The constructor computes the values at 0 and
 * 1, decides whether the curve is monotonic and nonconstant, and fills a 256-entry table for
 * lookup. inverse maps an output value back to an input, using closed forms where it can and
 * bisection otherwise. The byte array is kept and table samples are read from it on demand.
 */
package unnamed;

import java.util.Arrays;

import javax.imageio.IIOException;

final class IccToneCurve {
    private final byte [ ] data;
    /**
     * type is -1 for the sample-table form and otherwise the parametric function number, 0 to 4;
     * count is the number of table samples and stays 0 for parametric curves.
     */
    private final int offset, count, type;
    /**
     * Null for the sample-table form; otherwise holds as many values as the function number
     * requires.
     */
    private final double [ ] params;
    /**
     * Entry i holds evaluate(i / 255), so an 8-bit input is converted without recomputing the
     * curve.
     */
    private final float [ ] lookupTable = new float [ 256 ];
    /**
     * Curve outputs at inputs 0 and 1, clamped to [0, 1]; inverse clamps its target between them.
     */
    private final double startValue, endValue;
    private final boolean monotonic;

    /**
     * Reads the 4-byte type signature at offset; bytes offset+4 to offset+7 are not read, and
     * offset+8 holds either the sample count or the function number.
     */
    static IccToneCurve parse(byte [ ] data, int offset, int length)
        throws IIOException
    {
        if (length < 12) throw newException("Truncated ICC tone curve");
        long type = readUnsignedInt(data, offset);
        int count = 0, functionType = -1;
        double [ ] params = null;
        if (type == 0x63757276L) {
            long entries = readUnsignedInt(data, offset + 8);
            // Samples start after the 12-byte header and take 2 bytes each; entries is a long, so
            // a count near 2^32 cannot overflow this check.
            if (12 + 2 * entries > length) throw newException("ICC curve sample count exceeds tag");
            count = (int) entries;
        } else if (type == 0x70617261L) {
            functionType = readUnsignedShort(data, offset + 8);
            // Number of parameters each function number 0 to 4 reads.
            int [ ] parameters = { 1, 3, 4, 5, 7 };
            if (functionType >= parameters.length) throw newException("Unknown ICC parametric curve function");
            if (12 + 4L * parameters [ functionType ] > length)
                throw newException("ICC curve parameters exceed tag");
            params = new double [ parameters [ functionType ] ];
            // Each parameter is a signed 16.16 fixed-point value: the int cast restores the sign,
            // so 0x00010000 reads as 1.0 and 0xFFFF8000 as -0.5.
            for (int i = 0; i < params.length; i++) params [ i ] = (int)
                    readUnsignedInt(data, offset + 12 + i * 4) / 65_536d;
            // Functions 1 and 2 place their threshold at -params[2] / params[1], so a zero slope
            // would divide by zero.
            if ((functionType == 1 || functionType == 2) && params [ 1 ] == 0)
                throw newException("Undefined ICC curve threshold");
        } else throw newException("Unsupported ICC tone curve type");
        return new IccToneCurve(data, offset, count, functionType, params);
    }

    private IccToneCurve(byte [ ] data, int offset, int count, int type, double [ ] params)
        throws IIOException
    {
        this.data = data;
        this.offset = offset;
        this.count = count;
        this.type = type;
        this.params = params;
        startValue = evaluate(0);
        endValue = evaluate(1);
        // Equal end values mean the curve is constant or returns to its start, so it can have no
        // single inverse.
        boolean monotonic = startValue != endValue;
        double previous = startValue, direction = endValue > startValue ? 1 : -1;
        // For a table, every step between neighbouring samples must move the same way as start to
        // end; equal neighbours are allowed. Function 0 is a plain power and needs only the end
        // check.
        if (type < 0 && count > 1) for (int i = 1; i < count; i++) {
            double current = sampleAt(i);
            if (direction * (current - previous) < 0) monotonic = false;
            previous = current;
        } else if (type > 0) {
            // For parametric curves, the points checked are 0, 1, the piece boundary, the last
            // double below it, and the point where the power base a*x+b crosses zero. They are
            // sorted so the walk runs left to right, and the curve is checked only at these
            // points.
            double kink = type < 3 ? -params [ 2 ] / params [ 1 ] : params [ 4 ],
                    linear = params [ 1 ] == 0 ? 0 : -params [ 2 ] / params [ 1 ];
            double [ ] critical = { 0, 1, clamp01(kink),
                                     clamp01(Math.nextDown(kink)), clamp01(linear) };
            Arrays.sort(critical);
            for (double x : critical) {
                double current = evaluate(x);
                if (direction * (current - previous) < 0) monotonic = false;
                previous = current;
            }
        }
        this.monotonic = monotonic;
        // Done last, because evaluate needs type, count and params to be set already.
        for (int i = 0; i < lookupTable.length; i++)
            lookupTable [ i ] = (float) evaluate(i / 255d);
    }

    /**
     * encoded must be in 0 to 255; any other value throws ArrayIndexOutOfBoundsException.
     */
    final float lookup(int encoded) {
        return lookupTable [ encoded ];
    }

    /**
     * Returns an input in [0, 1] whose curve output is closest to target. An out-of-range target
     * is clamped to the curve's ends first. The method throws for a non-finite target or a curve
     * the constructor found non-monotonic or constant.
     */
    final double inverse(double target)
        throws IIOException
    {
        if (!Double.isFinite(target))
            throw newException("ICC transform produced a non-finite channel");
        if (!monotonic)
            throw newException("ICC tone curve has no monotonic, nonconstant inverse");
        // target1 is the clamped target multiplied by direction, so falling curves are searched as
        // rising ones. For example, start 1, end 0 and target 0.3 give target1 = -0.3.
        double direction = endValue > startValue ? 1 : -1,
                target1 = Math.max(direction * startValue, Math.min(direction * endValue, direction * target));
        // An empty table is the identity curve, which always rises, so target1 is already the
        // answer.
        if (type < 0 && count == 0) return target1;
        if (type == 0) return Math.pow(target1, 1 / params [ 0 ]);
        // A one-sample table is a power with exponent raw / 256, so the inverse uses the exponent
        // 256 / raw.
        if (type < 0 && count == 1)
            return Math.pow(target1, 256d / readUnsignedShort(data, offset + 12));
        if (type < 0) {
            int lower = 0, upper = count - 1;
            // When the target is the end value, find the first sample that reaches it, so a flat
            // run at the end maps to its leftmost point.
            if (target1 == direction * endValue) {
                while (lower < upper) {
                    int middle = lower + (upper - lower) / 2;
                    if (direction * sampleAt(middle) < target1) lower = middle + 1;
                    else upper = middle;
                }
                return (double) lower / (count - 1);
            }
            // Find the last sample at or below target1. The middle rounds up so that lower =
            // middle always makes progress.
            while (lower < upper) {
                int middle = lower + (upper - lower + 1) / 2;
                if (direction * sampleAt(middle) <= target1) lower = middle;
                else upper = middle - 1;
            }
            // Here target1 is below the last sample, so lower + 1 is valid and finish > start.
            // Samples 0, 0.5, 1 with target 0.25 give lower 0 and (0 + 0.5) / 2 = 0.25.
            double start = direction * sampleAt(lower), finish = direction * sampleAt(lower + 1);
            return (lower + (target1 - start) / (finish - start)) / (count - 1);
        }
        // Functions 1 and 2 with positive gamma and slope invert as x = ((y - c)^(1/gamma) - b) /
        // a, where c is params[3] only for function 2.
        if ((type == 1 || type == 2) && params [ 0 ] > 0 && params [ 1 ] > 0) {
            return clamp01((Math.pow(Math.max(0, target1 - (type == 2 ? params [ 3 ] : 0)), 1 / params [ 0 ])
                    - params [ 2 ]) / params [ 1 ]);
        } else if (type >= 3 && direction > 0 && params [ 0 ] > 0 && params [ 1 ] > 0) {
            double gamma = params [ 0 ], scale = params [ 1 ], offset1 = params [ 2 ],
                    c = params [ 3 ], d = params [ 4 ], e = type == 4 ? params [ 5 ] : 0, f = type == 4 ? params [ 6 ] : 0;
            // The closed form for functions 3 and 4 applies only to a rising curve whose linear
            // piece does not fall and whose power base is not negative at the boundary d.
            if ((d <= 0 || c >= 0) && scale * Math.max(0, d) + offset1 >= 0) {
                if (d <= 0) return clamp01((Math.pow(Math.max(0, target1 - e), 1 / gamma) - offset1) / scale);
                if (d > 1) return clamp01((target1 - f) / c);
                // lower is the linear piece's value at d and upper the power piece's value there;
                // a target between them falls into the jump at d.
                double lower = clamp01(c * d + f),
                        upper = clamp01(Math.pow(scale * d + offset1, gamma) + e);
                // Targets at or above the power piece's start invert the power piece, kept at or
                // after d. At the top value 1, the linear piece is preferred if it also reaches 1.
                if (target1 >= upper && (target1 < 1 || lower < 1)) return Math.max(d, clamp01(
                        (Math.pow(Math.max(0, target1 - e), 1 / gamma) - offset1) / scale));
                if (c > 0 && target1 <= lower) return Math.min(Math.nextDown(d),
                        clamp01((target1 - f) / c));
                if (target1 >= upper) return Math.max(d, clamp01(
                        (Math.pow(Math.max(0, target1 - e), 1 / gamma) - offset1) / scale));
                // In the jump, return whichever side is closer: lower 0.2, upper 0.3 and target
                // 0.24 give the last double below d.
                return target1 - lower <= upper - target1 ? Math.nextDown(d) : d;
            }
        }
        // Fall back to bisection on the curve
        boolean exact = target1 == direction * endValue;
        // Forty halvings of [0, 1] leave an interval about 9.1e-13 wide.
        double lower = 0, upper = 1;
        for (int steps = 0; steps < 40; steps++) {
            double middle = (lower + upper) * .5;
            double goal = direction * target1;
            int cmp;
            // goal multiplies direction back in, giving the real output value. Parametric curves
            // are compared without clamping through compareInverse, so large powers are compared
            // as logarithms.
            if (type < 0) cmp = Double.compare(evaluate(middle), goal);
            else {
                int raw;
                if (type == 0) raw = compareInverse(middle, params [ 0 ], goal);
                else {
                    double ratio = type < 3 ? -params [ 2 ] / params [ 1 ] : params [ 4 ];
                    if (middle < ratio) raw = type == 1 ? Double.compare(0d, goal) :
                            type == 2 ? Double.compare(params [ 3 ], goal) :
                            Double.compare(params [ 3 ] * middle, goal - (type == 4 ? params [ 6 ] : 0));
                    else raw = compareInverse(type < 3 && middle == ratio ? 0 :
                            params [ 1 ] * middle + params [ 2 ], params [ 0 ],
                            goal - (type == 2 ? params [ 3 ] : type == 4 ? params [ 5 ] : 0));
                }
                // Values beyond the clamped range compare as equal at the bounds
                cmp = goal == 0 && raw < 0 || goal == 1 && raw > 0 ? 0 : raw;
            }
            double signed = direction * cmp;
            // For an exact end target, lower moves only while strictly below, which finds the
            // leftmost point that reaches it. Otherwise lower moves while at or below, which finds
            // the rightmost point that does not pass it.
            if (exact ? signed < 0 : signed <= 0) lower = middle;
            else upper = middle;
        }
        // Return the closer end of the final interval; on a tie, return the end that the search
        // was biased toward.
        double lowerDistance = Math.abs(direction * evaluate(lower) - target1);
        double upperDistance = Math.abs(direction * evaluate(upper) - target1);
        if (lowerDistance == upperDistance) return exact ? upper : lower;
        return lowerDistance < upperDistance ? lower : upper;
    }

    /**
     * Returns the sign of x^exponent minus target. It compares logarithms instead of computing the
     * power, so overflow and underflow do not flip the result.
     */
    private static int compareInverse(double x, double exponent, double target)
        throws IIOException
    {
        if (x == 0) return Double.compare(safePow(x, exponent), target);
        if (x < 0 && exponent != Math.rint(exponent))
            throw newException("Undefined ICC curve value");
        // A negative base with an odd exponent gives a negative power. That power is below any
        // target that is not negative. Against a negative target, a larger magnitude means a
        // smaller value, hence the negated comparison.
        boolean oddNegative = x < 0 && ((long) exponent & 1) != 0;
        if (oddNegative) return target >= 0 ? -1 :
                -Double.compare(exponent * Math.log(-x), Math.log(-target));
        // Otherwise the power is positive, so it exceeds any target that is not positive.
        if (target <= 0) return 1;
        return Double.compare(exponent * Math.log(Math.abs(x)), Math.log(target));
    }

    /**
     * Returns the curve output for input x, clamped to [0, 1] for parametric curves and 0 to 4
     * alike. It throws when a power has no real value.
     */
    private double evaluate(double x)
        throws IIOException
    {
        double output;
        if (type < 0) {
            if (count == 0) return x;
            // A one-sample table holds an 8.8 fixed-point gamma; a raw value of 512 gives x^2.
            if (count == 1) return Math.pow(x, readUnsignedShort(data, offset + 12) / 256d);
            // Linear interpolation between samples; lower is capped so x = 1 uses the last pair
            // with fraction 1. For 5 samples and x = 0.6, position is 2.4, 40% of the way from
            // sample 2 to sample 3.
            double position = x * (count - 1);
            int lower = Math.min(count - 2, (int) position);
            return sampleAt(lower) + (sampleAt(lower + 1) - sampleAt(lower)) * (position - lower);
        }
        double gamma = params [ 0 ];
        if (type == 0) output = safePow(x, gamma);
        else {
            double ratio = type < 3 ? -params [ 2 ] / params [ 1 ] : params [ 4 ];
            // Below the boundary, function 1 gives 0, function 2 gives the constant params[3], and
            // functions 3 and 4 are linear. At and above it, the power piece applies. For
            // functions 1 and 2 the base is forced to 0 exactly at the boundary, so rounding
            // cannot make it slightly negative.
            if (x < ratio) output = switch (type) {
                case 1 -> 0;
                case 2 -> params [ 3 ];
                default -> params [ 3 ] * x + (type == 4 ? params [ 6 ] : 0);
            };
            else output = safePow(type < 3 && x == ratio ? 0 :
                    params [ 1 ] * x + params [ 2 ], gamma) + (type == 2 ? params [ 3 ] :
                    type == 4 ? params [ 5 ] : 0);
        }
        // A negative base with a fractional exponent gives NaN.
        if (Double.isNaN(output)) throw newException("Undefined ICC curve value");
        return clamp01(output);
    }

    private static double safePow(double value, double exponent)
        throws IIOException
    {
        // Zero to a negative power would be infinite; an error is thrown instead.
        if (value == 0 && exponent < 0) throw newException("Undefined ICC curve value at zero");
        return Math.pow(value, exponent);
    }

    private double sampleAt(int sample) {
        // Samples are big-endian 16-bit values, so 65535 maps to 1.0.
        return readUnsignedShort(data, offset + 12 + 2 * sample) / 65_535d;
    }

    private static double clamp01(double value) {
        return Math.max(0, Math.min(1, value));
    }

    /**
     * Big-endian, as are all reads in this class.
     */
    private static int readUnsignedShort(byte [ ] data, int offset) {
        return (data [ offset ] & 0xFF) << 8 | data [ offset + 1 ] & 0xFF;
    }

    private static long readUnsignedInt(byte [ ] data, int offset) {
        return (data [ offset ] & 0xFFL) << 24 | (data [ offset + 1 ] & 0xFFL) << 16 |
               (data [ offset + 2 ] & 0xFFL) << 8 | data [ offset + 3 ] & 0xFFL;
    }

    private static IIOException newException(String reason) {
        return new IIOException(reason);
    }
}
