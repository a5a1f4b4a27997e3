/*
 * Orders media items newest first: an item created at 200 sorts before one created at 100, and
 * equal dates compare as 0.
 */
package com.garmin.android.lib.video;

import java.util.Comparator;

public class MediaCreationDateComparator implements Comparator<MediaItemIntf> {

    public int compare(MediaItemIntf lhs, MediaItemIntf rhs) {
        if (lhs.getCreationDate() > rhs.getCreationDate()) {
            return -1;
        } else if (lhs.getCreationDate() < rhs.getCreationDate()) {
            return 1;
        } else {
            return 0;
        }
    }
}
