package dradelia.entity.sensitiveanalysismodel.wpm.mcc;

import dradelia.entity.problemelement.entities.Alternative;
import dradelia.entity.problemelement.entities.Criterion;
import dradelia.entity.problemelement.entities.ProblemElement;
import dradelia.entity.sensitiveanalysismodel.SensitiveAnalysisModel;
import dradelia.entity.valuation.Valuation;
import dradelia.helper.data.HashMatrix;
import dradelia.model.problemelement.service.IProblemElementService;
import dradelia.valuation.twoTuple.TwoTupleValuation;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Model methods of the Weighted Product Model - Magnitude of the Change class.
 */
public class WeightedProductModelMCC extends SensitiveAnalysisModel {
	/**
	 * All counts and element orders come from this service, so it must be injected before execute
	 * runs.
	 */
	@Inject
	IProblemElementService problemService;

	// Ratio final preferences
	private Double[][] alternativesRatioFinalPreferences;
	// MinimumAbsoluteChange[alt total][alt parcial][crit] =
	// absolute change required on criterion crit applied to alternatives
	// alt total and alt parcial to change the ranking
	private Double[][][] minimumAbsoluteChangeInCriteriaWeights;
	// MinimumRelativeChange[alt total][alt parcial][crit] = relative
	// change required on criterion crit applied to alternatives alt total and
	// alt parcial to change the ranking
	private Double[][][] minimumRelativeChangeInCriteriaWeights;
	// List of top critical absolute criteria
	private List<Integer> absoluteTop;
	// List of any critical absolute criteria
	private List<Integer> absoluteAny;
	// List of top critical relative criteria
	private List<Integer> relativeTop;
	// List of any critical relative criteria
	private List<Integer> relativeAny;
	// Number of alternatives
	private int numAlternatives;
	// Number of criteria
	private int numCriteria;

	/************************************************************************************/

	// GETTERS AND SETTERS

	/************************************************************************************/

	/**
	 * Gets criteria weights.
	 */
	public Map<ProblemElement, Double> getCriteriaWeights() {
		return criteriaWeights;
	}

	/**
	 * Sets criteria weights.
	 * 
	 * @param criteriaWeights
	 *            The criteria weights.
	 */
	public void setCriteriaWeights(Map<ProblemElement, Double> criteriaWeights) {
		this.criteriaWeights = criteriaWeights;
	}

	/**
	 * Gets ratio final preferences.
	 */
	public Double[][] getAlternativesRatioFinalPreferences() {
		return alternativesRatioFinalPreferences;
	}

	/**
	 * Sets ratio final preferences.
	 * 
	 * @param ratioFinalPreferences
	 *            The ratio final preferences.
	 */
	public void setAlternativesRatioFinalPreferences(
			Double[][] ratioFinalPreferences) {
		this.alternativesRatioFinalPreferences = ratioFinalPreferences;
	}

	/**
	 * Gets minimum absolute change in criteria weights.
	 */
	public Double[][][] getMinimumAbsoluteChangeInCriteriaWeights() {
		return minimumAbsoluteChangeInCriteriaWeights;
	}

	/**
	 * Sets minimum absolute change in criteria weights.
	 * 
	 * @param minimumAbsoluteChangeInCriteriaWeights
	 *            The minimum absolute change in criteria weights.
	 */
	public void setMinimumAbsoluteChangeInCriteriaWeights(
			Double[][][] minimumAbsoluteChangeInCriteriaWeights) {
		this.minimumAbsoluteChangeInCriteriaWeights = minimumAbsoluteChangeInCriteriaWeights;
	}

	/**
	 * Gets minimum relative change in criteria weights.
	 */
	public Double[][][] getMinimumRelativeChangeInCriteriaWeights() {
		return minimumRelativeChangeInCriteriaWeights;
	}

	/**
	 * Sets minimum relative change in criteria weights.
	 * 
	 * @param minimumRelativeChangeInCriteriaWeights
	 *            The minimum relative change in criteria weights.
	 */
	public void setMinimumRelativeChangeInCriteriaWeights(
			Double[][][] minimumRelativeChangeInCriteriaWeights) {
		this.minimumRelativeChangeInCriteriaWeights = minimumRelativeChangeInCriteriaWeights;
	}

	/**
	 * Gets top absolute critical criterion.
	 */
	public List<Integer> getAbsoluteTop() {
		return absoluteTop;
	}

	/**
	 * Sets top absolute critical criterion.
	 * 
	 * @param absoluteTop
	 *            The top absolute critical criterion.
	 */
	public void setAbsoluteTop(List<Integer> absoluteTop) {
		this.absoluteTop = absoluteTop;
	}

	/**
	 * Gats any absolute critical criterion.
	 */
	public List<Integer> getAbsoluteAny() {
		return absoluteAny;
	}

	/**
	 * Sets any absolute critical criterion.
	 * 
	 * @param absoluteAny
	 *            The any criterion.
	 */
	public void setAbsoluteAny(List<Integer> absoluteAny) {
		this.absoluteAny = absoluteAny;
	}

	/**
	 * Gets top relative critical criterion.
	 */
	public List<Integer> getRelativeTop() {
		return relativeTop;
	}

	/**
	 * Sets top relative critical criterion.
	 * 
	 * @param relativeTop
	 *            The top relative critical criterion.
	 */
	public void setRelativeTop(List<Integer> relativeTop) {
		this.relativeTop = relativeTop;
	}

	/**
	 * Gets any relative critical criterion.
	 */
	public List<Integer> getRelativeAny() {
		return relativeAny;
	}

	/**
	 * Sets any relative critical criterion.
	 * 
	 * @param relativeAny
	 *            The any relative critical criterion.
	 */
	public void setRelativeAny(List<Integer> relativeAny) {
		this.relativeAny = relativeAny;
	}

	/************************************************************************************/

	// CALCULATION METHODS

	/************************************************************************************/

	/**
	 * Executes the model.
	 * 
	 * @param decisionMatrixAggregation
	 *            The decision matrix aggregation.
	 * @param criteriaWeightsMap
	 *            The criteria weights map.
	 */
	@Override
	public void execute(
			HashMatrix<ProblemElement, ProblemElement, Valuation> decisionMatrixAggregation,
			Map<ProblemElement, Double> criteriaWeightsMap) {
		// Number of alternatives
		numAlternatives = problemService.getAll(Alternative.Type).length;
		// Number of criteria
		numCriteria = problemService.getSubElements(Criterion.Type).length;
		// Criteria weights
		setCriteriaWeights(criteriaWeightsMap);
		// Normalization matrix
		normalizeDecisionMatrix(decisionMatrixAggregation);
		// Compute ratio final preferences
		computeFinalPreferences();
		// Compute ranking
		computeRanking();
		// Compute minimum absolute change in criteria weights
		computeMinimumAbsoluteChangeInCriteriaWeights();
		// Compute minimum relative change in criteria weights
		computeMinimumRelativeChangeInCriteriaWeights();
		// Compute list of critical absolute top criterion
		computeAbsoluteTopCriticalCriterion();
		// Compute list of critical absolute any criterion
		computeAbsoluteAnyCriticalCriterion();
		// Compute list of critical relative top criterion
		computeRelativeTopCriticalCriterion();
		// Compute list of critical relative any criterion
		computeRelativeAnyCriticalCriterion();
	}

	private void normalizeDecisionMatrix(
			HashMatrix<ProblemElement, ProblemElement, Valuation> decisionMatrixAggregation) {
		// The array size is taken from the service again rather than from numAlternatives and
		// numCriteria, so both must agree when execute runs.
		decisionMatrix = new Double[problemService.getAll(Alternative.Type).length][problemService
				.getSubElements(Criterion.Type).length];
		int critPos = 0, altPos;

		// Columns follow getSubElements order and rows follow getAll order. Later code looks
		// weights up by the same getSubElements index, so both orders must stay the same across
		// calls.
		for (ProblemElement crit : problemService.getSubElements(Criterion.Type)) {
			altPos = 0;
			for (ProblemElement alt : problemService.getAll(Alternative.Type)) {
				// Every aggregated cell must be a TwoTupleValuation, or the cast throws
				// ClassCastException.
				decisionMatrix[altPos][critPos] = ((TwoTupleValuation) decisionMatrixAggregation
						.get(alt, crit)).calculateInverseDelta();
				altPos++;
			}
			critPos++;
		}

		// This runs only after every cell is filled, since each column norm reads the whole
		// column.
		normalize();
	}

	private Double[][] normalize() {
		double noStandarizedValue;
		for (int i = 0; i < numCriteria; i++) {
			// Calculate the euclidean norm of i-th criterion
			double acum = euclideanNorm(i);
			// acum is taken once before this loop overwrites the column, so every cell is divided
			// by the norm of the original values.
			for (int j = 0; j < numAlternatives; j++) {
				// 4 decimal standarization
				noStandarizedValue = decisionMatrix[j][i].doubleValue();
				// Rounding keeps four decimals, so 1/3 becomes 0.3333. An all-zero column gives
				// 0/0 = NaN, and Math.round(NaN) is 0, so that column stays 0.0.
				decisionMatrix[j][i] = ((double) (Math.round(noStandarizedValue
						/ acum * 10000))) / 10000;
			}
		}
		return decisionMatrix;
	}

	/**
	 * Returns the Euclidean norm of column numCriterion: values 3 and 4 give 5, which normalize
	 * turns into 0.6 and 0.8.
	 */
	private double euclideanNorm(int numCriterion) {
		double value = 0;

		for (int j = 0; j < numAlternatives; j++) {
			value += Math.pow(decisionMatrix[j][numCriterion], 2);
		}

		return Math.sqrt(value);
	}

	/**
	 * Fills only the cells with alt1 < alt2; the diagonal and lower triangle stay null. Each ratio
	 * is the product over criteria of (a1/a2)^weight. With one criterion of weight 1 and
	 * normalized values 0.6 and 0.8, the ratio is 0.75. A zero in alt2's row gives Infinity or
	 * NaN.
	 */
	private void computeFinalPreferences() {
		// Reserve memory
		alternativesRatioFinalPreferences = new Double[numAlternatives][numAlternatives];
		// ratio[alt x][alt y] = alternative x value compared to alternative y
		// value
		for (int alt1 = 0; alt1 < numAlternatives - 1; alt1++) {
			for (int alt2 = alt1 + 1; alt2 < numAlternatives; alt2++) {
				// 1 is the neutral start value for the product over criteria.
				alternativesRatioFinalPreferences[alt1][alt2] = 1d;
				for (int cr = 0; cr < numCriteria; cr++) {
					// criteriaWeights needs a weight for every criterion. A missing entry is null,
					// and unboxing it throws NullPointerException.
					alternativesRatioFinalPreferences[alt1][alt2] *= Math
							.pow((decisionMatrix[alt1][cr] / decisionMatrix[alt2][cr]),
									criteriaWeights.get(problemService
											.getSubElements(Criterion.Type)[cr]));
				}
			}
		}
	}

	/**
	 * Compute ranking of the alternatives.
	 */
	private void computeRanking() {
		// Positions start as 1..n in index order and are then adjusted pairwise. A ratio below 1
		// means alt2 beats alt1, so alt2 takes alt1's position. With n = 3 and start [1,2,3], pair
		// (0,1) below 1 is adjacent and gives [2,1,3]. Pair (0,2) below 1 then gives [3,1,2].
		ranking = new int[numAlternatives];
		// 1 first position, 2 second position, etc
		for (int i = 0; i < ranking.length; i++) {
			ranking[i] = i + 1;
		}

		double ratio = 0;
		for (int alt1 = 0; alt1 < numAlternatives - 1; alt1++) {
			for (int alt2 = alt1 + 1; alt2 < numAlternatives; alt2++) {
				ratio = alternativesRatioFinalPreferences[alt1][alt2];

				// A ratio of exactly 1, or NaN from a zero divisor, fails this test and leaves
				// both positions unchanged.
				if ((ratio < 1) && (ranking[alt2] > ranking[alt1])) {
					// Adjacent positions are simply swapped. Otherwise alt2 jumps to alt1's
					// position and incrementPosRanking shifts the others. From [1,2,3], pair (0,2)
					// below 1 sets ranking[2] = 1 and ends as [2,3,1].
					if (ranking[alt2] - 1 == ranking[alt1]) {
						// it's in the following
						ranking[alt2] = ranking[alt1];
						ranking[alt1]++;
					} else {
						// it's not in the following
						int displacedRank = ranking[alt2];
						ranking[alt2] = ranking[alt1];
						this.incrementPosRanking(alt2, displacedRank);

					}
				}
			}
		}
	}

	/**
	 * When one alternative is placed in a position ranking less than the number
	 * of alternatives, the alternatives with a higher rank than it should
	 * increase their rank to occupy the position of the displaced alternative.
	 * 
	 * @param alt2
	 *            Alternative of which is evaluating the ranking.
	 * @param displacedRank
	 *            Position that alt2 leaves.
	 */
	private void incrementPosRanking(int alt2, int displacedRank) {
		int rank = ranking[alt2];
		// For all alternatives
		for (int alt = 0; alt < ranking.length; alt++) {
			// Every other alternative from rank up to the position alt2 left moves back one place,
			// so the positions stay 1..n without repeats.
			if ((ranking[alt] >= rank) && (ranking[alt] < displacedRank)
					&& (alt != alt2)) {
				ranking[alt]++;
			}
		}
	}

	/**
	 * Compute minimum absolute change in criteria weights.
	 */
	private void computeMinimumAbsoluteChangeInCriteriaWeights() {
		// Declare dimensions
		minimumAbsoluteChangeInCriteriaWeights = new Double[numAlternatives][numAlternatives][numCriteria];

		// For all alternatives
		for (int i = 0; i < numAlternatives - 1; i++) {
			// Only cells with i < j are written; the diagonal and lower triangle stay null.
			for (int j = i + 1; j < numAlternatives; j++) {
				// For all criteria
				for (int k = 0; k < numCriteria; k++) {
					// Required change in criterion[i][j][k]
					// NLN(ratio[i][j])/LN(decMatrix[i][k]/decMatrix[j][k])
					// Set the numerator
					double numerator = Math
							.log(alternativesRatioFinalPreferences[i][j]);
					// If decMatrix[j][k] == 0, then the required change is
					// nonfeasible
					if (decisionMatrix[j][k] == 0) {
						// A zero divisor would make the quotient inside the logarithm infinite or
						// NaN.
						minimumAbsoluteChangeInCriteriaWeights[i][j][k] = NON_FEASIBLE;
					} else {
						// Set the denominator
						double denominator = Math.log(decisionMatrix[i][k]
								/ decisionMatrix[j][k]);
						// if the denominator equals to 0, the required change
						// is nonfeasible
						if (denominator != 0) {
							// Total
							double total = numerator / denominator;
							// Compare with the weight of the current criterion
							if (total > criteriaWeights
									.get(problemService
											.getSubElements(Criterion.Type)[k])) {
								// Totals above the current weight of criterion k are stored as
								// NON_FEASIBLE. Negative totals pass this test and keep their
								// sign, which the critical-criterion scans drop with Math.abs.
								minimumAbsoluteChangeInCriteriaWeights[i][j][k] = NON_FEASIBLE;
							} else {
								// With a ratio of 0.75 and a quotient of 0.5, the total is ln 0.75
								// / ln 0.5 ≈ -0.2877 / -0.6931 ≈ 0.415. It is kept if the weight
								// is at least 0.415.
								minimumAbsoluteChangeInCriteriaWeights[i][j][k] = total;
								if (minimumAbsoluteChangeInCriteriaWeights[i][j][k] > criteriaWeights
										.get(problemService
												.getSubElements(Criterion.Type)[k])) {
									minimumAbsoluteChangeInCriteriaWeights[i][j][k] = NON_FEASIBLE;
								}
							}
						} else {
							// Non feasible
							minimumAbsoluteChangeInCriteriaWeights[i][j][k] = NON_FEASIBLE;
						}
					}
				}
			}
		}
	}

	/**
	 * Compute minimum relative change in criteria weights.
	 */
	private void computeMinimumRelativeChangeInCriteriaWeights() {
		// Declare dimensions
		minimumRelativeChangeInCriteriaWeights = new Double[numAlternatives][numAlternatives][numCriteria];

		// For all alternatives
		for (int i = 0; i < numAlternatives - 1; i++) {
			// This reads minimumAbsoluteChangeInCriteriaWeights, so it must run after the absolute
			// computation. As there, only cells with i < j are written.
			for (int j = i + 1; j < numAlternatives; j++) {
				// For all criteria
				for (int k = 0; k < numCriteria; k++) {
					// Iterated criterion
					ProblemElement cr = problemService
							.getSubElements(Criterion.Type)[k];

					// If the change should be different of the non feasible
					// number
					if (minimumAbsoluteChangeInCriteriaWeights[i][j][k] != NON_FEASIBLE) {
						// If the criterion weight is zero, the relative change
						// is non feasible
						if (criteriaWeights.get(cr) == 0) {
							minimumRelativeChangeInCriteriaWeights[i][j][k] = NON_FEASIBLE;
						} else {
							// The relative change is the absolute change as a percentage of the
							// current weight: 0.415 with weight 0.5 gives 83.0. The zero-weight
							// check above keeps this from dividing by zero.
							minimumRelativeChangeInCriteriaWeights[i][j][k] = minimumAbsoluteChangeInCriteriaWeights[i][j][k]
									* (100 / criteriaWeights.get(cr));
						}
					} else {
						// the absolute change is non feasible
						// so, the relative change is non feasible
						minimumRelativeChangeInCriteriaWeights[i][j][k] = NON_FEASIBLE;
					}
				}
			}
		}
	}

	/**
	 * Compute top critical absolute criterian.
	 */
	private void computeAbsoluteTopCriticalCriterion() {
		// List of best alternatives
		List<Integer> bestAlternatives = getBestAlternatives();
		// List with the top absolute critical criterion
		absoluteTop = new LinkedList<Integer>();

		// Starting at Double.MAX_VALUE lets the first feasible change become the minimum. With no
		// feasible change, the list stays empty.
		Double minimum = Double.MAX_VALUE;
		Double change;

		// For all best alternatives
		for (int i = 0; i < bestAlternatives.size(); i++) {
			// For all alternatives
			for (int j = 0; j < numAlternatives; j++) {
				// For all criteria
				for (int k = 0; k < numCriteria; k++) {
					// Each pair is held once, at [lower][higher]; the diagonal stays null.
					change = minimumAbsoluteChangeInCriteriaWeights[Math.min(
							bestAlternatives.get(i), j)][Math.max(bestAlternatives.get(i), j)][k];

					if (change != null && change != NON_FEASIBLE) {
						change = Math.abs(change);

						// The comparison uses the magnitude only. A tie adds the index again, so
						// one criterion can appear several times when it ties on several pairs.
						if (change < minimum) {
							// It's the new minimum value
							minimum = change;
							// Clear previous minimum values
							absoluteTop.clear();
							// Add the new critical absolute criterion
							absoluteTop.add(k);
						} else if (change.equals(minimum)) {
							// The minimum [change] equals to the change
							absoluteTop.add(k);
						}
					}
				}
			}
		}
	}

	/**
	 * Getter of the best alternatives.
	 * 
	 * @return The best alternatives determined with the model
	 */
	private List<Integer> getBestAlternatives() {
		List<Integer> bestAlternatives = new LinkedList<Integer>();

		for (int i = 0; i < numAlternatives; i++) {
			if (ranking[i] == 1) {
				// Add the best alternative
				bestAlternatives.add(i);
			}
		}

		return bestAlternatives;
	}

	/**
	 * Compute any absolute critical absolute criterion.
	 */
	private void computeAbsoluteAnyCriticalCriterion() {
		// List with the any absolute critical criterion
		absoluteAny = new LinkedList<Integer>();
		// Minimum change
		Double minimum = Double.MAX_VALUE;
		// For all alternatives
		for (int i = 0; i < numAlternatives - 1; i++) {
			// This scans every filled pair, not only pairs that involve a best alternative.
			for (int j = i + 1; j < numAlternatives; j++) {
				// For all criteria
				for (int k = 0; k < numCriteria; k++) {
					// Compare the absolute change for each alternative in every
					// criterion
					Double change = minimumAbsoluteChangeInCriteriaWeights[i][j][k];
					if (change != NON_FEASIBLE) {
						// Calculate the absolute value
						change = Math.abs(change);
						if (change < minimum) {
							// The actual absolute change is less than minimum
							minimum = change;
							// Clear previous data
							absoluteAny.clear();
							// Insert critical change
							absoluteAny.add(k);
						} else if (change.equals(minimum)) {
							// The minimum is equal to the current change
							absoluteAny.add(k);
						}
					}
				}
			}
		}
	}

	/**
	 * Compute top critical relative criteria.
	 */
	private void computeRelativeTopCriticalCriterion() {
		// List of best alternatives
		List<Integer> bestAlternatives = getBestAlternatives();
		// List with the top relative critical criterion
		relativeTop = new LinkedList<Integer>();

		// Minimum change
		Double minimum = Double.MAX_VALUE;
		// Change
		Double change;

		// For all best alternatives
		for (int i = 0; i < bestAlternatives.size(); i++) {
			// For all alternatives
			for (int j = 0; j < numAlternatives; j++) {
				// For all criteria
				for (int k = 0; k < numCriteria; k++) {
					// Indexes the relative table, so computeMinimumRelativeChangeInCriteriaWeights
					// must have run first.
					change = minimumRelativeChangeInCriteriaWeights[Math.min(
							bestAlternatives.get(i), j)][Math.max(bestAlternatives.get(i), j)][k];

					if (change != null && change != NON_FEASIBLE) {
						change = Math.abs(change);

						if (change < minimum) {
							minimum = change;
							relativeTop.clear();
							relativeTop.add(k);
						} else if (change.equals(minimum)) {
							relativeTop.add(k);
						}
					}
				}
			}
		}
	}

	/**
	 * Compute any relative critical criterion.
	 */
	private void computeRelativeAnyCriticalCriterion() {
		// List with the any relative critical criterion
		relativeAny = new LinkedList<Integer>();
		Double minimum = Double.MAX_VALUE;

		// For all alternatives
		for (int i = 0; i < numAlternatives - 1; i++) {
			for (int j = i + 1; j < numAlternatives; j++) {
				// For all criteria
				for (int k = 0; k < numCriteria; k++) {
					// Compute the relative change for the current alternative
					Double change = minimumRelativeChangeInCriteriaWeights[i][j][k];

					if (change != NON_FEASIBLE) {
						change = Math.abs(change);
						if (change < minimum) {
							minimum = change;
							relativeAny.clear();
							// Add the critical criterion
							relativeAny.add(k);
						} else if (change.equals(minimum)) {
							relativeAny.add(k);
						}
					}
				}
			}
		}
	}

	/************************************************************************************/

	// RETURNS THE REQUIRED CHANGE GIVEN A CRITERION AND TWO ALTERNATIVES

	/************************************************************************************/

	/**
	 * Gets changes.
	 * 
	 * @param typeOfChange
	 *            The type of change (can be relative or absolute).
	 * 
	 * @return A matrix with changes.
	 */
	public Double[][][] getChanges(FieldsChanges typeOfChange) {
		// The internal arrays are returned without copying, so changes made by the caller show up
		// in this model. Any other enum value yields null.
		switch (typeOfChange) {
		case relative:
			return minimumRelativeChangeInCriteriaWeights;
		case absolute:
			return minimumAbsoluteChangeInCriteriaWeights;
		default:
			return null;
		}
	}
}
