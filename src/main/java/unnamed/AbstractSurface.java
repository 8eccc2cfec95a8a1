package unnamed;

/**
 * An abstract surface object.
 */
public abstract class AbstractSurface extends AbstractSurfaceObject
{

}
