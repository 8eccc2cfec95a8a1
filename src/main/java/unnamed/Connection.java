package unnamed;

/**
 * A document object that is not part of a molecule: the graphics of a 2D
 * document (arrows, shapes, text, plates) and the surfaces of a 3D scene.
 */
public abstract class Connection extends Annotated {

	public abstract ObjectType getType();

	/** The name of the kind of object, e.g. for descriptions of a figure. */
	public final String getTypeName() {
		return getType().getName();
	}
}
