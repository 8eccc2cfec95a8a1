package unnamed;

/**
 * Posted by FadeAnimator.step to repaint the fading target's canvas on the event dispatch thread.
 */
final class RepaintTask2 implements Runnable 
{
	/**
	 * The fade animator that owns the task.
	 */

	private FadeAnimator owner;
	
	/**
	 * Creates a new repaint task.
	 * 
	 * @param owner the fade animator that owns the task
	 */
	
	RepaintTask2(FadeAnimator owner) 
	{
		this.owner = owner;
	}
	
	/**
	 * Schedules a repaint.
	 */
	
	@Override
	public final void run() 
	{
		owner.owner.getCanvas().repaint();
	}
}
