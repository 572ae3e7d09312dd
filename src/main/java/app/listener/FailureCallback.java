package app.listener;

import java.util.List;

/**
 * Receives the items of a request, or its failure with the local and server error codes.
 */
public interface FailureCallback<T> {
    void onSuccess(List<T> items);

    void onFail(Exception e, String localExceptionCode, String serverExceptionCode);
}
