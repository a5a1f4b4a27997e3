package stubs.shadows;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stands in for the camera, a device: its memory card is a folder served over HTTP on 127.0.0.1
 * (an ephemeral port), and it keeps its settings in memory. Point the app's camera address
 * setting at {@link #getAddress()}. Requests:
 * GET /card/ lists the card, one "name TAB size TAB modified-seconds" line per file;
 * GET /card/NAME sends a file (from N on, if a "Range: bytes=N-" header asks), DELETE /card/NAME
 * deletes it, POST /card/ snaps a new photo and answers its name; GET /info answers the settings
 * as properties, POST /info changes the properties sent and answers them all; GET /news waits up
 * to a second for photos taken with the camera's own button and answers their names, one a line.
 */
public class CameraCard implements Closeable {
    private final File mFolder;
    private final Properties mSettings = new Properties();
    private final List<String> mNews = new ArrayList<>();
    private final HttpServer mServer;

    public CameraCard(File folder) throws IOException {
        mFolder = folder;
        folder.mkdirs();
        mSettings.setProperty("id", "3F2504E0");
        mSettings.setProperty("name", "Dash Cam");
        mSettings.setProperty("ssid", "DashCam-3F25");
        mSettings.setProperty("password", "12345678");
        mSettings.setProperty("firmware", "250");
        mSettings.setProperty("partNumber", "006-B0000-00");
        mSettings.setProperty("videoLength", "60");
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "camera-card");
            thread.setDaemon(true);
            return thread;
        }));
        mServer.start();
    }

    /** host:port of the camera. */
    public String getAddress() {
        return "127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** One of the camera's settings. */
    public synchronized String get(String key) {
        return mSettings.getProperty(key);
    }

    /** Changes one of the camera's settings, as another phone would. */
    public synchronized void set(String key, String value) {
        mSettings.setProperty(key, value);
    }

    /** The camera's own photo button: a new photo on the card, told to the phone; answers its name. */
    public synchronized String takePhoto() throws IOException {
        String name = snap();
        mNews.add(name);
        notifyAll();
        return name;
    }

    private String snap() throws IOException {
        String name = "PHOTO" + System.currentTimeMillis() + ".JPG";
        writePhoto(new File(mFolder, name), Color.ORANGE);
        return name;
    }

    @Override
    public void close() {
        mServer.stop(0);
    }

    /** Writes a small JPEG photo of one colour. */
    public static void writePhoto(File file, Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 48);
        graphics.dispose();
        ImageIO.write(image, "jpg", file);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body = new byte[0];
        int code = 200;
        synchronized (this) {
            if (path.equals("/info")) {
                if (method.equals("POST")) {
                    Properties changes = new Properties();
                    changes.load(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
                    mSettings.putAll(changes);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                mSettings.store(out, null);
                body = out.toByteArray();
            } else if (path.equals("/news")) {
                try {
                    if (mNews.isEmpty()) {
                        wait(1000);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                body = String.join("\n", mNews).getBytes(StandardCharsets.UTF_8);
                mNews.clear();
            } else if (path.equals("/card/") && method.equals("POST")) {
                body = snap().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/card/")) {
                StringBuilder listing = new StringBuilder();
                File[] files = mFolder.listFiles(File::isFile);
                Arrays.sort(files);
                for (File file : files) {
                    listing.append(file.getName()).append('\t').append(file.length()).append('\t')
                            .append(file.lastModified() / 1000).append('\n');
                }
                body = listing.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/card/") && new File(mFolder, path.substring(6)).isFile()) {
                File file = new File(mFolder, path.substring(6));
                if (method.equals("DELETE")) {
                    Files.delete(file.toPath());
                } else {
                    body = Files.readAllBytes(file.toPath());
                    String range = exchange.getRequestHeaders().getFirst("Range"); // "bytes=N-": the rest from N
                    if (range != null) {
                        int from = Integer.parseInt(range.replaceAll("\\D", ""));
                        code = from < body.length ? 206 : 416;
                        exchange.getResponseHeaders().set("Content-Range", code == 206
                                ? "bytes " + from + "-" + (body.length - 1) + "/" + body.length : "bytes */" + body.length);
                        body = Arrays.copyOfRange(body, Math.min(from, body.length), body.length);
                    }
                }
            } else {
                code = 404;
            }
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
