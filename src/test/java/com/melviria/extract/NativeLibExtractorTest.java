/*
 * Exercises NativeLibExtractor under Robolectric, with a small zip set as the application's APK
 * path. One test checks that the extractor walks the caller's ABI list in order and copies the
 * first lib/<abi>/ entry that the zip holds, leaving an executable file. The other checks the
 * exception thrown for a library no listed ABI provides, and that NativeLibLoader.load returns
 * without throwing for that same case.
 */
package com.melviria.extract;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeLibExtractorTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** Points the app's APK path at a zip holding each abi's lib/<abi>/libfx.so with the abi as content. */
  private Application appWithApk(String... abis) throws Exception {
    File apk = tmp.newFile("app.apk");
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
      for (String abi : abis) {
        zip.putNextEntry(new ZipEntry("lib/" + abi + "/libfx.so"));
        zip.write(abi.getBytes("UTF-8"));
      }
    }
    Application app = RuntimeEnvironment.getApplication();
    app.getApplicationInfo().sourceDir = apk.getPath();
    return app;
  }

  @Test
  public void extractsTheFirstSupportedAbiPresent() throws Exception {
    // x86 comes first in the zip, but armeabi-v7a comes earlier in the requested list, so its
    // content is expected: the choice follows the ABI array, not the zip order.
    Application app = appWithApk("x86", "armeabi-v7a");
    File dest = new File(tmp.getRoot(), "libfx.so");
    new NativeLibExtractor().extractLibrary(app, new String[] {"arm64-v8a", "armeabi-v7a", "x86"}, "libfx.so", dest);
    assertArrayEquals("armeabi-v7a".getBytes("UTF-8"), Files.readAllBytes(dest.toPath()));
    // The extracted copy must be executable as well as hold the right bytes.
    assertEquals(true, dest.canExecute());
  }

  @Test
  public void missingLibraryThrowsButTheLoaderOnlyReportsIt() throws Exception {
    Application app = appWithApk("mips");
    try {
      new NativeLibExtractor().extractLibrary(app, new String[] {"x86", "arm64-v8a"}, "libfx.so",
          new File(tmp.getRoot(), "libfx.so"));
      fail();
    } catch (MissingLibException e) {
      // The message is the entry path for arm64-v8a, the last ABI in the requested list.
      assertEquals("lib/arm64-v8a/libfx.so", e.getMessage());
    }
    // NativeLibLoader.load meets the same missing library, and any exception it threw would fail
    // the test.
    NativeLibLoader.load(app, "fx");
  }
}
