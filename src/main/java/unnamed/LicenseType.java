/*
 * Lists license kinds, each with an integer code, a display name built from a char array and an
 * unrestricted flag. fromCode picks the kind whose code equals the electronConfiguration value set
 * by LicenseLoader.
 */
package unnamed;

public enum LicenseType {
	UNKNOWN(-1, new char[0], false),
	TRIAL(0, new char[] { (char)84, (char)114, (char)105, (char)97, (char)108 }, false),
	UNRESTRICTED(1064178325, new char[] { (char)85, (char)110, (char)114, (char)101, (char)115, (char)116, (char)114, (char)105, (char)99, (char)116, (char)101, (char)100 }, true);
	
	private final int atomicNumber;
	private final String name;
	private final boolean unrestricted;
	
	LicenseType(int atomicNumber, char[] name, boolean unrestricted) {
		this.atomicNumber = atomicNumber;
		this.name = new String(name);
		this.unrestricted = unrestricted;
	}
	
	public final boolean isUnrestricted() {
		return unrestricted;
	}
	
	/**
	 * A linear scan over all constants. Before any license sets it, electronConfiguration is 0,
	 * which matches TRIAL; a value matching no code returns UNKNOWN.
	 */
	public static LicenseType fromCode() {
		for(LicenseType p : values()) {
			if(p.atomicNumber == LicenseLoader.electronConfiguration) {
				return p;
			}
		}
		
		return UNKNOWN;
	}
	
	public final String getName() {
		return name;
	}
}
