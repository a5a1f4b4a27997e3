/*
 * Records analytics events and screen views into a Google Tag Manager data layer, and can also
 * append them to a text log. gtmInit starts an asynchronous container load and opens the log file.
 * When a container becomes available, its listener stores the data layer in a static field, and
 * the push methods do nothing until then. The main-process methods pass events to an
 * IAutoSharingService binder's methods of the same names; recordOnMainProcess queues its tag while
 * no service is set. The cellular-process methods push each event on a new thread. gtmRelease
 * closes the log and cancels the refresh task.
 */
package com.garmin.android.apps.connectedcam.googleTagManager;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.autoShare.IAutoSharingService;
import com.garmin.android.apps.connectedcam.media.MediaTypeFilter;
import com.garmin.android.lib.base.BaseContext;
import com.garmin.android.lib.base.FileSystem;
import com.garmin.android.lib.base.Settings;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.PhotoIntf;
import com.garmin.android.lib.video.RawMovieIntf;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class GtmUtil {
    private static final String TAG = GtmUtil.class.getSimpleName();


    /**
     * Gates both the container load and every push; while it is false, nothing reaches the data
     * layer.
     */
    private static boolean      sIsEnableGtm = true;
    private static DataLayer    sDataLayer;

    private static IAutoSharingService sIAutoSharingService;
    /**
     * Filled by recordOnMainProcess while no service is set, and drained by
     * recordOnCellularProcess once sDataLayer exists. The LinkedList is only touched inside
     * synchronized static methods, which all lock GtmUtil.class.
     */
    private static Queue<GtmTag> sGtmQueue = new LinkedList<GtmTag>();
    /**
     * While this is non-null, each forwarded event is sent a second time under the engaged-user
     * category, with this id as its label.
     */
    private static String       sCameraDeviceId;
    /**
     * Prefix for screen page names, set in gtmInit. Pages are recorded as prefix + "//" + screen.
     */
    private static String       sScreenInfo;

    /**
     * Whether pushes are also appended to GoogleTagLog.txt. gtmInit reads it from settings, and
     * setRecordGoogleTag can override it.
     */
    private static boolean                     sRecordGoogleTag = false;
    private static SimpleDateFormat            sDateFormat;
    private static FileOutputStream            sGoogleTagLogOutputStream;

    /**
     * "increment" returns a counter that belongs to this instance and starts at 1. "mod" returns
     * key1, which must be a Long, modulo key2, which must be a numeric String. For example, key1 =
     * 10 and key2 = "3" give 1, and key2 = "0" throws ArithmeticException.
     */
    private static class CustomMacroCallback implements Container.FunctionCallMacroCallback {
        private int numCalls;
        @Override
        public Object getValue(String name, Map<String, Object> params) {
            if ("increment".equals(name)) {
                return ++this.numCalls;
            } else if ("mod".equals(name)) {
                return (Long) params.get("key1") % Integer.valueOf((String) params.get("key2"));
            } else {
                // Any other macro name fails, so the container must only call the names registered
                // in registerCallbacksForContainer.
                throw new IllegalArgumentException("Custom macro name: " + name + " is not supported.");
            }
        }
    }

    private static class CustomTagCallback implements Container.FunctionCallTagCallback {
        @Override
        public void execute(String tagName, Map<String, Object> parameters) {
            // Only the tag name is logged; the parameters are ignored.
            Log.i(TAG, "Custom function call tag :" + tagName + " is fired.");
        }
    }

    /**
     * Runs whenever a new container version becomes available. It registers the custom callbacks
     * on that version and publishes the data layer that the push methods wait for.
     */
    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            // We load each container when it becomes available.
            registerCallbacksForContainer(containerHolder.getContainer());
            // This is the only place sDataLayer is assigned. Until it runs, the cellular recording
            // methods drop their current event, queued tags stay queued, and gtmInit does not skip
            // its load.
            sDataLayer = TagManager.getInstance(BaseContext.getContext()).getDataLayer();
            Log.d(TAG,"GTM container version:"+containerVersion);
        }

        /**
         * Static so that onResult can register the same callbacks on the first loaded container
         * before any later version arrives.
         */
        public static void registerCallbacksForContainer(Container container) {
            // Register two custom function call macros to the container.
            container.registerFunctionCallMacroCallback("increment", new CustomMacroCallback());
            container.registerFunctionCallMacroCallback("mod", new CustomMacroCallback());
            // Register a custom function call tag to the container.
            container.registerFunctionCallTagCallback("custom_tag", new CustomTagCallback());
        }
    }

    /**
     * Refreshes the container off the main thread. It relies on onResult having stored the holder
     * in ContainerHolderSingleton before execute is called.
     */
    private static class RefreshTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            ContainerHolderSingleton.getContainerHolder().refresh();

            return null;
        }
    }

    private static AsyncTask<Void, Void, Void> sRefreshTask;

    /**
     * The container load runs only while the GTM flag is on and no data layer exists yet. The
     * log-file setup below runs on every call: it re-reads the setting, recreates the date format,
     * closes any earlier stream and reopens the file in append mode.
     */
    public static void gtmInit(){
        // init GTM
        if(sIsEnableGtm && sDataLayer == null) {
            boolean bIsGtmTest = false;
                // bIsGtmTest is false, so dry run is off and analytics hits are actually sent.
                GoogleAnalytics.getInstance(BaseContext.getContext()).setDryRun(bIsGtmTest);
            TagManager tagManager = TagManager.getInstance(BaseContext.getContext());
            // flavor is "ds" for both values of bIsGtmTest, so the first branch runs and loads the
            // ds container id with its bundled default resource.
            String flavor = (bIsGtmTest ? "ds" : "ds");
            PendingResult<ContainerHolder> pending =
                    (flavor.equals("ds")
                            ? tagManager.loadContainerPreferNonDefault(BaseContext.getContext().getResources().getString(R.string.gtm_ds_container_id), R.raw.gtmnx3t5q)
                            : tagManager.loadContainerPreferNonDefault(BaseContext.getContext().getResources().getString(R.string.gtm_container_id), R.raw.gtmt8l52h));

            // The onResult method will be called as soon as one of the following happens:
            //     1. a saved container is loaded
            //     2. if there is no saved container, a network container is loaded
            //     3. the 2-second timeout occurs
            pending.setResultCallback(new ResultCallback<ContainerHolder>() {

                @Override
                public void onResult(ContainerHolder containerHolder) {
                    // The holder is stored before the status check, so the singleton holds it even
                    // when loading fails.
                    ContainerHolderSingleton.setContainerHolder(containerHolder);
                    Container container = containerHolder.getContainer();
                    // On failure no availability listener is set, so sDataLayer stays null and the
                    // push methods drop their events.
                    if (!containerHolder.getStatus().isSuccess() || container == null) {
                        Log.e(TAG, "failure loading container");
                        // fail loading GTM
                        return;
                    }
                    Log.d(TAG, "GTM isSuccess");
                    ContainerLoadedCallback.registerCallbacksForContainer(container);
                    // The listener comes first, then the refresh, so a container fetched by the
                    // refresh reaches ContainerLoadedCallback and sets sDataLayer.
                    containerHolder.setContainerAvailableListener(new ContainerLoadedCallback());
                    sRefreshTask = new RefreshTask();
                    sRefreshTask.execute();
                }
            }, 2000L, TimeUnit.MILLISECONDS);

            // Make the TagManager log all the information available to help during debugging
            tagManager.setVerboseLoggingEnabled(true);
            // The same resource fields as AnalyticUtils' brandName, but with an unbracketed
            // literal segment and no trailing "//". The screen methods add "//" themselves.
            sScreenInfo = BaseContext.getContext().getResources().getString(R.string.gtm_siteTypeLevel1) + "/" + BaseContext.getContext().getResources().getString(R.string.gtm_siteTypeLevel2)+"/"+ BaseContext.getContext().getResources().getString(R.string.gtm_siteOwner)+"/"+ BaseContext.getContext().getResources().getString(R.string.gtm_siteTarget)+"/"+ BaseContext.getContext().getResources().getString(R.string.gtm_siteFamily)+"/" +"Code-gabrarit/" +BaseContext.getContext().getResources().getString(R.string.gtm_mobile);
        }

        // Defaults to false when the setting is absent.
        sRecordGoogleTag = Settings.getSettingsValue("recordGoogleTag", false);
        try{
            // "hh" gives the hour as 01 to 12, and the pattern has no AM/PM field.
            sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            File file = new File(FileSystem.getUserDocumentsPath(), "GoogleTagLog.txt");
            if (file.exists() == false)
            {
                file.createNewFile();
            }
            // Closing the earlier stream first means repeated gtmInit calls keep only one open
            // handle on the log file.
            if (sGoogleTagLogOutputStream != null) {
                sGoogleTagLogOutputStream.close();
            }
            // Append mode keeps log lines from earlier runs.
            sGoogleTagLogOutputStream = new FileOutputStream(file, true);}
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static DataLayer getDatalayer(){
        return sDataLayer;
    }

    /**
     * SimpleDateFormat holds mutable state, so the push threads lock the shared instance while
     * formatting. sDateFormat must already have been set by gtmInit.
     */
    private static String formatNow() {
        SimpleDateFormat format = sDateFormat;
        synchronized (format) {
            return format.format(new Date());
        }
    }

    /**
     * Queued tags are pushed first, each on its own thread, and then the current event. The
     * threads are not ordered, so push order is not guaranteed. Queued tags stay queued while
     * sDataLayer is null. Only the current event is written to the log.
     */
    public static synchronized void recordOnCellularProcess(final String catogory, final String action, final String actionLabel){
        // Runs under the class lock, so recordOnMainProcess cannot add to the queue during the
        // drain. The loop polls until the queue is empty and starts one thread per tag.
        if(sIsEnableGtm && sDataLayer != null && sGtmQueue.size() > 0){
            while(sGtmQueue.peek() != null){
                // Captured in a final local so that each thread pushes its own tag, not a later
                // one.
                final GtmTag tag = sGtmQueue.poll();
                if(sIsEnableGtm){
                    // load Google tag manager info.
                    Thread tagManagerThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                sDataLayer.push(DataLayer.mapOf(
                                        "event", "uaevent",
                                        "eventCategory", tag.getCatogory(),
                                        "eventAction", tag.getAction(),
                                        "eventLabel", tag.getActionLabel()));
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    tagManagerThread.start();
                }
            }
        }

        // Dropped without queuing if the data layer is still null.
        if(sIsEnableGtm && sDataLayer != null) {
            // load Google tag manager info.
            Thread tagManagerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                    sDataLayer.push(DataLayer.mapOf(
                            "event", "uaevent",
                            "eventCategory", catogory,
                            "eventAction", action,
                            "eventLabel", actionLabel));}
                    catch(Exception e){
                        e.printStackTrace();
                    }
                    // Writes "[Event]", the time, the category and the action, separated by tabs
                    // and ending in a newline. The label is not written, and getBytes uses the
                    // platform's default charset.
                    if (sRecordGoogleTag)
                    {
                        try
                        {
                            sGoogleTagLogOutputStream.write( (new StringBuilder().append("[Event]\t").append(formatNow()).append("\t").append(catogory).append("\t").append(action).append("\n").toString().getBytes()));
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
            tagManagerThread.start();
        }
    }


    /**
     * Pushes an "openScreen" event whose pageName is sScreenInfo + "//" + screen; for example,
     * screen "Home" gives prefix + "//Home". It does nothing, with no queuing, while sDataLayer is
     * null.
     */
    public static synchronized void recordScreenOnCellularProcess(final String screen){
        if(sIsEnableGtm && sDataLayer != null) {
            // load Google tag manager info.
            Thread tagManagerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    sDataLayer.pushEvent("openScreen",
                            DataLayer.mapOf("pageName", sScreenInfo + "//" + screen));
                    if (sRecordGoogleTag)
                    {
                        try
                        {
                            // Writes "[Screen]", the time and the screen name, separated by tabs
                            // and ending in a newline.
                            sGoogleTagLogOutputStream.write( (new StringBuilder().append("[Screen]\t").append(formatNow()).append("\t").append(screen).append("\n").toString().getBytes()));
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
            tagManagerThread.start();
        }
    }

    /**
     * With a service set, this sends the event and, if a camera id is set, a copy under the
     * engaged-user category that keeps the action and uses the id as its label. Either binder call
     * can throw RemoteException. Without a service, only the original tag is queued; the
     * engaged-user copy is not.
     */
    public static synchronized void recordOnMainProcess(String catogory, String action, String actionLabel) throws RemoteException{
        if(sIAutoSharingService != null) {
            sIAutoSharingService.recordOnCellularProcess(catogory, action, actionLabel);
            if (sCameraDeviceId != null) {
                sIAutoSharingService.recordOnCellularProcess(BaseContext.getContext().getResources().getString(R.string.gtm_category_engaged_user), action, sCameraDeviceId);
            }

        }
        else{
            // Queue the google tag, let handle it by context queue, after client bind the service.
            sGtmQueue.add(new GtmTag(catogory, action, actionLabel));
        }
    }

    /**
     * Unlike recordOnMainProcess, this does not queue, so screens are lost while no service is
     * set.
     */
    public static synchronized void recordScreenOnMainProcess(String screen) throws RemoteException{
        if(sIAutoSharingService != null) {
            sIAutoSharingService.recordScreenOnCellularProcess(screen);
        }
    }

    /**
     * Maps a MediaTypeFilter name to an action resource. An unknown name leaves actionType empty,
     * and nothing is sent apart from the debug log. tabType must be non-null. Nothing is queued
     * when the service is missing.
     */
    public static synchronized void recordMediaTabFragment(String tabType) throws RemoteException{
        Log.d(TAG, "AnalyticsSendUtil tabType:" + tabType);
        String actionType ="";
        if(tabType.equals(MediaTypeFilter.Type.photosAndVideos.name())){
            actionType = BaseContext.getContext().getResources().getString(R.string.gtm_action_media);
        }
        else if(tabType.equals(MediaTypeFilter.Type.photosOnly.name())){
            actionType = BaseContext.getContext().getResources().getString(R.string.gtm_action_pic);
        }
        else if(tabType.equals(MediaTypeFilter.Type.videosOnly.name())){
            actionType = BaseContext.getContext().getResources().getString(R.string.gtm_action_videos);
        }
        else if(tabType.equals(MediaTypeFilter.Type.incidentsOnly.name())){
            actionType = BaseContext.getContext().getResources().getString(R.string.gtm_action_events);
        }
        else    Log.d(TAG,"recordMediaTabFragment MediaTypeFilter.Type.photosAndVideos.name():"+MediaTypeFilter.Type.photosAndVideos.name());

        Log.d(TAG,"actionType:"+actionType+", sIAutoSharingService:"+sIAutoSharingService);
        if(!actionType.isEmpty() && sIAutoSharingService != null){
            Log.d(TAG,"recordOnCellularProcess OK!!!");
            Log.d(TAG, "TAG OK!!!");
            String action = new String(actionType);
            // The action sent is the action-tag prefix followed by actionType, and the bare
            // actionType becomes the label.
            String tag = BaseContext.getContext().getResources().getString(R.string.gtm_action_tag) + actionType;
            sIAutoSharingService.recordOnCellularProcess(BaseContext.getContext().getResources().getString(R.string.gtm_category_navigation), tag, action);
            if(sCameraDeviceId != null){
                sIAutoSharingService.recordOnCellularProcess(BaseContext.getContext().getResources().getString(R.string.gtm_category_engaged_user), tag, sCameraDeviceId);
            }
        }


    }

    /**
     * For a movie or photo, this sends the matching details screen and then an event whose label
     * is the media name, plus an engaged-user copy when a camera id is set. Category is the
     * library resource + movie or pic; action is the tag prefix + movie or pic + " " + details.
     * Null media, other types or a missing service send nothing.
     */
    public static synchronized void recordMediaTabDetail(MediaItemIntf mMedia) throws RemoteException{
        String catogory = null;
        String action = null;
        // RawMovieIntf is checked first, so an item that also implements PhotoIntf is recorded as
        // a movie.
        if(mMedia != null && mMedia instanceof RawMovieIntf && sIAutoSharingService != null){
            Log.d(TAG, "mMedia Type: RawMovieIntf");
            catogory = BaseContext.getContext().getResources().getString(R.string.gtm_category_lib) + BaseContext.getContext().getResources().getString(R.string.gtm_movie);
            action = BaseContext.getContext().getResources().getString(R.string.gtm_action_tag) + BaseContext.getContext().getResources().getString(R.string.gtm_movie) + " " + BaseContext.getContext().getResources().getString(R.string.gtm_details);

            sIAutoSharingService.recordScreenOnCellularProcess(BaseContext.getContext().getResources().getString(R.string.gtm_screen_video_details));
        }else if(mMedia != null && mMedia instanceof PhotoIntf && sIAutoSharingService != null){
            Log.d(TAG, "mMedia Type: PhotoIntf");
            catogory = BaseContext.getContext().getResources().getString(R.string.gtm_category_lib) + BaseContext.getContext().getResources().getString(R.string.gtm_pic);
            action = BaseContext.getContext().getResources().getString(R.string.gtm_action_tag)
                    + BaseContext.getContext().getResources().getString(R.string.gtm_pic) + " "
                    + BaseContext.getContext().getResources().getString(R.string.gtm_details);

            sIAutoSharingService.recordScreenOnCellularProcess(BaseContext.getContext().getResources().getString(R.string.gtm_screen_picture_details));
        }
        // catogory and action are non-null only when one of the two branches above matched.
        if(mMedia != null && sIAutoSharingService != null && catogory != null && action != null){
            sIAutoSharingService.recordOnCellularProcess(catogory, action, mMedia.getName());
            if(sCameraDeviceId != null){
                sIAutoSharingService.recordOnCellularProcess(BaseContext.getContext().getResources().getString(R.string.gtm_category_engaged_user), action, sCameraDeviceId);
            }
        }
    }

    /**
     * Only assigns the field. Tags queued earlier are not sent here but on a later
     * recordOnCellularProcess call.
     */
    public static void setIAutoSharingService(IAutoSharingService iAutoSharingService){
        sIAutoSharingService = iAutoSharingService;
    }

    /**
     * Passing null stops the engaged-user copies.
     */
    public static void setCameraDeviceId(String deviceId){
        sCameraDeviceId = deviceId;
    }

    public static void setRecordGoogleTag(boolean newState)
    {
        // Lasts until the next gtmInit, which reads the setting again.
        sRecordGoogleTag = newState;
    }


    /**
     * Needs gtmInit to have opened the stream first. After this, logged writes throw IOException,
     * which the push threads catch and print, until gtmInit reopens the file.
     */
    public static void gtmRelease() {

        try
        {
            sGoogleTagLogOutputStream.flush();
            sGoogleTagLogOutputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // cancel(true) interrupts the refresh if it is running and has no effect if it has already
        // finished.
        if(sRefreshTask != null)sRefreshTask.cancel(true);
    }
}
