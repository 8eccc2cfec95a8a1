/*
 * Lists three color pairings for anaglyph glasses, each with an integer index from 0 to 2 and its
 * two filter colors as hex RGB strings.
 */
package unnamed;

public enum AnaglyphType{
	RED_CYAN(0, "#FF0000", "#00FFFF"),
	GREEN_MAGENTA(1, "#00FF00", "#FF00FF"),
	AMBER_BLUE(2, "#9C6300", "#0000FF");
	
	private final int index;
	private final String firstColor;
	private final String secondColor;
	
	AnaglyphType(int index, String firstColor, String secondColor){
		this.index = index;
		this.firstColor = firstColor;
		this.secondColor = secondColor;
	}
	
	public final int getIndex(){
		return this.index;
	}
	
	public final String getFirstColor(){
		return this.firstColor;
	}
	
	public final String getSecondColor(){
		return this.secondColor;
	}
}
