package unnamed;

import java.awt.EventQueue;

/**
 * While running, pulses its owner's alpha between 1.0 and 0.8 and requests a repaint on every
 * step.
 */
final class FadeAnimator implements Animatable 
{
	/**
	 * The target that owns the animator.
	 */
	
	final FadeTarget owner;
	
	/**
	 * The animator.
	 */
	
	private final AnimationTimer timer = new AnimationTimer(-1, this);
	
	/**
	 * Creates a new fade animator.
	 * 
	 * @param owner the target that owns the animator
	 */
	
	public FadeAnimator(FadeTarget owner) 
	{
		this.owner = owner;
		
		// Configure the timer.
		
		timer.setInterval(100);
		timer.setColor(LinearEasing.getInstance());
		timer.setRepeatCount(-1.0);
		timer.setDuration(1000);
		timer.setInterpolation(InterpolationMode.OSCILLATE);
		timer.setOffset(0.0f);
		timer.setStyle(MaterialStyle.DEFAULT);
	}
	
	/**
	 * Invoked when the animation begins. This method is blank.
	 */
	
	@Override
	public final void prepare() 
	{
		
	}
	
	/**
	 * Invoked when the animation makes progress.
	 * 
	 * @param progress the amount of progress
	 */
	
	@Override
	public final void step(float progress) 
	{
		// Progress 0.5 gives an alpha of 0.9, and progress 1.0 gives 0.8.
		owner.setAlpha(1.0 - (progress * 0.2));
		// The repaint is posted to the AWT event queue so that it runs on the event dispatch
		// thread.
		EventQueue.invokeLater(new RepaintTask2(this));
	}
	
	/**
	 * Invoked when the animation ends. This method is blank.
	 */
	
	@Override
	public final void onEnd() 
	{
		
	}
	
	/**
	 * Starts the animation.
	 */
	
	public final void start() 
	{
		// The guard keeps a repeated start call from restarting a cycle already in progress.
		if (!timer.isRunning())
		{
			timer.start();
		}
	}
	
	/**
	 * Stops the animation.
	 */
	
	public final void stop() 
	{
		// The alpha is reset to opaque before stopping, so the owner is not left partly faded.
		owner.setAlpha(1.0);
		timer.stop();
	}
}
