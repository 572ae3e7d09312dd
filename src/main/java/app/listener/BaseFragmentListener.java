package app.listener;

/**
 * Told when an overlay dialog shown over a screen closes.
 */
public interface BaseFragmentListener {
    void dismissDialog();
}
