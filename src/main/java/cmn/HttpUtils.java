package cmn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class HttpUtils {

  private HttpUtils() {
  }

  /** Copies an http(s) URL, or a local file path, into the file. */
  public static void download(String url, File file) throws IOException {
    InputStream in = open(url);
    try {
      OutputStream out = new FileOutputStream(file);
      try {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
          out.write(buffer, 0, n);
        }
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
  }

  /** A URL (http, https, file) or else a local path. */
  static InputStream open(String url) throws IOException {
    return url.contains("://") ? new URL(url).openStream() : new FileInputStream(url);
  }
}
