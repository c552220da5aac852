/*
 * Restores a daily notification alarm after the device boots, using values saved through
 * PreferenceClass. onReceive keeps the context, opens the preferences and, only when the
 * alarm_active flag is true, calls setRepeatingAlarm. That method reads the stored time and
 * notification fields and packs them as extras into a broadcast intent for
 * UnityNotificationManager. It then finds the next occurrence of the stored clock time and
 * registers it with AlarmManager to repeat every day.
 */
package net.calravex.unitynotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Calendar;

/// <summary>
/// This class is used to run after boot to re-initialize the alarms
/// </summary>
public class BootReceiver extends BroadcastReceiver {
	/**
	 * Both fields are assigned at the start of onReceive and used by setRepeatingAlarm, so they
	 * must be set before that method runs.
	 */
	PreferenceClass preferenceClass;
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		preferenceClass = new PreferenceClass(context);

		Toast.makeText(context, "Boot Receiver Called", Toast.LENGTH_SHORT) .show();

		//Re initialization Alarm after device boot
		if (preferenceClass.getAlarmActive())
			setRepeatingAlarm();
	}

	// Setting up a repeating alarm
	private void setRepeatingAlarm() {

		// Sound, vibration and lights are not stored, so every restored alarm turns all three on.
		boolean sound = true;
		boolean vibrate = true;
		boolean lights = true;
		
		int hour = preferenceClass.getHour();
		int min = preferenceClass.getMin();
		String am_pm = preferenceClass.getAMPM();
		int id = preferenceClass.getId();
		int color = preferenceClass.getBGColor();
		String ticker = preferenceClass.getTicker();
		String title = preferenceClass.getTitle();
		String msg = preferenceClass.getMessage();
		String licon = preferenceClass.getLargeIcon();
		String sicon = preferenceClass.getSmallIcon();
		String bundle = preferenceClass.getBundle();
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, UnityNotificationManager.class);
		intent.putExtra("ticker", ticker);
		intent.putExtra("title", title);
		intent.putExtra("message", msg);
		intent.putExtra("id", id);
		intent.putExtra("color", color);
		intent.putExtra("sound", sound);
		intent.putExtra("vibrate", vibrate);
		intent.putExtra("lights", lights);
		intent.putExtra("l_icon", licon);
		intent.putExtra("s_icon", sicon);
		intent.putExtra("bundle", bundle);

		Calendar calendar = Calendar.getInstance();

		// Calendar.HOUR takes 0 to 11, so a stored 12 becomes 0. With "pm" that is noon and with
		// "am" midnight, while a stored 7 with "pm" gives 19:00.
		if (hour == 12)
			calendar.set(Calendar.HOUR, 0);
		else
			calendar.set(Calendar.HOUR, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// Any value other than "am" in any letter case, including the empty fallback, selects PM.
		if (am_pm.equalsIgnoreCase("am"))
			calendar.set(Calendar.AM_PM, Calendar.AM);
		else
			calendar.set(Calendar.AM_PM, Calendar.PM);

		// The target was set on today's date, so if that time has passed one INTERVAL_DAY is
		// added: at 20:00 a 19:00 target moves to 19:00 tomorrow.
		if (System.currentTimeMillis() > calendar.getTimeInMillis()) 
			calendar.setTimeInMillis(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY);

		// Writes the values just read back to preferences; id and color are read but not written
		// here.
		preferenceClass.setAlarmActive(true);
		preferenceClass.setHour(hour);
		preferenceClass.setMin(min);
		preferenceClass.setAMPM(am_pm);
		preferenceClass.setTicker(ticker);
		preferenceClass.setTitle(title);
		preferenceClass.setMessage(msg);
		preferenceClass.setLargeIcon(licon);
		preferenceClass.setSmallIcon(sicon);
		preferenceClass.setBundle(bundle);

		// The stored id is the request code, so alarms with different ids get separate
		// PendingIntents.
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
	}
}
