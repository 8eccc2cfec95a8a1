/*
 * Turns a SMARTS string into a Pattern2 of query atoms and query bonds whose tests are lambdas
 * taking the matcher and an atom or bond. parsePattern walks the top level, tracking the previous
 * atom, open branches and open ring closures. The parseExpression, parseOr, parseAnd and parseNot
 * chain reads bracket atoms and bond expressions by precedence, ending in parseAtomPrimitive or
 * parseBondPrimitive. The text and cursor live in fields, and a recursive $(...) reenters parse,
 * which saves and restores them around the inner read.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Reads Daylight SMARTS into a {@link Pattern2}: organic subset and bracket atoms with the primitives *, a, A,
 * #n, element symbols, D, H, h, X, v, R, r, x, charges, isotopes, chirality (not checked), atom maps and recursive
 * $(...) patterns; bonds -, =, #, $, :, ~, @, / and \; the logical operators !, &amp;, ',' and ';'; branches, ring
 * closures (digits and %nn) and dot-separated components.
 */
public final class SmartsParser {
	/**
	 * The text being read and the cursor into it; parse sets both and puts back the earlier values
	 * when it ends.
	 */
	private String text;
	private int pos;
	/** where the expression of the bracket atom being read starts */
	private int bracketStart;

	/**
	 * @throws IllegalArgumentException when the text is not valid SMARTS
	 */
	public final Pattern2 parse(String smarts) {
		// Saving the outer state lets a recursive $(...) call parse on its inner text and then
		// hand the outer parse back its own position.
		String saved = this.text;
		int savedPos = this.pos;
		int savedStart = this.bracketStart;
		this.text = smarts.trim();
		this.pos = 0;
		try {
			return this.parsePattern();
		} finally {
			this.text = saved;
			this.pos = savedPos;
			this.bracketStart = savedStart;
		}
	}

	/**
	 * Returned rather than thrown so callers write throw this.error(...); the position is
	 * one-based, so a fault at index 0 reads position 1.
	 */
	private IllegalArgumentException error(String message) {
		return new IllegalArgumentException(message + " at position " + (this.pos + 1) + " of the SMARTS " + this.text);
	}

	private boolean more() {
		return this.pos < this.text.length();
	}

	private char peek() {
		return this.text.charAt(this.pos);
	}

	/**
	 * previous is the index of the last atom read, or -1 at the start and after a dot; bond holds
	 * a bond expression not yet used by the next atom or ring closure.
	 */
	private Pattern2 parsePattern() {
		Pattern2 pattern = new Pattern2();
		ArrayDeque<Integer> branches = new ArrayDeque<>();
		HashMap<Integer, int[]> rings = new HashMap<>();
		HashMap<Integer, Pattern2.Test> ringBonds = new HashMap<>();
		int previous = -1;
		Pattern2.Test bond = null;
		while (this.more()) {
			char c = this.peek();
			if (c == '(') {
				if (previous == -1) {
					throw this.error("Branch without an atom");
				}
				// The branch keeps its root atom so that ')' returns to it; in C(O)N the N bonds
				// to the C.
				branches.push(previous);
				this.pos++;
			} else if (c == ')') {
				if (branches.isEmpty()) {
					throw this.error("Unmatched ')'");
				}
				previous = branches.pop();
				this.pos++;
			} else if (c == '.') {
				previous = -1;
				this.pos++;
			} else if (Character.isDigit(c) || c == '%') {
				if (previous == -1) {
					throw this.error("Ring closure without an atom");
				}
				int number;
				if (c == '%') {
					// %nn always takes exactly two characters after the %, so %12 is ring 12.
					if (this.pos + 2 >= this.text.length()) {
						throw this.error("Incomplete ring closure");
					}
					number = Integer.parseInt(this.text.substring(this.pos + 1, this.pos + 3));
					this.pos += 3;
				} else {
					number = c - '0';
					this.pos++;
				}
				// A number that is already open closes its ring, bonding the opening atom to the
				// current one and freeing the number; C1CC1 bonds atom 2 to atom 0.
				if (rings.containsKey(number)) {
					int opening = rings.remove(number)[0];
					// A bond written at the closing digit wins over one written at the opening
					// digit; with neither, the implicit test is used.
					Pattern2.Test closure = bond != null ? bond : ringBonds.remove(number);
					pattern.bonds.add(new Pattern2.QueryBond(opening, previous, closure != null ? closure : SmartsParser::implicitBond));
					// Clears any bond stored at the opening so that it cannot carry over to a
					// later ring with the same number.
					ringBonds.remove(number);
				} else {
					rings.put(number, new int[] { previous });
					if (bond != null) {
						ringBonds.put(number, bond);
					}
				}
				bond = null;
			} else if ("-=#$:~@/\\!&,;".indexOf(c) >= 0) {
				// Consecutive bond symbols are joined into one expression, so -@ is a single bond
				// that is also a ring bond.
				bond = this.parseExpression(false);
			} else {
				Pattern2.Test atom = c == '[' ? this.parseBracketAtom() : this.parseOrganicAtom();
				pattern.atoms.add(new Pattern2.QueryAtom(atom));
				int index = pattern.atoms.size() - 1;
				// An atom that follows another is bonded to it with the pending bond, or with the
				// implicit test when no bond was written.
				if (previous != -1) {
					pattern.bonds.add(new Pattern2.QueryBond(previous, index, bond != null ? bond : SmartsParser::implicitBond));
				} else if (bond != null) {
					throw this.error("Bond without a first atom");
				}
				bond = null;
				previous = index;
			}
		}
		// Open branches, unclosed rings, a trailing bond or an empty text reject the pattern; C1CC
		// leaves ring 1 open.
		if (!branches.isEmpty() || !rings.isEmpty() || bond != null || pattern.atoms.isEmpty()) {
			throw this.error("Incomplete pattern");
		}
		return pattern;
	}

	/**
	 * Used where no bond symbol is written: it matches any aromatic bond or any bond of single
	 * order, so both cc and CC match.
	 */
	private static boolean implicitBond(SmartsMatcher matcher, Object bond) {
		return matcher.isAromatic((Bond2) bond) || ((Bond2) bond).getType().getOrder() == BondType.SINGLE.getOrder();
	}

	private Pattern2.Test parseOrganicAtom() {
		char c = this.peek();
		// *, a and A share primitive with bracket atoms and take no number here.
		if (c == '*' || c == 'a' || c == 'A') {
			this.pos++;
			return this.primitive(c, -1);
		}
		// Cl and Br come before their one-letter prefixes, so Cl is not read as C followed by l.
		for (String symbol : new String[] { "Cl", "Br", "B", "C", "N", "O", "P", "S", "F", "I" }) {
			if (this.text.startsWith(symbol, this.pos)) {
				this.pos += symbol.length();
				return element(symbol, false);
			}
		}
		// Lower case marks an aromatic atom; the test compares the upper-case symbol and also
		// requires aromaticity.
		for (String symbol : new String[] { "b", "c", "n", "o", "p", "s" }) {
			if (this.text.startsWith(symbol, this.pos)) {
				this.pos++;
				return element(symbol.toUpperCase(), true);
			}
		}
		throw this.error("Unknown atom '" + c + "'");
	}

	private Pattern2.Test parseBracketAtom() {
		this.pos++;
		// Marks where the bracket content starts, so parseAtomPrimitive can check whether only an
		// isotope stands before an H.
		this.bracketStart = this.pos;
		Pattern2.Test test = this.parseExpression(true);
		// The expression chain stops at the first character it cannot use; anything there other
		// than ] is an error.
		if (!this.more() || this.peek() != ']') {
			throw this.error("Unclosed or unexpected character in bracket atom");
		}
		this.pos++;
		return test;
	}

	/**
	 * Reads a logical expression of atom primitives (inside brackets) or bond primitives: ';' joins weakest, then
	 * ',', then '&amp;' or nothing, then '!'.
	 */
	private Pattern2.Test parseExpression(boolean atom) {
		Pattern2.Test left = this.parseOr(atom);
		while (this.more() && this.peek() == ';') {
			this.pos++;
			// a and b copy the tests into locals because a lambda may capture only effectively
			// final variables; each operator wraps the tests read so far in a new lambda.
			Pattern2.Test a = left, b = this.parseOr(atom);
			left = (m, o) -> a.matches(m, o) && b.matches(m, o);
		}
		return left;
	}

	private Pattern2.Test parseOr(boolean atom) {
		Pattern2.Test left = this.parseAnd(atom);
		while (this.more() && this.peek() == ',') {
			this.pos++;
			Pattern2.Test a = left, b = this.parseAnd(atom);
			left = (m, o) -> a.matches(m, o) || b.matches(m, o);
		}
		return left;
	}

	private Pattern2.Test parseAnd(boolean atom) {
		Pattern2.Test left = this.parseNot(atom);
		// Primitives written side by side, as in CH3, join with the same and as an explicit &.
		while (this.more() && this.continuesAnd(atom)) {
			if (this.peek() == '&') {
				this.pos++;
			}
			Pattern2.Test a = left, b = this.parseNot(atom);
			left = (m, o) -> a.matches(m, o) && b.matches(m, o);
		}
		return left;
	}

	private boolean continuesAnd(boolean atom) {
		char c = this.peek();
		if (c == '&') {
			return true;
		}
		// Inside brackets any character but ], comma and semicolon continues the conjunction; in a
		// bond expression only another bond symbol or ! does, so the next atom ends it.
		return atom ? c != ']' && c != ',' && c != ';' : "-=#$:~@/\\!".indexOf(c) >= 0;
	}

	private Pattern2.Test parseNot(boolean atom) {
		if (this.more() && this.peek() == '!') {
			this.pos++;
			// The recursion lets ! stack, so !!a tests the same as a.
			Pattern2.Test inner = this.parseNot(atom);
			return (m, o) -> !inner.matches(m, o);
		}
		return atom ? this.parseAtomPrimitive() : this.parseBondPrimitive();
	}

	private Pattern2.Test parseBondPrimitive() {
		if (!this.more()) {
			throw this.error("Missing bond");
		}
		// The cursor moves past the symbol first and steps back on an unknown one, so the error
		// points at that symbol.
		char c = this.text.charAt(this.pos++);
		switch (c) {
		case '-':
		case '/':
		case '\\':
			// / and \ are read as plain single bonds; their direction is not tested.
			return (m, o) -> !m.isAromatic((Bond2) o) && ((Bond2) o).getType().getOrder() == BondType.SINGLE.getOrder();
		case '=':
			return (m, o) -> !m.isAromatic((Bond2) o) && ((Bond2) o).getType() == BondType.DOUBLE;
		case '#':
			return (m, o) -> ((Bond2) o).getType() == BondType.TRIPLE;
		case '$':
			return (m, o) -> ((Bond2) o).getType() == BondType.QUADRUPLE;
		case ':':
			return (m, o) -> m.isAromatic((Bond2) o);
		case '~':
			return (m, o) -> true;
		case '@':
			return (m, o) -> m.isRingBond((Bond2) o);
		default:
			this.pos--;
			throw this.error("Unknown bond '" + c + "'");
		}
	}

	/** Reads the digits at the position, or returns the default when there are none. */
	private int number(int absent) {
		// With no digits the cursor stays and the default comes back; D3 reads 3.
		int start = this.pos;
		while (this.more() && Character.isDigit(this.peek())) {
			this.pos++;
		}
		return start == this.pos ? absent : Integer.parseInt(this.text.substring(start, this.pos));
	}

	private Pattern2.Test parseAtomPrimitive() {
		if (!this.more()) {
			throw this.error("Missing atom primitive");
		}
		char c = this.peek();
		if (Character.isDigit(c)) {
			// Leading digits in a bracket are the isotope, as in [13C].
			int isotope = this.number(-1);
			return (m, o) -> ((Atom2) o).getIsotope() == isotope;
		}
		if (c == '$') {
			if (this.pos + 1 >= this.text.length() || this.text.charAt(this.pos + 1) != '(') {
				throw this.error("Expected '(' after '$'");
			}
			// Counts parentheses from the '(' after $ and stops where depth returns to 0, so
			// nested groups such as $(C(=O)O) stay inside.
			int depth = 0;
			int start = this.pos + 2;
			int i = this.pos + 1;
			for (; i < this.text.length(); i++) {
				if (this.text.charAt(i) == '(') {
					depth++;
				} else if (this.text.charAt(i) == ')' && --depth == 0) {
					break;
				}
			}
			if (i == this.text.length()) {
				throw this.error("Unclosed recursive SMARTS");
			}
			// The inner pattern is read by reentering parse; matchesAt later tests it with its
			// first atom on the atom being matched.
			Pattern2 inner = this.parse(this.text.substring(start, i));
			this.pos = i + 1;
			return (m, o) -> m.matchesAt(inner, (Atom2) o);
		}
		if (c == '+' || c == '-') {
			int sign = c == '+' ? 1 : -1;
			this.pos++;
			// A digit gives the size; otherwise repeated signs count, so + is +1, +++ is +3 and -2
			// is -2.
			int charge = 1;
			if (this.more() && Character.isDigit(this.peek())) {
				charge = this.number(1);
			} else {
				while (this.more() && this.peek() == c) {
					charge++;
					this.pos++;
				}
			}
			int value = sign * charge;
			// The atom's charge is rounded before it is compared.
			return (m, o) -> Math.round(((Atom2) o).getCharge()) == value;
		}
		if (c == '@') {
			// Chirality marks are read and skipped, and the test matches every atom.
			while (this.more() && (this.peek() == '@' || this.peek() == '?')) {
				this.pos++;
			}
			return (m, o) -> true;
		}
		if (c == ':') {
			// An atom map number after ':' is skipped, and the test matches every atom.
			this.pos++;
			this.number(0);
			return (m, o) -> true;
		}
		if (Character.isUpperCase(c)) {
			// A capital H, D, R or X never starts a two-letter symbol here; those letters go on to
			// the hydrogen and primitive cases below.
			if (this.pos + 1 < this.text.length() && Character.isLowerCase(this.text.charAt(this.pos + 1)) && "HDRX".indexOf(c) < 0) {
				String symbol = this.text.substring(this.pos, this.pos + 2);
				if (AtomTypes.types.containsKey(symbol)) {
					this.pos += 2;
					return element(symbol, false);
				}
			}
			// H is the hydrogen element only when at most an isotope comes before it in the
			// bracket and it ends the bracket or precedes a charge: [H+] and [2H] are hydrogen,
			// while in [CH3] the H counts hydrogens.
			boolean hydrogenAtom = c == 'H' && (this.pos + 1 == this.text.length() || "]+-".indexOf(this.text.charAt(this.pos + 1)) >= 0)
					&& this.text.substring(this.bracketStart, this.pos).matches("\\d*");
			if (hydrogenAtom || "HDRX".indexOf(c) < 0) {
				String symbol = String.valueOf(c);
				// A single capital that is not a known element is an error, except A, which is the
				// aliphatic primitive.
				if (c != 'A' && !AtomTypes.types.containsKey(symbol)) {
					throw this.error("Unknown element '" + c + "'");
				}
				this.pos++;
				return c == 'A' ? this.primitive(c, -1) : element(symbol, false);
			}
		} else if (Character.isLowerCase(c)) {
			// se, as and te are tried before the single letters, so se is not read as s.
			for (String symbol : new String[] { "se", "as", "te" }) {
				if (this.text.startsWith(symbol, this.pos)) {
					this.pos += 2;
					return element(Character.toUpperCase(symbol.charAt(0)) + symbol.substring(1), true);
				}
			}
			if ("bcnops".indexOf(c) >= 0) {
				this.pos++;
				return element(String.valueOf(Character.toUpperCase(c)), true);
			}
		}
		// What remains is a primitive with an optional number, such as D3, R or X2; an H that
		// reaches here counts hydrogens.
		this.pos++;
		return this.primitive(c, this.number(-1));
	}

	/**
	 * @param value the number after the primitive, -1 when there is none
	 */
	private Pattern2.Test primitive(char c, int value) {
		switch (c) {
		case '*':
			return (m, o) -> true;
		case 'a':
			return (m, o) -> m.isAromatic((Atom2) o);
		case 'A':
			return (m, o) -> !m.isAromatic((Atom2) o);
		case '#':
			// #n needs its number; the atom's element is looked up by symbol, so a symbol missing
			// from AtomTypes never matches.
			if (value < 0) {
				throw this.error("Atomic number expected");
			}
			return (m, o) -> {
				Element2 element = (Element2) AtomTypes.types.get(((Atom2) o).getElement());
				return element != null && element.getAtomicNumber() == value;
			};
		case 'D': {
			// Without a number D, H, X and v test for exactly 1.
			int n = value < 0 ? 1 : value;
			return (m, o) -> ((Atom2) o).getBonds().size() == n;
		}
		case 'H': {
			int n = value < 0 ? 1 : value;
			return (m, o) -> m.hydrogenCount((Atom2) o) == n;
		}
		case 'h': {
			int n = value < 0 ? 1 : value;
			// h alone means at least one implicit hydrogen; hn means exactly n.
			return (m, o) -> value < 0 ? ((Atom2) o).getImplicitHydrogenCount() >= n : ((Atom2) o).getImplicitHydrogenCount() == n;
		}
		case 'X': {
			int n = value < 0 ? 1 : value;
			// Bonded neighbours plus implicit hydrogens: a carbon with no bonds and four implicit
			// hydrogens gives 0 + 4 = 4.
			return (m, o) -> ((Atom2) o).getBonds().size() + ((Atom2) o).getImplicitHydrogenCount() == n;
		}
		case 'v': {
			int n = value < 0 ? 1 : value;
			// Rounded bond order sum plus implicit hydrogens: a carbon with two single bonds, one
			// double bond and no implicit hydrogens gives 4 + 0 = 4.
			return (m, o) -> Math.round(((Atom2) o).getBondOrderSum()) + ((Atom2) o).getImplicitHydrogenCount() == n;
		}
		case 'R':
			// R, r and x with no number all mean that the atom is in some ring.
			return value < 0 ? (m, o) -> m.ringCount((Atom2) o) > 0 : (m, o) -> m.ringCount((Atom2) o) == value;
		case 'r':
			// rn compares the size of the smallest ring through the atom, so an atom shared by a
			// five- and a six-membered ring has r5.
			return value < 0 ? (m, o) -> m.ringCount((Atom2) o) > 0 : (m, o) -> m.smallestRing((Atom2) o) == value;
		case 'x':
			return value < 0 ? (m, o) -> m.ringBondCount((Atom2) o) > 0 : (m, o) -> m.ringBondCount((Atom2) o) == value;
		default:
			this.pos--;
			throw this.error("Unknown atom primitive '" + c + "'");
		}
	}

	private static Pattern2.Test element(String symbol, boolean aromatic) {
		// Both the symbol and the aromaticity must agree, so C rejects an aromatic carbon and c
		// rejects an aliphatic one.
		return (m, o) -> symbol.equals(((Atom2) o).getElement()) && m.isAromatic((Atom2) o) == aromatic;
	}
}
