/*
 * Runs doInBackground on a shared thread pool and delivers progress and the result to the main
 * thread. executeOnExecutor moves the task from PENDING to RUNNING, calls onPreExecute on the
 * calling thread and submits a FutureTask wrapping a worker callable. The worker runs
 * doInBackground at background priority and posts its result to a main-looper handler, which calls
 * finish. finish chooses onPostExecute or onCancelledWithResult and marks the task FINISHED.
 * publishProgress travels through the same handler to onProgressUpdate, and each task object can
 * be executed only once.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<Params, Progress, Result> {
    public enum Status {PENDING, RUNNING, FINISHED}

    private static final String LOG_TAG = "AsyncTask";

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 255;
    private static final int KEEP_ALIVE = 1;
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + counter.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> WORK_QUEUE =
            new LinkedBlockingQueue<Runnable>(10);

    /**
     * With 5 core threads, a queue of 10 and a cap of 255 threads, a sixth concurrent task waits
     * in the queue. Once 10 tasks are waiting, new threads are added up to 255. Beyond that, the
     * pool's default policy makes execute throw RejectedExecutionException.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY);

    private static final ResultHandler INTERNAL_HANDLER = new ResultHandler();

    /**
     * Volatile so that a change made through setDefaultExecutor is seen by execute calls on any
     * thread.
     */
    private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;

    private volatile Status status = Status.PENDING;
    /**
     * Set once the worker starts. done uses it to post a result only for tasks cancelled before
     * they ran, since a started worker posts its own result.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;

    public BackgroundTask() {
        worker = new WorkerCallable<Params, Result>() {
            public Result call() throws Exception {
                taskInvoked.set(true);
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                return postResult(doInBackground(params));
            }
        };
        future = new FutureTask<Result>(worker) {
            @SuppressWarnings("unchecked")
            @Override
            protected void done() {
                try {
                    // get does not block here because done runs after the future completes; a
                    // cancelled future throws CancellationException instead.
                    Result result = get();
                    postResultIfNotCancelled(result);
                } catch (InterruptedException e) {
                    Log.w(LOG_TAG, e);
                } catch (ExecutionException e) {
                    // An exception from doInBackground is rethrown, wrapped, on the pool thread.
                    throw new RuntimeException(
                            "An error occured while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    postResultIfNotCancelled(null);
                } catch (Throwable t) {
                    throw new RuntimeException(
                            "An error occured while executing doInBackground()", t);
                }
            }
        };
    }

    /**
     * Runs a plain Runnable on the default executor, outside any task's status or callbacks.
     */
    public static void execute(Runnable command) {
        sDefaultExecutor.execute(command);
    }

    /**
     * Runs on the main thread from ResultHandler. A task cancelled after doInBackground returned
     * still arrives here and is routed to onCancelledWithResult.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelledWithResult(result);
        } else {
            onPostExecute(result);
        }

        status = Status.FINISHED;
    }

    /**
     * Only touches the static handler, forcing class setup. The handler binds to the main looper
     * whichever thread calls this.
     */
    public static void initialize() {
        INTERNAL_HANDLER.getLooper();
    }

    private Result postResult(Result result) {
        // The single result is wrapped as a one-element data array, which handleMessage reads as
        // data[0].
        Message message = INTERNAL_HANDLER.obtainMessage(MESSAGE_POST_RESULT,
                new MessageData<>(this, result));
        message.sendToTarget();
        return result;
    }

    public static void setDefaultExecutor(Executor exec) {
        sDefaultExecutor = exec;
    }

    private void postResultIfNotCancelled(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * Cancelling a running task does not stop its post: the result still reaches finish, which
     * routes it to onCancelledWithResult. A task cancelled before it ran receives a null result
     * through done.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    protected abstract Result doInBackground(Params... params);

    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Status getStatus() {
        return status;
    }

    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec,
            Params... params) {
        // Only PENDING passes; a second call throws, whether the first run is still going or has
        // finished.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");

                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        status = Status.RUNNING;

        // Called on the caller's thread before submission, so it completes before doInBackground
        // can begin.
        onPreExecute();

        // params must be set before the future is handed to the executor, because the worker reads
        // them when it runs.
        worker.params = params;
        exec.execute(future);

        return this;
    }

    public final Result getWithTimeout(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    protected void onCancelled() {
    }

    protected void onCancelledWithResult(Result result) {
        onCancelled();
    }

    protected void onPostExecute(Result result) {
    }

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected final void publishProgress(Progress... values) {
        // Progress published after cancel is dropped, but values already queued are still
        // delivered.
        if (!isCancelled()) {
            INTERNAL_HANDLER.obtainMessage(MESSAGE_POST_PROGRESS,
                    new MessageData<>(this, values)).sendToTarget();
        }
    }

    private static class ResultHandler extends Handler {
        public ResultHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void handleMessage(Message msg) {
            MessageData result = (MessageData) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private static class MessageData<Data> {
        final BackgroundTask task;
        final Data[] data;

        MessageData(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }
}
