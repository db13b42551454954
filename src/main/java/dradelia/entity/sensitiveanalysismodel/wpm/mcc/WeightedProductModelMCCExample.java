package dradelia.entity.sensitiveanalysismodel.wpm.mcc;

import dradelia.entity.problemelement.entities.Alternative;
import dradelia.entity.problemelement.entities.Criterion;
import dradelia.entity.problemelement.entities.ProblemElement;
import dradelia.entity.sensitiveanalysismodel.SensitiveAnalysisModel.FieldsChanges;
import dradelia.entity.valuation.Valuation;
import dradelia.helper.data.HashMatrix;
import dradelia.model.problemelement.service.ProblemElementService;
import dradelia.valuation.twoTuple.TwoTupleValuation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Example of the Weighted Product Model - Magnitude of the Change on a small problem.
 */
public class WeightedProductModelMCCExample {

	/**
	 * Runs the example and prints the results of the model.
	 * 
	 * @param args
	 *            Not used.
	 */
	public static void main(String[] args) {
		// Values i + alpha of the 2-tuple valuations: rows are alternatives, columns criteria
		double[][] values = { { 3, 4.2, 2 }, { 4.9, 2, 3.3 }, { 4, 3, 3.8 }, { 2.4, 5, 3 } };
		WeightedProductModelMCC model = execute(values, new double[] { 0.4, 0.35, 0.25 });

		System.out.println("Ratio final preferences: "
				+ Arrays.deepToString(model.getAlternativesRatioFinalPreferences()));
		System.out.println("Minimum absolute change: "
				+ Arrays.deepToString(model.getChanges(FieldsChanges.absolute)));
		System.out.println("Minimum relative change: "
				+ Arrays.deepToString(model.getChanges(FieldsChanges.relative)));
		System.out.println("Absolute top critical criteria: " + model.getAbsoluteTop());
		System.out.println("Absolute any critical criteria: " + model.getAbsoluteAny());
		System.out.println("Relative top critical criteria: " + model.getRelativeTop());
		System.out.println("Relative any critical criteria: " + model.getRelativeAny());
	}

	/**
	 * Builds a problem, hands its service to the model as an injector would, and executes it.
	 * 
	 * @param values
	 *            The values i + alpha of the valuations[alternative][criterion].
	 * @param weights
	 *            The criteria weights.
	 * 
	 * @return The executed model.
	 */
	static WeightedProductModelMCC execute(double[][] values, double[] weights) {
		ProblemElementService service = new ProblemElementService();
		// Alternatives
		Alternative[] alternatives = new Alternative[values.length];
		for (int i = 0; i < alternatives.length; i++) {
			alternatives[i] = new Alternative();
			service.add(alternatives[i]);
		}
		// Criteria and their weights
		Criterion[] criteria = new Criterion[weights.length];
		Map<ProblemElement, Double> criteriaWeights = new HashMap<ProblemElement, Double>();
		for (int k = 0; k < criteria.length; k++) {
			criteria[k] = new Criterion();
			service.add(criteria[k]);
			criteriaWeights.put(criteria[k], weights[k]);
		}

		// Aggregated decision matrix of 2-tuples (s_i, alpha), i the nearest label
		HashMatrix<ProblemElement, ProblemElement, Valuation> decisionMatrix = new HashMatrix<ProblemElement, ProblemElement, Valuation>();
		for (int i = 0; i < alternatives.length; i++) {
			for (int k = 0; k < criteria.length; k++) {
				int label = (int) Math.round(values[i][k]);
				decisionMatrix.put(alternatives[i], criteria[k],
						new TwoTupleValuation(label, values[i][k] - label));
			}
		}

		// Inject the service and execute the model
		WeightedProductModelMCC model = new WeightedProductModelMCC();
		model.problemService = service;
		model.execute(decisionMatrix, criteriaWeights);
		return model;
	}
}
