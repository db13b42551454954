package dradelia.entity.sensitiveanalysismodel;

import dradelia.entity.problemelement.entities.ProblemElement;
import dradelia.entity.valuation.Valuation;
import dradelia.helper.data.HashMatrix;

import java.util.Map;

/**
 * Base of the sensitivity analysis models.
 */
public abstract class SensitiveAnalysisModel {
	/**
	 * Marks a change that can't alter the ranking. It is one shared value, so a cell holds it
	 * when it is the same object.
	 */
	public static final Double NON_FEASIBLE = Double.valueOf(Double.NaN);

	/**
	 * Types of change.
	 */
	public enum FieldsChanges {
		absolute, relative
	}

	// Criteria weights
	protected Map<ProblemElement, Double> criteriaWeights;
	// Decision matrix[alternative][criterion]
	protected Double[][] decisionMatrix;
	// Ranking[alternative] = position of the alternative
	protected int[] ranking;

	/**
	 * Executes the model.
	 * 
	 * @param decisionMatrixAggregation
	 *            The decision matrix aggregation.
	 * @param criteriaWeights
	 *            The criteria weights map.
	 */
	public abstract void execute(
			HashMatrix<ProblemElement, ProblemElement, Valuation> decisionMatrixAggregation,
			Map<ProblemElement, Double> criteriaWeights);
}
