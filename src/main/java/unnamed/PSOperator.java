/*
 * Each constant holds the PostScript operator name that getToken returns for writing into EPS
 * output.
 */
package unnamed;

/**
 * The PostScript operators the EPS graphics write.
 */
public enum PSOperator {
	NEWPATH("newpath"),
	MOVETO("moveto"),
	LINETO("lineto"),
	CURVETO("curveto"),
	CLOSEPATH("closepath"),
	FILL("fill"),
	CLIP("clip"),
	INITCLIP("initclip"),
	SETRGBCOLOR("setrgbcolor"),
	SELECTFONT("selectfont"),
	SHOW("show");

	private final String token;

	PSOperator(String token) {
		this.token = token;
	}

	public final String getToken() {
		return this.token;
	}
}
