package cmn;

import java.util.concurrent.Callable;

/**
 * Holds a task that outlives an activity instance. Its result is kept until a listener is set,
 * then handed to that listener once.
 */
public class RetainedTask<T> {

  public interface Listener {
    void onResult(Object result);
  }

  public BackgroundTask<Void, Void, T> task;
  private Listener listener;
  private boolean hasResult;
  private T result;

  /** True from the start of the task until its result is handled. */
  public boolean isRunning() {
    return task != null;
  }

  /** A null listener holds back results until the next listener is set. */
  public void setListener(Listener listener) {
    this.listener = listener;
    deliver();
  }

  /** Cancels the task and drops a result not yet handled. */
  public void reset() {
    if (task != null) {
      task.cancel(true);
    }
    task = null;
    hasResult = false;
    result = null;
  }

  void setResult(T result) {
    this.result = result;
    hasResult = true;
    deliver();
  }

  private void deliver() {
    if (!hasResult || listener == null) {
      return;
    }
    T delivered = result;
    reset();
    listener.onResult(delivered);
  }

  /** Runs the callable in the background and gives its result to the RetainedTask. */
  public static class CallableTask<T> extends BackgroundTask<Void, Void, T> {
    private final RetainedTask<T> owner;
    private final Callable<T> callable;

    public CallableTask(RetainedTask<T> owner, Callable<T> callable) {
      this.owner = owner;
      this.callable = callable;
    }

    @Override
    public T doInBackground(Void... params) {
      try {
        return callable.call();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public void onPostExecute(T result) {
      owner.setResult(result);
    }
  }
}
