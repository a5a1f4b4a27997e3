/*
 * Seeds ShareHistoryContentProvider with two rows through the content resolver, then builds
 * MainActivity so its history drawer list loads them, and confirms the clear button's dialog.
 * Emptiness is checked both in the list's adapter and by querying the provider directly.
 */
package com.garmin.android.apps.connectedcam.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;

import com.garmin.android.apps.connectedcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** "Clear all" in MainActivity's share-history drawer empties ShareHistoryContentProvider (ShareTest deletes single rows). */
@RunWith(RobolectricTestRunner.class)
public class ShareHistoryContentProviderTest {

    @Test
    public void clearAllEmptiesTheHistory() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String path : new String[] {"/a.jpg", "/b.jpg"}) {
            // Rows go in before the screen is built, so the list holds both at setup; each has
            // timestamp 1000 and its own path.
            resolver.insert(ShareHistoryContentProvider.URI, ShareHistoryContentProvider.getInsertContentValue(1000L, path, true, true, 1));
        }
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ShareHistoryListView history = screen.get().findViewById(R.id.right_drawer_list);
        assertEquals(2, history.getAdapter().getCount());
        screen.get().findViewById(R.id.share_history_clear_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the deletion and the list refresh run before the counts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, history.getAdapter().getCount());
        // The provider is queried as well, so the rows are gone from storage and not only from the
        // adapter; try-with-resources closes the cursor even if the assertion fails.
        try (Cursor c = resolver.query(ShareHistoryContentProvider.URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        screen.pause().stop().destroy();
    }
}
