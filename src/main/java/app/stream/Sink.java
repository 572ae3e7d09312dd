package app.stream;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives a stream of bytes.
 */
public interface Sink extends Closeable, Flushable {
    /**
     * Moves {@code byteCount} bytes from {@code source} into this sink.
     */
    void write( Buffer source,  long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    /** Returns the timeout for this sink. */
     Timeout timeout();

    /**
     * close comes from Closeable, so a Sink works in try-with-resources.
     */
    @Override
    void close() throws IOException;
}
