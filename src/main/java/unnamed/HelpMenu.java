package unnamed;

/**
 * The Help menu: about the product, its updates and the information the vendor's support asks for.
 */
public final class HelpMenu extends AbstractItemMenu {

	public HelpMenu(AppContext context) {
		super(context, "Help");
		this.addAction(new AboutAction(context));
		this.addAction(new ViewUpdateInfoAction(context));
		this.addSeparator();
		this.addAction(new VersionsAction(context));
		this.addAction(new SystemPropertiesAction(context));
		this.addAction(new WindowsRegistryAction(context));
	}
}
