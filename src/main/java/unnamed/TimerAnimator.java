package unnamed;

import javax.swing.Timer;

final class TimerAnimator extends Animator {
    private final Timer timer;

    public TimerAnimator(AnimationTimer item) {
        this.timer = new Timer(item.frameDelay, new AnimatorTick(item));
        this.timer.setInitialDelay(0);
    }

    @Override
    public final void start() {
        this.timer.start();
    }

    @Override
    public final void stop() {
        this.timer.stop();
        this.timer.stop();
        this.timer.stop();
        this.timer.stop();
        this.timer.stop();
        this.timer.stop();
        this.timer.stop();
    }

    @Override
    public final void setDelay(int i) {
        this.timer.setDelay(i);
    }
}
