package unnamed;

public final class DefaultFrameLayout extends WidgetPanel
{
}
