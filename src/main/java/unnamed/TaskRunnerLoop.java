/*
 * Runs the optimizer for a TaskRunner until a stop is requested. Each pass first applies any
 * pending perturbation, random start or frozen-atom restore, each followed by loadCoordinates and
 * then its flag being cleared. It then swaps in a waiting molecule and takes one animated
 * optimizer step, using the configured step count. After that it refreshes the host's view,
 * structure and sequence panel. The flags, nextTask and the running state are shared with the
 * TaskRunner.
 */
package unnamed;

final class TaskRunnerLoop implements Runnable {
    private TaskRunner owner;

    TaskRunnerLoop(TaskRunner runner) {
        owner = runner;
    }

    @Override
    public final void run() {
        // Marks the loop as running and discards any stop request left over from before the start.
        TaskRunner.running = true;
        owner.stopRequested = false;
        while (!owner.stopRequested) {
            try {
                // A flag is cleared only after its engine calls return. If one throws and the loop
                // goes on, the same request runs again on the next pass.
                if (owner.pendingScale != 0.0f) {
                    TaskRunner.engine.perturb(owner.pendingScale);
                    TaskRunner.engine.loadCoordinates();
                    owner.pendingScale = 0.0f;
                }
                if (owner.pendingStart) {
                    TaskRunner.engine.randomizeStart();
                    TaskRunner.engine.loadCoordinates();
                    owner.pendingStart = false;
                }
                if (owner.pendingRefresh) {
                    TaskRunner.engine.restoreFrozenAtoms();
                    TaskRunner.engine.loadCoordinates();
                    owner.pendingRefresh = false;
                }
                // The waiting molecule becomes the current task and is set on the engine before
                // the step, so this pass already optimizes it.
                if (owner.nextTask != null) {
                    owner.pendingTask = owner.nextTask;
                    TaskRunner.engine.setMolecule(owner.nextTask);
                    owner.nextTask = null;
                }
                TaskRunner.renderer.setAnimating(true);
                TaskRunner.renderer.setSteps(MinimizerSymmetrySettings.animationSteps.value);
                TaskRunner.renderer.step();
                owner.host.refresh();
                owner.host.updateStructure();
                owner.host.getWidgetManager().getSequencePanel().refreshState();
            } catch (Exception e) {
                // an error only keeps the loop alive when a new molecule is waiting
                if (owner.nextTask == null) {
                    // Leaving the loop here still runs the cleanup below.
                    break;
                }
            }
        }
        // Clearing both flags on exit lets a later start launch a fresh loop.
        owner.stopRequested = false;
        TaskRunner.running = false;
    }
}
