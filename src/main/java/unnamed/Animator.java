package unnamed;

import java.util.ArrayList;

public abstract class Animator {
    private final ArrayList items = new ArrayList();

    public abstract void start();

    public abstract void stop();

    public abstract void setDelay(int interval);
}
