/*
 * Opens a file and reads unsigned 32-bit words at absolute offsets with positional channel reads,
 * which leave the channel's own position untouched. Each call reuses the caller's buffer, whose
 * byte order sets how the four bytes combine. Closing the stream also closes its channel.
 */
package com.melviria.elf;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads values out of an ELF file.
 */
public final class ElfReader implements Closeable {

    private final FileInputStream input;
    private final FileChannel channel;

    public ElfReader(File file) throws IOException {
        input = new FileInputStream(file);
        channel = input.getChannel();
    }

    /**
     * Reads the unsigned 4-byte word at offset in the buffer's byte order.
     */
    public long readWord(ByteBuffer buffer, long offset) throws IOException {
        buffer.clear();
        buffer.limit(4);
        while (buffer.hasRemaining()) {
            // A read may return fewer bytes than asked, so the loop keeps reading from the offset
            // plus the bytes already filled.
            if (channel.read(buffer, offset + buffer.position()) == -1) {
                throw new EOFException("End of file at " + (offset + buffer.position()));
            }
        }
        buffer.flip();
        // The mask keeps the result unsigned: an int of -1 becomes 4294967295.
        return buffer.getInt() & 0xFFFFFFFFL;
    }

    @Override
    public void close() throws IOException {
        input.close();
    }
}
