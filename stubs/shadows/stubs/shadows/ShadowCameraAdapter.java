/*
 * Replaces the camera adapter's native methods under Robolectric, keeping per-handle state in a
 * NativeRecords record: the connected camera's id and last settings, set by connect and read by
 * the descriptor and status queries, plus maps of running downloads by token and of tokens by
 * destination. Settings travel to and from the camera's /info path as java.util.Properties text,
 * and any non-200 answer, IO error or unparsable reply becomes null, which commands turn into
 * their failed event. Listing writes Photo, RawMovie and RawMovieSet records into
 * ShadowMediaItemDatabase and then drops the camera's entries it no longer saw. While a camera
 * stays active, a daemon thread polls its /news path.
 */
package stubs.shadows;

import android.os.Handler;
import android.os.Looper;

import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.EventBridge;
import com.garmin.android.lib.base.FileSystem;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.camera.CameraAdapter;
import com.garmin.android.lib.camera.CameraAdapterRequestResult;
import com.garmin.android.lib.camera.CameraDescriptor;
import com.garmin.android.lib.camera.CameraPeriodicStatus;
import com.garmin.android.lib.camera.events.CameraAdapterActivePhoneRqCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraAdapterCheckWifiPwdCommandFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterCheckWifiPwdCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraAdapterCommandFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadProgressEvent;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadSucceededEvent;
import com.garmin.android.lib.camera.events.CameraAdapterFormatUnitCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraAdapterPrimaryPhoneRqCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraAdapterSendWifiCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraConnectedEvent;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;
import com.garmin.android.lib.camera.events.CameraDownloadImageEvent;
import com.garmin.android.lib.camera.events.CameraInitSuccessEvent;
import com.garmin.android.lib.camera.events.CameraMediaListCommandFailedEvent;
import com.garmin.android.lib.camera.events.CameraMediaListCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraNeedFormatEvent;
import com.garmin.android.lib.camera.events.CameraCommandEvent;
import com.garmin.android.lib.camera.events.CameraSnapDownloadImageEvent;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;
import com.garmin.android.lib.network.HttpFileDownloader;
import com.garmin.android.lib.network.HttpFileDownloaderDelegateIntf;
import com.garmin.android.lib.network.HttpRequest;
import com.garmin.android.lib.network.HttpResponse;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.RawMovieIntf;
import com.googlecode.mp4parser.MemoryDataSourceImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the native core's camera protocol. The camera is a CameraCard: the one camera is
 * at the address of the camera address setting (SettingsManager), reached over HTTP. Work runs on
 * the main looper and its outcome is posted through EventBridge, as native code does: the camera
 * connects on addCamera or wifiChanged (and its card is listed), tells its status on connect and
 * after each listing, and tells of a photo taken with its own button; each command returns its
 * token and posts its succeeded or failed event, the card is listed into the app's media database,
 * and downloads run through HttpFileDownloader, one at a time per file.
 */
@Implements(CameraAdapter.class)
public class ShadowCameraAdapter {
    private static final int TIMEOUT_MS = 3000;

    @Implementation
    protected static long create() {
        return NativeRecords.create("CameraAdapter", "downloads", new ConcurrentHashMap<String, HttpFileDownloader>(),
                "files", new ConcurrentHashMap<String, String>());
    }

    @Implementation
    protected static void destroy(long handle) {
        NativeRecords.destroy(handle);
    }

    private static String address() {
        return "http://" + SettingsManager.getCcamIpAddress(RuntimeEnvironment.getApplication());
    }

    /** Asks the camera's card: its listing (name ""), a file on it, or a new photo (POST). */
    private static HttpResponse card(HttpRequest.HttpMethod method, String name) {
        return new HttpRequest(null, address() + "/card/" + name, method, "").sendSynchronously(TIMEOUT_MS);
    }

    private static void later(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /** The camera's settings, or null when it doesn't answer. */
    static Properties info() {
        return request("GET", "/info", null);
    }

    /** A number the camera tells, or null when it doesn't. */
    static Double number(Properties info, String key) {
        return info == null || info.getProperty(key) == null ? null : Double.valueOf(info.getProperty(key));
    }

    private static Properties request(String method, String path, Properties changes) {
        try {
            StringWriter text = new StringWriter();
            if (changes != null) {
                changes.store(text, null);
            }
            HttpRequest request = new HttpRequest(null, address() + path,
                    method.equals("POST") ? HttpRequest.HttpMethod.ePost : HttpRequest.HttpMethod.eGet, text.toString());
            HttpResponse response = request.sendSynchronously(TIMEOUT_MS);
            if (response.getStatusCode() != 200) {
                return null;
            }
            Properties answer = new Properties();
            answer.load(new ByteArrayInputStream(response.getData()));
            return answer;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Properties change(String... keyValues) {
        Properties changes = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            changes.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return request("POST", "/info", changes);
    }

    private static void connect(long h) {
        later(() -> {
            Properties info = change("activePhone", Guid.getDeviceGuid());
            String connectedId = NativeRecords.value(h, "cameraId", null);
            if (info == null && connectedId != null) {
                NativeRecords.set(h, "cameraId", null);
                EventBridge.fireEvent(new CameraDisconnectedEvent(connectedId));
            } else if (info != null && connectedId == null) {
                NativeRecords.set(h, "cameraId", info.getProperty("id"));
                NativeRecords.set(h, "info", info);
                EventBridge.fireEvent(new CameraConnectedEvent(info.getProperty("id")));
                // a camera that has a primary phone takes the phone on
                if (!info.getProperty("primaryPhone", "").isEmpty()) {
                    EventBridge.fireEvent(new CameraInitSuccessEvent(info.getProperty("id")));
                }
                if (!info.getProperty("needFormat", "0").equals("0")) {
                    EventBridge.fireEvent(new CameraNeedFormatEvent(info.getProperty("id")));
                }
                EventBridge.fireEvent(new CameraStatusReceivedEvent(info.getProperty("id")));
                listen(h, info.getProperty("id"));
                refreshMediaListing(h, info.getProperty("id"));
            }
        });
    }

    /**
     * Hears, while the camera stays connected, what it tells on its own: a photo taken with its
     * button, for the app to download.
     */
    private static void listen(long h, String cameraId) {
        String camera = address();
        Thread listener = new Thread(() -> {
            HttpResponse news;
            while (cameraId.equals(getActiveCameraId(h)) && (news = new HttpRequest(null, camera + "/news",
                    HttpRequest.HttpMethod.eGet, "").sendSynchronously(TIMEOUT_MS)).getStatusCode() == 200) {
                for (String name : new String(news.getData(), StandardCharsets.UTF_8).split("\n")) {
                    if (!name.isEmpty()) {
                        later(() -> EventBridge.fireEvent(new CameraDownloadImageEvent(camera + "/card/" + name)));
                    }
                }
            }
        }, "camera-news");
        listener.setDaemon(true);
        listener.start();
    }

    @Implementation
    protected static void addCamera(long nativeHandle, String cameraId) {
        connect(nativeHandle);
    }

    @Implementation
    protected static void wifiChanged(long nativeHandle) {
        connect(nativeHandle);
    }

    @Implementation
    protected static String getActiveCameraId(long nativeHandle) {
        return NativeRecords.value(nativeHandle, "cameraId", null);
    }

    @Implementation
    protected static boolean hasConnectedCameras(long nativeHandle) {
        return getActiveCameraId(nativeHandle) != null;
    }

    @Implementation
    protected static CameraDescriptor getCameraDescriptor(long nativeHandle, String cameraId) {
        Properties info = NativeRecords.value(nativeHandle, "info", null);
        if (info == null || !info.getProperty("id").equals(cameraId)) {
            return null;
        }
        return new CameraDescriptor(cameraId, info.getProperty("ssid"), info.getProperty("name"),
                SettingsManager.getCcamIpAddress(RuntimeEnvironment.getApplication()),
                Integer.parseInt(info.getProperty("firmware")), info.getProperty("partNumber"));
    }

    @Implementation
    protected static CameraDescriptor[] getConnectedCameras(long nativeHandle) {
        CameraDescriptor camera = getCameraDescriptor(nativeHandle, getActiveCameraId(nativeHandle));
        return camera == null ? new CameraDescriptor[0] : new CameraDescriptor[] {camera};
    }

    @Implementation
    protected static CameraPeriodicStatus getCameraPeriodicStatus(long nativeHandle, String cameraId) {
        Properties info = getCameraDescriptor(nativeHandle, cameraId) == null ? null : info();
        if (info == null) {
            return null;
        }
        return new CameraPeriodicStatus(number(info, "latitude"), number(info, "longitude"),
                info.getProperty("activePhone", ""), Integer.parseInt(info.getProperty("connections", "1")),
                info.getProperty("primaryPhone", ""), number(info, "speed"),
                Integer.parseInt(info.getProperty("needFormat", "0")));
    }

    @Implementation
    protected static int getSaveVideoDuration(long nativeHandle, String cameraId) {
        Properties info = info();
        return info == null ? 0 : Integer.parseInt(info.getProperty("videoLength"));
    }

    /** Lists the card of the camera at the address into the app's media database: its videos as raw movies, its photos. */
    @Implementation
    protected static void refreshMediaListing(long nativeHandle, String cameraId) {
        later(() -> {
            Properties info = info();
            String id = info == null ? null : info.getProperty("id");
            HttpResponse response = card(HttpRequest.HttpMethod.eGet, "");
            if (id == null || response.getStatusCode() != 200) {
                EventBridge.fireEvent(new CameraMediaListCommandFailedEvent());
                return;
            }
            long db = ShadowCcamIocContainer.database();
            List<String> names = new ArrayList<>();
            List<Object[]> clips = new ArrayList<>();
            for (String line : new String(response.getData(), StandardCharsets.UTF_8).split("\n")) {
                String[] fields = line.split("\t");
                if (fields.length < 3) {
                    continue;
                }
                String name = fields[0];
                names.add(name);
                String url = address() + "/card/" + name;
                long created = Long.parseLong(fields[2]);
                long item;
                if (name.toUpperCase().endsWith(".JPG")) {
                    writeThumbnail(url, FilePathUtils.getPhotoThumbnailPath(name));
                    item = NativeRecords.create("Photo", "id", name, "deviceId", id, "deviceItemId", name, "name", name,
                            "creationDate", created, "url", url, "path", FilePathUtils.getPhotoFilePath(name),
                            "thumbnailPath", FilePathUtils.getPhotoThumbnailPath(name));
                } else {
                    item = NativeRecords.create("RawMovie", "id", name, "deviceId", id, "deviceItemId", name,
                            "name", name, "creationDate", created, "fullResMoviePath", url,
                            "thumbnailPath", FilePathUtils.getRawMovieThumbnailFilePath(name));
                    NativeRecords.set(item, "videoType", videoType(name));
                    clips.add(new Object[] {created, name});
                    // the native core measures each movie once, from its MP4, and makes its thumbnail
                    Object duration = ShadowMediaItemDatabase.items(db).getOrDefault(name, Map.of()).get("duration");
                    if (duration == null) {
                        duration = Mp4Files.duration(new MemoryDataSourceImpl(card(HttpRequest.HttpMethod.eGet, name).getData()));
                        ShadowThumbnailUtils.createMainThumbnailNative(url, FilePathUtils.getRawMovieThumbnailFilePath(name));
                    }
                    NativeRecords.set(item, "duration", duration);
                }
                NativeRecords.set(item, "size", Long.parseLong(fields[1]));
                // the camera tags what it records with where it is
                if (number(info, "latitude") != null) {
                    NativeRecords.set(item, "latitude", number(info, "latitude"));
                    NativeRecords.set(item, "longitude", number(info, "longitude"));
                }
                ShadowMediaItemDatabase.put(db, NativeRecords.get(item));
                NativeRecords.destroy(item);
            }
            // clips recorded one after the other, at most a clip length apart, are one session
            clips.sort((a, b) -> Long.compare((Long) a[0], (Long) b[0]));
            int length = Integer.parseInt(info.getProperty("videoLength"));
            for (int first = 0, next = 1; first < clips.size(); first = next++) {
                List<String> session = new ArrayList<>(List.of((String) clips.get(first)[1]));
                while (next < clips.size() && (Long) clips.get(next)[0] - (Long) clips.get(next - 1)[0] <= length) {
                    session.add((String) clips.get(next++)[1]);
                }
                if (session.size() > 1) {
                    String set = "SESSION_" + session.get(0);
                    names.add(set);
                    long item = NativeRecords.create("RawMovieSet", "id", set, "deviceId", id, "deviceItemId", set,
                            "name", set, "creationDate", clips.get(first)[0], "rawMovieIds", session,
                            "thumbnailPath", FilePathUtils.getRawMovieThumbnailFilePath(session.get(0)));
                    ShadowMediaItemDatabase.put(db, NativeRecords.get(item));
                    NativeRecords.destroy(item);
                }
            }
            ShadowMediaItemDatabase.removeDeviceItems(db, id, names);
            EventBridge.fireEvent(new CameraMediaListCommandSucceededEvent());
            // the camera connected tells its status after each listing
            if (id.equals(getActiveCameraId(nativeHandle))) {
                EventBridge.fireEvent(new CameraStatusReceivedEvent(id));
            }
        });
    }

    /** A clip's video type, told by its file name as the app reads it (LocalMediaUtils). */
    private static int videoType(String name) {
        return (name.contains("_i") ? RawMovieIntf.VideoType.INCIDENT
                : name.contains("_s") ? RawMovieIntf.VideoType.SAVED : RawMovieIntf.VideoType.NORMAL).ordinal();
    }

    /** A photo on the card is small: it is its own thumbnail. */
    private static void writeThumbnail(String url, String path) {
        File thumbnail = new File(path);
        if (thumbnail.exists()) {
            return;
        }
        HttpResponse response = new HttpRequest(null, url, HttpRequest.HttpMethod.eGet, "").sendSynchronously(TIMEOUT_MS);
        if (response.getStatusCode() == 200) {
            thumbnail.getParentFile().mkdirs();
            try {
                Files.write(thumbnail.toPath(), response.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists the media files on the phone (the user documents folder) that the database doesn't
     * hold yet: photos and raw movies of no camera, measured; a photo is its own thumbnail and url.
     */
    @Implementation
    protected static void refreshLocalMediaListing(long nativeHandle) {
        long db = ShadowCcamIocContainer.database();
        File[] files = new File(FileSystem.getUserDocumentsPath()).listFiles(File::isFile);
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            boolean photo = name.toUpperCase().endsWith(".JPG");
            if (ShadowMediaItemDatabase.items(db).containsKey(name) || !(photo || name.toUpperCase().endsWith(".MP4"))) {
                continue;
            }
            long item = NativeRecords.create(photo ? "Photo" : "RawMovie", "id", name, "deviceItemId", name, "name", name,
                    "creationDate", file.lastModified() / 1000, photo ? "path" : "fullResMoviePath", file.getPath(),
                    "thumbnailPath", photo ? file.getPath() : FilePathUtils.getRawMovieThumbnailFilePath(name));
            if (photo) {
                NativeRecords.set(item, "url", file.getPath());
            } else {
                NativeRecords.set(item, "videoType", videoType(name));
                NativeRecords.set(item, "duration", Mp4Files.duration(file.getPath()));
                ShadowThumbnailUtils.createMainThumbnailNative(file.getPath(), FilePathUtils.getRawMovieThumbnailFilePath(name));
            }
            ShadowMediaItemDatabase.put(db, NativeRecords.get(item));
            NativeRecords.destroy(item);
        }
    }

    /**
     * Downloads the url to the destination, posting progress and the outcome under its token. A file
     * is downloaded once at a time: a request for a file already downloading shares its token.
     */
    private static CameraAdapterRequestResult download(long h, String cameraId, String url, String destination) {
        String token = Guid.createGuid();
        Map<String, String> files = NativeRecords.value(h, "files", new ConcurrentHashMap<>());
        String running = files.putIfAbsent(destination, token);
        if (running != null) {
            return new CameraAdapterRequestResult(running, true);
        }
        HttpFileDownloader downloader = new HttpFileDownloader(token, url, destination);
        Map<String, HttpFileDownloader> downloads = NativeRecords.value(h, "downloads", new ConcurrentHashMap<>());
        downloads.put(token, downloader);
        downloader.start(new HttpFileDownloaderDelegateIntf() {
            @Override
            public void downloadCompleted(String theURI, String theFilePath) {
                downloads.remove(token);
                files.remove(destination);
                EventBridge.fireEvent(new CameraAdapterDownloadSucceededEvent(cameraId, token, theFilePath, url));
            }

            @Override
            public void downloadFailed(String theURI, ErrorType theErrorType, String theErrorDescription) {
                downloads.remove(token);
                files.remove(destination);
                EventBridge.fireEvent(new CameraAdapterDownloadFailedEvent(cameraId, token, destination, url));
            }

            @Override
            public void downloadProgressChanged(String theURI, double theProgress) {
                EventBridge.fireEvent(new CameraAdapterDownloadProgressEvent(cameraId, token, (int) (theProgress * 100),
                        destination, url));
            }
        });
        return new CameraAdapterRequestResult(token, true);
    }

    @Implementation
    protected static CameraAdapterRequestResult downloadThumbnail(long h, String cameraId, String filename, String destination) {
        return download(h, cameraId, address() + "/card/" + filename, destination);
    }

    @Implementation
    protected static CameraAdapterRequestResult downloadPreview(long h, String cameraId, String filename, String destination) {
        return download(h, cameraId, address() + "/card/" + filename, destination);
    }

    @Implementation
    protected static CameraAdapterRequestResult downloadRawMovie(long h, String cameraId, String filename, String destination) {
        return download(h, cameraId, address() + "/card/" + filename, destination);
    }

    @Implementation
    protected static CameraAdapterRequestResult downloadPreviewByUrl(long h, String cameraId, String thumbnailURL,
            String destination, boolean shouldExpand) {
        return download(h, cameraId, thumbnailURL, destination);
    }

    @Implementation
    protected static CameraAdapterRequestResult downloadRawMovieByUrl(long h, String cameraId, String mp4Url, String destination) {
        return download(h, cameraId, mp4Url, destination);
    }

    @Implementation
    protected static void cancelFileDownloaderWithId(long h, String fileDownloaderId) {
        Map<String, HttpFileDownloader> downloads = NativeRecords.value(h, "downloads", new ConcurrentHashMap<>());
        HttpFileDownloader downloader = downloads.remove(fileDownloaderId);
        NativeRecords.value(h, "files", new ConcurrentHashMap<String, String>()).values().remove(fileDownloaderId);
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /** A command that changes the camera's settings: its token, and later its outcome's event. */
    private interface Outcome {
        Object event(String cameraId, String token, Properties info);
    }

    private static String command(String cameraId, Outcome succeeded, Outcome failed, String... changes) {
        String token = Guid.createGuid();
        later(() -> {
            Properties info = change(changes);
            Object event = info == null ? failed.event(cameraId, token, null) : succeeded.event(cameraId, token, info);
            if (event != null) {
                EventBridge.fireEvent(event);
            }
        });
        return token;
    }

    private static final Outcome FAILED = (cameraId, token, info) -> new CameraAdapterCommandFailedEvent(cameraId, token);

    @Implementation
    protected static String sendInitCommand(long h, String cameraId) {
        return command(cameraId, (c, t, info) -> new CameraInitSuccessEvent(c), FAILED);
    }

    @Implementation
    protected static String setVideoDurationCommand(long h, String cameraId, int duration) {
        return command(cameraId, (c, t, info) -> new CameraAdapterCommandSucceededEvent(c, t), FAILED, "videoLength", String.valueOf(duration));
    }

    /**
     * The app sends the old password where the ssid goes: the camera keeps the new password, and the
     * phone that sets it is its primary phone.
     */
    @Implementation
    protected static String sendWifiCommand(long h, String cameraId, String ssid, String password) {
        return command(cameraId, (c, t, info) -> new CameraAdapterSendWifiCommandSucceededEvent(c, t, ssid), FAILED,
                "password", password, "primaryPhone", Guid.getDeviceGuid());
    }

    /** Succeeds when the password entered is the camera's (ssid carries the password entered). */
    @Implementation
    protected static String checkWifiPasswordCommand(long h, String cameraId, String ssid) {
        return command(cameraId, (c, t, info) -> ssid.equals(info.getProperty("password"))
                        ? new CameraAdapterCheckWifiPwdCommandSucceededEvent(c, t, ssid)
                        : new CameraAdapterCheckWifiPwdCommandFailedEvent(c, t, ssid),
                (c, t, info) -> new CameraAdapterCheckWifiPwdCommandFailedEvent(c, t, ssid));
    }

    /** The camera's status changed: it tells its new status, then the command's outcome. */
    private static CameraCommandEvent statusChanged(CameraCommandEvent succeeded) {
        EventBridge.fireEvent(new CameraStatusReceivedEvent(succeeded.getCameraId()));
        return succeeded;
    }

    @Implementation
    protected static String primaryPhoneRequestCommand(long h, String cameraId) {
        String phone = Guid.getDeviceGuid();
        return command(cameraId, (c, t, info) -> statusChanged(new CameraAdapterPrimaryPhoneRqCommandSucceededEvent(c, t, phone)),
                FAILED, "primaryPhone", phone);
    }

    @Implementation
    protected static String activePhoneRequestCommand(long h, String cameraId) {
        String phone = Guid.getDeviceGuid();
        return command(cameraId, (c, t, info) -> statusChanged(new CameraAdapterActivePhoneRqCommandSucceededEvent(c, t, phone)),
                FAILED, "activePhone", phone);
    }

    /** Empties the card; a format also clears the card's need of one. */
    @Implementation
    protected static String sendFormatCommand(long h, String cameraId) {
        return emptyCard(h, cameraId, true);
    }

    @Implementation
    protected static String clearAllMediaCommand(long h, String cameraId) {
        return emptyCard(h, cameraId, false);
    }

    private static String emptyCard(long h, String cameraId, boolean format) {
        String token = Guid.createGuid();
        later(() -> {
            HttpResponse listing = card(HttpRequest.HttpMethod.eGet, "");
            boolean done = listing.getStatusCode() == 200;
            for (String line : new String(listing.getData(), StandardCharsets.UTF_8).split("\n")) {
                if (done && !line.isEmpty()) {
                    done = card(HttpRequest.HttpMethod.eDelete, line.split("\t")[0]).getStatusCode() == 200;
                }
            }
            if (done && format) {
                change("needFormat", "0");
            }
            EventBridge.fireEvent(!done ? new CameraAdapterCommandFailedEvent(cameraId, token)
                    : format ? new CameraAdapterFormatUnitCommandSucceededEvent(cameraId, token)
                    : new CameraAdapterCommandSucceededEvent(cameraId, token));
            refreshMediaListing(h, cameraId);
        });
        return token;
    }

    /** Snaps a photo onto the card and tells its url. */
    @Implementation
    protected static String sendSnapPictureCommand(long h, String cameraId) {
        String token = Guid.createGuid();
        later(() -> {
            HttpResponse response = card(HttpRequest.HttpMethod.ePost, "");
            if (response.getStatusCode() == 200) {
                EventBridge.fireEvent(new CameraAdapterCommandSucceededEvent(cameraId, token));
                EventBridge.fireEvent(new CameraSnapDownloadImageEvent(
                        address() + "/card/" + new String(response.getData(), StandardCharsets.UTF_8)));
            } else {
                EventBridge.fireEvent(new CameraAdapterCommandFailedEvent(cameraId, token));
            }
        });
        return token;
    }

    @Implementation
    protected static String sendSnapPictureCommand(long h, String cameraId, double delaySeconds) {
        return sendSnapPictureCommand(h, cameraId);
    }
}
