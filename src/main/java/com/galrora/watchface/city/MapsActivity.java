/*
 * Shows a city image at the top of the screen and a three-column grid of cities below it. Tapping
 * a grid cell shows that image and passes it as an asset to ConnectToWear. onCreate stores the
 * peer id from the launching intent and schedules an alarm. If the intent carries a non-negative
 * image position, onCreate also shows that image right away. The stored peer id is used both for
 * the wear connection and for the settings screen.
 */
package com.galrora.watchface.city;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Main screen: the picked city on top and the grid of all cities below. A tapped city is sent to
 * the watch face.
 */
public class MapsActivity extends AppCompatActivity implements RecyclerViewInterface, UpdateImageView {

    private static final String SETTINGS = "Settings";
    private ImageView ivMain;
    private String mPeerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        ivMain = findViewById(R.id.imageViewMain);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewMaps);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new RecyclerImageAdapterMaps(this, this));

        mPeerId = getIntent().getStringExtra(WatchFaceUtility.PEER_ID);
        // Category defaults to 1 when absent. Position defaults to -1, which skips showing an
        // initial image.
        int category = getIntent().getIntExtra(WatchFaceUtility.IMAGE_CATEGORY, 1);
        int position = getIntent().getIntExtra(WatchFaceUtility.IMAGE_POSITION, -1);
        // A position of 0 or more comes from a notification that names an image.
        if (position >= 0) {
            setMainScreenImageView(category, position);
        }

        WatchFaceUtility.createAlarm(this);
    }

    @Override
    public void setMainScreenImageView(int category, int sub) {
        // Both the image and the title are looked up at index sub.
        Glide.with(this).load(WatchFaceUtility.MainImage[sub]).crossFade().into(ivMain);
        setTitle(WatchFaceUtility.Category[sub]);
    }

    @Override
    public void recyclerViewListClicked(View v, int category, int position) {
        setMainScreenImageView(category, position);

        // Each tap builds its own connection and then connects, sends and stops, in that order.
        ConnectToWear mConnecttoWear = new ConnectToWear(this, mPeerId);
        mConnecttoWear.connectToGoogleApiClient();
        // The bitmap is decoded from the MainImage resource at the tapped position.
        mConnecttoWear.sendDataToWear(WatchFaceUtility.createAssetFromBitmap(
                BitmapFactory.decodeResource(getResources(), WatchFaceUtility.MainImage[position])));
        mConnecttoWear.stopClient();
        WatchFaceUtility.showToast(WatchFaceUtility.WATCH_FACE_SET, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(SETTINGS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, so any selected menu item opens SettingActivity.
        Intent intentSettings = new Intent(this, SettingActivity.class);
        intentSettings.putExtra("android.support.wearable.watchface.extra.PEER_ID", mPeerId);
        startActivity(intentSettings);
        return true;
    }
}
