package unnamed;

/**
 * An enum storing available alkyl prefixes to be used for substituent naming.
 */
public enum AlkylPrefix
{
	METH("meth"),
	ETH("eth"),
	PROP("prop"),
	BUT("but"),
	// others
	PHEN("phen"),
	ISOPROP("isoprop"),
	ISOBUT("isobut"),
	SEC_BUT("/sec~/-but"),
	TERT_BUT("/tert~/-but"),
	;
	private final String prefix;

	/**
	 * Returns a new array in declaration order. Writing into it leaves the constants unchanged.
	 */
	public static AlkylPrefix[] cloneValues()
	{
		return values().clone();
	}
	
	private AlkylPrefix(String prefix)
	{
		this.prefix = prefix;
	}
	
	public final String getPrefix()
	{
		return prefix;
	}
}
