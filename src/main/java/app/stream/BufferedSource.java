/*
 * Declares a Source that is also a java.nio ReadableByteChannel. It adds typed reads of bytes,
 * shorts, ints, longs, UTF-8 strings and lines, hexadecimal longs, byte arrays and ByteStrings. It
 * also offers byte-count checks through request, require and exhausted, option matching through
 * select, and access to its Buffer, a peek Buffer and an InputStream view.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

import okio.ByteString;

/**
 * A source that keeps a buffer of its contents.
 */
public interface BufferedSource extends Source, ReadableByteChannel {

    long readLong() throws IOException;

    String readUtf8(long byteCount) throws IOException;

    boolean rangeEquals(long offset, ByteString bytes) throws IOException;

    /**
     * request reports its outcome as a boolean, while require returns nothing and can signal only
     * through its declared IOException.
     */
    boolean request(long byteCount) throws IOException;

    String readUtf8Line() throws IOException;

    byte[] readByteArrayOf(long byteCount) throws IOException;

    Buffer buffer();

    int select(Options options) throws IOException;

    void require(long byteCount) throws IOException;

    Buffer peek();

    ByteString readByteString(long byteCount) throws IOException;

    long readHexadecimalLong() throws IOException;

    long readAllTo(Sink sink) throws IOException;

    InputStream inputStream();

    byte readByte() throws IOException;

    int readInt() throws IOException;

    short readShort() throws IOException;

    void skip(long byteCount) throws IOException;

    byte[] readByteArray() throws IOException;

    boolean exhausted() throws IOException;
}
