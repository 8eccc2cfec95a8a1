package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Gives the lowest locants to the substituent cited first in alphanumerical order, then the next, using the names
 * built for the branches.
 */
public final class ClosingStep extends NamingStep {

	@Override
	protected final Object process(Chain2 c) {
		ArrayList prefixes = new ArrayList();
		for (int i = 0; i < c.size(); i++) {
			for (Object o : ((ChainNode) c.get(i)).getBranches()) {
				Chain2 branch = (Chain2) o;
				SymbolNode prefix = new SymbolNode(branch.getFullName() != null ? branch.getFullName() : String.valueOf(branch.getName()), branch.getFunctionalGroup());
				prefix.getSymbols().add(new Locant(i));
				prefixes.add(prefix);
			}
		}
		Collections.sort(prefixes);
		SymbolList locants = new SymbolList();
		for (Object prefix : prefixes) {
			locants.addAll(((SymbolNode) prefix).getSymbols());
		}
		return locants;
	}

	@Override
	protected final Object selectBest(Object[] data) {
		return lowest(data);
	}
}
