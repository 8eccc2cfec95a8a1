package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * A structure query: finds the atoms and bonds of a query molecule in a target
 * molecule by backtracking. Query and target atoms are compared by the matcher,
 * query and target bonds by the bond comparator (0 means they match).
 */
public class Constraint {

	private final Molecule query;
	private Comparator matcher = new BondComparator();
	/** Compares a query bond with a target bond (an {@link AtomComparator}). */
	private Comparator bondComparator = new AtomComparator();

	public Constraint(Molecule query) {
		this.query = query;
	}

	public final void setMatcher(Comparator matcher) {
		this.matcher = matcher;
	}

	public final void setAtomComparator(Comparator bondComparator) {
		this.bondComparator = bondComparator;
	}

	/** Whether the target is the query: every atom and bond of both matched one to one. */
	public final boolean matches(Molecule target) {
		return target.getAtoms().size() == this.query.getAtoms().size()
				&& target.getBonds().size() == this.query.getBonds().size() && matchesAny(target);
	}

	/** Whether the query is found as a substructure of the target. */
	public final boolean matchesAny(Molecule target) {
		return extend(queryOrder(this.query), 0, new HashMap<>(), target, null);
	}

	/**
	 * Every way the query is the target: maps from query atoms to target atoms; null when they are not the same
	 * molecule.
	 */
	public final ArrayList findSites(Molecule target) {
		return matches(target) ? findOrderedSites(target) : null;
	}

	/** Every way the query is found in the target: maps from query atoms to target atoms; null when it is not found. */
	public final ArrayList findOrderedSites(Molecule target) {
		ArrayList sites = new ArrayList();
		extend(queryOrder(this.query), 0, new HashMap<>(), target, sites);
		return sites.isEmpty() ? null : sites;
	}

	/**
	 * Every way a pattern is found in the molecule of this constraint (the pattern is the query, the molecule the
	 * target): maps from pattern atoms to atoms of the molecule; empty when it is not found.
	 */
	public final ArrayList search(Molecule pattern) {
		ArrayList sites = new ArrayList();
		extend(queryOrder(pattern), 0, new HashMap<>(), this.query, sites);
		return sites;
	}

	/** The query atoms in breadth-first order, so that most atoms have a matched neighbour. */
	private static ArrayList<Atom2> queryOrder(Molecule query) {
		ArrayList<Atom2> order = new ArrayList<>();
		for (Object o : query.getAtoms()) {
			if (order.contains(o)) {
				continue;
			}
			ArrayDeque<Atom2> queue = new ArrayDeque<>();
			queue.add((Atom2) o);
			order.add((Atom2) o);
			while (!queue.isEmpty()) {
				Atom2 atom = queue.poll();
				for (Bond2 bond : atom.getBonds()) {
					Atom2 next = bond.getOtherAtom(atom);
					if (!order.contains(next) && query.getAtoms().contains(next)) {
						order.add(next);
						queue.add(next);
					}
				}
			}
		}
		return order;
	}

	/**
	 * Extends a partial mapping of the query atoms in order; with a list of sites, collects every complete mapping
	 * instead of stopping at the first.
	 */
	private boolean extend(ArrayList<Atom2> order, int depth, HashMap<Atom2, Atom2> mapping, Molecule target, ArrayList sites) {
		if (depth == order.size()) {
			if (sites != null) {
				sites.add(new HashMap<>(mapping));
				return false;
			}
			return true;
		}
		Atom2 queryAtom = order.get(depth);
		for (Object o : target.getAtoms()) {
			Atom2 targetAtom = (Atom2) o;
			if (mapping.containsValue(targetAtom) || this.matcher.compare(queryAtom, targetAtom) != 0
					|| !bondsMatch(queryAtom, targetAtom, mapping)) {
				continue;
			}
			mapping.put(queryAtom, targetAtom);
			if (extend(order, depth + 1, mapping, target, sites)) {
				return true;
			}
			mapping.remove(queryAtom);
		}
		return false;
	}

	/** Whether every query bond to an already matched atom has a matching target bond. */
	private boolean bondsMatch(Atom2 queryAtom, Atom2 targetAtom, HashMap<Atom2, Atom2> mapping) {
		for (Bond2 queryBond : queryAtom.getBonds()) {
			Atom2 targetNeighbour = mapping.get(queryBond.getOtherAtom(queryAtom));
			if (targetNeighbour == null) {
				continue;
			}
			Bond2 targetBond = null;
			for (Bond2 bond : targetAtom.getBonds()) {
				if (bond.getOtherAtom(targetAtom) == targetNeighbour) {
					targetBond = bond;
				}
			}
			if (targetBond == null || this.bondComparator.compare(queryBond, targetBond) != 0) {
				return false;
			}
		}
		return true;
	}
}
