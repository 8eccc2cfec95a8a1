package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * On press, turns the objects hovered through the tree into the document's hover object.
 */
final class SelectionTool extends PressHandler 
{
	/**
	 * The selection pane that owns the handler.
	 */
	
	private SelectorPanel selector;
	
	/**
	 * Creates a new tool handler.
	 * 
	 * @param selector the selection pane that owns the handler
	 * @param workspace the parent workspace
	 * @param content the tree
	 */
	
	SelectionTool(SelectorPanel selector, Workspace workspace, CheckTree content) 
	{
		super(workspace, content);
		this.selector = selector;
	}
	
	/**
	 * Updates the document highlight from the highlighted tree items.
	 */
	
	@Override
	public final void onPress() 
	{
		ArrayDeque<MoleculeNode> queue;
		MoleculeNode node;
		ArrayList<Renderable> objects;
		Renderable renderable;
		
		// Unhighlight any highlighted objects.
		
		selector.widgetMediator.getModel().getHover().setObject((Renderable)null);
		
		// Collect all of the highlighted items.
		
		objects = new ArrayList<>();
		queue = new ArrayDeque<>();
		queue.offer(selector.root);
		while (!queue.isEmpty())
		{
			node = queue.poll();
			// Only a node's first item is inspected, and molecules are skipped. A list node such
			// as "Atoms" therefore adds its first member, and contains() drops the repeat from
			// that member's own leaf.
			if (!node.getItems().isEmpty() && node.getItems().get(0) instanceof Renderable)
			{
				renderable = (Renderable)node.getItems().get(0);
				if (!(renderable instanceof MoleculeRenderable) && renderable.isHovered() && 
					!objects.contains(renderable))
				{
					objects.add((Renderable)node.getItems().get(0));
				}
			}
			for (MoleculeNode child : node)
			{
				queue.offer(child);
			}
		}
		if (!objects.isEmpty())
		{
			// With several hovered objects, or while the selection is in multi-select mode, every
			// hover is cleared instead of being promoted to one document hover.
			if (objects.size() > 1 || selector.widgetMediator.getSelection().isMultiSelect())
			{
				// Unhighlight all highlighted objects.
				
				for (int ii = 0; ii < objects.size(); ii++)
				{
					objects.get(ii).setHovered(false);
				}
				queue.clear();
				queue.offer(selector.root);
				
				// Perform a breadth-first traversal and uncheck all nodes.
				
				while (!queue.isEmpty())
				{
					node = queue.poll();
					node.setHighlighted(false);
					for (MoleculeNode child : node)
					{
						queue.offer(child);
					}
				}
			}
			else if (objects.size() == 1)
			{
				// Highlight the single selected object.
				
				selector.widgetMediator.getModel().getHover().setObject(objects.get(0));
			}
			selector.widgetMediator.refresh();
			selector.tree.repaint();
		}
	}
}
