package app.listener;

/**
 * Lets an overlay dialog ask its host to dismiss it.
 */
public interface BaseFragmentListener {
    void dismissDialog();
}
