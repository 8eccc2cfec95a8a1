package unnamed;

public class AnimationCallback implements Animatable {
    @Override
    public void step(float progress) {
    }

    @Override
    public final void prepare() {
    }

    @Override
    public void onEnd() {
    }
}
