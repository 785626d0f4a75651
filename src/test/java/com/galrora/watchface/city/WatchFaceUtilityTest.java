/*
 * Tests of WatchFaceUtility's helpers. Favourites are strings of a two-digit category and a
 * three-digit position, so category 5, position 40 is "05040", kept sorted. The tests check
 * insert, search and delete return codes, and that inserts are refused after 50 entries. Storage
 * paths use one-based file numbers, and out-of-range categories give an empty result.
 * formatTwoDigitNumber pads to two digits and never cuts. A gif asset must carry the file's bytes.
 * A snackbar shows the given message and action on MapsActivity.
 */
package com.galrora.watchface.city;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.wearable.Asset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceUtilityTest {

    @Test
    public void favouritesAreKeptSortedAndFound() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Stored as an unordered HashSet; initListFavImages must sort it into the list.
        sp.edit().putStringSet("STRING_SET", new HashSet<>(Arrays.asList("12003", "03007"))).commit();
        WatchFaceUtility.initListFavImages(sp);
        assertEquals(Arrays.asList("03007", "12003"), WatchFaceUtility.listFavImages);

        // Returns 1 when the entry is added; the same entry again returns 2 and leaves the list
        // unchanged.
        assertEquals(1, WatchFaceUtility.insertIntoList(5, 40));
        assertEquals(2, WatchFaceUtility.insertIntoList(5, 40));
        assertEquals(Arrays.asList("03007", "05040", "12003"), WatchFaceUtility.listFavImages);
        // Argument order matters: 12,3 is "12003", present, while 3,12 is "03012", absent.
        assertTrue(WatchFaceUtility.searchList(12, 3));
        assertFalse(WatchFaceUtility.searchList(3, 12));

        // A missing entry in a non-empty list returns 2; a removed one returns 1.
        assertEquals(2, WatchFaceUtility.deleteFromList(3, 12));
        assertEquals(1, WatchFaceUtility.deleteFromList(12, 3));
        // Category 0: the position is an index into the sorted list.
        assertEquals(1, WatchFaceUtility.deleteFromList(0, 1));
        // Index 1 of ["03007", "05040"] removed "05040".
        assertEquals(Collections.singletonList("03007"), WatchFaceUtility.listFavImages);
        assertEquals(1, WatchFaceUtility.deleteFromList(3, 7));
        // Once the list is empty, delete returns 0.
        assertEquals(0, WatchFaceUtility.deleteFromList(3, 7));
        assertFalse(WatchFaceUtility.searchList(3, 7));

        // Fills the list with 50 entries, each accepted with 1.
        for (int position = 0; position < 50; position++) {
            assertEquals(1, WatchFaceUtility.insertIntoList(1, position));
        }
        // The 51st entry is refused with 0.
        assertEquals(0, WatchFaceUtility.insertIntoList(2, 0));
    }

    @Test
    public void storagePathsNameTheSectionAndFile() {
        // Position is zero-based and the file number one-based: position 0 gives file1, and 4
        // gives file5.
        assertEquals("gs://storage-bucket.example/Thumbnails/Category2/file1.jpg", WatchFaceUtility.getFirebaseWatchfaceUrl(2, 0));
        assertEquals("gs://storage-bucket.example/WatchFace/Category30/file5.jpg", WatchFaceUtility.getFirebaseThumbnailUrl(30, 4));
        // Categories 0 and 31 are out of range, while 2 and 30 are accepted above.
        assertEquals("", WatchFaceUtility.getFirebaseWatchfaceUrl(0, 0));
        assertEquals("", WatchFaceUtility.getFirebaseThumbnailUrl(31, 0));
    }

    @Test
    public void formatTwoDigitNumberPadsButNeverCuts() {
        assertEquals("07", WatchFaceUtility.formatTwoDigitNumber(7));
        // Three digits stay as they are.
        assertEquals("123", WatchFaceUtility.formatTwoDigitNumber(123));
    }

    @Test
    public void createAssetFromGifCarriesTheFilesBytes() throws Exception {
        byte[] gif = new byte[20000];
        Arrays.fill(gif, (byte) 'G');
        File file = File.createTempFile("watch", ".gif");
        Files.write(file.toPath(), gif);
        // Equal to an asset made from the same 20000 bytes, so the whole file is read.
        assertEquals(Asset.createFromBytes(gif), WatchFaceUtility.createAssetFromGif(file.getPath()));
    }

    @Test
    public void setSnackBarMessageShowsItsMessageAndAction() {
        View content = Robolectric.buildActivity(MapsActivity.class).setup().get().findViewById(android.R.id.content);
        WatchFaceUtility.setSnackBarMessage(content, "Added to favourites", "OK");
        // The snackbar is shown through the main looper, so it must be idled before its views
        // exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Added to favourites", ((TextView) content.getRootView().findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals("OK", ((TextView) content.getRootView().findViewById(R.id.snackbar_action)).getText().toString());
    }
}
