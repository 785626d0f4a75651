/*
 * Shows the preference screen from pref_settings and pushes three of its values to the paired
 * watch as they change. The change listener is registered in onResume and removed in onPause, so
 * only edits made while the screen is in the foreground are sent. For each handled key, a new
 * ConnectToWear is built with the peer id taken from the launch intent, and connect, send and stop
 * are called in that order. The new value is also logged to Firebase Analytics under the Settings
 * label.
 */
package com.galrora.watchface.city;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SettingActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String Settings = "Settings";
    private FirebaseAnalytics mFirebaseAnalytics;
    private String mPeerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so that it applies to the views the activity
        // creates.
        setTheme(R.style.AppThemeSettings);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_settings);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Climbs three parents from the list view to the enclosing LinearLayout so the toolbar can
        // be added above the list; the cast fails if the layout nests differently.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar_settings, root, false);
        // Below API 21 the toolbar is inflated but never attached.
        if (Build.VERSION.SDK_INT >= 21) {
            root.addView(bar, 0); // insert at top
            bar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // This is null when the launch intent lacks this extra; it is passed unchanged to every
        // ConnectToWear.
        mPeerId = getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID");

    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Send updated settings to the Wearable
        if (key.equals(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION))) {
            ConnectToWear mConnecttoWear = new ConnectToWear(this, mPeerId);
            mConnecttoWear.connectToGoogleApiClient();
            mConnecttoWear.sendDataToWear(sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION), "Top"));
            WatchFaceUtility.logFirebase(mFirebaseAnalytics, sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION), "Top"), getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION), Settings);
            mConnecttoWear.stopClient();
        }

        if (key.equals(getResources().getString(R.string.PREF_DIGITALTEXT_FONT))) {
            // The font preference is stored as a string and parsed to an int before sending; for
            // example, "2" becomes 2. A missing value falls back to 0, and non-numeric text throws
            // NumberFormatException.
            int digitalFont = Integer.valueOf(sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_FONT), "0"));
            ConnectToWear mConnecttoWear = new ConnectToWear(this, mPeerId);
            mConnecttoWear.connectToGoogleApiClient();
            mConnecttoWear.sendDataToWear(digitalFont);
            WatchFaceUtility.logFirebase(mFirebaseAnalytics, sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_FONT), "Fontname"), getResources().getString(R.string.PREF_DIGITALTEXT_FONT), Settings);
            mConnecttoWear.stopClient();
        }

        if (key.equals(getResources().getString(R.string.PREF_WATCH_TYPE))) {
            ConnectToWear mConnecttoWear = new ConnectToWear(this, mPeerId);
            mConnecttoWear.connectToGoogleApiClient();
            // Any stored value other than ANALOG sends false and is logged as DIGITAL, even if the
            // value is neither of the two.
            if (sharedPreferences.getString(getResources().getString(R.string.PREF_WATCH_TYPE), WatchFaceUtility.ANALOG).equals(WatchFaceUtility.ANALOG)) {
                mConnecttoWear.sendDataToWear(true);
                WatchFaceUtility.logFirebase(mFirebaseAnalytics, WatchFaceUtility.ANALOG, getResources().getString(R.string.PREF_WATCH_TYPE), Settings);
            } else {
                mConnecttoWear.sendDataToWear(false);
                WatchFaceUtility.logFirebase(mFirebaseAnalytics, WatchFaceUtility.DIGITAL, getResources().getString(R.string.PREF_WATCH_TYPE), Settings);
            }
            mConnecttoWear.stopClient();
        }
    }
}
