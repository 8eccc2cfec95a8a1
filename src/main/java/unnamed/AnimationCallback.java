package unnamed;

public class AnimationCallback implements Animatable {
    @Override
    public void onProgress(float progress) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public void onEnd() {
    }
}
