package unnamed;

import java.util.ArrayList;

/**
 * A JSON array; {@link #toString()} gives its compact JSON text.
 */
public final class JsonArray {
	private final ArrayList<Object> values = new ArrayList<>();

	/**
	 * Sets the value at the index, padding with nulls when the index lies past the end.
	 */
	public final void put(int index, Object value) {
		while (this.values.size() <= index) this.values.add(null);
		this.values.set(index, value);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < this.values.size(); i++) {
			if (i > 0) sb.append(',');
			sb.append(JsonObject.valueText(this.values.get(i)));
		}
		return sb.append(']').toString();
	}
}
