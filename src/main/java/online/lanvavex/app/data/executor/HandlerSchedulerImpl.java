/*
 * Runs a callback repeatedly on a Handler, once per period, until it is stopped or replaced.
 * schedule cancels any earlier task, builds a Runnable that calls the callback and then posts
 * itself again, and posts the first run one period away. restart pushes the next run a full period
 * out. stop removes the pending post and clears mTask. Handler() takes the Looper of the thread
 * that builds this object, so callbacks run on that thread.
 */
package online.lanvavex.app.data.executor;

import android.os.Handler;
import android.util.Log;

public class HandlerSchedulerImpl implements Scheduler {

    private long mDelay = 60_000;
    Handler mHandler = new Handler();
    Runnable mTask;

    @Override
    public void schedule(long delay, final Callback callback) {
        stop();
        mDelay = delay;

        mTask = new Runnable() {
            @Override
            public void run() {

                Log.i("lanvavex", HandlerSchedulerImpl.this.getClass().getSimpleName() + " execute scheduled task");
                callback.execute();

                // Identity check: if the callback called stop or schedule, mTask is now null or a
                // different Runnable, so this one stops repeating instead of running alongside the
                // new task.
                if (mTask == this) {
                    scheduleRepeat();
                }
            }
        };

        scheduleRepeat();
        Log.i("lanvavex", HandlerSchedulerImpl.class.getSimpleName() + " schedule task with period: " + String.valueOf(delay));
    }

    private void scheduleRepeat() {

        mHandler.postDelayed(mTask, mDelay);
        Log.i("lanvavex", HandlerSchedulerImpl.class.getSimpleName() + " schedule repeat in " + String.valueOf(mDelay));
    }

    @Override
    public void restart() {
        if (mTask != null) {
            mHandler.removeCallbacks(mTask);
            // Removing first keeps a single pending post, so the next run lands one full mDelay
            // after this call.
            mHandler.postDelayed(mTask, mDelay);
            Log.i("lanvavex", HandlerSchedulerImpl.class.getSimpleName() + " restart task");
        }
    }

    @Override
    public void stop() {
        if (mTask != null) {
            mHandler.removeCallbacks(mTask);
            mTask = null;
            Log.i("lanvavex", HandlerSchedulerImpl.class.getSimpleName() + " stop task");
        }
    }
}
