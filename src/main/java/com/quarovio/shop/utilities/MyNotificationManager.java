/*
 * Builds and posts notifications on a single channel. Both show methods go through builder, which
 * wraps the given intent in a PendingIntent. They then go through notify, which registers the
 * channel on Android O and later before posting. Each kind uses a fixed id, so a new big
 * notification replaces the previous big one and a new small one replaces the previous small one.
 * The two kinds can show at the same time.
 */
package com.quarovio.shop.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.quarovio.shop.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Posts the push messages as notifications; a tap opens the given intent.
 */
public class MyNotificationManager {
    private static final String CHANNEL_ID = "shop_messages";
    /**
     * Each id serves as both the notification id and the PendingIntent request code, so the two
     * kinds keep separate PendingIntents.
     */
    private static final int ID_BIG_NOTIFICATION = 234;
    private static final int ID_SMALL_NOTIFICATION = 235;

    private final Context mCtx;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    public void showBigNotification(String title, String message, String url, Intent intent) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(message);
        // The picture is downloaded on the calling thread before posting; if the download fails,
        // bigPicture receives null.
        bigPictureStyle.bigPicture(getBitmapFromURL(url));
        notify(ID_BIG_NOTIFICATION, builder(ID_BIG_NOTIFICATION, title, message, intent).setStyle(bigPictureStyle));
    }

    public void showSmallNotification(String title, String message, Intent intent) {
        notify(ID_SMALL_NOTIFICATION, builder(ID_SMALL_NOTIFICATION, title, message, intent));
    }

    private NotificationCompat.Builder builder(int id, String title, String message, Intent intent) {
        // NEW_TASK is set because the intent is started from the notification, outside any
        // activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT puts the new intent's extras into an existing PendingIntent with the
        // same request code, so a tap opens the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification once it is tapped.
        return new NotificationCompat.Builder(mCtx, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

    private void notify(int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add a second one, so this can run on
            // every post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mCtx.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, builder.build());
    }

    // The picture from the url, or null when it can't be fetched.
    private Bitmap getBitmapFromURL(String url) {
        // A malformed URL throws MalformedURLException, which is an IOException, so that case also
        // ends in null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
