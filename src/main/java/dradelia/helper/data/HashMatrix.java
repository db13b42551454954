package dradelia.helper.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Matrix keyed by row and column objects.
 */
public class HashMatrix<R, C, V> {
	// Rows, each one a map from column to value
	private final Map<R, Map<C, V>> rows = new HashMap<R, Map<C, V>>();

	/**
	 * Puts a value.
	 * 
	 * @param row
	 *            The row.
	 * @param column
	 *            The column.
	 * @param value
	 *            The value.
	 */
	public void put(R row, C column, V value) {
		rows.computeIfAbsent(row, r -> new HashMap<C, V>()).put(column, value);
	}

	/**
	 * Gets a value.
	 * 
	 * @param row
	 *            The row.
	 * @param column
	 *            The column.
	 * 
	 * @return The value, or null when the cell is empty.
	 */
	public V get(R row, C column) {
		Map<C, V> values = rows.get(row);
		return (values == null) ? null : values.get(column);
	}
}
