package dradelia.entity.sensitiveanalysismodel.wpm.mcc;

import static dradelia.entity.sensitiveanalysismodel.SensitiveAnalysisModel.NON_FEASIBLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import dradelia.entity.sensitiveanalysismodel.SensitiveAnalysisModel.FieldsChanges;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests of the model on a problem worked out by hand: alternatives a0 = (0.5, 4), a1 = (1, 1)
 * and a2 = (2, 2), weights (0.6, 0.4). Every quotient is a power of 2, so ratio = 2^x and a
 * change is ln ratio / ln quotient. The ranking is a2, a0, a1: the best one is not the first.
 */
class WeightedProductModelMCCTest {
	// Valuations[alternative][criterion]
	private static final double[][] VALUES = { { 0.5, 4 }, { 1, 1 }, { 2, 2 } };
	// Criteria weights
	private static final double[] WEIGHTS = { 0.6, 0.4 };
	// The normalized matrix keeps four decimals
	private static final double DELTA = 1e-3;

	@Test
	void ratioFinalPreferences() {
		Double[][] ratio = WeightedProductModelMCCExample.execute(VALUES, WEIGHTS)
				.getAlternativesRatioFinalPreferences();

		// 0.5^0.6 * 4^0.4 = 2^0.2, 0.25^0.6 * 2^0.4 = 2^-0.8, 0.5^0.6 * 0.5^0.4 = 0.5
		assertEquals(Math.pow(2, 0.2), ratio[0][1], DELTA);
		assertEquals(Math.pow(2, -0.8), ratio[0][2], DELTA);
		assertEquals(0.5, ratio[1][2], DELTA);
	}

	@Test
	void changeTables() {
		WeightedProductModelMCC model = WeightedProductModelMCCExample.execute(VALUES, WEIGHTS);
		Double[][][] absolute = model.getChanges(FieldsChanges.absolute);
		Double[][][] relative = model.getChanges(FieldsChanges.relative);

		// a0, a1: 0.2 ln2 / -ln2 and 0.2 ln2 / 2 ln2
		assertEquals(-0.2, absolute[0][1][0], DELTA);
		assertEquals(0.1, absolute[0][1][1], DELTA);
		// a0, a2: -0.8 ln2 / -2 ln2 and -0.8 ln2 / ln2
		assertEquals(0.4, absolute[0][2][0], DELTA);
		assertEquals(-0.8, absolute[0][2][1], DELTA);
		// Relative: the change as a percentage of the weight
		assertEquals(-33.33, relative[0][1][0], 0.05);
		assertEquals(25.0, relative[0][1][1], 0.05);
		assertEquals(66.67, relative[0][2][0], 0.05);
		assertEquals(-200.0, relative[0][2][1], 0.05);
		// a1, a2: ln0.5 / ln0.5 = 1 is above both weights
		for (int k = 0; k < 2; k++) {
			assertSame(NON_FEASIBLE, absolute[1][2][k]);
			assertSame(NON_FEASIBLE, relative[1][2][k]);
		}
	}

	@Test
	void anyCriticalCriteria() {
		WeightedProductModelMCC model = WeightedProductModelMCCExample.execute(VALUES, WEIGHTS);

		// The smallest change of all is 0.1 (25%), on criterion 1 for a0, a1
		assertEquals(List.of(1), model.getAbsoluteAny());
		assertEquals(List.of(1), model.getRelativeAny());
	}

	@Test
	void topCriticalCriteria() {
		WeightedProductModelMCC model = WeightedProductModelMCCExample.execute(VALUES, WEIGHTS);

		// Only the pairs of the best a2 count: 0.4 (66.67%) on criterion 0 for a0, a2
		assertEquals(List.of(0), model.getAbsoluteTop());
		assertEquals(List.of(0), model.getRelativeTop());
	}

	@Test
	void nonFeasibleChanges() {
		// A zero valuation of a2 on criterion 1
		double[][] zeroValuation = { { 0.5, 4 }, { 1, 1 }, { 2, 0 } };
		Double[][][] absolute = WeightedProductModelMCCExample.execute(zeroValuation, WEIGHTS)
				.getChanges(FieldsChanges.absolute);
		assertSame(NON_FEASIBLE, absolute[0][2][1]);

		// A zero weight of criterion 1: the absolute change ln 2^-0.6 / ln 4 = -0.3 is feasible
		WeightedProductModelMCC model = WeightedProductModelMCCExample.execute(VALUES,
				new double[] { 0.6, 0 });
		assertNotSame(NON_FEASIBLE, model.getChanges(FieldsChanges.absolute)[0][1][1]);
		assertSame(NON_FEASIBLE, model.getChanges(FieldsChanges.relative)[0][1][1]);
	}
}
