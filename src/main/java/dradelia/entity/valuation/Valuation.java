package dradelia.entity.valuation;

/**
 * Base of the valuations, the values of the aggregated decision matrix.
 */
public abstract class Valuation {
}
