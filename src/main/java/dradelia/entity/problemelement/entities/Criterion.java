package dradelia.entity.problemelement.entities;

/**
 * Criterion of a problem.
 */
public class Criterion extends ProblemElement {
	// Kind of element, as the problem element service takes it
	public static final Class<Criterion> Type = Criterion.class;
}
