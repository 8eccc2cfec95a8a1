package unnamed;

final class ArcSample {
    float length;
    float t;
    float normalizedLength;

    ArcSample(float length, float t) {
        this.length = length;
        this.t = t;
    }
}
