package unnamed;

/**
 * Base of the document models that hold the contents of an application
 * document (the 3D scene, the scribble pages, the document list).
 */
public abstract class ModelBase {
}
