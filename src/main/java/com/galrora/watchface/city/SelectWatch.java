/*
 * Decides where a launch of the app leads. When the launching intent carries extras, each key is
 * examined: a link, publisher or app-id key opens the matching external view and finishes. Image
 * category and position keys are instead stored and forwarded to MapsActivity through
 * callIntentAnalog. Without extras, the watch face saved in default SharedPreferences decides: 0
 * shows a round-or-square chooser whose Next button saves the choice, and anything else goes
 * straight on. Every forwarding path passes the peer id, category and position along and then
 * finishes this activity.
 */
package com.galrora.watchface.city;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class SelectWatch extends AppCompatActivity  {

    private ImageView ivRound;
    private ImageView ivSquare;
    /**
     * 0 means forward to MapsActivity or show the chooser, and 1 and 2 are the round and square
     * choices; the extras loop also uses 1 to mark that an external view was already started.
     */
    private int watchFace;
    private Button btnNext;
    private int mCategory, mPosition;
    private SharedPreferences mSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCategory = 1;
        mPosition = -1;

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Keys are handled in bundle order and each match overwrites watchFace, so the
                // last matching key decides whether callIntentAnalog runs below; a bundle with no
                // known key leaves watchFace at 0 and also forwards, with category 1 and position
                // -1.
                switch (key) {
                    // coming from a notification
                    case WatchFaceUtility.URL:
                        watchFace = 1;
                        Intent intentNoAd = new Intent(Intent.ACTION_VIEW, Uri.parse(value.toString()));
                        intentNoAd.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentNoAd);
                        finish();
                        break;
                    case WatchFaceUtility.PUBID:
                        watchFace = 1;
                        Intent intentOurOtherApps = new Intent(Intent.ACTION_VIEW);
                        intentOurOtherApps.setData(Uri.parse("market://search?q=pub:" + value.toString()));
                        intentOurOtherApps.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentOurOtherApps);
                        finish();
                        break;
                    case WatchFaceUtility.MARKET:
                        watchFace = 1;
                        Intent intentApp = new Intent(Intent.ACTION_VIEW);
                        intentApp.setData(Uri.parse("market://details?id=" + value.toString()));
                        intentApp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentApp);
                        finish();
                        break;
                    case WatchFaceUtility.IMAGE_CATEGORY:
                        watchFace = 0;
                        // Integer.valueOf throws NumberFormatException if the extra is not a
                        // decimal integer; for example, "3" gives 3.
                        mCategory = Integer.valueOf(value.toString());
                        break;
                    case WatchFaceUtility.IMAGE_POSITION:
                        watchFace = 0;
                        mPosition = Integer.valueOf(value.toString());
                        break;
                }
            }
            if (watchFace == 0) {
                callIntentAnalog();
            }
            // Returning here skips setContentView, so this path shows no layout and ends in
            // finish, either in the switch or in callIntentAnalog.
            return;
        }

        mSp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        setTitle(WatchFaceUtility.SELECT_YOUR_WATCH);
        // A stored 0, which is also the default on first run, shows the chooser; a saved 1 or 2
        // skips it.
        watchFace = mSp.getInt(WatchFaceUtility.WATCHFACE, 0);
        if (watchFace == 0) {
            // set the view now

            setContentView(R.layout.activity_choose_watch_no_background);
            setTitle(WatchFaceUtility.SELECT_YOUR_WATCH);
            ivRound = findViewById(R.id.imageViewRound);
            ivSquare = findViewById(R.id.imageViewSquare);
            btnNext = findViewById(R.id.btnNext);
            if (btnNext != null)
                btnNext.setVisibility(View.INVISIBLE);
        } else {
            callIntentAnalog();
        }
    }

    public void clickRoundGrey(View v) {
        btnNext.setVisibility(View.VISIBLE);
        ivRound.setImageResource(R.drawable.circle_color);
        ivSquare.setImageResource(R.drawable.square_grey);
        watchFace = 1;
    }

    public void clickSquareGrey(View v) {
        btnNext.setVisibility(View.VISIBLE);
        ivRound.setImageResource(R.drawable.circle_grey);
        ivSquare.setImageResource(R.drawable.square_color);
        watchFace = 2;
    }

    public void clickNext(View v) {
        // save the selected face
        SharedPreferences.Editor mEditor = mSp.edit();
        // Saving a non-zero choice makes later launches without extras bypass the chooser.
        mEditor.putInt(WatchFaceUtility.WATCHFACE, watchFace);
        mEditor.apply();

        callIntentAnalog();
    }


    private void callIntentAnalog() {
        if (WatchFaceUtility.determineInternetConnection(SelectWatch.this)) {
            Intent intentAnalog = new Intent(SelectWatch.this, MapsActivity.class);
            intentAnalog.putExtra(WatchFaceUtility.PEER_ID,
                    getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID"));

            intentAnalog.putExtra(WatchFaceUtility.IMAGE_CATEGORY, mCategory);
            intentAnalog.putExtra(WatchFaceUtility.IMAGE_POSITION, mPosition);

            startActivity(intentAnalog);
            finish();
        } else {
            // Without a connection the activity still finishes, so nothing is opened.
            WatchFaceUtility.showToastLonger(WatchFaceUtility.NO_INTERNET_CONNECTION, SelectWatch.this);
            finish();
        }
    }
}
