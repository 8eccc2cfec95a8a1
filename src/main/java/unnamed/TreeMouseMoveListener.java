package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayDeque;

import javax.swing.tree.TreePath;

/**
 * Highlights the subtree under the pointer and hovers the first item of each node in it.
 */
final class TreeMouseMoveListener extends MouseMotionAdapter 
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
	
	TreeMouseMoveListener(SelectorPanel selector) 
	{
		super();
		this.selector = selector;
	}
	
	/**
	 * Invoked when the mouse is moved over the selection tree.
	 * 
	 * @param event the event
	 */
	
	@Override
	public final void mouseMoved(MouseEvent event) 
	{
		ArrayDeque<MoleculeNode> queue;
		MoleculeNode moleculeNode;
		MoleculeNode node;
		TreePath path;
		Rectangle bounds;
		
		if (selector.widgetMediator.getWindow().getCanvas().getInteraction().isBusy())
		{
			return;
		}
		
		// Check if a tree node is underneath the mouse and highlight it.
		
		path = selector.tree.getClosestPathForLocation(event.getX(), event.getY());
		bounds = selector.tree.getPathBounds(path);
		if (bounds != null && bounds.contains(event.getX(), event.getY()))
		{
			// Any other path component ends the handler without changes.
			if (path.getLastPathComponent() instanceof MoleculeNode)
			{
				moleculeNode = (MoleculeNode)path.getLastPathComponent();
			}
			else
			{
				return;
			}
		}
		else
		{
			// Perform a breadth-first traversal.
			
			queue = new ArrayDeque<>();
			queue.offer(selector.root);
			while (!queue.isEmpty())
			{
				node = queue.poll();
				node.setHighlighted(false);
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
			return;
		}
		// Everything is cleared first, so only the newly hovered subtree stays highlighted.
		queue = new ArrayDeque<>();
		queue.offer(selector.root);
		
		// Perform a breadth-first traversal and uncheck all nodes.
		
		while (!queue.isEmpty())
		{
			node = queue.poll();
			node.setHighlighted(false);
			if (!node.getItems().isEmpty() && node.getItems().get(0) instanceof Renderable)
			{
				((Renderable)node.getItems().get(0)).setHovered(false);
			}
			for (MoleculeNode child : node)
			{
				queue.offer(child);
			}
		}
		
		// Perform a breadth-first traversal, beginning at the hovered 
		// node, and recheck nodes.
		
		queue.clear();
		// For a category node, the first item is its first member, so only that member is hovered
		// from the category itself.
		queue.offer(moleculeNode);
		while (!queue.isEmpty())
		{
			node = queue.poll();
			node.setHighlighted(true);
			if (!node.getItems().isEmpty() && node.getItems().get(0) instanceof Renderable)
			{
				((Renderable)node.getItems().get(0)).setHovered(true);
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
