/*
 * Media callbacks: a request to show the activity seek bar, and changes between playing and
 * stopped.
 */
package app.listener;

public interface MediaPlayerListener {
    void makeActivitySeekBarVisible();

    void onMediaPlayOrStop(boolean isPlaying);
}
