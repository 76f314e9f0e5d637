/*
 * Small working replacement of the xcoding commons library's OptionalExecutorTask: an
 * AsyncTask-like task. doInBackground runs on a pooled background thread and its result is handed
 * to onPostExecute on the main thread, unless the task was cancelled first.
 */
package xcoding.commons.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class OptionalExecutorTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "OptionalExecutorTask #" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile Status status = Status.PENDING;
    private volatile boolean cancelled = false;
    private FutureTask<Result> future;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    @SafeVarargs
    public final OptionalExecutorTask<Params, Progress, Result> execute(final Params... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task has already been " + (status == Status.RUNNING ? "started." : "executed."));
        }
        status = Status.RUNNING;
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                return doInBackground(params);
            }
        }) {
            @Override
            protected void done() {
                Result result = null;
                try {
                    result = get();
                } catch (CancellationException e) {
                    // cancelled: onPostExecute is skipped below
                } catch (InterruptedException e) {
                    // not reached: done() runs after completion
                } catch (final ExecutionException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            status = Status.FINISHED;
                            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                        }
                    });
                    return;
                }
                final Result r = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        status = Status.FINISHED;
                        if (!cancelled) {
                            onPostExecute(r);
                        }
                    }
                });
            }
        };
        if (cancelled) {
            future.cancel(false);
        } else {
            EXECUTOR.execute(future);
        }
        return this;
    }

    /**
     * Marks the task cancelled, so that onPostExecute will not run, and stops it if it is
     * running (interrupting its thread when mayInterruptIfRunning). Returns false if the task had
     * already completed.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (status == Status.FINISHED) {
            return false;
        }
        cancelled = true;
        return future == null || future.cancel(mayInterruptIfRunning);
    }
}
