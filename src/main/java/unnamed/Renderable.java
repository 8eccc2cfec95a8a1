package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import org.ojalgo.matrix.store.MatrixStore;

/**
 * An object drawn in the 3D scene, with selection and hover state and its own render options.
 */
public interface Renderable {

	/**
	 * Draws the object, lit, in its own colors.
	 *
	 * @param matrix the rotation of the view, for parts that face the viewer
	 */
	void render(GL2 gl, LightingShader shader, ShapeCache shapes, MatrixStack stack, MatrixStore matrix);

	/**
	 * Draws the translucent parts of the object after the opaque scene; by default the whole object.
	 */
	default void renderTransparent(GL2 gl, LightingShader shader, ShapeCache shapes, MatrixStack stack, MatrixStore matrix) {
		render(gl, shader, shapes, stack, matrix);
	}

	/**
	 * Draws the selection or hover glow of the object if it is selected or hovered.
	 */
	void renderHighlight(GL2 gl, ShaderProgram shader, ShapeCache shapes, MatrixStack stack);

	/**
	 * Draws the plain shape of the object in the color the shader is set to, for picking and outlines.
	 */
	void renderOverlay(GL2 gl, ShaderProgram shader, ShapeCache shapes, MatrixStack stack);

	/**
	 * Draws the text labels of the object.
	 */
	void renderLabel(GL2 gl, TextShader shader, FontTexture font, ShapeCache shapes, MatrixStack stack);

	boolean isSelected();

	void setSelected(boolean selected);

	boolean isHovered();

	void setHovered(boolean hovered);

	/**
	 * Returns the render options ({@link Option}s) of this object.
	 */
	ArrayList getChildren();

	/**
	 * Returns the name of the kind of object, e.g. "Atom (Renderable)".
	 */
	String getDisplayName();

	/**
	 * Gives the render options of the target the values of this object's options.
	 */
	default void copyTo(Renderable target) {
		for (final Object option : getChildren()) {
			((Option) option).visit(target);
		}
	}
}
