/*
 * Java front end to a native media database of raw movies, projects and photos, reached through
 * mNativeHandle. Queries and add-or-replace calls forward to static native methods, and returned
 * arrays are turned into lists. loadDatabaseFromDisk starts an asynchronous chain that reads raw
 * movie metadata from disk and then project metadata, adding each item on the main thread as it is
 * read. EventBus change events are relayed to registered database observers, and close releases
 * both the native database and the EventBus registration.
 */
package com.garmin.android.lib.video;

import android.os.AsyncTask;

import com.garmin.android.lib.video.events.MediaItemDatabaseChangedEvent;

import de.greenrobot.event.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaItemDatabase extends DatabaseObservable implements MediaItemDatabaseIntf, Closeable {

    private static final String TAG = MediaItemDatabase.class.getSimpleName();

    /**
     * Set to 0 by close, which is how close detects that it has already run.
     */
    private long mNativeHandle = 0;

    public MediaItemDatabase() {
        // Registering with EventBus is what routes MediaItemDatabaseChangedEvent to onEvent; close
        // undoes it.
        mNativeHandle = create();
        EventBus.getDefault().register(this);
    }

    private MediaItemDatabase(long nativeHandle) {
        // Builds this instance's native database with createNative from an existing native handle,
        // rather than from scratch.
        mNativeHandle = createNative(nativeHandle);
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this because it dispatches to methods named onEvent by parameter type; each
     * posted change event is passed on to this database's observers.
     */
    public void onEvent(MediaItemDatabaseChangedEvent eventHandle){
        notifyChanged();
    }

    private static native long create();

    private static native long createNative(long handle);

    private static native void destroy(long nativeHandle);

    private static native MediaItemIntf[] getAllMediaLibraryItems(long nativeHandle);

    private static native MediaItemIntf[] getAllMediaItems(long nativeHandle);

    private static native MediaItemIntf[] getAllPhotoItems(long nativeHandle);

    private static native MediaItemIntf getMediaItem(long nativeHandle, String itemId);

    private static native ProjectIntf getProject(long nativeHandle, String projectId);

    private static native RawMovieIntf getRawMovie(long nativeHandle, String rawMovieId);

    private static native RawMovieSetIntf getRawMovieSet(long nativeHandle, String rawMovieSetId);

    private static native RawMovieIntf[] getRawMovieSetItems(long nativeHandle, String rawMovieSetId);

    private static native ProjectIntf[] getProjects(long nativeHandle);

    private static native RawMovieIntf[] getRawMovies(long nativeHandle);

    private static native void addOrReplaceProject(long nativeHandle, long projectHandle);

    private static native void addOrReplaceRawMovie(long nativeHandle, long rawMovieHandle);

    private static native void addOrReplacePhoto(long nativeHandle, long photoHandle);

    private static native void clearLocationCache(long nativeHandle);

    private static native void clear(long nativeHandle);

    private static native boolean isEmpty(long nativeHandle);

    private static native boolean hasProjects(long nativeHandle);

    private static native boolean hasRawMovies(long nativeHandle);

    public long getNativeHandle() { return mNativeHandle; }

    @Override
    public void loadDatabaseFromDisk() {
        LoadRawMovies();
    }

    @Override
    public List<ProjectIntf> getProjects() {
        List<ProjectIntf> projectList = new ArrayList<>();
        // Null entries in the native result are skipped, so the list can be shorter than the
        // native array.
        ProjectIntf[] projects = getProjects(mNativeHandle);
        for (ProjectIntf project : projects) {
            if (null != project) {
                projectList.add(project);
            }
        }
        return projectList;
    }

    @Override
    public List<RawMovieIntf> getRawMovies() {
        List<RawMovieIntf> rawMovieList = new ArrayList<>();
        RawMovieIntf[] rawMovies = getRawMovies(mNativeHandle);
        for (RawMovieIntf rawMovie : rawMovies) {
            if (null != rawMovie) {
                rawMovieList.add(rawMovie);
            }
        }
        return rawMovieList;
    }

    @Override
    public List<RawMovieIntf> getRawMovieSetItems(String sourceItemId) {
        RawMovieIntf[] rawMovies = getRawMovieSetItems(mNativeHandle, sourceItemId);
        // A non-null result is wrapped with Arrays.asList, which gives a fixed-size list backed by
        // the array; only the null case yields a growable ArrayList. The three getAll methods
        // below follow the same pattern.
        if (null != rawMovies) {
            return Arrays.asList(rawMovies);
        } else {
            return new ArrayList<RawMovieIntf>();
        }
    }

    @Override
    public boolean isEmpty() {
        return isEmpty(mNativeHandle);
    }

    @Override
    public boolean hasProjects() {
        return hasProjects(mNativeHandle);
    }

    @Override
    public boolean hasRawMovies() {
        return hasRawMovies(mNativeHandle);
    }

    @Override
    public void clear() {
        clear(mNativeHandle);
    }

    @Override
    public void clearLocationCache() {
        clearLocationCache(mNativeHandle);
    }

    @Override
    public List<MediaItemIntf> getAllMediaLibraryItems() {
        MediaItemIntf[] mediaItems = getAllMediaLibraryItems(mNativeHandle);
        if (null != mediaItems) {
            return Arrays.asList(mediaItems);
        } else {
            return new ArrayList<MediaItemIntf>();
        }
    }

    @Override
    public List<MediaItemIntf> getAllMediaItems() {
        MediaItemIntf[] mediaItems = getAllMediaItems(mNativeHandle);
        if (null != mediaItems) {
            return Arrays.asList(mediaItems);
        } else {
            return new ArrayList<MediaItemIntf>();
        }
    }

    @Override
    public List<MediaItemIntf> getAllPhotoItems() {
        MediaItemIntf[] mediaItems = getAllPhotoItems(mNativeHandle);
        if (null != mediaItems) {
            return Arrays.asList(mediaItems);
        } else {
            return new ArrayList<MediaItemIntf>();
        }
    }

    @Override
    public MediaItemIntf getMediaItem(String itemId) {
        return getMediaItem(mNativeHandle, itemId);
    }

    @Override
    public ProjectIntf getProject(String projectId) {
        return getProject(mNativeHandle, projectId);
    }

    @Override
    public RawMovieIntf getRawMovie(String rawMovieId) {
        return getRawMovie(mNativeHandle, rawMovieId);
    }

    @Override
    public RawMovieSetIntf getRawMovieSet(String rawMovieSetId) {
        return getRawMovieSet(mNativeHandle, rawMovieSetId);
    }

    @Override
    public void addOrReplaceProject(ProjectIntf project) {
        // Only a concrete Project carries the native handle that the native database needs, so any
        // other ProjectIntf implementation is ignored without error. The raw movie and photo
        // variants below follow the same rule.
        if (project instanceof Project) {
            Project p = (Project) project;

            addOrReplaceProject(mNativeHandle, p.getNativeHandle());
        }
    }

    @Override
    public void addOrReplaceRawMovie(RawMovieIntf rawMovie) {
        if (rawMovie instanceof RawMovie) {
            RawMovie v = (RawMovie)rawMovie;

            addOrReplaceRawMovie(mNativeHandle, v.getNativeHandle());
        }
    }

    @Override
    public void addOrReplacePhoto(PhotoIntf photo) {
        if (photo instanceof Photo) {
            Photo p = (Photo) photo;

            addOrReplacePhoto(mNativeHandle, p.getNativeHandle());
        }
    }

    private void LoadRawMovies() {
        // There is no directory check here: if the path is missing or is not a directory,
        // listFiles returns null in the task and nothing is loaded, yet onPostExecute still starts
        // the project load.
        String rawMoviePath = FilePathUtils.getRawMoviesFilePath();
        File f = new File(rawMoviePath);
        LoadRawMovieTask task = new LoadRawMovieTask();
        task.execute(f);
    }

    private void LoadProjects() {

        String projectPath = FilePathUtils.getProjectsFilePath();
        File f = new File(projectPath);
        if (f.isDirectory()) {
            LoadProjectTask task = new LoadProjectTask();
            task.execute(f);
        }

    }

    @Override
    public List<MediaItemIntf> getMediaItems(List<String> mediaItemIds) {
        List<MediaItemIntf> items = new ArrayList<>();
        // A null id list gives an empty list rather than an exception.
        if(mediaItemIds == null)
            return items;

        List<MediaItemIntf> possibleItems = getAllMediaItems();

        // Result order follows the id list, not the database: ids [b, a, x] over items [a, b] give
        // [b, a]. Unknown ids are dropped, and a repeated id yields its item twice. The cost is
        // ids times items, since each id scans the whole list.
        for(String id : mediaItemIds) {
            for(MediaItemIntf item : possibleItems) {
                if (item.getId().equals(id)) {
                    items.add(item);
                    break;
                }
            }
        }

        return items;
    }

    @Override
    public MediaItemIntf getMediaItemByName(String name) {
        List<MediaItemIntf> items = getAllMediaItems();

        // Returns the first item whose name equals the argument, in the order getAllMediaItems
        // returns them, or null when none matches.
        for(MediaItemIntf item : items)
            if(item.getName().equals(name))
                return item;

        return null;
    }

    /**
     * Each subdirectory of the raw movie root is taken as a raw movie id. Its metadata file, if
     * present, is read on the worker thread and handed to onProgressUpdate, which runs on the main
     * thread, so every add to the native database happens there.
     */
    private class LoadRawMovieTask extends AsyncTask<File, RawMovieIntf, Void> {

        @Override
        protected Void doInBackground(File... f) {
            File videoPath = f[0];
            File[] dirs = videoPath.listFiles();
            File metadataFile;

            if (null != dirs) {
                for (File dir : dirs) {
                    if (dir != null && dir.isDirectory()) {
                        String rawMovieId = dir.getName();

                        String metaFilePath = FilePathUtils.getRawMovieMetadataFilePath(rawMovieId);
                        metadataFile  = new File(metaFilePath);
                        if (metadataFile.exists()) {
                            // One movie goes out per publishProgress call, so each movie is added
                            // as soon as it has been read instead of after the whole scan.
                            publishProgress(new RawMovieIntf[] {SerializeUtils.readRawMovieMetaData(metaFilePath)});
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Project loading starts only after every published raw movie has been added, and
            // readProjectMetaData receives this database, so project metadata is read with the raw
            // movies already present.
            LoadProjects();
        }

        @Override
        protected void onProgressUpdate(RawMovieIntf... values) {
            // The metadata reader may hand back null; such entries are skipped instead of being
            // added.
            if (values[0] != null) {
                addOrReplaceRawMovie(values[0]);
            }
            super.onProgressUpdate(values);
        }
    }

    /**
     * Runs the same scan as LoadRawMovieTask, over the project root and the project metadata
     * files, and has no follow-up step after it finishes.
     */
    private class LoadProjectTask extends AsyncTask<File, ProjectIntf, Void> {

        @Override
        protected Void doInBackground(File... f) {
            File projectPath = f[0];
            File metadataFile;
            File[] dirs = projectPath.listFiles();
            if (null != dirs) {
                for (File dir : dirs) {
                    if (dir != null && dir.isDirectory()) {
                        String projectId = dir.getName();
                        String metaFilePath = FilePathUtils.getProjectMetadataFilePath(projectId);
                        metadataFile  = new File(metaFilePath);
                        if (metadataFile.exists()) {
                            publishProgress(new ProjectIntf[]{SerializeUtils.readProjectMetaData(metaFilePath, MediaItemDatabase.this)});
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(ProjectIntf... values) {
            if (values[0] != null) {
                addOrReplaceProject(values[0]);
            }
            super.onProgressUpdate(values);
        }
    }

    @Override
    public void close() throws IOException {
        // Because of the handle check, a second close, such as the one from finalize after an
        // explicit close, does nothing.
        if(mNativeHandle != 0) {
            // Unregistering comes first, so no change event reaches onEvent once the native
            // database is destroyed.
            EventBus.getDefault().unregister(this);
            destroy(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Fallback for instances that are never closed: garbage collection then releases the
        // native database.
        close();

        super.finalize();
    }
}
