/* Stand-in for Google Play services' Task, which no registry here serves: an already finished
 * result, since the stand-in sign-in classes do all their work synchronously. */
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    /** Stand-in only: a finished task, successful when exception is null. */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; throws if the task failed, as the real Task does. */
    public TResult getResult() {
        if (exception != null) throw new IllegalStateException("Task failed", exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
