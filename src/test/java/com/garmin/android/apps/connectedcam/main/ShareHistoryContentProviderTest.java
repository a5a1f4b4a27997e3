package com.garmin.android.apps.connectedcam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J9: the share history that MainActivity's drawer lists, kept by ShareHistoryContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class ShareHistoryContentProviderTest {

    @Test
    public void recordsListsAndDeletesShares() {
        Robolectric.setupContentProvider(ShareHistoryContentProvider.class, ShareHistoryContentProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(ShareHistoryContentProvider.URI,
                ShareHistoryContentProvider.getInsertContentValue(1000L, "/a.jpg", true, true, 1));
        resolver.insert(ShareHistoryContentProvider.URI,
                ShareHistoryContentProvider.getInsertContentValue(2000L, "/b.jpg", false, false, 2));

        try (Cursor c = resolver.query(ShareHistoryContentProvider.URI, null, null, null, null)) {
            assertEquals(2, c.getCount());
            assertEquals("/a.jpg", c.getString(c.getColumnIndexOrThrow(ShareHistoryDBHelper.IMG_PATH)));
        }
        resolver.delete(ShareHistoryContentProvider.URI, String.valueOf(ShareHistoryContentProvider.DELETE_ALL_ITEM), null);
        try (Cursor c = resolver.query(ShareHistoryContentProvider.URI, null, null, null, null)) {
            assertTrue(c.getCount() == 0);
        }
    }
}
