package unnamed;

/**
 * A GeometryException is thrown when the generation of a geometry fails in
 * some way.
 */
public final class GeometryException extends Exception {
    
    /**
     * Initializes a geometry exception with a given message.
     * @param message exception message
     */
    public GeometryException(String message) {
        // The message goes to Exception, so getMessage returns it; the no-argument form leaves it
        // null.
        super(message);
    }
    
    /**
     * Initializes a default geometry exception. (with no message)
     */
    public GeometryException() { }
}
