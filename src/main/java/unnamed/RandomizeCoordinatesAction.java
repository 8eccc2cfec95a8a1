/*
 * Scatters the selected atoms randomly around the centre of their current bounding box. A first
 * pass finds the minimum and maximum on each axis. A second pass replaces each position with a
 * Gaussian sample centred on the box midpoint, with a standard deviation of half the box width on
 * that axis. Nothing happens without a selection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Random;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class RandomizeCoordinatesAction extends MenuAction {

    public RandomizeCoordinatesAction(final Workspace workspace) {

        super(workspace, "Randomize Coordinates");
    }

    @Override
    public final void perform() {

        if (this.workspace.getSelection().hasSelection()) {

            Random rng = new Random();

            // Infinite starting bounds ensure the first atom sets both the minimum and the maximum
            // on every axis.
            float xMin = Float.POSITIVE_INFINITY;
            float yMin = Float.POSITIVE_INFINITY;
            float zMin = Float.POSITIVE_INFINITY;
            float xMax = Float.NEGATIVE_INFINITY;
            float yMax = Float.NEGATIVE_INFINITY;
            float zMax = Float.NEGATIVE_INFINITY;

            for (Atom2 atom : this.workspace.getSelection().getAtoms()) {

                xMin = Math.min(atom.getPosition().x, xMin);
                yMin = Math.min(atom.getPosition().y, yMin);
                zMin = Math.min(atom.getPosition().z, zMin);
                xMax = Math.max(atom.getPosition().x, xMax);
                yMax = Math.max(atom.getPosition().y, yMax);
                zMax = Math.max(atom.getPosition().z, zMax);
            }

            float xAve = (xMin + xMax) / 2.0f;
            float xRange = xMax - xMin;
            float yAve = (yMin + yMax) / 2.0f;
            float yRange = yMax - yMin;
            float zAve = (zMin + zMax) / 2.0f;
            float zRange = zMax - zMin;

            for (Atom2 atom : this.workspace.getSelection().getAtoms()) {

                // For example, x values of 0 and 4 give a centre of 2 and a spread of 2, so the
                // new x is 2 plus 2 times a standard normal draw; an axis where all atoms share
                // one value has range 0, and every atom collapses onto that value.
                atom.getPosition().set((float)(xAve + (rng.nextGaussian() * xRange / 2.0)), (float)(yAve + (rng.nextGaussian() * yRange / 2.0)), (float)(zAve + (rng.nextGaussian() * zRange / 2.0)));
            }

            this.workspace.refresh();
        }
    }

    @Override
    public final String getTooltip() {

        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {

        return null;
    }

    @Override
    public final void configureMenuItem(final JMenuItem item) {

    }

    @Override
    public final void updateMenuItem(final JMenuItem item, final int event) {

    }

};
