/*
 * Draws the edges of a crystal cell and of a larger super cell as two line meshes that share one
 * fixed edge list. Corner positions come from cellParams, the cell object held for this object's
 * whole life. render rebuilds both meshes from it on the first frame and after each markDirty
 * call, then draws whichever cells the two options enable. The highlight and overlay passes redraw
 * the same meshes with wider lines. selected2 holds atoms linked by restoreFrom, and countSelected
 * reports how many of them are currently selected.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.MatrixStore;

/**
 * Draws the edges of the current unit cell and super cell.
 */
public class UnitCell extends AbstractSelectionSurface {

	/**
	 * Whether or not to draw the unit cell.
	 */
	private BooleanOption unitCell;
	
	/**
	 * Whether or not to draw the super cell.
	 */
	private BooleanOption superCell;
	
	/**
	 * Buffers shared by the cell meshes.
	 */
	private final ArrayList vertices = new ArrayList(24);
	/**
	 * 24 entries, two per edge: two closed loops of four corners plus four edges joining them make
	 * the 12 edges of the cell box.
	 */
	private final ArrayList indices = new ArrayList();
	/**
	 * Atoms linked to this cell; filled only by restoreFrom and read by countSelected and
	 * getSelected.
	 */
	private final ArrayList selected2 = new ArrayList();
	private final UnitCell2 cellParams;
	private IndexedMesh unitCellMesh;
	private IndexedMesh superCellMesh;
	/**
	 * Starts true so the first render fills both meshes with real corner positions.
	 */
	private boolean dirty = true;

	
	/**
	 * Creates a new <code>UnitCell</code>.
	 */
	public UnitCell() {
		// Passes null, which selects the default cell.
		this(null);
	}
	
	/**
	 * Creates a new <code>UnitCell</code>. If the parameter is 
	 * not <code>null</code>, the current unit cell is set to the
	 * given parameter.
	 * 
	 * @param value a unit cell object
	 */
	public UnitCell(UnitCell2 value) {
		super();
		
		unitCell = Settings2.instance.renderUnitCell.copy();
		children.add(unitCell);
		superCell = Settings2.instance.renderSuperCell.copy();
		children.add(superCell);
		
		// With no cell given, uses one with three lengths of 1.0 and three right angles (π/2).
		cellParams = (value == null) ? 
				new UnitCell2(1.0, 1.0, 1.0, Math.PI / 2, 
						Math.PI / 2, Math.PI / 2) : value;

		// To create a unit cell, build an edge array
		ArrayList vertices = new ArrayList(24);
		// Eight corners of zeros: the local list is a placeholder position buffer until the first
		// render, while the field list gives each corner black as its color.
		for (int i = 0; i < 8; i++) {
			vertices.add(0f);
			vertices.add(0f);
			vertices.add(0f);
			this.vertices.add(0f);
			this.vertices.add(0f);
			this.vertices.add(0f);
		}
		
		// First closed loop: 0-1, 1-4, 4-2, 2-0.
		indices.add(0);
		indices.add(1);
		indices.add(1);
		indices.add(4);
		indices.add(4);
		indices.add(2);
		indices.add(2);
		indices.add(0);
		
		// Second loop: 3-5, 5-7, 7-6, 6-3; the next group joins the two loops with 0-3, 2-6, 4-7
		// and 1-5.
		indices.add(3);
		indices.add(5);
		indices.add(5);
		indices.add(7);
		indices.add(7);
		indices.add(6);
		indices.add(6);
		indices.add(3);
		
		indices.add(0);
		indices.add(3);
		indices.add(2);
		indices.add(6);
		indices.add(4);
		indices.add(7);
		indices.add(1);
		indices.add(5);
		
		// Both meshes start from the same placeholder positions, colors and edge list, and receive
		// different positions at the first render.
		unitCellMesh = new IndexedMesh(vertices, this.vertices, indices);
		unitCellMesh.setLineMode(true);
		superCellMesh = new IndexedMesh(vertices, this.vertices, indices);
		superCellMesh.setLineMode(true);
	}
	
	@Override
	public final void render(GL2 gl, LightingShader shader, ShapeCache shapes, 
			MatrixStack modelview, MatrixStore textRotation) {
		if (pointSet.value) {
			// Rebuilds from cellParams only when flagged; a change to the cell goes unnoticed
			// unless markDirty is called.
			if (dirty) {
				ArrayList vertices = new ArrayList(24);
				for (Point3f c : (ArrayList<Point3f>) cellParams.getCorners(false)) {
					vertices.add(c.x);
					vertices.add(c.y);
					vertices.add(c.z);
				}
				// The unit cell takes getCorners(false) and the super cell getCorners(true); null
				// colors and indices are passed along with the new positions.
				unitCellMesh.setData(vertices, null, null);
				vertices.clear();
				for (Point3f c : (ArrayList<Point3f>) cellParams.getCorners(true)) {
					vertices.add(c.x);
					vertices.add(c.y);
					vertices.add(c.z);
				}
				
				superCellMesh.setData(vertices, null, null);
				
				dirty = false;
				
				// Uploaded right after the rebuild so that what is drawn matches the new corners.
				unitCellMesh.upload(gl);
				superCellMesh.upload(gl);
			}
			
			shader.setDiffuseColor(gl, atomSet.value);
			gl.glLineWidth(widthOption.value);
			shader.setModelView(gl, modelview.getMatrix());
			// Each cell is drawn only when its option is on; the color comes from atomSet and the
			// line width from widthOption.
			if (unitCell.value) {
				if (!unitCellMesh.isUploaded()) {
					unitCellMesh.upload(gl);
				}
				unitCellMesh.bindAttributes(gl, shader);
				unitCellMesh.draw(gl);
				unitCellMesh.unbindAttributes(gl, shader);
			}
			if (superCell.value) {
				if (!superCellMesh.isUploaded()) {
					superCellMesh.upload(gl);
				}
				superCellMesh.bindAttributes(gl, shader);
				superCellMesh.draw(gl);
				superCellMesh.unbindAttributes(gl, shader);
			}
		}
	}
	
	@Override
	public final void renderHighlight(GL2 gl, ShaderProgram shader, ShapeCache shapes, 
			MatrixStack modelview) {
		// The unit cell is drawn here even when its render option is off, while the super cell
		// still follows its option; the line width triples when the shader is disabled.
		if (hidden || selected) {			
			float viewWidth = widthOption.value;
			gl.glLineWidth(viewWidth * (shader.isDisabled() ? 3 : 1));
			shader.setModelView(gl, modelview.getMatrix());
			if (!unitCellMesh.isUploaded()) {
				unitCellMesh.upload(gl);
			}
			unitCellMesh.bindAttributes(gl, shader);
			unitCellMesh.draw(gl);
			unitCellMesh.unbindAttributes(gl, shader);
			if (superCell.value) {
				if (!superCellMesh.isUploaded()) {
					superCellMesh.upload(gl);
				}
				superCellMesh.bindAttributes(gl, shader);
				superCellMesh.draw(gl);
				superCellMesh.unbindAttributes(gl, shader);
			}
		}
	}
	
	@Override
	public final void renderOverlay(GL2 gl, ShaderProgram shader, 
			ShapeCache shapes, MatrixStack modelview) {
		float viewWidth = widthOption.value;
		// The overlay always draws at three times the base width, and it also shows the unit cell
		// whatever its option says.
		gl.glLineWidth(viewWidth * 3.0f);

		shader.setModelView(gl, modelview.getMatrix());
		if (!unitCellMesh.isUploaded()) {
			unitCellMesh.upload(gl);
		}
		unitCellMesh.bindAttributes(gl, shader);
		unitCellMesh.draw(gl);
		unitCellMesh.unbindAttributes(gl, shader);
		if (superCell.value) {
			if (!superCellMesh.isUploaded()) {
				superCellMesh.upload(gl);
			}
			superCellMesh.bindAttributes(gl, shader);
			superCellMesh.draw(gl);
			superCellMesh.unbindAttributes(gl, shader);
		}
	}
	
	@Override
	public final void renderLabel(GL2 gl, TextShader shader, FontTexture f,
			ShapeCache shapes, MatrixStack modelview) {
		// Do nothing
	}

	@Override
	public final String getDisplayName() {
		return "Unit Cell";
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
	
	/**
	 * Returns the unit cell stored in this <code>UnitCell</code>.
	 * 
	 * @return the unit cell
	 */
	public final UnitCell2 getParams() {
		return cellParams;
	}
	
	/**
	 * Marks the <code>UnitCell</code> as modified to cause a 
	 * redraw on the next animation frame.
	 */
	public final void markDirty() {
		// Needed after cellParams changes, because render does not compare corner positions
		// itself.
		this.dirty = true;
	}
	
	@Override
	public final ArrayList getChildren2() {
		// Unit cell corners come first and super cell corners second, each included only when its
		// option is on.
		ArrayList result = new ArrayList();
		if (unitCell.value) {
			result.addAll(cellParams.getCorners(false));
		}
		if (superCell.value) {
			result.addAll(cellParams.getCorners(true));
		}
		
		return result;
	}

	@Override
	public final void populateOptions(SurfaceSettingsPanel panel, Workspace workspace) {
		panel.addOption("Render Unit Cell", new CheckBoxSetting(workspace, unitCell, ""));
		panel.addOption("Render Super Cell", new CheckBoxSetting(workspace, superCell, ""));
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.UNIT_CELL_3D;
	}
	
	@Override
	public final AbstractSurfaceObject copySurface() {
		return copyInstance();
	}
	
	private final UnitCell copyInstance() {
		// The copy shares this cellParams object but builds its own meshes; selected2 is not
		// copied.
		UnitCell result = new UnitCell(cellParams);
		super.copyTo(result);
		return result;
	}

	@Override
	public final Annotated copyNode() {
		return copyInstance();
	}

	@Override
	public final boolean restoreFrom(AbstractSurfaceObject source, ArrayList atoms, 
			ArrayList bonds) {
		if (!(source instanceof UnitCell)) {
			return false;
		}
		
		UnitCell apc = (UnitCell) source;
		// For each atom linked to the source, finds the atom in atoms with the same copy ID; fails
		// at once if there is none, or if its bond or electron count differs from the source
		// atom's.
		for (Atom2 atom : (ArrayList<Atom2>) apc.selected2) {
			RenderableAtom match = null;
			String atomID = (String) atom.getProperties().get("COPY_ID_COPIER");
			if (atomID != null) {
				for (RenderableAtom ra : (ArrayList<RenderableAtom>) atoms) {
					if (atomID.equals(ra.getProperties().get("COPY_ID_COPIER"))) {
						match = ra;
						break;
					}
				}
			}
			if (match == null) {
				return false;
			}
			
			if (match.getBonds().size() !=
					atom.getBonds().size()) {
				return false;
			}
			
			if (match.getElectrons().size() !=
					((RenderableAtom) atom).getElectrons().size()) {
				return false;
			}
			
			// Matches are appended to the existing list, and atoms added before a failure stay in
			// it.
			selected2.add(match);
		}
		
		return true;
	}

	public final ArrayList getSelected() {
		return selected2;
	}

	@Override
	public final int countSelected(ArrayList atoms, ArrayList bonds) {
		int count = 0;
		for (Object o : selected2) {
			if (atoms.contains(o)) {
				count++;
			}
		}
		
		// Returns 2 when every linked atom is selected, 1 when some are and 0 when none are; with
		// an empty selected2 the count 0 equals the size 0, which gives 2.
		return (count == selected2.size()) ? 2 : ((count > 0) ? 1 : 0);
	}
}
