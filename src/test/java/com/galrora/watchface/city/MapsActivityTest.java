/*
 * Robolectric tests of MapsActivity with RecordedPuts capturing Data API puts. open builds the
 * activity with peer "peer", category 1 and a given position. The first test taps the third tile
 * and checks the title, the toast and the loaded image. It also checks the recorded put's path,
 * its peer id and its asset. The second checks that position 3 from the intent shows Belgium. The
 * third checks that the menu opens settings carrying the peer id.
 */
package com.galrora.watchface.city;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.android.gms.wearable.PutDataRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /**
     * Swaps in a DataApi that records each put and never answers, for the length of each test.
     */
    @Rule
    public final RecordedPuts puts = new RecordedPuts();

    /**
     * Literal extra keys; -1 skips the preselected city because onCreate acts only on positions of
     * 0 or more.
     */
    private static MapsActivity open(int position) {
        return Robolectric.buildActivity(MapsActivity.class, new Intent().putExtra("PEER_ID", "peer")
                .putExtra("IMAGE_CATEGORY", 1).putExtra("IMAGE_POSITION", position)).setup().get();
    }

    @Test
    public void tappingACityShowsItAndSendsItToTheWatch() throws InterruptedException {
        MapsActivity activity = open(-1);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerViewMaps);
        // One tile per city, 30 in all.
        assertEquals(30, grid.getAdapter().getItemCount());

        // Child 2 is position 2, which the arrays map to Australia.
        grid.getChildAt(2).performClick();
        assertEquals("Australia", activity.getTitle().toString());
        assertEquals("Sending Watchface... ", ShadowToast.getTextOfLatestToast());
        // Glide decodes on its own threads and then posts the image to the main thread.
        ImageView main = (ImageView) activity.findViewById(R.id.imageViewMain);
        // Up to 50 rounds of 100 ms, about five seconds, before giving up on the drawable.
        for (int i = 0; i < 50 && main.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(main.getDrawable());

        // The image put is the only one a tap makes, so it is first in the list.
        PutDataRequest request = puts.requests.get(0);
        assertEquals("/watch_face_config/watchfacecity", request.getUri().getPath());
        // ISO-8859-1 maps each byte to one char, so key and value strings in the serialized map
        // can be found with contains.
        String map = new String(request.getData(), StandardCharsets.ISO_8859_1);
        assertTrue(map.contains("WATCH_IMAGE") && map.contains("peer"));
        // The sent asset must equal one built afresh from the same drawable.
        assertEquals(WatchFaceUtility.createAssetFromBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.australia)), request.getAssets().values().iterator().next());
    }

    @Test
    public void aNotificationsPositionShowsThatCity() {
        assertEquals("Belgium", open(3).getTitle().toString());
    }

    @Test
    public void settingsOpensWithThePeerId() {
        MapsActivity activity = open(-1);
        // The activity adds its item to this menu, so its title and click can be checked without
        // inflation.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Settings", menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("peer", settings.getStringExtra("android.support.wearable.watchface.extra.PEER_ID"));
    }
}
