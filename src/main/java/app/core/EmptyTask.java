package app.core;

/**
 * An Empty Task type class implements Runnable interface
 */
class EmptyTask implements Runnable {
    /**
     * Has no effect, so running it any number of times changes nothing.
     */
    @Override
    public void run() {
        // Do Nothing
    }
}
