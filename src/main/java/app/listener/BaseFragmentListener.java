package app.listener;

/**
 * Host of an overlay dialog: told to dismiss it when the user closes it (OK or back).
 */
public interface BaseFragmentListener {
    void dismissDialog();
}
