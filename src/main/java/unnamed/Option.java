package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.jdom2.DataConversionException;
import org.jdom2.Element;

/**
 * A named setting with a default, a current and a saved value. The name is the long key written to style and
 * workspace files, the key the short one used in compact style strings.
 */
public abstract class Option {
	protected final String name;
	protected final String key;

	protected Option(String name, String key) {
		this.name = name;
		this.key = key;
	}

	public final String getName() {
		return this.name;
	}

	public final String getKey() {
		return this.key;
	}

	/**
	 * Gives the option of the same name that the object carries this option's value.
	 */
	public final void visit(Object o) {
		ArrayList options;
		if (o instanceof BondSegment) {
			options = ((BondSegment)o).getSegmentOptions();
		} else if (o instanceof Renderable) {
			options = ((Renderable)o).getChildren();
		} else {
			return;
		}
		Iterator iterator = options.iterator();
		while (iterator.hasNext()) {
			Option other = (Option)iterator.next();
			if (other.name.equals(this.name)) {
				other.copyFrom(this);
			}
		}
	}

	public abstract void readXml(Element node) throws DataConversionException;

	public abstract org.w3c.dom.Element writeXml(XmlCodec codec);

	public abstract void copyFrom(Option pt);

	public abstract void reset();

	public abstract void restore();

	public abstract void save();

	public abstract boolean isDefault();

	public abstract boolean isEqualTo(Option pt);

	public abstract Option copy();
}
