/*
 * An atom that carries its own display settings and draws itself with OpenGL: a body, a selection
 * or hover shell, an overlay shape and a text label. The constructor seeds per-atom option objects
 * from the global Settings2 defaults and lists them in children; the style dialogs edit these same
 * objects. getRadius and getColor turn the radiusMode and colorMode codes into sizes and colors
 * using element data. A list of electron renderables holds radicals and lone pairs, and copy
 * rebuilds the whole atom together with those electrons.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;
import java.util.ArrayList;

import javax.vecmath.Point2i;
import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.MatrixStore;

public class RenderableAtom extends Atom2 implements Renderable {
	
	protected final BooleanOption showAtom;
	protected final BooleanOption showLabel;
	protected final BooleanOption showStereo;
	
	protected final DimensionValue colorMode;
	/**
	 * (-1, -1) means no palette position; it is used only by color mode 100.
	 */
	private final Point2i colorCoordinates = new Point2i(-1, -1);
	protected final DimensionValue radiusMode;
	protected final FloatSetting constantRadius;
	protected final FloatSetting radiusMultiplier;
	protected final ColorSetting uniformColor;

	private boolean hovered;
	private boolean selected;
	private boolean stereoVisible;
	private boolean flagged;
	
	protected boolean selectedFlag;
	private String label;
	private final String symbol;
	private boolean cipInverted;
	private int charge = -1;
	private int massNumber = -1;
	private int index;
	private boolean snapped;
	private int selectionMark = -1;
	private String stereoLabel;
	private int lonePairCount = -1;
	
	private ArrayList children = new ArrayList();
	/**
	 * As this class fills it, each entry holds either one electron (a radical) or two (a pair).
	 */
	private ElectronList electronList = new ElectronList(this);
	
	public RenderableAtom() {
		this(Element2.CARBON.getSymbol(), new Point3f());
	}
	
	public RenderableAtom(Point3f coordinates) {
		this(Element2.CARBON.getSymbol(), coordinates);
	}
	
	public RenderableAtom(String symbol) {
		this(symbol, new Point3f());
	}
	
	public RenderableAtom(String symbol, Point3f coordinates) {
		super(symbol, coordinates);
		
		// Each option starts from the matching global setting through copy(), while showStereo
		// starts as a new option set to false.
		children.add(showAtom = Settings2.instance.renderAtoms.copy());
		children.add(colorMode = Settings2.instance.atomColorMode.copy());
		children.add(radiusMode = Settings2.instance.atomRadiusMode.copy());
		children.add(constantRadius = Settings2.instance.atomConstantRadius.copy());
		children.add(radiusMultiplier = Settings2.instance.atomRadiusMultiplier.copy());
		children.add(uniformColor = Settings2.instance.atomUniformColor.copy());
		children.add(showLabel = Settings2.instance.showAtomLabels.copy());
		children.add(showStereo = new BooleanOption(false, "show_stereo", "ra1"));
		
		this.symbol = symbol;
	}

	@Override
	public final void render(GL2 gl, LightingShader shader, ShapeCache shapes, MatrixStack matrices, MatrixStore store) {
		// A hidden atom draws nothing. Otherwise a unit mesh is moved to the atom and scaled by
		// getRadius, and the disc mesh replaces the body only when stereo is visible and
		// useStereoDiscs is on.
		if(showAtom.value) {
			matrices.push();
			matrices.translate(position.x, position.y, position.z);
			float radius = getRadius();
			matrices.scaleAxes(radius, radius, radius);
			
			shader.setDiffuseColor(gl, getColor());
			shader.setModelView(gl, matrices.getMatrix());
			if(stereoVisible && Settings2.instance.useStereoDiscs.value) {
				shapes.getDiscMesh().draw(gl);
			} else {
				shapes.getBody().draw(gl);				
			}
			matrices.pop();
		}
	}
	
	@Override
	public final void renderHighlight(GL2 gl, ShaderProgram program, ShapeCache shapes, MatrixStack matrices) {
		// The shell is 0.2 larger than the radius. Its color follows the order selected, then
		// hovered, then highlighted, with cipInverted switching the highlight color.
		if(selected || hovered || highlighted) {
			matrices.push();
			matrices.translate(position.x, position.y, position.z);
			float scale = getRadius() + 0.2f;
			matrices.scaleAxes(scale, scale, scale);
			
			Color color = Color.BLACK;
			if(selected) {
				color = Settings.selectedColor.value;
			} else if(hovered) {
				color = Settings.hoverColor.value;
			} else if(highlighted) {
				color = cipInverted ? Settings.invertedHighlightColor.value : Settings.highlightColor.value;
			}
			
			program.setDiffuseColor(gl, color);
			program.setModelView(gl, matrices.getMatrix());
			shapes.getBody().draw(gl);
			matrices.pop();
		}		
	}
	
	@Override
	public final void renderOverlay(GL2 gl, ShaderProgram program, ShapeCache shapes, MatrixStack matrices) {
		matrices.push();
		matrices.translate(position.x, position.y, position.z);
		// The overlay is drawn even for hidden atoms, and its size never drops below 0.2, so a
		// radius of 0 still gets a body.
		float max = Math.max(getRadius(), 0.2f);
		matrices.scaleAxes(max, max, max);
		
		program.setModelView(gl, matrices.getMatrix());
		shapes.getBody().draw(gl);
		matrices.pop();
	}
	
	@Override
	public final void renderLabel(GL2 gl, TextShader textShader, FontTexture fontTexture, ShapeCache shapes, MatrixStack matrices) {
		// A label is drawn only for a shown atom with something to show: the element label, an
		// isotope, a charge, a hydrogen count, a stereo label, a CIP configuration or lone pairs.
		if(showAtom.value && 
			(showLabel.value || isotope != -1 || formalCharge != 0 || hydrogenCount >= 0 || stereoLabel != null || showStereo.value && properties.containsKey("cip_resolver_configuration") || lonePairCount != -1)) {
			matrices.push();
			matrices.translate(position.x, position.y, position.z);
			textShader.setModelView(gl, matrices.getMatrix());
			
			VertexBufferMesh mesh = shapes.getViewState();
			StringBuilder builder = new StringBuilder();
			
			// Example with isotope 13, element C, showLabel on, no hydrogens or charge,
			// stereoLabel "R" and lonePairCount 2: "13C", then "13C[R]", then "2:13C[R]".
			if(isotope != -1) {
				builder.append(isotope);
			}
			
			if(showLabel.value || isotope != -1 || hydrogenCount >= 0 || formalCharge != 0) {
				builder.append(elementSymbol);
			}
			
			if(hydrogenCount >= 0) {
				builder.append(Element2.HYDROGEN.getSymbol());
				// A count of one adds only the hydrogen symbol; zero or more than one adds the
				// number after it.
				if(hydrogenCount != 1) {
					builder.append(hydrogenCount);
				}
			}
			
			if(formalCharge != 0) {
				builder.append(NumberText.format(formalCharge, true, false, false));
			}
			
			if(stereoLabel != null) {
				boolean hasPrefix = false;
				// Brackets are added only when text comes before the stereo label; on its own it
				// is drawn as "R".
				if(builder.length() != 0) {
					builder.append("[");
					hasPrefix = true;
				}
				
				builder.append(stereoLabel);
				if(hasPrefix) {
					builder.append(']');
				}
			}
			
			if(showStereo.value && properties.containsKey("cip_resolver_configuration")) {
				builder.append("(");
				String configuration =  (String) properties.get("cip_resolver_configuration");
				// With axial descriptors on, the axial minus and plus labels are shown as Ra and
				// Sa; other configurations pass through unchanged.
				if(Settings.axialChiralityDescriptors.value) {
					if(configuration.equals(StereoConstant.AXIAL_CIP_MINUS.getLabel())) {
						configuration = "Ra";
					} else if(configuration.equals(StereoConstant.AXIAL_CIP_PLUS.getLabel())) {
						configuration = "Sa";
					}
				}
				builder.append(configuration);
				builder.append(')');
			}
			
			if(lonePairCount != -1) {
				// The colon separates the count from any text; with nothing else built, the label
				// is just the count.
				if(builder.length() > 0) {
					builder.insert(0, ':');
				}
				builder.insert(0, lonePairCount);
			}
			
			// The text sits just outside the sphere, at radius plus 0.01.
			mesh.drawText(gl, textShader, fontTexture, builder.toString(), new Point3f(), getRadius() + 0.01f);
			matrices.pop();
		}
	}

	public final float getRadius() {
		// Symbols missing from AtomTypes fall back to carbon. A null stored in the map leaves
		// element null, which keeps the default 1.0 in modes 0, 1 and 3.
		Element2 element = AtomTypes.types.containsKey(elementSymbol) ? (Element2) AtomTypes.types.get(elementSymbol) : Element2.CARBON;
		float result = 1.0f;
		
		// Codes: 0 covalent (ionic when charged), 1 van der Waals, 2 constant, 3 atomic. Any other
		// code keeps 1.0, and every result is scaled by radiusMultiplier. A missing amount in
		// element data counts as 1.
		switch(radiusMode.value) {
		case 0:
			if(element != null) {
				if(formalCharge == 0f) {
					result = element.getRadii().getCovalent().getAmount() == null ? 1 : (float) (double) element.getRadii().getCovalent().getAmount().getValue();
				} else {
					// massNumber here holds the rounded formal charge and atomicNumber holds the
					// bond count, used as the coordination number. For example, a charge of +2
					// with 4 bonds takes the coordination-4 radius of the first +2 ionic entry.
					int massNumber = Math.round(formalCharge);
					int atomicNumber = bonds.size();
					
					boolean matched = false;
					for(Element2.IonicRadius p : element.getIonicRadii()) {
						if(p.getCharge() == massNumber) {
							for(Object entry : p.getCoordinations()) {
								Element2.Coordination isotope = (Element2.Coordination) entry;
								if(isotope.getCoordinationNumber() == atomicNumber) {
									matched = true;
									result = isotope.getRadius().getAmount() == null ? 1 : (float) (double) isotope.getRadius().getAmount().getValue();
									break;
								}
							}
							
							if(matched) {
								// A matched ionic radius below zero is clamped to 0. When no
								// charge and coordination pair matches, the covalent radius is
								// used.
								if(result < 0f) {
									result = 0f;
								}
								break;
							}
						}
					}
					
					if(!matched) {
						result = element.getRadii().getCovalent().getAmount() == null ? 1 : (float) (double) element.getRadii().getCovalent().getAmount().getValue();
					}
				}
			}
			
			break;
		case 1:
			if(element != null) {
				result = element.getRadii().getVanDerWaals().getAmount() == null ? 1 : (float) (double) element.getRadii().getVanDerWaals().getAmount().getValue();
			}
			
			break;
		case 2:
			result = constantRadius.value;
			break;
		case 3:
			if(element != null) {
				result = element.getRadii().getAtomic().getAmount() == null ? 1 : (float) (double) element.getRadii().getAtomic().getAmount().getValue();
			}
			
			break;
		}
		
		return result * radiusMultiplier.value;
	}
	
	public final Color getColor() {
		// Mode 100 uses the palette only when both coordinates are set. Otherwise it falls through
		// to the switch, where 100 reaches the default and gives the uniform color.
		if(colorMode.value == 100 && colorCoordinates.x != -1 && colorCoordinates.y != -1) {
			return ColorPalette.colorAt(colorCoordinates.x, colorCoordinates.y, ColorPalette.palette);
		}
		
		Element2 element = AtomTypes.types.containsKey(elementSymbol) ? (Element2) AtomTypes.types.get(elementSymbol) : Element2.CARBON;
		if(element == null) {
			return uniformColor.value;
		}
		
		switch(colorMode.value) {
		case -1:
			// The custom table is indexed by atomic number minus one, so atomic number 6 reads
			// index 5.
			return ElementColors.colors[element.getAtomicNumber() - 1];
		case 1:
			return element.getColors().getJmol().getColor();
		case 2:
			return element.getColors().getRasmol().getColor();
		case 3:
			return element.getColors().getPymol().getColor();
		case 4:
			return element.getColors().getCpk().getColor();
		default:
			return uniformColor.value;
		}
	}
	
	@Override
	public String toString() {
		return "R: " + position + " " + super.toString();
	}

	@Override
	public final void setRadicalCount(int count) {
		// Only single-electron entries are added or removed; pairs stay put. For example, going
		// from 3 radicals to 1 gives delta -2, which removes the last two radicals in the list.
		int delta = count - getRadicalCount();
		if(delta == 0) {
			return;
		}
		
		if(delta > 0) {
			for(int i = 0; i < delta; i++) {
				electronList.add(new ElectronRenderable(this, 1));
			}
		} else {
			// The loop walks backwards so removing an entry does not shift the indices still to be
			// visited, and it stops as soon as delta reaches 0.
			for(int i = electronList.size() - 1; i >= 0; i--) {
				ElectronRenderable electron = (ElectronRenderable) electronList.get(i);
				if(electron.getElectronCount() == 1) {
					electronList.remove(i);
					delta++;
				}
				if(delta == 0) {
					return;
				}
			}
		}
	}

	@Override
	public final int getRadicalCount() {
		int count = 0;
		for(Object p : electronList) {			
			if(((ElectronRenderable) p).getElectronCount() == 1) {
				count++;
			}
		}
		
		return count;
	}

	@Override
	public final void setPairedElectronCount(int count) {
		// Mirrors setRadicalCount but adds or removes only the two-electron entries, leaving
		// radicals untouched.
		int delta = count - getPairedElectronCount();
		if(delta == 0) {
			return;
		}
		
		if(delta > 0) {
			for(int i = 0; i < delta; i++) {
				electronList.add(new ElectronRenderable(this, 2));
			}
		} else {
			for(int i = electronList.size() - 1; i >= 0; i--) {
				ElectronRenderable electron = (ElectronRenderable) electronList.get(i);
				if(electron.getElectronCount() == 2) {
					electronList.remove(i);
					delta++;
				}
				if(delta == 0) {
					return;
				}
			}
		}
	}

	@Override
	public final int getPairedElectronCount() {
		int count = 0;
		for(Object p : electronList) {
			if(((ElectronRenderable) p).getElectronCount() == 2) {
				count++;
			}
		}
		
		return count;
	}

	@Override
	public final boolean isHovered() {
		return hovered;
	}

	@Override
	public final void setHovered(boolean hovered) {
		this.hovered = hovered;
	}

	@Override
	public final boolean isSelected() {
		return selected;
	}

	@Override
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public final ArrayList getChildren() {
		return children;
	}

	@Override
	public final String getDisplayName() {
		return "Atom (Renderable)";
	}

	public final RenderableAtom copy() {
		// The duplicate gets its own Point3f. copyTo then carries the renderable settings across,
		// the electrons are copied, and copyFrom brings over the Atom2 state.
		RenderableAtom duplicate = new RenderableAtom(elementSymbol, new Point3f(position));
		copyTo((Renderable) duplicate);
		
		for(Object p : electronList) {
			ElectronRenderable electron = (ElectronRenderable) p;
			ElectronRenderable electronCopy = electron.copy();
			// Each copied electron is re-pointed at the duplicate, so it belongs to the new atom.
			electronCopy.setAtom(duplicate);
			duplicate.electronList.add(electronCopy);
		}
		
		duplicate.copyFrom((Atom2) this);
		duplicate.stereoVisible = stereoVisible;
		duplicate.flagged = flagged;
		duplicate.selectedFlag = selectedFlag;
		duplicate.stereoLabel = stereoLabel;
		duplicate.lonePairCount = lonePairCount;
		duplicate.label = label;
		duplicate.charge = charge;
		duplicate.massNumber = massNumber;
		duplicate.cipInverted = cipInverted;
		
		// set copies the two ints, so the duplicate does not share the original's Point2i.
		duplicate.colorCoordinates.set(colorCoordinates);
		return duplicate;
	}
	
	public final MoleculeRenderable getMolecule() {
		return (MoleculeRenderable) super.getMolecule();
	}

	public final boolean isStereoVisible() {
		return stereoVisible;
	}

	public final void setStereoVisible(boolean stereoVisible) {
		this.stereoVisible = stereoVisible;
	}

	public final boolean isFlagged() {
		return flagged;
	}

	public final void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public final boolean isMassShown() {
		return showAtom.value;
	}
	
	public final void hideMass(boolean hideMass) {
		showAtom.value = false;
	}
	
	public final int getLevel() {
		return charge;
	}

	public final void setLevel(int charge) {
		this.charge = charge;
	}

	public final int getMassNumber() {
		return massNumber;
	}

	public final void setMassNumber(int massNumber) {
		this.massNumber = massNumber;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Returns getElement() from Atom2, not the symbol field stored by the constructor.
	 */
	public final String getSymbol() {
		return this.getElement();
	}

	public final boolean isCipInverted() {
		return cipInverted;
	}

	public final void setCipInverted(boolean cipInverted) {
		this.cipInverted = cipInverted;
	}

	public final boolean isCipShown() {
		return showStereo.value;
	}

	public final void setCipShown(boolean showCIP) {
		showStereo.value = showCIP;
	}

	public final void setLonePairCount(int lonePairCount) {
		this.lonePairCount = lonePairCount;
	}
	
	/**
	 * Returns the atom's own list, so changes made by callers change this atom's electrons.
	 */
	public final ArrayList<ElectronRenderable> getElectrons() {
		return electronList;
	}
	
	public final boolean isSelectedFlag() {
		return selectedFlag;
	}

	public final void setSelectedFlag(boolean selectedFlag) {
		this.selectedFlag = selectedFlag;
	}
	
	/**
	 * @return whether the atom being drawn sits on another atom, to be joined with it when the drawing ends
	 */
	public final boolean isSnapped() {
		return this.snapped;
	}
	
	public final void setSnapped(boolean snapped) {
		this.snapped = snapped;
	}
	
	/**
	 * @return the mark a lasso or marquee selection gives the atom while it finds the enclosed atoms and bonds
	 */
	public final int getSelectionMark() {
		return this.selectionMark;
	}
	
	public final void setSelectionMark(int selectionMark) {
		this.selectionMark = selectionMark;
	}
	
	/**
	 * @return the position of the atom in the list it was last numbered in, used to match copies to originals
	 */
	public final int getIndex() {
		return this.index;
	}
	
	public final void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Returns the field itself; setting both coordinates enables palette coloring in color mode
	 * 100.
	 */
	public final Point2i getCoordinates() {
		return this.colorCoordinates;
	}
	
	public final int getColorMode() {
		return this.colorMode.value;
	}

	public final void setStereoLabel(String stereoLabel) {
		this.stereoLabel = stereoLabel;
	}
	
	@Override
	public final Annotated copyNode() {
		// Delegates to copy, so node copies include the atom's electrons.
		return copy();
	}
}
