package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.MatrixStore;

/**
 * Contains rendering code common to all measurement types.
 */
public abstract class Measurement extends AbstractSelectionSurface {

	/**
	 * Option for the number of decimals shown in the measurement label.
	 */
	protected final DimensionValue lineStyle;
	
	/**
	 * Coordinates of the measured points taken at the last setGeometry. render compares them
	 * against current positions to detect movement.
	 */
	private final ArrayList points = new ArrayList();
	
	/**
	 * Starts at -1 so the first render sees a change and rebuilds. The decimals slider spans 0 to
	 * 10.
	 */
	private int lastStyleValue = -1;
	private int lastDetail = -1;
	
	private IndexedMesh mesh;
	private Point3f labelPosition;
	private String label;
	private boolean dirty;

	/**
	 * Creates a new <code>Measurement</code>.
	 */
	public Measurement() {
		// Each measurement gets its own copy of the decimals setting, exposed as a child option.
		lineStyle = Settings2.instance.measurementDecimals.copy();
		children.add(lineStyle);
	}
	
	/**
	 * Method called to update object geometry. Subclasses should generate
	 * new vertex, color, and index buffers when this method is called.
	 */
	protected abstract void updateGeometry();
	
	/**
	 * Adds the coordinates of the measured points to the parameter.
	 * 
	 * @param p a list of coordinates
	 */
	protected abstract void collectPoints(ArrayList p);
	
	/**
	 * Called, typically from {@link #updateGeometry()}, to set the vertex, color, and 
	 * index buffers used for rendering the measurement.
	 * 
	 * @param vertices vertex positions
	 * @param colors vertex colors 
	 * @param indices vertex indices
	 * @param labelPosition position of the text label
	 * @param label text of the label
	 */
	protected final void setGeometry(ArrayList vertices, ArrayList colors, 
			ArrayList indices, Point3f labelPosition, String label) {
		// The mesh is built on the first setGeometry. The render methods skip drawing until it
		// exists.
		if (mesh == null) {
			mesh = new IndexedMesh(vertices, colors, indices);
			mesh.setLineMode(true);
		} else {
			mesh.setData(vertices, colors, indices);
		}
		this.labelPosition = labelPosition;
		this.label = label;
		
		// The snapshot is refreshed here so render does not see the new geometry as moved.
		points.clear();
		collectPoints(points);
	}
	
	@Override
	public final void render(GL2 gl, LightingShader shader, ShapeCache shapes, 
			MatrixStack modelview, MatrixStore textRotation) {
		if (pointSet.value && (mesh != null)) {
			boolean changed = false;
			if (lastStyleValue != lineStyle.value) {
				changed = true;
				lastStyleValue = lineStyle.value;
			}
			
			// Only arc-drawing measurements depend on the arc segment count.
			if (!(this instanceof DistanceMeasurement)) {
				if (lastDetail != Settings2.instance.arcSegments.value) {
					changed = true;
					lastDetail = Settings2.instance.arcSegments.value;
				}
			}
			
			// Rebuild the geometry when any measured point has moved
			ArrayList currentPoints = new ArrayList(points.size());
			collectPoints(currentPoints);
			int i = 0;
			while (!changed && (i < points.size())) {
				if (Math.abs((float) points.get(i) - 
						(float) currentPoints.get(i)) > 1e-10) {
					changed = true;
				}
				i++;
			}
			
			if (changed) {
				updateGeometry();
				this.dirty = true;
			}
			
			// Upload again after a rebuild, or when the mesh has never been uploaded.
			if (!mesh.isUploaded() || this.dirty) {
				mesh.upload(gl);
				this.dirty = false;
			}
			shader.setDiffuseColor(gl, atomSet.value);
			float viewWidth = widthOption.value;
			gl.glLineWidth(viewWidth);
			
			mesh.bindAttributes(gl, shader);
			shader.setModelView(gl, modelview.getMatrix());
			mesh.draw(gl);
			mesh.unbindAttributes(gl, shader);
		}
	}
	
	@Override
	public final void renderHighlight(GL2 gl, ShaderProgram shader,
			ShapeCache shapes, MatrixStack modelview) {
		if ((mesh != null) && (hidden || selected)) {
			if (!mesh.isUploaded()) {
				mesh.upload(gl);
			}
			// Lines are three times as wide when the shader is disabled.
			gl.glLineWidth(widthOption.value * (shader.isDisabled() ? 3 : 1));
			mesh.bindAttributes(gl, shader);
			shader.setModelView(gl, modelview.getMatrix());
			mesh.draw(gl);
			mesh.unbindAttributes(gl, shader);
		}
	}
	
	@Override
	public final void renderOverlay(GL2 gl, ShaderProgram shader,
			ShapeCache shapes, MatrixStack modelview) {
		if (mesh != null) {
			if (!mesh.isUploaded()) {
				mesh.upload(gl);
			}
			gl.glLineWidth(widthOption.value * 3.0f);
			mesh.bindAttributes(gl, shader);
			shader.setModelView(gl, modelview.getMatrix());
			mesh.draw(gl);
			mesh.unbindAttributes(gl, shader);
		}
	}
	
	@Override
	public final void renderLabel(GL2 gl, TextShader shader, FontTexture f,
			ShapeCache shapes, MatrixStack modelview) {
		if (pointSet.value) {
			if (labelPosition != null) {
				modelview.push();
				modelview.translate(labelPosition.x, 
						labelPosition.y, labelPosition.z);
				shader.setModelView(gl, modelview.getMatrix());
				shapes.getViewState().drawText(gl, shader,
						f, label, new Point3f(), 1);
				modelview.pop();
			}
		}
	}

	@Override
	public String getDisplayName() {
		return "Measurement";
	}

	@Override
	public final boolean isOpaque() {
		return true;
	}

	@Override
	public final boolean isTransparent() {
		return false;
	}
	
	@Override
	public final boolean isDrawable() {
		return false;
	}

	@Override
	public final ArrayList getChildren2() {
		return new ArrayList(0);
	}

	@Override
	public final void populateOptions(SurfaceSettingsPanel panel, Workspace workspace) {
		SliderSetting slider = new SliderSetting(workspace, lineStyle,
				0, 10, "Less", "More", 1, null, false, false);
		panel.addOption("Decimals", slider);
		slider.setAdvanced(true);
		slider.setUnit("decimals");
	}
}
