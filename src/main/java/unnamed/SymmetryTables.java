package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Character tables of the point groups, for the reduction of the 3N atom displacements in
 * {@link PointGroupFinder#getCharacterHtml}. Both maps go from the point group to a map from the order of the
 * principal axis (0 for the groups without one) to the table:
 * <ul>
 * <li>classes: int[][], one row per class, {element type (0 inversion, 1 mirror, 2 rotation, 3 rotoreflection),
 * order (mirrors: kind 0 none, 1 h, 2 v, 3 d), power, primes, number of operations}, labelled as PointGroupFinder
 * labels its elements; the first row is the identity.</li>
 * <li>representations: ArrayList of OrbitResult(name, double[] characters per class, int[] {number of complex
 * representations joined in the real one, components of x, y, z and of Rx, Ry, Rz it carries}).</li>
 * </ul>
 * The tables are built from the cyclic and dihedral groups and their products with the inversion or σh.
 */
final class SymmetryTables {
	static final HashMap representations = new HashMap();
	static final HashMap classes = new HashMap();

	private static final int MAX_ORDER = 12;
	private static final int[] IDENTITY = {-1, 0, 0, 0}, INVERSION = {0, 0, 0, 0}, HORIZONTAL = {1, 1, 0, 0},
		VERTICAL = {1, 2, 0, 0}, DIAGONAL = {1, 3, 0, 0};
	/** trace, zz element and determinant of a twofold axis and a mirror plane containing the principal axis */
	private static final double[] FLIP = {-1, -1, 1}, MIRROR = {1, 1, -1};

	static {
		final Table c1 = axial(1, false, null, null, null, null);
		c1.times(true, new int[][] {INVERSION}).store(PointGroup.Ci, 0);
		c1.times(false, new int[][] {HORIZONTAL}).store(PointGroup.Cs, 0);
		for (int n = 1; n <= MAX_ORDER; n++) {
			final Table cn = axial(n, false, null, null, null, null);
			cn.store(PointGroup.Cn, n);
			if (n == 1) continue;
			axial(n, false, VERTICAL, n == 2 ? new int[] {1, 2, 0, 1} : DIAGONAL, MIRROR, MIRROR).store(PointGroup.Cnv, n);
			final Table dn = axial(n, false, new int[] {2, 2, 1, 1 - n % 2}, new int[] {2, 2, 1, 2}, FLIP, FLIP);
			if (n == 2) {
				dn.names.clear();
				dn.names.addAll(Arrays.asList("A", "B1", "B2", "B3"));
			}
			dn.store(PointGroup.Dn, n);
			// Cnh, Dnh: with σh for odd n, with the inversion for even n; the improper axes of n and its halves
			int[] orders = {n, n / 2, n / 4, n / 8};
			final int[][] products = new int[n / 2 + 1][];
			for (int k = 0; k <= n / 2; k++) products[k] = n % 2 == 1 ? improper(k, n, orders, HORIZONTAL) : improper(2 * k + n, 2 * n, orders, HORIZONTAL);
			cn.times(n % 2 == 0, products).store(PointGroup.Cnh, n);
			final int[][] withPlanes = Arrays.copyOf(products, products.length + 2 - n % 2);
			if (n == 2) withPlanes[1] = new int[] {1, 0, 0, 0};
			// σh times C2' is the plane through it; i times C2' the plane through the axes at right angles to it,
			// of the same class when n / 2 is even
			withPlanes[products.length] = n == 2 ? new int[] {1, 0, 0, 1} : n % 4 == 2 ? DIAGONAL : VERTICAL;
			if (n % 2 == 0) withPlanes[products.length + 1] = n == 2 ? new int[] {1, 0, 0, 2} : n % 4 == 2 ? VERTICAL : DIAGONAL;
			dn.times(n % 2 == 0, withPlanes).store(PointGroup.Dnh, n);
			// Dnd, S2n: the powers of S(2n); a product with the inversion for odd n
			orders = new int[] {2 * n};
			if (n % 2 == 1) {
				for (int k = 0; k <= n / 2; k++) products[k] = improper(2 * k + n, 2 * n, orders, HORIZONTAL);
				cn.times(true, products).store(PointGroup.S2n, n);
				final int[][] dihedral = Arrays.copyOf(products, products.length + 1);
				dihedral[products.length] = DIAGONAL;
				axial(n, false, new int[] {2, 2, 1, 1}, null, FLIP, null).times(true, dihedral).store(PointGroup.Dnd, n);
			} else {
				axial(2 * n, true, null, null, null, null).store(PointGroup.S2n, n);
				axial(2 * n, true, new int[] {2, 2, 1, 1}, DIAGONAL, FLIP, MIRROR).store(PointGroup.Dnd, n);
			}
		}
		// Cubic and icosahedral groups
		final double phi = (1 + Math.sqrt(5)) / 2;
		final Table t = new Table().add(IDENTITY, 1, 3, 1, 1).add(new int[] {2, 3, 1, 0}, 8, 0, 0, 1).add(new int[] {2, 2, 1, 0}, 3, -1, 0, 1)
			.irrep("A", 1, 1, 1, 1).irrep("E", 2, 2, -1, 2).irrep("T", 1, 3, 0, -1);
		t.store(PointGroup.T, 0);
		t.times(true, new int[][] {INVERSION, {3, 6, 5, 0}, HORIZONTAL}).store(PointGroup.Th, 0);
		new Table().add(IDENTITY, 1, 3, 1, 1).add(new int[] {2, 3, 1, 0}, 8, 0, 0, 1).add(new int[] {2, 2, 1, 0}, 3, -1, 0, 1)
			.add(new int[] {3, 4, 1, 0}, 6, -1, 0, -1).add(DIAGONAL, 6, 1, 0, -1)
			.irrep("A1", 1, 1, 1, 1, 1, 1).irrep("A2", 1, 1, 1, 1, -1, -1).irrep("E", 1, 2, -1, 2, 0, 0)
			.irrep("T1", 1, 3, 0, -1, 1, -1).irrep("T2", 1, 3, 0, -1, -1, 1).store(PointGroup.Td, 0);
		final Table o = new Table().add(IDENTITY, 1, 3, 1, 1).add(new int[] {2, 3, 1, 0}, 8, 0, 0, 1).add(new int[] {2, 4, 1, 0}, 6, 1, 0, 1)
			.add(new int[] {2, 4, 2, 0}, 3, -1, 0, 1).add(new int[] {2, 2, 1, 0}, 6, -1, 0, 1)
			.irrep("A1", 1, 1, 1, 1, 1, 1).irrep("A2", 1, 1, 1, -1, 1, -1).irrep("E", 1, 2, -1, 0, 2, 0)
			.irrep("T1", 1, 3, 0, 1, -1, -1).irrep("T2", 1, 3, 0, -1, -1, 1);
		o.store(PointGroup.O, 0);
		o.times(true, new int[][] {INVERSION, {3, 6, 5, 0}, {3, 4, 3, 0}, HORIZONTAL, DIAGONAL}).store(PointGroup.Oh, 0);
		final Table i = new Table().add(IDENTITY, 1, 3, 1, 1).add(new int[] {2, 5, 1, 0}, 12, phi, 0, 1).add(new int[] {2, 5, 2, 0}, 12, 1 - phi, 0, 1)
			.add(new int[] {2, 3, 1, 0}, 20, 0, 0, 1).add(new int[] {2, 2, 1, 0}, 15, -1, 0, 1)
			.irrep("A", 1, 1, 1, 1, 1, 1).irrep("T1", 1, 3, phi, 1 - phi, 0, -1).irrep("T2", 1, 3, 1 - phi, phi, 0, -1)
			.irrep("G", 1, 4, -1, -1, 1, 0).irrep("H", 1, 5, 0, 0, -1, 1);
		i.store(PointGroup.I, 0);
		i.times(true, new int[][] {INVERSION, {3, 10, 7, 0}, {3, 10, 9, 0}, {3, 6, 5, 0}, {1, 0, 0, 0}}).store(PointGroup.Ih, 0);
	}

	private SymmetryTables() {
	}

	/**
	 * The cyclic group of order m about the principal axis; with alternate the powers of S(m), the odd ones improper.
	 * With flip1 the dihedral group: the twofold axes or vertical planes in one class (odd m) or two classes (flip1,
	 * flip2), with the trace, zz element and determinant of their matrices.
	 */
	private static Table axial(int m, boolean alternate, int[] flip1, int[] flip2, double[] geometry1, double[] geometry2) {
		final Table table = new Table();
		final int n = alternate ? m / 2 : m;
		for (int k = 0; k <= m / 2; k++) {
			final double cos = 2 * Math.cos(2 * Math.PI * k / m);
			final int size = k == 0 || 2 * k == m ? 1 : 2;
			if (alternate && k % 2 == 1) table.add(new int[] {3, m, k, 0}, size, cos - 1, -1, -1);
			else table.add(k == 0 ? IDENTITY : new int[] {2, n, alternate ? k / 2 : k, 0}, size, cos + 1, 1, 1);
		}
		final int rotations = table.labels.size();
		if (flip1 != null) {
			table.add(flip1, m % 2 == 1 ? m : m / 2, geometry1[0], geometry1[1], geometry1[2]);
			if (m % 2 == 0) table.add(flip2, m / 2, geometry2[0], geometry2[1], geometry2[2]);
		}
		final int count = table.labels.size();
		final boolean dihedral = flip1 != null;
		table.irrep(dihedral ? "A1" : "A", 1, characters(count, rotations, k -> 1, 1, 1));
		if (dihedral) table.irrep("A2", 1, characters(count, rotations, k -> 1, -1, -1));
		if (m % 2 == 0) {
			table.irrep(dihedral ? "B1" : "B", 1, characters(count, rotations, k -> k % 2 == 0 ? 1 : -1, 1, -1));
			if (dihedral) table.irrep("B2", 1, characters(count, rotations, k -> k % 2 == 0 ? 1 : -1, -1, 1));
		}
		for (int j = 1; 2 * j < m; j++) {
			final int power = j;
			table.irrep((m - 1) / 2 == 1 ? "E" : "E" + j, dihedral ? 1 : 2,
				characters(count, rotations, k -> 2 * Math.cos(2 * Math.PI * power * k / m), 0, 0));
		}
		return table;
	}

	private static double[] characters(int count, int rotations, java.util.function.IntToDoubleFunction rotation, double flip1, double flip2) {
		final double[] characters = new double[count];
		for (int k = 0; k < count; k++) characters[k] = k < rotations ? rotation.applyAsDouble(k) : k == rotations ? flip1 : flip2;
		return characters;
	}

	/**
	 * @return the label of the improper rotation by a / b of a turn, given the orders of the improper axes found
	 * along the principal axis; σh (the mirror label) for a whole turn and the inversion for half a turn
	 */
	private static int[] improper(int a, int b, int[] orders, int[] mirror) {
		if (a % b == 0) return mirror;
		if (2 * a % b == 0) return INVERSION;
		for (int m : orders) {
			final int limit = m % 2 == 0 ? m : 2 * m;
			for (int p = 1; m > 2 && p < limit; p += 2)
				if (2 * p != limit && (p * b - a * m) % (m * b) == 0) return new int[] {3, m, p, 0};
		}
		return new int[] {3, b, a % b, 0};
	}

	/** Classes and representations of one group under construction. */
	private static final class Table {
		private final ArrayList labels = new ArrayList();
		private final ArrayList geometry = new ArrayList();
		private final ArrayList names = new ArrayList();
		private final ArrayList characters = new ArrayList();
		private final ArrayList joined = new ArrayList();

		/** Adds a class of size operations, with the trace, zz element and determinant of their matrices. */
		Table add(int[] label, int size, double trace, double zz, double determinant) {
			this.labels.add(new int[] {label[0], label[1], label[2], label[3], size});
			this.geometry.add(new double[] {trace, zz, determinant});
			return this;
		}

		/** Adds a representation; joined is 2 for a pair of complex conjugate ones given by their real sum. */
		Table irrep(String name, int joined, double... characters) {
			this.names.add(name);
			this.joined.add(joined);
			this.characters.add(characters);
			return this;
		}

		/**
		 * @return the direct product with {E, i} (inversion: g and u) or {E, σh} (' and ''); products holds the
		 * label of each class times i or σh
		 */
		Table times(boolean inversion, int[][] products) {
			final Table table = new Table();
			table.labels.addAll(this.labels);
			table.geometry.addAll(this.geometry);
			for (int c = 0; c < products.length; c++) {
				final double[] g = (double[]) this.geometry.get(c);
				table.add(products[c], ((int[]) this.labels.get(c))[4], inversion ? -g[0] : g[0] - 2 * g[1], -g[1], -g[2]);
			}
			for (int sign = 1; sign >= -1; sign -= 2) {
				for (int r = 0; r < this.names.size(); r++) {
					final double[] base = (double[]) this.characters.get(r);
					final double[] product = Arrays.copyOf(base, 2 * base.length);
					for (int c = 0; c < base.length; c++) product[base.length + c] = sign * base[c];
					table.irrep(this.names.get(r) + (inversion ? sign > 0 ? "g" : "u" : sign > 0 ? "'" : "''"), (Integer) this.joined.get(r), product);
				}
			}
			return table;
		}

		/** Counts the translations and rotations in each representation and files the table. */
		void store(PointGroup group, int order) {
			int operations = 0;
			for (Object label : this.labels) operations += ((int[]) label)[4];
			final ArrayList list = new ArrayList();
			for (int r = 0; r < this.names.size(); r++) {
				final double[] chi = (double[]) this.characters.get(r);
				double translations = 0, rotations = 0;
				for (int c = 0; c < chi.length; c++) {
					final double[] g = (double[]) this.geometry.get(c);
					translations += ((int[]) this.labels.get(c))[4] * chi[c] * g[0];
					rotations += ((int[]) this.labels.get(c))[4] * chi[c] * g[0] * g[2];
				}
				final int joined = (Integer) this.joined.get(r), dimension = (int) chi[0];
				list.add(new OrbitResult(this.names.get(r), chi, new int[] {joined,
					(int) Math.round(translations / operations / joined) * dimension, (int) Math.round(rotations / operations / joined) * dimension}));
			}
			((HashMap) representations.computeIfAbsent(group, key -> new HashMap())).put(order, list);
			((HashMap) classes.computeIfAbsent(group, key -> new HashMap())).put(order, this.labels.toArray(new int[0][]));
		}
	}
}
