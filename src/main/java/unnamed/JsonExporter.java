package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

import lombok.SneakyThrows;

/**
 * ChemDoodle Web Components JSON ({@link FileFormat2#CWC_JS}): written as {@link JsExporter} writes it, and read
 * back: the molecules under "m" with their atoms ("a": x, y, z, label "l", charge "c", mass number "m" and "p_"
 * properties) and bonds ("b": begin "b" and end "e" atom indexes, order "o", stereo "s"), and the lines under "s".
 */
public final class JsonExporter extends Exporter {

	private String text;
	private int position;

	public JsonExporter() {
		super(FileFormat2.CWC_JS);
	}

	/** The JSON of molecules and graphics. */
	public final JsonObject toJson(ArrayList molecules, ArrayList shapes) {
		return new JsExporter().export(molecules, shapes);
	}

	/** Reads JSON text, replacing what was read before. */
	public final void readJson(String json) {
		reset();
		this.text = json;
		this.position = 0;
		Map content = (Map) value();
		for (Object m : (List) content.getOrDefault("m", new ArrayList())) {
			ArrayList atoms = new ArrayList();
			for (Object a : (List) ((Map) m).getOrDefault("a", new ArrayList())) {
				Map jsonAtom = (Map) a;
				Atom2 atom = this.molecule.newAtom((String) jsonAtom.getOrDefault("l", "C"), new Point3f(number(jsonAtom, "x", 0), number(jsonAtom, "y", 0),
						number(jsonAtom, "z", 0)));
				atom.setCharge(number(jsonAtom, "c", 0));
				atom.setIsotope(Math.round(number(jsonAtom, "m", 0)));
				for (Object key : jsonAtom.keySet()) {
					if (((String) key).startsWith("p_")) {
						atom.getProperties().put(((String) key).substring(2), String.valueOf(jsonAtom.get(key)));
					}
				}
				atoms.add(atom);
				addAtom(atom);
			}
			for (Object b : (List) ((Map) m).getOrDefault("b", new ArrayList())) {
				Map jsonBond = (Map) b;
				float order = number(jsonBond, "o", 1);
				Object stereo = jsonBond.get("s");
				BondType type = "protruding".equals(stereo) ? BondType.PROTRUDING : "recessed".equals(stereo) ? BondType.RECESSED
						: "ambiguous".equals(stereo) ? BondType.WAVY : order == 1.5f ? BondType.RESONANCE : BondType.fromOrder(Math.round(order));
				addBond(this.molecule.newBond((Atom2) atoms.get(Math.round(number(jsonBond, "b", 0))), (Atom2) atoms.get(Math.round(number(jsonBond, "e", 0))),
						type));
			}
		}
		for (Object s : (List) content.getOrDefault("s", new ArrayList())) {
			Map shape = (Map) s;
			if ("Line".equals(shape.get("t"))) {
				this.objects.add(new ArrowObject(new Point2f(number(shape, "x1", 0), number(shape, "y1", 0)), new Point2f(number(shape, "x2", 0), number(shape, "y2", 0))));
			}
		}
		finishRead();
	}

	private static float number(Map object, String key, float fallback) {
		Object value = object.get(key);
		return value instanceof Double ? ((Double) value).floatValue() : fallback;
	}

	/** Parses the JSON value at the current position: maps, lists, doubles, strings, booleans and null. */
	private Object value() {
		char c = peek();
		if (c == '{') {
			Map map = new LinkedHashMap();
			this.position++;
			while (peek() != '}') {
				String key = (String) value();
				peek();
				this.position++;
				map.put(key, value());
				if (peek() == ',') {
					this.position++;
				}
			}
			this.position++;
			return map;
		} else if (c == '[') {
			List list = new ArrayList();
			this.position++;
			while (peek() != ']') {
				list.add(value());
				if (peek() == ',') {
					this.position++;
				}
			}
			this.position++;
			return list;
		} else if (c == '"') {
			StringBuilder sb = new StringBuilder();
			for (this.position++; (c = this.text.charAt(this.position++)) != '"';) {
				if (c == '\\') {
					c = this.text.charAt(this.position++);
					if (c == 'u') {
						c = (char) Integer.parseInt(this.text.substring(this.position, this.position + 4), 16);
						this.position += 4;
					} else {
						c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
					}
				}
				sb.append(c);
			}
			return sb.toString();
		}
		int start = this.position;
		while (this.position < this.text.length() && ",}] \t\r\n".indexOf(this.text.charAt(this.position)) < 0) {
			this.position++;
		}
		String word = this.text.substring(start, this.position);
		return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word) : Double.valueOf(word);
	}

	/** The next character that is not white space; the position moves to it. */
	private char peek() {
		while (Character.isWhitespace(this.text.charAt(this.position))) {
			this.position++;
		}
		return this.text.charAt(this.position);
	}

	@Override
	@SneakyThrows(IOException.class)
	public void read(InputSource input) {
		try (BufferedReader reader = input.getReader()) {
			readJson(reader.lines().collect(Collectors.joining("\n")));
		}
	}

	@Override
	public void write(BufferedWriter writer, String title, ArrayList molecules, ArrayList shapes, ExportOptions options, AppSettings settings)
			throws IOException {
		writer.write(toJson(molecules, shapes).toString());
		writer.close();
	}
}
