package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;

/**
 * Clears every node highlight and object hover when the pointer leaves the tree.
 */
final class TreeMouseExitListener extends MouseAdapter 
{
	/**
	 * The selection pane that owns the event.
	 */
	
	private SelectorPanel selector;
	
	/**
	 * Creates a new event listener.
	 * 
	 * @param selector the selection pane that owns the event
	 */
	
	TreeMouseExitListener(SelectorPanel selector) 
	{
		super();
		this.selector = selector;
	}
	
	/**
	 * Invoked when the mouse exits the selection tree.
	 * 
	 * @param event the event
	 */
	
	@Override
	public final void mouseExited(MouseEvent event) 
	{
		ArrayDeque<MoleculeNode> queue;
		MoleculeNode node;
		
		// While the canvas interaction is busy, hover state is left untouched.
		if (selector.widgetMediator.getWindow().getCanvas().getInteraction().isBusy())
		{
			return;
		}
		
		// Perform a breadth-first traversal and uncheck all nodes.
		
		queue = new ArrayDeque<>();
		queue.offer(selector.root);
		while (!queue.isEmpty())
		{
			node = queue.poll();
			node.setHighlighted(false);
			// Only the first item of each node has its hover cleared.
			if (!node.getItems().isEmpty() && node.getItems().get(0) instanceof Renderable)
			{
				((Renderable)node.getItems().get(0)).setHovered(false);
			}
			for (MoleculeNode child : node)
			{
				queue.offer(child);
			}
		}
		selector.widgetMediator.refresh();
		selector.tree.repaint();
	}
}
