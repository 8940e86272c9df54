/*
 * Tests the photo picker against a fake media provider registered for the "media" authority,
 * holding three photos in two buckets. The tests cover listing folders with photo counts, opening
 * a folder and going back, and keeping selections to EXTRA_COUNT (here 2) with a toast. They also
 * cover removing a pick from the preview strip, and Done, which refuses a short selection but
 * otherwise fills PickedImages in pick order and starts the EXTRA_TARGET screen. A null or empty
 * cursor must yield no folders.
 */
package com.zalmeza.blend.collage.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmeza.blend.collage.MasterActivity;
import com.zalmeza.blend.collage.R;
import com.zalmeza.blend.collage.picker.model.PhotoEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    /** The device's photo store: rows of _ID, DATA, BUCKET_ID, BUCKET_DISPLAY_NAME, DATE_TAKEN. */
    public static class Media extends ContentProvider {
        /**
         * Static so each test can set the rows before the activity queries. Null makes query
         * return null, which exercises that path.
         */
        static Object[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (rows == null) return null;
            // The column names are the string values of the MediaStore columns the activity reads
            // by name. Selection, arguments and sort order are ignored, and rows come back in the
            // order given.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "bucket_id", "bucket_display_name", "datetaken"});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Media.class, "media");
        // Photos a and b are in bucket b1, named Camera, and c is in b2, named Shots. The date
        // values fall in the same order as the rows.
        Media.rows = new Object[][]{{1, "/sd/DCIM/a.jpg", "b1", "Camera", 3L},
                {2, "/sd/DCIM/b.jpg", "b1", "Camera", 2L}, {3, "/sd/Shots/c.jpg", "b2", "Shots", 1L}};
    }

    private ImagePickerActivity start() {
        Intent intent = new Intent().putExtra(ImagePickerActivity.EXTRA_COUNT, 2)
                .putExtra(ImagePickerActivity.EXTRA_TARGET, MasterActivity.class);
        return Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
    }

    /** Clicks the grid's item as laid out on screen. */
    private static void tap(AdapterView<?> grid, int position) {
        // Idling the main looper lets the grid lay out its children; before that, getChildAt can
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static String label(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) grid.getChildAt(position)).getText().toString();
    }

    @Test
    public void listsFoldersThenAFoldersPhotosAndBackGoesToTheFolders() {
        ImagePickerActivity activity = start();
        GridView grid = activity.findViewById(R.id.pickerGrid);
        assertEquals(2, grid.getAdapter().getCount());
        // A folder's label is its bucket name with its photo count in brackets.
        assertEquals("Camera (2)", label(grid, 0));
        assertEquals("Shots (1)", label(grid, 1));
        tap(grid, 0);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 in the Camera folder is b.jpg, the second Camera row.
        assertEquals("/sd/DCIM/b.jpg", ((PhotoEntry) grid.getAdapter().getItem(1)).getPath());
        // Back from a folder's photos returns to the folder list rather than leaving the screen.
        activity.onBackPressed();
        assertEquals("Shots (1)", label(grid, 1));
    }

    @Test
    public void picksUpToTheCountRemovesFromTheStripAndDoneNeedsTheCount() {
        ImagePickerActivity activity = start();
        GridView grid = activity.findViewById(R.id.pickerGrid);
        // This taps the Camera folder, then picks a and b. After Back, it opens Shots and tries c,
        // a third pick that is refused.
        tap(grid, 0);
        tap(grid, 0);
        tap(grid, 1);
        activity.onBackPressed();
        tap(grid, 1);
        tap(grid, 0);
        assertEquals("You can pick only 2 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.selectedImages.size());

        AdapterView<?> strip = activity.findViewById(R.id.pickerPreview);
        shadowOf(Looper.getMainLooper()).idle();
        // The Cancel button on the strip's first entry removes a, leaving b as the only pick.
        strip.getChildAt(0).findViewById(R.id._pickerbtnCancel).performClick();
        assertEquals(1, activity.selectedImages.size());
        assertEquals("/sd/DCIM/b.jpg", activity.selectedImages.get(0).getPath());

        // With 1 of 2 photos picked, Done only shows a toast and starts nothing.
        activity.findViewById(R.id.pickerDoneBtn).performClick();
        assertEquals("Pick 2 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The grid still shows Shots, so this picks c. PickedImages then holds b and c in the
        // order they were picked.
        tap(grid, 0);
        activity.findViewById(R.id.pickerDoneBtn).performClick();
        assertEquals(MasterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, PickedImages.images.size());
        assertEquals("/sd/DCIM/b.jpg", PickedImages.images.get(0).getPath());
        assertEquals("/sd/Shots/c.jpg", PickedImages.images.get(1).getPath());
    }

    @Test
    public void aNullOrEmptyCursorShowsNoFolders() {
        // Each start() builds a new activity, which queries the provider again with the current
        // rows.
        Media.rows = null;
        assertEquals(0, ((GridView) start().findViewById(R.id.pickerGrid)).getAdapter().getCount());
        Media.rows = new Object[0][];
        assertEquals(0, ((GridView) start().findViewById(R.id.pickerGrid)).getAdapter().getCount());
    }
}
