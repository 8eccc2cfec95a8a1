package unnamed;

public interface Animatable {
    void step(float progress);

    void prepare();

    void onEnd();
}
