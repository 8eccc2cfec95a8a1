package unnamed;

import java.util.ArrayList;

/**
 * "Paste and Match Style": gives pasted objects of the 3D scene the scene style, in place of the style they were
 * copied with. Every object keeps copies of the style options it is drawn with; each takes the values of the
 * options of the same name in the scene style.
 */
public final class StylePaster {

	private StylePaster() {
	}

	/**
	 * @param workspace the workspace whose scene style ({@link Settings2#instance}) the objects take
	 */
	public static void paste(Workspace workspace, ArrayList atoms, ArrayList bonds, ArrayList shapes) {
		ArrayList objects = new ArrayList(atoms);
		for (Object atom : atoms) {
			objects.addAll(((RenderableAtom) atom).getElectrons());
		}
		objects.addAll(bonds);
		objects.addAll(shapes);
		for (Object option : Settings2.instance) {
			for (Object o : objects) {
				((Option) option).visit(o);
			}
		}
	}
}
