/*
 * Holds the parts of one file upload request: the HTTP method, URL pieces, headers, query entries,
 * fragment and the local file to send. The constructor stores each argument reference as given,
 * and each getter returns that same object, so the header map and query list stay shared with
 * whoever built them.
 */
package com.garmin.android.lib.network;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public final class HttpFileUploadInfo {
	/**
	 * Scheme, host, query list and fragment may be null. The other arguments are marked non-null,
	 * though nothing here checks that.
	 */
	public HttpFileUploadInfo(
     @NonNull String method,
     @Nullable String scheme,
     @Nullable String host,
     @NonNull String path,
     @NonNull String uri,
     @NonNull HashMap<String, String> headerList,
     @Nullable ArrayList<String> queryList,
     @Nullable String fragment,
     @NonNull String filePath) {
        this.mMethod = method;
        this.mScheme = scheme;
        this.mHost = host;
        this.mPath = path;
        this.mUri = uri;
        this.mHeaderList = headerList;
        this.mQueryList = queryList;
        this.mFragment = fragment;
        this.mFilePath = filePath;
    }

    @NonNull
    public String getMethod() {
        return mMethod;
    }
    
    @Nullable
    public String getScheme() {
        return mScheme;
    }
    
    @Nullable
    public String getHost() {
        return mHost;
    }

    @NonNull
    public String getPath() {
        return mPath;
    }
    
    @NonNull
    public String getUri() {
        return mUri;
    }

    /**
     * Returns the stored map itself, so a caller's changes are seen by every other holder of this
     * info.
     */
    @NonNull
    public HashMap<String, String> getHeaderList() {
        return mHeaderList;
    }
    
    /**
     * Null whenever null was passed in, so callers must check before iterating.
     */
    @Nullable
    public ArrayList<String> getQueryList() {
        return mQueryList;
    }
    
    @Nullable
    public String getFragment() {
        return mFragment;
    }
    
    @NonNull
    public String getFilePath() {
        return mFilePath;
    }
/*package-local*/ final String mMethod;
/*package-local*/ final String mScheme;
/*package-local*/ final String mHost;
/*package-local*/ final String mPath;
/*package-local*/ final String mUri;
/*package-local*/ final HashMap<String, String> mHeaderList;
/*package-local*/ final ArrayList<String> mQueryList;
/*package-local*/ final String mFragment;
/*package-local*/ final String mFilePath;
}
