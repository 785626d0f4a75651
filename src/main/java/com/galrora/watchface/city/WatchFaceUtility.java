/*
 * Holds static helpers and constants for a watch face app: it schedules and cancels an hourly
 * broadcast to AlarmBootReceiver, packs images into Wearable Assets, builds Cloud Storage paths
 * from a section and a position, keeps a sorted favorites list, trims the cache, shows toasts and
 * snackbars, logs analytics and hands out one FirebaseDatabase. Most state is static and shared
 * across callers. listFavImages stays null until initListFavImages loads it, so that call must
 * come before insertIntoList, deleteFromList or searchList. createAlarm and cancelAlarm work as a
 * pair because they build the same PendingIntent. The toast and database fields keep one instance
 * each for the process.
 */
package com.galrora.watchface.city;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.wearable.Asset;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class WatchFaceUtility {

    // APP INFORMATION
    static final String WATCHFACE = "WATCHFACE";
    /**
     * The constants from here to MARKET and PUBID are string keys and fixed messages. The code
     * shown uses STRING_SET as the preferences key for the favorites set, RECEIVER_ALARM as the
     * broadcast action, and IMG_EXTN as the suffix on every storage path.
     */
    static final String IMAGE_CATEGORY = "IMAGE_CATEGORY";
    static final String IMAGE_POSITION = "IMAGE_POSITION";
    static final String DIGITAL = "Digital";
    static final String ANALOG = "Analog";
    static final String DYNAMIC_COLOR = "DYNAMIC_COLOR";
    static final String DIGITALTEXT_DIRECTION = "DIGITALTEXT_DIRECTION";
    static final String DIGITALTEXT_FONT = "DIGITALTEXT_FONT";
    static final String TAG = "WATCHFACE1000";
    static final String PEER_ID = "PEER_ID";
    static final String WATCH_TYPE = "WATCH_TYPE";
    static final String WATCH_IMAGE = "WATCH_IMAGE";
    static final String WATCH_GIF = "WATCH_GIF";
    static final String SELECT_YOUR_WATCH = "Select your watch";
    static final String WATCH_FACE_SET = "Sending Watchface... ";
    static final String WATCH_FACE_SET_ERROR = "Error in sending watchface,Try again...";
    static final String PATH_WITH_FEATURE = "/watch_face_config/watchfacecity";
    static final String STRING_SET = "STRING_SET";
    static final String RECEIVER_ALARM = "RECEIVER_ALARM";
    public static final String NO_INTERNET_CONNECTION = "No internet connection";
    public static final String URL =  "URL";
    public static final String IMG_EXTN =  ".jpg";
    public static final String FILE =  "File";
    public static final String MARKET =  "MARKET";
    public static final String PUBID =  "PUBID";
    /**
     * Filled lazily by getDatabase and cleared by setFirebaseNull, so the next getDatabase call
     * fetches the instance again.
     */
    private static FirebaseDatabase mDatabase;
    /**
     * Stays true once set, and setFirebaseNull does not clear it. This is how a second getDatabase
     * run skips the persistence call.
     */
    private static boolean mPersistenceEnabled;
    /**
     * The request code shared by createAlarm and cancelAlarm. Together with the receiver class and
     * the RECEIVER_ALARM action, it makes both methods resolve to the same PendingIntent, so the
     * cancel finds the alarm that was set.
     */
    private static final int pendingIntentId = 1;
    /**
     * The last toast shown by showToast or showToastLonger, kept so the next call can cancel it
     * instead of queueing behind it.
     */
    private static Toast toast;

    // Watchface information

    public static final String[] FONTS_PATH =
            {"fonts/Aldrich-Regular.ttf", "fonts/Alef-Regular.ttf", "fonts/Aubrey-Regular.ttf", "fonts/Audiowide-Regular.ttf",
                    "fonts/Bungee-Regular.ttf", "fonts/Dosis-Regular.ttf", "fonts/Electrolize-Regular.ttf", "fonts/Exo-Regular.ttf",
                    "fonts/FontdinerSwanky.ttf", "fonts/FreckleFace-Regular.ttf", "fonts/JockeyOne-Regular.ttf", "fonts/Jura-Regular.ttf",
                    "fonts/Khand-Regular.ttf", "fonts/LuckiestGuy.ttf", "fonts/Marvel-Regular.ttf", "fonts/Michroma.ttf",
                    "fonts/Monoton-Regular.ttf", "fonts/NixieOne-Regular.ttf", "fonts/Orbitron-Regular.ttf", "fonts/Oregano-Regular.ttf",
                    "fonts/PassionOne-Regular.ttf", "fonts/PatrickHand-Regular.ttf", "fonts/PoiretOne-Regular.ttf", "fonts/Quantico-Regular.ttf",
                    "fonts/Rajdhani-Regular.ttf", "fonts/Rationale-Regular.ttf", "fonts/Risque-Regular.ttf", "fonts/RobotoCondensed-Regular.ttf",
                    "fonts/Sarpanch-Regular.ttf"};

    /**
     * Holds 30 display names in the same order as MainImage, so index i in one array matches index
     * i in the other.
     */
    public static final String[] Category = {"Amsterdam", "Argentina", "Australia", "Belgium", "Brazil",  "Budapest",
                                            "California", "Canada", "China", "Dubai", "Egypt",  "Germany",
                                            "Hawaii", "India", "Italy", "Japan", "Las Vegas", "London", "Mauritius",
                                            "Newyork", "NewZealand", "Norway", "Paris", "Russia", "Singapore", "South Africa",
                                            "South Korea", "Spain", "Switzerland", "Thailand"};

    /**
     * Each entry is a five-character key: a two-digit category followed by a three-digit position,
     * as built by getStringCatPos. Because both parts are zero-padded, a plain string sort orders
     * entries by category and then by position. For example, "03007" sorts before "12045".
     */
    public static List<String> listFavImages;

    /**
     * Holds 30 drawable ids that line up by index with Category. Adding a city means adding to
     * both arrays at the same index.
     */
    public static final int[] MainImage = {R.drawable.amsterdam, R.drawable.argentina, R.drawable.australia,
                                    R.drawable.belgium, R.drawable.brazil, R.drawable.budapest,
                                    R.drawable.california, R.drawable.canada, R.drawable.china,
                                    R.drawable.dubai, R.drawable.egypt, R.drawable.germany,
                                    R.drawable.hawaii, R.drawable.india, R.drawable.italy,
                                    R.drawable.japan, R.drawable.lasvegas, R.drawable.london,
                                    R.drawable.mauritius, R.drawable.newyork, R.drawable.newzealand,
                                    R.drawable.norway, R.drawable.paris, R.drawable.russia,
                                    R.drawable.singapore, R.drawable.southafrica, R.drawable.southkorea,
                                    R.drawable.spain, R.drawable.switzerland, R.drawable.thailand};


    public static String formatTwoDigitNumber(int hour) {

        // Pads with zeros to at least two characters: 7 becomes "07" and 12 stays "12". Values of
        // three or more digits come out unchanged, and -5 becomes "-5".
        return String.format("%02d", hour);
    }

    public static void createAlarm(Context context) {

        // Finds the next top of the hour and registers an inexact hourly repeating broadcast from
        // that moment.
        AlarmManager am=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calSet = Calendar.getInstance();
        // Adding to HOUR_OF_DAY rolls the date forward when needed. At 14:37:20 the first trigger
        // is 15:00:00, and at 23:10 it is 00:00 the next day. Milliseconds are not zeroed, so the
        // first trigger can fall up to 999 ms after the hour.
        calSet.add(Calendar.HOUR_OF_DAY, 1);
        calSet.set(Calendar.MINUTE, 0);
        calSet.set(Calendar.SECOND, 0);
        Intent myIntent = new Intent(context, AlarmBootReceiver.class);
        myIntent.setAction(RECEIVER_ALARM);
        // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent before making a new one.
        // Calling this method again therefore replaces the earlier alarm instead of adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pendingIntentId, myIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP uses wall-clock time and wakes the device. Because the alarm is inexact, the
        // system may shift each hourly delivery to batch it with other alarms.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    public static void initListFavImages(SharedPreferences sp) {
        // The set from getStringSet is copied because Android does not allow changing the instance
        // that SharedPreferences returns. The empty default means a missing key gives an empty
        // list, not null.
        Set<String> set = new HashSet<>(sp.getStringSet(STRING_SET,new HashSet<String>()));
        listFavImages = new ArrayList<>(set);
        // Sorting restores the key order, since a HashSet has no order of its own.
        Collections.sort(listFavImages);
    }

    public static void cancelAlarm(Context context) {
        AlarmManager am=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent myIntent = new Intent(context, AlarmBootReceiver.class);
        myIntent.setAction(RECEIVER_ALARM);
        // The intent, request code and action match createAlarm, so getBroadcast returns a
        // PendingIntent equal to the one the alarm holds. FLAG_UPDATE_CURRENT creates one if none
        // exists, so the call never returns null.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pendingIntentId, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling the PendingIntent stops it from being sent. AlarmManager.cancel then removes
        // any alarm registered with a matching intent.
        pendingIntent.cancel();
        am.cancel(pendingIntent);
    }

    public static Asset createAssetFromBitmap(Bitmap bitmap) {
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps the most detail JPEG allows, but any transparency in the
        // bitmap is lost. The whole compressed image is held in memory before it becomes an Asset.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);

        return Asset.createFromBytes(byteStream.toByteArray());
    }

    public static Asset createAssetFromGif(String filePath) {
        // The whole file is read into memory. If reading fails, convertFileToByteArray returns
        // null and that null is passed to Asset.createFromBytes.
        File gifFile = new File(filePath);
        return Asset.createFromBytes(convertFileToByteArray(gifFile));
    }

    private static byte[] convertFileToByteArray(File f) {
        byte[] byteArray = null;
        // try-with-resources closes the stream on both the normal path and the exception path.
        try (InputStream inputStream = new FileInputStream(f))
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Copies the file in 8 KB chunks until read returns -1 at end of file.
            byte[] buffer = new byte[8192];
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1)
            {
                bos.write(buffer, 0, bytesRead);
            }
            // The result is assigned only after the loop completes, so any exception during
            // reading leaves byteArray null rather than partly filled.
            byteArray = bos.toByteArray();
        }
        catch (Exception e)
        {
            // Every failure, including a missing file, is only printed. The caller gets null
            // instead of an exception.
            e.printStackTrace();
        }
        return byteArray;
    }

    public static boolean determineInternetConnection(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, which this check
        // turns into false. A network that exists but is still connecting also gives false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    public static String getFirebaseWatchfaceUrl(int section, int position) {
        // Builds a storage path by joining the FirebaseStorageThumbGS prefix for the section, the
        // position plus one, and IMG_EXTN. For example, section 3 and position 4 give the ThumbGS3
        // prefix followed by "5.jpg". Sections outside 1 to 30 match no case and return an empty
        // string.
        String firebaseUrl = "";
        switch (section) {
            case 1:
                firebaseUrl = FirebaseStorageThumbGS1 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 2 :
                firebaseUrl = FirebaseStorageThumbGS2 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 3 :
                firebaseUrl = FirebaseStorageThumbGS3 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 4 :
                firebaseUrl = FirebaseStorageThumbGS4 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 5 :
                firebaseUrl = FirebaseStorageThumbGS5 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 6 :
                firebaseUrl = FirebaseStorageThumbGS6 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 7 :
                firebaseUrl = FirebaseStorageThumbGS7 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 8 :
                firebaseUrl = FirebaseStorageThumbGS8 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 9 :
                firebaseUrl = FirebaseStorageThumbGS9 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 10 :
                firebaseUrl = FirebaseStorageThumbGS10 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 11 :
                firebaseUrl = FirebaseStorageThumbGS11 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 12 :
                firebaseUrl = FirebaseStorageThumbGS12 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 13 :
                firebaseUrl = FirebaseStorageThumbGS13 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 14 :
                firebaseUrl = FirebaseStorageThumbGS14 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 15 :
                firebaseUrl = FirebaseStorageThumbGS15 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 16 :
                firebaseUrl = FirebaseStorageThumbGS16 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 17 :
                firebaseUrl = FirebaseStorageThumbGS17 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 18 :
                firebaseUrl = FirebaseStorageThumbGS18 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 19 :
                firebaseUrl = FirebaseStorageThumbGS19 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 20 :
                firebaseUrl = FirebaseStorageThumbGS20 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 21 :
                firebaseUrl = FirebaseStorageThumbGS21 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 22 :
                firebaseUrl = FirebaseStorageThumbGS22 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 23 :
                firebaseUrl = FirebaseStorageThumbGS23 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 24 :
                firebaseUrl = FirebaseStorageThumbGS24 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 25 :
                firebaseUrl = FirebaseStorageThumbGS25 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 26 :
                firebaseUrl = FirebaseStorageThumbGS26 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 27 :
                firebaseUrl = FirebaseStorageThumbGS27 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 28 :
                firebaseUrl = FirebaseStorageThumbGS28 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 29 :
                firebaseUrl = FirebaseStorageThumbGS29 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 30 :
                firebaseUrl = FirebaseStorageThumbGS30 + Integer.toString(position +1) + IMG_EXTN;
                break;
        }
        return firebaseUrl;
    }

    public static void setSnackBarMessage(View coordinator, String msg, String actionMsg) {
        // Shows msg for LENGTH_LONG with a single action button labelled actionMsg. setAction
        // needs a listener for the button to appear, so an empty one is passed.
        Snackbar snackbar = Snackbar.make(coordinator, msg , Snackbar.LENGTH_LONG)
                .setAction(actionMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action only dismisses the snackbar.
                    }
                });
        snackbar.show();
    }

    /**
     * Holds 30 path prefixes, one for each section, read only by getFirebaseThumbnailUrl. Each
     * ends just before the file number, which the method appends together with IMG_EXTN.
     */
    private static final String FirebaseStorageWatchFaceGS1 = "gs://storage-bucket.example/WatchFace/Category1/file";
    private static final String FirebaseStorageWatchFaceGS2 = "gs://storage-bucket.example/WatchFace/Category2/file";
    private static final String FirebaseStorageWatchFaceGS3 = "gs://storage-bucket.example/WatchFace/Category3/file";
    private static final String FirebaseStorageWatchFaceGS4 = "gs://storage-bucket.example/WatchFace/Category4/file";
    private static final String FirebaseStorageWatchFaceGS5 = "gs://storage-bucket.example/WatchFace/Category5/file";
    private static final String FirebaseStorageWatchFaceGS6 = "gs://storage-bucket.example/WatchFace/Category6/file";
    private static final String FirebaseStorageWatchFaceGS7 = "gs://storage-bucket.example/WatchFace/Category7/file";
    private static final String FirebaseStorageWatchFaceGS8 = "gs://storage-bucket.example/WatchFace/Category8/file";
    private static final String FirebaseStorageWatchFaceGS9 = "gs://storage-bucket.example/WatchFace/Category9/file";
    private static final String FirebaseStorageWatchFaceGS10 = "gs://storage-bucket.example/WatchFace/Category10/file";
    private static final String FirebaseStorageWatchFaceGS11 = "gs://storage-bucket.example/WatchFace/Category11/file";
    private static final String FirebaseStorageWatchFaceGS12 = "gs://storage-bucket.example/WatchFace/Category12/file";
    private static final String FirebaseStorageWatchFaceGS13 = "gs://storage-bucket.example/WatchFace/Category13/file";
    private static final String FirebaseStorageWatchFaceGS14 = "gs://storage-bucket.example/WatchFace/Category14/file";
    private static final String FirebaseStorageWatchFaceGS15 = "gs://storage-bucket.example/WatchFace/Category15/file";
    private static final String FirebaseStorageWatchFaceGS16 = "gs://storage-bucket.example/WatchFace/Category16/file";
    private static final String FirebaseStorageWatchFaceGS17 = "gs://storage-bucket.example/WatchFace/Category17/file";
    private static final String FirebaseStorageWatchFaceGS18 = "gs://storage-bucket.example/WatchFace/Category18/file";
    private static final String FirebaseStorageWatchFaceGS19 = "gs://storage-bucket.example/WatchFace/Category19/file";
    private static final String FirebaseStorageWatchFaceGS20 = "gs://storage-bucket.example/WatchFace/Category20/file";
    private static final String FirebaseStorageWatchFaceGS21 = "gs://storage-bucket.example/WatchFace/Category21/file";
    private static final String FirebaseStorageWatchFaceGS22 = "gs://storage-bucket.example/WatchFace/Category22/file";
    private static final String FirebaseStorageWatchFaceGS23 = "gs://storage-bucket.example/WatchFace/Category23/file";
    private static final String FirebaseStorageWatchFaceGS24 = "gs://storage-bucket.example/WatchFace/Category24/file";
    private static final String FirebaseStorageWatchFaceGS25 = "gs://storage-bucket.example/WatchFace/Category25/file";
    private static final String FirebaseStorageWatchFaceGS26 = "gs://storage-bucket.example/WatchFace/Category26/file";
    private static final String FirebaseStorageWatchFaceGS27 = "gs://storage-bucket.example/WatchFace/Category27/file";
    private static final String FirebaseStorageWatchFaceGS28 = "gs://storage-bucket.example/WatchFace/Category28/file";
    private static final String FirebaseStorageWatchFaceGS29 = "gs://storage-bucket.example/WatchFace/Category29/file";
    private static final String FirebaseStorageWatchFaceGS30 = "gs://storage-bucket.example/WatchFace/Category30/file";

    public static String getFirebaseThumbnailUrl(int section, int position) {
        // Works the same way as getFirebaseWatchfaceUrl, but with the FirebaseStorageWatchFaceGS
        // prefixes. position is zero-based and the file number is one-based, so position 0 gives
        // file 1. Unknown sections return an empty string.
        String firebaseUrl = "";
        switch (section) {
            case 1:
                firebaseUrl = FirebaseStorageWatchFaceGS1 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 2 :
                firebaseUrl = FirebaseStorageWatchFaceGS2 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 3 :
                firebaseUrl = FirebaseStorageWatchFaceGS3 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 4 :
                firebaseUrl = FirebaseStorageWatchFaceGS4 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 5 :
                firebaseUrl = FirebaseStorageWatchFaceGS5 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 6 :
                firebaseUrl = FirebaseStorageWatchFaceGS6 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 7 :
                firebaseUrl = FirebaseStorageWatchFaceGS7 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 8 :
                firebaseUrl = FirebaseStorageWatchFaceGS8 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 9 :
                firebaseUrl = FirebaseStorageWatchFaceGS9 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 10 :
                firebaseUrl = FirebaseStorageWatchFaceGS10 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 11 :
                firebaseUrl = FirebaseStorageWatchFaceGS11 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 12 :
                firebaseUrl = FirebaseStorageWatchFaceGS12 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 13 :
                firebaseUrl = FirebaseStorageWatchFaceGS13 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 14 :
                firebaseUrl = FirebaseStorageWatchFaceGS14 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 15 :
                firebaseUrl = FirebaseStorageWatchFaceGS15 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 16 :
                firebaseUrl = FirebaseStorageWatchFaceGS16 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 17 :
                firebaseUrl = FirebaseStorageWatchFaceGS17 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 18 :
                firebaseUrl = FirebaseStorageWatchFaceGS18 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 19 :
                firebaseUrl = FirebaseStorageWatchFaceGS19 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 20 :
                firebaseUrl = FirebaseStorageWatchFaceGS20 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 21 :
                firebaseUrl = FirebaseStorageWatchFaceGS21 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 22 :
                firebaseUrl = FirebaseStorageWatchFaceGS22 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 23 :
                firebaseUrl = FirebaseStorageWatchFaceGS23 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 24 :
                firebaseUrl = FirebaseStorageWatchFaceGS24 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 25 :
                firebaseUrl = FirebaseStorageWatchFaceGS25 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 26 :
                firebaseUrl = FirebaseStorageWatchFaceGS26 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 27 :
                firebaseUrl = FirebaseStorageWatchFaceGS27 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 28 :
                firebaseUrl = FirebaseStorageWatchFaceGS28 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 29 :
                firebaseUrl = FirebaseStorageWatchFaceGS29 + Integer.toString(position +1) + IMG_EXTN;
                break;
            case 30 :
                firebaseUrl = FirebaseStorageWatchFaceGS30 + Integer.toString(position +1) + IMG_EXTN;
                break;
        }
        return firebaseUrl;
    }

    /**
     * Holds 30 path prefixes, one for each section, read only by getFirebaseWatchfaceUrl, and
     * built the same way as the WatchFaceGS prefixes.
     */
    private static final String FirebaseStorageThumbGS1 = "gs://storage-bucket.example/Thumbnails/Category1/file";
    private static final String FirebaseStorageThumbGS2 = "gs://storage-bucket.example/Thumbnails/Category2/file";
    private static final String FirebaseStorageThumbGS3 = "gs://storage-bucket.example/Thumbnails/Category3/file";
    private static final String FirebaseStorageThumbGS4 = "gs://storage-bucket.example/Thumbnails/Category4/file";
    private static final String FirebaseStorageThumbGS5 = "gs://storage-bucket.example/Thumbnails/Category5/file";
    private static final String FirebaseStorageThumbGS6 = "gs://storage-bucket.example/Thumbnails/Category6/file";
    private static final String FirebaseStorageThumbGS7 = "gs://storage-bucket.example/Thumbnails/Category7/file";
    private static final String FirebaseStorageThumbGS8 = "gs://storage-bucket.example/Thumbnails/Category8/file";
    private static final String FirebaseStorageThumbGS9 = "gs://storage-bucket.example/Thumbnails/Category9/file";
    private static final String FirebaseStorageThumbGS10 = "gs://storage-bucket.example/Thumbnails/Category10/file";
    private static final String FirebaseStorageThumbGS11 = "gs://storage-bucket.example/Thumbnails/Category11/file";
    private static final String FirebaseStorageThumbGS12 = "gs://storage-bucket.example/Thumbnails/Category12/file";
    private static final String FirebaseStorageThumbGS13 = "gs://storage-bucket.example/Thumbnails/Category13/file";
    private static final String FirebaseStorageThumbGS14 = "gs://storage-bucket.example/Thumbnails/Category14/file";
    private static final String FirebaseStorageThumbGS15 = "gs://storage-bucket.example/Thumbnails/Category15/file";
    private static final String FirebaseStorageThumbGS16 = "gs://storage-bucket.example/Thumbnails/Category16/file";
    private static final String FirebaseStorageThumbGS17 = "gs://storage-bucket.example/Thumbnails/Category17/file";
    private static final String FirebaseStorageThumbGS18 = "gs://storage-bucket.example/Thumbnails/Category18/file";
    private static final String FirebaseStorageThumbGS19 = "gs://storage-bucket.example/Thumbnails/Category19/file";
    private static final String FirebaseStorageThumbGS20 = "gs://storage-bucket.example/Thumbnails/Category20/file";
    private static final String FirebaseStorageThumbGS21 = "gs://storage-bucket.example/Thumbnails/Category21/file";
    private static final String FirebaseStorageThumbGS22 = "gs://storage-bucket.example/Thumbnails/Category22/file";
    private static final String FirebaseStorageThumbGS23 = "gs://storage-bucket.example/Thumbnails/Category23/file";
    private static final String FirebaseStorageThumbGS24 = "gs://storage-bucket.example/Thumbnails/Category24/file";
    private static final String FirebaseStorageThumbGS25 = "gs://storage-bucket.example/Thumbnails/Category25/file";
    private static final String FirebaseStorageThumbGS26 = "gs://storage-bucket.example/Thumbnails/Category26/file";
    private static final String FirebaseStorageThumbGS27 = "gs://storage-bucket.example/Thumbnails/Category27/file";
    private static final String FirebaseStorageThumbGS28 = "gs://storage-bucket.example/Thumbnails/Category28/file";
    private static final String FirebaseStorageThumbGS29 = "gs://storage-bucket.example/Thumbnails/Category29/file";
    private static final String FirebaseStorageThumbGS30 = "gs://storage-bucket.example/Thumbnails/Category30/file";

    public static void showToast(String msg, Context ctx) {

        // Cancelling the previous toast first makes a new message replace the old one at once
        // instead of waiting for it to finish.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Uses the same replace-the-previous logic as showToast, but with LENGTH_LONG.
     */
    public static void showToastLonger(String msg, Context ctx) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void logFirebase(FirebaseAnalytics mFirebaseAnalytics, String id, String name, String imageType) {
        // Sends one SELECT_CONTENT event whose item id, item name and content type come from the
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, imageType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static int insertIntoList(int category, int position) {
        // Returns 0 when the list already has 50 or more entries, 1 when the key was added, and 2
        // when the pair was already present. The limit is checked before the duplicate test, so a
        // full list returns 0 even for a pair it already holds.
        int returnValue = 2;
        if(listFavImages.size() >= 50) returnValue = 0;
        else if(!searchList(category, position)) {
            // Adding then sorting keeps the list in key order, the same state initListFavImages
            // produces. For category 3 and position 7, the key added is "03007".
            listFavImages.add(getStringCatPos(category, position));
            Collections.sort(listFavImages);
            returnValue = 1;
        }
        return returnValue;
    }

    public static int deleteFromList(int category, int position) {

        int returnValue = 2;
        // Returns 0 for an empty list, 1 when an entry was removed and 2 when nothing matched.
        if(listFavImages.size() == 0) returnValue = 0;
        else {
            // Category 0 means position is an index into listFavImages itself, not an image
            // position, so the index must be valid for the current list. The entry at that index
            // is split back into its parts: "12045" gives section 12 and position 45.
            if (category == 0) {
                String favImages = listFavImages.get(position);
                int secFav = Integer.parseInt(favImages.substring(0,2));
                int posFav = Integer.parseInt(favImages.substring(2,5));
                // The pair was just read from the list, so this search always succeeds. Removal
                // then works on the rebuilt key, which equals the stored string.
                if(searchList(secFav,posFav)) {
                    listFavImages.remove(getStringCatPos(secFav,posFav));
                    returnValue = 1;
                }
            } else {
                if (searchList(category, position)) {
                    // List.remove(Object) matches by String equality, so the key rebuilt by
                    // getStringCatPos must match the stored form exactly.
                    listFavImages.remove(getStringCatPos(category, position));
                    returnValue =1;
                }
            }
            // Removing an item keeps the remaining order, so this sort leaves an already sorted
            // list as it is.
            Collections.sort(listFavImages);
        }
        return returnValue;
    }

    private static String getStringCatPos(int category, int position) {
        String strCat = Integer.toString(category);
        String strPos = Integer.toString(position);

        // Left-pads with zeros to fixed widths: category 3 gives "003" with its first character
        // dropped, which is "03", and position 45 gives "00045" with its first two dropped, which
        // is "045". The key is "03045". Only categories 0 to 99 and positions 0 to 999 produce the
        // five characters that searchList and deleteFromList parse.
        return ("00" + strCat).substring(strCat.length()) + ("000" + strPos).substring(strPos.length());
    }

    public static boolean searchList(int category, int position) {
        boolean found = false;
        // Throws if initListFavImages has not run yet, because listFavImages is still null.
        if(listFavImages.size() == 0) return found;

        for (String favItem : listFavImages) {
            // A linear scan that parses characters 0–1 as the category and 2–4 as the position of
            // each key, comparing numbers rather than strings. It stops at the first match.
            if ((category == Integer.parseInt(favItem.substring(0,2))) && (position == Integer.parseInt(favItem.substring(2,5)))) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static void clearCache(Context context) {
        // getUsableSpace measures free space on the volume that holds the cache directory, not the
        // size of the cache. For example, 80,000,000 free bytes is below the 100,000,000
        // threshold, so the cache is emptied.
        if(context.getCacheDir().getUsableSpace() < 100000000) {
            trimCache(context);
        }
    }

    /***** Deletes everything in the cache directory *****/
    public static void trimCache(Context context) {
        // Any exception is swallowed, so a failed trim leaves the cache as it was and tells no
        // one.
        try {
            File dir = context.getCacheDir();
            // deleteDir removes the children depth-first and then tries to remove the directory
            // passed in, which here is the cache directory itself.
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    private static boolean deleteDir(File dir) {
        boolean response = false;
        // A plain file skips the loop and goes straight to delete. A directory has its children
        // deleted first, because File.delete fails on a non-empty directory.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                // The first child that cannot be deleted ends the walk with false. Any later
                // siblings and the parent are left in place.
                if (!success) { return response; }
            }
        }

        try {
            // Returns true only if this file or directory, and everything below it, was removed.
            response = dir.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Lazily creates the shared instance. setPersistenceEnabled must run before the database is
     * used in any other way, so it runs only once, on the first creation in the process.
     */
    public static FirebaseDatabase getDatabase() {
        if(mDatabase == null) {
            mDatabase = FirebaseDatabase.getInstance();
            // Skipping the call once mPersistenceEnabled is set keeps setPersistenceEnabled from
            // running after setFirebaseNull and a second getInstance. Firebase rejects that call
            // once the instance is in use.
            if (!mPersistenceEnabled) mDatabase.setPersistenceEnabled(true);
            mPersistenceEnabled = true;
        }
        return mDatabase;
    }

    /**
     * Clears the cached reference, so the next getDatabase call fetches the instance again; the
     * persistence setup is not run again.
     */
    public static void setFirebaseNull() {
        // Only the reference is cleared. getInstance returns the same underlying instance, so its
        // persistence setting carries over.
        mDatabase = null;
    }
}
