/*
 * Robolectric tests of SettingActivity, opened with peer "peer" and with puts captured by
 * RecordedPuts. The first walks from the preference list to the root layout. It checks that the
 * first child is a Toolbar titled Settings, and that clicking its image button finishes the
 * activity. The second writes three preferences after opening, which must produce one put each, in
 * order. Those are the direction string, the font parsed to int 2, and "Digital" as boolean false,
 * each carrying the peer id. It then waits for the connection failure toast.
 */
package com.galrora.watchface.city;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.wearable.DataMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final RecordedPuts puts = new RecordedPuts();

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("android.support.wearable.watchface.extra.PEER_ID", "peer")).setup().get();
    }

    @Test
    public void theToolbarSitsOnTopAndGoesBack() {
        SettingActivity activity = open();
        // The three getParent hops depend on the layout's nesting; a change to the layout breaks
        // this lookup.
        LinearLayout root = (LinearLayout) activity.findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar bar = (Toolbar) root.getChildAt(0);
        assertEquals("Settings", bar.getTitle().toString());

        for (int i = 0; i < bar.getChildCount(); i++) {
            // The toolbar's image button is its navigation button; clicking it must go back.
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachSettingIsSentToTheWatch() throws InterruptedException {
        SettingActivity activity = open();
        // commit writes at once, and the count below expects one put per write, in write order.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.PREF_DIGITALTEXT_DIRECTION), "Bottom").commit();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.PREF_DIGITALTEXT_FONT), "2").commit();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.PREF_WATCH_TYPE), "Digital").commit();

        // Exactly three puts: none made on opening, one per changed preference.
        assertEquals(3, puts.requests.size());
        DataMap direction = DataMap.fromByteArray(puts.requests.get(0).getData());
        assertEquals("Bottom", direction.getString("DIGITALTEXT_DIRECTION"));
        assertEquals("peer", direction.getString("PEER_ID"));
        // The font preference is stored as the string "2" but sent as the int 2.
        assertEquals(2, DataMap.fromByteArray(puts.requests.get(1).getData()).getInt("DIGITALTEXT_FONT"));
        DataMap type = DataMap.fromByteArray(puts.requests.get(2).getData());
        assertTrue(type.containsKey("WATCH_TYPE"));
        // containsKey comes first because getBoolean would also return false for a missing key.
        assertFalse(type.getBoolean("WATCH_TYPE"));

        // No Play services here: the connection fails a moment later and the user is told.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Error in sending watchface,Try again...", ShadowToast.getTextOfLatestToast());
    }
}
