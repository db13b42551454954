package dradelia.valuation.twoTuple;

import dradelia.entity.valuation.Valuation;

/**
 * 2-tuple linguistic valuation (s_i, alpha).
 */
public class TwoTupleValuation extends Valuation {
	// Index i of the label s_i of the linguistic term set
	private int label;
	// Symbolic translation
	private double alpha;

	/**
	 * Creates the valuation (s_label, alpha).
	 * 
	 * @param label
	 *            The index of the label.
	 * @param alpha
	 *            The symbolic translation.
	 */
	public TwoTupleValuation(int label, double alpha) {
		this.label = label;
		this.alpha = alpha;
	}

	/**
	 * Calculates the inverse of Delta.
	 * 
	 * @return The value i + alpha.
	 */
	public double calculateInverseDelta() {
		return label + alpha;
	}
}
