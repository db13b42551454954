package dradelia.entity.problemelement.entities;

/**
 * Base of the elements of a problem: its alternatives and criteria. They are the keys of the
 * criteria weights map and of the decision matrix.
 */
public abstract class ProblemElement {
}
