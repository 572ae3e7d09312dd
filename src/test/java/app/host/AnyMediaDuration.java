// Stand-in for the media a device's player reads: Robolectric's MediaPlayer fails every data
// source it has no media info for, so each source gets this one duration.
package app.host;

import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfoProvider;
import org.robolectric.shadows.util.DataSource;

public class AnyMediaDuration implements MediaInfoProvider {

    public static final int DURATION_MS = 4000;

    @Override
    public MediaInfo get(DataSource source) {
        return new MediaInfo(DURATION_MS, 0);
    }
}
