package com.melviria.elf;

/**
 * Parts of an ELF file.
 */
public final class ElfFormat {

    private ElfFormat() {
    }

    /** The byte order given by the header's e_ident[EI_DATA]. */
    public static class ElfHeaderInfo {
        public boolean bigEndian;
    }

    /** An entry of a table in the file: where its data is and how long it is. */
    public abstract static class TableEntry {
        public long offset;
        public long size;
    }
}
