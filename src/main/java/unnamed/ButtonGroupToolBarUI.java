/*
 * Paints one rounded hover background behind the buttons of the hovered button group, including
 * PopupButtons whose inner button is in the group. paintButtonGroup finds the first hovered
 * grouped button in component order and collects the toolbar-level bounds of the group's members.
 * It then sorts them along the toolbar axis, merges neighbours within a scaled 10-pixel gap and
 * paints each merged run. repaintButtonGroup repaints the toolbar when a grouped button changes.
 */
package unnamed;

import com.formdev.flatlaf.ui.FlatToolBarUI;
import com.formdev.flatlaf.ui.FlatUIUtils;
import com.formdev.flatlaf.util.UIScale;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Toolbar UI that paints the hover background of a button group across all of its buttons,
 * including buttons that sit inside PopupButtons on the toolbar
 */
public class ButtonGroupToolBarUI extends FlatToolBarUI {

    /**
     * Returns early without painting when no hover group colour is set or the toolbar lies inside
     * a PopupWindow.
     */
    protected void paintButtonGroup(Graphics g) {
        // need to paint button groups
        if (hoverButtonGroupBackground == null || SwingUtilities.getAncestorOfClass(PopupWindow.class,
                toolBar) != null) {
            return;
        }
        // find hovered group button
        ButtonGroup hoveredGroup = null;

        for (Component c : toolBar.getComponents()) {
            PopupButton popup = null;
            AbstractButton button;

            if (c instanceof PopupButton) {
                popup = (PopupButton) c;

                button = popup.button;
            } else if (c instanceof AbstractButton) {
                button = (AbstractButton) c;
            } else {
                continue;
            }

            if (button == null) {
                continue;
            }

            boolean hover = button.getModel().isRollover();
            if (popup != null) {
                // Hovering a PopupButton's arrow counts as hovering its main button.
                hover |= (popup.arrow != null && popup.arrow.getModel().isRollover());
            }

            if (hover) {
                ButtonModel buttonModel = button.getModel();

                // Only a DefaultButtonModel exposes its group, so other models count as ungrouped
                // and the scan goes on.
                if (buttonModel instanceof DefaultButtonModel) {
                    hoveredGroup = ((DefaultButtonModel) buttonModel).getGroup();

                    if (hoveredGroup != null) {
                        break;
                    }
                }
            }
        }

        if (hoveredGroup == null) {
            return;
        }

        List<Rectangle> groupButtonsBounds = new ArrayList<>();

        Enumeration<AbstractButton> bEnum = hoveredGroup.getElements();
        while (bEnum.hasMoreElements()) {
            AbstractButton button = bEnum.nextElement();

            Component c;
            PopupButton popup;

            // A member is drawn only if it sits directly on this toolbar or is the inner button of
            // a PopupButton on it; in that case the PopupButton's bounds are used.
            if (button.getParent() == toolBar) {
                c = button;
            } else if ((popup = PopupButton.ownerOf(button)) != null) {
                c = (button.getParent() == popup && popup.getParent() == toolBar) ? popup : null;
            } else {
                c = null;
            }

            if (c != null) {
                groupButtonsBounds.add(c.getBounds());
            }
        }

        boolean horizontal = (toolBar.getOrientation() == SwingConstants.HORIZONTAL);
        // Sorting along the toolbar's axis lets the merge loop compare each rectangle only with
        // the run before it.
        groupButtonsBounds.sort((r1, r2) -> Integer.compare(horizontal ? r1.x : r1.y, horizontal ? r2.x : r2.y));

        Graphics2D g2 = (Graphics2D) g.create();
        try {
            FlatUIUtils.setRenderingHints(g2);
            g2.setColor(FlatUIUtils.deriveColor(hoverButtonGroupBackground, toolBar.getBackground()));

            Rectangle rectOfRects = null;
            int spacing = UIScale.scale(10);

            for (Rectangle rect : groupButtonsBounds) {
                if (rectOfRects == null) {
                    rectOfRects = rect;
                    continue;
                }

                // A rectangle joins the run when the gap is within spacing; at scale 1, a run at
                // x=0 with width 30 and a button at x=38 give 40 ≥ 38 and merge, while x=45 starts
                // a new run.
                if (horizontal ? (rectOfRects.x + rectOfRects.width + spacing >= rect.x) :
                        (rectOfRects.y + rectOfRects.height + spacing >= rect.y)) {
                    rectOfRects = rectOfRects.union(rect);
                    continue;
                }

                paintRectangleBackground(g2, rectOfRects);

                rectOfRects = rect;
            }

            // The loop never paints the final run, and null means no member sat on this toolbar.
            if (rectOfRects != null) {
                paintRectangleBackground(g2, rectOfRects);
            }

        } finally {
            g2.dispose();
        }
    }

    private void paintRectangleBackground(Graphics2D g2, Rectangle rect) {
        FlatUIUtils.paintComponentBackground(g2, rect.x, rect.y, rect.width, rect.height,
                0, UIScale.scale(hoverButtonGroupArc));
    }

    /**
     * Repaints the whole toolbar because a group background can span several buttons.
     */
    protected void repaintButtonGroup(AbstractButton b) {
        if (hoverButtonGroupBackground == null || SwingUtilities.getAncestorOfClass(PopupWindow.class,
                toolBar) != null) {
            return;
        }
        ButtonModel buttonModel;
        if ((buttonModel = b.getModel()) instanceof DefaultButtonModel) {
            if (((DefaultButtonModel) buttonModel).getGroup() != null) {
                toolBar.repaint();
            }
        }
    }

}
