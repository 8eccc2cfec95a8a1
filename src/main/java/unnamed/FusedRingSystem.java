package unnamed;

import java.util.ArrayList;

/**
 * Joins ring blocks of the same name linked by a bond into a ring assembly (1,1'-biphenyl, 2,2'-bipyridine). The
 * list holds the blocks that were joined.
 */
public final class FusedRingSystem extends ArrayList {

	private final ArrayList blocks;
	private final IupacNameBuilder options;

	/**
	 * @param blocks the linked blocks (ChemicalNamingContext), each linked to one before it
	 * @param options the builder naming the assembly
	 */
	public FusedRingSystem(ArrayList blocks, IupacNameBuilder options) {
		this.blocks = blocks;
		this.options = options;
	}

	/**
	 * Joins the first two blocks: the numberings of each that give the linking atom its lowest locant, the second
	 * block primed. When they cannot be joined (no numbering holds the linking atoms), the second block is taken
	 * out of the assembly as it is.
	 *
	 * @return the block of the assembly, or the second block when they are not joined
	 */
	public final ChemicalNamingContext merge() throws NameException {
		ChemicalNamingContext first = (ChemicalNamingContext) this.blocks.get(0);
		ChemicalNamingContext second = (ChemicalNamingContext) this.blocks.get(1);
		Atom2 link1 = null;
		Atom2 link2 = null;
		for (Object o : first.getAtoms()) {
			for (Bond2 bond : ((Atom2) o).getBonds()) {
				if (link1 == null && second.containsAtom(bond.getOtherAtom((Atom2) o))) {
					link1 = (Atom2) o;
					link2 = bond.getOtherAtom(link1);
				}
			}
		}
		Chain2 one = ChemicalNamingContext.lowestAt(first.getNames(), link1);
		Chain2 two = ChemicalNamingContext.lowestAt(second.getNames(), link2);
		if (one == null || two == null) {
			this.add(second);
			return second;
		}
		this.add(first);
		this.add(second);
		ChemicalNamingContext assembly = new ChemicalNamingContext(first);
		assembly.addAll(second);
		Locant primed = two.locantOfAtom(link2);
		primed.markPrime();
		String name = one.locantOfAtom(link1) + "," + primed + "-bi" + ("benzen".equals(first.getName()) ? "phenyl" : this.options.buildName(one, false, ""));
		assembly.setName(name, null);
		for (Object a : first.getNames()) {
			Chain2 chain1 = (Chain2) a;
			for (Object b : second.getNames()) {
				Chain2 chain2 = (Chain2) b;
				if (chain1.indexOfAtom(link1) != one.indexOfAtom(link1) || chain2.indexOfAtom(link2) != two.indexOfAtom(link2)) {
					continue;
				}
				Chain2 joined = new Chain2();
				ArrayList locants = new ArrayList();
				for (int i = 0; i < chain1.size(); i++) {
					joined.add(new ChainNode(((ChainNode) chain1.get(i)).getAtom()));
					locants.add(chain1.locantAt(i));
				}
				for (int i = 0; i < chain2.size(); i++) {
					joined.add(new ChainNode(((ChainNode) chain2.get(i)).getAtom()));
					Locant locant = chain2.locantAt(i);
					locant.markPrime();
					locants.add(locant);
				}
				joined.setLocants(locants);
				joined.setName(name);
				joined.setAromaticFlag(chain1.isAromaticFlag());
				assembly.getNames().add(joined);
			}
		}
		return assembly;
	}
}
