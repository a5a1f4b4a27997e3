/*
 * Tests a resuming file downloader and a plain HTTP request class against a JDK HttpServer bound
 * to loopback on a free port. The /clip.mp4 handler serves a fixed 200,000-byte random body and
 * reads the start of a Range header. It replies 206 from that byte, or 416 past the end, and
 * records every Range it saw. Flags let a test make it ignore Range or hold back the second half
 * of the body until a latch is released. /echo returns the request body with status 201 and the
 * method in a header. Each test starts work, then polls a recording callback while draining
 * Robolectric's main looper.
 */
package com.garmin.android.lib.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garmin.android.lib.base.AsyncTaskHelper;
import com.garmin.android.lib.network.HttpFileDownloaderDelegateIntf.ErrorType;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** HttpFileDownloader and HttpRequest against a server on 127.0.0.1 that honours Range. */
@RunWith(RobolectricTestRunner.class)
public class HttpFileDownloaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The served body; the download assertions compare the written file with it byte for byte.
     */
    private final byte[] content = new byte[200_000];
    /**
     * Range header of each /clip.mp4 request in arrival order, null when absent or ignored;
     * appended on the server's thread and read by the test.
     */
    private final List<String> ranges = new ArrayList<>();
    /**
     * A count of one means a single countDown frees every stalled handler, whether from a test or
     * from stop().
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Volatile because the test thread sets it and the server's handler thread reads it.
     */
    private volatile boolean stall;
    private volatile boolean ignoreRange;
    private HttpServer server;
    private String url;

    /** Records what the downloader tells its delegate. */
    static class Delegate implements HttpFileDownloaderDelegateIntf {
        String completedPath;
        ErrorType failure;
        double progress;

        public void downloadCompleted(String uri, String path) { completedPath = path; }
        public void downloadFailed(String uri, ErrorType type, String description) { failure = type; }
        public void downloadProgressChanged(String uri, double p) { progress = p; }
    }

    @Before
    public void serve() throws Exception {
        // The fixed seed gives the same bytes on every run.
        new Random(7).nextBytes(content);
        AsyncTaskHelper.init();
        // Port 0 lets the system pick a free port, read back when the base url is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", ex -> {
            // With ignoreRange the header counts as absent, so even a resume request gets a full
            // 200 reply.
            String range = ignoreRange ? null : ex.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Every non-digit is stripped, so "bytes=1000-" becomes 1000.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // At or past the end, e.g. from 200000, the reply is 416 with the total size and no
            // body.
            if (from >= content.length) {
                ex.getResponseHeaders().add("Content-Range", "bytes */" + content.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            if (range != null) {
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
            }
            // The length is what remains, e.g. a start of 1000 gives 206 with 199,000 bytes.
            ex.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                // From 0, half is 100000, so a stalled client has seen progress 0.5, which is why
                // the pause and cancel tests wait for 0.4.
                int half = from + (content.length - from) / 2;
                out.write(content, from, half - from);
                out.flush();
                if (stall) {
                    // await returns after 10 s even unreleased, and the second half is then sent
                    // anyway.
                    release.await(10, TimeUnit.SECONDS);
                }
                out.write(content, half, content.length - half);
            } catch (Exception ignored) {
                // the client went away
            }
        });
        server.createContext("/echo", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            ex.getResponseHeaders().add("X-Method", ex.getRequestMethod());
            ex.sendResponseHeaders(201, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // Releasing first frees any handler still stalled; stop(0) does not wait for open
        // exchanges.
        release.countDown();
        server.stop(0);
    }

    /**
     * Polls for up to 10 s of wall time, each round running queued main-looper work and then
     * sleeping 10 ms; fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void resumesFromPartialFileAndFindsCompleteFileDone() throws Exception {
        File file = new File(tmp.getRoot(), "media/clip.mp4");
        file.getParentFile().mkdirs();
        // The first 1000 bytes already sit at the target path, so the resume should ask from byte
        // 1000.
        Files.write(file.toPath(), java.util.Arrays.copyOf(content, 1000));

        Delegate delegate = new Delegate();
        HttpFileDownloader downloader = new HttpFileDownloader("clip", url + "/clip.mp4", file.getPath());
        downloader.start(delegate);
        waitFor(() -> delegate.completedPath != null);
        assertEquals("bytes=1000-", ranges.get(0));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertTrue(delegate.progress > 0.99);
        assertEquals(HttpFileDownloaderIntf.DownloaderStatus.eComplete, downloader.getStatus());

        // Starting over on the finished file: the server answers 416 with the full size.
        Delegate again = new Delegate();
        new HttpFileDownloader("clip", url + "/clip.mp4", file.getPath()).start(again);
        // Waiting on either outcome makes a failure end the wait, so the next assertion reports it
        // instead of timing out.
        waitFor(() -> again.completedPath != null || again.failure != null);
        assertEquals(file.getPath(), again.completedPath);
    }

    @Test
    public void aServerThatIgnoresTheRangeGivesTheWholeFileOnce() throws Exception {
        // The server then sends a full 200 body although 1000 bytes exist; the file must equal the
        // body, not prefix plus body.
        ignoreRange = true;
        File file = new File(tmp.getRoot(), "clip.mp4");
        Files.write(file.toPath(), java.util.Arrays.copyOf(content, 1000));
        Delegate delegate = new Delegate();
        new HttpFileDownloader("clip", url + "/clip.mp4", file.getPath()).start(delegate);
        waitFor(() -> delegate.completedPath != null);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void pausedDownloadStartsAgainWhereItStopped() throws Exception {
        stall = true;
        File file = new File(tmp.getRoot(), "clip.mp4");
        // Holds the partial data during the download and must be gone once it completes.
        File temp = new File(file.getPath() + ".temp");
        Delegate first = new Delegate();
        HttpFileDownloader downloader = new HttpFileDownloader("clip", url + "/clip.mp4", file.getPath());
        downloader.start(first);
        // Reached once the first half arrives and the server stalls.
        waitFor(() -> first.progress >= 0.4);
        downloader.pause();
        waitFor(() -> first.failure != null);
        assertEquals(ErrorType.eCanceled, first.failure);
        // Cleared before the release so the resumed request is served without stalling.
        stall = false;
        release.countDown();
        Thread.sleep(300); // the cancelled call's thread lets go of the temp file
        assertTrue(temp.length() > 0);

        Delegate second = new Delegate();
        downloader.start(second);
        waitFor(() -> second.completedPath != null || second.failure != null);
        // The second request carried a Range, so the download went on from the temp file.
        assertTrue(ranges.get(1).startsWith("bytes="));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertFalse(temp.exists());
    }

    /**
     * Unlike pause, cancel must leave neither the temp file nor the target and return the
     * downloader to eIdle.
     */
    @Test
    public void cancelledDownloadLeavesNothing() throws Exception {
        stall = true;
        File file = new File(tmp.getRoot(), "clip.mp4");
        Delegate delegate = new Delegate();
        HttpFileDownloader downloader = new HttpFileDownloader("clip", url + "/clip.mp4", file.getPath());
        downloader.start(delegate);
        waitFor(() -> delegate.progress >= 0.4);
        downloader.cancel();
        waitFor(() -> delegate.failure != null);
        release.countDown();
        Thread.sleep(300);
        assertEquals(ErrorType.eCanceled, delegate.failure);
        assertEquals(HttpFileDownloaderIntf.DownloaderStatus.eIdle, downloader.getStatus());
        assertFalse(new File(file.getPath() + ".temp").exists());
        assertFalse(file.exists());
        assertNull(delegate.completedPath);
    }

    @Test
    public void requestsDeliverStatusHeadersAndBodyOrFailure() throws Exception {
        HttpRequest post = new HttpRequest("p", url + "/echo", HttpRequest.HttpMethod.ePost, "hello camera");
        post.setHeaderField("Content-Type", "text/plain");
        HttpResponse sync = post.sendSynchronously(5000);
        assertEquals(201, sync.getStatusCode());
        assertEquals("hello camera", new String(sync.getData(), StandardCharsets.UTF_8));
        // The reply carries at least the X-Method header added by /echo.
        assertFalse(sync.getHeaders().isEmpty());

        final HttpResponse[] received = new HttpResponse[1];
        final String[] failed = new String[1];
        AsyncHttpRequestDelegateIntf callback = new AsyncHttpRequestDelegateIntf() {
            public void responseReceived(String id, HttpResponse response) { received[0] = response; }
            public void requestFailed(String id, ErrorType type, String description) { failed[0] = id; }
        };
        new HttpRequest("put", url + "/echo", HttpRequest.HttpMethod.ePut, "abc".getBytes()).sendAsynchronously(callback, 5000);
        waitFor(() -> received[0] != null);
        assertEquals("abc", new String(received[0].getData(), StandardCharsets.UTF_8));

        // With the server stopped, the synchronous call still returns a response with status 404,
        // while the asynchronous one reports requestFailed with its id.
        server.stop(0);
        assertEquals(404, new HttpRequest("g", url + "/echo", HttpRequest.HttpMethod.eGet, "").sendSynchronously(2000).getStatusCode());
        new HttpRequest("g", url + "/echo", HttpRequest.HttpMethod.eGet, "").sendAsynchronously(callback, 2000);
        waitFor(() -> failed[0] != null);
        assertEquals("g", failed[0]);
    }
}
