// Stand-in for Play services' Tasks: makes finished Task objects (used by the other stand-ins and by tests).
package com.google.android.gms.tasks;

import android.app.Activity;

public final class Tasks {
    private Tasks() {}

    public static <TResult> Task<TResult> forResult(TResult result) { return new Done<>(result, null); }

    public static <TResult> Task<TResult> forException(Exception e) { return new Done<>(null, e); }

    private static final class Done<T> extends Task<T> {
        private final T result;
        private final Exception error;

        Done(T result, Exception error) { this.result = result; this.error = error; }

        @Override public boolean isComplete() { return true; }

        @Override public boolean isSuccessful() { return error == null; }

        @Override public Exception getException() { return error; }

        @Override public T getResult() {
            if (error != null) throw new RuntimeException(error);
            return result;
        }

        @Override public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
            if (error != null && exceptionType.isInstance(error)) throw exceptionType.cast(error);
            return getResult();
        }

        /**
         * Runs the listener at once on the caller's thread and ignores the activity; Play services
         * posts it to the main thread instead.
         */
        @Override public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
            if (error == null) listener.onSuccess(result);
            return this;
        }

        @Override public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
            if (error != null) listener.onFailure(error);
            return this;
        }
    }
}
