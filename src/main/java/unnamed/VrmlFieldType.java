package unnamed;

/**
 * The value types of VRML fields; a field holding an Object[] is the multiple-value form (MF...) of its type.
 */
public enum VrmlFieldType {
	BOOL, COLOR, FLOAT, INT32, NODE, STRING, VEC3F
}
