/*
 * Stand-in for AFreeChart's DefaultPieDataset, which no registry serves: the keys and values of a
 * pie, in the order they are set. It holds only what the app and DemoView use.
 */
package org.afree.data.general;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class DefaultPieDataset {
	private final Map<Comparable, Double> values = new LinkedHashMap<Comparable, Double>();

	/** Sets the value of a key; a new key goes last, a known one keeps its place. */
	public void setValue(Comparable key, double value) {
		values.put(key, value);
	}

	public List<Comparable> getKeys() {
		return new ArrayList<Comparable>(values.keySet());
	}

	public double getValue(Comparable key) {
		return values.get(key);
	}
}
