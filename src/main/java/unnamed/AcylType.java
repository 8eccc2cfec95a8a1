/*
 * Lists acyl groups, each tying a SMILES-like structure pattern to systematic stem names, optional
 * substituent names, a short common-name stem and two naming flags. Every constructor funnels into
 * the six-argument one, which also derives the carboxylic flag from the first stem name. No field
 * changes after construction, so the getters only read fixed data. getStem is the only one that
 * computes anything: it trims a trailing "o" when a suffix form is asked for.
 */
package unnamed;

/**
 * An enum storing available acyl types and providing relevant information in
 * order to match and handle them in code.
 */
public enum AcylType
{
	/**
	 * Each pattern follows a carbonyl group with a %. Here the stem name "propan" does not end in
	 * "carb", so isCarboxylic() is false. getStem returns "propion" either way, since it has no
	 * trailing o.
	 */
	PROPION (
			"CCC(=O)%",
			new String[] {"propan"},
			new String[] {"ethyl"},
			"propion",
			false
			),
	ACET (
			"CC(=O)%",
			new String[] {"ethan"},
			new String[] {"methyl"},
			"acet",
			false
			),
	/**
	 * Built without substituent names, so getSubstituentNames returns null for this constant. The
	 * same holds for every entry that passes a single name array, such as OXAL or ACRYL.
	 */
	FORM (
			"C(=O)%",
			new String[] {"methan"},
			"form",
			true
			),
	BUTYR (
			"CCCC(=O)%",
			new String[] {"butan"},
			new String[] {"propyl"},
			"butyr",
			false
			),
	ISOBUTYR (
			"CC(C)C(=O)%",
			new String[] {"2-methylpropan"},
			new String[] {"1-methylethyl"},
			"isobutyr",
			true
			),
	VALER (
			"CCCCC(=O)%",
			new String[] {"pentan"},
			new String[] {"butyl"},
			"valer",
			false
			),
	ISOVALER (
			"CC(C)CC(=O)%",
			new String[] {"3-methylbutan"},
			new String[] {"2-methylpropyl"},
			"isovaler",
			true
			),
	/**
	 * Six arguments: substituent names are given, and the final boolean is stored as
	 * usesSuffixForm.
	 */
	PIVAL (
			"CC(C)(C)C(=O)%",
			new String[] {"2,2-dimethylpropan"},
			new String[] {"1,1-dimethylethyl"},
			"pival",
			true,
			true
			),
	LAUR (
			"CCCCCCCCCCCC(=O)%",
			new String[] {"dodecan"},
			new String[] {"undecyl"},
			"laur",
			true,
			true
			),
	MYRIST (
			"CCCCCCCCCCCCCC(=O)%",
			new String[] {"tetradecan"},
			new String[] {"tridecyl"},
			"myrist",
			true,
			true
			),
	PALMIT (
			"CCCCCCCCCCCCCCCC(=O)%",
			new String[] {"hexadecan"},
			new String[] {"pentadecyl"},
			"palmit",
			true,
			true
			),
	STEAR (
			"CCCCCCCCCCCCCCCCCC(=O)%",
			new String[] {"octadecan"},
			new String[] {"heptadecyl"},
			"stear",
			true,
			true
			),
	/**
	 * Entries with two carboxyl ends put a % after both carbonyl groups, so their patterns hold
	 * two % marks, and their stem names end in "di".
	 */
	OXAL ( // HOOC-COOH
			"C(=O)%C(=O)%",
			new String[] {"ethanedi"},
			"oxal",
			true
			),
	MALON ( // HOOC-CH2-COOH
			"C(=O)%CC(=O)%",
			new String[] {"propanedi"},
			"malon",
			false
			),
	SUCCIN ( // HOOC-(CH2)2-COOH
			"C(=O)%CCC(=O)%",
			new String[] {"butanedi"},
			"succin",
			false
			),
	GLUTAR ( // HOOC-(CH2)3-COOH
			"C(=O)%CCCC(=O)%",
			new String[] {"pentanedi"},
			"glutar",
			false
			),
	ADIP ( // HOOC-(CH2)4-COOH
			"C(=O)%CCCCC(=O)%",
			new String[] {"hexanedi"},
			"adip",
			false,
			true
			),
	PIMEL ( // HOOC-(CH2)5-COOH
			"C(=O)%CCCCCC(=O)%",
			new String[] {"heptanedi"},
			"pimel",
			true,
			true
			),
	SUBER ( // HOOC-(CH2)6-COOH
			"C(=O)%CCCCCCC(=O)%",
			new String[] {"octanedi"},
			"suber",
			true,
			true
			),
	AZELA ( // HOOC-(CH2)7-COOH
			"C(=O)%CCCCCCCC(=O)%",
			new String[] {"nonanedi"},
			"azela",
			true,
			true
			),
	SEBAC ( // HOOC-(CH2)8-COOH
			"C(=O)%CCCCCCCCC(=O)%",
			new String[] {"decanedi"},
			"sebac",
			true,
			true
			),
	ACRYL ( // acrylic acid (propenoic)
			"C=CC(=O)%",
			new String[] {"2-propen"},
			"acryl",
			false,
			true
			),
	PROPIOL ( // propiolic acid (propynoic)
			"C#CC(=O)%",
			new String[] {"2-propyn"},
			"propiol",
			false,
			true
			),
	METHACRYL ( // 2-methyl-2-propenoic acid
			"C=C(C)C(=O)%",
			new String[] {"2-methyl-2-propen"},
			"methacryl",
			false,
			true
			),
	CROTON ( // (E)-2-butenoic acid
			"C/C=C/C(=O)%",
			new String[] {"(/E~/)-2-buten"},
			"croton",
			false,
			true
			),
	ISOCROTON ( // (Z)-2-butenoic acid
			"C/C=C\\C(=O)%",
			new String[] {"(/Z~/)-2-buten"},
			"isocroton",
			false,
			true
			),
	OLE ( // (Z)-9-octadecenoic acid (oleic acid)
			"CCCCCCCC/C=C\\CCCCCCCC(=O)%",
			new String[] {"(/Z~/)-9-octadecen"},
			"ole",
			false,
			true
			),
	ELAID ( // (E)-9-octadecenoic acid (elaidic acid)
			"CCCCCCCC/C=C/CCCCCCCC(=O)%",
			new String[] {"(/E~/)-9-octadecen"},
			"elaid",
			false,
			true
			),
	MALE ( // (Z)-2-butenedioic acid
			"C(=O)%/C=C\\C(=O)%",
			new String[] {"(/Z~/)-2-butenedi"},
			"male",
			false,
			true
			),
	FUMAR ( // (E)-2-butenedioic acid
			"C(=O)%/C=C/C(=O)%",
			new String[] {"(/E~/)-2-butenedi"},
			"fumar",
			false,
			true
			),
	CITRACON ( // HOOC-CH=C(CH3)-COOH, (Z)-2-methyl-2-butenedioic acid
			"C(=O)%/C=C(C)\\C(=O)%",
			new String[] {"(/Z~/)-2-methyl-2-butenedi"},
			"citracon",
			true,
			true
			),
	MESACON ( // HOOC-CH=C(CH3)-COOH, (E)-2-methyl-2-butenedioic acid
			"C(=O)%/C=C(C)/C(=O)%",
			new String[] {"(/E~/)-2-methyl-2-butenedi"},
			"mesacon",
			true,
			true
			),
	CAMPHOR ( // camphoric acid (1,2,2-trimethylcyclopentane-1,3-dicarboxylic acid)
			"C(=O)%C1(C)C(C)(C)C(C(=O)%)CC1",
			new String[] {"1,2,2-trimethyl-1,3-cyclopentanedicarb"},
			"camphor",
			false,
			true
			),
	/**
	 * The first stem name "benzenecarb" ends in "carb", so the constructor sets isCarboxylic()
	 * true. getStem(true) trims the trailing o to give "benz".
	 */
	BENZO (
			"C1=CC=CC=C1C(=O)%",
			new String[] {"benzenecarb"},
			new String[] {"phenyl"},
			"benzo",
			false
			),
	/**
	 * Two stem names are given, but the constructor checks only the first for "carb". Adding an
	 * alternate spelling after it never changes isCarboxylic().
	 */
	PHTHAL (
			"C1=CC=CC(C(=O)%)=C1C(=O)%",
			new String[] {"1,2-benzenedicarb", "/o~/-benzenedicarb"},
			"phthal",
			false,
			true
			),
	ISOPHTHAL (
			"C1=CC=C(C(=O)%)C=C1C(=O)%",
			new String[] {"1,3-benzenedicarb", "/m~/-benzenedicarb"},
			"isophthal",
			false,
			true
			),
	TEREPHTHAL (
			"C1=CC(C(=O)%)=CC=C1C(=O)%",
			new String[] {"1,4-benzenedicarb", "/p~/-benzenedicarb"},
			"terephthal",
			false,
			true
			),
	NAPHTHO (
			"C1C=CC(=C2C=1)C=C(C=C2)C(=O)%",
			new String[] {"naphthalenecarb"},
			new String[] {"naphthyl"},
			"naphtho",
			false
			),
	TOLU ( // toluic acid (toluenecarboxylic acid, methylbenzenecarboxyl)
			"C1=CC=CC(C)=C1C(=O)%",
			new String[] {"toluenecarb"},
			new String[] {"tolyl"},
			"tolu",
			false,
			true
			),
	HYDRATROP ( // hydratropic acid (2-phenylpropanoic acid)
			"C1=CC=CC=C1C(C)C(=O)%",
			new String[] {"2-phenylpropan"},
			"hydratrop",
			false,
			true
			),
	ATROP ( // atropic acid (2-phenylprop-2-enoic acid)
			"C1=CC=CC=C1C(=C)C(=O)%",
			new String[] {"2-phenyl-2-propen"},
			"atrop",
			false,
			true
			),
	CINNAM ( // cinnamic acid (3-phenyl-2-propenoic acid, 2-phenylethylenecarb)
			"C1=CC=CC=C1C=CC(=O)%",
			new String[] {"3-phenyl-2-propen"},
			"cinnam",
			false,
			true
			),
	FURO (
			"O1C=C(C(=O)%)C=C1",
			new String[] {"furancarb"},
			new String[] {"furyl"},
			"furo",
			false
			),
	THENO (
			"S1C(C(=O)%)=CC=C1",
			new String[] {"thiophenecarb"},
			new String[] {"thienyl"},
			"theno",
			false
			),
	NICOTIN (
			"N1=CC(C(=O)%)=CC=C1",
			new String[] {"3-pyridinecarb"},
			new String[] {"3-pyridyl"},
			"nicotin",
			false,
			true
			),
	ISONICOTIN (
			"N1=CC=C(C(=O)%)C=C1",
			new String[] {"4-pyridinecarb"},
			new String[] {"4-pyridyl"},
			"isonicotin",
			false,
			true
			),
	GLYCOL ( // HOCH2-COOH
			"OCC(=O)%",
			new String[] {"2-hydroxyethan", "hydroxyethan"},
			"glycol",
			false,
			true
			),
	LACT ( // CH3-CH(OH)-COOH
			"CC(O)C(=O)%",
			new String[] {"2-hydroxypropan"},
			"lact",
			false,
			true
			),
	GLYCER ( // HOCH2-CH(OH)-COOH
			"OCC(O)C(=O)%",
			new String[] {"2,3-dihydroxypropan"},
			"glycer",
			false,
			true
			),
	TARTRON ( // HOOC-CHOH-COOH
			"C(=O)%C(O)C(=O)%",
			new String[] {"hydroxypropanedi"},
			"tartron",
			false,
			true
			),
	MAL ( // malic acid (HOOC-CH2-CH(OH)-COOH); 3-carboxy-2-hydroxypropanoic
			"C(=O)%CC(O)C(=O)%",
			new String[] {"2-hydroxybutanedi"},
			"mal",
			false,
			true
			),
	TARTAR ( // tartaric (HOOC-CH(OH)-CH(OH)-COOH); 2,3-dihydroxybutanedioic
			"C(=O)%C(O)C(O)C(=O)%",
			new String[] {"2,3-dihydroxybutanedi"},
			"tartar",
			false,
			true
			),
	TROP ( // tropic (C6H5-CH(CH2OH)-COOH); 3-hydroxy-2-phenylpropanoic
			"C1=CC=CC=C1C(CO)C(=O)%",
			new String[] {"3-hydroxy-2-phenylpropan"},
			"trop",
			false,
			true
			),
	BENZIL ( // benzilic acid (2-hydroxy-2,2-diphenylethan)
			"C1=CC=CC=C1C(C1=CC=CC=C1)(O)C(=O)%",
			new String[] {"2-hydroxy-2,2-diphenylethan"},
			"benzil",
			false,
			true
			),
	/**
	 * From here through GALL the pattern is an empty string while stem and substituent names are
	 * still given, so code reading getPattern gets no structure for these entries.
	 */
	SALICYL (
			"",
			new String[] {"/o~/-hydroxybenzenecarb", "/1,2~/-hydroxybenzenecarb"},
			new String[] {"/o~/-hydroxyphenyl", "/1,2~/-hydroxyphenyl"},
			"salicyl",
			false,
			true
			),
	ANIS ( // HOOC-C6H4-O-CH3
			"",
			new String[] {"methoxybenzenecarb"},
			new String[] {"methoxyphenyl"},
			"anis",
			false,
			true
			),
	VANILL ( // HOOC-C6H3-OH-O-CH3
			"",
			new String[] {"4-hydroxy-3-methoxybenzenecarb"},
			new String[] {"4-hydroxy-3-methoxyphenyl"},
			"vanill",
			false,
			true
			),
	VERATR ( // HOOC-C6H3-(O-CH3)2
			"",
			new String[] {"3,4-dimethoxybenzenecarb"},
			new String[] {"3,4-dimethoxyphenyl"},
			"veratr",
			false,
			true
			),
	PIPERONYL ( // HOOC-C6H3(-O-CH2-O-)
			"",
			new String[] {"3,4-methylenedioxybenzenecarb", "(2/H~/-1,3-benzodioxol-5-yl)methan"},
			new String[] {"3,4-methylenedioxyphenyl"},
			"piperonyl",
			false,
			true
			),
	PROTOCATECHU ( // HOOC-C6H3-(OH)2
			"",
			new String[] {"3,4-dihydroxybenzenecarb"},
			new String[] {"3,4-dihydroxyphenyl"},
			"protocatechu",
			false,
			true
			),
	GALL ( // HOOC-C6H2-(OH)3
			"",
			new String[] {"3,4,5-trihydroxybenzenecarb"},
			new String[] {"3,4,5-trihydroxyphenyl"},
			"gall",
			false,
			true
			),
	GLYOXYL ( // OHC-COOH
			"O=CC(=O)%",
			new String[] {"formylmethan"},
			"glyoxal",
			false,
			true
			),
	PYRUV ( // CH3-(C=O)-COOH
			"CC(=O)C(=O)%",
			new String[] {"2-oxopropan"},
			"pyruv",
			false,
			true
			),
	ACETOACET ( // CH3-(C=O)-CH2-COOH
			"CC(=O)CC(=O)%",
			new String[] {"3-oxobutan"},
			"acetoacet",
			false,
			true
			),
	MESOXAL ( // HOOC-CO-COOH
			"O=C(O)C(=O)C(=O)%",
			new String[] {"xxxxxxxxx"},
			"mesoxal",
			false,
			true
			),
	OXALACET ( // HOOC-CO-CH2-COOH
			"O=C(O)C(=O)CC(=O)%",
			new String[] {"xxxxxxxx"},
			"oxalacet",
			false,
			true
			),
	;
	/**
	 * The first entry decides carboxylicFlag, so each constant needs at least one stem name. A
	 * null or empty array makes construction throw.
	 */
	private final String[] stemNames;
	/**
	 * Null for constants created through a constructor without a substituent array.
	 */
	private final String[] substituentNames;
	/**
	 * stem is the short common-name stem that getStem returns, or trims when a suffix form is
	 * requested.
	 */
	private final String pattern, stem;
	/**
	 * Stored exactly as passed; this class only hands it back through its getter.
	 */
	private final boolean usesCommonName;
	private final boolean usesSuffixForm;
	/**
	 * Cached once at construction, from whether stemNames[0] ends in "carb".
	 */
	private final boolean carboxylicFlag;
	
	/**
	 * Returns a copy of the constants in declaration order, so a caller can sort or overwrite it
	 * without affecting other callers.
	 */
	public static AcylType[] cloneValues()
	{
		return values().clone();
	}
	
	/**
	 * Four-argument form: substituent names become null and usesSuffixForm false.
	 */
	AcylType(String pattern, String[] stemNames, String stem, boolean usesCommonName)
	{
		this(pattern, stemNames, null, stem, usesCommonName, false);
	}
	/**
	 * Acyl constructor for causing acyl to use suffix form (alkanoic, alkadioic, etc.).
	 */
	AcylType(String pattern, String[] stemNames, String stem, boolean usesCommonName, boolean usesSuffixForm)
	{
		this(pattern, stemNames, null, stem, usesCommonName, true);
	}
	/**
	 * Substituent names are kept, and usesSuffixForm is false.
	 */
	AcylType(String pattern, String[] stemNames, String[] substituentNames, String stem, boolean usesCommonName)
	{
		this(pattern, stemNames, substituentNames, stem, usesCommonName, false);
	}
	/**
	 * General acyl constructor, also providing substituent names (such as phenyl).
	 */
	AcylType(String pattern, String[] stemNames, String[] substituentNames, String stem, boolean usesCommonName, boolean usesSuffixForm)
	{
		this.pattern = pattern;
		this.stemNames = stemNames;
		this.substituentNames = substituentNames;
		this.stem = stem;
		this.usesCommonName = usesCommonName;
		this.usesSuffixForm = usesSuffixForm;
		// Only the first stem name counts. For example, "1,2-benzenedicarb" ends in "carb" and
		// gives true, while "2-hydroxyethan" gives false.
		this.carboxylicFlag = stemNames[0].endsWith("carb");
	}
	
	/**
	 * Returns the stored array itself, so any change a caller makes shows in every later call for
	 * this constant; copy before editing.
	 */
	public final String[] getStemNames()
	{
		return stemNames;
	}
	
	/**
	 * Gets stem for acyl.
	 * @param suffixForm should compute stem for suffix form (a trailing "o" is dropped)
	 * @return the stem
	 */
	public final String getStem(boolean suffixForm)
	{
		// The local copy shadows the field, so trimming never alters the constant. With suffixForm
		// true, "naphtho" becomes "naphth" while "acet" stays as is because it lacks a trailing o;
		// with false, the stem comes back unchanged.
		String stem=this.stem;
		if(suffixForm && stem.endsWith("o"))
			stem=stem.substring(0, stem.length()-1);
		return stem;
	}
	
	public final boolean usesCommonName()
	{
		return usesCommonName;
	}
	
	public final boolean usesSuffixForm()
	{
		return usesSuffixForm;
	}
	
	public final String getPattern()
	{
		return pattern;
	}

	public final boolean isCarboxylic()
	{
		return carboxylicFlag;
	}
	
	/**
	 * Null for constants without substituent names, such as FORM. As with getStemNames, the array
	 * is shared, not copied.
	 */
	public final String[] getSubstituentNames() 
	{
		return substituentNames;
	}
}
