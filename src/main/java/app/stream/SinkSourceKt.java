package app.stream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Static entry points that only forward to SinkSourceFiles or SinkSourceBuffers. Behaviour and
 * exceptions come entirely from those classes.
 */
public final class SinkSourceKt {

    /**
     * Returns a sink that writes to {@code file}.
     */
    public static final Sink fileSink( File file) throws FileNotFoundException {
        return SinkSourceFiles.fileSink(file);
    }

    /**
     * Returns a sink that writes nowhere.
     */
    public static final Sink blackholeSink() {
        return SinkSourceBuffers.blackholeSink();
    }

    /**
     * Wraps a Sink in a BufferedSink; bufferSource does the same for a Source.
     */
    public static final BufferedSink bufferSink( Sink sink) {
        return SinkSourceBuffers.bufferSink(sink);
    }

    public static final BufferedSource bufferSource( Source source) {
        return SinkSourceBuffers.bufferSource(source);
    }

    public static final boolean isAssertionError( AssertionError assertionError) {
        return SinkSourceFiles.isAssertionError(assertionError);
    }

    /**
     * Returns a sink that writes to {@code file}.
     */
    public static final Sink appendingFileSink( File file, boolean within) throws FileNotFoundException {
        // within is passed through unchanged to SinkSourceFiles.
        return SinkSourceFiles.appendingFileSink(file, within);
    }

    /**
     * Returns a sink that writes to {@code out}.
     */
    public static final Sink outputStreamSink( OutputStream out) {
        return SinkSourceFiles.outputStreamSink(out);
    }

    /**
     * Returns a sink that writes to {@code socket}.
     */
    public static final Sink socketSink( Socket socket) throws IOException {
        return SinkSourceFiles.socketSink(socket);
    }

    /**
     * Forwards all four arguments unchanged, including the int flags and the Object.
     * SinkSourceFiles decides which defaults apply.
     */
    public static Sink appendingFileSink$default(File file, boolean z, int i, Object obj) throws FileNotFoundException {
        return SinkSourceFiles.appendingFileSink$default(file, z, i, obj);
    }

    /**
     * Returns a source that reads from {@code file}.
     */
    public static final Source fileSource( File file) throws FileNotFoundException {
        return SinkSourceFiles.fileSource(file);
    }

    /**
     * Returns a source that reads from {@code in}.
     */
    public static final Source inputStreamSource( InputStream in) {
        return SinkSourceFiles.inputStreamSource(in);
    }

    /**
     * Returns a source that reads from {@code socket}.
     */
    public static final Source socketSource( Socket socket) throws IOException {
        return SinkSourceFiles.socketSource(socket);
    }
}
