/*
 * Holds the force field and optimizer shared by all instances, plus request flags that a
 * background loop applies between optimizer steps. Callers set a flag or hand over the next
 * molecule, and the loop picks it up on its next pass. The static running flag is set and cleared
 * by the loop thread. start launches a new thread only when that flag is false.
 */
package unnamed;

public final class TaskRunner {
    public static ForceField engine = new UffForceField();
    public static Optimizer renderer = new ConjugateGradients(TaskRunner.engine);
    /**
     * Static, so one running loop blocks start on every instance.
     */
    static boolean running;
    private final TaskRunnerLoop loop = new TaskRunnerLoop(this);
    final Workspace host;
    /**
     * pendingTask is the molecule being optimized. nextTask waits until the loop swaps it in and
     * sets it on the engine.
     */
    MoleculeRenderable pendingTask;
    MoleculeRenderable nextTask;
    float pendingScale = 0.0f;
    boolean pendingStart;
    boolean pendingRefresh;
    boolean stopRequested;

    public TaskRunner(Workspace host) {
        this.host = host;
        engine.setMolecule(pendingTask);
    }

    /**
     * Each accepted call starts a new thread running the same loop object.
     */
    public final void start() {
        if (!running) {
            new Thread(loop).start();
        }
    }

    public final MoleculeRenderable currentTask() {
        return pendingTask;
    }

    public final void setNextTask(MoleculeRenderable task) {
        nextTask = task;
    }

    public final void setPendingScale(float pendingScale) {
        this.pendingScale = 1.0f;
    }

    public final void requestStart(boolean val) {
        pendingStart = true;
    }

    public final void requestRefresh(boolean val) {
        pendingRefresh = true;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * The loop checks this flag before each pass and clears it again when it exits.
     */
    public final void requestStop() {
        stopRequested = true;
    }
}
