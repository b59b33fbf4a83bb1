/*
 * Builds and posts a single ongoing media-control notification, with a play/pause button and a
 * close button that send broadcasts to MyBroadcast and a tap that opens HomeActivity.
 * showControlsNotification creates the PendingIntents and then fills two custom layouts through
 * buildRemoteView and buildExpandedRemoteView, one compact and one expanded. Both the show and
 * cancel methods use the shared NOTIFICATION_ID, so calling show again updates the same
 * notification in place and cancelControlNotification removes it.
 */
package com.tt.inovanex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.tt.inovanex.HomeActivity;
import com.tt.inovanex.MyBroadcast;
import com.tt.inovanex.R;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationUtils {

    /**
     * Evaluated once at class load, so it is always 1 and is shared by every post and cancel.
     */
    private static final int NOTIFICATION_ID = new AtomicInteger(0).incrementAndGet();

    /**
     * playBroadcast and closeBroadcast become the intent actions MyBroadcast receives, and
     * isPlaying picks the button icon: true shows the pause drawable, false shows the play
     * drawable.
     */
    public static void showControlsNotification(Context context, Bitmap largeIcon, String line1, String line2,
                                                boolean isPlaying, String playBroadcast, String closeBroadcast) {

        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent playButton = new Intent(context, MyBroadcast.class).setAction(playBroadcast);
        Intent closeButton = new Intent(context, MyBroadcast.class).setAction(closeBroadcast);
        // The two request codes differ, so the system keeps separate PendingIntents for the play
        // and close actions.
        PendingIntent piPlay = PendingIntent.getBroadcast(context, 100, playButton, 0);
        PendingIntent piClose = PendingIntent.getBroadcast(context, 200, closeButton, 0);

        Intent intent = new Intent(context, HomeActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

        // Notification channels only exist from API 26; on older versions the channel id passed to
        // the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            // Must match the id given to NotificationCompat.Builder below, or on API 26+ the
            // notification is posted to a channel that does not exist.
            String channelId = "channel-golden.radio-ok";
            String channelName = "Notificaciones Barra";
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName, importance);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.setImportance(importance);

            channel.setSound(null, null); // para que no suene

            // Called on every show; re-creating an existing channel id does not reset settings the
            // user has changed.
            notificationManager.createNotificationChannel(channel);

            // elimina los canales antiguos
            try {
                // Each delete is wrapped separately so a failure on one id still lets the others
                // run.
                notificationManager.deleteNotificationChannel("channel-golden.radio");
            }catch (Exception e){
                Log.e ("tomas", "error borrando canal", e);
            }

            try {
                notificationManager.deleteNotificationChannel("channel-golden.radio-new");
            }catch (Exception e){
                Log.e ("tomas", "error borrando canal 2", e);
            }

            try {
                notificationManager.deleteNotificationChannel("channel-golden.radio-final");
            }catch (Exception e){
                Log.e ("tomas", "error borrando canal 3", e);
            }
        }

        Notification notification;

            notification = new NotificationCompat.Builder(context, "channel-golden.radio-ok")
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setContentIntent(contentIntent) // abre la actividad principal
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContent(buildRemoteView(context, largeIcon, line1, line2, isPlaying, piPlay, piClose))
                    .setCustomBigContentView(buildExpandedRemoteView(context, largeIcon, line1, line2, isPlaying, piPlay, piClose))

                    .setOngoing(true)
                    .build();

        // Replaces the whole flags field, so only FLAG_ONGOING_EVENT remains set after this line.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Uses the expanded layout's own play and close view ids for the button icons and click
     * handlers.
     */
    private static RemoteViews buildExpandedRemoteView(Context context, Bitmap largeIcon, String line1, String line2, boolean isPlaying, PendingIntent piPlay, PendingIntent piClose){
        final RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.notification_expanded);

        views.setTextViewText(R.id.notification_line_one, line1);
        views.setTextViewText(R.id.notification_line_two, line2);

        views.setImageViewResource(R.id.notification_expanded_play, isPlaying ? R.drawable.iconopausa : R.drawable.botonplay);
        views.setImageViewBitmap(R.id.notification_image, largeIcon);
        views.setOnClickPendingIntent(R.id.notification_expanded_play, piPlay);
        views.setOnClickPendingIntent(R.id.notification_expanded_close, piClose);

        return views;
    }

    /**
     * The play icon and click handler use notification_play, the compact layout's own play id.
     */
    private static RemoteViews buildRemoteView(Context context, Bitmap largeIcon, String line1, String line2, boolean isPlaying, PendingIntent piPlay, PendingIntent piClose){
        final RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.notification);
        views.setTextViewText(R.id.notification_line_one, line1);
        views.setTextViewText(R.id.notification_line_two, line2);

        views.setImageViewResource(R.id.notification_play, isPlaying ? R.drawable.iconopausa : R.drawable.botonplay);

        views.setImageViewBitmap(R.id.notification_image, largeIcon);
        views.setOnClickPendingIntent(R.id.notification_play, piPlay);
        views.setOnClickPendingIntent(R.id.notification_expanded_close, piClose);
        return views;
    }

    public static void cancelControlNotification(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id as the post, so it removes the notification shown by
        // showControlsNotification.
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
