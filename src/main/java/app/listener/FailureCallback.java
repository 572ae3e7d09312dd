package app.listener;

import java.util.List;

/**
 * Result of a list request: the items on success, or the exception with its local and server
 * codes on failure.
 */
public interface FailureCallback<T> {
    void onFail(Exception e, String exceptionCode, String exceptionMessage);

    void onSuccess(List<T> items);
}
