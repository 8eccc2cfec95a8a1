/*
 * Widget panel that only forwards its mediator to the superclass constructor.
 */
package unnamed;

public final class DefaultFrameLayout extends WidgetPanel
{
    public DefaultFrameLayout(AppContext mediator)
    {
        super(mediator);
    }
}
