package unnamed;

import java.util.ArrayList;

/**
 * A node of a graph of rings: one ring, or rings fused together (sharing bonds), with the nodes it is joined to.
 */
public final class RingNode {

	private final ArrayList members;
	private final ArrayList neighbors = new ArrayList();
	private ChemicalNamingContext context;

	/**
	 * @param members the rings (Ring) of the node
	 */
	public RingNode(ArrayList members) {
		this.members = members;
	}

	/** The rings of the node. */
	public final ArrayList getMembers() {
		return this.members;
	}

	/** The first ring of the node (its only one when it is not fused). */
	public final Ring getRing() {
		return (Ring) this.members.get(0);
	}

	/** The nodes (RingNode) joined to this one. */
	public final ArrayList getNeighbors() {
		return this.neighbors;
	}

	/** Whether the node holds several fused rings. */
	public final boolean isFused() {
		return this.members.size() > 1;
	}

	/** The naming context of the rings of the node. */
	public final ChemicalNamingContext getContext() {
		if (this.context == null) {
			this.context = new ChemicalNamingContext(this.members);
		}
		return this.context;
	}
}
