/*
 * Robolectric tests that drive the controls notification end to end. start builds HomeActivity to
 * post it. press inflates the collapsed or expanded view, clicks a control and idles the main
 * looper so the receiver runs. assertShows then checks the button art and both text lines in both
 * views, always reading notification id 1.
 */
package com.tt.inovanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationControlsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Test
    public void startPostsNotificationWithItsChannelAndBothViews() {
        // Older channels are created first. The assertions after start expect them to be gone,
        // leaving only the current channel.
        for (String old : new String[] {"channel-golden.radio", "channel-golden.radio-new", "channel-golden.radio-final"}) {
            manager.createNotificationChannel(new NotificationChannel(old, old, NotificationManager.IMPORTANCE_LOW));
        }
        start();

        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("channel-golden.radio-ok", notification.getChannelId());
        assertEquals(1, manager.getNotificationChannels().size());
        assertEquals(notification.getChannelId(), manager.getNotificationChannels().get(0).getId());
        // assertEquals on the whole flags field means no other flag, such as auto-cancel, may be
        // set alongside ongoing.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags);
        assertShows(R.drawable.botonplay, "En pausa");
    }

    @Test
    public void tapOnNotificationOpensHomeActivity() throws Exception {
        start();
        // Sending the content intent only records the started activity in the shadow application,
        // which getNextStartedActivity then reads.
        shadowOf(manager).getNotification(1).contentIntent.send();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playTogglesArtAndSecondLineInBothViews() {
        start();
        // The first press uses the collapsed play button and the second uses the expanded one.
        // This shows that both buttons toggle the same shared state.
        press(false, R.id.notification_play);
        assertShows(R.drawable.iconopausa, "Reproduciendo");
        press(true, R.id.notification_expanded_play);
        assertShows(R.drawable.botonplay, "En pausa");
    }

    @Test
    public void closeInEitherViewRemovesNotificationAndPauses() {
        start();
        for (boolean expanded : new boolean[] {false, true}) {
            // Each round presses play first, so close is tested from the playing state. After
            // close, start must post the paused state again.
            press(false, R.id.notification_play);
            press(expanded, R.id.notification_expanded_close);
            assertEquals(0, shadowOf(manager).size());
            start();
            assertShows(R.drawable.botonplay, "En pausa");
        }
    }

    private void start() {
        Robolectric.buildActivity(HomeActivity.class).setup();
    }

    private View inflate(boolean expanded) {
        Notification notification = shadowOf(manager).getNotification(1);
        // apply inflates the RemoteViews into real views under a throwaway parent, so their
        // controls can be found and clicked.
        return (expanded ? notification.bigContentView : notification.contentView).apply(app, new FrameLayout(app));
    }

    private void press(boolean expanded, int id) {
        inflate(expanded).findViewById(id).performClick();
        // Idling lets the broadcast sent by the click reach MyBroadcast before the next inflate
        // reads the reposted notification.
        ShadowLooper.idleMainLooper();
    }

    private void assertShows(int art, String lineTwo) {
        for (boolean expanded : new boolean[] {false, true}) {
            View view = inflate(expanded);
            ImageView play = view.findViewById(expanded ? R.id.notification_expanded_play : R.id.notification_play);
            // Compares the resource id the drawable was created from rather than the image itself.
            assertEquals(art, shadowOf(play.getDrawable()).getCreatedFromResId());
            // "Radio" is expected as line one because the activity passes the app_name string as
            // the title.
            assertEquals("Radio", ((TextView) view.findViewById(R.id.notification_line_one)).getText().toString());
            assertEquals(lineTwo, ((TextView) view.findViewById(R.id.notification_line_two)).getText().toString());
        }
    }
}
