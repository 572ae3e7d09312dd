// Stand-in for the device's MediaRecorder output: Robolectric's recorder writes no file, so this
// one writes the recording when it stops, an AMR file of silent frames as long as it recorded.
package app.host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Registered for every run in src/test/resources/robolectric.properties. */
@Implements(MediaRecorder.class)
public class RecordingMediaRecorder extends ShadowMediaRecorder {

    /** AMR-NB: 20 ms a frame; a NO_DATA frame is its one header byte. */
    private static final int FRAME_MS = 20;
    private static final int NO_DATA_FRAME = 0x7C;

    private long startedAt;

    @Override
    @Implementation
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        if (getOutputPath() == null) return;
        long frames = (SystemClock.uptimeMillis() - startedAt) / FRAME_MS;
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            for (long i = 0; i < frames; i++) out.write(NO_DATA_FRAME);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
