/*
 * Posts the playback controls notification whenever the activity is created. The notification is
 * built from the static isPlaying flag, which the broadcast receiver also changes before it calls
 * showNotification to redraw it.
 */
package com.tt.inovanex;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tt.inovanex.utils.NotificationUtils;

public class HomeActivity extends Activity {

    public static final String ACTION_PLAY = "com.tt.inovanex.PLAY";
    public static final String ACTION_CLOSE = "com.tt.inovanex.CLOSE";

    // estado de reproduccion, lo cambia tambien MyBroadcast
    public static boolean isPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNotification(this);
    }

    /**
     * This method is static and takes a Context, so the receiver can rebuild the notification
     * without an activity instance. The play state and the second line always come from isPlaying.
     */
    public static void showNotification(Context context) {
        NotificationUtils.showControlsNotification(context,
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo),
                context.getString(R.string.app_name), isPlaying ? "Reproduciendo" : "En pausa",
                isPlaying, ACTION_PLAY, ACTION_CLOSE);
    }
}
