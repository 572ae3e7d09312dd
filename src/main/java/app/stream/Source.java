package app.stream;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies a stream of bytes.
 */
public interface Source extends Closeable {
    /**
     * Reads up to {@code byteCount} bytes from this source into {@code sink}.
     */
    long read( Buffer sink,  long byteCount) throws IOException;

    /**
     * Closeable lets a Source be used in try-with-resources blocks.
     */
    @Override
    void close() throws IOException;

    /** Returns the timeout for this source. */
     Timeout timeout();
}
