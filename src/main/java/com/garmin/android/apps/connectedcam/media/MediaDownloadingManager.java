/*
 * Tracks downloads by URL in two Hashtables: one maps a URL to its download ID, the other to a
 * progress value. add starts both entries, with progress 0. A URL counts as downloading while it
 * has an ID, whatever its progress entry says.
 */
package com.garmin.android.apps.connectedcam.media;

import java.util.Hashtable;
import java.util.Map;

public class MediaDownloadingManager
{
    /**
     * Hashtable rejects null keys and values, so a null url or downloadId throws
     * NullPointerException.
     */
    private Map<String, String> mUrlDownloadIdTable = new Hashtable<String, String>();
    private Map<String, Integer> mProgressTable = new Hashtable<String, Integer>();

    public void removeDownloadId(String url)
    {
        if (mUrlDownloadIdTable != null && !mUrlDownloadIdTable.isEmpty())
        {
            if (mUrlDownloadIdTable.containsKey(url))
            {
                mUrlDownloadIdTable.remove(url);
            }
        }
        if (mProgressTable != null && !mProgressTable.isEmpty())
        {
            if (mProgressTable.containsKey(url))
            {
                mProgressTable.remove(url);
            }
        }
    }

    public void add(String downloadId, String url)
    {
        mUrlDownloadIdTable.put(url, downloadId);
        mProgressTable.put(url, 0);
    }

    /**
     * This depends only on the ID table, so after removeFromProgress alone it still returns true.
     */
    public boolean isDownloading(String url)
    {
        return mUrlDownloadIdTable.containsKey(url);
    }

    public int getProgress(String url)
    {
        // An unknown URL reports 0.
        return (mProgressTable != null) && (mProgressTable.get(url) != null) ? mProgressTable.get(url) : 0;
    }

    public void removeFromProgress(String url)
    {
        if (mProgressTable != null && !mProgressTable.isEmpty())
        {
            if (mProgressTable.containsKey(url))
            {
                mProgressTable.remove(url);
            }
        }
    }

    public int setProgress(String url, int progress)
    {
        // The value is always stored, but it is returned only when the URL already had a progress
        // entry: after add, setProgress(u, 40) returns 40, while for a new URL it returns 0.
        return (mProgressTable != null) && (mProgressTable.put(url, progress) != null) ? mProgressTable.put(url,
                progress) : 0;
    }

    public String getDownloadId(String url)
    {
        return mUrlDownloadIdTable.get(url);
    }

    public void clear()
    {
        mUrlDownloadIdTable.clear();
        mProgressTable.clear();
    }
}
