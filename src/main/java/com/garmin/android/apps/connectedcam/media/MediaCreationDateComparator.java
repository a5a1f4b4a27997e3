/*
 * Orders media items newest first: it returns -1 when the left item's creation date is later, 1
 * when it is earlier and 0 when they are equal.
 */
package com.garmin.android.apps.connectedcam.media;

import com.garmin.android.lib.video.MediaItemIntf;

import java.util.Comparator;

public class MediaCreationDateComparator implements Comparator<MediaItemIntf>
{
    @Override
    public int compare(MediaItemIntf lhs, MediaItemIntf rhs)
    {
        return (lhs.getCreationDate() > rhs.getCreationDate() ? -1 : (lhs.getCreationDate() < rhs.getCreationDate() ? 1
                : 0));
    }
}
