/*
 * Checks that an ElfEntry reads a 64-bit offset and size from a table of 16-byte entries in a
 * little-endian temporary file, using a freshly built ElfHeaderInfo.
 */
package com.melviria.elf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ElfEntryTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void readsOffsetAndSizeOfTheNthEntry() throws Exception {
    // Table at 0x40 of 16-byte entries; entry 2 holds offset 0x1234 and size 0x56.
    ByteBuffer file = ByteBuffer.allocate(0x80).order(ByteOrder.LITTLE_ENDIAN);
    // Entry n starts at 0x40 + 16n, with its offset first and its size 8 bytes later. Entry 2 is
    // at 0x60, holding offset 0x1234 and size 0x56 at 0x68, and entry 1's offset at 0x50 is 7.
    file.putLong(0x60, 0x1234).putLong(0x68, 0x56).putLong(0x50, 7);
    File elf = tmp.newFile("lib.so");
    Files.write(elf.toPath(), file.array());
    // The header's fields are left at their defaults, and the test expects those to read the table
    // as little-endian.
    ElfFormat.ElfHeaderInfo header = new ElfFormat.ElfHeaderInfo();
    try (ElfReader reader = new ElfReader(elf)) {
      ElfEntry entry = new ElfEntry(reader, header, 0x40, 2);
      assertEquals(0x1234, entry.offset);
      assertEquals(0x56, entry.size);
      assertEquals(7, new ElfEntry(reader, header, 0x40, 1).offset);
    }
  }
}
