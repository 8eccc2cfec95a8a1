/*
 * Wraps the main lighting shader program. bindLocations, given the linked program's id, looks up
 * each uniform by name and keeps its location in an int field, and each setter later writes one
 * value to its stored location through the GL2 context. setUniforms fixes the sampler units and
 * the diffuse light colour, setModelView also derives the normal matrix, and setLightDirection
 * also derives a half vector. Because glUniform calls act on the program currently in use, the
 * setters only take effect while this program is bound and after bindLocations has run.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;

import org.ojalgo.RecoverableCondition;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.task.InverterTask;

public class LightingShader extends ShaderProgram {
	/**
	 * Five citation records, each typed as a journal article; the static block below fills in
	 * their authors, titles, venues, years and page ranges once, at class initialisation.
	 */
	public static final Citation                phong        = new Citation(CitationType.JOURNAL_ARTICLE);
	public static final Citation                gouraud      = new Citation(CitationType.JOURNAL_ARTICLE);
	public static final Citation                blinn        = new Citation(CitationType.JOURNAL_ARTICLE);
	public static final Citation                cookTorrance = new Citation(CitationType.JOURNAL_ARTICLE);
	public static final Citation                orenNayar    = new Citation(CitationType.JOURNAL_ARTICLE);

	static {
		phong.addAuthor(new Author("Tuong", "Phong"));
		phong.setTitle("Illumination for Computer Generated Pictures");
		phong.setJournal("Comm. of the ACM");
		phong.setYear(1975);
		phong.setVolume(18);
		phong.setFirstPage(311);
		phong.setLastPage(317);

		gouraud.addAuthor(new Author("Henri", "Gouraud"));
		gouraud.setTitle("Continuous Shading of Curved Surfaces");
		gouraud.setJournal("IEEE Transactions on Computers");
		gouraud.setYear(1971);
		gouraud.setVolume(20);
		gouraud.setFirstPage(87);
		gouraud.setLastPage(93);

		blinn.addAuthor(new Author("James", "F", "Blinn"));
		blinn.setTitle("Models of light reflection for computer synthesized pictures");
		blinn.setJournal("Proc. 4th annual conference on computer graphics and interactive techniques");
		blinn.setYear(1977);
		blinn.setVolume(4);
		blinn.setFirstPage(192);
		blinn.setLastPage(198);

		cookTorrance.addAuthor(new Author("Robert", "L", "Cook"));
		cookTorrance.addAuthor(new Author("Kenneth", "E", "Torrance"));
		cookTorrance.setTitle("A REFLECTANCE MODEL FOR COMPUTER GRAPHICS");
		cookTorrance.setJournal("Computer Graphics");
		cookTorrance.setYear(1981);
		cookTorrance.setVolume(15);
		cookTorrance.setFirstPage(307);
		cookTorrance.setLastPage(316);

		// Unlike the other four, this citation is never given a volume.
		orenNayar.addAuthor(new Author("Michael", "Oren"));
		orenNayar.addAuthor(new Author("Shree", "K", "Nayar"));
		orenNayar.setTitle("Generalization of Lambert\u2019s Reflectance Model");
		orenNayar.setJournal("SIGGRAPH \u201994");
		orenNayar.setYear(1994);
		orenNayar.setFirstPage(1);
		orenNayar.setLastPage(15);
	}

	/**
	 * Each int field below holds a location from glGetUniformLocation. Until bindLocations runs
	 * they are 0, which is itself a valid location. A uniform the shader does not declare or never
	 * uses gets -1, and OpenGL silently ignores glUniform calls to -1.
	 */
	private int shaderType;
	private int lightProjectionMatrix;
	private int normalMatrix;
	private int viewMatrix;
	private int fogMode;
	private int fogColor;
	private int fogDensity;
	private int fogStart;
	private int fogEnd;
	private int lightDiffuseColor;
	private int lightSpecularColor;
	private int lightDirection;
	private int lightHalfVector;
	private int ambientIntensity;
	private int materialSpecularColor;
	private int shininess;
	private int metalness;
	private int roughness;
	private int alpha;
	private int shadowMode;
	private int shadowSmooth;
	private int shadowIntensity;
	private int texture;
	private int texture3d;
	private int texture3dEnable;
	private int texture3dInvert;
	private int texture3dUnified;
	private int texture3dScale;
	private int texture3dColor;
	private int texture3dOpacity;
	private int texture3dSpread;
	private int shadowMapSize;
	private int clipPlane;
	private int clipValue;
	private int ignoreNormals;
	private int negateNormals;
	private int variableColors;
	private int toonLevels;
	private int gammaInverted;

	/**
	 * Passes the fixed name "main" to ShaderProgram; the second constructor accepts any other
	 * name, and these setters work with it as long as its shader declares the same uniform names.
	 */
	public LightingShader() {
		super("main");
	}

	public LightingShader(String path) {
		super(path);
	}

	/**
	 * The strings must match the uniform names in the shader source exactly; a misspelt or removed
	 * name yields -1, and its setter then does nothing instead of failing.
	 */
	@Override
	protected void bindLocations(GL2 gl, int id) {
		shaderType = gl.glGetUniformLocation(id, "u_shader_type");
		lightProjectionMatrix = gl.glGetUniformLocation(id, "u_matrix_light_projection");
		normalMatrix = gl.glGetUniformLocation(id, "u_matrix_normal");
		viewMatrix = gl.glGetUniformLocation(id, "u_matrix_viewi");
		fogMode = gl.glGetUniformLocation(id, "u_fog_mode");
		fogColor = gl.glGetUniformLocation(id, "u_fog_color");
		fogDensity = gl.glGetUniformLocation(id, "u_fog_density");
		fogStart = gl.glGetUniformLocation(id, "u_fog_start");
		fogEnd = gl.glGetUniformLocation(id, "u_fog_end");
		lightDiffuseColor = gl.glGetUniformLocation(id, "u_light_diffuse_color");
		lightSpecularColor = gl.glGetUniformLocation(id, "u_light_specular_color");
		lightDirection = gl.glGetUniformLocation(id, "u_light_direction");
		lightHalfVector = gl.glGetUniformLocation(id, "u_light_half_vector");
		ambientIntensity = gl.glGetUniformLocation(id, "u_light_ambient_intensity");
		materialSpecularColor = gl.glGetUniformLocation(id, "u_material_specular_color");
		shininess = gl.glGetUniformLocation(id, "u_material_shininess");
		metalness = gl.glGetUniformLocation(id, "u_material_metalness");
		roughness = gl.glGetUniformLocation(id, "u_material_roughness");
		alpha = gl.glGetUniformLocation(id, "u_material_alpha");
		shadowMode = gl.glGetUniformLocation(id, "u_shadow_mode");
		shadowSmooth = gl.glGetUniformLocation(id, "u_shadow_smooth");
		shadowIntensity = gl.glGetUniformLocation(id, "u_shadow_intensity");
		texture = gl.glGetUniformLocation(id, "u_texture");
		texture3d = gl.glGetUniformLocation(id, "u_texture3d");
		texture3dEnable = gl.glGetUniformLocation(id, "u_texture3d_enable");
		texture3dInvert = gl.glGetUniformLocation(id, "u_texture3d_invert");
		texture3dUnified = gl.glGetUniformLocation(id, "u_texture3d_unified");
		texture3dScale = gl.glGetUniformLocation(id, "u_texture3d_scale");
		texture3dColor = gl.glGetUniformLocation(id, "u_texture3d_color");
		texture3dOpacity = gl.glGetUniformLocation(id, "u_texture3d_opacity");
		texture3dSpread = gl.glGetUniformLocation(id, "u_texture3d_spread");
		shadowMapSize = gl.glGetUniformLocation(id, "u_shadow_map_size");
		clipPlane = gl.glGetUniformLocation(id, "u_clip_plane");
		clipValue = gl.glGetUniformLocation(id, "u_clip_value");
		ignoreNormals = gl.glGetUniformLocation(id, "u_ignore_normals");
		negateNormals = gl.glGetUniformLocation(id, "u_negate_normals");
		variableColors = gl.glGetUniformLocation(id, "u_variable_colors");
		toonLevels = gl.glGetUniformLocation(id, "u_toon_levels");
		gammaInverted = gl.glGetUniformLocation(id, "u_gamma_inverted");
	}

	/**
	 * Sampler uniforms take texture unit numbers, not texture ids: the 2D texture is read from
	 * unit 0 and the 3D texture from unit 2, so those textures must be bound to exactly these
	 * units. The diffuse colour is read from Settings2 on every call, so it follows the current
	 * setting.
	 */
	@Override
	public final void setUniforms(GL2 gl) {
		gl.glUniform1i(texture, 0);
		gl.glUniform1i(texture3d, 2);
		// the light's diffuse colour of the scene style
		setLightDiffuseColor(gl, Settings2.instance.diffuseColor.value);
	}

	public final void setLightProjectionMatrix(GL2 gl, MatrixStore lightProjectionMatrix) {
		this.uploadMatrix(gl, this.lightProjectionMatrix, lightProjectionMatrix);
	}

	/**
	 * The normal matrix is the transpose of the inverse of the upper-left 3x3 block, which keeps
	 * normals perpendicular under non-uniform scaling. For a pure rotation R it equals R; for a
	 * uniform scale of 2 the block is 2R and the result is R/2.
	 */
	@Override
	public final void setModelView(GL2 gl, MatrixStore modelView) {
		this.uploadMatrix(gl, this.modelViewLocation, modelView);
		try {
			MatrixStore normal;
			// When inversion fails with RecoverableCondition, as it can for a singular block, the
			// trace is printed and the normal-matrix uniform keeps its last value; the model-view
			// matrix has already been written.
			this.uploadMatrix(gl, this.normalMatrix, normal = InverterTask.R064.invert(modelView.limits(3, 3)).transpose());
		} catch (RecoverableCondition e) {
			e.printStackTrace();
		}
	}

	public final void setInverseModelView(GL2 gl, MatrixStore viewMatrix) {
		this.uploadMatrix(gl, this.viewMatrix, viewMatrix);
	}

	public final void setShaderType(GL2 gl, int type) {
		gl.glUniform1i(this.shaderType, type);
	}

	public final void setFogMode(GL2 gl, int fogMode) {
		gl.glUniform1i(this.fogMode, fogMode);
	}

	public final void setFogColor(GL2 gl, Color color) {
		this.uploadColor(gl, this.fogColor, color);
	}

	public final void setFogDensity(GL2 gl, float fogDensity) {
		gl.glUniform1f(this.fogDensity, fogDensity);
	}

	public final void setFogStart(GL2 gl, float fogStart) {
		gl.glUniform1f(this.fogStart, fogStart);
	}

	public final void setFogEnd(GL2 gl, float fogEnd) {
		gl.glUniform1f(this.fogEnd, fogEnd);
	}

	/**
	 * Booleans are sent as int 1 or 0 with glUniform1i, a form GLSL bool uniforms accept; the
	 * other boolean setters follow the same rule.
	 */
	public final void setClipPlaneEnabled(GL2 gl, boolean clipPlane) {
		gl.glUniform1i(this.clipPlane, clipPlane ? 1 : 0);
	}

	public final void setClipValue(GL2 gl, float clipValue) {
		gl.glUniform1f(this.clipValue, clipValue);
	}

	public final void setLightDiffuseColor(GL2 gl, Color color) {
		this.uploadColor(gl, this.lightDiffuseColor, color);
	}

	public final void setLightSpecularColor(GL2 gl, Color color) {
		this.uploadColor(gl, this.lightSpecularColor, color);
	}

	/**
	 * The direction is uploaded unchanged, and the half vector is the normalised sum of it and the
	 * view axis (0, 0, 1); that sum bisects the two only when (x, y, z) has unit length. Example:
	 * (1, 0, 0) gives h = 1, magnitude √2, half vector (0.707, 0, 0.707).
	 */
	public final void setLightDirection(GL2 gl, float x, float y, float z) {
		gl.glUniform3f(this.lightDirection, x, y, z);
		float h = z + 1.0F;
		double mag;
		// The sum is zero only for (0, 0, -1), where no half vector exists, so (0, 0, -1) is
		// written instead of dividing by zero.
		if((mag = Math.sqrt(x * x + y * y + h * h)) == 0.0D) {
			this.setLightHalfVector(gl, 0.0F, 0.0F, -1.0F);
		} else {
			this.setLightHalfVector(gl, x / (float) mag, y / (float) mag, h / (float) mag);
		}
	}

	/**
	 * Private so the half vector is written only from setLightDirection and stays consistent with
	 * the light direction.
	 */
	private void setLightHalfVector(GL2 gl, float x, float y, float z) {
		gl.glUniform3f(this.lightHalfVector, x, y, z);
	}

	public final void setAmbientIntensity(GL2 gl, float ambientIntensity) {
		gl.glUniform1f(this.ambientIntensity, ambientIntensity);
	}

	public void setMaterialSpecularColor(GL2 gl, Color materialSpecularColor) {
		this.uploadColor(gl, this.materialSpecularColor, materialSpecularColor);
	}

	public void setShininess(GL2 gl, float shininess) {
		gl.glUniform1f(this.shininess, shininess);
	}

	public final void setMetalness(GL2 gl, float metalness) {
		gl.glUniform1f(this.metalness, metalness);
	}

	public final void setRoughness(GL2 gl, float roughness) {
		gl.glUniform1f(this.roughness, roughness);
	}

	public void setAlpha(GL2 gl, float alpha) {
		gl.glUniform1f(this.alpha, alpha);
	}

	public final void setShadowMode(GL2 gl, int mode) {
		gl.glUniform1i(this.shadowMode, mode);
	}

	public final void setShadowSmooth(GL2 gl, int smooth) {
		gl.glUniform1i(this.shadowSmooth, smooth);
	}

	public final void setShadowIntensity(GL2 gl, float intensity) {
		gl.glUniform1f(this.shadowIntensity, intensity);
	}

	/** Size in texels of the shadow map, for the width of one smoothing step. */
	public final void setShadowMapSize(GL2 gl, int width, int height) {
		// The int sizes are sent with glUniform2f, so the matching shader uniform must be a float
		// vec2.
		gl.glUniform2f(this.shadowMapSize, width, height);
	}

	public final void setIgnoreNormals(GL2 gl, boolean ignoreNormals) {
		gl.glUniform1i(this.ignoreNormals, ignoreNormals ? 1 : 0);
	}

	public final void setNegateNormals(GL2 gl, boolean negateNormals) {
		gl.glUniform1i(this.negateNormals, negateNormals ? 1 : 0);
	}

	public void setVariableColors(GL2 gl, boolean variableColors) {
		gl.glUniform1i(this.variableColors, variableColors ? 1 : 0);
	}

	public final void setShadingLevels(GL2 gl, int levels) {
		gl.glUniform1i(this.toonLevels, levels);
	}

	/**
	 * Sends the reciprocal, so 2.2 becomes about 0.4545. Zero or negative gamma returns early,
	 * leaving the uniform at its previous value and avoiding a division by zero.
	 */
	public final void setGammaInverted(GL2 gl, float gamma) {
		if(gamma <= 0.0F) return;
		gl.glUniform1f(this.gammaInverted, 1.0F / gamma);
	}


	/**
	 * Only toggles the 3D texture in the shader; its sampler is fixed to unit 2 by setUniforms.
	 */
	public final void setTexture3dEnabled(GL2 gl, boolean texture3dEnable) {
		gl.glUniform1i(this.texture3dEnable, texture3dEnable ? 1 : 0);
	}

	public final void setTexture3dInvert(GL2 gl, boolean texture3dInvert) {
		gl.glUniform1i(this.texture3dInvert, texture3dInvert ? 1 : 0);
	}

	public final void setTexture3dUnified(GL2 gl, boolean texture3dUnified) {
		gl.glUniform1i(this.texture3dUnified, texture3dUnified ? 1 : 0);
	}

	public final void setTextureScale(GL2 gl, float texture3dScale) {
		gl.glUniform1f(this.texture3dScale, texture3dScale);
	}

	public final void setTextureColor(GL2 gl, Color texture3dColor) {
		this.uploadColor(gl, this.texture3dColor, texture3dColor);
	}

	/** How strongly the 3D texture darkens the surface colour, 0 to 1. */
	public final void setTextureOpacity(GL2 gl, float opacity) {
		gl.glUniform1f(this.texture3dOpacity, opacity);
	}

	/** Width of the transition band around the middle of the 3D texture values. */
	public final void setTextureSpread(GL2 gl, float spread) {
		gl.glUniform1f(this.texture3dSpread, spread);
	}
}
