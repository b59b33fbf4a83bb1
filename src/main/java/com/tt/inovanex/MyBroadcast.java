/*
 * Handles the notification's two actions. Play flips the shared isPlaying flag and reposts the
 * notification. Close clears the flag and cancels the notification.
 */
package com.tt.inovanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tt.inovanex.utils.NotificationUtils;

public class MyBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (HomeActivity.ACTION_PLAY.equals(intent.getAction())) {
            HomeActivity.isPlaying = !HomeActivity.isPlaying;
            HomeActivity.showNotification(context);
        } else if (HomeActivity.ACTION_CLOSE.equals(intent.getAction())) {
            // The flag is reset here so that the next post, from any start, shows the paused
            // state.
            HomeActivity.isPlaying = false;
            NotificationUtils.cancelControlNotification(context);
        }
    }
}
