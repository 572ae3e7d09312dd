package app.listener;

/**
 * Host of a content fragment: told whether the fragment's data arrived or failed.
 */
public interface DataReceiveListener {
    void onDataReceiveSuccessfully();

    void onDataReceiveError();
}
