package dradelia.model.problemelement.service;

import dradelia.entity.problemelement.entities.ProblemElement;

import java.util.LinkedList;
import java.util.List;

/**
 * Store of the alternatives and criteria of a problem.
 */
public class ProblemElementService implements IProblemElementService {
	// Elements in the order they were added
	private final List<ProblemElement> elements = new LinkedList<ProblemElement>();

	/**
	 * Adds an element.
	 * 
	 * @param element
	 *            The element.
	 */
	public void add(ProblemElement element) {
		elements.add(element);
	}

	@Override
	public ProblemElement[] getAll(Class<? extends ProblemElement> type) {
		// Keep the elements of the kind in the order they were added
		return elements.stream().filter(type::isInstance)
				.toArray(ProblemElement[]::new);
	}

	@Override
	public ProblemElement[] getSubElements(Class<? extends ProblemElement> type) {
		// No hierarchy is kept, so every element is assessed directly
		return getAll(type);
	}
}
