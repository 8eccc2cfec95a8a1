/*
 * Exports a looping animated GIF of the 3D view making one full turn about the configured spin
 * axis. perform gives the shared generic export handler a default file name and runs it with this
 * object, and the handler calls back into export with the chosen path. export rotates the camera
 * step by step from a saved starting transform. Each frame is rendered at the canvas size, tagged
 * with GIF frame-control metadata and appended to an Image IO write sequence. The camera is
 * restored afterwards, even when a frame fails.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.R064Store;

import gui.threed.MoleculeCanvas;

public final class CreateGifAction extends MenuAction implements ExportableView {
	public CreateGifAction(Workspace m) {
		super(m, "Create Animated GIF");
	}
	
	@Override
	public final void perform() {
		workspace.getIo();
		
		// The default name is set only around the run call and is reset to null afterwards, so
		// later exports through the same handler do not inherit "animated.gif".
		ExportAction.GENERIC.getHandler().setDefaultName("animated.gif");
		
		workspace.getIo();
		ExportAction.GENERIC.getHandler().run(this);
		workspace.getIo();
		ExportAction.GENERIC.getHandler().setDefaultName(null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getTooltip() {
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void configureMenuItem(JMenuItem item) { }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void updateMenuItem(JMenuItem item, int index) { }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void export(Object p, Path f) throws Exception {
		// one turn about the spin animation's axis, in its duration, at the animation's frame rate
		final MoleculeCanvas canvas = workspace.getWindow().getCanvas();
		// A copy is taken because every frame calls setTransform on the camera; the saved matrix
		// is the base for each rotation and is restored in finally.
		final R064Store start = canvas.getCamera().getTransform().copy();
		final Vector3f axis = new Vector3f(AppOptions.animationRotationAxis.values);
		// Frame count is duration times frame rate, rounded; e.g. a duration of 4 at 15 frames per
		// unit gives 60 frames. Math.max keeps at least one frame when the product rounds to zero.
		final int frames = Math.max(1, Math.round(AppOptions.animationRotationDuration.value * AppOptions.animationResolution.value));
		// next() throws if no GIF writer is registered; the standard JDK ships one.
		final ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		try (ImageOutputStream output = ImageIO.createImageOutputStream(f.toFile())) {
			writer.setOutput(output);
			writer.prepareWriteSequence(null);
			for (int i = 0; i < frames; i++) {
				// Frame i is the start pose rotated by 2πi/frames about the axis. With 60 frames
				// the angles run from 0 to 59/60 of a turn, so the frame after the last, at a full
				// turn, matches frame 0 when the GIF loops.
				canvas.getCamera().setTransform(RotationMatrices.rotation(axis, 2 * Math.PI * i / frames).multiply(start));
				final BufferedImage image = canvas.renderImage(canvas.getWidth(), canvas.getHeight(), true);
				final IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
				final String format = metadata.getNativeMetadataFormatName();
				final IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
				final IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
				control.setAttribute("disposalMethod", "none");
				control.setAttribute("userInputFlag", "FALSE");
				control.setAttribute("transparentColorFlag", "FALSE");
				// GIF delays are in hundredths of a second, so at a rate of 15 each frame waits
				// round(100/15) = 7 hundredths.
				control.setAttribute("delayTime", Integer.toString(Math.round(100.0f / AppOptions.animationResolution.value)));
				control.setAttribute("transparentColorIndex", "0");
				root.appendChild(control);
				// The looping extension belongs in the stream once, so it is attached only to the
				// first frame's metadata.
				if (i == 0) {
					// the Netscape extension: loop for ever
					final IIOMetadataNode extension = new IIOMetadataNode("ApplicationExtension");
					extension.setAttribute("applicationID", "NETSCAPE");
					extension.setAttribute("authenticationCode", "2.0");
					extension.setUserObject(new byte[] { 1, 0, 0 });
					final IIOMetadataNode extensions = new IIOMetadataNode("ApplicationExtensions");
					extensions.appendChild(extension);
					root.appendChild(extensions);
				}
				// Edits to the tree returned by getAsTree take effect only once they are written
				// back with setFromTree.
				metadata.setFromTree(format, root);
				writer.writeToSequence(new IIOImage(image, null, metadata), null);
			}
			writer.endWriteSequence();
		} finally {
			// Runs even if writing fails: the writer is released, the camera goes back to its
			// saved transform and the view is redrawn in that pose.
			writer.dispose();
			canvas.getCamera().setTransform(start);
			workspace.refresh();
		}
	}
}
