// Stand-in for the maker's gallery and statistics servers, which can't be had here. A small HTTP server on
// 127.0.0.1: the gallery port answers action=search from a folder of images and serves their thumbnails and
// full images; the stats port stores the statistics (StatsRequest) and debug-log (dlreq) uploads it gets.
package galleryserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Categories are the subfolders of the image folder, named by category path ("nature", "city/night").
 * A search with a query matches the titles (file names) of every image; pages hold pageSize items and
 * the cursor carries the offset of the next page. An image may have a FILE.properties beside it with
 * author, linkUrl, linkText, description and license (the GalleryProto.License number).
 *
 * <p>Messages are written and read on the wire with the field numbers of GalleryProto: SearchRequest
 * {3 cursor, 4 query, 5 category}, SearchResponse {1 items, 2 cursor}, Cursor {1 hasMore, 2 offset:
 * the server's own field, kept by the client as an unknown field and sent back}, GalleryItem {1 id,
 * 2 title, 3 description, 4 author, 5 linkUrl, 6 linkText, 7 thumbnailUrl, 8 url, 9 license, 10 source,
 * 11 category}.
 */
public final class GalleryServer {
  /** GalleryController's server port. */
  public static final int GALLERY_PORT = 8122;
  /** StatsReporter's and DebugLog's server port. */
  public static final int STATS_PORT = 8112;
  private static final int THUMBNAIL_SIZE = 256;
  private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");

  private final File imageDir;
  private final File uploadDir;
  private final int pageSize;
  private final AtomicInteger uploads = new AtomicInteger();
  private final List<HttpServer> servers = new ArrayList<>();

  public GalleryServer(File imageDir, File uploadDir, int pageSize) {
    this.imageDir = imageDir;
    this.uploadDir = uploadDir;
    this.pageSize = pageSize;
  }

  public static void main(String[] args) throws IOException {
    if (args.length < 2) {
      System.err.println("usage: GalleryServer IMAGE_DIR UPLOAD_DIR [PAGE_SIZE]");
      System.exit(2);
    }
    GalleryServer server = new GalleryServer(new File(args[0]), new File(args[1]),
        args.length > 2 ? Integer.parseInt(args[2]) : 12);
    server.start(GALLERY_PORT, STATS_PORT);
    System.out.println("gallery on http://127.0.0.1:" + GALLERY_PORT + ", stats on http://127.0.0.1:"
        + STATS_PORT + "; images from " + args[0] + ", uploads to " + args[1]);
  }

  public void start(int galleryPort, int statsPort) throws IOException {
    uploadDir.mkdirs();
    HttpServer gallery = HttpServer.create(new InetSocketAddress("127.0.0.1", galleryPort), 0);
    gallery.createContext("/api/gallery", exchange -> handle(exchange, this::search));
    gallery.createContext("/thumb/", exchange -> handle(exchange, this::thumbnail));
    gallery.createContext("/image/", exchange -> handle(exchange, this::image));
    HttpServer stats = HttpServer.create(new InetSocketAddress("127.0.0.1", statsPort), 0);
    stats.createContext("/api/stats", exchange -> handle(exchange, this::store));
    servers.add(gallery);
    servers.add(stats);
    for (HttpServer server : servers) {
      server.start();
    }
  }

  public void stop() {
    for (HttpServer server : servers) {
      server.stop(0);
    }
    servers.clear();
  }

  private interface Handler {
    /** Returns the reply body, or null for 404. */
    byte[] reply(HttpExchange exchange) throws IOException;
  }

  /** A failing handler closes the exchange, so the client sees an I/O error. */
  private static void handle(HttpExchange exchange, Handler handler) throws IOException {
    try {
      byte[] body = handler.reply(exchange);
      exchange.sendResponseHeaders(body == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK,
          body == null || body.length == 0 ? -1 : body.length);
      if (body != null && body.length > 0) {
        exchange.getResponseBody().write(body);
      }
    } finally {
      exchange.close();
    }
  }

  private static String action(HttpExchange exchange) {
    String query = exchange.getRequestURI().getQuery();
    return query != null && query.startsWith("action=") ? query.substring("action=".length()) : "";
  }

  /** Stores the body of a StatsRequest or dlreq as UPLOAD_DIR/ACTION-N.bin; the reply is empty. */
  private byte[] store(HttpExchange exchange) throws IOException {
    String action = action(exchange);
    if (!action.equals("StatsRequest") && !action.equals("dlreq")) {
      return null;
    }
    byte[] body = exchange.getRequestBody().readAllBytes();
    File file = new File(uploadDir, action + "-" + uploads.incrementAndGet() + ".bin");
    Files.write(file.toPath(), body);
    System.out.println("stored " + action + ", " + body.length + " bytes: " + file);
    return new byte[0];
  }

  private byte[] search(HttpExchange exchange) throws IOException {
    if (!action(exchange).equals("search")) {
      return null;
    }
    String query = "";
    String category = "";
    int offset = 0;
    CodedInputStream request = CodedInputStream.newInstance(exchange.getRequestBody().readAllBytes());
    for (int tag; (tag = request.readTag()) != 0; ) {
      switch (WireFormat.getTagFieldNumber(tag)) {
        case 3: offset = readOffset(request.readBytes()); break;
        case 4: query = request.readString(); break;
        case 5: category = request.readString(); break;
        default: request.skipField(tag);
      }
    }
    List<String> found = new ArrayList<>();
    if (!query.trim().isEmpty()) {
      findByTitle(imageDir, "", query.toLowerCase(Locale.ROOT).trim().split("\\s+"), found);
    } else {
      File[] files = resolve(category).listFiles();
      if (files != null) {
        Arrays.sort(files);
        for (File file : files) {
          if (isImage(file)) {
            found.add(category.isEmpty() ? file.getName() : category + "/" + file.getName());
          }
        }
      }
    }
    int end = Math.min(found.size(), offset + pageSize);
    String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    CodedOutputStream response = CodedOutputStream.newInstance(out);
    for (int i = offset; i < end; i++) {
      response.writeBytes(1, item(base, found.get(i)));
    }
    ByteArrayOutputStream cursor = new ByteArrayOutputStream();
    CodedOutputStream cursorOut = CodedOutputStream.newInstance(cursor);
    cursorOut.writeBool(1, end < found.size());
    cursorOut.writeInt32(2, end);
    cursorOut.flush();
    response.writeBytes(2, ByteString.copyFrom(cursor.toByteArray()));
    response.flush();
    return out.toByteArray();
  }

  private static int readOffset(ByteString cursor) throws IOException {
    CodedInputStream in = cursor.newCodedInput();
    int offset = 0;
    for (int tag; (tag = in.readTag()) != 0; ) {
      if (WireFormat.getTagFieldNumber(tag) == 2) {
        offset = in.readInt32();
      } else {
        in.skipField(tag);
      }
    }
    return offset;
  }

  /** Adds the images below dir whose titles hold every word, sorted by path. */
  private static void findByTitle(File dir, String path, String[] words, List<String> found) {
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    Arrays.sort(files);
    for (File file : files) {
      String filePath = path.isEmpty() ? file.getName() : path + "/" + file.getName();
      if (file.isDirectory()) {
        findByTitle(file, filePath, words, found);
      } else if (isImage(file)) {
        String title = title(file.getName()).toLowerCase(Locale.ROOT);
        if (Arrays.stream(words).allMatch(title::contains)) {
          found.add(filePath);
        }
      }
    }
  }

  private ByteString item(String base, String path) throws IOException {
    File file = resolve(path);
    Properties credits = new Properties();
    File creditsFile = new File(file.getPath() + ".properties");
    if (creditsFile.isFile()) {
      try (InputStream in = new FileInputStream(creditsFile)) {
        credits.load(in);
      }
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    out.writeString(1, path);
    out.writeString(2, title(file.getName()));
    writeIfSet(out, 3, credits.getProperty("description"));
    writeIfSet(out, 4, credits.getProperty("author"));
    writeIfSet(out, 5, credits.getProperty("linkUrl"));
    writeIfSet(out, 6, credits.getProperty("linkText"));
    out.writeString(7, base + encode("/thumb/" + path));
    out.writeString(8, base + encode("/image/" + path));
    if (credits.getProperty("license") != null) {
      out.writeEnum(9, Integer.parseInt(credits.getProperty("license").trim()));
    }
    out.writeString(10, "gallery stand-in");
    out.writeString(11, path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "");
    out.flush();
    return ByteString.copyFrom(bytes.toByteArray());
  }

  private static void writeIfSet(CodedOutputStream out, int field, String value) throws IOException {
    if (value != null) {
      out.writeString(field, value);
    }
  }

  private byte[] image(HttpExchange exchange) throws IOException {
    File file = resolve(exchange.getRequestURI().getPath().substring("/image/".length()));
    return isImage(file) ? Files.readAllBytes(file.toPath()) : null;
  }

  /** The image scaled to fit THUMBNAIL_SIZE, as PNG. */
  private byte[] thumbnail(HttpExchange exchange) throws IOException {
    File file = resolve(exchange.getRequestURI().getPath().substring("/thumb/".length()));
    BufferedImage image = isImage(file) ? ImageIO.read(file) : null;
    if (image == null) {
      return null;
    }
    float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(image.getWidth(), image.getHeight()));
    int width = Math.max(1, Math.round(image.getWidth() * scale));
    int height = Math.max(1, Math.round(image.getHeight() * scale));
    BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = thumb.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g.drawImage(image, 0, 0, width, height, null);
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(thumb, "png", out);
    return out.toByteArray();
  }

  /** A path below the image folder; one that leads out of it names nothing. */
  private File resolve(String path) throws IOException {
    File file = new File(imageDir, path).getCanonicalFile();
    return file.toPath().startsWith(imageDir.getCanonicalFile().toPath()) ? file : new File("");
  }

  private static boolean isImage(File file) {
    String name = file.getName();
    return file.isFile()
        && IMAGE_TYPES.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
  }

  /** "blue_sky-2.jpg" gives "blue sky 2". */
  static String title(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return (dot > 0 ? fileName.substring(0, dot) : fileName).replaceAll("[_-]+", " ").trim();
  }

  private static String encode(String path) {
    try {
      return new URI(null, null, path, null).toASCIIString();
    } catch (URISyntaxException e) {
      throw new IllegalArgumentException(path, e);
    }
  }
}
