package unnamed;

import java.util.ArrayList;

/**
 * One step of a reaction read from a drawing: the arrow, the molecules before
 * it (reactants) and after it (products), each represented by an atom, and the
 * objects written above and below it (agents).
 */
public final class SubGraph {

	/**
	 * @param assign whether the arrow takes the reactants, products and agents found
	 */
	public SubGraph(Document2 document, ArrowObject arrow, ArrayList topItems, ArrayList bottomItems, ArrayList reactants, ArrayList products, boolean assign) {
		if (assign) {
			arrow.getReactants().clear();
			arrow.getReactants().addAll(reactants);
			arrow.getProducts().clear();
			arrow.getProducts().addAll(products);
			arrow.getAgents().clear();
			arrow.getAgents().addAll(topItems);
			arrow.getAgents().addAll(bottomItems);
			document.refresh();
		}
	}
}
