/*
 * Sends one watch-face setting or image to the watch through the Wearable Data API. Callers
 * construct it, call connectToGoogleApiClient, then one or more sendDataToWear overloads, then
 * stopClient. Each overload builds a data map at the same feature path with one key. putData
 * stamps the peer id on it, counts it as pending and registers this object for its result.
 * onResult counts the put down and disconnects once stopClient has been called and nothing is
 * pending. A failed put and a failed connection both show the same error toast.
 */
package com.galrora.watchface.city;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Sends one setting or image to the watch face through the Wearable Data Layer. Calls made before
 * the client has connected are queued by the client, and stopClient() waits for them.
 */
class ConnectToWear implements GoogleApiClient.OnConnectionFailedListener, ResultCallback<DataApi.DataItemResult> {

    private final Context context;
    /**
     * Written into every outgoing data map under PEER_ID by putData.
     */
    private final String peerId;
    /**
     * Null until connectToGoogleApiClient runs; putData and stopClient dereference it, so that
     * call must come first.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Values handed to the Data API whose result has not come back yet.
     */
    private int pendingPuts;
    /**
     * Set by stopClient so that onResult, not stopClient, disconnects when puts are still
     * outstanding.
     */
    private boolean stopRequested;

    ConnectToWear(Context context, String peerId) {
        this.context = context;
        this.peerId = peerId;
    }

    public void connectToGoogleApiClient() {
        // Only the Wearable API and a failure listener are registered, so nothing here waits for
        // the connection before sending.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    public void sendDataToWear(String digitalTextDirection) {
        // Each overload creates its request at this same path and sets just one key besides
        // PEER_ID.
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
        putDataMapReq.getDataMap().putString(WatchFaceUtility.DIGITALTEXT_DIRECTION, digitalTextDirection);
        putData(putDataMapReq);
    }

    public void sendDataToWear(int digitalFont) {
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
        putDataMapReq.getDataMap().putInt(WatchFaceUtility.DIGITALTEXT_FONT, digitalFont);
        putData(putDataMapReq);
    }

    public void sendDataToWear(boolean analog) {
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
        putDataMapReq.getDataMap().putBoolean(WatchFaceUtility.WATCH_TYPE, analog);
        putData(putDataMapReq);
    }

    public void sendDataToWear(Asset image) {
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
        putDataMapReq.getDataMap().putAsset(WatchFaceUtility.WATCH_IMAGE, image);
        putData(putDataMapReq);
    }

    private void putData(PutDataMapRequest putDataMapReq) {
        putDataMapReq.getDataMap().putString(WatchFaceUtility.PEER_ID, peerId);
        // Incremented before the put is handed over, so a stopClient call straight after sees it
        // as pending and leaves the disconnect to onResult.
        pendingPuts++;
        Wearable.DataApi.putDataItem(mGoogleApiClient, putDataMapReq.asPutDataRequest()).setResultCallback(this);
    }

    /**
     * Disconnects at once when nothing is waiting, or else once the last value has been put.
     */
    public void stopClient() {
        stopRequested = true;
        // Example: MapsActivity sends one image and then calls this; pendingPuts is 1, so the
        // disconnect waits for that put's result.
        if (pendingPuts == 0) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onResult(DataApi.DataItemResult dataItemResult) {
        // A failed put still counts down below, so the client is disconnected whether or not the
        // put succeeded.
        if (!dataItemResult.getStatus().isSuccess()) {
            WatchFaceUtility.showToast(WatchFaceUtility.WATCH_FACE_SET_ERROR, context);
        }
        // Pre-decrement: with two puts pending the first result leaves 1 and keeps the client, and
        // the second reaches 0 and disconnects if stopClient has run.
        if (--pendingPuts == 0 && stopRequested) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only tells the user; pendingPuts and the client are left unchanged.
        WatchFaceUtility.showToast(WatchFaceUtility.WATCH_FACE_SET_ERROR, context);
    }
}
