package unnamed;

import java.awt.Font;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class OptionList extends ArrayList {
	private final HashMap optionsByKey;

	public OptionList() {
		this.optionsByKey = new HashMap();
	}

	protected final void registerKeys() {
		Iterator iterator = this.iterator();
		Option o;
		while (iterator.hasNext()) {
			o = (Option)iterator.next();
			this.optionsByKey.put(o.getName(), o);
			this.optionsByKey.put(o.getKey(), o);
		}
	}

	public abstract OptionList createEmpty();
	
	public final OptionList copy() {
		OptionList list = this.createEmpty();
		list.copyValuesFrom(this);
		
		return list;
	}

	public final void copyValuesFrom(OptionList other) {
		if (other.getClass() != this.getClass()) {
			return;
		}

		for (int i = 0; i < this.size(); i++) {
			Option o = (Option)this.get(i);
			o.copyFrom((Option)other.get(i));
		}
	}

	public final void resetAll() {
		Iterator iterator = this.iterator();
		Option o;
		while (iterator.hasNext()) {
			o = (Option)iterator.next();
			o.reset();
		}
	}

	public final void restoreAll() {
		Iterator iterator = this.iterator();
		Option o;
		while (iterator.hasNext()) {
			o = (Option)iterator.next();
			o.restore();
		}
	}

	public final void saveAll() {
		Iterator iterator = this.iterator();
		Option o;
		while (iterator.hasNext()) {
			o = (Option)iterator.next();
			o.save();
		}
	}

	public final void mergeFrom(Object o, ArrayList exclusions) {
		if (o == null) {
			return;
		}

		ArrayList options;

		if (o instanceof BondSegment) {
			options = ((BondSegment)o).getSegmentOptions();
		} else if (o instanceof Renderable) {
			options = ((Renderable)o).getRenderOptions();
		} else {
			return;
		}

		Iterator iterator = options.iterator();
		Option o2;
		while (iterator.hasNext()) {
			o = (Option)iterator.next();
			if (this.optionsByKey.containsKey(((Option)o).getName())) {
				boolean contains = false;
				if (exclusions != null) {
					Iterator iterator2 = exclusions.iterator();
					while (iterator2.hasNext()) {
						o2 = (Option)iterator2.next();
						if (((Option)o).getName().equals(o2.getName())) {
							contains = true;
							break;
						}
					}
				}

				if (!contains) {
					((Option)o).copyFrom((Option)this.optionsByKey.get(((Option)o).getName()));
				}
			}
		}
	}
	
	public final Path exportToFile(String fileName, String header, Option[] options, Font[] fonts) {
		ActionTracker.record(ActionKeys.EXPORT_OPTIONS);

		Path path = Paths.get(fileName);

		try (BufferedWriter writer = Files.newBufferedWriter(path)) {
			writer.write(header + "\n");
			writer.write(StyleUtils.serialize(this, null, fonts));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return path;
	}
}
