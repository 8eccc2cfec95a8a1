/*
 * Holds a reference to the ScribbleApp it is created with and exposes nothing else.
 */
package unnamed;

public final class ScribbleController {
    private final ScribbleApp context;

    public ScribbleController(final ScribbleApp context) {
        this.context = context;
    }
}
