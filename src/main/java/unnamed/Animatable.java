package unnamed;

public interface Animatable {
    void onProgress(float progress);

    void onStart();

    void onEnd();
}
