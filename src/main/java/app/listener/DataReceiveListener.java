package app.listener;

/**
 * Tells the host screen that a fragment's data arrived or failed.
 */
public interface DataReceiveListener {
    void onDataReceiveSuccessfully();

    void onDataReceiveError();
}
