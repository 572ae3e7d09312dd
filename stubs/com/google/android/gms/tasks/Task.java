// Stand-in for Play services' Task: an already finished result or failure; listeners run at once on the caller's thread.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract Exception getException();

    /** The result; a failed task throws a RuntimeException wrapping its exception. */
    public abstract TResult getResult();

    /** The result; a failed task throws its exception if it is an X, else a RuntimeException wrapping it. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener);
}
