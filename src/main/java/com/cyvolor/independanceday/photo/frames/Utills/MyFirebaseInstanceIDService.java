/*
 * Runs when Firebase issues a new instance ID token. It fetches the token, logs only whether one
 * arrived, and logs the device's ANDROID_ID. It then reads whether notifications are enabled for
 * the app and posts a Runnable to the main looper that copies that flag into a local variable.
 */
package com.cyvolor.independanceday.photo.frames.Utills;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // The token itself is a credential and is not written to the log
        Log.e(TAG, "Refreshed token: " + (refreshedToken != null ? "received" : "null"));

        Log.e("AndroidBash", "android_id : "+Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID));


        // Declared final so the anonymous Runnable below can capture it. The check itself runs on
        // the thread that called onTokenRefresh, before anything is posted.
        final boolean note_check = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
        new Handler(Looper.getMainLooper()).post(new Runnable()  {
            @Override
            public void run() {
                boolean enabled = note_check;
            }
        });
    }


}
