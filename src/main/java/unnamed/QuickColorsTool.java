package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TexturePaint;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * A tool used for quickly recoloring the selection.
 */
public final class QuickColorsTool extends ToolbarAction {
	/**
	 * The checkered paint used to fill in transparent and semi-transparent areas of colors in this
	 * {@link QuickColorsTool}'s storage.
	 */
	static final TexturePaint checkerPaint = GraphicsSetup.createCheckerPaint(3);

	/**
	 * The {@link PopupButton} which grants this tool's common color options.
	 */
	private final PopupButton shelf;

	/**
	 * The {@link ColorSwatchButton}s shown on the shelf.
	 */
	private final ArrayList swatches = new ArrayList(16);

	/**
	 * Instantiates a new {@link QuickColorsTool}.
	 */
	public QuickColorsTool(Document2 mediator) {
		super(mediator);

		// add color shelf content
		final NonFloatingToolBar toolBar = new NonFloatingToolBar(SwingConstants.VERTICAL);
		toolBar.setLayout(new GridBagLayout());

		final GridConstraints gbc = new GridConstraints();
		gbc.setInsets(2, 2);
		gbc.weightx = 0;
		gbc.weighty = 0;

		// Slot layout: 0–9 fixed presets, 10–22 thirteen empty custom slots, 23 detect, 24 add.
		// clearCustomColors, addCustomColor and getCustomColors index by these positions, so this
		// order must stay.
		swatches.add(new ColorSwatchButton(Color.BLACK, "Black"));
		swatches.add(new ColorSwatchButton(Color.WHITE, "White"));
		swatches.add(new ColorSwatchButton(Color.BLUE, "Blue"));
		swatches.add(new ColorSwatchButton(Color.CYAN, "Cyan"));
		swatches.add(new ColorSwatchButton(Color.GREEN, "Green"));
		swatches.add(new ColorSwatchButton(Color.YELLOW, "Yellow"));
		swatches.add(new ColorSwatchButton(Color.ORANGE, "Orange"));
		swatches.add(new ColorSwatchButton(Color.PINK, "Pink"));
		swatches.add(new ColorSwatchButton(Color.MAGENTA, "Magenta"));
		swatches.add(new ColorSwatchButton(Color.RED, "Red"));
		// A null color keeps these slots disabled until a custom color fills them.
		swatches.add(new ColorSwatchButton(null, null));
		swatches.add(new ColorSwatchButton(null, null));
		swatches.add(new ColorSwatchButton(null, null));
		swatches.add(new ColorSwatchButton(null, null));
		swatches.add(new ColorSwatchButton(null, null));
		swatches.add(new ColorSwatchButton(null, null));
		swatches.add(new ColorSwatchButton(null, null));
		swatches.add(new ColorSwatchButton(null, null));
		swatches.add(new ColorSwatchButton(null, null));
		swatches.add(new ColorSwatchButton(null, null));
		swatches.add(new ColorSwatchButton(null, null));
		swatches.add(new ColorSwatchButton(null, null));
		swatches.add(new ColorSwatchButton(null, null));
		// detectable
		swatches.add(new ColorSwatchButton(1));
		// addable
		swatches.add(new ColorSwatchButton(0));

		for (int i = 0; i < swatches.size(); i++) {
			// A full-width separator goes above the first custom slot. Insets are cleared for it
			// and restored afterward.
			if (i == 10) {
				gbc.setInsets(0, 0);
				final JSeparator s2 = new JSeparator();
				final GridConstraints gbc2 = gbc.nextRow();
				gbc2.gridwidth = GridBagConstraints.REMAINDER;
				gbc2.fill = GridBagConstraints.HORIZONTAL;
				toolBar.add(s2, gbc2);
				gbc.setInsets(2, 2);
			}

			// add line break
			if (i != 0) {
				if (i % 5 == 0) {
					gbc.nextRow();
				} else {
					gbc.nextColumn();
				}
			}

			toolBar.add((Component) swatches.get(i), gbc);
		}
		shelf = new PopupButton(this, toolBar, PopupMode.DROPDOWN_SHELF);
		shelf.setBackground(null);

		// color listener
		final ButtonGroup g = new ButtonGroup();

		// All swatches join one ButtonGroup, so only one is selected at a time.
		for (final Iterator it = swatches.iterator(); it.hasNext();) {
			final ColorSwatchButton s = (ColorSwatchButton) it.next();
			g.add(s);
			// action
			s.addActionListener(event -> {

                // change color
                if (s.getColor() != null) {
                    // Preset and custom swatches become the current color, and the toolbar icon is
                    // rebuilt to show it.
                    AppSettings.ViewSettings.currentColor.value = s.getColor();
                    setIcon(createIcon(iconSize));
                }
                // add a custom color
                if (s.isAddable()) {
                    // run dialog
                    final ColorSetting setting = new ColorSetting(Color.WHITE, "", "");
                    // The chooser starts at white and writes back into setting through
                    // PaletteColorSetter. A non-null result is added to the shelf and made
                    // current.
                    new ColorChooserDialog(mediator.getWindow().getFrame(), setting.value,
							new PaletteColorSetter(setting));
                    if (setting.value != null) {
                        addCustomColor(setting.value, true, false);
                    }

                }
                // detect a color
                if (s.isDetectable()) {
                    // configure tool
                    mediator.getTools().setActiveTool(mediator.getTools().getColorPickerTool());
                    // sync UI with tool
                    mediator.refresh();
                }

                // apply the color and hide popup
                if (!s.isDetectable()) {
                    // Recolors the selection with the current color, which the branches above may
                    // just have changed. Detect skips this and hands off to the color picker tool
                    // instead.
                    activate();
                }
                shelf.hidePopup();
            });
		}
		// description
		setToolTipText("Quick Colors");

		// refresh component specs
		syncState();
	}

	/**
	 * Removes all custom color options from the shelf and resets the current color to black.
	 */
	public final void clearCustomColors() {
		// Walks custom slots 22 down to 10, skipping the presets and the detect and add swatches.
		for (int i = swatches.size() - 3; i > 9; i--) {
			final ColorSwatchButton s = (ColorSwatchButton) swatches.get(i);
			if (s.getColor() != null) {
				s.setColor(null);
				s.setToolTipText(null);
				s.refreshIcon();
			}
		}
		// reset current color
		AppSettings.ViewSettings.currentColor.value = Color.BLACK;
		setIcon(createIcon(iconSize));
	}

	/**
	 * Appends the given {@link Color} to the shelf of frequently-used colors and/or adjusts document selection, if
	 * applicable.
	 * 
	 * @param color
	 *            the color to add
	 * @param adjustCurrent
	 *            <code>true</code> if the current color should be changed to match the new color
	 * @param adjustSelection
	 *            <code>true</code> if the selection should be changed to match the new color
	 */
	public final void addCustomColor(Color color, boolean adjustCurrent, boolean adjustSelection) {
		// add to shelf
		boolean alreadyExists = false;
		// The duplicate check uses Color.equals, which compares alpha too. A found duplicate is
		// not added again but can still become current.
		for (int i = 0; i < swatches.size() - 3; i++) {
			final ColorSwatchButton swatch = (ColorSwatchButton) swatches.get(i);
			if ((swatch.getColor() != null) && (swatch.getColor().equals(color))) {
				alreadyExists = true;
				break;
			}
		}
		// add
		if (!alreadyExists) {
			// move all existing colors 1 slot to the right
			for (int i = swatches.size() - 3; i > 10; i--) {
				final ColorSwatchButton previous = (ColorSwatchButton) swatches.get(i - 1);
				final ColorSwatchButton current = (ColorSwatchButton) swatches.get(i);
				if (previous.getColor() != null) {
					current.setColor(previous.getColor());
					current.setToolTipText(previous.getToolTipText());
					current.refreshIcon();
				}
			}
			// add new color
			final ColorSwatchButton s = (ColorSwatchButton) swatches.get(10);
			s.setColor(color);
			// The tooltip lists the components, e.g. "r:255,g:0,b:0,a:255".
			final StringBuilder sb = new StringBuilder("r:");
			sb.append(Integer.toString(color.getRed()));
			sb.append(",g:");
			sb.append(Integer.toString(color.getGreen()));
			sb.append(",b:");
			sb.append(Integer.toString(color.getBlue()));
			sb.append(",a:");
			sb.append(Integer.toString(color.getAlpha()));
			s.setToolTipText(sb.toString());
			s.refreshIcon();

		}

		// adjust current color
		if (adjustCurrent) {
			AppSettings.ViewSettings.currentColor.value = color;
			setIcon(createIcon(iconSize));
		}
		// adjust selection
		if (adjustSelection) {
			activate();
		}
	}

	/**
	 * Fetches all of the {@link Color}s that are currently registered in this {@link QuickColorsTool}'s shelf.
	 * 
	 * @return the list of custom {@link Color}s
	 */
	public final ArrayList getCustomColors() {
		final ArrayList colors = new ArrayList();
		// Same range as clearCustomColors, read from slot 22 down, so the oldest custom color
		// comes first and presets are excluded.
		for (int i = swatches.size() - 3; i > 9; i--) {
			final ColorSwatchButton s = (ColorSwatchButton) swatches.get(i);
			if (s.getColor() != null) {
				colors.add(s.getColor());
			}
		}
		return colors;
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		if (AppSettings.ViewSettings.currentColor.value != null) {
			// Leaves a 2-pixel margin. With iconSize 20 the swatch is 16x16 at (2,2).
			final int size = iconSize - 4;

			if (AppSettings.ViewSettings.currentColor.value.getAlpha() < 255) {
				g.setPaint(checkerPaint);
				g.fillRect(2, 2, size, size);
			}
			g.setColor(AppSettings.ViewSettings.currentColor.value);
			g.fillRect(2, 2, size, size);
			g.setColor((Settings.appearanceMode.value == 1) ? Settings.darkThemeForeground.value : Settings.lightThemeForeground.value);
			g.drawRect(2, 2, size, size);
		}
	}

	@Override
	public final void activate() {
		// only recolor when something is selected
		if (document.getSelection().hasSelection()) {
			// Recolors the selected atoms, bonds and items, plus every element belonging to the
			// selected atoms and bonds.
			final ArrayList atoms = document.getSelection().getAtoms();
			final ArrayList bonds = document.getSelection().getBonds();
			final ArrayList primitives = new ArrayList();
			for (final Iterator it = atoms.iterator(); it.hasNext();) {
				final Atom3 a = (Atom3) it.next();
				primitives.addAll(a.getElements());
			}
			for (final Iterator it = bonds.iterator(); it.hasNext();) {
				final Bond3 b = (Bond3) it.next();
				primitives.addAll(b.getElements());
			}
			final ArrayList paths = document.getSelection().getItems();
			final RecolorAction action = new RecolorAction(document, atoms, bonds, paths, primitives,
					AppSettings.ViewSettings.currentColor.value);
			// The action is applied here first, then recorded in the document history.
			action.execute();
			document.getHistory().execute(action, true);
			document.refresh();

		}
	}

	@Override
	public final String getLabel() {
		return "Quick Colors";
	}

	/**
	 * Gets the {@link PopupButton} which grants this tool's common color options.
	 * 
	 * @return the tool's shelf
	 */
	public final PopupButton getShelf() {
		return shelf;
	}
}
