package dradelia.model.problemelement.service;

import dradelia.entity.problemelement.entities.ProblemElement;

/**
 * Service of the elements of a problem.
 */
public interface IProblemElementService {

	/**
	 * Gets all the elements of a kind.
	 * 
	 * @param type
	 *            The kind of element.
	 * 
	 * @return The elements, always in the same order.
	 */
	ProblemElement[] getAll(Class<? extends ProblemElement> type);

	/**
	 * Gets the elements of a kind that are assessed directly.
	 * 
	 * @param type
	 *            The kind of element.
	 * 
	 * @return The elements, always in the same order.
	 */
	ProblemElement[] getSubElements(Class<? extends ProblemElement> type);
}
