/*
 * Picks the icon and tooltip for each tree cell after the default renderer has set up its text and
 * colors. String cells get the equals icon, except the placeholder text for an empty selection,
 * which gets the empty icon. Both kinds of String cell get a copy hint tooltip. MoleculeNode cells
 * use their own icon when they have one and otherwise keep the default icon.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the cells of the molecule properties tree.
 */
public final class MoleculeTreeCellRenderer
    extends DefaultTreeCellRenderer
{
    // The icon to use for molecules
    protected static final SvgIcon moleculeIcon =
        new SvgIcon("/materials/images/widgets/properties/molecule.svg",
                15, 15, IconSize.SMALL);
    
    /**
     * Static like the other icons, so each one is loaded once and shared by every renderer
     * instance.
     */
    protected static final SvgIcon hashIcon =
        new SvgIcon("/materials/images/widgets/properties/hash.svg", 15,
                15, IconSize.SMALL);
    
    private static SvgIcon equalsIcon = new SvgIcon(
            "/materials/images/widgets/properties/equals.svg", 15,
            15, IconSize.SMALL);
    
    private static SvgIcon emptyIcon = new SvgIcon(
    		"/materials/images/widgets/properties/empty.svg", 15,
    		15, IconSize.SMALL);
    
    // The icon to use for folders
    protected static final SvgIcon folderIcon =
        new SvgIcon("/materials/images/widgets/properties/folder.svg", 15,
                15, IconSize.SMALL);

    @Override
    public final Component getTreeCellRendererComponent(JTree tree,
            Object value, boolean selected, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {

        // This call must come first because it sets the default icon, which the branches below
        // then replace.
        super.getTreeCellRendererComponent(tree, value, selected,
                expanded, leaf, row, hasFocus);

        if (value instanceof String) {
        	if (!"No Molecules Selected".equals(value)) {
        		setIcon(equalsIcon);
        	}
        	else {
        		setIcon(emptyIcon);
        	}
        	
        	setToolTipText("Right-click to copy");
        }
        else if (value instanceof MoleculeNode) {
            MoleculeNode node = (MoleculeNode)value;
            if (node.getIcon() != null) {
                setIcon(node.getIcon());
            }
        }

        return this;
    }
}
