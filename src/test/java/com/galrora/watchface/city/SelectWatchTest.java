/*
 * Robolectric tests of SelectWatch's routing. On a first launch it shows the shape chooser with
 * Next hidden. Picking round and pressing Next saves WATCHFACE as 1, opens Maps with category 1
 * and position -1, and finishes. A later launch goes straight to Maps. With a saved shape and no
 * active network, it toasts, starts nothing and finishes. URL, MARKET and PUBID extras open
 * matching URIs. Category and position extras given as strings reach Maps as ints, along with the
 * peer id.
 */
package com.galrora.watchface.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectWatchTest {

    /**
     * The wearable key under which SelectWatch receives the peer id.
     */
    private static final String PEER_ID_EXTRA = "android.support.wearable.watchface.extra.PEER_ID";

    /**
     * setup runs create, start and resume, so any routing done at launch has already happened.
     */
    private static Activity launch(Intent intent) {
        return Robolectric.buildActivity(SelectWatch.class, intent).setup().get();
    }

    /**
     * Pops the next activity the given one started, or null when it started none.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchChoosesTheShapeThenOpensMaps() {
        Activity activity = launch(new Intent(Intent.ACTION_MAIN));
        View next = activity.findViewById(R.id.btnNext);
        assertEquals("Select your watch", activity.getTitle().toString());
        // Next stays hidden until a watch shape is chosen.
        assertEquals(View.INVISIBLE, next.getVisibility());

        activity.findViewById(R.id.imageViewRound).performClick();
        assertEquals(View.VISIBLE, next.getVisibility());
        // The round image is swapped for its selected drawable when tapped.
        assertEquals(R.drawable.circle_color, shadowOf(((ImageView) activity.findViewById(R.id.imageViewRound))
                .getDrawable()).getCreatedFromResId());
        next.performClick();

        // Default 0 tells a missing value apart from the saved 1 for round.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("WATCHFACE", 0));
        Intent maps = next(activity);
        assertEquals(MapsActivity.class.getName(), maps.getComponent().getClassName());
        assertEquals(1, maps.getIntExtra("IMAGE_CATEGORY", 0));
        assertEquals(-1, maps.getIntExtra("IMAGE_POSITION", 0));
        // The chooser finishes itself after starting Maps.
        assertTrue(activity.isFinishing());

        // Preferences persist within the test, so this launch finds the saved shape and skips the
        // chooser.
        Activity later = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(MapsActivity.class.getName(), next(later).getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void withoutNetworkItSaysSoAndFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network stands for being offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A saved shape, so this launch is not a first launch.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("WATCHFACE", 2).commit();

        Activity activity = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void extrasOpenTheirTarget() {
        // Each extra alone decides the target: a web URL, a store details page for a package, or a
        // store search by publisher.
        assertEquals(Uri.parse("https://example.com/city"),
                next(launch(new Intent().putExtra("URL", "https://example.com/city"))).getData());
        assertEquals(Uri.parse("market://details?id=com.example.app"),
                next(launch(new Intent().putExtra("MARKET", "com.example.app"))).getData());
        assertEquals(Uri.parse("market://search?q=pub:Example"),
                next(launch(new Intent().putExtra("PUBID", "Example"))).getData());

        // Category and position arrive as strings; Maps receives them as ints, and the peer id is
        // passed on under PEER_ID.
        Intent maps = next(launch(new Intent().putExtra("IMAGE_CATEGORY", "2").putExtra("IMAGE_POSITION", "3")
                .putExtra(PEER_ID_EXTRA, "peer")));
        assertEquals(MapsActivity.class.getName(), maps.getComponent().getClassName());
        assertEquals(2, maps.getIntExtra("IMAGE_CATEGORY", 0));
        assertEquals(3, maps.getIntExtra("IMAGE_POSITION", 0));
        assertEquals("peer", maps.getStringExtra("PEER_ID"));
    }
}
