package unnamed;

/**
 * The characteristic groups whose suffixes take the contracted names of rings (phenol, naphthol): hydroxy.
 */
public final class DefaultGroupFilter extends FunctionalGroupSet {

	public DefaultGroupFilter() {
		super(new GroupLookup().forName("alcohol"));
	}
}
