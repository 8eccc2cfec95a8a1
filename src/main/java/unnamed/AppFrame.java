/*
 * Final frame type held by WindowSet; it adds no members of its own to AppFrameBase.
 */
package unnamed;

public final class AppFrame extends AppFrameBase {
}
