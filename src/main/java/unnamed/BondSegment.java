package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * An object a 2D document draws (atom, bond, attached element or graphic) that carries its own copies of the
 * document style options it is drawn with, so that a style applied to the document or merged into the object
 * ({@link Option#visit}, {@link OptionList#mergeFrom}) reaches it.
 */
public interface BondSegment {

	/** The style options the object is drawn with; changing their values changes the object. */
	ArrayList getSegmentOptions();

	/** Draws the object in document coordinates. */
	void draw(Graphics2D g);
}
