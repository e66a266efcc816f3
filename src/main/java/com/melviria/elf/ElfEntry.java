/*
 * Reads one section's offset and size from a section header table, treating each entry as 16 bytes
 * and using the byte order in the ELF header.
 */
package com.melviria.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ElfEntry extends ElfFormat.TableEntry {

    public ElfEntry(ElfReader reader, ElfFormat.ElfHeaderInfo header, long sectionHeaderOffset, int sectionNumber) throws IOException {

        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Each entry is 16 bytes long
        long sectionHeader = sectionHeaderOffset + sectionNumber * 16;

        this.offset = reader.readWord(buffer, sectionHeader);
        // The size is read 8 bytes after the entry start. For example, section 3 of a table at
        // 0x100 starts at 0x130, with its size read at 0x138.
        this.size = reader.readWord(buffer, sectionHeader + 8L);
    }
}
