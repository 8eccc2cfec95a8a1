package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;

public interface ToolButton extends MouseListener, IconOwner {
    default void setupButton(AbstractButton button, int iconSize) {
        button.setPreferredSize(new Dimension(30, 30));
        button.addMouseListener(this);
        button.addActionListener(new ToolButtonListener(this));
        ButtonIcon icon;
        button.setIcon(icon = this.createIcon(iconSize));
        if (icon instanceof ButtonIcon) {
            ButtonIcon icon1 = ((ButtonIcon)icon).toDisabled();
            button.setDisabledIcon(icon1);
            button.setDisabledSelectedIcon(icon1);
        }

        button.setToolTipText(this.getLabel());
    }

    void activate();

    String getLabel();

    String getIconPath();

    void paint(Graphics2D graphics2D);

    default ButtonIcon createIcon(int size) {
        String iconName;
        return (ButtonIcon)((iconName = this.getIconPath()) == null ? new ColoredIcon(this, size, size) : new SvgIcon("/materials/images/" + iconName + ".svg", size, size, IconSize.DEFAULT));
    }
}
