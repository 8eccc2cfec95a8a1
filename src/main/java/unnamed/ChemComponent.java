package unnamed;

import javax.swing.JComponent;

/**
 * A Swing component that shows chemistry (a structure, a plot) and is printed as it is drawn, with the overlay of
 * {@link ComponentPainter} over it.
 */
public abstract class ChemComponent extends JComponent {
}
