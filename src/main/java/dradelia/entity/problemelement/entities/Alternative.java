package dradelia.entity.problemelement.entities;

/**
 * Alternative of a problem.
 */
public class Alternative extends ProblemElement {
	// Kind of element, as the problem element service takes it
	public static final Class<Alternative> Type = Alternative.class;
}
