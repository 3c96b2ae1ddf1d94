package online.lanvavex.app.data.executor;

/**
 * Runs a callback again and again with a fixed delay between runs.
 */
public interface Scheduler {
    void schedule(long delay, Callback callback);

    void restart();

    void stop();

    interface Callback {
        void execute();
    }
}
