package unnamed;

import java.util.ArrayList;

/**
 * The rules that {@link IupacNamer} and {@link IupacNameBuilder} follow, each a {@link Rule} that is on or off (or
 * holds a value), with the recommended defaults.
 */
public final class NamingOptions {

	private final ArrayList rules = new ArrayList();

	/** Search characteristic groups (suffixes and prefixes). */
	public final Rule functionalGroupSearch = rule(true);
	/** Search the natural parent skeletons (menthane, pinane, bornane...) in the whole molecule. */
	public final Rule templateSearch = rule(false);
	/** Use the primary list of parent skeletons rather than the secondary one. */
	public final Rule usePrimaryTemplates = rule(true);
	/** Keep every numbering of a template match, not only one per first atom. */
	public final Rule allTemplateMatches = rule(true);
	/** Name ring blocks from the ring templates (benzene, pyridine, naphthalene...). */
	public final Rule useRingTemplates = rule(true);
	/** Name fused ring nodes of spiro systems on their own before the spiro name. */
	public final Rule fusedSpiroNodes = rule(true);
	/** Join ring blocks of the same name that are linked to each other (ring assemblies). */
	public final Rule mergeRingBlocks = rule(false);
	/** Name acyclic chains of heteroatoms (silanes, azanes) by replacement of the carbon chain. */
	public final Rule heteroChains = rule(true);
	/** Two heteroatoms are enough for a heteroatom chain (instead of three). */
	public final Rule lowerHeteroThreshold = rule(false);
	/** Chains run through atoms of one element only. */
	public final Rule homogeneousChains = rule(true);
	/** Use contracted ring names (phen) with the suffixes that take them (phenol). */
	public final Rule promoteAlternateNames = rule(true);
	/** Keep the contracted ring names apart even then. */
	public final Rule keepAlternateNames = rule(false);
	/** Name a molecule from a functional parent (urea) when it has one. */
	public final Rule functionalParent = rule(true);
	/** Cut chains at the carbon atoms of acid groups so that these end the chain. */
	public final Rule acidChains = rule(true);
	/** Name a molecule of carbon and a prevailing halogen (perfluoro compounds) from the halogen. */
	public final Rule halogenOrbit = rule(false);
	/** Move the charges of all bonds to non-standard atoms when disconnecting, not only of ambiguous ones. */
	public final Rule nonStandardForAllBonds = rule(false);
	/** Label the CIP descriptors of double bonds with cis/trans flags. */
	public final Rule cisTransCipFlag = rule(false);
	/** Give the atoms of the molecule named the locants of the parent (property "IUPAC_LOCANT"). */
	public final Rule atomLocants = rule(true);
	/** Cite stereo descriptors (R, S, E, Z) in names. */
	public final Rule stereoDescriptors = rule(true);
	/** Drop the sulfanyl (mercapto) groups so that sulfur stays in chains. */
	public final Rule dropMercapto = rule(false);
	/** Do not give the lowest locants to simple prefixes before the other prefixes. */
	public final Rule disablePrefixRule = rule(false);
	/** Rings are parents before chains. */
	public final Rule ringsOverChains = rule(false);
	/** Give the lowest locants to heteroatom substituents before the rest. */
	public final Rule earlySortStep = rule(false);
	/** Apply the stereo and isotope rules before the rules on named branches. */
	public final Rule earlyStereoRules = rule(false);
	/** Prefer finished chains before ring names. */
	public final Rule finishChainsFirst = rule(false);
	/** Apply the ring membership of the principal group after the other first rules. */
	public final Rule lateRingMembership = rule(false);
	/** Name annulenes ([10]annulene). */
	public final Rule annuleneNaming = rule(true);
	/** Name bicyclic fused carbocycles of equal rings by von Baeyer (bicyclo[4.4.0]decane). */
	public final Rule bicycloNaming = rule(true);
	/** Name linear catafused benzene rings as acenes (anthracene, tetracene). */
	public final Rule aceneNaming = rule(true);
	/** Name angular catafused benzene rings as phenes (phenanthrene). */
	public final Rule pheneNaming = rule(true);
	/** Name helically fused benzene rings as helicenes. */
	public final Rule heliceneNaming = rule(true);
	/** Name a ring surrounded by benzene rings (azulene-like central systems). */
	public final Rule azuleneNaming = rule(true);
	/** Name the ring systems with one central ring of another size. */
	public final Rule centralRingNaming = rule(true);
	/** Name benzene fused to a heterocycle as benzo name (1-benzofuran). */
	public final Rule benzoFusedNaming = rule(true);
	/** Use indicated hydrogen with small rings of one indicated hydrogen. */
	public final Rule smallRingHydrogen = rule(true);
	/** Prime the heteroatom locants of chains on a ring of the principal group. */
	public final Rule primeLocants = rule(true);
	/** Let the attachment to a ring of the principal group decide primes. */
	public final Rule ringAttachment = rule(true);
	/** How heteromonocycles are named: 0 Hantzsch-Widman, 1 replacement (oxacyclohexane). */
	public final Rule heterocycleNamingMode = new Rule(Integer.valueOf(0));

	private Rule rule(boolean enabled) {
		return new Rule(Boolean.valueOf(enabled));
	}

	/** Sets every rule to its default. */
	public final void useDefaults() {
		for (Object rule : this.rules) {
			((Rule) rule).value = ((Rule) rule).defaultValue;
		}
	}

	/**
	 * A naming rule: on or off, or a value.
	 */
	public final class Rule {

		private final Object defaultValue;
		private Object value;

		Rule(Object defaultValue) {
			this.defaultValue = defaultValue;
			this.value = defaultValue;
			NamingOptions.this.rules.add(this);
		}

		public final boolean isEnabled() {
			return Boolean.TRUE.equals(this.value);
		}

		public final Object getValue() {
			return this.value;
		}
	}
}
