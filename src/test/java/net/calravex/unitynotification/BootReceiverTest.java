/*
 * Drives the manifest boot receiver under Robolectric and checks the repeating alarm it schedules
 * from values saved through PreferenceClass. Each test saves an alarm with saveAlarm, broadcasts
 * boot with boot, and compares the first trigger time with at. The time zone comes from setUp,
 * which makes the local clock read between 10:00 and 11:00, and that window fixes which saved
 * times have already passed today. saveAlarm and boot are static so that
 * UnityNotificationManagerTest can reuse them to get a real alarm to fire.
 */
package net.calravex.unitynotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
	/**
	 * Holds the default zone from before setUp changes it, so tearDown can restore it for later
	 * tests.
	 */
	private TimeZone saved;

	// A fixed zone in which it is now between 10:00 and 11:00, so every expected time is known
	@Before
	public void setUp() {
		saved = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Worked example: at 03:xx UTC the offset is 7, giving GMT+07:00 and a local time of
		// 10:xx; at 22:xx UTC it is -12, giving GMT-12:00. The offset ranges from -13 to +10, and
		// %+03d always writes a sign and two digits.
		int offset = 10 - utcHour;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(saved);
	}

	// Saves an alarm as the game does, through PreferenceClass
	static void saveAlarm(int hour, int min, String am_pm) {
		PreferenceClass pref = new PreferenceClass(RuntimeEnvironment.getApplication());
		pref.setAlarmActive(true);
		pref.setHour(hour);
		pref.setMin(min);
		pref.setAMPM(am_pm);
		// Id 42 becomes the fired intent's id extra, which is also the notification id that
		// UnityNotificationManagerTest looks up.
		pref.setId(42);
		pref.setTitle("Daily reward");
		pref.setMessage("Come back and play");
		pref.setTicker("Reward ready");
		pref.setBGColor(0xff00ff00);
		pref.setSmallIcon("app_icon");
		pref.setLargeIcon("app_icon_large");
		pref.setBundle("com.example.game");
	}

	// Android's boot broadcast, delivered through the manifest
	static List<ScheduledAlarm> boot() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is only queued, so idling the main looper runs the receiver before the
		// alarms are read.
		shadowOf(Looper.getMainLooper()).idle();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		return shadowOf(am).getScheduledAlarms();
	}

	// Today, or a day on, at hour:min local time
	private static long at(int days, int hourOfDay, int min) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, min);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// The fields are set before the day is added, so at(1, 7, 30) is tomorrow at 07:30:00.000
		// local time.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis();
	}

	@Test
	public void bootSchedulesTheSavedDailyAlarm() {
		saveAlarm(7, 30, "am");

		List<ScheduledAlarm> alarms = boot();

		assertEquals("Boot Receiver Called", ShadowToast.getTextOfLatestToast());
		assertEquals(1, alarms.size());
		ScheduledAlarm alarm = alarms.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// 7:30 am has passed today, so it first fires tomorrow
		assertEquals(at(1, 7, 30), alarm.getTriggerAtMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), UnityNotificationManager.class), fired.getComponent());
		// the rest are read back by the notification that the alarm posts
		assertEquals(42, fired.getIntExtra("id", 0));
		assertEquals("app_icon", fired.getStringExtra("s_icon"));
		assertEquals("app_icon_large", fired.getStringExtra("l_icon"));
	}

	@Test
	public void twelveAmIsMidnightAndTwelvePmIsNoon() {
		// midnight today has passed: tomorrow
		saveAlarm(12, 0, "am");
		assertEquals(at(1, 0, 0), boot().get(0).getTriggerAtMs());

		// noon is still ahead: today
		saveAlarm(12, 0, "pm");
		List<ScheduledAlarm> alarms = boot();
		// Two boots still leave one alarm, so rescheduling replaces the earlier alarm instead of
		// adding a second one.
		assertEquals(1, alarms.size());
		assertEquals(at(0, 12, 0), alarms.get(0).getTriggerAtMs());
	}

	@Test
	public void noSavedOrInactiveAlarmSchedulesNothing() {
		assertTrue(boot().isEmpty());

		saveAlarm(7, 30, "am");
		new PreferenceClass(RuntimeEnvironment.getApplication()).setAlarmActive(false);
		assertTrue(boot().isEmpty());
	}
}
