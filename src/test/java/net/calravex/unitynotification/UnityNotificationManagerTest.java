/*
 * Checks what UnityNotificationManager posts when the alarm scheduled at boot fires, using
 * BootReceiverTest's helpers to save and schedule that alarm. fire sends the alarm's pending
 * broadcast and reads back the notification under id 42, the id that saveAlarm stores. One test
 * registers a launcher for the saved bundle and expects every field plus a content intent. The
 * other clears the bundle and expects the notification to be posted without one.
 */
package net.calravex.unitynotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UnityNotificationManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	// Boots, fires the scheduled alarm and returns the notification posted under its id
	private Notification fire() throws Exception {
		// Sending the alarm's PendingIntent delivers its saved broadcast, and idling runs
		// onReceive before the notification manager is queried.
		BootReceiverTest.boot().get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(42);
	}

	@Test
	public void firedAlarmPostsTheSavedNotification() throws Exception {
		// The embedding game's launcher activity
		ComponentName game = new ComponentName("com.example.game", "com.example.game.MainActivity");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// Without a MAIN/LAUNCHER activity for com.example.game, getLaunchIntentForPackage finds
		// no launch intent and no content intent would be set.
		pm.addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(game, launcher);
		BootReceiverTest.saveAlarm(7, 30, "am");

		Notification n = fire();

		assertEquals("Daily reward", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back and play", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Reward ready", n.tickerText.toString());
		assertEquals(0xff00ff00, n.color);
		// saveAlarm sets none of sound, vibrate or lights, yet all three defaults are expected.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, n.defaults);
		assertEquals(game, shadowOf(n.contentIntent).getSavedIntent().getComponent());
	}

	@Test
	public void noLauncherForTheBundleStillPostsTheNotification() throws Exception {
		BootReceiverTest.saveAlarm(7, 30, "am");
		// An empty bundle name has no launcher, so the launch intent is null and the notification
		// is posted with no tap action.
		new PreferenceClass(app).setBundle("");

		Notification n = fire();

		assertEquals("Daily reward", n.extras.getString(Notification.EXTRA_TITLE));
		assertNull(n.contentIntent);
	}
}
