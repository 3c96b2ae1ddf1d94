/*
 * Runs jobs on a cached background thread pool and posts Runnables to the main thread through a
 * Handler on the main Looper. The pool creates threads as needed and reuses idle ones.
 */
package online.lanvavex.app.data.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NetworkExecutorImpl implements NetworkExecutor {

    ExecutorService workerExecutor;
    Handler mUiHandler;

    public NetworkExecutorImpl() {
        workerExecutor = Executors.newCachedThreadPool(new JobThreadFactory());
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute(Runnable runnable) {
        workerExecutor.execute(runnable);
    }

    @Override
    public void postOnUi(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    private static class JobThreadFactory implements ThreadFactory {
        private int counter = 0;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            return new Thread(runnable, "LanvaVexNetwork_" + counter++);
        }
    }
}
