package cmn;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground on a worker thread and hands its result to onPostExecute on the main thread.
 * After cancel, onPostExecute is not called.
 */
public abstract class BackgroundTask<P, Pr, R> {

  public static final Executor EXECUTOR = Executors.newCachedThreadPool();

  public final AtomicBoolean cancelled = new AtomicBoolean();

  /** Runs the runnable on a worker thread. */
  public static void execute(Runnable runnable) {
    EXECUTOR.execute(runnable);
  }

  public abstract R doInBackground(P... params);

  public void onPostExecute(R result) {
  }

  /** The params array is passed to doInBackground as it is. */
  public final void execute(P... params) {
    executeOnExecutor(EXECUTOR, params);
  }

  public final void executeOnExecutor(Executor executor, final P... params) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        final R result = doInBackground(params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            if (!cancelled.get()) {
              onPostExecute(result);
            }
          }
        });
      }
    });
  }

  /** Returns false when the task was already cancelled. */
  public final boolean cancel(boolean mayInterruptIfRunning) {
    return cancelled.compareAndSet(false, true);
  }
}
