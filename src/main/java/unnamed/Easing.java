package unnamed;

public interface Easing {
    float apply(float input);
}
