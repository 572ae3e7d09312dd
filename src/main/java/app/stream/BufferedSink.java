/*
 * Declares a Sink that is also a java.nio WritableByteChannel. It adds typed writes for UTF-8
 * text, decimal and hexadecimal longs, ints, shorts, single bytes, byte arrays and ByteStrings.
 * Most of these return the sink itself so calls can be chained, and buffer() exposes the
 * underlying Buffer.
 */
package app.stream;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

import okio.ByteString;

/**
 * A sink that buffers its writes.
 */
public interface BufferedSink extends Sink, WritableByteChannel {

    BufferedSink writeUtf8(String string) throws IOException;

    BufferedSink writeDecimalLong(long v) throws IOException;

    BufferedSink writeByteString(ByteString byteString) throws IOException;

    Buffer buffer();

    @Override
    void flush() throws IOException;

    BufferedSink writeHexadecimalLong(long v) throws IOException;

    BufferedSink write(byte[] source) throws IOException;

    BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

    BufferedSink writeByte(int b) throws IOException;

    BufferedSink writeInt(int i) throws IOException;

    BufferedSink writeShort(int s) throws IOException;

    /**
     * Unlike the write methods, this returns a long rather than the sink, so it ends a call chain.
     */
    long writeAll(Source source) throws IOException;

    BufferedSink emit() throws IOException;
}
