/*
 * Turns incoming FCM data messages into local notifications. onMessageReceived copies the title,
 * body and image data fields into instance fields, and sendPushNotification then builds an intent
 * to ResultActivity from them and picks a small or big notification. Messages without a data
 * payload are ignored; exceptions in either step are only logged.
 */
package com.quarovio.shop.firebase;

import android.content.Intent;
import android.util.Log;

import com.quarovio.shop.activities.ResultActivity;
import com.quarovio.shop.utilities.MyNotificationManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class mFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCMService";

    /**
     * Set per message and read by sendPushNotification, which must run after they are assigned.
     */
    String title,message,image;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            try {
                title = remoteMessage.getData().get("title");
                message = remoteMessage.getData().get("body");
                image = remoteMessage.getData().get("image");
                sendPushNotification();

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    private void sendPushNotification() {
        try {
            MyNotificationManager mNotificationManager = new MyNotificationManager(getApplicationContext());
            Intent resultIntent = new Intent(getApplicationContext(), ResultActivity.class);
            resultIntent.putExtra("title", title);
            resultIntent.putExtra("message", message);
            // The image travels under the extra key "img", not "image".
            resultIntent.putExtra("img", image);

            // check for image attachment
            if (image == null || image.equalsIgnoreCase("")) {
                mNotificationManager.showSmallNotification(title, message, resultIntent);
            } else {
                mNotificationManager.showBigNotification(title, message, image, resultIntent);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
