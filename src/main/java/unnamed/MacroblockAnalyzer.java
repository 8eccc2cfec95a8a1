package unnamed;

import java.util.Arrays;

/**
 * Chooses the prediction modes of each macroblock of a VP8 key frame, quantizes its residual and reconstructs it
 * the way the decoder will, so that later macroblocks predict from the same pixels. Effort 2 and more also tries
 * 4x4 sub-block prediction of the luma; effort 4 and more rounds the levels by rate and distortion.
 */
final class MacroblockAnalyzer {
	/** Y, U and V planes of the source and of the reconstruction; the chroma planes have half the width. */
	private final int[][] source;
	private final int[][] reconstructed;
	private final int stride;
	private final int effort;
	/** Steps as returned by {@link SubblockContext#forSegment}. */
	private final int[] steps;
	/** Squared error traded for one bit. */
	private final double lambda;

	MacroblockAnalyzer(int[][] source, int[][] reconstructed, int stride, int quantIndex, int effort) {
		this.source = source;
		this.reconstructed = reconstructed;
		this.stride = stride;
		this.effort = effort;
		this.steps = SubblockContext.forQuantIndex(quantIndex);
		this.lambda = 0.2 * this.steps[1] * this.steps[1];
	}

	final MacroblockDecision analyze(int mx, int my) {
		MacroblockDecision decision = new MacroblockDecision();
		int x = mx << 4, y = my << 4;
		int[] src = this.source[0], rec = this.reconstructed[0];
		int[] coefficients = decision.coefficients;

		decision.lumaMode = bestBlockMode(0, x, y, 16);
		encodeWholeLuma(decision.lumaMode, x, y, coefficients);
		if (this.effort >= 2) {
			double wholeCost = Vp8Encoder.sumSquaredError(src, rec, this.stride, x, y, 16)
				+ this.lambda * (2 + Vp8Encoder.sumCost(coefficients, 0, 256) + Vp8Encoder.sumCost(coefficients, 384, 16));
			int[] wholeBlock = copyBlock(rec, x, y, null);
			int[] wholeCoefficients = coefficients.clone();
			encodeSubblocks(decision, x, y);
			double subblockCost = Vp8Encoder.sumSquaredError(src, rec, this.stride, x, y, 16)
				+ this.lambda * (48 + Vp8Encoder.sumCost(coefficients, 0, 256));
			if (wholeCost <= subblockCost) {
				copyBlock(rec, x, y, wholeBlock);
				System.arraycopy(wholeCoefficients, 0, coefficients, 0, coefficients.length);
			} else {
				decision.lumaMode = 4;
			}
		}

		decision.chromaMode = bestChromaMode(mx << 3, my << 3);
		for (int plane = 1; plane < 3; plane++) {
			int cx = mx << 3, cy = my << 3, half = this.stride >> 1;
			IntraPredictor.predictBlock(this.reconstructed[plane], half, cx, cy, 8, decision.chromaMode);
			for (int sub = 0; sub < 4; sub++) {
				int bx = cx + ((sub % 2) << 2), by = cy + ((sub / 2) << 2), offset = (16 + ((plane - 1) << 2) + sub) << 4;
				Vp8Transform.forwardDct(this.source[plane], this.reconstructed[plane], half, bx, by, coefficients, offset);
				quantizeBlock(coefficients, offset, 0, this.steps[4], this.steps[5]);
				InverseTransform.addResidual(coefficients, offset, this.steps[4], this.steps[5], false, 0,
					this.reconstructed[plane], half, bx, by);
			}
		}

		decision.skip = true;
		for (int i = 0; i < (decision.lumaMode == 4 ? 384 : 400) && decision.skip; i++) {
			decision.skip = coefficients[i] == 0;
		}
		return decision;
	}

	/** 16x16 prediction, second-order transform of the DC terms, quantization and reconstruction. */
	private void encodeWholeLuma(int mode, int x, int y, int[] coefficients) {
		int[] rec = this.reconstructed[0];
		IntraPredictor.predictBlock(rec, this.stride, x, y, 16, mode);
		for (int block = 0; block < 16; block++) {
			Vp8Transform.forwardDct(this.source[0], rec, this.stride, x + ((block % 4) << 2), y + ((block / 4) << 2),
				coefficients, block << 4);
		}
		Vp8Transform.forwardWht(coefficients, coefficients, 0);
		quantizeBlock(coefficients, 384, 0, this.steps[2], this.steps[3]);
		int[] dc = new int[16];
		InverseTransform.inverseWalsh(coefficients, 384, this.steps[2], this.steps[3], dc);
		for (int block = 0; block < 16; block++) {
			coefficients[block << 4] = 0;
			quantizeBlock(coefficients, block << 4, 1, this.steps[0], this.steps[1]);
			InverseTransform.addResidual(coefficients, block << 4, this.steps[0], this.steps[1], true, dc[block], rec,
				this.stride, x + ((block % 4) << 2), y + ((block / 4) << 2));
		}
	}

	/** 4x4 prediction of each luma sub-block in turn, each from the reconstruction of the ones before. */
	private void encodeSubblocks(MacroblockDecision decision, int x, int y) {
		int[] src = this.source[0], rec = this.reconstructed[0];
		int[] coefficients = decision.coefficients;
		Arrays.fill(coefficients, 0, 256, 0);
		Arrays.fill(coefficients, 384, 400, 0);
		for (int block = 0; block < 16; block++) {
			int bx = x + ((block % 4) << 2), by = y + ((block / 4) << 2);
			int best = 0;
			long bestError = Long.MAX_VALUE;
			for (int mode = 0; mode < 10; mode++) {
				IntraPredictor.predictSubblock(rec, this.stride, bx, by, mode);
				long error = Vp8Encoder.sumSquaredError(src, rec, this.stride, bx, by, 4);
				if (error < bestError) {
					bestError = error;
					best = mode;
				}
			}
			decision.subblockModes[block] = best;
			IntraPredictor.predictSubblock(rec, this.stride, bx, by, best);
			Vp8Transform.forwardDct(src, rec, this.stride, bx, by, coefficients, block << 4);
			quantizeBlock(coefficients, block << 4, 0, this.steps[0], this.steps[1]);
			InverseTransform.addResidual(coefficients, block << 4, this.steps[0], this.steps[1], false, 0, rec,
				this.stride, bx, by);
		}
	}

	/** @return the whole-block mode (DC, V, H, TM) whose prediction is closest to the source */
	private int bestBlockMode(int plane, int x, int y, int size) {
		int planeStride = plane == 0 ? this.stride : this.stride >> 1;
		int best = 0;
		long bestError = Long.MAX_VALUE;
		for (int mode = 0; mode < 4; mode++) {
			IntraPredictor.predictBlock(this.reconstructed[plane], planeStride, x, y, size, mode);
			long error = Vp8Encoder.sumSquaredError(this.source[plane], this.reconstructed[plane], planeStride, x, y, size);
			if (error < bestError) {
				bestError = error;
				best = mode;
			}
		}
		return best;
	}

	/** @return the chroma mode with the least error over both chroma planes */
	private int bestChromaMode(int x, int y) {
		int half = this.stride >> 1, best = 0;
		long bestError = Long.MAX_VALUE;
		for (int mode = 0; mode < 4; mode++) {
			long error = 0;
			for (int plane = 1; plane < 3; plane++) {
				IntraPredictor.predictBlock(this.reconstructed[plane], half, x, y, 8, mode);
				error += Vp8Encoder.sumSquaredError(this.source[plane], this.reconstructed[plane], half, x, y, 8);
			}
			if (error < bestError) {
				bestError = error;
				best = mode;
			}
		}
		return best;
	}

	/** Quantizes the 16 coefficients of a block from index {@code first}; position 0 uses the DC step. */
	private void quantizeBlock(int[] coefficients, int offset, int first, int dcStep, int acStep) {
		boolean rdo = this.effort >= 4;
		for (int i = first; i < 16; i++) {
			int step = i == 0 ? dcStep : acStep;
			coefficients[offset + i] = Vp8Transform.quantize(coefficients[offset + i], step, this.lambda, rdo);
		}
	}

	/**
	 * Copies the 16x16 luma block at (x, y) out of the plane (when {@code block} is null) or back into it.
	 */
	private int[] copyBlock(int[] plane, int x, int y, int[] block) {
		boolean out = block == null;
		if (out) block = new int[256];
		for (int row = 0; row < 16; row++) {
			int offset = (y + row) * this.stride + x;
			if (out) System.arraycopy(plane, offset, block, row << 4, 16);
			else System.arraycopy(block, row << 4, plane, offset, 16);
		}
		return block;
	}
}
