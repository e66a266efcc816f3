package examples;

import android.app.Application;
import com.melviria.elf.ElfEntry;
import com.melviria.elf.ElfFormat;
import com.melviria.elf.ElfReader;
import com.melviria.extract.NativeLibExtractor;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example (not a test): copies lib/&lt;abi&gt;/libdemo.so out of an APK-like zip for the first ABI
 * it holds, then reads entry 1 of the 16-byte table at 0x40 of the copied file.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeLibExample {

  public static void main(String[] args) {
    System.exit(new JUnitCore().run(NativeLibExample.class).wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    File dir = Files.createTempDirectory("native-lib-example").toFile();
    // A little-endian ELF file whose table entry 1 (at 0x50) holds offset 0x1000 and size 0x200.
    ByteBuffer lib = ByteBuffer.allocate(0x80).order(ByteOrder.LITTLE_ENDIAN);
    lib.put(new byte[] {0x7f, 'E', 'L', 'F', 2, 1}).putLong(0x50, 0x1000).putLong(0x58, 0x200);
    File apk = new File(dir, "app.apk");
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
      zip.putNextEntry(new ZipEntry("lib/x86_64/libdemo.so"));
      zip.write(lib.array());
    }
    Application app = RuntimeEnvironment.getApplication();
    app.getApplicationInfo().sourceDir = apk.getPath();

    File copy = new File(dir, "libdemo.so");
    new NativeLibExtractor().extractLibrary(app, new String[] {"arm64-v8a", "x86_64"}, "libdemo.so", copy);

    ElfFormat.ElfHeaderInfo header = new ElfFormat.ElfHeaderInfo();
    header.bigEndian = Files.readAllBytes(copy.toPath())[5] == 2; // EI_DATA: 1 little, 2 big endian
    try (ElfReader reader = new ElfReader(copy)) {
      ElfEntry entry = new ElfEntry(reader, header, 0x40, 1);
      System.out.printf("%s (%d bytes): entry 1 offset 0x%x size 0x%x%n",
          copy.getName(), copy.length(), entry.offset, entry.size);
    }
  }
}
